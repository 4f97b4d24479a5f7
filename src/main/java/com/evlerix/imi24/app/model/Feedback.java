package com.evlerix.imi24.app.model;

import java.util.ArrayList;

public class Feedback {
    /**
     * Defaults to false, so getStatus returns false rather than null when the key is absent.
     */
    @e8.c_2("status")
    private Boolean status = false;
    @e8.c_2("message")
    private String message;
    /**
     * comments stays null, not empty, when the key is absent.
     */
    @e8.c_2("comments")
    private ArrayList<Comment> comments;
    @e8.c_2("title")
    private String title;

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }
}
