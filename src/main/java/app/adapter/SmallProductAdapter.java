/*
 * Shows Product3 items as small cards with a name and an image that Picasso loads from the base
 * URL joined to the item's image path. The image is cropped to fill its view and given rounded
 * corners. The constructor reads several display settings once, from SettingsStore and the default
 * shared preferences. Binding uses only the name, the image URL, the corner transform and the app
 * flavor. Tapping a card calls OnItemClickListener with the image view, the current adapter
 * position and the item at that position. addItems and clearItems change the caller's list in
 * place and then refresh every row.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.AppUtils.CardStyle;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.ui.AppConfig;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import static com.evlerix.imi24.app.utils.AppUtils.FieldType.BTN_MULTI;
import static com.evlerix.imi24.app.utils.AppUtils.FieldType.NUMERIC;
import static com.evlerix.imi24.app.utils.SettingsStore.SettingKey.SETTING;

public class SmallProductAdapter extends RecyclerView.Adapter<SmallProductAdapter.ProductViewHolder> {
    /**
     * Built once from the radius_corner dimension with a margin of 0 and applied to every image
     * load.
     */
    RoundedCornersTransformation cornerTransform;
    /**
     * Called from every card's click handler, so it must be set before any card is tapped.
     */
    OnItemClickListener listener;
    private Context context;
    /**
     * The caller's own list, so clearItems also empties it for the caller.
     */
    ArrayList<Product3> items;
    DecimalFormat priceFormat;
    private String imageBaseUrl;
    String language;
    SettingsStore prefs;

    String imageSizeMode;
    String priceMode;
    String buttonText;
    String defaultSetting = "";
    private float largeImageSize;
    private int itemMargin = 0;
    private int imageWidth;

    public SmallProductAdapter(Context mContext, ArrayList<Product3> items, OnItemClickListener listener) {
        context = mContext;
        this.listener = listener;
        this.items = items;
        // "#.##" prints at most two decimals and drops trailing zeros, so 12.50 becomes "12.5" and
        // 3.0 becomes "3".
        priceFormat = new DecimalFormat("#.##");
        imageBaseUrl = AppUtils.getBaseUrl();
        itemMargin = (int) context.getResources().getDimension(R.dimen.food_item_mines_plus_margin);
        // The int cast truncates the dimension to whole pixels.
        cornerTransform = new RoundedCornersTransformation((int) mContext.getResources().getDimension(R.dimen.radius_corner), 0);
        prefs = AppUtils.settingsOrDefault(mContext, null);

        // Uses the name of NUMERIC when q46 has no stored value.
        priceMode = String.valueOf(prefs.getSetting(SETTING, "q46", NUMERIC.name()));


        // The default label depends on priceMode: the select string when it equals BTN_MULTI's
        // name, otherwise the buy string. A stored q51 value replaces either one.
        buttonText = prefs.getSetting(SETTING, "q51",
                context.getString(priceMode.equals(BTN_MULTI.name()) ? R.string.select : R.string.buy));

        defaultSetting = prefs.getSetting(SETTING, "q00", "");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);

        language = sp.getString("q22", "fa");
        // Uses the name of CardStyle.SMALL_PIC when q55 is unset.
        imageSizeMode = String.valueOf(prefs.getSetting(SETTING, "q55", CardStyle.SMALL_PIC.name()));
        largeImageSize = mContext.getResources().getDimension(R.dimen.fsp_card_view_image_large_item);
        // Uses 125 when no int is stored under "width".
        imageWidth = sp.getInt("width", 125);
    }

    public void addItems(ArrayList<Product3> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }
    /**
     * Empties the same list the caller passed in, not a copy.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_small_product_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {
        Product3 item = items.get(position);
        holder.nameView.setText(item.getName());

        // The flavor only chooses the placeholder and error drawable. AlChemist gets
        // ic_not_load_image and every other flavor gets bg_not_load_image; the rest of the load
        // chain is identical. fit() sizes the request to the target view and centerCrop() fills
        // that view before the corners are rounded.
        if (AppConfig.flavor == AppConfig.Flavor.AlChemist) {
            // The URL is plain string concatenation with no separator added between the base and
            // the item path.
            Picasso.get().load(imageBaseUrl + item.getImageUrl()).fit().error(R.drawable.ic_not_load_image)
                    .placeholder(R.drawable.ic_not_load_image).centerCrop().transform(cornerTransform).into(holder.roundedImageView);
        } else {
            Picasso.get().load(imageBaseUrl + item.getImageUrl()).fit().error(R.drawable.bg_not_load_image)
                    .placeholder(R.drawable.bg_not_load_image).centerCrop().transform(cornerTransform).into(holder.roundedImageView);
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }






    public interface OnItemClickListener {
        void onItemClick(View view, int position, Product3 item);
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        FrameLayout imageView;
        AppCompatImageView roundedImageView;
        TextView nameView;
        FrameLayout allView;

        ProductViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.food_item_image_view);
            nameView = view.findViewById(R.id.food_item_name);
            roundedImageView = view.findViewById(R.id.food_item_rounded_iv_image);
            allView = view.findViewById(R.id.food_item_all_view);


            // Reads the position when the tap happens, not when the row was bound, so the item
            // matches the list as it is at that moment.
            allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes roundedImageView as the view argument, not the clicked container.
                    getAdapter().listener.onItemClick(roundedImageView, getAdapterPosition(), getAdapter().items.get(getAdapterPosition()));
                }
            });

        }


        /**
         * Gives the click handler the enclosing adapter, whose listener and items it reads.
         */
        SmallProductAdapter getAdapter() {
            return SmallProductAdapter.this;
        }

    }


}
