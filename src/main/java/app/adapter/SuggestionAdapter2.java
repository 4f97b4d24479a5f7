/*
 * Shows suggested products as cards with an image, a name, a unit badge and a price. When a
 * product has a discount, the card also shows its struck-through original price and the discount
 * percentage. Prices are formatted through AppUtils and followed directly by the currency label,
 * which is read once from the settings at construction. Tapping a card opens the product's detail
 * through AppUtils.openProductInfo with its position and product id.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;

public class SuggestionAdapter2 extends RecyclerView.Adapter<SuggestionAdapter2.SuggestionHolder> {

    private Context context;
    ArrayList<Product3> items;
    RoundedCornersTransformation cornerTransform;
    private String imageBaseUrl;
    public SettingsStore preferences;
    private String currency;

    public SuggestionAdapter2(Context c, ArrayList<Product3> items){
        this.context = c;
        this.items = items;
        this.cornerTransform = new RoundedCornersTransformation((int) this.context.getResources().getDimension(R.dimen.radius_corner), 0);
        this.imageBaseUrl = AppUtils.getBaseUrl();
        // this.preferences is null at this point, since nothing assigns it before this line, so
        // the call receives null and its result becomes the store used for the currency.
        this.preferences = AppUtils.settingsOrDefault(this.context, this.preferences);
        this.currency = this.preferences.getSetting(SettingsStore.SettingKey.SETTING, "q37", "");
    }


    @Override
    public SuggestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.activity_type_item_suggestion, parent, false);
        return new SuggestionHolder(view);
    }

    @Override
    public void onBindViewHolder(SuggestionHolder h, int position) {

        // Each position maps straight to a product; there is no extra trailing row.
        Product3 item = this.items.get(position);

        String imageURL = this.imageBaseUrl + item.getImageUrl();
        Picasso.get().load(imageURL)
                .fit()
                .centerCrop()
                .error(R.drawable.ic_not_load_image)
                .placeholder(R.drawable.ic_not_load_image)
                .transform(this.cornerTransform)
                .into(h.image);

        h.name.setText(item.getName());


        // A zero discount hides the whole discount block; any other value shows it and uses the
        // reduced price from AppUtils.discountPrice as the main price.
        if (item.getDiscount() != 0){

            h.discountLayout.setVisibility(View.VISIBLE);

            // The percent sign is appended after formatting, so a discount of 15 becomes the
            // formatted number followed by %.
            String discountValue = AppUtils.formatPriceString(String.valueOf(item.getDiscount()), this.context) + "%";
            double priceAfterDiscount = AppUtils.discountPrice(item.getDiscount(), item.getPrice());

            // No space separates the number from the currency label here, unlike in NewestAdapter.
            h.oldPrice.setText(AppUtils.formatPriceString(String.valueOf(item.getPrice()), context) + currency);
            // OR-ing adds strike-through while keeping the view's other paint flags, so binding
            // the same view again changes nothing more.
            h.oldPrice.setPaintFlags(h.oldPrice.getPaintFlags() |  Paint.STRIKE_THRU_TEXT_FLAG);
            h.priceText.setText(AppUtils.formatPriceString(String.valueOf(priceAfterDiscount), context) + currency);
            h.discountValue.setText(discountValue);

        } else {

            h.discountLayout.setVisibility(View.GONE);
            h.priceText.setText(AppUtils.formatPriceString(String.valueOf(item.getPrice()), context) + currency);
            // Plain anti-aliasing replaces whatever flags a recycled view carries, which clears
            // any strike-through on the main price.
            h.priceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // The badge container is hidden when the unit is blank, so a recycled card does not show
        // another product's unit.
        if (AppUtils.isNotBlank(item.getUnit())){
            h.unitBackground.setVisibility(View.VISIBLE);
            h.unitText.setText(item.getUnit());
        } else {
            h.unitBackground.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    class SuggestionHolder extends RecyclerView.ViewHolder{

        ImageView image;
        TextView  name;
        TextView oldPrice;
        TextView discountValue;
        TextView priceText;
        LinearLayout discountLayout;
        CardView card;
        FrameLayout itemLayout;
        FrameLayout unitBackground;
        TextView unitText;

        SuggestionHolder(View v){
            super(v);

            this.image = (ImageView) v.findViewById(R.id.atis_img_suggestion);
            this.name = (TextView) v.findViewById(R.id.atis_tv_name);
            this.oldPrice = (TextView) v.findViewById(R.id.atis_item_price_with_out_discount);
            this.discountValue = (TextView) v.findViewById(R.id.atis_value_discount);
            this.priceText = (TextView) v.findViewById(R.id.atis_item_price_with_discount);
            this.discountLayout = (LinearLayout) v.findViewById(R.id.atis_ll_value_discount);
            this.card = (CardView) v.findViewById(R.id.atis_card_view);
            this.itemLayout = (FrameLayout) v.findViewById(R.id.atis_all_item_suggestion);
            this.unitBackground = (FrameLayout) v.findViewById(R.id.atis_fl_bg_unit);
            this.unitText = (TextView) v.findViewById(R.id.atis_txt_unit);

            // Set once per holder rather than on each bind; the product is looked up from the list
            // only when the card is tapped.
            this.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is evaluated at click time, both as the passed position and as
                    // the index used to look up the id.
                    AppUtils.openProductInfo(context, getAdapterPosition(), items.get(getAdapterPosition()).getProductId(), null);
                }
            });
        }
    }
}
