// Stand-in for aakira ExpandableLayout's Utils (com.github.aakira.expandablelayout): interpolator by number.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class Utils {
    public static TimeInterpolator createInterpolator(int type) {
        // Every type but 0 gives a linear interpolator here, whereas the library maps each of its
        // type constants to its own interpolator.
        return type == 0 ? new AccelerateDecelerateInterpolator() : new LinearInterpolator();
    }
}
