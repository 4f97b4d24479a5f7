/*
 * Answer for a single blog post with the usual status and message; blog is null when the reply
 * lacks it.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class BlogResponse2 {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("blog")
    private Blog blog;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Blog getBlog() {
        return blog;
    }
}
