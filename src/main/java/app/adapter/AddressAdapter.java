/*
 * Shows a list of Address rows plus one extra footer row in a RecyclerView, picking each row's
 * text, price, warning and icons from a selection mode read from settings when the adapter is
 * built. When an order is supplied, taps select a row only if that mode's rules allow it; the
 * adapter then stores the position and the row id, redraws all item rows and reports the row
 * through onSelectionChanged. Without an order, taps skip selection and go to onComeAction or
 * onItemAction. onBindViewHolder, setSelectedPosition and the click listeners share
 * selectedPosition and selectedItemId. The footer is the extra count in getItemCount and view type
 * 2.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Address;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.AppUtils.ServiceType;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.imi24.app.utils.SettingsStore.SettingKey;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    /**
     * Decides how holders behave: null hides the radio button and makes taps forward the row,
     * while non-null turns on selection, the contact listeners and the radio tint.
     */
    private OrderInfo order;
    /**
     * -1 means nothing is selected; otherwise it is compared with the bound position.
     */
    private int selectedPosition = -1;
    /**
     * Id of the row that was at selectedPosition when it was chosen. A row shows as checked only
     * if both position and id match, so after the list changes a different row at the old index
     * stays unchecked.
     */
    private int selectedItemId=-1;
    private Context context;
    private ArrayList<Address> items;
    private AddressActionListener listener;
    public SettingsStore preferences;
    /**
     * Name of an AddressScope value, read once. AREA/NOT_AREA and LOCATION/NOT_LOCATION pick the
     * text branch in onBindViewHolder and the rule in the click listener; any other value runs
     * neither, so taps then select nothing.
     */
    String selectionMode;
    public Boolean showPrices;

    /**
     * Settings are read only here, so a later change to them reaches the adapter only when a new
     * adapter is built.
     */
    public AddressAdapter(Context context, OrderInfo order, ArrayList<Address> items, AddressActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.order = order;
        preferences = AppUtils.settingsOrDefault(context, preferences);
        showPrices = AppUtils.toBoolean(preferences.getSetting(SettingKey.SETTING, "q33", "true"));
        selectionMode = preferences.getSetting(SettingKey.SETTING, "qp25", AppUtils.AddressScope.NONE.name());
    }

    /**
     * Stores the given list itself, not a copy, and redraws every item row; the footer at index
     * items.size() falls outside the notified range.
     */
    public void replaceItemAt(int index, Address tableItem, ArrayList<Address> list) {
        this.items = list;
        notifyItemRangeChanged(0, items.size());
    }

    /**
     * Copies the list, so later edits to the caller's list do not reach the adapter until it is
     * passed in again. The full refresh also rebinds the footer, and selection state is kept.
     */
    public void setItems(ArrayList<Address> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 2) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.layout_free, viewGroup, false);
            return new AddressViewHolder(view1);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_type_address_item, viewGroup, false);
            return new AddressViewHolder(view);
        }
    }

    /**
     * Stores the list by reference and rebinds only the given position; other rows keep their old
     * views until they are rebound.
     */
    public void updateItem(int position, ArrayList<Address> items) {
        this.items = items;
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        // The last position is the footer added by getItemCount, which has no Address behind it.
        if (position == items.size()) {
            // footer row, nothing to bind
        } else {
            Address row = items.get(position);
            // Example: selectedPosition 2 and selectedItemId 17; if the row now at index 2 has id
            // 20, it binds unchecked and its highlight fades out.
            if (position == selectedPosition && selectedItemId == row.getId()) {
                holder.radioButton.setChecked(true);
                holder.selectedLayout.animate().alpha(1);
            } else {
                holder.radioButton.setChecked(false);
                holder.selectedLayout.animate().alpha(0);
            }
            // In the area modes the title comes from the branch address, but only when that
            // address is not blank, and the row's own title goes in the description.
            if (selectionMode.equals(AppUtils.AddressScope.AREA.name()) || selectionMode.equals(AppUtils.AddressScope.NOT_AREA.name())) {
                if (row.getBranch() != null && AppUtils.isNotBlank(row.getBranch().getAddress())) {
                    holder.titleText.setText(row.getBranch().getAddress());
                }
                holder.descriptionText.setVisibility(View.VISIBLE);
                holder.descriptionText.setText(row.getTitle());
                holder.priceText.setVisibility(View.VISIBLE);
                // For user addresses, a nonzero branch delivery price shows as a formatted price
                // with the currency unit, while a missing or zero price shows the free text; other
                // row types hide the price.
                if (row.getBranch() != null && row.getBranch().getDeliveryPrice() != null && row.getBranch().getDeliveryPrice() != 0) {
                    if (row.getType().equals(ServiceType.USER_ADDRESS.name())) {
                        holder.priceText.setText(String.format(context.getString(R.string.delivery_man_price_is), String.format(context.getString(R.string.monetaryUnit_), AppUtils.formatPriceString(String.valueOf(row.getBranch().getDeliveryPrice()), context), AppUtils.getCurrencyUnit(preferences))));
                    } else {
                        holder.priceText.setVisibility(View.GONE);
                    }
                } else {
                    if (row.getType().equals(ServiceType.USER_ADDRESS.name())) {
                        holder.priceText.setText(String.format(context.getString(R.string.delivery_man_price_is), context.getString(R.string.free)));
                    } else {
                        holder.priceText.setVisibility(View.GONE);
                    }
                }
                // AREA never shows the warning; NOT_AREA shows the "not possible at this time"
                // text only on user addresses.
                if (selectionMode.equals(AppUtils.AddressScope.AREA.name())) {
                    holder.notSupportLayout.setVisibility(View.GONE);
                    holder.notSupportText.setVisibility(View.GONE);
                } else if (selectionMode.equals(AppUtils.AddressScope.NOT_AREA.name()) && row.getType().equals(ServiceType.USER_ADDRESS.name())) {
                    holder.notSupportLayout.setVisibility(View.VISIBLE);
                    holder.notSupportText.setVisibility(View.VISIBLE);
                    holder.notSupportText.setText(context.getString(R.string.unfortunately_it_is_not_possible_to_send_orders_at_this_time));
                } else {
                    holder.notSupportLayout.setVisibility(View.GONE);
                    holder.notSupportText.setVisibility(View.GONE);
                }
            } else if (selectionMode.equals(AppUtils.AddressScope.LOCATION.name()) || selectionMode.equals(AppUtils.AddressScope.NOT_LOCATION.name())) {
                // In the location modes, user addresses show the formatted address as title with
                // no description. Other rows show the branch address as title when a branch
                // exists, their own title as description, and hide both price and the inactive
                // notice.
                holder.titleText.setText(AppUtils.formatAddress(row.getTitle(), row.getFullAddress(), row.getNeighbourhood(), context));
                if (row.getType().equals(ServiceType.USER_ADDRESS.name())) {
                    holder.descriptionText.setVisibility(View.GONE);
                } else {
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.descriptionText.setText(row.getTitle());
                    if (row.getBranch() != null) {
                        holder.titleText.setText(row.getBranch().getAddress());
                    }
                    holder.priceText.setVisibility(View.GONE);
                    holder.descriptionText.setVisibility(View.VISIBLE);
                    holder.noActiveText.setVisibility(View.GONE);
                }
                // The fee is compared with 0.0, so a fee of 2500.0 reaches formatPriceString as
                // the text "2500.0".
                if (row.getDeliveryFee() != 0.0) {
                    if (row.getType().equals(ServiceType.USER_ADDRESS.name())) {
                        holder.priceText.setVisibility(View.VISIBLE);
                        holder.priceText.setText(String.format(context.getString(R.string.delivery_man_price_is), String.format(context.getString(R.string.monetaryUnit_), AppUtils.formatPriceString(String.valueOf(row.getDeliveryFee()), context), AppUtils.getCurrencyUnit(preferences))));
                    } else {
                        holder.priceText.setVisibility(View.GONE);
                    }
                } else {
                    if (row.getType().equals(ServiceType.USER_ADDRESS.name())) {
                        holder.priceText.setVisibility(View.VISIBLE);
                        holder.priceText.setText(String.format(context.getString(R.string.delivery_man_price_is), context.getString(R.string.free)));
                    } else {
                        holder.priceText.setVisibility(View.GONE);
                    }
                }
                // The out-of-range warning needs all four: an order, a user address, LOCATION
                // mode, and an in-range flag that toBoolean does not read as true.
                if (order != null && row.getType().equals(ServiceType.USER_ADDRESS.name()) && selectionMode.equals(AppUtils.AddressScope.LOCATION.name()) && !AppUtils.toBoolean(row.getInRange())) {
                    holder.notSupportLayout.setVisibility(View.VISIBLE);
                    holder.notSupportText.setVisibility(View.VISIBLE);
                    holder.notSupportText.setText(context.getString(R.string.out_of_range));
                } else if (selectionMode.equals(AppUtils.AddressScope.NOT_LOCATION.name()) && row.getType().equals(ServiceType.USER_ADDRESS.name())) {
                    holder.notSupportLayout.setVisibility(View.VISIBLE);
                    holder.notSupportText.setVisibility(View.VISIBLE);
                    holder.notSupportText.setText(context.getString(R.string.unfortunately_it_is_not_possible_to_send_orders_at_this_time));
                } else {
                    holder.notSupportLayout.setVisibility(View.GONE);
                    holder.notSupportText.setVisibility(View.GONE);
                }
            }
            // Icons depend on row type. COME puts a location pin in the settings slot, while
            // RESERVE and SITTING_HERE hide both icons. Any other type shows the gear and, in AREA
            // mode, a red or black pin depending on whether a latitude is set.
            if (row.getType().equals(ServiceType.COME.name())) {
                holder.typeIcon.setVisibility(View.GONE);
                holder.settingIcon.setVisibility(View.VISIBLE);
                holder.settingIcon.setImageResource(R.drawable.ic_location_on_black_24dp);
            } else if (row.getType().equals(ServiceType.RESERVE.name())) {
                holder.typeIcon.setVisibility(View.GONE);
                holder.settingIcon.setVisibility(View.GONE);
            } else if (row.getType().equals(ServiceType.SITTING_HERE.name())) {
                holder.typeIcon.setVisibility(View.GONE);
                holder.settingIcon.setVisibility(View.GONE);
            } else {
                holder.typeIcon.setVisibility(View.VISIBLE);
                holder.settingIcon.setVisibility(View.VISIBLE);
                holder.settingIcon.setImageResource(R.drawable.ic_settings_gery_24dp);
                if (selectionMode.equals(AppUtils.AddressScope.AREA.name())) {
                    if (row.getLatitude() == null || row.getLatitude().equals("")) {
                        holder.typeIcon.setImageResource(R.drawable.ic_location_off_red_24dp);
                    } else {
                        holder.typeIcon.setVisibility(View.VISIBLE);
                        holder.typeIcon.setImageResource(R.drawable.ic_location_on_black_24dp);
                    }
                } else if (selectionMode.equals(AppUtils.AddressScope.LOCATION.name())) {
                    // In LOCATION mode the type icon is hidden again right after being made
                    // visible above.
                    holder.typeIcon.setVisibility(View.GONE);
                }
            }
            // Only AREA mode treats a missing or unavailable branch as blocking: the radio button
            // is disabled and the call icon and inactive notice appear. Other modes keep the row
            // enabled.
            if (row.getBranch() == null || !AppUtils.toBoolean(row.getBranch().getAvailable())) {
                if (selectionMode.equals(AppUtils.AddressScope.AREA.name())) {
                    holder.radioButton.setEnabled(false);
                    holder.callIcon.setVisibility(View.VISIBLE);
                    holder.noActiveText.setVisibility(View.VISIBLE);
                } else {
                    holder.radioButton.setEnabled(true);
                    holder.callIcon.setVisibility(View.GONE);
                    holder.noActiveText.setVisibility(View.GONE);
                }
            } else {
                holder.radioButton.setEnabled(true);
                holder.callIcon.setVisibility(View.GONE);
                holder.noActiveText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Selects a row from code without the mode checks that taps go through; an index outside items
     * throws when the row is read. Passing -1 clears the visible selection, because no bound
     * position equals -1, but leaves selectedItemId unchanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding runs on a later layout pass, not inside this call, so selectedItemId set below
        // is already in place when rows redraw.
        notifyItemRangeChanged(0, items.size());
        if (this.selectedPosition != -1) {
            listener.onSelectionChanged(items.get(this.selectedPosition));
            selectedItemId = items.get(this.selectedPosition).getId();
        }
    }

    @Override
    public int getItemCount() {
        // One more than the list size for the footer, so a null list still reports one row.
        return items != null ? items.size() + 1 : 1;
    }

    /**
     * Serves both the item layout and the footer layout; click wiring happens only when the row's
     * root view exists.
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {
        LinearLayout freeLayout;
        View selectedLayout;
        View itemRoot;
        AppCompatImageView callIcon;
        AppCompatImageView typeIcon;
        AppCompatImageView settingIcon;
        TextView titleText;
        TextView descriptionText;
        TextView priceText;
        AppCompatRadioButton radioButton;
        View.OnClickListener itemClickListener;
        TextView noActiveText;
        View notSupportLayout;
        TextView notSupportText;


        @SuppressLint("RestrictedApi")
        AddressViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.saa_click_on_all_item);
            typeIcon = itemView.findViewById(R.id.saa_type_location_item);
            priceText = itemView.findViewById(R.id.saa_area_price);
            callIcon = itemView.findViewById(R.id.saa_click_on_call);
            settingIcon = itemView.findViewById(R.id.saa_click_on_setting_item);
            titleText = itemView.findViewById(R.id.saa_title_text_item);
            descriptionText = itemView.findViewById(R.id.saa_text_item);
            radioButton = itemView.findViewById(R.id.saa_radio_button_item);
            selectedLayout = itemView.findViewById(R.id.saa_ll_selected_position);
            noActiveText = itemView.findViewById(R.id.saa_no_active_this);
            notSupportLayout = itemView.findViewById(R.id.saa_fl_not_support);
            notSupportText = itemView.findViewById(R.id.saa_tv_not_support);
            freeLayout = itemView.findViewById(R.id.ll_free);

            // A layout without the item root view gets no listeners at all.
            if (itemRoot != null) {
                // With no order, rows act as plain entries: the radio button is hidden, and a tap
                // on a COME row goes to onComeAction while any other row goes to onItemAction with
                // its position.
                if (order == null) {
                    radioButton.setVisibility(View.GONE);
                    itemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // NO_POSITION is returned while the holder is being removed or the
                            // adapter is being updated; reading items with it would fail.
                            int adapterPosition = getAdapterPosition();
                            if (adapterPosition == RecyclerView.NO_POSITION) {
                                return;
                            }
                            if (items.get(adapterPosition).getType().equals(ServiceType.COME.name())) {
                                listener.onComeAction(items.get(adapterPosition));
                            } else {
                                listener.onItemAction(items.get(adapterPosition), adapterPosition);
                            }
                        }
                    });
                } else {
                    // The inactive notice and the call icon share one listener that opens the
                    // contact-us action.
                    View.OnClickListener contactClick = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.handleAction(context, null, AppUtils.ActionType.ContactUs, null, null, null);
                        }
                    };
                    noActiveText.setOnClickListener(contactClick);
                    callIcon.setOnClickListener(contactClick);
                    // A tap selects only if the mode allows it: AREA needs an available branch,
                    // LOCATION needs an in-range row, and NOT_LOCATION/NOT_AREA accept only rows
                    // that are not user addresses. Any other mode ignores the tap.
                    itemClickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                            if (selectionMode.equals(AppUtils.AddressScope.AREA.name())) {
                                if (items.get(getAdapterPosition()).getBranch() != null && AppUtils.toBoolean(items.get(getAdapterPosition()).getBranch().getAvailable())) {
                                    // Fading in this view right away gives feedback before the
                                    // full rebind, which then sets the highlight of every row from
                                    // the new selection.
                                    selectedLayout.animate().alpha(1);
                                    selectedPosition = getAdapterPosition();
                                    // Redrawing every item row is what unchecks the row that was
                                    // selected before.
                                    notifyItemRangeChanged(0, items.size());
                                    if (selectedPosition != -1) {
                                        listener.onSelectionChanged(items.get(selectedPosition));
                                        selectedItemId = items.get(selectedPosition).getId();
                                    }
                                } else {
                                    selectedLayout.animate().alpha(0);
                                }
                            } else if (selectionMode.equals(AppUtils.AddressScope.LOCATION.name())) {
                                if (AppUtils.toBoolean(items.get(getAdapterPosition()).getInRange())) {
                                    selectedLayout.animate().alpha(1);
                                    selectedPosition = getAdapterPosition();
                                    notifyItemRangeChanged(0, items.size());
                                    if (selectedPosition != -1) {
                                        listener.onSelectionChanged(items.get(selectedPosition));
                                        selectedItemId = items.get(selectedPosition).getId();
                                    }
                                } else {
                                    selectedLayout.animate().alpha(0);
                                    // A tap on the radio button checks it before this listener
                                    // runs, so a rejected tap unchecks it here. AREA needs no
                                    // reset because onBindViewHolder disables the button on
                                    // exactly the rows it rejects.
                                    radioButton.setChecked(false);
                                }
                            } else if (selectionMode.equals(AppUtils.AddressScope.NOT_LOCATION.name()) || selectionMode.equals(AppUtils.AddressScope.NOT_AREA.name())) {
                                if (!items.get(getAdapterPosition()).getType().equals(ServiceType.USER_ADDRESS.name())) {
                                    selectedLayout.animate().alpha(1);
                                    selectedPosition = getAdapterPosition();
                                    notifyItemRangeChanged(0, items.size());
                                    if (selectedPosition != -1) {
                                        listener.onSelectionChanged(items.get(selectedPosition));
                                        selectedItemId = items.get(selectedPosition).getId();
                                    }
                                } else {
                                    selectedLayout.animate().alpha(0);
                                    radioButton.setChecked(false);
                                }
                            }
                        }
                    };
                    // One listener on the root, the whole item view and the radio button, so a tap
                    // anywhere on the row follows the same rules.
                    itemRoot.setOnClickListener(itemClickListener);
                    itemView.setOnClickListener(itemClickListener);
                    radioButton.setOnClickListener(itemClickListener);

                    // Tints the radio button: the deactive colour when unchecked and the active
                    // colour when checked.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        int[][] states = new int[][]{
                                new int[]{-android.R.attr.state_checked},
                                new int[]{android.R.attr.state_checked}
                        };
                        int[] colors = new int[]{
                                context.getResources().getColor(R.color.saa_deactive_color_icon),
                                context.getResources().getColor(R.color.saa_active_color_icon)
                        };
                        ColorStateList myColorStateList = new ColorStateList(states, colors);
                        radioButton.setSupportButtonTintList(myColorStateList);
                    }
                    // The settings icon reaches the same callbacks as a tap in the no-order mode,
                    // so rows can still be opened while selection is on.
                    settingIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int adapterPosition = getAdapterPosition();
                            if (adapterPosition == RecyclerView.NO_POSITION) return;
                            if (items.get(adapterPosition).getType().equals(ServiceType.COME.name())) {
                                listener.onComeAction(items.get(adapterPosition));
                            } else {
                                listener.onItemAction(items.get(adapterPosition), adapterPosition);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three items, positions 0 to 2 are type 1 and position 3 is the footer, type 2.
        if (position == items.size()) {
            return 2;
        }
        return 1;
    }

    /**
     * Callbacks to the screen: COME rows, row opening with its position, and selection changes,
     * which fire each time a selection is made, including when the same row is picked again.
     */
    public interface AddressActionListener {
        void onComeAction(Address address);

        void onSelectionChanged(Address row);

        void onItemAction(Address address, int adapterPosition);
    }
}
