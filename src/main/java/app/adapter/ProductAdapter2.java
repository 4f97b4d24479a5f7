/*
 * Turns a shared list of Product3 into product cards showing image, name, price, rating, ready
 * time, description and branch name, plus buy, counter or "chosen" controls. The constructor reads
 * display settings and the counter mode once, and every bind and click handler then depends on
 * them. onBindViewHolder resets and recomputes each row's visibility, because rows are recycled.
 * The view holder's click handlers first drop clicks for rows with no adapter position, then pass
 * the row's own views and position to OnProductActionListener, and re-run AppUtils.applyPrice on
 * that product after plus, minus and select actions.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Card adapter whose selection controls are driven by counterMode, which holds the name of an
 * AppUtils.FieldType constant and is compared by string equality.
 */
public class ProductAdapter2 extends RecyclerView.Adapter<ProductAdapter2.ProductViewHolder> {

    DecimalFormat decimalFormat;
    OnProductActionListener listener;
    /**
     * The caller's list itself, not a copy, so addItems and clearItems change the caller's list
     * too.
     */
    ArrayList<Product3> items;
    private Context context;
    /**
     * When false, the constructor forces counterMode to NONE whatever the setting says.
     */
    boolean countEnabled;
    boolean showBranchName;
    /**
     * Read from setting qp33 with default "true"; a branch name is shown only when this is false
     * and showBranchName is true.
     */
    boolean hideBranchName;
    private String imageBaseUrl;
    RoundedCornersTransformation cornerTransform;
    private int plusMargin = 0;
    String emptyLabel = "";
    /**
     * Holds an enum name such as NUMERIC, NONE, BTN_SEL, CHECKBOX or BTN_MULTI; an unknown name
     * matches none of the bind branches.
     */
    String counterMode;
    String buyLabel;
    SettingsStore settings;
    String language;
    /**
     * Read once here and applied in each view holder's constructor, so a later settings change
     * does not affect rows already created.
     */
    boolean showStarView;

    public ProductAdapter2(Context context, ArrayList<Product3> products, boolean countEnabled,
    boolean showBranchName, OnProductActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.items = products;
        this.countEnabled = countEnabled;
        this.showBranchName = showBranchName;
        decimalFormat = new DecimalFormat("#.##");
        imageBaseUrl = AppUtils.getBaseUrl();
        // The corner radius is read as a dimension and cast to whole pixels, then shared by both
        // image loads in every bind.
        int corners = (int) context.getResources().getDimension(R.dimen.radius_corner);
        cornerTransform = new RoundedCornersTransformation(corners, 0);
        this.plusMargin =
                (int) context.getResources().getDimension(R.dimen.food_item_mines_plus_margin);
        settings = AppUtils.settingsOrDefault(context, null);
        // String.valueOf makes sure counterMode is a String; when the setting q46 is missing, the
        // default is the NUMERIC enum name.
        counterMode = String.valueOf(
                settings.getSetting(SettingsStore.SettingKey.SETTING, "q46", AppUtils.FieldType.NUMERIC.name()));
        // Defaults to the localized "select" text, so the buy button uses this label unless the
        // setting is stored blank.
        buyLabel = settings.getSetting(SettingsStore.SettingKey.SETTING, "q51", context.getString(R.string.select));
        this.emptyLabel = settings.getSetting(SettingsStore.SettingKey.SETTING, "q00", "");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        language = sp.getString("q22", "fa");
        showStarView = AppUtils.toBoolean(settings.getSetting(SettingsStore.SettingKey.SETTING, "qp12", "true"));
        // This runs after the setting is read so that countEnabled == false wins; the rows then
        // show no buy or counter controls.
        if (!countEnabled) {
            this.counterMode = AppUtils.FieldType.NONE.name();
        }
        hideBranchName = AppUtils.toBoolean(settings.getSetting(SettingsStore.SettingKey.SETTING, "qp33", "true"));
    }

