/*
 * GridLayoutManager whose span count is recalculated at each measure from the display width and a
 * computed tile width. initSizes takes the stored preference width, divides it by the requested
 * span count (4 for the XML constructor) and subtracts 30 to get the tile width. It then replaces
 * screenWidth with the real display width, which onMeasure divides by that tile width.
 */
package com.evlerix.imi24.app.utils;

import android.content.Context;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.indiv.zarin.catering.R;

public class AutoSizeGridLayout extends GridLayoutManager {
    int tileSize = -1;
    int screenWidth = 0;
    int spanCount;

    public AutoSizeGridLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // The XML constructor always divides the stored width into 4 columns.
        initSizes(context, 4);
    }

    public AutoSizeGridLayout(Context context, int spanCount) {
        super(context, spanCount);
        initSizes(context, spanCount);
    }

    private void initSizes(Context context, int spanCount) {
        tileSize = (int) context.getResources().getDimension(R.dimen.image_table_size);
        // Reads the preference width, defaulting to 125, for use in the tile calculation only.
        // When a WindowManager exists, the display width replaces this value below.
        screenWidth = PreferenceManager.getDefaultSharedPreferences(context).getInt("width", 125);
        // Overwrites the resource value. Example with both paddings at 0: 1080 / 4 - 30 = 240. The
        // default 125 gives 125 / 4 - 30 = 1. A spanCount of 0 throws ArithmeticException.
        tileSize = (screenWidth - getPaddingRight() - getPaddingLeft()) / spanCount -30;

        WindowManager mngr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mngr != null) {
            Display display = mngr.getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            screenWidth = screenSize.x;
        }
    }

    @Override
    public int getSpanCount() {
        return spanCount;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);

        if (tileSize > 0) {
            // Example: a 240 px tile on a 1080 px display gives 1080 / 240 = 4 spans. A tile of 1
            // makes the span count equal to the display width. A zero or negative tile leaves
            // spanCount at 0.
            spanCount = Math.max(1, screenWidth / tileSize);
            setSpanCount(spanCount);
        }
    }
}
