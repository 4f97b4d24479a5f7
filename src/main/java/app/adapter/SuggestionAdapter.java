/*
 * Shows suggested products as cards with a rounded-corner image, a name, a price and an optional
 * unit badge, and forwards add-to-cart taps to SuggestionActionListener by adapter position. The
 * constructor fixes the image base URL, the corner transform and a text suffix read from settings
 * key q37, and every bound row reuses these. insertItem, removeItem and replaceItems change the
 * products list and send the matching RecyclerView notification, so the rows stay in step with the
 * list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    private Context context;
    SuggestionActionListener listener;
    RoundedCornersTransformation cornerTransform;
    ArrayList<Product3> products;
    private String baseUrl;
    private String unitText;
    public SettingsStore preferences;

    public SuggestionAdapter(Context context, ArrayList<Product3> products, SuggestionActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.products = products;
        // The radius is the radius_corner dimension in pixels, truncated to int. The second
        // argument is a margin of zero.
        this.cornerTransform = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);
        baseUrl = AppUtils.getBaseUrl();
        preferences = AppUtils.settingsOrDefault(context, preferences);
        // Read once, so a change to this setting shows only in adapters created afterwards. The
        // empty default leaves just a trailing space after each price.
        unitText = preferences.getSetting(SettingsStore.SettingKey.SETTING, "q37", "");

    }

    /**
     * position must lie between 0 and the list size inclusive, or ArrayList.add throws.
     * notifyItemInserted animates only the one new row.
     */
    public void insertItem(int position, Product3 suggestion) {
        products.add(position, suggestion);
        notifyItemInserted(position);
    }

    /**
     * Swaps the list reference rather than copying it, so later insertItem and removeItem calls
     * change the caller's newSuggestions list.
     */
    public void replaceItems(ArrayList<Product3> newSuggestions) {
        this.products = newSuggestions;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(final SuggestionViewHolder holder, final int position) {
        final Product3 product = products.get(position);

        // The placeholder shows while loading and the error drawable on failure, and both are the
        // same drawable. The corner transform is applied after fit and centerCrop.
        Picasso.get().load(baseUrl + product.getImageUrl()).fit().centerCrop().error(R.drawable.ic_not_load_image).placeholder(R.drawable.ic_not_load_image).transform(cornerTransform).into(holder.imageView);
        holder.nameText.setText(product.getName() + "\n");

        // A nonzero discount shows the price that AppUtils.discountPrice computes from the
        // discount and the list price, while zero shows the list price unchanged. Both prices are
        // formatted the same way, with the unit text appended after a space.
        if (product.getDiscount() != 0) {
            holder.pricePanel.setVisibility(View.VISIBLE);
            double price = AppUtils.discountPrice(product.getDiscount(), product.getPrice());
            holder.priceText.setText(AppUtils.formatPriceString(String.valueOf(price), context) + " " + unitText);
        } else {
            holder.priceText.setText(AppUtils.formatPriceString(String.valueOf(product.getPrice()), context) + " " + unitText);
            // plain anti-aliased text, no strike-through
            holder.priceText.setPaintFlags(1);
        }

        // A blank unit hides the badge with GONE, so it takes up no space in the layout.
        if (AppUtils.isNotBlank(product.getUnit())) {
            holder.unitFrame.setVisibility(View.VISIBLE);
            holder.unitText.setText(product.getUnit());
        } else
            holder.unitFrame.setVisibility(View.GONE);
    }


    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_item_suggestion_shopping_cart, parent, false);
        return new SuggestionViewHolder(view);
    }

    /**
     * position must be a valid index. ArrayList.remove shifts the later items down, and
     * notifyItemRemoved tells the view to shift its rows the same way.
     */
    public void removeItem(int position) {
        products.remove(position);
        notifyItemRemoved(position);
    }


    @Override
    public int getItemCount() {
        return products.size();
    }

    public interface SuggestionActionListener {
        void onAddToCartClick(int position);

    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder {
        TextView addButton, nameText, priceText, unitText;
        ImageView imageView;
        FrameLayout itemFrame, unitFrame;
        LinearLayout pricePanel;


        SuggestionViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ssi_img_suggestion);
            unitText = itemView.findViewById(R.id.ssi_txt_unit);
            nameText = itemView.findViewById(R.id.ssi_tv_name);
            priceText = itemView.findViewById(R.id.ssi_item_price_with_discount);
            addButton = itemView.findViewById(R.id.ssi_btn_add_shopping_cart);
            itemFrame = itemView.findViewById(R.id.ssi_all_item_suggestion);
            pricePanel = itemView.findViewById(R.id.ssi_ll_price);
            unitFrame = itemView.findViewById(R.id.ssi_fl_bg_unit);


            itemFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAddToCartClick(getAdapterPosition());
                }
            });
        }

    }
}
