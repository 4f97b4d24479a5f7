// Stand-in for ExoPlayer's StyledPlayerView (com.google.android.exoplayer2.ui): shows the player's video with a play/pause control.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ExoPlayer;

/**
 * The control bar here is always visible; StyledPlayerView shows and hides its controller on touch
 * and after a timeout, and also draws subtitles and artwork.
 */
public class StyledPlayerView extends FrameLayout {
    private final SurfaceView surface;
    private final PlayerControlView controller;
    private ExoPlayer player;
    private boolean surfaceReady;

    public StyledPlayerView(Context context) {
        this(context, null);
    }

    public StyledPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        controller = new PlayerControlView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
                if (player != null) player.setVideoSurfaceHolder(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceReady = false;
                if (player != null) player.setVideoSurfaceHolder(null);
            }
        });
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
        controller.setPlayer(player);
        if (player != null && surfaceReady) player.setVideoSurfaceHolder(surface.getHolder());
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    /** The video goes to a plain SurfaceView, which needs no resume or pause. */
    public void onResume() {
    }

    public void onPause() {
    }
}
