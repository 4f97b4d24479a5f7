// Stand-in for ExoPlayer's DefaultRenderersFactory (com.google.android.exoplayer2); playback goes through MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {
    private int extensionRendererMode;

    public DefaultRenderersFactory(Context context) {
    }

    public DefaultRenderersFactory setExtensionRendererMode(int mode) {
        extensionRendererMode = mode;
        return this;
    }
}
