// Stand-in for ExoPlayer's AnalyticsListener (com.google.android.exoplayer2.analytics): player state events.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {
    /**
     * ExoPlayer's EventTime also carries timeline and positions.
     */
    final class EventTime {
        public final long realtimeMs;

        public EventTime(long realtimeMs) {
            this.realtimeMs = realtimeMs;
        }
    }

    default void onPlaybackStateChanged(EventTime eventTime, int state) {
    }
}
