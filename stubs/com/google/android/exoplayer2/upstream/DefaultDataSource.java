// Stand-in for ExoPlayer's DefaultDataSource (com.google.android.exoplayer2.upstream).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSource implements DataSource {
    public static final class Factory implements DataSource.Factory {
        /**
         * The context is ignored and nothing is read.
         */
        public Factory(Context context) {
        }
    }
}
