/*
 * Lists orders (Order2) in a RecyclerView, one row per order, and holds the caller's list by
 * reference, so clearOrders empties the caller's list too. The constructor reads the display
 * language, time zone and a flag from preferences once. onBindViewHolder first calls
 * setActionVisibility to pick which of three row areas (progress status, approval info, cancel
 * notice) is shown, then fills text and colours for the order's status. The Date given through
 * setDate is used at bind time for the approval and payment timeout checks, and is also handed to
 * the click listener. Taps on the row or on the payment button are reported through
 * OrderClickListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Order2;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;
import java.util.Date;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    OrderClickListener listener;
    ArrayList<Order2> orders;
    /**
     * Reference time set by setDate and null until then. Binding reads it for the timeout checks,
     * and the click handlers forward whatever value it holds at tap time.
     */
    Date date;
    private Context context;
    private SettingsStore prefs;
    /**
     * The constructor overwrites this from shared preferences. It is used only to convert the
     * digits in the time-ago text.
     */
    String language;
    /**
     * Overwritten on every bind with the bound order's status, so it holds the status of the last
     * row bound, not of any particular row.
     */
    private String status;
    String timeZone;
    /**
     * The constructor replaces this default. In binding it only decides whether the branch line is
     * hidden.
     */
    boolean useRelativeTime = true;

    /**
     * Reads settings once: language from default SharedPreferences key "q22" (fallback "fa"), time
     * zone from setting "q28" (fallback "UTC") and the flag from "qp33" (fallback "true"). Values
     * changed later do not reach an adapter that already exists.
     */
    public HistoryAdapter(Context context, ArrayList<Order2> orders, OrderClickListener listener, String language) {
        this.context = context;
        this.listener = listener;
        this.orders = orders;
        this.language = PreferenceManager.getDefaultSharedPreferences(context).getString("q22", "fa");
        prefs = AppUtils.settingsOrDefault(context, null);
        timeZone = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q28", "UTC");
        useRelativeTime = AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "qp33", "true"));
    }

    /**
     * Clears the list object passed to the constructor, which the caller also holds, then redraws
     * every row.
     */
    public void clearOrders() {
        this.orders.clear();
        notifyDataSetChanged();
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
        // the layout params.
        View view = inflater.inflate(R.layout.activity_type_history, parent, false);
        return new HistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        Order2 order = orders.get(position);
        status = order.getStatus();
        String title = order.getTitle();
        if (title != null) {
            // The patterns match the literal two-character text "/n" and "/t", not newline or tab
            // characters. The result is then trimmed and whitespace runs are collapsed, e.g. "
            // Rice/nSoup/t " becomes " Rice Soup  ", then "Rice Soup".
            title = title.replaceAll("/n", " ").replaceAll("/t", " ").trim().replaceAll("\\s+", " ");
        }
        // getTitle() is checked again because title was cleaned only when it was non-null; a null
        // title shows as an empty string.
        holder.nameText.setText(order.getTitle() == null ? "" : title);
        // The branch line is hidden when useRelativeTime is true or the branch name is blank.
        // Otherwise it shows through the from_ format.
        if (useRelativeTime == true || !AppUtils.isNotBlank(order.getBranchName())) {
            holder.branchName.setVisibility(View.GONE);
        } else {
            holder.branchName.setVisibility(View.VISIBLE);
            holder.branchName.setText(String.format(context.getString(R.string.from_), order.getBranchName()));
        }
        // The order number is turned into text before it is inserted into the order_number_
        // format.
        holder.orderNumberText.setText(String.format(context.getString(R.string.order_number_), String.valueOf(order.getNumber())));
        // The price string goes through AppUtils.formatPriceString, and the order's own currency
        // is appended after a space.
        holder.priceText.setText(AppUtils.formatPriceString(String.valueOf(order.getPrice()), context) + " " + order.getCurrency());

        // Visibility is decided before any content is written. Some of the text set below goes
        // into views that stay hidden for this order.
        setActionVisibility(order, holder.statusLayout, holder.cancelText, holder.approvalLayout);

        // A non-blank colour on the order takes priority over the per-status palette.
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. The
        // status checks below call equals on getStatus(), so the status must not be null.
        if (AppUtils.isNotBlank(order.getColor())) {
            Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_color);
            d.setColorFilter(Color.parseColor(order.getColor()), PorterDuff.Mode.SRC_ATOP);
            holder.statusColorView.setBackground(d);

        } else if (order.getStatus().equals(AppUtils.OrderStatus.ACCEPTING.name())) {
            Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_color);
            d.setColorFilter(context.getResources().getColor(R.color.status_accepting), PorterDuff.Mode.SRC_ATOP);
            holder.statusColorView.setBackground(d);

        } else if (order.getStatus().equals(AppUtils.OrderStatus.ACCEPTED.name())) {
            Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_color);
            d.setColorFilter(context.getResources().getColor(R.color.status_accepted), PorterDuff.Mode.SRC_ATOP);
            holder.statusColorView.setBackground(d);

        } else if (order.getStatus().equals(AppUtils.OrderStatus.PREPARING.name())) {
            Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_color);
            d.setColorFilter(context.getResources().getColor(R.color.status_preparing), PorterDuff.Mode.SRC_ATOP);
            holder.statusColorView.setBackground(d);

        } else if (order.getStatus().equals(AppUtils.OrderStatus.CONTROL.name())) {
            Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_color);
            d.setColorFilter(context.getResources().getColor(R.color.status_control), PorterDuff.Mode.SRC_ATOP);
            holder.statusColorView.setBackground(d);

        } else if (order.getStatus().equals(AppUtils.OrderStatus.PACKAGING.name())) {
            Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_color);
            d.setColorFilter(context.getResources().getColor(R.color.status_packaging), PorterDuff.Mode.SRC_ATOP);
            holder.statusColorView.setBackground(d);

        } else if (order.getStatus().equals(AppUtils.OrderStatus.SENDING.name())) {
            Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_color);
            d.setColorFilter(context.getResources().getColor(R.color.status_sending), PorterDuff.Mode.SRC_ATOP);
            holder.statusColorView.setBackground(d);

        } else if (order.getStatus().equals(AppUtils.OrderStatus.DONE.name())) {
            Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_color);
            d.setColorFilter(context.getResources().getColor(R.color.status_done), PorterDuff.Mode.SRC_ATOP);
            holder.statusColorView.setBackground(d);

        } else if (order.getStatus().equals(AppUtils.OrderStatus.FAILED.name()) && AppUtils.toBoolean(order.getFailureCode())) {
            Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_color);
            d.setColorFilter(context.getResources().getColor(R.color.status_failed), PorterDuff.Mode.SRC_ATOP);
            holder.statusColorView.setBackground(d);

        }

        //--status text view
        holder.statusText.setTextColor(context.getResources().getColor(R.color.text));

        if (order.getStatus().equals(AppUtils.OrderStatus.ACCEPTING.name())) {
            holder.statusText.setText(context.getString(R.string.awaiting_approval));

        } else if (order.getStatus().equals(AppUtils.OrderStatus.ACCEPTED.name())) {
            holder.statusText.setText(context.getString(R.string.confirmed));

        } else if (order.getStatus().equals(AppUtils.OrderStatus.PREPARING.name())) {
            holder.statusText.setText(context.getString(R.string.preparing));

        } else if (order.getStatus().equals(AppUtils.OrderStatus.CONTROL.name())) {
            holder.statusText.setText(context.getString(R.string.quality_control));

        } else if (order.getStatus().equals(AppUtils.OrderStatus.PACKAGING.name())) {
            holder.statusText.setText(context.getString(R.string.packaging));

        } else if (order.getStatus().equals(AppUtils.OrderStatus.SENDING.name())) {
            holder.statusText.setText(context.getString(R.string.sending));

        } else if (order.getStatus().equals(AppUtils.OrderStatus.DONE.name())) {
            holder.statusText.setText(context.getString(R.string.done_history));

        } else if (order.getStatus().equals(AppUtils.OrderStatus.FAILED.name()) && order.getFailureCode() == 0) {
            holder.cancelText.setText(context.getString(R.string.this_order_failed_to_deliver));

        } else if (order.getStatus().equals(AppUtils.OrderStatus.APPROVED.name())) {
            holder.approvalStatusText.setText(context.getString(R.string.completed));
            holder.approvalDescriptionText.setVisibility(View.GONE);
            Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_approve_order_color);
            d.setColorFilter(context.getResources().getColor(R.color.status_approved), PorterDuff.Mode.SRC_ATOP);
            holder.approvalColorView.setBackground(d);
            holder.approvalDescriptionText.setTextColor(context.getResources().getColor(R.color.text));

        } else {
            // For UNVERIFIED, AppUtils.minutesUntil receives the creation time, the approval
            // timeout and the reference date. A positive result shows the waiting message; zero or
            // less shows the expiry message in the reject colour.
            if (order.getStatus().equals(AppUtils.OrderStatus.UNVERIFIED.name())) {
                if (AppUtils.minutesUntil(order.getCreatedAt(), order.getApprovalTimeout(), date) > 0) {
                    // The duration shown is built from the full approval timeout, not from the
                    // minutes left that minutesUntil returned.
                    holder.approvalStatusText.setText(String.format(context.getString(R.string.awaiting_administrator_approval), AppUtils.formatDuration(context, AppUtils.durationFromSeconds(order.getApprovalTimeout()))));
                    holder.approvalDescriptionText.setText(context.getString(R.string.your_request_has_been_sent_to_administrator));
                    Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_approve_order_color);
                    d.setColorFilter(context.getResources().getColor(R.color.status_unverified), PorterDuff.Mode.SRC_ATOP);
                    holder.approvalColorView.setBackground(d);
                    holder.approvalDescriptionText.setTextColor(context.getResources().getColor(R.color.status_unverified));
                    holder.approvalDescriptionText.setVisibility(View.VISIBLE);

                } else {
                    // Expired approval: only the status line remains, and the description is
                    // hidden.
                    holder.approvalStatusText.setText(context.getString(R.string.order_not_accepted_expiration_time_expiration));
                    Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_approve_order_color);
                    d.setColorFilter(context.getResources().getColor(R.color.status_reject), PorterDuff.Mode.SRC_ATOP);
                    holder.approvalColorView.setBackground(d);
                    holder.approvalDescriptionText.setTextColor(context.getResources().getColor(R.color.status_reject));
                    holder.approvalDescriptionText.setVisibility(View.GONE);

                }

            } else {
                if (order.getStatus().equals(AppUtils.OrderStatus.VERIFIED.name())) {
                    // VERIFIED follows the same time check, using the payment timeout instead of
                    // the approval timeout.
                    if (AppUtils.minutesUntil(order.getCreatedAt(), order.getPaymentTimeout(), date) > 0) {
                        holder.approvalStatusText.setText(String.format(context.getString(R.string.order_is_waiting_for_payment), AppUtils.formatDuration(context, AppUtils.durationFromSeconds(order.getPaymentTimeout()))));
                        holder.approvalDescriptionText.setText(context.getString(R.string.this_order_is_approved_and_can_be_paid));
                        Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_approve_order_color);
                        d.setColorFilter(context.getResources().getColor(R.color.status_verified), PorterDuff.Mode.SRC_ATOP);
                        holder.approvalColorView.setBackground(d);
                        holder.approvalDescriptionText.setTextColor(context.getResources().getColor(R.color.status_verified));
                        holder.approvalDescriptionText.setVisibility(View.VISIBLE);
                        // The payment label is shown while the payment window is open; after it
                        // ends the same button reads see_more_information. The click handler is
                        // the same in both cases.
                        holder.paymentButton.setText(R.string.payment);


                    } else {
                        holder.approvalStatusText.setText((context.getString(R.string.order_is_not_acceptable_due_to_expiration_of_payment_time_please_place_another_order)));
                        Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_approve_order_color);
                        d.setColorFilter(context.getResources().getColor(R.color.status_reject), PorterDuff.Mode.SRC_ATOP);
                        holder.approvalColorView.setBackground(d);
                        holder.approvalDescriptionText.setTextColor(context.getResources().getColor(R.color.status_reject));
                        holder.approvalDescriptionText.setVisibility(View.GONE);
                        holder.paymentButton.setText(R.string.see_more_information);

                    }

                } else {
                    // REJECTED shows the order's reject reason as the description. Statuses that
                    // match no branch write nothing to the approval views, and setActionVisibility
                    // has hidden that area for them.
                    if (order.getStatus().equals(AppUtils.OrderStatus.REJECTED.name())) {
                        holder.approvalStatusText.setText(context.getString(R.string.order_not_accepted));
                        holder.approvalDescriptionText.setText(order.getRejectReason());
                        Drawable d = context.getResources().getDrawable(R.drawable.bg_satatus_approve_order_color);
                        d.setColorFilter(context.getResources().getColor(R.color.status_reject), PorterDuff.Mode.SRC_ATOP);
                        holder.approvalColorView.setBackground(d);
                        holder.approvalDescriptionText.setTextColor(context.getResources().getColor(R.color.status_reject));
                        holder.approvalDescriptionText.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // This runs after the status chain. For a FAILED order with code 0 that also has a cancel
        // reason, the cancelled message replaces the failed one.
        if (AppUtils.toBoolean(order.getCancelReason())) {
            holder.cancelText.setText(context.getString(R.string.this_order_has_been_canceled));
        }

        // The relative time is computed in the stored time zone, and its digits are then converted
        // according to the stored language. A missing creation time shows as empty.
        if (order.getCreatedAt() != null) {
            holder.timeAgoText.setText(AppUtils.toEnglishDigitsWithText(AppUtils.timeAgoLong(context, order.getCreatedAt(), timeZone), language));
        } else {
            holder.timeAgoText.setText("");
        }

    }

    /**
     * Rows are not refreshed here. Rows already bound keep the timeout results from the previous
     * date until they are bound again.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * The first matching branch wins. For example, an APPROVED order with a cancel reason shows
     * the approval area, because the cancel-reason branch is reached only after every status
     * branch has failed.
     */
    public void setActionVisibility(Order2 order, View statusLayout,
                                    TextView cancelText, View approvalLayout) {
        if (order.getStatus().equals(AppUtils.OrderStatus.ACCEPTING.name()) ||
                order.getStatus().equals(AppUtils.OrderStatus.ACCEPTED.name()) ||
                order.getStatus().equals(AppUtils.OrderStatus.PREPARING.name()) ||
                order.getStatus().equals(AppUtils.OrderStatus.CONTROL.name()) ||
                order.getStatus().equals(AppUtils.OrderStatus.PACKAGING.name()) ||
                order.getStatus().equals(AppUtils.OrderStatus.SENDING.name()) ||
                order.getStatus().equals(AppUtils.OrderStatus.DONE.name())) {
            statusLayout.setVisibility(View.VISIBLE);
            cancelText.setVisibility(View.GONE);
            approvalLayout.setVisibility(View.GONE);

        } else if (order.getStatus().equals(AppUtils.OrderStatus.UNVERIFIED.name()) ||
                order.getStatus().equals(AppUtils.OrderStatus.VERIFIED.name()) ||
                order.getStatus().equals(AppUtils.OrderStatus.REJECTED.name()) ||
                order.getStatus().equals(AppUtils.OrderStatus.APPROVED.name())) {
            statusLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            approvalLayout.setVisibility(View.VISIBLE);

        } else if (order.getStatus().equals(AppUtils.OrderStatus.FAILED.name()) && order.getFailureCode() == 0) {
            statusLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            approvalLayout.setVisibility(View.GONE);

        } else if (AppUtils.toBoolean(order.getCancelReason())) {
            statusLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.VISIBLE);
            approvalLayout.setVisibility(View.GONE);
        } else {
            // Any other case hides all three areas, so the row shows only its title, number,
            // price, branch and time.
            statusLayout.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
            approvalLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * An inner (non-static) class, so its click handlers read the adapter's current orders,
     * listener and date at the moment of the tap.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, branchName, priceText, timeAgoText;
        public TextView orderNumberText, statusText, cancelText;
        public TextView approvalStatusText, approvalDescriptionText, paymentButton;
        public LinearLayout statusLayout, approvalLayout;
        public TextView statusColorView, approvalColorView;
        public View clickArea;

        HistoryViewHolder(View view) {
            super(view);
            clickArea = view.findViewById(R.id.ha_item_click_on_all);
            branchName = view.findViewById(R.id.ha_item_tv_branch_name);
            nameText = view.findViewById(R.id.ha_item_tv_name_all_order);
            priceText = view.findViewById(R.id.ha_item_tv_order_price);
            orderNumberText = view.findViewById(R.id.ha_item_tv_order_number);
            statusText = view.findViewById(R.id.ha_item_tv_status_order);
            statusColorView = view.findViewById(R.id.ha_item_color_status);
            cancelText = view.findViewById(R.id.ha_item_tv_cancel_unsuccessful_order);
            approvalStatusText = view.findViewById(R.id.ha_item_tv_status_approval_order);
            approvalColorView = view.findViewById(R.id.ha_item_color_status_approval);
            approvalDescriptionText = view.findViewById(R.id.ha_item_tv_description_approval_order);
            paymentButton = view.findViewById(R.id.ha_item_btn_tv_payment_or_see_detail);
            timeAgoText = view.findViewById(R.id.ha_item_tv_time_ago);
            statusLayout = view.findViewById(R.id.ha_ll_status_order);
            approvalLayout = view.findViewById(R.id.ha_ll_info_approval);


            // A tap on the row passes 0 as the time argument.
            clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // NO_POSITION occurs while the row is being removed or before layout catches
                    // up; the tap is ignored then.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    listener.onOrderClick(orders.get(position), view, 0, date);
                }
            });

            // Passes the order's payment timeout as the time argument, where a row tap passes 0.
            paymentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    listener.onOrderClick(orders.get(getAdapterPosition()), view, orders.get(getAdapterPosition()).getPaymentTimeout(), date);
                }
            });

        }

    }

    /**
     * time is 0 for row taps and the payment timeout for the payment button. date is the adapter's
     * reference date at the moment of the tap.
     */
    public interface OrderClickListener {
        void onOrderClick(Order2 order, View view, int time, Date date);
    }

}
