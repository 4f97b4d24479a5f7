/*
 * Asks for one blog post by id, with the user info built from the settings store.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;
import com.google.gson.annotations.SerializedName;

public class BlogRequest {
    /**
     * Stays 0 until setBlogId is called, so set it before sending.
     */
    @SerializedName("blog_id")
    private int blogId;
    @SerializedName("user_info")
    private UserInfo userInfo;

    public BlogRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);
    }

    public void setBlogId(int blogId) {
        this.blogId = blogId;
    }
}
