/*
 * ViewPager whose swiping can be switched off. While pagingEnabled is false, both touch
 * interception and touch handling return false, so drags never turn pages. Paging starts out
 * enabled.
 */
package com.evlerix.imi24.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    private boolean pagingEnabled;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.pagingEnabled = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (this.pagingEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        // Not intercepting leaves the touch sequence with the child views instead of the pager.
        return false;
    }

    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (this.pagingEnabled) {
            return super.onTouchEvent(motionEvent);
        }
        return false;
    }

    public void setPagingEnabled(boolean z) {
        this.pagingEnabled = z;
    }
}
