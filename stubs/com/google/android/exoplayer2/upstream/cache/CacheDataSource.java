// Stand-in for ExoPlayer's CacheDataSource (com.google.android.exoplayer2.upstream.cache).
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSource implements DataSource {
    /**
     * It has no cache or upstream setters.
     */
    public static final class Factory implements DataSource.Factory {
    }
}
