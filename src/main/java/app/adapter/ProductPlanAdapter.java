/*
 * Lists product plans, each showing an image loaded by Picasso from the base URL plus the plan's
 * image path, along with its title. The button on each row opens the product info for that plan
 * through AppUtils.openProductInfo. The constructor also works out a currency unit from the app
 * settings and exposes it in a public field.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.PlanOrderResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class ProductPlanAdapter extends RecyclerView.Adapter<ProductPlanAdapter.ProductPlanViewHolder> {
    private Context context;
    ArrayList<PlanOrderResponse.ProductPlanItem> plans;
    public String appSettingValue;
    String imageBaseUrl;
    public SettingsStore appSettings;

    public ProductPlanAdapter(Context context, ArrayList<PlanOrderResponse.ProductPlanItem> plans) {
        this.context = context;
        this.plans = plans;
        imageBaseUrl = AppUtils.getBaseUrl();
        // appSettings has not been assigned yet, so it is still null when passed in, and the
        // helper's result decides which settings are used.
        appSettings = AppUtils.settingsOrDefault(context, appSettings);
        appSettingValue = AppUtils.getCurrencyUnit(appSettings);
    }

    /**
     * Appends to the current plans instead of replacing them. To replace the list, call clearPlans
     * first.
     */
    public void addPlans(ArrayList<PlanOrderResponse.ProductPlanItem> plans) {
        this.plans.addAll(plans);
        notifyDataSetChanged();
    }

    public void clearPlans() {
        plans.clear();
        notifyDataSetChanged();
    }

    @Override
    public ProductPlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.adaptor_item_product_plan_in_details, parent, false);
        return new ProductPlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductPlanViewHolder holder, int position) {
        PlanOrderResponse.ProductPlanItem plan = plans.get(position);
        String imageUrl = imageBaseUrl + plan.image;
        com.squareup.picasso.Picasso.get().load(imageUrl)
                .error(R.drawable.ic_not_load_image)
                .fit().centerCrop()
                .into(holder.image);
        // String.valueOf turns a null title into the text "null" instead of throwing.
        holder.titleText.setText(String.valueOf(plan.title));
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    class ProductPlanViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView actionButton;
        AppCompatImageView image;

        ProductPlanViewHolder(View itemView) {
            super(itemView);
            image = (AppCompatImageView) itemView.findViewById(R.id.dippia_img_product_plan);
            titleText = (TextView) itemView.findViewById(R.id.dippia_tv_product_plan);
            actionButton = (TextView) itemView.findViewById(R.id.dippia_btn_product_plan);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the clicked row's current index and its plan id. The last argument is
                    // null.
                    AppUtils.openProductInfo(context, getAdapterPosition(), plans.get(getAdapterPosition()).id, null);
                }
            });
        }
    }
}
