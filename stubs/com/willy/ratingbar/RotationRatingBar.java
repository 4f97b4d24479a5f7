// Stand-in for SimpleRatingBar's RotationRatingBar (com.willy.ratingbar): a star rating bar.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * Extends the platform RatingBar and plays no rotation animation, unlike the library's bar, whose
 * stars rotate as the rating changes.
 */
public class RotationRatingBar extends RatingBar {
    private boolean clearRatingEnabled;

    public RotationRatingBar(Context context) {
        super(context);
    }

    public RotationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClearRatingEnabled(boolean enabled) {
        clearRatingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        float before = getRating();
        boolean handled = super.onTouchEvent(event);
        if (clearRatingEnabled && event.getAction() == android.view.MotionEvent.ACTION_UP
                && before > 0 && getRating() == before) {
            setRating(0);
        }
        return handled;
    }
}
