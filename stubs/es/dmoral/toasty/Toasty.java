// Stand-in for Toasty (es.dmoral.toasty): its global toast configuration.
package es.dmoral.toasty;

import android.graphics.Typeface;

/**
 * Only the configuration is kept; the library's toast methods are absent, so nothing shown reads
 * these values.
 */
public class Toasty {
    static Typeface typeface;
    static int textSize = 16;
    static boolean allowQueue = true;

    public static class Config {
        private Typeface typeface = Toasty.typeface;
        private int textSize = Toasty.textSize;
        private boolean allowQueue = Toasty.allowQueue;

        public static Config getInstance() {
            return new Config();
        }

        public Config setToastTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Config setTextSize(int sizeInSp) {
            textSize = sizeInSp;
            return this;
        }

        public Config allowQueue(boolean allowQueue) {
            this.allowQueue = allowQueue;
            return this;
        }

        public void apply() {
            Toasty.typeface = typeface;
            Toasty.textSize = textSize;
            Toasty.allowQueue = allowQueue;
        }
    }
}
