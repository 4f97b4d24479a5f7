package com.evlerix.imi24.app.model;

/**
 * A plain name/value pair of strings. Both stay null when absent.
 */
public class KeyValue {
    @e8.c_2("name")
    private String name;
    @e8.c_2("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
