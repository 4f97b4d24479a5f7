/*
 * Shows the basket records of an order, one card each, with the product image, name, count and
 * price. The image loads with Picasso from the base URL plus the record's relative path. The name
 * can add the option names in parentheses and a highlighted sentence. When a record has a non-zero
 * discount, the original price and unit are struck through and the discounted price is shown
 * beside them. Tapping a card opens the product's info screen for that record's productId.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Order.BasketRecord;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderItemAdapter extends RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder> {

    private Context context;
    // List
    ArrayList<BasketRecord> items;

    // Image URL
    String imageBaseUrl;
    public SettingsStore preferences;
    public String currencyUnit;

    class OrderItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, countText, priceText, priceUnitText, discountPriceText, discountUnitText;
        AppCompatImageView orderImage;

        CardView cardView;

        OrderItemViewHolder(View v) {

            super(v);

            cardView = (CardView) v.findViewById(R.id.dioia_card_view);

            orderImage = (AppCompatImageView) v.findViewById(R.id.dioia_img_order);
            nameText = (TextView) v.findViewById(R.id.dioia_tv_name_order);
            countText = (TextView) v.findViewById(R.id.dioia_tv_count_order);
            discountPriceText = (TextView) v.findViewById(R.id.dioia_tv_discount_price_order);
            discountUnitText = (TextView) v.findViewById(R.id.dioia_tv_discount_monetary_unit);
            priceText = (TextView) v.findViewById(R.id.dioia_tv_price_order);
            priceUnitText = (TextView) v.findViewById(R.id.dioia_tv_price_monetary_unit);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is used both as the list index and as an argument, so it
                    // must be a valid position at tap time.
                    AppUtils.openProductInfo(context, getAdapterPosition(), items.get(getAdapterPosition()).productId, null);
                }
            });
        }
    }

    /**
     * The base URL and currency unit are read once here and reused for every row.
     */
    public OrderItemAdapter(Context context, ArrayList<BasketRecord> items) {
        this.context = context;
        this.items = items;

        // Base URL of images
        imageBaseUrl = AppUtils.getBaseUrl();
        preferences = AppUtils.settingsOrDefault(context, preferences);
        currencyUnit = AppUtils.getCurrencyUnit(preferences);
    }

    /**
     * Appends to the shared list and redraws every row.
     */
    public void addItems(ArrayList<BasketRecord> _items) {
        items.addAll(_items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OrderItemAdapter.OrderItemViewHolder holder, int position) {
        BasketRecord currentItem = items.get(position);

        // fit() scales to the ImageView's measured size and centerCrop fills it. If the load
        // fails, R.drawable.ic_not_load_image is shown.
        Picasso.get().load(imageBaseUrl + currentItem.image)
                .error(R.drawable.ic_not_load_image).fit().centerCrop().into(holder.orderImage);

        // There are four name layouts, from options present or absent times sentence present or
        // absent. Example: name "Tea", options present and sentence "x" gives "Tea (<joined option
        // names>) x", with only "x" highlighted.
        if (AppUtils.isNotEmpty(currentItem.options))
        {
            if (AppUtils.isNotBlank(currentItem.sentence)) {
                final int color = context.getResources().getColor(R.color.color_sentence_item_order);
                String text = new StringBuilder().append(currentItem.name).append(" (").append(AppUtils.joinNames(currentItem.options)).append(") ")
                        .append(currentItem.sentence).toString();

                // The ClickableSpan is used only for its look: onClick is empty, and
                // updateDrawState sets the sentence colour and turns off the default underline.
                AppUtils.highlightSpan(holder.nameText, text, currentItem.sentence, new ClickableSpan() {
                    @Override
                    public void onClick(View view) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                });
            }
            else {
                holder.nameText.setText(new StringBuilder().append(currentItem.name).append(" (")
                        .append(AppUtils.joinNames(currentItem.options)).append(")").toString());
            }
        }
        else
        {
            if(AppUtils.isNotBlank(currentItem.sentence))
            {
                final int color = context.getResources().getColor(R.color.color_sentence_item_order);
                String text = new StringBuilder().append(currentItem.name).append(" ").append(currentItem.sentence).toString();

                AppUtils.highlightSpan(holder.nameText, text, currentItem.sentence, new ClickableSpan() {
                    @Override
                    public void onClick(View view) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                });
            }
            else
                holder.nameText.setText(currentItem.name);
        }

        // The count is shown as a raw number, while prices go through AppUtils.formatPriceString.
        holder.countText.setText(String.valueOf(currentItem.count));
        holder.priceText.setText(AppUtils.formatPriceString(String.valueOf(currentItem.price) , context));
        holder.priceUnitText.setText(currencyUnit);

        if (currentItem.discount != 0) {
            // The strike-through flag is OR-ed onto the current flags, so the existing paint
            // settings are kept.
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceUnitText.setPaintFlags(holder.priceUnitText.getPaintFlags() |
                    Paint.STRIKE_THRU_TEXT_FLAG);

            holder.discountPriceText.setVisibility(View.VISIBLE);
            holder.discountUnitText.setVisibility(View.VISIBLE);
            // The discounted amount comes from AppUtils.discountPrice(discount, price) and is then
            // formatted like the regular price.
            holder.discountPriceText.setText(
                    AppUtils.formatPriceString(String.valueOf(AppUtils.discountPrice(currentItem.discount , currentItem.price) ) , context)
            );
            holder.discountUnitText.setText(currencyUnit);

        }
        else {
            // Resetting to ANTI_ALIAS_FLAG alone removes any strike-through a recycled holder kept
            // from a discounted row. Hiding the discount views does the same for their text.
            holder.priceUnitText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            holder.priceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            holder.discountPriceText.setVisibility(View.GONE);
            holder.discountUnitText.setVisibility(View.GONE);
        }

    }

    @Override
    public OrderItemAdapter.OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.adaptor_item_order_in_details, parent, false);
        OrderItemAdapter.OrderItemViewHolder vh =
                new OrderItemAdapter.OrderItemViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
