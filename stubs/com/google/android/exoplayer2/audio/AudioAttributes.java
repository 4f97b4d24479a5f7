// Stand-in for ExoPlayer's AudioAttributes (com.google.android.exoplayer2.audio).
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
    public static final AudioAttributes DEFAULT = new AudioAttributes();

    public android.media.AudioAttributes getAudioAttributesV21() {
        return new android.media.AudioAttributes.Builder().setUsage(android.media.AudioAttributes.USAGE_MEDIA).build();
    }
}
