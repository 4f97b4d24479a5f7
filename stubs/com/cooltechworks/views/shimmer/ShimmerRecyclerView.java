// Stand-in for ShimmerRecyclerView (com.cooltechworks:shimmerrecyclerview): a RecyclerView that shows placeholder rows while loading.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    private Adapter actualAdapter;
    private int demoLayout;
    private final Adapter<ViewHolder> demoAdapter = new Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = demoLayout == 0 ? new View(parent.getContext())
                    : LayoutInflater.from(parent.getContext()).inflate(demoLayout, parent, false);
            return new ViewHolder(row) {};
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // The ten placeholder rows are never bound or animated here, whereas the library draws
            // a moving shimmer over its placeholder rows.
            return 10;
        }
    };

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDemoLayoutReference(int layoutId) {
        demoLayout = layoutId;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        super.setAdapter(adapter);
    }

    public Adapter getActualAdapter() {
        return actualAdapter;
    }

    public void showShimmerAdapter() {
        super.setAdapter(demoAdapter);
    }

    public void hideShimmerAdapter() {
        super.setAdapter(actualAdapter);
    }
}
