/*
 * Shows a list of BptnEntry rows, each with an image loaded by Picasso from the base URL joined to
 * the entry's image path, and its text. The entry whose id equals selectedId has its container
 * hidden. addItems and clearItems change in place the list given to the constructor and then
 * rebind all rows. setSelectedId only stores the id, so hidden rows change on the next bind.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.BptnEntry;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class OrderStatusAdapter extends RecyclerView.Adapter<OrderStatusAdapter.ItemViewHolder>{

    private Context context;
    /**
     * The caller's list itself, so addItems and clearItems also change the caller's list.
     */
    ArrayList<BptnEntry> items;
    String imageBaseUrl;
    int selectedId;

    public OrderStatusAdapter(Context context, ArrayList<BptnEntry> items,int selectedId) {
        this.context = context;
        this.items = items;
        this.selectedId=selectedId;
        // Read once; later base URL changes don't reach existing adapters.
        imageBaseUrl = AppUtils.getBaseUrl();
    }


    public void addItems(ArrayList<BptnEntry> iItems) {
        items.addAll(iItems);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.adaptor_item_status_order_in_details, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        BptnEntry item = items.get(position);

        // Only the container view is hidden; the row is still bound and keeps its item view, and
        // every branch sets visibility because holders are recycled.
        if (item.id == selectedId)
            holder.container.setVisibility(View.GONE);
        else
            holder.container.setVisibility(View.VISIBLE);
        // Plain concatenation with no separator added, so the base URL and image path must join
        // into a valid address on their own.
        String imagePath = imageBaseUrl + item.imagePath;

        // fit() waits until the image view is measured, and the error drawable is shown when
        // loading fails.
        com.squareup.picasso.Picasso
                .get().load(imagePath)
                .error(R.drawable.ic_not_load_image)
                .fit().centerCrop()
                .into(holder.imageView);

        holder.nameView.setText(item.text);
    }

    /**
     * Doesn't notify the adapter, so the hidden row changes only when rows are rebound.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView;
        TextView nameView;
        FrameLayout container;

        ItemViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.diosia_img_process_order_active);
            nameView =itemView.findViewById(R.id.diosia_tv_name_order_active);
            container =itemView.findViewById(R.id.diosia_fl_in_active_process);
        }

    }
}
