// Stand-in for ExoPlayer's MediaItem (com.google.android.exoplayer2): what to play.
package com.google.android.exoplayer2;

import android.net.Uri;

public final class MediaItem {
    /**
     * ExoPlayer keeps this in localConfiguration.uri instead.
     */
    public final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    public static final class Builder {
        private Uri uri;

        public Builder setUri(String uri) {
            this.uri = uri == null ? null : Uri.parse(uri);
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri);
        }
    }
}
