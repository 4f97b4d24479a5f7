/*
 * Lists the newest products with an image, a name, a price in the stored currency and an optional
 * unit badge, and reports add-to-cart taps to a NewestListener supplied by the host. The listener
 * receives the tapped Product and its position; after it returns, the adapter checks whether its
 * list is empty and, if so, also calls onListEmpty. removeItem, clearItems and replaceItems change
 * the same list the caller passed in and send the matching RecyclerView notifications.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Product;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;

public class NewestAdapter extends RecyclerView.Adapter<NewestAdapter.NewestHolder> {

    private Context context;
    ArrayList<Product> items;
    RoundedCornersTransformation cornerTransform;
    private String imageBaseUrl;
    public SettingsStore preferences;
    private String currency;
    NewestListener listener;

    /**
     * Callbacks for the host: onAddToCart for a tap on a row's cart button, onListEmpty when no
     * items remain after that tap.
     */
    public interface NewestListener{
        void onAddToCart(Product item, int position);
        void onListEmpty();
    }

    public NewestAdapter(Context c, ArrayList<Product> items, NewestListener listener){
        this.context = c;
        this.listener = listener;
        this.items = items;
        this.cornerTransform = new RoundedCornersTransformation((int) this.context.getResources().getDimension(R.dimen.radius_corner), 0);
        this.imageBaseUrl = AppUtils.getBaseUrl();
        // this.preferences is still null here, since nothing assigns it before this line, so the
        // call receives null and its result becomes the store read below.
        this.preferences = AppUtils.settingsOrDefault(this.context, this.preferences);
        // The currency label is read once, so a change made to the setting later is not seen by
        // this adapter.
        this.currency = this.preferences.getSetting(SettingsStore.SettingKey.SETTING, "q37", "");
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Notifies only the removed slot so RecyclerView can animate it and shift later rows; position
     * must be a valid index, as ArrayList.remove throws otherwise.
     */
    public void removeItem(int position){
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Clears before adding, so newItems must be a different list from the one held here; passing
     * the same list would leave it empty.
     */
    public void replaceItems(ArrayList<Product> newItems){
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public NewestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_type_item_newest, parent, false);
        return new NewestHolder(view);
    }

    @Override
    public void onBindViewHolder(NewestHolder h, int position) {


        // Each position maps straight to a product; this adapter has no extra trailing row.
        Product p = this.items.get(position);

        String imageURL = this.imageBaseUrl + p.getThumb();
        Picasso.get().load(imageURL)
                .fit()
                .centerCrop()
                .error(R.drawable.ic_not_load_image)
                .placeholder(R.drawable.ic_not_load_image)
                .transform(this.cornerTransform)
                .into(h.image);

        h.titleText.setText(p.getName() + "\n");

        // A non-zero discount shows the price computed by AppUtils.discountPrice from the discount
        // and the base price; a zero discount shows the base price.
        if (p.getDiscount() != 0) {
            h.priceLayout.setVisibility(View.VISIBLE);
            double discountedPrice = AppUtils.discountPrice(p.getDiscount(), p.getPrice());
            h.priceText.setText(AppUtils.formatPriceString(String.valueOf(discountedPrice), this.context) + " " + this.currency);
        } else {
            h.priceText.setText(AppUtils.formatPriceString(String.valueOf(p.getPrice()), this.context) + " " + this.currency);
            // Setting the flags to plain anti-aliasing drops any strike-through or other flag that
            // a recycled view may still carry.
            h.priceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // The unit text sits in a badge whose container is hidden when the unit is blank, so a
        // recycled row does not keep an old badge.
        if (AppUtils.isNotBlank(p.getUnit())) {
            h.unitBackground.setVisibility(View.VISIBLE);
            h.discountText.setText(p.getUnit());
        } else {
            h.unitBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    class NewestHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView discountText;
        TextView titleText;
        TextView priceText;
        TextView unitText;
        FrameLayout itemLayout;
        LinearLayout priceLayout;
        FrameLayout unitBackground;

        NewestHolder(View v) {
            super(v);

            this.image = (ImageView) v.findViewById(R.id.nwita_img_suggestion);
            this.discountText = (TextView) v.findViewById(R.id.nwita_txt_unit);
            this.titleText = (TextView) v.findViewById(R.id.nwita_tv_name);
            this.priceText = (TextView) v.findViewById(R.id.nwita_item_price_with_discount);
            this.unitText = (TextView) v.findViewById(R.id.nwita_btn_add_shopping_cart);
            this.itemLayout = (FrameLayout) v.findViewById(R.id.nwita_all_item_suggestion);
            this.priceLayout = (LinearLayout) v.findViewById(R.id.nwita_ll_price);
            this.unitBackground = (FrameLayout) v.findViewById(R.id.nwita_fl_bg_unit);

            this.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The cart button is the view held in unitText; the tapped row is resolved only when
            // the click happens.
            this.unitText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is no longer tied to an item, for example while
                    // it is being removed, so the tap is ignored.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onAddToCart(items.get(position), position);
                    // Checked after the callback, so if onAddToCart removed the item, that change
                    // counts: removing the only item leaves size 0 and fires onListEmpty.
                    if (items.size() == 0) {
                        listener.onListEmpty();
                    }
                }
            });
        }
    }
}
