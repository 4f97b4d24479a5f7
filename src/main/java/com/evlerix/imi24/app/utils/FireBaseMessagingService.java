/*
 * Receives Firebase messages and new tokens. For a message that carries a notification, it builds
 * a MessageItem from the data payload, copies in the notification's title and body, stores the
 * item in ApplicationIndividual's static fields and broadcasts it within this app's package. A new
 * token is saved to settings under the key q6.
 */
package com.evlerix.imi24.app.utils;

import android.content.Intent;
import android.os.Parcelable;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evlerix.imi24.app.model.MessageItem;

public class FireBaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if (message != null && message.getNotification() != null) {
            Intent broadCastIntent = new Intent();
            broadCastIntent.setAction("com.evlerix.imi24.rest.s.i.zarincatering.MNRB");
            // Limiting the broadcast to this package keeps it from reaching receivers in other
            // apps.
            broadCastIntent.setPackage(getPackageName());
            MessageItem messageItem = null;
            if (message.getData() != null)
                messageItem = AppUtils.toMessageItem(message.getData());
            // If toMessageItem gives null, an empty item is used instead, so the title and body
            // are still delivered.
            if (messageItem == null)
                messageItem = new MessageItem();
            messageItem.setTitle(message.getNotification().getTitle());
            messageItem.setContent(message.getNotification().getBody());
            ApplicationIndividual.lastNotification = messageItem;
            ApplicationIndividual.hasNewNotification = true;
            // The cast selects the Parcelable overload of putExtra, so a receiver has to read the
            // extra m3 as a Parcelable.
            broadCastIntent.putExtra("m3", (Parcelable) messageItem);
            sendBroadcast(broadCastIntent);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        SettingsStore settingsStore = new SettingsStore(FireBaseMessagingService.this);
        settingsStore.setSetting("q6", s);
    }
}
