/*
 * Lists restaurant tables and tracks one chosen row, cross-fading two indicator views in each row
 * to mark the selection. A tap calls selectPosition, which reports the table to the listener,
 * records its position and capacity, and rebinds every row. A row counts as selected only when
 * both its position and its table's capacity match the recorded values. So after setItems swaps
 * the data, the old position stays highlighted only if the table now there has the same capacity.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.model.RestaurantTable;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class TableSelectAdapter extends RecyclerView.Adapter<TableSelectAdapter.TableViewHolder> {

    private ArrayList<RestaurantTable> tables;
    private Context context;
    private OnTableSelectedListener listener;

    private RoundedCornersTransformation cornerRadiusDecoration;
    private int selectedPosition = -1;
    private int selectedCapacity = -1;
    private OrderInfo currencyFormat;
    private String currencyCode;

    /**
     * Copies the incoming list, whereas the constructor keeps the caller's list as it is. The
     * recorded selection is not cleared here.
     */
    public void setItems(ArrayList<RestaurantTable> data) {
        this.tables = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TableViewHolder holder, int position) {

        final RestaurantTable table = tables.get(position);

        // Example: tapping row 2, whose table has capacity 4, sets selectedPosition to 2 and
        // selectedCapacity to 4. On rebind, row 2 fades selectedIndicator out and
        // selectedIndicator2 in, and every other row does the reverse.
        if ((position == selectedPosition) && (selectedCapacity == table.getCapacity())) {
            holder.selectedIndicator.animate().alpha(0);
            holder.selectedIndicator2.animate().alpha(1);
        } else {
            holder.selectedIndicator.animate().alpha(1);
            holder.selectedIndicator2.animate().alpha(0);
        }
        holder.nameView.setText(table.getName());

        // This view shows the table's description, not its capacity. A blank description hides the
        // view, so no empty line takes up space.
        if (AppUtils.isNotBlank(table.getDescription())) {
            holder.capacityView.setText(table.getDescription());
            holder.capacityView.setVisibility(View.VISIBLE);
        } else {
            holder.capacityView.setVisibility(View.GONE);
        }
    }

    @Override
    public TableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_table_select, parent, false);
        return new TableViewHolder(view);
    }

    public void selectPosition(int position) {
        selectedPosition = position;
        // For -1 only the position is stored: the listener is not called, selectedCapacity keeps
        // its old value and no rows are rebound.
        if (position != -1) {
            listener.onSelected(tables.get(selectedPosition));
            selectedCapacity = tables.get(selectedPosition).getCapacity();
            // Rebind every row so the selection indicators update
            notifyItemRangeChanged(0, tables.size());
        }
    }


    @Override
    public int getItemCount() {
        return tables.size();
    }

    public interface OnTableSelectedListener {
        void onSelected(RestaurantTable restaurantTable);
    }

    public TableSelectAdapter(Context context, OrderInfo currencyFormat, ArrayList<RestaurantTable> tables, OnTableSelectedListener listener) {
        this.context = context;
        this.tables = tables;
        this.listener = listener;
        this.cornerRadiusDecoration = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);
        this.currencyFormat = currencyFormat;
        this.currencyCode = AppUtils.getBaseUrl();
    }

    class TableViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView capacityView;
        View selectedIndicator;
        View selectedIndicator2;
        View cardView;

        @SuppressLint("RestrictedApi")
        TableViewHolder(final View view) {
            super(view);

            nameView = view.findViewById(R.id.atts_name_table);
            capacityView = view.findViewById(R.id.atts_capacity_table);
            cardView = view.findViewById(R.id.atts_card_view);
            selectedIndicator = view.findViewById(R.id.att_ll_selected_position);
            selectedIndicator2 = view.findViewById(R.id.att_ll_selected_position2);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectPosition(getAdapterPosition());
                }
            });

        }
    }
}
