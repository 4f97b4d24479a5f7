/*
 * Shows the voice-player screen for one audio item and, on Android 13 and later, puts it behind
 * the notification permission. onCreate either opens the player at once or asks for
 * POST_NOTIFICATIONS; a grant, or an older platform, leads to showPlayerView. showPlayerView must
 * run init, then loadVoiceDetails, then setClickListeners, since the later two use the views and
 * the VoicePlayerController that init creates. Item details are read from default shared
 * preferences first and are replaced by the launching Intent's extras when present. The close
 * button and the back key both end in stopVoiceService, which stops MyService and finishes the
 * screen.
 */
package com.evlerix.imi24.app.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.evlerix.imi24.app.model.VoiceItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.MyService;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.io.File;

import jp.wasabeef.picasso.transformations.BlurTransformation;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Circle;
import app.player.VoicePlayerController;
import tracking.EventTracker;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class PlayVoiceActivity extends BaseActivity {

    public AppCompatImageView backgroundImage;
    public AppCompatImageView voiceItemImage;
    public TextView titleText;
    public PlayerControlView playerControl;
    public SettingsStore settings;
    FrameLayout permissionLayout;
    FrameLayout progressFrame13;
    ProgressBar progressBar5;
    VoiceItem voiceItem;
    String sourceType;
    int voicePosition;
    String voiceId;
    String voiceTitle;
    String voiceImageUrl;
    String voiceSubtitle;
    VoicePlayerController voicePlayer;
    /**
     * This is registered only when notifications are off on Android 13 and later, so it stays null
     * in every other case. PlayVoiceNotificationClickListener also uses it to repeat the request.
     */
    ActivityResultLauncher<String> notificationPermissionLauncher;
    Button enableNotificationButton;
    private View closeButton;
    private View deleteFileButton;

    /**
     * The order matters: init assigns the view fields and voicePlayer, and loadVoiceDetails and
     * setClickListeners then use them.
     */
    private void showPlayerView() {
        permissionLayout.setVisibility(View.GONE);
        init();
        loadVoiceDetails();
        setClickListeners();
    }

    /**
     * Receives the permission result. On denial the explanation layout is shown, and its button
     * starts the ask-again or open-settings flow.
     */
    private void onNotificationPermissionResult(
            SharedPreferences sharedPref, Boolean result) {
        if (result) {
            showPlayerView();
        } else {
            permissionLayout.setVisibility(View.VISIBLE);
            enableNotificationButton.setOnClickListener(new PlayVoiceNotificationClickListener(this, sharedPref));
        }
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(view -> stopVoiceService());

        deleteFileButton.setOnClickListener(v -> {
            // The folder is under app-specific external storage, named by the item's folder name,
            // and is created if it is absent. The file name comes from the item's file URL through
            // AppUtils.fileNameFromUrl.
            File folder = new File(getExternalFilesDir(voiceItem.getFolderName()), "");
            if (!folder.exists())
                folder.mkdirs();
            File file = new File(folder.getPath() + "/" + AppUtils.fileNameFromUrl(voiceItem.getFile()));

            File f = new File(file.getPath());
            // Nothing happens if the file is absent or the delete fails; the tracking event with
            // the item id is sent only after a successful delete.
            if (f.exists()) {

                boolean deleted = f.delete();

                if (deleted) {
                    EventTracker.onFileDeleted(PlayVoiceActivity.this, String.valueOf(voiceItem.getId()));
                    new Object() {
                    };
                }
            }

        });
    }

    /**
     * Both Picasso loads use the same base URL plus image path. The first crops the image to a
     * circle for the item view and hides the spinner on success; on error the spinner stays
     * visible and the error drawable is shown. The second blurs the image with radius 50 for the
     * background.
     */
    private void loadVoiceDetails() {
        String baseUrl = AppUtils.getBaseUrl();
        Sprite ld = new Circle();
        ld.setColor(R.color.colorPrimary);
        progressBar5.setIndeterminateDrawable(ld);
        titleText.setText(voiceTitle);

        CropCircleTransformation transform = new CropCircleTransformation();
        BlurTransformation backgroundTransform = new BlurTransformation(this, 50);
        progressBar5.setVisibility(View.VISIBLE);
        final ProgressBar imageProgress = progressBar5;
        Picasso.get()
                .load(baseUrl + voiceImageUrl)
                .fit()
                .centerCrop()
                .error(R.drawable.ic_not_load_image)
                .transform(transform)
                .into(voiceItemImage,
                        new com.squareup.picasso.Callback() {
                            @Override
                            public void onSuccess() {
                                imageProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError(Exception e) {
                            }
                        });

        Picasso.get()
                .load(baseUrl + voiceImageUrl)
                .fit()
                .centerCrop()
                .error(R.drawable.ic_not_load_image)
                .transform(backgroundTransform)
                .into(backgroundImage);
        // The delete button appears only when sourceType equals PlayMode.File's name; any other
        // mode, including the Stream default that init uses for extras, hides it.
        if (sourceType.equals(AppUtils.PlayMode.File.name())) {
            deleteFileButton.setVisibility(View.VISIBLE);
        } else {
            deleteFileButton.setVisibility(View.GONE);
        }
        // Playback resumes only after the title and images have been set up.
        voicePlayer.resume();
    }

    /**
     * Preferences supply the fallback values. When the Intent has extras, voiceItem must be
     * present, because its getters are called without a null check and they replace the title,
     * image and subtitle unconditionally.
     */
    private void init() {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(PlayVoiceActivity.this);
        voiceTitle = sp.getString("qp2", "");
        voiceImageUrl = sp.getString("qp3", "");
        voiceId = sp.getString("qp4", "");
        sourceType = sp.getString("qp13", AppUtils.MediaType.VOICE.getString());
        voiceSubtitle = sp.getString("q75", "0");

        Bundle b = getIntent().getExtras();
        if (b != null) {
            voiceItem = (VoiceItem) b.getSerializable("q37");
            voiceId = b.getString("q35", "");
            // The default here is PlayMode.Stream, while the preference fallback above defaults to
            // the MediaType.VOICE string.
            sourceType = b.getString("q36", AppUtils.PlayMode.Stream.toString());
            voicePosition = b.getInt("p03");
            voiceSubtitle = voiceItem.getId();
            voiceImageUrl = voiceItem.getImage();
            voiceTitle = voiceItem.getTitle();
        }
        closeButton = findViewById(R.id.dtb_dialog_close_btn);
        titleText = findViewById(R.id.dtb_dialog_tv_title);
        backgroundImage = findViewById(R.id.ecpd_iv_background);
        voiceItemImage = findViewById(R.id.ecpd_iv_item_voice);
        playerControl = findViewById(R.id.playerControlView);
        deleteFileButton = findViewById(R.id.btn_delete_file);
        progressBar5 = findViewById(R.id.progress_view);
        progressFrame13 = findViewById(R.id.frame_progress_view);
        // The controller is built last, so it receives the values already merged from preferences
        // and extras.
        voicePlayer = new VoicePlayerController(this, voiceId, playerControl, voiceSubtitle, voicePosition, voiceItem);

    }

    /**
     * Sends the stop action to MyService through startService, pauses the player only if init has
     * created it, and closes the screen.
     */
    public void stopVoiceService() {
        Intent stopServiceIntent = new Intent(PlayVoiceActivity.this, MyService.class);
        stopServiceIntent.setAction("ACTION_STOP_FOREGROUND_SERVICE");
        startService(stopServiceIntent);
        if (voicePlayer != null) voicePlayer.pause();
        finish();
    }

    @Override
    public void onBackPressed() {
        // The "true" flag is written to the settings store before leaving the screen.
        settings.setSetting(SettingsStore.SettingKey.SETTING, "q21", Boolean.toString(true));
        super.onBackPressed();
        stopVoiceService();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_voice);

        SharedPreferences sharedPref = getSharedPreferences(getPackageName() + "_preferences",
                MODE_PRIVATE);

        // settingsOrDefault receives the current field, which is still null at this point in
        // onCreate.
        settings = AppUtils.settingsOrDefault(this, settings);
        permissionLayout = findViewById(R.id.fl_play_voice_permission);
        enableNotificationButton = findViewById(R.id.pvpa_btn_get_access_notification);
        permissionLayout.setVisibility(View.GONE);
        // Only Android 13 (TIRAMISU) and later need the runtime notification permission; earlier
        // versions go straight to the player.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
                showPlayerView();
            } else {
                PlayVoiceActivity activity = this;
                // Registration happens inside onCreate because the Activity Result API requires
                // launchers to be registered before the activity is started.
                notificationPermissionLauncher = registerForActivityResult(
                        new ActivityResultContracts.RequestPermission(), result ->
                                activity.onNotificationPermissionResult(sharedPref, result));
                notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                // Each request is counted under the qi04 key, and
                // PlayVoiceNotificationClickListener reads the same counter to decide when to open
                // system settings. For example, this first launch takes it from 0 to 1.
                int countRequest = sharedPref.getInt("qi04", 0);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putInt("qi04", countRequest + 1);
                editor.apply();
            }
        } else {
            showPlayerView();
        }
    }
}
