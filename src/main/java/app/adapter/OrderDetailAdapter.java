/*
 * Shows KeyValue pairs as rows with a title and a detail text, using one layout for every row. The
 * list passed in is kept; addItems appends to it and redraws everything.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.KeyValue;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class OrderDetailAdapter extends RecyclerView.Adapter<OrderDetailAdapter.OrderDetailViewHolder> {

    private Context context;
    private ArrayList<KeyValue> items;

    public OrderDetailAdapter(Context context, ArrayList<KeyValue> items) {
        this.context = context;
        this.items = items;
    }

    class OrderDetailViewHolder extends RecyclerView.ViewHolder {

        TextView detailText;
        TextView titleText;

        @SuppressLint("RestrictedApi")
        OrderDetailViewHolder(View v) {
            super(v);

            detailText = (TextView) v.findViewById(R.id.oip_at_tv_detail);
            titleText = (TextView) v.findViewById(R.id.oip_at_title_detail);
        }
    }

    /**
     * Appends to the constructor's list and notifies a full data change, so every visible row is
     * rebound rather than only the new ones.
     */
    public void addItems(ArrayList<KeyValue> newData) {
        items.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OrderDetailViewHolder holder, int position) {
        // The value goes to the detail view and the name to the title view.
        KeyValue item = items.get(position);
        holder.detailText.setText(item.getValue());
        holder.titleText.setText(String.valueOf(item.getName()));
    }

    @Override
    public OrderDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds each row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_detail_order_info, parent, false);
        return new OrderDetailViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

}
