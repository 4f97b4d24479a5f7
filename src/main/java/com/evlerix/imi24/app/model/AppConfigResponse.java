/*
 * Gson fills this start-up answer in one pass: status and message, then the config, app info and
 * user objects nested under their own keys. status starts as false, so a reply without it reads as
 * failure. The user object stays null when the key is missing, and hasUser reports exactly that.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The start-up answer: the shop's config, the app's update state and, when logged in, the user.
 */
public class AppConfigResponse {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("config")
    private AppConfig config;
    @SerializedName("app_info")
    private AppInfo appInfo;
    @SerializedName("user")
    private User user;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public AppConfig getConfig() {
        return config;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public User getUser() {
        return user;
    }

    /**
     * Only a null check, so a user object whose fields are all at their defaults still counts as
     * present.
     */
    public boolean hasUser() {
        return user != null;
    }

    public static class AppInfo {
        @SerializedName("update_info")
        private String updateInfo;
        /**
         * Primitive boolean, so a missing force_update reads as false.
         */
        @SerializedName("force_update")
        private boolean forceUpdate;

        public String getUpdateInfo() {
            return updateInfo;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }
    }

    public static class User {
        @SerializedName("user_type")
        private String userType;
        /**
         * Primitive ints and doubles in the user read as 0 when their keys are absent, so a zero
         * credit limit or point balance may mean either.
         */
        @SerializedName("profile_id")
        private int profileId;
        @SerializedName("full_name")
        private String fullName;
        @SerializedName("family")
        private String family;
        @SerializedName("credit_limit")
        private double creditLimit;
        @SerializedName("order_count")
        private int orderCount;
        /**
         * A count of items in the cart as the server reports it at start-up.
         */
        @SerializedName("cart_count")
        private int cartCount;
        @SerializedName("point_balance")
        private double pointBalance;
        /** 1 when the user approves orders (the settings menu then lists the approval screen). */
        @SerializedName("approval")
        private int approval;

        public String getUserType() {
            return userType;
        }

        public int getProfileId() {
            return profileId;
        }

        public String getFullName() {
            return fullName;
        }

        public String getFamily() {
            return family;
        }

        public double getCreditLimit() {
            return creditLimit;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public int getCartCount() {
            return cartCount;
        }

        public double getPointBalance() {
            return pointBalance;
        }

        public int getApproval() {
            return approval;
        }
    }
}
