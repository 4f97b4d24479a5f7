package com.evlerix.imi24.app.model;

public class GatewayInfo {
    @e8.c_2("id")
    private int id;
    @e8.c_2("gate_url")
    private String gateUrl;
    /**
     * code is an int, so a missing code reads as 0.
     */
    @e8.c_2("code")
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
