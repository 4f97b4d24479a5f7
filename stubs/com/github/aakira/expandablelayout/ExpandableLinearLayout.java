// Stand-in for aakira ExpandableLinearLayout (com.github.aakira.expandablelayout): a LinearLayout that expands and collapses.
package com.github.aakira.expandablelayout;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {
    private boolean expanded;
    private boolean inRecyclerView;
    private TimeInterpolator interpolator;

    public ExpandableLinearLayout(Context context) {
        this(context, null);
    }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setExpanded(false);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setVisibility(expanded ? VISIBLE : GONE);
    }

    public void setInRecyclerView(boolean inRecyclerView) {
        this.inRecyclerView = inRecyclerView;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void toggle() {
        // This stub shows or hides the layout at once and only fades it in, whereas the library
        // animates the layout's height with the set interpolator.
        setExpanded(!expanded);
        if (expanded && !inRecyclerView) {
            setAlpha(0f);
            animate().alpha(1f).setInterpolator(interpolator).setDuration(300);
        }
    }
}
