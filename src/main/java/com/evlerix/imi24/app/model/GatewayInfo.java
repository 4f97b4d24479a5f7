/*
 * Gateway entry parsed from JSON with an id, a numeric code and the gateway URL as a string; it
 * has no setters.
 */
package com.evlerix.imi24.app.model;

public class GatewayInfo {
    @com.google.gson.annotations.SerializedName("id")
    private int id;
    @com.google.gson.annotations.SerializedName("gate_url")
    private String gateUrl;
    @com.google.gson.annotations.SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public String getGateUrl() {
        return gateUrl;
    }
}
