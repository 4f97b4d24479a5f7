/*
 * Shows Product3 offers framed by one header row and one footer row, both styled from the offers
 * block of a HomeResponse. Adapter positions are shifted by one: position 0 is the header,
 * positions 1 to items.size() map to items.get(position - 1), and items.size() + 1 is the footer.
 * getItemCount, getItemViewType, onBindViewHolder and the item click handler must all agree on
 * that offset. One holder class serves all three layouts, and views missing from the inflated
 * layout stay null. Offer taps go to the listener with the unshifted list index, while the header
 * button and the footer open OffersActivity directly.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.OffersActivity;
import com.evlerix.imi24.app.model.HomeResponse;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.OfferViewHolder> {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; any value
     * other than header or footer inflates the offer layout.
     */
    private final int TYPE_ITEM = 1;
    private final int TYPE_HEADER = 2;
    private final int TYPE_FOOTER = 3;

    private Context context;
    ArrayList<Product3> items;
    /**
     * Built once from the radius_corner dimension with zero margin, and applied to every offer
     * image.
     */
    RoundedCornersTransformation cornerTransform;
    OnOfferClickListener listener;
    SettingsStore settings;

    /**
     * Joined by plain concatenation with each relative image path, both for the header logo and
     * for each offer.
     */
    private String imageBaseUrl;

    HomeResponse header;
    /**
     * Kept across binds: when txtColor is blank the color from an earlier header bind stays, or 0,
     * which is fully transparent, if none was ever parsed.
     */
    int textColor;
    /**
     * Works the same way for bgColor: when it is blank, the footer tint stays at its last parsed
     * value, or 0.
     */
    int accentColor;

    public interface OnOfferClickListener {
        /**
         * Receives the product and its index in items, already shifted down by one from the
         * adapter position.
         */
        void onOfferClick(Product3 product, int position);
    }

    public OfferListAdapter(Context context, ArrayList<Product3> items, HomeResponse header, OnOfferClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = items;
        this.header = header;
        cornerTransform = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);

        imageBaseUrl = AppUtils.getBaseUrl();

        settings = AppUtils.settingsOrDefault(context, null);

    }

    class OfferViewHolder extends RecyclerView.ViewHolder {

        View itemClickArea;
        View offerCard;
        AppCompatImageView offerImage;
        TextView descriptionText, discountText, priceText, currencyText, discountedPriceText;
        AppCompatImageView brandImage;
        View offersClickArea, seeAllClickArea;
        AppCompatImageView seeAllImage;
        TextView seeAllText, headerText;
        TextView unitText;
        ImageView headerIcon;
        /**
         * Every id is looked up whatever layout was inflated, so views that layout lacks come back
         * null; the null checks below attach only the listeners that the layout has views for.
         */
        OfferViewHolder(View itemView) {
            super(itemView);

            //item type
            itemClickArea = itemView.findViewById(R.id.atao_all_item_click);

            offerCard = itemView.findViewById(R.id.atao_cv_all_item_offer);
            offerImage = (AppCompatImageView) itemView.findViewById(R.id.atao_iv_item_offer);
            descriptionText = (TextView) itemView.findViewById(R.id.atao_tv_description);
            discountText = (TextView) itemView.findViewById(R.id.atao_tv_percentage_discount);

            priceText = (TextView) itemView.findViewById(R.id.atao_tv_price_offer);
            currencyText = (TextView) itemView.findViewById(R.id.atao_tv_monetaryUnit_offer);
            discountedPriceText = (TextView) itemView.findViewById(R.id.atao_tv_price_whit_discount_offer);

            unitText = (TextView) itemView.findViewById(R.id.atao_tv_unit_product);

            //item type header
            brandImage = (AppCompatImageView) itemView.findViewById(R.id.aw_img_view_offers);
            headerText = (TextView) itemView.findViewById(R.id.aw_tv_view_all_offers);
            headerIcon = (ImageView) itemView.findViewById(R.id.aw_img_view_all_offers);
            offersClickArea = itemView.findViewById(R.id.iao_all_item_click);
            //item type footer
            seeAllImage = (AppCompatImageView) itemView.findViewById(R.id.aiao_img_see_all);
            seeAllText = (TextView) itemView.findViewById(R.id.aiao_tv_view_all_offers);
            seeAllClickArea = itemView.findViewById(R.id.asaao_all_item_click);

            if (itemClickArea != null) {
                itemClickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // A holder whose row is removed or not yet laid out reports NO_POSITION;
                        // returning here keeps that value from being used as a list index.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Subtracts one to skip the header: adapter position 3 becomes items index
                        // 2.
                        listener.onOfferClick(items.get(position - 1), position - 1);
                    }
                });
            }
            if (offersClickArea != null) {
                offersClickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The header button and the footer each start the offers screen with extra
                        // "p09" set to false.
                        Intent intent = new Intent(context, OffersActivity.class);
                        intent.putExtra("p09", false);
                        context.startActivity(intent);
                    }
                });
            }
            if (seeAllClickArea != null) {
                seeAllClickArea.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, OffersActivity.class);
                        intent.putExtra("p09", false);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Appends to the constructor's list and redraws all rows; the footer moves to the new last
     * position because its index is computed from items.size().
     */
    public void addItems(ArrayList<Product3> newData) {
        items.addAll(newData);
        notifyDataSetChanged();
    }

    /**
     * After clearing, getItemCount returns 2, so only the header and the footer remain.
     */
    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {

        // Only position 0 reaches this branch, since adapter positions are never negative.
        if (position < 1) {
            //set data into header
            if (AppUtils.isNotBlank(header.getOffers().getTxtColor())) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so a non-blank value must be a valid color string.
                textColor = Color.parseColor(header.getOffers().getTxtColor());
            }
            String imageUrl = imageBaseUrl + header.getOffers().getImg();
            // fit() waits for the target's size, and centerInside scales the logo to fit without
            // cropping; a failed load shows ic_not_load_image.
            Picasso.get().load(imageUrl)
                    .fit()
                    .centerInside()
                    .error(R.drawable.ic_not_load_image)
                    .into(holder.brandImage);
            // The button text and its icon are shown or hidden together, and both take textColor.
            if (AppUtils.isNotBlank(header.getOffers().getBtnText())) {
                holder.headerText.setVisibility(View.VISIBLE);
                holder.headerIcon.setVisibility(View.VISIBLE);
                holder.headerText.setText(header.getOffers().getBtnText());
                holder.headerText.setTextColor(textColor);
                holder.headerIcon.setColorFilter(textColor);
            } else {
                holder.headerText.setVisibility(View.GONE);
                holder.headerIcon.setVisibility(View.GONE);
            }
        } else if (position == items.size() + 1) {
            //set data into footer
            if (AppUtils.isNotBlank(header.getOffers().getBgColor())) {
                accentColor = Color.parseColor(header.getOffers().getBgColor());
            }
            holder.seeAllImage.setColorFilter(accentColor);
            // Tinting with SRC_ATOP keeps the drawable's shape and paints it in accentColor,
            // matching the tinted icon above.
            Drawable unwrappedDrawable = context.getResources().getDrawable(R.drawable.bg_see_all_offers);
            unwrappedDrawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
            holder.seeAllImage.setBackground(unwrappedDrawable);
            // The footer reuses the header's button text.
            holder.seeAllText.setText(header.getOffers().getBtnText());
        } else {
            //set data into items
            Product3 offer = items.get(position - 1);

            // Adds a percent sign after the formatted number: a discount of 15 becomes
            // formatPriceString("15") followed by " %".
            String unitDiscount = AppUtils.formatPriceString(String.valueOf(offer.getDiscount()), context) + " %";

            //create image url
            String imageUrl = imageBaseUrl + offer.getImageUrl();

            // centerCrop fills the frame before cornerTransform rounds the corners; the same
            // fallback image serves as placeholder while loading and on error.
            Picasso.get().load(imageUrl)
                    .fit()
                    .centerCrop()
                    .error(R.drawable.ic_not_load_image)
                    .placeholder(R.drawable.ic_not_load_image)
                    .transform(cornerTransform)
                    .into(holder.offerImage);

            holder.descriptionText.setText(offer.getDescription());
            // With a discount, the original price is struck through and the reduced price from
            // AppUtils.discountPrice is shown beside it. Without one, the percent badge is hidden,
            // the struck price is emptied and the full price goes in the discounted-price slot.
            if (offer.getDiscount() != 0) {
                holder.discountText.setVisibility(View.VISIBLE);
                holder.discountText.setText(unitDiscount);
                holder.priceText.setText(
                        AppUtils.formatPriceString(String.valueOf(offer.getPrice()), context));
                //currency
                holder.currencyText.setText(items.get(position - 1).getCurrency());
                // OR-ing adds the strike-through while keeping the view's other paint flags.
                holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                final String discountPrice = AppUtils.formatPriceString(String.valueOf(AppUtils.discountPrice(offer.getDiscount(), offer.getPrice())), context);
                holder.discountedPriceText.setText(discountPrice);
            } else {
                holder.discountText.setVisibility(View.GONE);
                holder.priceText.setText("");
                holder.discountedPriceText.setText(
                        AppUtils.formatPriceString(String.valueOf(offer.getPrice()), context));
                //currency
                holder.currencyText.setText(items.get(position - 1).getCurrency());
            }
            // The unit is set after either branch, so every offer row shows it.
            holder.unitText.setText(offer.getUnit());
        }


    }

    @Override
    public OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer get their own layouts; every other view type uses the offer card
        // layout.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_image_amazing_offer, parent, false);
            return new OfferViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_see_all_amazing_offer, parent, false);
            return new OfferViewHolder(view);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_amazing_offer, parent, false);
        return new OfferViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Two extra rows, so an empty list still shows the header and the footer.
        return items.size() + 2;//1 header + 1 footer
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, position 0 is the header, 1 to 3 are offers and 4 is the footer.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == items.size() + 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }
}
