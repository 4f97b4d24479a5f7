// Stand-in for ExoPlayer (com.google.android.exoplayer2): plays a local file or URL through android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.List;

public class ExoPlayer {
    public static final int STATE_IDLE = 1, STATE_BUFFERING = 2, STATE_READY = 3, STATE_ENDED = 4;

    private final Context context;
    private final List<AnalyticsListener> listeners = new ArrayList<>();
    private AudioAttributes audioAttributes = AudioAttributes.DEFAULT;
    private MediaPlayer mediaPlayer;
    private MediaSource source;
    private SurfaceHolder display;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long startPosition;

    private ExoPlayer(Context context) {
        this.context = context;
    }

    public static final class Builder {
        private final Context context;

        /**
         * The renderers factory is ignored, as playback runs on android.media.MediaPlayer;
         * ExoPlayer's Builder builds its renderers from it.
         */
        public Builder(Context context, RenderersFactory renderersFactory) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new ExoPlayer(context);
        }
    }

    /**
     * handleAudioFocus is ignored, so this code never requests audio focus; ExoPlayer requests and
     * abandons focus itself when the flag is true.
     */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {
        this.audioAttributes = audioAttributes;
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        listeners.remove(listener);
    }

    public void setMediaSource(MediaSource source, boolean resetPosition) {
        this.source = source;
        if (resetPosition) startPosition = 0;
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) mediaPlayer.setDisplay(holder);
    }

    public void prepare() {
        stop();
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setAudioAttributes(audioAttributes.getAudioAttributesV21());
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p != mediaPlayer) return;
                if (startPosition > 0) p.seekTo((int) startPosition);
                if (playWhenReady) p.start();
                setState(STATE_READY);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p == mediaPlayer) setState(STATE_ENDED);
            }
        });
        // An error only drops the player to STATE_IDLE and reports nothing else; ExoPlayer also
        // passes a PlaybackException to onPlayerError.
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == mediaPlayer) stop();
                return true;
            }
        });
        try {
            mp.setDataSource(context, source.getMediaItem().uri);
            if (display != null) mp.setDisplay(display);
            mp.prepareAsync();
            setState(STATE_BUFFERING);
        } catch (Exception e) {
            Log.w("ExoPlayer", "cannot play " + source.getMediaItem().uri, e);
            stop();
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        if (state == STATE_READY) {
            if (playWhenReady) mediaPlayer.start();
            else mediaPlayer.pause();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public boolean isPlaying() {
        return state == STATE_READY && mediaPlayer.isPlaying();
    }

    public int getPlaybackState() {
        return state;
    }

    public void seekTo(long positionMs) {
        if (state == STATE_READY || state == STATE_ENDED) mediaPlayer.seekTo((int) positionMs);
        else startPosition = positionMs;
    }

    public long getCurrentPosition() {
        return state == STATE_READY || state == STATE_ENDED ? mediaPlayer.getCurrentPosition() : startPosition;
    }

    /**
     * An unknown duration gives 0 here, where ExoPlayer returns C.TIME_UNSET.
     */
    public long getDuration() {
        return state == STATE_READY || state == STATE_ENDED ? mediaPlayer.getDuration() : 0;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (AnalyticsListener l : new ArrayList<>(listeners)) {
            l.onPlaybackStateChanged(new AnalyticsListener.EventTime(SystemClock.elapsedRealtime()), newState);
        }
    }
}
