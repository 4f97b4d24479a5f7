// Stand-in for ExoPlayer's MediaSource (com.google.android.exoplayer2.source).
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();
}
