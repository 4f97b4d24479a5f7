// Stand-in for ExoPlayer's RenderersFactory (com.google.android.exoplayer2).
package com.google.android.exoplayer2;

public interface RenderersFactory {
}
