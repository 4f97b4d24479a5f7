package com.evlerix.imi24.app.model;

/**
 * Fields are package-private, so code in the same package can set them without setters.
 */
public class ApiResponse {
    @e8.c_2("status")
    Boolean status = false;
    @e8.c_2("code")
    int code;
    @e8.c_2("message")
    String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }
}
