package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.SettingsStore;

public class NotificationRequest {
    /**
     * Boxed Boolean with no default. It is null until setNotificationActive is called.
     */
    @e8.c_2("notification_active")
    private Boolean notificationActive;
    @e8.c_2("user_info")
    private UserInfo userInfo;

    public NotificationRequest(SettingsStore store) {
        this.userInfo = new UserInfo(store);

    }

    public void setNotificationActive(Boolean notificationActive) {
        this.notificationActive = notificationActive;
    }
}
