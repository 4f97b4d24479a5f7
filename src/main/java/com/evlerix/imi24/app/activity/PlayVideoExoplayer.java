/*
 * Plays a voice item's media through a StyledPlayerView driven by VoicePlayerController, set up
 * from intent extras for the source path, item or id, play mode and an int value. A delete button,
 * shown only in File mode, removes the local file after confirmation, then pauses playback, closes
 * the screen and reports the deletion. The fullscreen icon switches between landscape immersive
 * mode filling the parent and portrait with the saved height. F tracks the current mode and G
 * holds the height to restore. The controller is paused in onPause and onStop and resumed in
 * onStart and onResume.
 */
package com.evlerix.imi24.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.evlerix.imi24.app.model.VoiceItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import app.player.VoicePlayerController;
import tracking.EventTracker;

import java.io.File;

public class PlayVideoExoplayer extends BaseActivity {

    private String H;
    private VoiceItem I;
    private String J;
    private VoicePlayerController L;

    private AppUtils.PlayMode K;
    private ImageView M;
    private StyledPlayerView N;
    private View O;
    private int P;
    /**
     * True while in fullscreen; it starts false, so the first tap enters fullscreen.
     */
    boolean F = false;
    /**
     * Overwritten with the player's height each time fullscreen is entered and applied on exit.
     */
    int G = 200;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so Stream is the mode when there are no extras.
        K = AppUtils.PlayMode.Stream;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_viedo_exoplayer_activity);

        N = (StyledPlayerView) findViewById(R.id.player_view);
        O = findViewById(R.id.btn_delete_file);
        // Made visible here, but the play mode check below sets the final visibility.
        O.setVisibility(View.VISIBLE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            I = (VoiceItem) extras.getSerializable("q37");
            J = extras.getString("q42", "0");
            H = extras.getString("q35", "");
            // If the path extra is empty, a second lookup is tried.
            if (H.isEmpty()) H = extras.getString("", "");
            // valueOf throws IllegalArgumentException if the extra names no PlayMode constant.
            K = AppUtils.PlayMode.valueOf(extras.getString("q36", AppUtils.PlayMode.Stream.toString()));
            P = extras.getInt("p03");
        }

        // The controller's id comes from the item when present, otherwise from the q42 string,
        // which defaults to "0".
        if (I != null) {
            L = new VoicePlayerController(this, H, N, I.getId(), P, I);
        } else {
            L = new VoicePlayerController(this, H, N, J, P, I);
        }


        if (K == AppUtils.PlayMode.File) {
            O.setVisibility(View.VISIBLE);
        } else {
            O.setVisibility(View.GONE);
        }

        O.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AppUtils.MessageDialog(PlayVideoExoplayer.this, R.layout.dialog_vert_title_text_btn, PlayVideoExoplayer.this.getString(R.string.are_you_sure_you_want_to_delete_the_file), "", PlayVideoExoplayer.this.getString(R.string.no), true).setActionButton(PlayVideoExoplayer.this.getString(R.string.delete_address), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a successful delete pauses, closes and logs; if the file is missing
                        // or the delete fails, the dialog action does nothing.
                        File deleteFile = new File(H);
                        if (deleteFile.exists()) {
                            if (deleteFile.delete()) {
                                L.pause();
                                PlayVideoExoplayer.this.finish();
                                // The event id is the item's id when present, otherwise J.
                                EventTracker.onFileDeleted(PlayVideoExoplayer.this, I != null ? String.valueOf(I.getId()) : J);
                            }
                        }
                    }
                });
            }
        });

        M = (ImageView) N.findViewById(R.id.exo_fullscreen_icon);
        M.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (F) {
                    M.setImageDrawable(ContextCompat.getDrawable(PlayVideoExoplayer.this, R.drawable.ic_baseline_fullscreen_24_white));

                    PlayVideoExoplayer.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().show();
                    }
                    // Leaving fullscreen restores portrait, the action bar and the height saved in
                    // G when fullscreen was entered.
                    PlayVideoExoplayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) N.getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = PlayVideoExoplayer.this.G;
                    lp.gravity = Gravity.CENTER;
                    N.setLayoutParams(lp);


                    F = false;
                } else {
                    M.setImageDrawable(ContextCompat.getDrawable(PlayVideoExoplayer.this, R.drawable.ic_baseline_fullscreen_exit_24_white));

                    PlayVideoExoplayer.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().hide();
                    }
                    PlayVideoExoplayer.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) N.getLayoutParams();
                    // The current height is saved before stretching so the exit branch can restore
                    // it.
                    G = lp.height;
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    N.setLayoutParams(lp);


                    F = true;
                }
            }
        });


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause runs in both onPause and onStop, and resume in both onStart and onResume, so the
        // controller gets repeated calls in one lifecycle pass, e.g. two resumes when the activity
        // starts.
        L.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        L.resume();

    }

    @Override
    public void onStart() {
        super.onStart();
        L.resume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        L.pause();
    }


}
