/*
 * Request body that sets the notification switch alongside user info built from a SettingsStore;
 * notificationActive stays null until setNotificationActive is called.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;

public class NotificationRequest {
    @com.google.gson.annotations.SerializedName("notification_active")
    private Boolean notificationActive;
    @com.google.gson.annotations.SerializedName("user_info")
    private UserInfo userInfo;

    public NotificationRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);

    }

    public void setNotificationActive(Boolean notificationActive) {
        this.notificationActive = notificationActive;
    }
}
