/*
 * A country built in code through setters rather than parsed from JSON. getTitle hands the search
 * dialog fullName as the text it shows.
 */
package com.evlerix.imi24.app.model;

import java.util.HashMap;
import java.util.Map;

import ir.mirrajabi.searchdialog.core.Searchable;

/**
 * An active country as CartDatabase.getActiveCountries builds it: code is the dial code ("+98"),
 * names are keyed by language.
 */
public class CountryItem implements Searchable {
    private int id;
    private String code;
    /**
     * Has a setter but no getter, so it is written and never read back here.
     */
    private String isp;
    private String fullName;
    private int countryCodeId;
    /**
     * Created empty and never replaced, since there is no setter; callers add names through the
     * map that getNames returns.
     */
    private Map<String, CountryName> names = new HashMap<>();

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public int getCountryCodeId() {
        return countryCodeId;
    }

    public Map<String, CountryName> getNames() {
        return names;
    }

    /**
     * The Searchable title, which is the full name and not the dial code.
     */
    @Override
    public String getTitle() {
        return fullName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setCountryCodeId(int countryCodeId) {
        this.countryCodeId = countryCodeId;
    }
}
