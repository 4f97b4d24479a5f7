/*
 * One name of a country in one language, filled through setters.
 */
package com.evlerix.imi24.app.model;

public class CountryName {
    private String language;
    private String name;

    public String getLanguage() {
        return language;
    }

    public String getName() {
        return name;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setName(String name) {
        this.name = name;
    }
}
