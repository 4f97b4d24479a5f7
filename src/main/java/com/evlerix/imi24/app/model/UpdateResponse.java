/*
 * A Gson reply to a version check: status, message, the version's description and the store links.
 * status starts false, so a reply without it reads as failure; versionInfo and links stay null
 * when absent, so a caller reading the description must check versionInfo first.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateResponse {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("version_info")
    private VersionInfo versionInfo;
    @SerializedName("links")
    private ArrayList<ShopLink> links;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public ArrayList<ShopLink> getLinks() {
        return links;
    }

    public static class VersionInfo {
        @SerializedName("description")
        private String description;

        public String getDescription() {
            return description;
        }
    }
}
