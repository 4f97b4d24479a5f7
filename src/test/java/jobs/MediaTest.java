/*
 * Robolectric tests for the voice player and its playback notification, video slides that stream
 * or embed, a product's voice and video files saved to external storage, and the app update
 * download. setUp starts AppHost and makes every ShadowMediaPlayer source report a two-minute
 * duration, and the After hook waits with AppHost.quiet. The voice tests drive MyService by hand:
 * runServices feeds the service intents the app started into a single ServiceController, so the
 * play, pause and close actions reach the service instance that started playback. Playback
 * progress is read from the default SharedPreferences keys q75 and q76, and tests that add records
 * to AppHost.backend lists remove them in finally blocks.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static host.AppHost.follow;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.PlayVideoEmbed;
import com.evlerix.imi24.app.activity.PlayVideoExoplayer;
import com.evlerix.imi24.app.activity.PlayVoiceActivity;
import com.evlerix.imi24.app.activity.ProductInfoActivity2;
import com.evlerix.imi24.app.activity.ProductPlanActivity;
import com.evlerix.imi24.app.activity.UpdateActivity;
import com.evlerix.imi24.app.activity.WelcomeActivity;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.MyService;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

import host.AppHost;

/** The video and voice players with the playback notification, a product's file downloads, the app update download. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * The application context, used for system services, the default preferences and
     * SettingsStore.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Null until runServices meets the first intent; JUnit builds a new instance for each test, so
     * each test starts without a service.
     */
    private ServiceController<MyService> service;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // the host's media: every source plays for two minutes
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
    }

    /** The test ends once the app has handled every reply it asked for. */
    @After
    public void quiet() {
        AppHost.quiet();
    }

    private static WelcomeActivity home() {
        WelcomeActivity home = AppHost.launchShown(WelcomeActivity.class, new Intent());
        // The aw_fl_follow_practice block turning visible is the sign the home finished loading;
        // callers tap it or the slider only after this.
        assertTrue(AppHost.waitFor(() -> home.findViewById(R.id.aw_fl_follow_practice).getVisibility() == View.VISIBLE));
        return home;
    }

    /** Opens the home with only the slide showing this image (the others come back after) and taps it. */
    private static void tapSlide(String image) {
        // The full list is copied first so it can be put back after the home has loaded only the
        // matching slide.
        JsonArray all = AppHost.backend.sliders.deepCopy();
        // Removing from the end keeps the lower indices valid; e.g. slides 1 to 4 with image
        // slide3.png leave only slide3 in the backend.
        for (int n = all.size() - 1; n >= 0; n--) {
            if (!all.get(n).getAsJsonObject().get("img").getAsString().endsWith(image)) AppHost.backend.sliders.remove(n);
        }
        WelcomeActivity home = home();
        // Index 0 is the one matching slide left, so removing it and adding the copy restores
        // every slide in its original order for later loads.
        AppHost.backend.sliders.remove(0);
        AppHost.backend.sliders.addAll(all);
        // Child 0 of the slider's ViewPager is the single slide the home loaded.
        AppHost.tap(((ViewGroup) home.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager)).getChildAt(0));
    }

    /** Runs the service intents the app started, as the system does. */
    private void runServices() {
        Intent intent;
        // Drains every queued start, so one call also delivers starts that earlier commands
        // queued.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service == null) {
                // The service is created once and reused, so later commands reach the instance
                // holding the player state.
                service = Robolectric.buildService(MyService.class).create();
            }
            service.withIntent(intent).startCommand(0, 1);
        }
    }

    private PlayVoiceActivity playHomeVoice() {
        // Tapping the follow block opens the voice screen, and the service only starts playback
        // once runServices delivers its start.
        AppHost.tap(home().findViewById(R.id.aw_fl_follow_practice));
        PlayVoiceActivity voice = follow(PlayVoiceActivity.class);
        runServices();
        assertTrue(AppHost.waitFor(() -> voice.playerControl.getPlayer().isPlaying()));
        return voice;
    }

    private Notification playback() {
        // The playback notification is looked up by id 242424; the result is null once it has been
        // cancelled.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(242424);
    }

    private SharedPreferences player() {
        // The default preferences hold the player's saved q75 and q76 values.
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void homeVoicePlaysInTheForegroundWithPlayPauseAndCloseInItsNotification() throws Exception {
        PlayVoiceActivity voice = playHomeVoice();
        ExoPlayer player = voice.playerControl.getPlayer();
        assertTrue(AppHost.texts(voice).contains("Chef's talk"));
        Notification notification = playback();
        assertEquals("Chef's talk", notification.extras.getString(Notification.EXTRA_TITLE));
        // While playing, action 1 reads as pause; the test uses action 0 as play, 1 as pause and 2
        // as close.
        assertEquals(voice.getString(R.string.pause), notification.actions[1].title.toString());

        // Sending a PendingIntent only queues a service start, and the player changes state after
        // runServices delivers it.
        notification.actions[1].actionIntent.send();
        runServices();
        assertFalse(player.isPlaying());
        notification.actions[0].actionIntent.send();
        runServices();
        assertTrue(player.isPlaying());
        // Three idle seconds let the player save its progress while it plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("1", player().getString("q75", ""));
        // saved each second; frames the views ask for may move the clock, so at least two of the three seconds
        assertTrue(player().getInt("q76", 0) >= 2);

        // Close finishes the screen and cancels the notification.
        notification.actions[2].actionIntent.send();
        runServices();
        assertTrue(voice.isFinishing());
        assertNull(playback());
    }

    @Test
    public void aVoiceWithNotificationsRefusedClosesWithBack() {
        // With notifications turned off, the screen asks for a permission, and the test answers
        // with the request code it used and a denial.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        AppHost.tap(home().findViewById(R.id.aw_fl_follow_practice));
        PlayVoiceActivity voice = follow(PlayVoiceActivity.class);
        // the user refuses in the system's prompt
        voice.onRequestPermissionsResult(shadowOf(voice).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        // After the refusal the permission frame is shown, and a full back press (down then up)
        // closes the screen.
        assertTrue(voice.findViewById(R.id.fl_play_voice_permission).isShown());
        voice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        voice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        runServices();
        assertTrue(voice.isFinishing());
    }

    @Test
    public void aVoiceStoppedEarlierResumesWhereItStopped() {
        // The test expects a stored q75 of 1 with q76 at 40 to start the player at or past 40 000
        // ms.
        player().edit().putString("q75", "1").putInt("q76", 40).apply();
        assertTrue(playHomeVoice().playerControl.getPlayer().getCurrentPosition() >= 40_000);
    }

    @Test
    public void videoSlideStreamsItsVideoWithoutTheDeleteButton() {
        // slide3.png is the video slide; the stream address in q35 is api.url followed by
        // media/kitchen.mp4.
        tapSlide("slide3.png");
        PlayVideoExoplayer screen = follow(PlayVideoExoplayer.class);
        assertEquals(System.getProperty("api.url") + "media/kitchen.mp4", screen.getIntent().getStringExtra("q35"));
        StyledPlayerView view = screen.findViewById(R.id.player_view);
        assertTrue(AppHost.waitFor(() -> view.getPlayer().isPlaying()));
        // A streamed video shows no delete button, and the fullscreen icon asks for landscape.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_delete_file).getVisibility());
        AppHost.tap(screen.findViewById(R.id.exo_fullscreen_icon));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
    }

    @Test
    public void embedSlideShowsTheVideoPage() {
        // slide4.png is the embedded slide, whose page loads in a WebView from api.url followed by
        // embed/team.
        tapSlide("slide4.png");
        PlayVideoEmbed screen = follow(PlayVideoEmbed.class);
        WebView page = screen.findViewById(R.id.player_webView);
        assertEquals(System.getProperty("api.url") + "embed/team", shadowOf(page).getLastLoadedUrl());
    }

    /** The chocolate cake's page, as the menu opens it, showing its play tab's rows. */
    private ProductInfoActivity2 cakePage() {
        // openProductInfo starts the product page, and follow picks up that screen; it is ready
        // once its play tab lists the video row's title.
        AppUtils.openProductInfo(app, 0, 501, null);
        ProductInfoActivity2 page = follow(ProductInfoActivity2.class);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(page).contains("How to cut and serve it")));
        return page;
    }

    @Test
    public void productFilesDownloadAndTheVideoPlaysFromItsFileUntilDeleted() {
        ProductInfoActivity2 page = cakePage();
        // The files go under the app's external VIDEO and VOICE folders, and the test waits until
        // each holds 65536 bytes.
        File video = new File(page.getExternalFilesDir("VIDEO"), "cake-serve.mp4");
        File voice = new File(page.getExternalFilesDir("VOICE"), "cake-talk.mp3");
        assertTrue(AppHost.waitFor(() -> video.length() == 65536 && voice.length() == 65536));

        AppHost.tapText(page.getWindow().getDecorView(), "How to cut and serve it");
        PlayVideoExoplayer screen = follow(PlayVideoExoplayer.class);
        // Once downloaded, the video plays from its local path rather than the server address.
        assertEquals(video.getPath(), screen.getIntent().getStringExtra("q35"));
        StyledPlayerView view = screen.findViewById(R.id.player_view);
        assertTrue(AppHost.waitFor(() -> view.getPlayer().isPlaying()));
        AppHost.tap(screen.findViewById(R.id.btn_delete_file));
        // Delete asks for confirmation in a dialog; confirming removes the file and closes the
        // player.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dtb_dialog_btn_action));
        assertFalse(video.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFileTheServerLacksIsNotKeptAndPlaysFromTheServer() {
        // A copy of the first voice with a new id, title and a file path the server does not
        // serve.
        JsonObject missing = AppHost.backend.voices.get(0).getAsJsonObject().deepCopy();
        missing.addProperty("id", "13");
        missing.addProperty("description", "Lost recording");
        missing.addProperty("file", "media/lost.mp3");
        AppHost.backend.voices.add(missing);
        try {
            ProductInfoActivity2 page = cakePage();
            File voice = new File(page.getExternalFilesDir("VOICE"), "cake-talk.mp3");
            // The wait on the cake's voice file ensures downloads ran, so the absent lost.mp3
            // means the failed file was not kept.
            assertTrue(AppHost.waitFor(voice::exists));
            assertFalse(new File(page.getExternalFilesDir("VOICE"), "lost.mp3").exists());
            AppHost.tapText(page.getWindow().getDecorView(), "Lost recording");
            Intent next = AppHost.awaitStarted();
            assertEquals(PlayVoiceActivity.class.getName(), next.getComponent().getClassName());
            // The missing file plays in Stream mode from api.url followed by its path.
            assertEquals(AppUtils.PlayMode.Stream.name(), next.getStringExtra("q36"));
            assertEquals(System.getProperty("api.url") + "media/lost.mp3", next.getStringExtra("q35"));
        } finally {
            AppHost.backend.voices.remove(missing);
        }
    }

    @Test
    public void lockedFilesSendTheGuestToSignUpOrToThePlans() {
        // members copies the first voice with access_type SIGNUP; paid copies members with
        // access_type LOCK and no file.
        JsonObject members = AppHost.backend.voices.get(0).getAsJsonObject().deepCopy();
        members.addProperty("id", "14");
        members.addProperty("description", "For members");
        members.addProperty("access_type", "SIGNUP");
        JsonObject paid = members.deepCopy();
        paid.addProperty("id", "15");
        paid.addProperty("description", "With a plan");
        paid.addProperty("access_type", "LOCK");
        paid.addProperty("file", "");
        AppHost.backend.voices.add(members);
        AppHost.backend.voices.add(paid);
        try {
            ProductInfoActivity2 page = cakePage();
            View root = page.getWindow().getDecorView();
            // A locked row makes the page show the pay-to-unlock notice.
            assertTrue(AppHost.texts(root).contains(page.getString(R.string.you_can_use_the_locked_content_of_this_file_after_payment)));
            AppHost.tapText(root, "For members");
            assertEquals(LoginOrRegisterActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
            // With no user stored, the SIGNUP row sends the guest to sign in; once user_id 1 is
            // stored, the LOCK row opens ProductPlanActivity with pq14 set to 1.
            new SettingsStore(app).setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
            AppHost.tapText(root, "With a plan");
            Intent plans = AppHost.awaitStarted();
            assertEquals(ProductPlanActivity.class.getName(), plans.getComponent().getClassName());
            assertEquals(1, plans.getIntExtra("pq14", 0));
        } finally {
            AppHost.backend.voices.remove(members);
            AppHost.backend.voices.remove(paid);
        }
    }

    @Test
    public void updateDownloadEndsInTheInstallPrompt() {
        UpdateActivity update = AppHost.launchShown(UpdateActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> AppHost.texts(update).contains("Direct download")));
        // The download button sits in the same row as the Direct download text, so it is found
        // through that text view's parent.
        AppHost.tap(((View) AppHost.viewWithText(update.getWindow().getDecorView(), "Direct download").getParent())
                .findViewById(R.id.cu_btn_download_app));
        // The app stores the DownloadManager id in setting dd0, which is how the test finds the
        // request.
        long id = Long.parseLong(new SettingsStore(app).getSetting(SettingsStore.SettingKey.SETTING, "dd0", ""));
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals(System.getProperty("api.url") + "app/latest.apk", shadowOf(request).getUri().toString());

        // the system finishes the download and tells the app
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
        // A completion for another id (id + 1) must start nothing, so the app only reacts to its
        // own download.
        update.sendBroadcast(new Intent(done).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AppHost.nextStarted());
        update.sendBroadcast(done);
        // Install permission is off at first, so the app opens the unknown-sources settings
        // instead of installing.
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, AppHost.awaitStarted().getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // With installs allowed, the same completion starts an ACTION_VIEW intent typed as an
        // Android package archive.
        update.sendBroadcast(done);
        Intent install = AppHost.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
