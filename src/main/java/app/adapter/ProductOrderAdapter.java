/*
 * Lists the ProductItem lines of an order with price, count and an underlined name, using one of
 * two layouts picked by isApproval. In approval mode the category name is also filled and rows get
 * no click listener. Otherwise each row's container opens the product's info screen through
 * AppUtils.openProductInfo. isApproval is fixed at construction, so the layout choice, the click
 * wiring and the binding agree for every holder.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.ProductItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class ProductOrderAdapter extends RecyclerView.Adapter<ProductOrderAdapter.ProductOrderViewHolder> {

    private Context context;
    private ArrayList<ProductItem> items;
    /**
     * Must be non-null: it is unboxed in onCreateViewHolder, in each holder's constructor and on
     * each bind.
     */
    private Boolean isApproval;
    String language;


    public ProductOrderAdapter(Context context, ArrayList<ProductItem> items, Boolean isApproval) {
        this.context = context;
        this.items = items;
        this.isApproval = isApproval;
        // Read once; price and count digits are converted for this language on every bind.
        language = PreferenceManager.getDefaultSharedPreferences(context).getString("q22", "fa");
    }

    class ProductOrderViewHolder extends RecyclerView.ViewHolder {

        TextView foodCountText;
        TextView priceText;
        TextView foodNameText;
        TextView categoryNameText;
        LinearLayout itemLayout;


        @SuppressLint("RestrictedApi")
        ProductOrderViewHolder(View v) {
            super(v);

            foodCountText = (TextView) v.findViewById(R.id.oia_at_tv_food_count);
            priceText = (TextView) v.findViewById(R.id.oia_at_tv_price);
            foodNameText = (TextView) v.findViewById(R.id.oia_at_food_name);
            categoryNameText = (TextView) v.findViewById(R.id.oia_at_category_name);
            itemLayout = (LinearLayout) v.findViewById(R.id.oia_all_item_product_info);

            // Only the non-approval layout gets a listener, and it needs
            // oia_all_item_product_info, since setOnClickListener is called without a null check.
            if (!isApproval){
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition is read at tap time, so the product id comes from the
                        // row the holder is showing then; that position is passed along as well.
                        AppUtils.openProductInfo(context, getAdapterPosition(), items.get(getAdapterPosition()).getProductId(), null);
                    }
                });}



        }
    }

    public void addItems(ArrayList<ProductItem> newData) {
        items.addAll(newData);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProductOrderViewHolder holder, int position) {
        ProductItem plan = items.get(position);

        // Price and count both go through the digit conversion for the stored language.
        holder.priceText.setText(
                AppUtils.toEnglishDigitsWithText(plan.getPrice(),language)
                );
        holder.foodCountText.setText(
                AppUtils.toEnglishDigitsWithText(plan.getCount(),language)
        );
        holder.foodNameText.setText(plan.getName());
        // OR-ing adds the underline while keeping the view's other paint flags.
        holder.foodNameText.setPaintFlags(holder.foodNameText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Only the approval layout shows the category; in the other mode categoryNameText is left
        // untouched.
        if (isApproval) {
            holder.categoryNameText.setText(plan.getCategoryName());

        }


    }

    @Override
    public ProductOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both layouts share one holder class, so each must hold the ids the holder looks up.
        if (isApproval) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_type_product_order_info_approval, parent, false);
            return new ProductOrderViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_type_product_order_info, parent, false);
            return new ProductOrderViewHolder(view);
        }


    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
