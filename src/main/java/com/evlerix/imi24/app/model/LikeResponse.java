package com.evlerix.imi24.app.model;

public class LikeResponse {
    @e8.c_2("status")
    private Boolean status = false;
    @e8.c_2("message")
    private String message;
    @e8.c_2("count")
    private int count;
    /**
     * liked has no default, so getLiked can return null. Do not unbox it unchecked.
     */
    @e8.c_2("liked")
    private Boolean liked;

    public int getCount() {
        return count;
    }

    public Boolean getLiked() {
        return liked;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }
}
