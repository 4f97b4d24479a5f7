// Stand-in for ExoPlayer's Util (com.google.android.exoplayer2.util).
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class Util {
    public static String getUserAgent(Context context, String applicationName) {
        String version = "?";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Leaves out the ExoPlayer library version that ExoPlayer's Util appends at the end.
        return applicationName + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
