/*
 * Applies pinch-zoom and pan as view scale and translation: the detector updates the scale, and
 * onTouchEvent shifts the view by the finger's raw-coordinate change while zoomed.
 */
package widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view the user zooms with two fingers (1x to 4x) and drags while zoomed. */
public class FullScreenImageView extends AppCompatImageView {
    private final ScaleGestureDetector detector;
    private float scale = 1f;
    private float lastX, lastY;

    public FullScreenImageView(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The scale multiplies with each step and is clamped, so 3.5 times a factor of 1.2
                // gives 4.2, kept at 4.
                scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // At 1x any pan offset is reset, so the view returns to its resting place.
        if (scale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !detector.isInProgress()) {
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        // The raw point is stored on every event, DOWN included, so the first MOVE measures from
        // the touch point.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
