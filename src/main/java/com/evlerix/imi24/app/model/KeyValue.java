/*
 * Name and value pair of strings read from JSON, with no setters; either is null when its key is
 * missing.
 */
package com.evlerix.imi24.app.model;

public class KeyValue {
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
