/*
 * Lists PlanItem rows showing each plan's name and price, with the price's digits passed through
 * toEnglishDigitsWithText for the language read in the constructor. The holder also looks up
 * count, category and container views, while binding fills only the price and the name.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.PlanItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class PlanOrderAdapter extends RecyclerView.Adapter<PlanOrderAdapter.PlanOrderViewHolder> {

    private Context context;
    private ArrayList<PlanItem> items;

    /**
     * Read once, with default "fa"; a later change to the "q22" preference does not reach an
     * adapter already built.
     */
    String language;

    public PlanOrderAdapter(Context context, ArrayList<PlanItem> items) {
        this.context = context;
        this.items = items;
        language = PreferenceManager.getDefaultSharedPreferences(context).getString("q22", "fa");
    }

    class PlanOrderViewHolder extends RecyclerView.ViewHolder {

        TextView foodCountText;
        TextView priceText;
        TextView foodNameText;
        TextView categoryNameText;
        LinearLayout itemLayout;

        @SuppressLint("RestrictedApi")
        PlanOrderViewHolder(View v) {
            super(v);

            foodCountText = (TextView) v.findViewById(R.id.oia_at_tv_food_count);
            priceText = (TextView) v.findViewById(R.id.oia_at_tv_price);
            foodNameText = (TextView) v.findViewById(R.id.oia_at_food_name);
            categoryNameText = (TextView) v.findViewById(R.id.oia_at_category_name);
            itemLayout = (LinearLayout) v.findViewById(R.id.oia_all_item_product_info);
        }
    }

    /**
     * Appends to the constructor's list and redraws all rows.
     */
    public void addItems(ArrayList<PlanItem> newData) {
        items.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PlanOrderViewHolder holder, int position) {
        PlanItem plan = items.get(position);

        // The price text goes through the digit conversion for the stored language before it is
        // shown.
        holder.priceText.setText(
                AppUtils.toEnglishDigitsWithText(plan.getPrice(),language)
        );
        holder.foodNameText.setText(plan.getName());
    }

    @Override
    public PlanOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // One layout serves every row; attachToRoot is false because RecyclerView adds the row
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_plan_order_info, parent, false);
        return new PlanOrderViewHolder(view);

    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
