// Stand-in for ExoPlayer's PlayerControlView (com.google.android.exoplayer2.ui): a play/pause button for the player.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

/**
 * Only a play/pause button, always shown; ExoPlayer's control view also has a seek bar and
 * position, and hides itself after a timeout.
 */
public class PlayerControlView extends FrameLayout {
    private final ImageButton playPause;
    private ExoPlayer player;

    public PlayerControlView(Context context) {
        this(context, null);
    }

    public PlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playPause = new ImageButton(context);
        addView(playPause, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        playPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) return;
                player.setPlayWhenReady(!player.getPlayWhenReady());
                update();
            }
        });
        update();
    }

    public void setPlayer(ExoPlayer player) {
        this.player = player;
        if (player != null) player.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlaybackStateChanged(EventTime eventTime, int state) {
                update();
            }
        });
        update();
    }

    public ExoPlayer getPlayer() {
        return player;
    }

    private void update() {
        playPause.setImageResource(player != null && player.getPlayWhenReady()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