    /**
     * Appends to the shared list and redraws every row, since no range notification is sent.
     */
    public void addItems(ArrayList<Product3> products) {
        items.addAll(products);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        Product3 product = items.get(position);

        // The price check runs with no target views before any price field of the product is read
        // below.
        AppUtils.applyPrice(context, product, null, null, AppUtils.PriceCheckType.CheckJustPrice);

        String unitSentence = product.getUnitSentence();
        if (AppUtils.isNotBlank(unitSentence)) {
            holder.unitSentenceText.setVisibility(View.VISIBLE);
            holder.unitSentenceText.setText(unitSentence);
        } else {
            holder.unitSentenceText.setVisibility(View.GONE);
        }

        // A non-blank configured label wins. The NUMERIC/select fallback below is reached only
        // when that label is blank.
        if ((AppUtils.isNotBlank(this.buyLabel))) {
            holder.buyText.setText(buyLabel);
        } else if (counterMode.equals(AppUtils.FieldType.NUMERIC.name())) {
            holder.buyText.setText(context.getString(R.string.buy));
        } else {
            holder.buyText.setText(context.getString(R.string.select));
        }

        // The count is converted to display digits for the saved language, which defaults to "fa".
        holder.counterText.setText(AppUtils.toEnglishDigitsWithText(product.getCount(), language));
        // default
        holder.counterView.setVisibility(View.VISIBLE);
        holder.buyView.setVisibility(View.VISIBLE);
        holder.chosenView.setVisibility(View.VISIBLE);
        // if product not available
        if (product.getAvailability() == AppUtils.AvailabilityType.UnAvailable.getInt()) {
            // This alpha can be overwritten by the selection block below; for example, an
            // unavailable product with count 2 in NUMERIC mode ends at 0.1.
            holder.selectedView.setAlpha(0.0f);
            holder.countPriceLayout.setVisibility(View.GONE);
            holder.timeRateLayout.setVisibility(View.GONE);
            holder.notAvailableView.setVisibility(View.VISIBLE);
        } else {
            holder.countPriceLayout.setVisibility(View.VISIBLE);
            holder.timeRateLayout.setVisibility(View.VISIBLE);
            holder.notAvailableView.setVisibility(View.GONE);
        }

        // Choice of control. A product with options hides every control. Count 0 shows buy unless
        // the mode is NONE. A positive count shows the counter (NUMERIC, BTN_SEL), only the
        // highlight (NONE) or the chosen mark (CHECKBOX, BTN_MULTI). For example, count 3 in
        // BTN_SEL hides buy and shows the counter reading 3 at alpha 0.1.
        if (AppUtils.toBoolean(product.hasOptions())) {
            holder.selectedView.setAlpha(0.0f);
            holder.counterView.setVisibility(View.GONE);
            holder.buyView.setVisibility(View.GONE);
            holder.chosenView.setVisibility(View.GONE);
        } else if (product.getCount() == 0) {
            if (!counterMode.equals(AppUtils.FieldType.NONE.name())) {
                holder.selectedView.setAlpha(0.0f);
                holder.buyView.setVisibility(View.VISIBLE);
                holder.counterView.setVisibility(View.GONE);
                holder.chosenView.setVisibility(View.GONE);
            } else {
                holder.selectedView.setAlpha(0.f);
                holder.buyView.setVisibility(View.GONE);
                holder.counterView.setVisibility(View.GONE);
                holder.chosenView.setVisibility(View.GONE);
            }
        } else if (counterMode.equals(AppUtils.FieldType.NUMERIC.name())
                || (counterMode.equals(AppUtils.FieldType.BTN_SEL.name()))) {
            holder.buyView.setVisibility(View.GONE);
            holder.clickMinusView.setVisibility(View.VISIBLE);
            holder.counterView.setVisibility(View.VISIBLE);
            holder.counterText.setVisibility(View.VISIBLE);
            holder.selectedView.setAlpha(0.1f);
            holder.chosenView.setVisibility(View.GONE);
        } else if (counterMode.equals(AppUtils.FieldType.NONE.name())) {
            holder.counterView.setVisibility(View.GONE);
            holder.buyView.setVisibility(View.GONE);
            holder.selectedView.setAlpha(0.1f);
            holder.chosenView.setVisibility(View.GONE);
        } else if (counterMode.equals(AppUtils.FieldType.CHECKBOX.name())
                || (counterMode.equals(AppUtils.FieldType.BTN_MULTI.name()))) {
            holder.selectedView.setAlpha(0.1f);
            holder.counterView.setVisibility(View.GONE);
            holder.buyView.setVisibility(View.GONE);
            holder.chosenView.setVisibility(View.VISIBLE);
        }

        holder.monetaryUnitText.setText(AppUtils.getCurrencyUnit(settings));
        // With a discount, the original price is shown struck through and the discounted price
        // with its own currency label; without one, only the plain price appears in the discounted
        // slot.
        if (product.getDiscount() != 0) {
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setText(
                    AppUtils.formatPriceString(String.valueOf(product.getPrice()), context));
            holder.priceText.setPaintFlags(
                    holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceText.setTextColor(
                    context.getResources().getColor(R.color.color_discount_price_item_order));

            holder.priceWithDiscount.setVisibility(View.VISIBLE);
            holder.discountMonetaryUnitText.setVisibility(View.VISIBLE);
            holder.discountMonetaryUnitText.setVisibility(View.VISIBLE);
            // AppUtils.discountPrice derives the shown amount from the discount and the original
            // price, and then formatPriceString formats it.
            holder.priceWithDiscount.setText(AppUtils.formatPriceString(
                    String.valueOf(AppUtils.discountPrice(product.getDiscount(),
                            product.getPrice())),
                    context));
            holder.discountMonetaryUnitText.setText(AppUtils.getCurrencyUnit(settings));
            holder.monetaryUnitText.setVisibility(View.GONE);
        } else {
            holder.priceWithDiscount.setVisibility(View.VISIBLE);
            holder.discountMonetaryUnitText.setVisibility(View.VISIBLE);
            holder.discountMonetaryUnitText.setText(AppUtils.getCurrencyUnit(settings));
            holder.priceWithDiscount.setText(
                    AppUtils.formatPriceString(String.valueOf(product.getPrice()), context));
            holder.priceText.setVisibility(View.GONE);
            holder.monetaryUnitText.setVisibility(View.GONE);
            // Resetting the flags clears the strike-through a recycled row may still carry from a
            // discounted product.
            holder.priceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // This hides the struck-through price when it is zero; in the no-discount branch it is
        // already hidden.
        if (product.getPrice() == 0) {
            holder.priceText.setVisibility(View.GONE);
        }

        // The image URL is the configured base URL joined to the product's relative path. The same
        // rounded, center-cropped image goes into the main view and into flyImage, which is handed
        // to the listener on buy, plus and select.
        Picasso.get()
                .load(imageBaseUrl + product.getImageUrl())
                .fit()
                .error(R.drawable.bg_not_load_image)
                .placeholder(R.drawable.bg_not_load_image)
                .centerCrop()
                .transform(cornerTransform)
                .into(holder.imageView);

        Picasso.get()
                .load(imageBaseUrl + product.getImageUrl())
                .fit()
                .error(R.drawable.bg_not_load_image)
                .placeholder(R.drawable.bg_not_load_image)
                .centerCrop()
                .transform(cornerTransform)
                .into(holder.flyImage);

        holder.nameText.setText(product.getName());

        // "#.##" keeps at most two decimals and drops trailing zeros: 4.0 shows "4", 4.5 stays
        // "4.5" and 3.456 becomes "3.46".
        holder.rateText.setText(String.valueOf(AppUtils.toEnglishDigits(decimalFormat.format(product.getRate()))));

        int timeToReady = product.getTimeToReady();

        // A zero ready time hides the row; otherwise the value goes through durationFromSeconds
        // and is formatted into the time_to_ready template.
        if (timeToReady != 0) {
            holder.timeToReadyLayout.setVisibility(View.VISIBLE);
            holder.timeToReadyText.setText(String.format(context.getString(R.string.time_to_ready),
                    AppUtils.formatDuration(context, AppUtils.durationFromSeconds(timeToReady))));
        } else {
            holder.timeToReadyLayout.setVisibility(View.GONE);
        }

        String description = product.getDescription();
        // The description is rendered as HTML, not plain text.
        if (AppUtils.isNotBlank(description)) {
            holder.descriptionText.setVisibility(View.VISIBLE);
            AppUtils.setHtmlTextView(description, holder.descriptionText);
        } else {
            holder.descriptionText.setVisibility(View.GONE);
        }

        if (!hideBranchName && showBranchName) {
            holder.branchNameText.setVisibility(View.VISIBLE);
            holder.branchNameText.setText(product.getBranchName());
        } else {
            holder.branchNameText.setVisibility(View.GONE);
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_type_snap_product_item, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the card's views once and attaches click handlers that forward actions to the
     * adapter's listener.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView, plusImage, minusImage, flyImage;
        LinearLayout countPriceLayout, priceInfoLayout, starView, timeToReadyLayout, timeRateLayout, plusMinusLayout;
        TextView nameText, buyText, rateText, priceText, priceWithDiscount, monetaryUnitText, discountMonetaryUnitText, unitSentenceText, timeToAvailable, counterText, timeToReadyText, descriptionText, branchNameText;
        View clickPlusView, clickMinusView, selectedView;
        FrameLayout allView, counterView, buyView, notAvailableView, chosenView, imageContainer;
        AppCompatImageView imageNotAvailable;

        ProductViewHolder(View itemView) {
            super(itemView);

            timeToAvailable =
                    itemView.findViewById(R.id.food_item_time_to_available);
            priceWithDiscount =
                    itemView.findViewById(R.id.food_item_price_with_discount);

            plusMinusLayout = itemView.findViewById(R.id.food_item_ll_plus_minus);
            minusImage = itemView.findViewById(R.id.food_item_minus_img);
            flyImage = itemView.findViewById(R.id.food_item_rounded_iv_image_for_fly);
            plusImage = itemView.findViewById(R.id.food_item_plus_img);
            selectedView = itemView.findViewById(R.id.food_item_selected);
            clickPlusView = itemView.findViewById(R.id.food_item_click_on_plus);
            clickMinusView = itemView.findViewById(R.id.food_item_click_on_minus);
            imageContainer = itemView.findViewById(R.id.food_item_image_view);
            nameText = itemView.findViewById(R.id.food_item_name);
            buyText = itemView.findViewById(R.id.food_item_tv_buy);
            notAvailableView = itemView.findViewById(R.id.food_item_not_available);
            priceText = itemView.findViewById(R.id.product_item_price);
            rateText = itemView.findViewById(R.id.food_item_rate);
            imageView = itemView.findViewById(R.id.food_item_rounded_iv_image);
            allView = itemView.findViewById(R.id.food_item_all_view);
            counterView = itemView.findViewById(R.id.food_item_counter_view);
            buyView = itemView.findViewById(R.id.food_item_buy_view);
            counterText = itemView.findViewById(R.id.food_item_tv_counter);
            monetaryUnitText = itemView.findViewById(R.id.product_item_monetaryUnit);
            discountMonetaryUnitText = itemView.findViewById(R.id.food_item_monetaryUnit_with_discount);
            unitSentenceText = itemView.findViewById(R.id.food_item_unit_sentence);
            imageNotAvailable = itemView.findViewById(R.id.food_item_image_not_available);
            priceInfoLayout = itemView.findViewById(R.id.ll_info_price_product_item_full_cell);
            starView = itemView.findViewById(R.id.food_item_star_view);
            timeToReadyText = itemView.findViewById(R.id.atsc_item_time_to_ready);
            chosenView = itemView.findViewById(R.id.food_item_chosen_view);
            countPriceLayout = itemView.findViewById(R.id.food_item_ll_all_view_count_price);
            timeRateLayout = itemView.findViewById(R.id.food_item_ll_time_and_rate);
            descriptionText = itemView.findViewById(R.id.atsc_item_description);
            timeToReadyLayout = itemView.findViewById(R.id.food_item_ll_time_to_ready);
            branchNameText = itemView.findViewById(R.id.atsc_item_branch_name);

            // The star view may be absent from the layout, so it is toggled only when found; its
            // visibility is fixed per holder.
            if (starView != null) {
                if (showStarView) {
                    starView.setVisibility(View.VISIBLE);
                } else {
                    starView.setVisibility(View.GONE);
                }
            }

            // Tapping the whole card sends a product with options to onBuyClick whatever the mode.
            // Otherwise NUMERIC goes to onSelectClick and refreshes the price views, NONE opens
            // the item through onItemClick, and every other mode goes to onBuyClick.
            this.allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A row that has been removed or not yet laid out has no position, and
                    // indexing items with it would fail.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (AppUtils.toBoolean(items.get(getAdapterPosition()).hasOptions())) {
                        listener.onBuyClick(selectedView, buyView, chosenView,
                                counterView, getAdapterPosition(), items.get(getAdapterPosition()),
                                flyImage, counterText);
                    } else {
                        if (counterMode.equals(AppUtils.FieldType.NUMERIC.name())) {
                            listener.onSelectClick(selectedView, counterText, plusImage, minusImage,
                                    clickMinusView, getAdapterPosition(), flyImage);
                            AppUtils.applyPrice(context, items.get(getAdapterPosition()), priceText, priceWithDiscount, AppUtils.PriceCheckType.CheckJustPrice);
                        } else if (counterMode.equals(AppUtils.FieldType.NONE.name())) {
                            listener.onItemClick(imageView, getAdapterPosition(),
                                    items.get(getAdapterPosition()));
                        } else {
                            listener.onBuyClick(selectedView, buyView, chosenView,
                                    counterView, getAdapterPosition(), items.get(getAdapterPosition()),
                                    flyImage, counterText);
                        }
                    }
                }
            });

            // In NUMERIC or BTN_SEL mode, the row switches itself to the counter before calling
            // onPlusClick, so the first unit shows without waiting for a rebind; other modes leave
            // the change to onBuyClick.
            this.buyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (counterMode.equals(AppUtils.FieldType.NUMERIC.name())
                            || (counterMode.equals(AppUtils.FieldType.BTN_SEL.name()))) {
                        counterView.setVisibility(View.VISIBLE);
                        buyView.setVisibility(View.GONE);
                        chosenView.setVisibility(View.GONE);
                        outerProductAdapter().listener.onPlusClick(selectedView, counterText,
                                plusImage, minusImage, clickMinusView, getAdapterPosition(), flyImage);
                        AppUtils.applyPrice(context, outerProductAdapter().items.get(getAdapterPosition()), priceText, priceWithDiscount, AppUtils.PriceCheckType.CheckJustPrice);
                    } else {
                        listener.onBuyClick(selectedView, buyView, chosenView,
                                counterView, getAdapterPosition(), outerProductAdapter().items.get(getAdapterPosition()),
                                flyImage, counterText);
                    }
                }
            });

            // After the listener changes the count, applyPrice gets this row's price views so the
            // shown price follows the new count.
            clickPlusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    outerProductAdapter().listener.onPlusClick(selectedView, counterText,
                            plusImage, minusImage, clickMinusView, getAdapterPosition(), flyImage);
                    AppUtils.applyPrice(context, outerProductAdapter().items.get(getAdapterPosition()), priceText, priceWithDiscount, AppUtils.PriceCheckType.CheckJustPrice);
                }
            });

            // The counter and buy views are passed so the listener can switch back to buy when the
            // count drops.
            clickMinusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    outerProductAdapter().listener.onMinusClick(selectedView, counterText,
                            counterView, buyView, getAdapterPosition());
                    AppUtils.applyPrice(context, outerProductAdapter().items.get(getAdapterPosition()), priceText, priceWithDiscount, AppUtils.PriceCheckType.CheckJustPrice);
                }
            });

            // The image view is passed along so the listener can use it for the transition or
            // detail view.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onItemClick(imageView, getAdapterPosition(),
                            outerProductAdapter().items.get(getAdapterPosition()));
                }
            });

            // swallows clicks so they do not reach the views underneath
            notAvailableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Returns the enclosing adapter, used to reach its listener and items from the click
         * handlers.
         */
        ProductAdapter2 outerProductAdapter() {
            return ProductAdapter2.this;
        }
    }

    /**
     * Callbacks get the row's live views as well as its adapter position, so the implementer can
     * update or animate the row directly.
     */
    public interface OnProductActionListener {
        void onItemClick(View view, int position, Product3 product);

        void onSelectClick(View selectedView, TextView counterText, ImageView plusImage,
                           ImageView minusImage, View clickMinusView, int layoutPosition,
                           View flyImage);

        /**
         * Used for products with options and for non-counter modes; it gets every control view so
         * the listener can decide which one to show.
         */
        void onBuyClick(View selectedView, View buyView, View chosenView, View counterView,
                        int layoutPosition, Product3 product, View flyImage, TextView counterText);

        void onPlusClick(View selectedView, TextView counterText, ImageView plusImage,
                         ImageView minusImage, View clickMinusView, int layoutPosition,
                         View flyImage);

        /**
         * Unlike the plus callback, this gets no flyImage, only the views needed to update or
         * revert the row.
         */
        void onMinusClick(View selectedView, TextView counterText, View counterView, View buyView,
                          int layoutPosition);
    }
}
