/*
 * Renders a shopping cart as a RecyclerView: one row per cart product, then a horizontal strip of
 * suggested products, then a panel for a discount code and an order description. Product rows
 * change the count of the Product3 objects in the shared items list in place and report each
 * change to the CartListener, passing along the price and limit views so the host can redraw them.
 * The suggestion and discount holders store their views and the strip adapter in fields of this
 * adapter, so prependSuggestion, updateItemCount and applyDiscountAmount act only after those rows
 * have been created. Settings read once in the constructor decide which counting controls, labels
 * and discount UI each row shows.
 */
package app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.model.Discount;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.Picasso;

import androidx.appcompat.content.res.AppCompatResources;
import touch.TouchListener;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import java.util.ArrayList;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read once in the constructor; when false, the discount holder hides the code entry container
     * unless a discount with a nonzero percent shows it again.
     */
    boolean discountEnabled = false;
    /**
     * Set through setDiscount; when the discount row is created, a non-null discount with a
     * nonzero id shows the applied banner and locks the code input.
     */
    Discount discount;
    /**
     * The caller's list is stored by reference, so count changes made by the row handlers are
     * visible to whoever passed it in.
     */
    ArrayList<Product3> items;
    CartListener listener;
    private Context context;
    /**
     * Supplies the saved discount code, the discount id and the description text shown in the
     * discount row.
     */
    private OrderInfo order;
    String imageBaseUrl;
    RoundedCornersTransformation imageTransform;
    CartDatabase cartDatabase;
    /**
     * When null, getItemCount drops the two trailing rows and only product rows are shown.
     */
    ArrayList<Product3> suggestions;
    /**
     * Created by SuggestionViewHolder, so it stays null until the suggestion row has been created.
     */
    SuggestionAdapter suggestionAdapter;

    RecyclerView suggestionRecycler;
    SettingsStore settings;
    /**
     * Compared against the NUMERIC and NONE field type names in bind; any other value, including
     * the BTN_SEL default, gives the single select/deselect button.
     */
    String selectionMode;
    /**
     * When not blank, replaces the default select text on the buy button.
     */
    String noteText;

    Drawable discountBackground;

    int displayMode = 1;
    String language;
    /**
     * Inserted into the description field's hint.
     */
    String detailsLabel;
    /**
     * Later treated as a boolean that shows or hides the description container.
     */
    int productLimit;

    /**
     * Assigned by DiscountViewHolder and null until that row exists; applyDiscountAmount checks
     * for that.
     */
    TextView discountNameView;
    double discountAmount;
    View discountFrame;

    /**
     * Assigned by SuggestionViewHolder; prependSuggestion uses it directly, so the suggestion row
     * must already exist.
     */
    TextView suggestionTitle;

    /**
     * Every setting used by the rows is read here once, so settings changed after construction are
     * not seen until a new adapter is built.
     */
    public CartAdapter(Context context, ArrayList<Product3> items,ArrayList<Product3> suggestions, OrderInfo order, CartListener listener, SlidingUpPanelLayout slidingUpPanel) {
        this.context = context;
        this.listener = listener;
        this.order = order;
        this.items = items;
        this.suggestions = suggestions;
        imageBaseUrl = AppUtils.getBaseUrl();
        imageTransform = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);
        cartDatabase = new CartDatabase(context);
        settings = AppUtils.settingsOrDefault(context, settings);
        selectionMode = settings.getSetting(SettingsStore.SettingKey.SETTING, "q47", AppUtils.FieldType.BTN_SEL.name());
        noteText = settings.getSetting(SettingsStore.SettingKey.SETTING, "q51", "");
        language = PreferenceManager.getDefaultSharedPreferences(context).getString("q22", "fa");
        discountEnabled = AppUtils.toBoolean(settings.getSetting(SettingsStore.SettingKey.SETTING, "q80", "0"));
        detailsLabel = settings.getSetting(SettingsStore.SettingKey.SETTING, "q23", " ");
        // The stored setting has to be an integer string, because parseInt throws
        // NumberFormatException on anything else.
        productLimit = Integer.parseInt(settings.getSetting(SettingsStore.SettingKey.SETTING, "qp30", " "));
        // The primary color tints the discount banner background, which DiscountViewHolder puts
        // into its image view.
        int color = context.getResources().getColor(R.color.colorPrimary);
        Drawable discountBg = AppCompatResources.getDrawable(context, R.drawable.bg_discount_name_in_basket);
        discountBackground = AppUtils.tintDrawable(discountBg, color);
    }

    @Override
    public int getItemCount() {
        // With both lists present there are two extra rows. For example, 3 items give 5 rows:
        // products at 0 to 2, suggestions at 3 and the discount panel at 4.
        if ((items != null && suggestions != null)) {
            return items.size() + 2;
        } else if (items != null) {
            return items.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types are found by position relative to items.size(): with 3 items, position 4 is type 3
        // (discount), position 3 is type 4 (suggestion) and 0 to 2 are type 2 (product).
        if (position == items.size() + 1) {
            return 3;
        } else if (position == items.size()) {
            return 4;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to its own layout and holder; any type other than 3 or 4 gets a
        // product row.
        if (viewType == 3) {
            View v = LayoutInflater.from(context).inflate(R.layout.activity_type_shopping_cart_discount, parent, false);
            return new DiscountViewHolder(v);
        } else if (viewType == 4) {
            View v = LayoutInflater.from(context).inflate(R.layout.activity_type_shopping_cart_suggestion, parent, false);
            return new SuggestionViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.activity_type_sdhopping_cart_item, parent, false);
            return new ItemViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same position arithmetic as getItemViewType, so each cast matches the holder
        // that onCreateViewHolder built for that position.
        if (position == items.size() + 1) {
            ((DiscountViewHolder) holder).bindState();
        } else if (position == items.size()) {
            ((SuggestionViewHolder) holder).updateTitleVisibility();
        } else {
            ((ItemViewHolder) holder).bind(items.get(position));
        }
    }


    /**
     * Adds up the price of each selected property, giving 0 when the item has none. Two options
     * priced 5000 and 2000 give 7000.
     */
    public double optionsPrice(Product3 item) {
        double options = 0d;
        if (AppUtils.isNotEmpty(item.getProperties())) {
            for (int i = 0; i < item.getProperties().size(); i++) {
                options += item.getProperties().get(i).getPrice();
            }
        }
        return options;
    }


    /**
     * Drops the entry at index position from the suggestion strip, then tells this adapter a row
     * was inserted at newCount. RecyclerView expects items to already hold the new product at that
     * index when it is notified.
     */
    public void updateItemCount(int position, int newCount) {
        suggestionAdapter.removeItem(position);
        notifyItemInserted(newCount);
    }

    /**
     * Forwards the new list to the strip adapter if it exists, then rebinds every row so the
     * suggestion title visibility is recomputed.
     */
    public void setSuggestions(ArrayList<Product3> suggestions) {
        this.suggestions = suggestions;
        if (suggestionAdapter != null) {
            suggestionAdapter.replaceItems(suggestions);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts the product first in the strip, scrolls back to it and shows the title. This needs the
     * suggestion row to exist, since all three fields come from its holder.
     */
    public void prependSuggestion(Product3 product) {
        suggestionAdapter.insertItem(0, product);
        suggestionRecycler.scrollToPosition(0);
        suggestionTitle.setVisibility(View.VISIBLE);
    }

    public void setDiscountAmount(double discAmount) {
        discountAmount = discAmount;
    }

    /**
     * Rebinding runs bindState, which reads only the order. The banner text that depends on this
     * discount is set in the DiscountViewHolder constructor or in applyDiscountAmount.
     */
    public void setDiscount(Discount aDiscount) {
        discount = aDiscount;
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<Product3> cartProducts) {
        items = cartProducts;
        notifyDataSetChanged();
    }

    /**
     * Shows the banner with the discount percent when both the name view and a discount exist.
     * Otherwise it hides the frame if the discount row was created; if neither exists, nothing
     * visible changes.
     */
    public void applyDiscountAmount(double discAmount) {
        discountAmount = discAmount;
        if (discountNameView != null && discount != null) {
            discountFrame.setVisibility(View.VISIBLE);
            String nameDiscountText = String.format(context.getString(R.string.amount_discount_was_applied_for_you_in_basket), String.valueOf(discount.getDiscountPercent()));
            discountNameView.setText(nameDiscountText);
        } else if (discountFrame != null) {
            discountFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Product row: it shows name, price, stock state and counting controls, and updates the
     * Product3 at its adapter position when the user acts.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout countAndDeleteLayout;
        FrameLayout chosenLayout;

        /**
         * Net count change built up during one press on plus or minus and reported on release. A
         * plus press with two repeats reaches 3, then returns to 0.
         */
        int pendingCount = 0;
        TextView nameView;
        View itemView;
        View deleteAllButton;
        LinearLayout descriptionLayout;
        LinearLayout deleteAllUnavailable;
        TextView priceView, discountedPriceView, timeToReadyView, buyView;
        FrameLayout buyLayout;

        AppCompatImageView productImage;

        TextView counterView;
        Button minusButton, plusButton;
        View minusContainer;

        FrameLayout deleteAllLayout;

        TextView unavailableView;

        TextView monetaryUnitView;
        TextView monetaryUnitDiscountView;
        FrameLayout counterLayout;

        TextView minCountView;
        View minCountCard;

        /**
         * Captured before any binding so a recycled row can get its normal price color back after
         * showing a discounted item.
         */
        ColorStateList priceColors;

        ItemViewHolder(View v) {
            super(v);
            priceView = v.findViewById(R.id.atsc_item_price);
            priceColors = priceView.getTextColors();
            discountedPriceView = v.findViewById(R.id.atsc_item_price_with_discount);
            deleteAllButton = v.findViewById(R.id.atsc_btn_delete_all);
            counterView = v.findViewById(R.id.atsc_item_tv_counter);
            nameView = v.findViewById(R.id.atsc_item_name);
            plusButton = v.findViewById(R.id.atsc_item_plus_img);
            minusButton = v.findViewById(R.id.atsc_item_minus_img);
            itemView = v.findViewById(R.id.atsc_item_all_view);
            counterLayout = v.findViewById(R.id.atsc_item_counter_view);
            productImage = v.findViewById(R.id.atsc_img_product);
            minusContainer = v.findViewById(R.id.atsc_ll_minus);
            timeToReadyView = v.findViewById(R.id.atsc_item_time_to_ready);
            deleteAllLayout = v.findViewById(R.id.atsc_fl_delete_all);
            deleteAllUnavailable = v.findViewById(R.id.atsc_btn_delete_all_not_available);

            countAndDeleteLayout = v.findViewById(R.id.atsc_ll_item_count_and_delete);
            chosenLayout = v.findViewById(R.id.food_item_chosen_view);

            unavailableView = v.findViewById(R.id.atsc_tv_is_not_available);

            descriptionLayout = v.findViewById(R.id.atsc_ll_have_description);

            monetaryUnitView = v.findViewById(R.id.atsc_item_monetaryUnit);
            monetaryUnitDiscountView = v.findViewById(R.id.atsc_item_monetaryUnit_with_discount);

            buyView = v.findViewById(R.id.atsc_tv_buy);
            buyLayout = v.findViewById(R.id.atsc_buy_view);
            minCountView = v.findViewById(R.id.atsc_txt_min_count_product);
            minCountCard = v.findViewById(R.id.atsc_card_min_count_product);

            // Hidden at first; bind then sets it per selection mode, and the minus handler shows
            // it when the count reaches zero.
            deleteAllButton.setVisibility(View.GONE);

            // All listeners hang on this check, so a layout without the whole-row view gets no
            // interaction at all.
            if (itemView != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onItemClicked(getAdapterPosition());
                    }
                });

                // An empty listener makes the label clickable, so taps on it are consumed by the
                // label instead of reaching the row's click handler.
                unavailableView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

                // Opens a count entry dialog built from the product's note, max count and stock;
                // the confirm button validates the typed number.
                counterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.IncreaseCountDialog countDialog = new AppUtils.IncreaseCountDialog(
                                context,
                                context.getString(R.string.enter_the_number),
                                context.getString(R.string.count),
                                getOuter().items.get(getAdapterPosition()).getNote(),
                                getOuter().items.get(getAdapterPosition()).getMaxCount(),
                                getOuter().items.get(getAdapterPosition()).getStock()
                        );

                        countDialog.setConfirmListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // Text that cannot be parsed leaves value at 0, which then goes
                                // through the same checks as a typed zero.
                                int value = 0;
                                try {
                                    value = Integer.parseInt(countDialog.countInput.getText().toString().trim());
                                } catch (Exception e) {
                                }
                                // The max count limit applies only when it does not exceed stock.
                                // With max 5 and stock 10, typing 7 shows the max error. With max
                                // 20 and stock 10, typing 15 goes on to the stock check.
                                if (value > getOuter().items.get(getAdapterPosition()).getMaxCount() &&
                                                getOuter().items.get(getAdapterPosition()).getMaxCount() <= getOuter().items.get(getAdapterPosition()).getStock()
                                ) {
                                    countDialog.countInput.setError(String.format(context.getString(R.string.unfortunately_we_are_not_able_to_provide_more), String.valueOf(getOuter().items.get(getAdapterPosition()).getMaxCount())));
                                    countDialog.countInput.selectAll();
                                } else {
                                    // Accepted when stock holds the Unlimited marker or the value
                                    // fits in stock. Here the listener gets the new absolute
                                    // count, while the plus and minus paths pass a change amount.
                                    if (getOuter().items.get(getAdapterPosition()).getStock() == AppUtils.AvailabilityType.Unlimited.getInt() ||
                                            value <= getOuter().items.get(getAdapterPosition()).getStock()) {
                                        ItemViewHolder.this.counterView.setText(String.valueOf(value));
                                        getOuter().items.get(getAdapterPosition()).setCount(value);
                                        listener.onQuantityChanged(getAdapterPosition(), value, priceView, discountedPriceView, minCountCard, minCountView);
                                        countDialog.dialog.dismiss();
                                        countDialog.countInput.selectAll();
                                    } else {
                                        countDialog.countInput.setError(String.format(context.getString(R.string.maximum_number_available_is), String.valueOf(getOuter().items.get(getAdapterPosition()).getStock())));
                                        countDialog.countInput.selectAll();
                                    }
                                }
                            }
                        });

                    }
                });

                buyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The database is opened before the insert or delete and closed after the
                        // listener call, so each tap uses its own open and close.
                        cartDatabase.openWritable();
                        // Toggles between 0 and 1. Selecting inserts the product with the branch
                        // id parsed from settings, and deselecting deletes its cart row.
                        if (getOuter().items.get(getAdapterPosition()).getCount() == 0) {
                            getOuter().items.get(getAdapterPosition()).setCount(1);
                            buyView.setVisibility(View.GONE);
                            chosenLayout.setVisibility(View.VISIBLE);
                            getOuter().cartDatabase.insertCartItem(getOuter().items.get(getAdapterPosition()), Integer.parseInt(AppUtils.getBranchId(settings)), null);
                        } else {
                            getOuter().items.get(getAdapterPosition()).setCount(0);
                            buyView.setVisibility(View.VISIBLE);
                            chosenLayout.setVisibility(View.GONE);
                            getOuter().cartDatabase.deleteCartItem(getOuter().items.get(getAdapterPosition()));
                        }

                        // Reports pendingCount, which only the plus and minus handlers change, not
                        // the amount toggled here.
                        listener.onQuantityChanged(getAdapterPosition(), pendingCount, priceView, discountedPriceView, minCountCard, minCountView);
                        cartDatabase.close();
                    }
                });
                // Each press and each auto-repeat adds 1 to the model count and the shown count.
                // Only the release tells the listener, once, with the total.
                plusButton.setOnTouchListener(new TouchListener() {
                    @Override
                    public void onPressed(View v) {
                        // Pressing plus means the count is above zero, so minus comes back and
                        // delete-all hides.
                        minCountCard.setVisibility(View.GONE);
                        minusContainer.setVisibility(View.VISIBLE);
                        deleteAllButton.setVisibility(View.GONE);
                        getOuter().items.get(getAdapterPosition()).setCount(getOuter().items.get(getAdapterPosition()).getCount() + 1);
                        counterView.setText(AppUtils.toEnglishDigitsWithText(getOuter().items.get(getAdapterPosition()).getCount(), language));
                        pendingCount++;
                    }

                    @Override
                    public void onRepeat(View v) {
                        minCountCard.setVisibility(View.GONE);
                        getOuter().items.get(getAdapterPosition()).setCount(getOuter().items.get(getAdapterPosition()).getCount() + 1);
                        counterView.setText(AppUtils.toEnglishDigitsWithText(getOuter().items.get(getAdapterPosition()).getCount(), language));
                        pendingCount++;
                    }

                    @Override
                    public void onReleased(View v) {
                        minCountCard.setVisibility(View.GONE);
                        // Plus always reports on release and then clears the total for the next
                        // press.
                        listener.onQuantityChanged(getAdapterPosition(), pendingCount, priceView, discountedPriceView, minCountCard, minCountView);
                        pendingCount = 0;
                    }
                });
                // These three delete controls share one body. A position of -1
                // (RecyclerView.NO_POSITION), as when the row is being removed, is ignored.
                deleteAllButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int position = getAdapterPosition();
                        if (position >= 0) {
                            items.get(position).setCount(0);
                            counterView.setText(AppUtils.toEnglishDigitsWithText(getOuter().items.get(position).getCount(), language));
                            listener.onItemRemoved(position);
                            // RecyclerView needs the entry gone from items when notifyItemRemoved
                            // runs. This handler only zeroes the count, so removing it from the
                            // list has to happen in onItemRemoved.
                            CartAdapter.this.notifyItemRemoved(position);
                        }
                    }
                });
                deleteAllLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = getAdapterPosition();
                        if (position >= 0) {
                            items.get(position).setCount(0);
                            counterView.setText(AppUtils.toEnglishDigitsWithText(getOuter().items.get(position).getCount(), language));
                            listener.onItemRemoved(position);
                            CartAdapter.this.notifyItemRemoved(position);
                        }
                    }
                });
                deleteAllUnavailable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final int position = getAdapterPosition();
                        if (position >= 0) {
                            items.get(position).setCount(0);
                            counterView.setText(AppUtils.toEnglishDigitsWithText(getOuter().items.get(position).getCount(), language));
                            listener.onItemRemoved(position);
                            CartAdapter.this.notifyItemRemoved(position);
                        }
                    }
                });

                // Counts go down only while above zero. When a press reaches zero, the minus
                // control is swapped for delete-all; repeats change the count but not that swap.
                minusButton.setOnTouchListener(new TouchListener() {
                    @Override
                    public void onPressed(View v) {
                        minCountCard.setVisibility(View.GONE);
                        if (getOuter().items.get(getAdapterPosition()).getCount() > 0) {
                            getOuter().items.get(getAdapterPosition()).setCount(getOuter().items.get(getAdapterPosition()).getCount() - 1);
                            counterView.setText(AppUtils.toEnglishDigitsWithText(getOuter().items.get(getAdapterPosition()).getCount(), language));
                            // From count 2, a press plus one repeat gives count 0 and pendingCount
                            // -2, which is reported on release.
                            pendingCount--;
                            if (getOuter().items.get(getAdapterPosition()).getCount() == 0) {
                                minusContainer.setVisibility(View.GONE);
                                deleteAllButton.setVisibility(View.VISIBLE);
                            } else {
                                deleteAllButton.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onRepeat(View v) {
                        minCountCard.setVisibility(View.GONE);
                        if (getOuter().items.get(getAdapterPosition()).getCount() > 0) {
                            getOuter().items.get(getAdapterPosition()).setCount(getOuter().items.get(getAdapterPosition()).getCount() - 1);
                            counterView.setText(AppUtils.toEnglishDigitsWithText(getOuter().items.get(getAdapterPosition()).getCount(), language));
                            pendingCount--;
                        }
                    }

                    @Override
                    public void onReleased(View v) {
                        minCountCard.setVisibility(View.GONE);
                        // Unlike plus, minus skips the callback when nothing changed, such as a
                        // press at count 0.
                        if (pendingCount != 0) {
                            listener.onQuantityChanged(getAdapterPosition(), pendingCount, priceView, discountedPriceView, minCountCard, minCountView);
                            pendingCount = 0;
                        }
                    }
                });

            }
        }

        /**
         * Decides visibility and text for every sub-view on each bind, because recycled holders
         * keep whatever the previous product left in them.
         */
        public void bind(Product3 item) {
            if (CartAdapter.this.items.get(getAdapterPosition()).getCount() == 0) {
                minusContainer.setVisibility(View.GONE);
            } else {
                minusContainer.setVisibility(View.VISIBLE);
            }

            if (AppUtils.isNotBlank(CartAdapter.this.noteText)) {
                buyView.setText(CartAdapter.this.noteText);
            } else
                buyView.setText(context.getString(R.string.select));

            // An inactive, unavailable or flagged-unavailable product is checked before stock, so
            // it gets the generic inactive text and only the delete control.
            if (!AppUtils.toBoolean(item.getActive()) || !AppUtils.toBoolean(item.getAvailable()) || AppUtils.toBoolean(item.getUnavailable())) {
                unavailableView.setVisibility(View.VISIBLE);
                deleteAllUnavailable.setVisibility(View.VISIBLE);
                countAndDeleteLayout.setVisibility(View.GONE);
                unavailableView.setText(context.getString(R.string.inactive));
            } else {
                // A stock equal to the UnAvailable marker shows the product-specific out-of-stock
                // message instead of the counting controls.
                if (item.getStock() == AppUtils.AvailabilityType.UnAvailable.getInt()) {
                    deleteAllUnavailable.setVisibility(View.VISIBLE);
                    unavailableView.setVisibility(View.VISIBLE);
                    countAndDeleteLayout.setVisibility(View.GONE);
                    unavailableView.setText(String.format(context.getString(R.string.product_not_available), item.getName()));
                } else {
                    deleteAllUnavailable.setVisibility(View.GONE);
                    unavailableView.setVisibility(View.GONE);
                    countAndDeleteLayout.setVisibility(View.VISIBLE);
                }
            }

            // NUMERIC shows the plus/minus counter, NONE shows only delete-all, and any other mode
            // shows the select button with its chosen state tied to whether the count is zero.
            if (CartAdapter.this.selectionMode.equals(AppUtils.FieldType.NUMERIC.name())) {
                counterLayout.setVisibility(View.VISIBLE);
                buyLayout.setVisibility(View.GONE);
                deleteAllButton.setVisibility(View.GONE);
            } else if (CartAdapter.this.selectionMode.equals(AppUtils.FieldType.NONE.name())) {
                counterLayout.setVisibility(View.GONE);
                buyLayout.setVisibility(View.GONE);
                deleteAllButton.setVisibility(View.VISIBLE);
            } else {
                counterLayout.setVisibility(View.GONE);
                buyView.setVisibility(item.getCount() == 0 ? View.VISIBLE : View.GONE);
                buyLayout.setVisibility(View.VISIBLE);
                chosenLayout.setVisibility(item.getCount() == 0 ? View.GONE : View.VISIBLE);
                deleteAllButton.setVisibility(View.VISIBLE);
            }


            // The time to ready is held in seconds; zero hides the line.
            if (item.getTimeToReady() != 0) {
                timeToReadyView.setVisibility(View.VISIBLE);
                timeToReadyView.setText(String.format(context.getString(R.string.time_to_ready), AppUtils.formatDuration(context, AppUtils.durationFromSeconds(item.getTimeToReady()))));
            } else
                timeToReadyView.setVisibility(View.GONE);


            monetaryUnitView.setText(AppUtils.getCurrencyUnit(settings));

            // The shown unit price includes options: a base of 30000 with options worth 7000 shows
            // 37000.
            priceView.setText(AppUtils.formatPriceString(String.valueOf(item.getPrice() + CartAdapter.this.optionsPrice(item)), context));
            counterView.setText(AppUtils.toEnglishDigitsWithText(item.getCount(), language));

            double priceAmountIfFoodHaveOptions = CartAdapter.this.optionsPrice(item);


            if (AppUtils.isNotEmpty(item.getProperties())) {
                // اگر غذا دارای ایتم های انتخابی باشد
                if (AppUtils.isNotBlank(item.getNote())) {
                    final int color = context.getResources().getColor(R.color.color_sentence_item_order);
                    String note = item.getName() + "(" + AppUtils.joinGroupIds(item.getProperties()) + ") " + item.getNote();
                    // The span exists only to color the note inside the name and drop the
                    // underline; its click does nothing.
                    AppUtils.highlightSpan(nameView, note, item.getNote(), new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {// override updateDrawState
                            super.updateDrawState(ds);
                            ds.setColor(color);
                            ds.setUnderlineText(false);
                        }

                        @Override
                        public void onClick(View widget) {
                        }
                    });
                } else {// اگر غذا دارای ایتم های انتخابی باشد اما فاقد نوت باشد
                    nameView.setText(item.getName() + "(" + AppUtils.joinGroupIds(item.getProperties()) + ")");
                }
            } else if (AppUtils.isNotBlank(item.getNote())) {
                // اگر غذا دارای ایتم های انتخابی نباشد
                final int color = context.getResources().getColor(R.color.color_sentence_item_order);
                String note = item.getName() + " " + item.getNote();
                AppUtils.highlightSpan(nameView, note, item.getNote(), new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {// override updateDrawState
                        super.updateDrawState(ds);
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }

                    @Override
                    public void onClick(View widget) {

                    }
                });
            } else {// اگر غذا دارای ایتم های انتخابی نباشد و فاقد نوت باشد
                nameView.setText(item.getName());
            }


            // Called before the discount block, so for a discounted item the discounted price text
            // set below replaces anything the listener wrote into that view.
            listener.onPriceUpdated(item, priceView, discountedPriceView);

            if (item.getDiscount() != 0) {

                monetaryUnitView.setVisibility(View.GONE);
                priceView.setPaintFlags(priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                priceView.setTextColor(context.getResources().getColor(R.color.asc_item_discount_text_color));
                discountedPriceView.setVisibility(View.VISIBLE);
                monetaryUnitDiscountView.setVisibility(View.VISIBLE);
                // The discount is applied to base price plus options, matching the struck-through
                // price shown above it.
                double priceValueWithDiscount = AppUtils.discountPrice(item.getDiscount(), (item.getPrice() + priceAmountIfFoodHaveOptions));
                discountedPriceView.setText(AppUtils.formatPriceString(String.valueOf(priceValueWithDiscount), context));
                monetaryUnitDiscountView.setText(AppUtils.getCurrencyUnit(settings));
            } else {

                monetaryUnitView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.VISIBLE);
                priceView.setTextColor(priceColors);
                // Setting plain anti-alias flags clears a strike-through left on a recycled row by
                // a discounted product.
                monetaryUnitView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                priceView.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
                discountedPriceView.setVisibility(View.GONE);
                monetaryUnitDiscountView.setVisibility(View.GONE);

            }
            // A zero base price hides the original price and its unit even if the discount branch
            // has just set them up.
            if (item.getPrice() == 0) {
                priceView.setVisibility(View.GONE);
                monetaryUnitView.setVisibility(View.GONE);
            }

            if (CartAdapter.this.selectionMode.equals(AppUtils.FieldType.NUMERIC.name())) {

                // The minimum check comes before the capacity check. With min 3 and count 1 the
                // minimum message shows and capacity is not checked.
                if (item.getMinCount() != 0 && item.getMinCount() > item.getCount()) {//Minimum number check

                    minCountCard.setVisibility(View.VISIBLE);
                    minCountView.setText(String.format(context.getString(R.string.minimum_number_is), String.valueOf(item.getMinCount())));
                } else
                    // Maximum number check
                    if (AppUtils.validateCapacity(context, item.getMaxCount(), item.getStock(), item.getCount()).limitReached) {

                    minCountCard.setVisibility(View.VISIBLE);
                    minCountView.setText(AppUtils.validateCapacity(context, item.getMaxCount(), item.getStock(), item.getCount()).message);

                } else
                    minCountCard.setVisibility(View.GONE);

            } else
                minCountCard.setVisibility(View.GONE);

            // Loads the product image from the base URL plus the item path, with the same fallback
            // drawable for loading and for errors, cropped to the view and with rounded corners.
            Picasso.get()
                    .load(imageBaseUrl + item.getImageUrl())
                    .fit()
                    .centerCrop()
                    .error(R.drawable.ic_not_load_image)
                    .placeholder(R.drawable.ic_not_load_image)
                    .transform(imageTransform)
                    .into(productImage);

        }

        final CartAdapter getOuter() {
            return CartAdapter.this;
        }
    }

    /**
     * Discount and description panel. Its constructor sets the full discount state and assigns the
     * adapter's discountFrame and discountNameView; bindState refreshes only the parts that depend
     * on the order.
     */
    class DiscountViewHolder extends RecyclerView.ViewHolder {
        TextView discountCodeView;
        View discountCodeContainer;
        MaterialEditText discountCodeInput;
        MaterialEditText descriptionInput;
        View descriptionContainer;
        ProgressBar discountProgress;
        AppCompatImageView discountCheck;
        ImageView discountBackgroundView;

        View discountItemView;


        DiscountViewHolder(View v) {
            super(v);

            discountFrame = v.findViewById(R.id.atsc_frame_discount_name);
            discountNameView = v.findViewById(R.id.atsc_tv_discount_name);
            discountBackgroundView = v.findViewById(R.id.atsc_iv_background_discount_name);
            discountCheck = v.findViewById(R.id.atsc_aciv_reg_ok_checked_discount);
            discountProgress = v.findViewById(R.id.atsc_pb_reg_progress_check_discount);

            discountCodeView = v.findViewById(R.id.atsc_tv_reg_discount_code);
            discountCodeContainer = v.findViewById(R.id.atsc_ll_reg_have_discount_code);
            discountCodeInput = v.findViewById(R.id.atsc_met_have_discount_code);
            descriptionInput = v.findViewById(R.id.atsc_met_have_description);// note
            descriptionContainer = v.findViewById(R.id.atsc_ll_have_description);

            discountItemView = v.findViewById(R.id.atscd_item_all_view);

            // White text sits on the tinted banner background from the constructor.
            discountNameView.setTextColor(context.getResources().getColor(R.color.white));


            if (discountEnabled) {
                discountCodeContainer.setVisibility(View.VISIBLE);
                discountBackgroundView.setImageDrawable(discountBackground);
                // Scale works as a show/hide switch for the apply button, progress and check: 0
                // hides without freeing layout space, and the apply click reads the check's scale
                // to know whether a discount is active.
                discountCodeView.setScaleX(1);
                discountCodeView.setScaleY(1);


                // An existing discount with an id locks in its code, shows the check and hides the
                // apply button and progress.
                if (discount != null && discount.getDiscountId() != 0) {
                    discountFrame.setVisibility(View.VISIBLE);
                    String nameDiscountText = String.format(context.getString(R.string.amount_discount_was_applied_for_you_in_basket), String.valueOf(discount.getDiscountPercent()));
                    discountNameView.setText(nameDiscountText);
                    discountCodeInput.setText(discount.getDiscountCode());
                    discountCodeInput.setEnabled(false);
                    discountProgress.setScaleX(0);
                    discountProgress.setScaleY(0);
                    discountProgress.setVisibility(View.GONE);
                    discountCheck.setScaleX(1);
                    discountCheck.setScaleY(1);
                    discountCodeView.setScaleX(0);
                    discountCodeView.setScaleY(0);
                } else {
                    discountFrame.setVisibility(View.GONE);
                    discountProgress.setScaleX(0);
                    discountProgress.setScaleY(0);
                    discountProgress.setVisibility(View.GONE);
                    discountCheck.setScaleX(0);
                    discountCheck.setScaleY(0);
                    discountCodeView.setScaleX(1);
                    discountCodeView.setScaleY(1);
                }

                // Runs after the discount branch, so a non-empty code saved on the order replaces
                // the code taken from the discount.
                if (order.getDiscountCode() != null && !order.getDiscountCode().equals(""))
                    discountCodeInput.setText(order.getDiscountCode());
                // A nonzero order discount id resets to the apply state here. bindState, which
                // RecyclerView runs after creation, shows the check for the same condition, so the
                // bound row ends with the check visible.
                if (order.getDiscountId() != 0) {
                    discountProgress.setScaleX(0);
                    discountProgress.setScaleY(0);
                    discountProgress.setVisibility(View.GONE);
                    discountCheck.setScaleX(0);
                    discountCheck.setScaleY(0);
                    discountCodeView.setScaleX(1);
                    discountCodeView.setScaleY(1);
                }
            } else {
                discountCodeContainer.setVisibility(View.GONE);
            }

            // Comes after the discountEnabled branch, so a discount's percent alone decides
            // whether the code container shows.
            if (discount != null) {
                if (discount.getDiscountPercent() != 0) {
                    discountCodeContainer.setVisibility(View.VISIBLE);
                } else {
                    discountCodeContainer.setVisibility(View.GONE);
                }
            }

            descriptionInput.setHint(String.format(context.getString(R.string.more_details_for), detailsLabel));
            if (AppUtils.isNotBlank(order.getDescription()))
                descriptionInput.setText(order.getDescription());


            // Added after the constructor's prefill, so that setText does not fire it, while the
            // setText in bindState does.
            descriptionInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Sends the full current text on every edit, not only the changed part.
                    listener.onNoteChanged(s.toString());
                }
            });


            discountCodeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Apply works only while the check is not at full scale, that is, while no
                    // discount is shown as applied. The listener gets the views it needs to show
                    // progress and the result.
                    if (discountCheck.getScaleX() != 1)
                        listener.onDiscountApply(discountCodeView, discountCodeInput, discountProgress, discountCheck);
                }
            });


        }


        final CartAdapter getOuter() {
            return CartAdapter.this;
        }

        /**
         * Runs on each bind; it restores the order's description and the applied-check state and
         * sets the description container visibility.
         */
        public void bindState() {


            if (AppUtils.isNotBlank(order.getDescription()))
                descriptionInput.setText(order.getDescription());

            if (order.getDiscountId() != 0) {
                discountProgress.setScaleX(0);
                discountProgress.setScaleY(0);
                discountProgress.setVisibility(View.GONE);
                discountCheck.setScaleX(1);
                discountCheck.setScaleY(1);
                discountCodeView.setScaleX(0);
                discountCodeView.setScaleY(0);
            }

            // A productLimit that counts as true shows the description field; otherwise it stays
            // hidden.
            if (AppUtils.toBoolean(productLimit))
                descriptionContainer.setVisibility(View.VISIBLE);
            else
                descriptionContainer.setVisibility(View.GONE);
        }


    }

    /**
     * Builds the horizontal suggestion strip and stores its recycler, title and adapter in the
     * outer fields, so a newly created holder replaces what an earlier one stored.
     */
    class SuggestionViewHolder extends RecyclerView.ViewHolder {
        SuggestionViewHolder(View v) {
            super(v);

            suggestionRecycler = v.findViewById(R.id.asc_shimmer_recycler_view_suggestion);
            suggestionTitle = v.findViewById(R.id.asc_txt_title_suggestion);

            suggestionAdapter = new SuggestionAdapter(context,
                    suggestions,
                    new SuggestionAdapter.SuggestionActionListener() {
                        @Override
                        public void onAddToCartClick(int position) {
                            // The product is read before the listener runs, and the title check
                            // comes after it, so any change the listener makes to suggestions
                            // shows in the title.
                            Product3 item = suggestions.get(position);
                            // Passes both this row's position in the cart list and the tapped
                            // index inside the strip.
                            listener.onSuggestionClicked(item, getAdapterPosition(), position);
                            if (suggestions.size() == 0)
                                suggestionTitle.setVisibility(View.GONE);
                            else
                                suggestionTitle.setVisibility(View.VISIBLE);
                        }
                    });
            suggestionRecycler.setAdapter(suggestionAdapter);
            // The strip scrolls sideways and takes no focus.
            suggestionRecycler.setHasFixedSize(false);
            suggestionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            suggestionRecycler.setFocusable(false);
        }

        /**
         * This row exists only when suggestions is non-null, so the size check can read the list
         * without a null test.
         */
        public void updateTitleVisibility() {
            if (suggestions.size() == 0)
                suggestionTitle.setVisibility(View.GONE);
            else
                suggestionTitle.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Callbacks to the host screen. Several carry the row's own views so the host can update
     * prices, limits and discount state directly.
     */
    public interface CartListener {
        void onItemClicked(int position);

        void onNoteChanged(String note);

        /**
         * The second argument is a change amount from plus and minus, an absolute count from the
         * count dialog, or the current pendingCount from the select toggle.
         */
        void onQuantityChanged(int i, int pendingCount, TextView priceView, TextView discountedPriceView, View minCountCard, TextView minCountView);

        void onItemRemoved(int i);

        void onPriceUpdated(Product3 item, TextView priceView, TextView discountedPriceView);

        void onDiscountApply(TextView discountCodeView, MaterialEditText discountCodeInput, ProgressBar discountProgress, AppCompatImageView discountCheck);

        /**
         * Receives the tapped suggestion, the suggestion row's adapter position and the product's
         * index inside the strip.
         */
        void onSuggestionClicked(Product3 item, int position, int i);
    }

}
