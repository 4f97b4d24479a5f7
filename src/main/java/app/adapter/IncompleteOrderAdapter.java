/*
 * Lists the names of AddressParts entries, each with a "complete" button. A tap reports the item
 * and its adapter position to an OnOrderClickListener. A divider line separates rows and is hidden
 * on the last one.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.AddressParts;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class IncompleteOrderAdapter extends RecyclerView.Adapter<IncompleteOrderAdapter.IncompleteOrderViewHolder> {

    private Context context;
    // List
    ArrayList<AddressParts> items;
    // Listener
    IncompleteOrderAdapter.OnOrderClickListener listener;

    class IncompleteOrderViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, completeButton;
        View lineView;

        IncompleteOrderViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.oiia_tv_name_product_order);
            completeButton = (TextView) view.findViewById(R.id.oiia_tv_complete_buy);
            lineView = view.findViewById(R.id.oiia_view_line);
            // The listener is attached once per holder. The NO_POSITION check ignores taps while
            // the row is being removed or has not been laid out yet.
            completeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(items.get(position), position);
                    }
                }
            });
            
        }
    }

    /**
     * Keeps the caller's list by reference, so replaceItems and clearItems change the caller's
     * list too.
     */
    public IncompleteOrderAdapter(Context context, ArrayList<AddressParts> items,
                                  IncompleteOrderAdapter.OnOrderClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;

    }


    /**
     * Contents are replaced in place and the list object is kept. If _items is this same list,
     * clear() empties it first and addAll adds nothing, leaving the adapter empty.
     */
    public void replaceItems(ArrayList<AddressParts> _items) {
        this.items.clear();
        items.addAll(_items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(IncompleteOrderAdapter.IncompleteOrderViewHolder holder, int position) {
        AddressParts address = items.get(position);
        holder.nameText.setText(address.getName());
// Only the last row hides its divider. With three items, positions 0 and 1 show it and position 2
// does not. The VISIBLE branch restores it on recycled holders that were once last.
if(position==items.size()-1){
    holder.lineView.setVisibility(View.GONE);
}else {
    holder.lineView.setVisibility(View.VISIBLE);
}
    }

    @Override
    public IncompleteOrderAdapter.IncompleteOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.activity_item_incomplete_order, parent, false);
        IncompleteOrderAdapter.IncompleteOrderViewHolder vh =
                new IncompleteOrderAdapter.IncompleteOrderViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Receives the AddressParts behind the tapped row together with its adapter position.
     */
    public interface OnOrderClickListener {
        void onItemClick(AddressParts item, int position);
    }

    /**
     * Empties the shared list in place and redraws everything.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}
