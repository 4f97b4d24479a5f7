/*
 * Started service that shows a foreground notification with play, pause and close actions and
 * passes those actions to a static PlaybackListener. onStartCommand first copies the notification
 * texts from the extras p05 to p08, then acts on the intent action. The start and stop actions
 * show or remove the foreground notification. The play, pause and close actions come back to this
 * same service from the notification buttons and call the listener if one is set. On API 26 and
 * above a notification channel is created first; older versions build the notification directly.
 */
package com.evlerix.imi24.app.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.NotificationCompat;

import com.evlerix.imi24.app.activity.PlayVoiceActivity;
import com.evlerix.indiv.zarin.catering.R;

public class MyService extends Service {

    /**
     * These texts are assigned in onStartCommand before the action is handled, so the extras on
     * the start intent are what the notification shows.
     */
    public String closeLabel;
    public String playLabel;
    public String pauseLabel;
    public String contentText;
    /**
     * Static, so whichever component sets it receives the button actions. While it is null, play,
     * pause and close do nothing.
     */
    public static PlaybackListener playbackListener;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    /**
     * Called only on API 26 and above, where NotificationChannel exists.
     */
    private void showForegroundNotification(String channelId, String channelName) {
        Intent notificationIntent = new Intent();

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntentWithParentStack(notificationIntent);

        Intent navIntent = new Intent(this, PlayVoiceActivity.class);
        // Flags.
        navIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // SINGLE_TOP with CLEAR_TOP removes any activities above an existing PlayVoiceActivity and
        // delivers the intent to that instance instead of creating another.
        PendingIntent navPendingIntent =
                AppUtils.createPendingIntent(this,
                        0, navIntent, 0);

        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        // A null sound makes the channel silent.
        channel.setSound(null,null);
        channel.setVibrationPattern(new long[]{ 0 });
        channel.enableVibration(true);
        channel.setLightColor(Color.BLUE);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager service = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel with an id that already exists adds no duplicate, so repeated starts
        // reuse the same channel.
        service.createNotificationChannel(channel);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

        // Play action.
        Intent nextIntent = new Intent(this, MyService.class);
        // Each action intent targets this service, so a button tap comes back through
        // onStartCommand with the matching action.
        nextIntent.setAction("ACTION_PLAY");
        // All three PendingIntents use request code 0 but stay distinct, because intents with
        // different actions do not match each other.
        PendingIntent nexPendingIntent =
                AppUtils.createPendingIntent(this,
                0, nextIntent, 0);
        builder.addAction(new NotificationCompat.Action(null, playLabel, nexPendingIntent));

        // pause action.
        Intent pauseIntent = new Intent(this, MyService.class);
        pauseIntent.setAction("ACTION_PAUSE");
        PendingIntent pausePendingIntent =
                AppUtils.createPendingIntent(this,
                0, pauseIntent, 0);
        builder.addAction(new NotificationCompat.Action(null, pauseLabel, pausePendingIntent));

        // close action.
        Intent closeIntent = new Intent(this, MyService.class);
        closeIntent.setAction("ACTION_CLOSE");
        PendingIntent closePendingIntent =
                AppUtils.createPendingIntent(this,
                0, closeIntent, 0);
        builder.addAction(new NotificationCompat.Action(null, closeLabel, closePendingIntent));

        Notification notification = builder
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_stat_logo)
                .setPriority(0)
                .setContentIntent(navPendingIntent)
                .setFullScreenIntent(navPendingIntent, true)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(contentText).build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Posts the notification, then promotes it to foreground under the same id 242424 that
        // stopForegroundPlayback cancels.
        notificationManager.notify(242424, builder.build());
        startForeground(242424, notification);
    }

    private void startForegroundPlayback() {
        Log.d("FOREGROUND_SERVICE","Start foreground service.");

        // Notification channels exist only from API 26 (O), so older versions skip channel setup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showForegroundNotification("my_service", "My Background Service");
        } else {
            // Create notification default intent.
            Intent intent = new Intent(this, PlayVoiceActivity.class);
            Intent intent2 = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);

            // Create notification builder.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_service")
                    .setSmallIcon(R.drawable.ic_stat_logo)
                    .setContentTitle(contentText)
                    .setAutoCancel(true)
                    .setOngoing(true)
                    .setCategory("service")
                    .setColorized(true)
                    .setOnlyAlertOnce(false)
                    .setVibrate(null)
                    .setGroupAlertBehavior(1)
                    .setGroupSummary(false)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis());

            // Play action.
            Intent nextIntent = new Intent(this, MyService.class);
            nextIntent.setAction("ACTION_PLAY");
            PendingIntent nexPendingIntent =
                    PendingIntent.getService(this, 0, nextIntent, 0);
            builder.addAction(new NotificationCompat.Action(null, playLabel, nexPendingIntent));

            // pause action.
            Intent pauseIntent = new Intent(this, MyService.class);
            pauseIntent.setAction("ACTION_PAUSE");
            PendingIntent pausePendingIntent =
                    PendingIntent.getService(this, 0, pauseIntent, 0);
            builder.addAction(new NotificationCompat.Action(null, pauseLabel, pausePendingIntent));

            // close action.
            Intent closeIntent = new Intent(this, MyService.class);
            closeIntent.setAction("ACTION_CLOSE");
            PendingIntent closePendingIntent =
                    PendingIntent.getService(this, 0, closeIntent, 0);
            builder.addAction(new NotificationCompat.Action(null, closeLabel, closePendingIntent));

            // Uses the same id 242424, so stopForegroundPlayback also removes this notification.
            startForeground(242424, builder.build());
        }
    }

    private void stopForegroundPlayback(){
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.cancel(242424);

        // stopForeground(true) removes the notification as well, and stopSelf then ends the
        // service.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts this sticky service it passes a null intent, and nothing is
        // done in that case.
        if (intent != null) {

            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing key becomes an empty string. If the intent has no extras at all, the
                // texts from earlier calls are kept.
                contentText = bundle.getString("p05", "");
                playLabel = bundle.getString("p06", "");
                pauseLabel = bundle.getString("p07", "");
                closeLabel = bundle.getString("p08", "");
            }


            String action = intent.getAction();
            if (action != null) {
                // Reads the static field once, so the null check and the call in each case use the
                // same reference.
                PlaybackListener listener = playbackListener;
                // An unrecognised action matches no case and has no effect.
                switch (action) {

                    case "ACTION_START_FOREGROUND_SERVICE":
                        startForegroundPlayback();
                        break;

                    case "ACTION_STOP_FOREGROUND_SERVICE":
                        stopForegroundPlayback();
                        break;

                    case "ACTION_PLAY":
                        if (listener != null) {
                            listener.play();
                        }
                        break;

                    case "ACTION_PAUSE":
                        if (listener != null) {
                            listener.pause();
                        }
                        break;

                    case "ACTION_CLOSE":
                        if (listener != null) {
                            listener.close();
                        }
                        break;
                }
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed, and the
        // recreated service gets a null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        PlaybackListener listener = playbackListener;
        if (listener != null) {
            listener.close();
        }
        stopForegroundPlayback();
    }

    /**
     * Receives the notification button actions: ACTION_CLOSE, ACTION_PLAY and ACTION_PAUSE map to
     * close, play and pause. onTaskRemoved also calls close.
     */
    public interface PlaybackListener {
        void close();
        void play();
        void pause();
    }
}
