/*
 * Shows a list of products as cards in a RecyclerView, choosing the card layout from a card-style
 * setting and the on-card controls from a quantity-mode setting. The constructor reads every
 * setting once, and the chosen style then drives both onCreateViewHolder and onBindViewHolder.
 * Each ProductViewHolder wires its click listeners once, when it is created. Those listeners pass
 * the holder's own views and the product at the current adapter position to a
 * ProductActionListener, then refresh the price views in place. The product list is the caller's
 * own list, and addProducts and clearProducts change it in place.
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
import com.evlerix.imi24.app.utils.AppUtils.AvailabilityType;
import com.evlerix.imi24.app.utils.AppUtils.CardStyle;
import com.evlerix.imi24.app.utils.AppUtils.FieldType;
import com.evlerix.imi24.app.utils.AppUtils.PriceCheckType;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.imi24.app.utils.SettingsStore.SettingKey;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * RecyclerView adapter whose cards all share one layout, because displayMode is fixed when the
 * adapter is built and viewType is never consulted.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so outside changes to it and calls to
     * addProducts or clearProducts change what the holders index into.
     */
    ArrayList<Product3> products;
    /**
     * Built once from the corner-radius dimension and shared by both image loads in
     * onBindViewHolder.
     */
    RoundedCornersTransformation imageTransform;
    ProductActionListener listener;
    private Context context;
    DecimalFormat priceFormat;
    private String imageBaseUrl;
    boolean isEditable;
    SettingsStore settings;
    /**
     * Pixel offset, truncated from a dimension, that pushes the plus icon up and the minus icon
     * down when a NUMERIC card has a non-zero count.
     */
    private int plusMargin = 0;
    /**
     * FieldType and CardStyle enum names kept as strings and compared with equals; language is the
     * code read from preference q22.
     */
    String quantityMode,buyLabel,language,displayMode;
    String label = "";
    /**
     * Dimension in pixels that is subtracted twice from cardWidth to size LARGE_PIC images.
     */
    private float imageSize;
    /**
     * Read from the default shared preferences under "width", falling back to 125 when absent.
     */
    private int cardWidth;
    /**
     * Controls whether each holder shows or hides its star row, when its layout has one.
     */
    boolean showStars;

    /**
     * Reads all settings once, so later changes to them reach only adapters built afterwards; a
     * non-editable adapter is forced into a plain, control-free mode.
     */
    public ProductAdapter(Context c, ArrayList<Product3> p, Boolean isEdit, ProductActionListener l) {
        context = c;
        listener = l;
        products = p;
        isEditable = isEdit;
        // Formats rates to at most two decimals and drops trailing zeros, so 4.0 becomes "4" and
        // 4.567 becomes "4.57".
        priceFormat = new DecimalFormat("#.##");
        imageBaseUrl = AppUtils.getBaseUrl();
        // getDimension returns pixels as a float; the cast drops the fraction.
        plusMargin = (int) c.getResources().getDimension(R.dimen.food_item_mines_plus_margin);
        imageTransform = new RoundedCornersTransformation((int) c.getResources().getDimension(R.dimen.radius_corner), 0);
        settings = AppUtils.settingsOrDefault(context,null);
        quantityMode = String.valueOf(settings.getSetting(SettingsStore.SettingKey.SETTING, "q46", FieldType.NUMERIC.name()));
        // Must run after quantityMode is read: BTN_MULTI defaults the label to the select string,
        // and any other mode defaults it to the buy string, unless setting q51 overrides it.
        buyLabel = settings.getSetting(SettingKey.SETTING,"q51",c.getString(quantityMode.equals(FieldType.BTN_MULTI.name())? R.string.select:R.string.buy));
        label = settings.getSetting(SettingKey.SETTING,"q00","");
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(c);
        // Defaults to "fa"; this value picks the not-available image and is passed to the
        // digit-conversion helpers during binding.
        language = pref.getString("q22", "fa");
        displayMode =String.valueOf(settings.getSetting(SettingKey.SETTING,"q55",CardStyle.SMALL_PIC.name()));
        imageSize = c.getResources().getDimension(R.dimen.fsp_card_view_image_large_item);
        cardWidth = pref.getInt("width",125);
        // Runs after buyLabel has been chosen, so the override changes only the mode. With NONE
        // and SMALL_PIC, binding hides the counter and buy views, and a card tap goes to
        // onItemClick unless the product has options.
        if (!isEdit){quantityMode=FieldType.NONE.name();displayMode = CardStyle.SMALL_PIC.name();}
        // parseBoolean yields true only for "true" in any letter case; every other stored value
        // hides the stars.
        showStars = Boolean.parseBoolean(settings.getSetting(SettingKey.SETTING,"qp12","true"));
    }

    /**
     * Shows the raw discount followed by "%" or hides the badge for a zero discount; the click
     * listeners call it after they recompute the price.
     */
    private void updateDiscount(Product3 product,TextView textView){
        if (product.getDiscount() == 0.0){
            textView.setVisibility(View.GONE);
        }else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(product.getDiscount() + "%");
        }
    }

    /**
     * Appends to the shared list and redraws every row through a full data-set change.
     */
    public void addProducts(ArrayList<Product3> list) {
        products.addAll(list);
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, int position) {
        final Product3 product = products.get(position);

        if (displayMode.equals(CardStyle.FULL_PIC.name())){
            holder.nameText.setText(product.getName());
        }
        else if (!displayMode.equals(CardStyle.FULL_CELL.name())){
            // Runs the shared price check on the product alone, with no target views, before its
            // price is read further down.
            AppUtils.applyPrice(context,product,null,null,PriceCheckType.CheckJustPrice);
            if (AppUtils.isNotBlank(product.getUnitSentence())){
                holder.unitSentence.setVisibility(View.VISIBLE);
                holder.unitSentence.setText(product.getUnitSentence());
            }else {
                holder.unitSentence.setVisibility(View.GONE);
            }
            // "en" and "ar" get their own not-available artwork, and any other language code gets
            // the default image.
            if (language.equals("en")){
                holder.notAvailableImage.setBackground(context.getResources().getDrawable(R.mipmap.not_available_en));
            }else if (language.equals("ar")){
                holder.notAvailableImage.setBackground(context.getResources().getDrawable(R.mipmap.not_available_ar));
            }else {
                holder.notAvailableImage.setBackground(context.getResources().getDrawable(R.mipmap.not_available));
            }
            holder.counterText.setText(AppUtils.toEnglishDigitsWithText(Integer.valueOf(product.getCount()),language));
            // Products with options show no counter or buy control, only the availability overlay;
            // a card tap on them goes to onBuyClick.
            if (AppUtils.toBoolean(product.hasOptions())){
                holder.selectedView.setAlpha(0);
                holder.counterView.setVisibility(View.GONE);
                holder.buyView.setVisibility(View.GONE);
                if (product.getAvailability() != AvailabilityType.UnAvailable.getInt()) {
                    holder.notAvailableView.setVisibility(View.GONE);
                }
                else {
                    holder.notAvailableView.setVisibility(View.VISIBLE);
                }
            }else if (quantityMode.equals(FieldType.NUMERIC.name())){
                holder.buyView.setVisibility(View.GONE);
                // A count of zero shows only the plus control and resets both translations to 0,
                // undoing any offsets a recycled holder may carry.
                if (product.getCount()==0)
                {
                    holder.selectedView.setAlpha(0);
                    holder.minusImage.setVisibility(View.GONE);
                    holder.counterText.setVisibility(View.GONE);
                    holder.minusClickView.setVisibility(View.GONE);
                    holder.minusImage.setTranslationY(0);
                    holder.plusImage.setTranslationY(0);
                    if (product.getAvailability() != AvailabilityType.UnAvailable.getInt()) {
                        holder.notAvailableView.setVisibility(View.GONE);
                        holder.plusClickView.setVisibility(View.VISIBLE);
                        holder.plusImage.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.notAvailableView.setVisibility(View.VISIBLE);
                        holder.plusClickView.setVisibility(View.GONE);
                        holder.plusImage.setVisibility(View.GONE);
                    }
                }else {
                    holder.minusImage.setVisibility(View.VISIBLE);
                    holder.counterText.setVisibility(View.VISIBLE);
                    holder.minusClickView.setVisibility(View.VISIBLE);
                    // A non-zero count tints the selection overlay at alpha 0.1 and spreads the
                    // icons apart; with a margin of 8 px, plus moves to -8 and minus to +8.
                    holder.selectedView.setAlpha(0.1F);
                    holder.plusImage.setTranslationY(-plusMargin);
                    holder.minusImage.setTranslationY(plusMargin);
                    if (product.getAvailability() != AvailabilityType.UnAvailable.getInt()) {
                        holder.notAvailableView.setVisibility(View.GONE);
                        holder.plusImage.setVisibility(View.VISIBLE);
                        holder.plusClickView.setVisibility(View.VISIBLE);
                    }
                    else {
                        holder.notAvailableView.setVisibility(View.VISIBLE);
                        holder.minusImage.setVisibility(View.GONE);
                        holder.counterText.setVisibility(View.GONE);
                        holder.minusClickView.setVisibility(View.GONE);
                        holder.plusImage.setVisibility(View.GONE);
                        holder.plusClickView.setVisibility(View.GONE);
                    }
                }
            }else if (quantityMode.equals(FieldType.CHECKBOX.name()) || quantityMode.equals(FieldType.NONE.name())){
                holder.counterView.setVisibility(View.GONE);
                holder.buyView.setVisibility(View.GONE);
                if (product.getAvailability() != AvailabilityType.UnAvailable.getInt()) {
                    holder.notAvailableView.setVisibility(View.GONE);
                }
                else {
                    holder.notAvailableView.setVisibility(View.VISIBLE);
                }
            }
            else {
                if (product.getCount() == 0)
                {
                    holder.selectedView.setAlpha(0);
                    holder.buyText.setBackgroundResource(R.drawable.bg_buy);
                    holder.buyText.setTextColor(context.getResources().getColor(R.color.btn_buy));
                }else {
                    holder.selectedView.setAlpha(0.1F);
                    holder.buyText.setBackgroundResource(R.drawable.bg_buy_select);
                    holder.buyText.setTextColor(context.getResources().getColor(R.color.white));
                }
                holder.buyText.setText(buyLabel);
                holder.counterView.setVisibility(View.GONE);
                holder.buyView.setVisibility(View.VISIBLE);
                if (product.getAvailability() != AvailabilityType.UnAvailable.getInt()) {
                    holder.notAvailableView.setVisibility(View.GONE);
                    holder.buyText.setVisibility(View.VISIBLE);
                }
                else {
                    holder.notAvailableView.setVisibility(View.VISIBLE);
                    holder.buyText.setVisibility(View.GONE);
                }
            }
            holder.monetaryUnitText.setText(AppUtils.getCurrencyUnit(settings));
        }else {
            if (product.getAvailability() != AvailabilityType.UnAvailable.getInt()) {
                holder.timeToAvailable.setVisibility(View.GONE);
                holder.fullCellPriceLayout.setVisibility(View.VISIBLE);
            }
            else {
                holder.timeToAvailable.setVisibility(View.VISIBLE);
                holder.fullCellPriceLayout.setVisibility(View.GONE);
            }
        }

        // With a discount, priceText shows the original price struck through, and
        // priceWithDiscount shows the result of discountPrice(discount, price). OR-ing the strike
        // flag keeps the view's other paint flags.
        if (product.getDiscount() != 0) {
            String s = AppUtils.formatPriceString(String.valueOf(product.getDiscount()), context) + "%";
            holder.priceText.setText(AppUtils.formatPriceString(String.valueOf(product.getPrice()),context));
            holder.priceText.setVisibility(View.VISIBLE);
            holder.priceText.setPaintFlags(holder.priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceWithDiscount.setVisibility(View.VISIBLE);
            holder.monetaryUnitDiscountText.setVisibility(View.VISIBLE);
            holder.priceWithDiscount.setText(AppUtils.formatPriceString(String.valueOf(AppUtils.discountPrice(product.getDiscount(),product.getPrice())),context));
            holder.monetaryUnitDiscountText.setText(AppUtils.getCurrencyUnit(settings));
            holder.discountText.setVisibility(View.VISIBLE);
            holder.discountText.setText(AppUtils.toEnglishDigitsWithText(s,language));
            // Strikes through the main currency unit as well, leaving the unit beside the
            // discounted price plain; FULL_CELL does not touch it.
            if (!displayMode.equals(CardStyle.FULL_CELL.name())){
                holder.monetaryUnitText.setVisibility(View.VISIBLE);
                holder.monetaryUnitText.setPaintFlags(holder.monetaryUnitText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

        } else {
            // With no discount, FULL_CELL still shows the price in the discounted-price field and
            // hides priceText, so its layout keeps a single price slot.
            if (displayMode.equals(CardStyle.FULL_CELL.name())){
                holder.priceWithDiscount.setVisibility(View.VISIBLE);
                holder.monetaryUnitDiscountText.setVisibility(View.VISIBLE);
                holder.monetaryUnitDiscountText.setText(AppUtils.getCurrencyUnit(settings));
                holder.priceWithDiscount.setText(AppUtils.formatPriceString(String.valueOf(product.getPrice()),context));
                holder.priceText.setVisibility(View.GONE);
            }else {
                holder.priceWithDiscount.setVisibility(View.GONE);
                holder.monetaryUnitDiscountText.setVisibility(View.GONE);
                holder.priceText.setVisibility(View.VISIBLE);
                holder.priceText.setText(AppUtils.formatPriceString(String.valueOf(product.getPrice()),context));
                holder.monetaryUnitText.setVisibility(View.VISIBLE);
                // Replacing all flags with ANTI_ALIAS_FLAG clears a strike-through left by a
                // recycled, discounted binding.
                holder.monetaryUnitText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            }

            holder.discountText.setVisibility(View.GONE);
            // Same reset for priceText, which the discount branch may have struck through earlier.
            holder.priceText.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
        }

        // A zero price hides the price, and outside FULL_CELL also hides the unit, after the steps
        // above may have shown them.
        if (product.getPrice() == 0){
            holder.priceText.setVisibility(View.GONE);
            // The null check allows for layouts without a unit view, since findViewById returns
            // null for an id the layout lacks.
            if (holder.monetaryUnitText != null && !displayMode.equals(CardStyle.FULL_CELL.name())){
                holder.monetaryUnitText.setVisibility(View.GONE);
            }
        }
        // The same URL, base plus the product's relative path, loads into productImage and
        // flyImage; flyImage is the view later handed to onBuyClick, onPlusClick and
        // onSelectClick.
        Picasso.get().load(imageBaseUrl + product.getImageUrl()).fit().error(R.drawable.bg_not_load_image)
                .placeholder(R.drawable.bg_not_load_image).centerCrop().transform(imageTransform).into(holder.productImage);
        Picasso.get().load(imageBaseUrl + product.getImageUrl()).fit().error(R.drawable.bg_not_load_image)
                .placeholder(R.drawable.bg_not_load_image).centerCrop().transform(imageTransform).into(holder.flyImage);
        holder.nameText.setText(product.getName());
        // The rate goes through the "#.##" format first, then through English-digit conversion.
        holder.rateText.setText(String.valueOf(AppUtils.toEnglishDigits(priceFormat.format(product.getRate()))));
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ProductViewHolder holder;
        if (displayMode.equals(CardStyle.SMALL_PIC.name()))
        {
            View v = LayoutInflater.from(context).inflate(R.layout.activity_type_product_item, parent, false);
            holder = new ProductViewHolder(v);

        }else if(displayMode.equals(CardStyle.LARGE_PIC.name()))
        {
            View v = LayoutInflater.from(context).inflate(R.layout.activity_type_large_product_item, parent, false);
            holder = new ProductViewHolder(v);

        }else if(displayMode.equals(CardStyle.FULL_CELL.name()))
        {
            View v = LayoutInflater.from(context).inflate(R.layout.activity_type_full_cell_product_item, parent, false);
            holder = new ProductViewHolder(v);

        }else {
            View v = LayoutInflater.from(context).inflate(R.layout.activity_type_small_product_item, parent, false);
            holder = new ProductViewHolder(v);

        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Caches each card's views. A field stays null when the inflated layout lacks that id, which
     * is why starView and monetaryUnitText are checked before use.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        FrameLayout imageContainer;
        AppCompatImageView productImage,minusImage,flyImage,plusImage,notAvailableImage;
        TextView nameText, priceText, priceWithDiscount, discountText, rateText,monetaryUnitText,
                buyText,counterText,unitSentence,timeToAvailable,monetaryUnitDiscountText;
        FrameLayout allView,notAvailableView,counterView,buyView;
        FrameLayout plusMinusLayout;
        View selectedView,plusClickView,minusClickView;
        LinearLayout starView,fullCellPriceLayout;

        /**
         * Runs once per holder, so the listeners read getAdapterPosition when they fire and not
         * when they are bound; a recycled holder therefore acts on the product it currently shows.
         */
        ProductViewHolder(View itemView) {
            super(itemView);
            timeToAvailable = (TextView) itemView.findViewById(R.id.food_item_time_to_available);
            priceWithDiscount = (TextView) itemView.findViewById(R.id.food_item_price_with_discount);
            plusMinusLayout = (FrameLayout) itemView.findViewById(R.id.food_item_ll_plus_minus);
            minusImage = (AppCompatImageView) itemView.findViewById(R.id.food_item_minus_img);
            flyImage = (AppCompatImageView) itemView.findViewById(R.id.food_item_rounded_iv_image_for_fly);
            plusImage = (AppCompatImageView) itemView.findViewById(R.id.food_item_plus_img);
            selectedView = itemView.findViewById(R.id.food_item_selected);
            plusClickView = itemView.findViewById(R.id.food_item_click_on_plus);
            minusClickView = itemView.findViewById(R.id.food_item_click_on_minus);
            imageContainer = (FrameLayout) itemView.findViewById(R.id.food_item_image_view);
            discountText = (TextView) itemView.findViewById(R.id.food_item_discount_text);
            nameText = (TextView) itemView.findViewById(R.id.food_item_name);
            buyText = (TextView) itemView.findViewById(R.id.food_item_tv_buy);
            notAvailableView = (FrameLayout) itemView.findViewById(R.id.food_item_not_available);
            priceText = (TextView) itemView.findViewById(R.id.product_item_price);
            rateText = (TextView) itemView.findViewById(R.id.food_item_rate);
            productImage = (AppCompatImageView) itemView.findViewById(R.id.food_item_rounded_iv_image);
            allView = (FrameLayout) itemView.findViewById(R.id.food_item_all_view);
            counterView = (FrameLayout) itemView.findViewById(R.id.food_item_counter_view);
            buyView = (FrameLayout) itemView.findViewById(R.id.food_item_buy_view);
            counterText = (TextView) itemView.findViewById(R.id.food_item_tv_counter);
            monetaryUnitText = (TextView) itemView.findViewById(R.id.product_item_monetaryUnit);
            monetaryUnitDiscountText = (TextView) itemView.findViewById(R.id.food_item_monetaryUnit_with_discount);
            unitSentence = (TextView) itemView.findViewById(R.id.food_item_unit_sentence);
            notAvailableImage = (AppCompatImageView) itemView.findViewById(R.id.food_item_image_not_available);
            fullCellPriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_info_price_product_item_full_cell);
            starView = (LinearLayout) itemView.findViewById(R.id.food_item_star_view);
            // Only layouts that include a star row are affected; the others leave starView null.
            if (starView != null){
                if (showStars)
                {
                    starView.setVisibility(View.VISIBLE);
                }else {
                    starView.setVisibility(View.GONE);
                }
            }

            // LARGE_PIC images are made square by casting imageSize to int before doubling it;
            // with cardWidth 125 and imageSize 10.6, each side is 125 - 10*2 = 105.
            if (displayMode.equals(CardStyle.LARGE_PIC.name())){
                imageContainer.getLayoutParams().height = cardWidth-(int) imageSize *2;
                imageContainer.getLayoutParams().width = cardWidth-(int) imageSize *2;
            }
            // The two picture card styles and FULL_CELL wire their own views; other styles hand
            // taps on the whole card to the buy callback.
            if (displayMode.equals(CardStyle.SMALL_PIC.name()) || displayMode.equals(CardStyle.LARGE_PIC.name())){
                // Card taps are routed in this order: products with options go to buy, NUMERIC
                // goes to select, NONE goes to item click, and every other mode, such as CHECKBOX
                // or BTN_MULTI, goes to buy.
                allView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.toBoolean(products.get(getAdapterPosition()).hasOptions())) {
                            listener.onBuyClick(selectedView, buyText
                                    , getAdapterPosition(),
                                    products.get(getAdapterPosition()),flyImage,counterText);
                        }else if (quantityMode.equals(FieldType.NUMERIC.name())){
                            listener.onSelectClick(selectedView, counterText, plusImage,
                                    minusImage, minusClickView, getAdapterPosition(),flyImage);
                            // Price and discount are refreshed after the listener returns, so they
                            // show whatever the listener changed on the product without rebinding
                            // the row.
                            AppUtils.applyPrice(context,products.get(getAdapterPosition()),priceText,priceWithDiscount,PriceCheckType.CheckJustPrice);
                            updateDiscount(products.get(getAdapterPosition()),discountText);
                        }else if (quantityMode.equals(FieldType.NONE.name())){
                            listener.onItemClick(productImage,getAdapterPosition(),products.get(getAdapterPosition()));
                        }else
                        {
                            listener.onBuyClick(selectedView, buyText
                                    , getAdapterPosition(),
                                    products.get(getAdapterPosition()),flyImage,counterText);
                        }
                    }
                });
                // The buy area always calls onBuyClick, whatever the quantity mode.
                buyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onBuyClick(selectedView, buyText
                                , getAdapterPosition(),
                                products.get(getAdapterPosition()),flyImage,counterText);
                    }
                });
                // Plus passes flyImage, and the price views are refreshed afterwards, as in the
                // select path.
                plusClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onPlusClick(selectedView, counterText, plusImage,
                                minusImage, minusClickView, getAdapterPosition(),flyImage);
                        AppUtils.applyPrice(context,products.get(getAdapterPosition()),priceText,priceWithDiscount,PriceCheckType.CheckJustPrice);
                        updateDiscount(products.get(getAdapterPosition()),discountText);
                    }
                });
                // Minus gets no image view, unlike plus, then refreshes the price and discount the
                // same way.
                minusClickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onMinusClick(selectedView, counterText, plusImage,
                                minusImage, minusClickView, getAdapterPosition());
                        AppUtils.applyPrice(context,products.get(getAdapterPosition()),priceText,priceWithDiscount,PriceCheckType.CheckJustPrice);
                        updateDiscount(products.get(getAdapterPosition()),discountText);
                    }
                });

                // An image tap always opens the item, skipping the quantity routing that a card
                // tap goes through.
                productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(productImage,getAdapterPosition(),products.get(getAdapterPosition()));
                    }
                });
                // Swallows taps so the overlay blocks the item underneath
                notAvailableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }else if (displayMode.equals(CardStyle.FULL_CELL.name())){
                // In FULL_CELL, both the image and the whole card lead to onItemClick; this style
                // has no quantity controls to route.
                productImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(productImage,getAdapterPosition(),products.get(getAdapterPosition()));
                    }
                });
                allView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(productImage,getAdapterPosition(),products.get(getAdapterPosition()));
                    }
                });
            } else {
                // Other display modes hand taps on the card to the buy callback
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION means the holder is no longer tied to a row, so the tap is
                        // dropped instead of indexing the list with -1.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        listener.onBuyClick(selectedView, buyText
                                , getAdapterPosition(),
                                products.get(getAdapterPosition()),flyImage,counterText);
                    }
                });
            }
        }
    }

    /**
     * Callbacks receive the holder's own views so the implementer can update the card directly.
     * The adapter sends no change notification after any click.
     */
    public interface ProductActionListener {
        void onBuyClick(View selectView, TextView buyText, int position, Product3 p, View imgView,TextView counterText);

        void onMinusClick(View selectView, TextView counterText, ImageView plusView,
                          ImageView minusView, View minusClickView, int position);

        void onPlusClick(View selectView, TextView counterText, ImageView plusView,
                         ImageView minusView, View minusClickView, int position,View imgView);

        void onSelectClick(View selectView, TextView counterText, ImageView plusView,
                           ImageView minusView, View minusClickView, int position,View imgView);

        void onItemClick(View productImage,int pos, Product3 product);
    }

    /**
     * Empties the caller's list in place and redraws, so the caller's reference becomes empty too.
     */
    public void clearProducts() {
        products.clear();
        this.notifyDataSetChanged();
    }
}
