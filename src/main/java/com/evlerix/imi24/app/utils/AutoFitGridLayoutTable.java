/*
 * GridLayoutManager that ignores the span count it is given and derives it from the screen width
 * divided by a tile width read from the wight_table_size resource. Both constructors read the
 * sizes once, and each onMeasure recomputes and applies the span count.
 */
package com.evlerix.imi24.app.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.indiv.zarin.catering.R;

public class AutoFitGridLayoutTable extends GridLayoutManager {
    /**
     * Tile width in pixels from the resource. It is -1 until initSizes runs, and no recalculation
     * happens while it is not positive.
     */
    int tileSize = -1;
    int screenWidth = 0;
    /**
     * Holds the last computed value and is returned by getSpanCount in place of the superclass
     * count. It is 0 before the first measure.
     */
    int spanCount;

    public AutoFitGridLayoutTable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initSizes(context);
    }

    public AutoFitGridLayoutTable(Context context, int spanCount) {
        super(context, spanCount);
        initSizes(context);
    }

    private void initSizes(Context context) {
        tileSize = (int) context.getResources().getDimension(R.dimen.wight_table_size);
        WindowManager mngr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (mngr != null) {
            Display display = mngr.getDefaultDisplay();
            Point screenSize = new Point();
            display.getSize(screenSize);
            // Stays 0 when no WindowManager is available, so the span count falls to 1.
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
        // Fit as many tiles as the screen width allows, at least one.
        if (tileSize > 0) {
            // Example: a 720 px screen with 200 px tiles gives 720 / 200 = 3 columns, because
            // integer division drops the remainder.
            spanCount = Math.max(1, screenWidth / tileSize);
            setSpanCount(spanCount);
        }
    }
}
