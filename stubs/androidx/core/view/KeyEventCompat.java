// Stand-in for the support library's KeyEventCompat, which AndroidX core no longer ships; the
// AndroidImageSlider library, built against the support library, calls it.
package androidx.core.view;

import android.view.KeyEvent;

public final class KeyEventCompat {
    private KeyEventCompat() {
    }

    public static boolean hasModifiers(KeyEvent event, int modifiers) {
        return event.hasModifiers(modifiers);
    }

    public static boolean hasNoModifiers(KeyEvent event) {
        return event.hasNoModifiers();
    }
}
