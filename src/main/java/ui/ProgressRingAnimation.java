/*
 * Animates a ProgressBar by setting its progress on every animation frame.
 */
package ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

/** Moves a progress bar from one value to another over the animation's duration. */
public class ProgressRingAnimation extends Animation {
    private final ProgressBar progressBar;
    private final int from;
    private final int to;

    public ProgressRingAnimation(ProgressBar progressBar, int from, int to) {
        this.progressBar = progressBar;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation truncated to int: from 20 to 80 at interpolatedTime 0.5 gives 20 +
        // 60 * 0.5 = 50, and time 1.0 gives exactly 80.
        progressBar.setProgress((int) (from + (to - from) * interpolatedTime));
    }
}
