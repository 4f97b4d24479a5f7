/*
 * Shows the active orders as cards, each with the order's state, its number and a countdown split
 * into days, hours, minutes and seconds. Binding a row first drops any countdown entry that still
 * points at this holder's views. If the order has a start or end date and its local record is not
 * marked hidden, the row then stores a WaitingTimeHolder under the order id in a map shared with
 * the caller, and it fills the time fields from AppUtils.durationOf. The start date wins over the
 * end date when both exist. A click on the detail text passes the order and its current position
 * to the listener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.ActiveOrder;
import com.evlerix.imi24.app.model.BptnEntry;
import com.evlerix.imi24.app.model.WaitingTime;
import com.evlerix.imi24.app.model.WaitingTimeHolder;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class ActiveOrderAdapter extends RecyclerView.Adapter<ActiveOrderAdapter.ActiveOrderViewHolder> {
    private Context context;
    private ArrayList<ActiveOrder> orders;
    private OnOrderClickListener listener;
    /**
     * Map from order id to the time views and dates of a bound row. The caller creates it and
     * keeps it, and this adapter both adds entries to it and removes them.
     */
    HashMap<Integer, WaitingTimeHolder> waitingTimeHolders;

    public interface OnOrderClickListener {
        void onOrderClick(ActiveOrder order, int position);
    }

    /**
     * The orders list and the map are kept by reference, so setOrders and clearOrders change the
     * caller's list in place.
     */
    public ActiveOrderAdapter(Context context, ArrayList<ActiveOrder> orders,
                              HashMap<Integer, WaitingTimeHolder> map, OnOrderClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.orders = orders;
        waitingTimeHolders = map;
    }

    /**
     * Replaces the contents of the existing list instead of swapping the reference, then asks for
     * a full redraw because no item-level change is tracked.
     */
    public void setOrders(ArrayList<ActiveOrder> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void clearOrders() {
        orders.clear();
        notifyDataSetChanged();
    }

    @Override
    public ActiveOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.activity_type_item_active_order, parent, false);
        return new ActiveOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActiveOrderViewHolder holder, int position) {
        ActiveOrder order = orders.get(position);

        // Holders are recycled, so an entry stored for the order this holder last showed would
        // still point at these TextViews. Entries are matched by view identity and removed before
        // a new one may be stored. Iterator.remove is used because removing straight from the map
        // inside the loop would throw ConcurrentModificationException.
        Iterator<WaitingTimeHolder> it = waitingTimeHolders.values().iterator();
        while (it.hasNext()) {
            if (it.next().dayView == holder.dayText) {
                it.remove();
            }
        }

        // Sets state text
        holder.stateText.setText(order.getState());
        // Sets formatted number
        holder.numberText.setText(String.format(context.getString(R.string.number), String.valueOf(order.getNumber())));

        // Displays waiting time section only if dates are available and order is not hidden
        if ((order.getStartDate() == null && order.getEndDate() == null) || isHiddenOrder(order)) {
            // Rows with no dates at all, or whose local record is flagged hidden, collapse the
            // whole time section, and no countdown entry is stored for them.
            holder.waitingTimeLayout.setVisibility(View.GONE);
        } else {
            holder.waitingTimeLayout.setVisibility(View.VISIBLE);

            // Handle case where only end date exists
            if (order.getStartDate() == null) {
                // Only the end date exists here, so the countdown is measured between the end date
                // and the order's reference date.
                if (order.getEndDate() != null) {
                    storeWaitingTime(position, holder, order.getEndDate());
                    WaitingTime wt = AppUtils.durationOf(order.getEndDate(), order.getReferenceDate());

                    // Set days
                    holder.dayText.setText(String.valueOf(wt.days));
                    // Set hours
                    holder.hourText.setText(String.valueOf(wt.hours));
                    // Set minutes
                    holder.minuteText.setText(String.valueOf(wt.minutes));
                    // Set seconds
                    holder.secondText.setText(String.valueOf(wt.seconds));

                    // Case: days and hours are zero
                    if (wt.days == 0 && wt.hours == 0) {
                        holder.dayText.setVisibility(View.GONE);
                        holder.dayLabel.setVisibility(View.GONE);
                        holder.firstColon.setVisibility(View.GONE);
                        holder.hourText.setVisibility(View.GONE);
                        holder.hourLabel.setVisibility(View.GONE);
                        holder.secondColon.setVisibility(View.GONE);
                    }
                    // Case: days or hours are non-zero
                    else {
                        // Example: 0 days, 3 hours hides only the day group and its first colon. 2
                        // days, 0 hours shows every group, including the zero hours.
                        if (wt.days > 0) {
                            holder.dayText.setVisibility(View.VISIBLE);
                            holder.dayLabel.setVisibility(View.VISIBLE);
                            holder.firstColon.setVisibility(View.VISIBLE);
                            holder.hourText.setVisibility(View.VISIBLE);
                            holder.hourLabel.setVisibility(View.VISIBLE);
                            holder.secondColon.setVisibility(View.VISIBLE);
                        } else {
                            holder.dayText.setVisibility(View.GONE);
                            holder.dayLabel.setVisibility(View.GONE);
                            holder.firstColon.setVisibility(View.GONE);
                            holder.hourText.setVisibility(View.VISIBLE);
                            holder.hourLabel.setVisibility(View.VISIBLE);
                            holder.secondColon.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Handle case where start date exists
                storeWaitingTime(position, holder, order.getStartDate());
                // A start date takes precedence, so any end date is ignored here. The visibility
                // rules below match the end-date branch.
                WaitingTime wt = AppUtils.durationOf(order.getStartDate(), order.getReferenceDate());

                holder.dayText.setText(String.valueOf(wt.days));
                holder.hourText.setText(String.valueOf(wt.hours));
                holder.minuteText.setText(String.valueOf(wt.minutes));
                holder.secondText.setText(String.valueOf(wt.seconds));

                if (wt.days == 0 && wt.hours == 0) {
                    holder.dayText.setVisibility(View.GONE);
                    holder.firstColon.setVisibility(View.GONE);
                    holder.hourText.setVisibility(View.GONE);
                    holder.secondColon.setVisibility(View.GONE);
                    holder.dayLabel.setVisibility(View.GONE);
                    holder.hourLabel.setVisibility(View.GONE);
                } else {
                    if (wt.days > 0) {
                        holder.dayText.setVisibility(View.VISIBLE);
                        holder.firstColon.setVisibility(View.VISIBLE);
                        holder.hourText.setVisibility(View.VISIBLE);
                        holder.secondColon.setVisibility(View.VISIBLE);
                        holder.dayLabel.setVisibility(View.VISIBLE);
                        holder.hourLabel.setVisibility(View.VISIBLE);
                    } else {
                        holder.dayText.setVisibility(View.GONE);
                        holder.dayLabel.setVisibility(View.GONE);
                        holder.firstColon.setVisibility(View.GONE);
                        holder.hourText.setVisibility(View.VISIBLE);
                        holder.secondColon.setVisibility(View.VISIBLE);
                        holder.dayLabel.setVisibility(View.GONE);
                        holder.hourLabel.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up each child view once when the row is created, so binding only sets text and
     * visibility.
     */
    class ActiveOrderViewHolder extends RecyclerView.ViewHolder {
        TextView stateText;
        TextView numberText;
        TextView hourText;
        TextView dayText;
        TextView secondText;
        TextView minuteText;
        LinearLayout waitingTimeLayout;
        TextView secondColon;
        TextView hourLabel;
        TextView firstColon;
        TextView dayLabel;
        TextView waitingTimeText;
        TextView detailText;
        View cardView;

        ActiveOrderViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.aw_card_view_active_order);
            detailText = (TextView) itemView.findViewById(R.id.atao_detail_active_order);
            stateText = (TextView) itemView.findViewById(R.id.atao_state_ordre_active);
            numberText = (TextView) itemView.findViewById(R.id.atao_number_ordre_active);
            minuteText = (TextView) itemView.findViewById(R.id.atao_minute_waiting_text_ordre_active);
            dayText = (TextView) itemView.findViewById(R.id.atao_day_waiting_text_ordre_active);
            hourText = (TextView) itemView.findViewById(R.id.atao_hour_waiting_text_ordre_active);
            waitingTimeText = (TextView) itemView.findViewById(R.id.atao_waiting_time_ordre_active);
            waitingTimeLayout = (LinearLayout) itemView.findViewById(R.id.atao_ll_waiting_time_ordre_active);
            secondText = (TextView) itemView.findViewById(R.id.atao_second_waiting_text_ordre_active);
            firstColon = (TextView) itemView.findViewById(R.id.atao_one_colon);
            secondColon = (TextView) itemView.findViewById(R.id.atao_two_colon);
            dayLabel = (TextView) itemView.findViewById(R.id.atao_txt_day);
            hourLabel = (TextView) itemView.findViewById(R.id.atao_txt_hour);

            // getAdapterPosition is read at click time, so the listener gets the row's current
            // index and not the index from when it was bound.
            detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onOrderClick(orders.get(getAdapterPosition()), getAdapterPosition());
                }
            });
        }
    }

    /**
     * Snapshots the holder's four time views, plus the reference and target dates, under the order
     * id. put replaces any earlier entry for the same id, so the map holds at most one entry per
     * order. The stored position is the position at bind time.
     */
    public void storeWaitingTime(int position, ActiveOrderViewHolder holder, Date targetDate) {
        ActiveOrder order = orders.get(position);
        WaitingTimeHolder wth = new WaitingTimeHolder();
        wth.position = position;
        wth.dayView = holder.dayText;
        wth.hourView = holder.hourText;
        wth.minuteView = holder.minuteText;
        wth.secondView = holder.secondText;
        wth.referenceDate = order.getReferenceDate();
        wth.targetDate = targetDate;
        waitingTimeHolders.put(order.getId(), wth);
    }

    /**
     * Scans the local records for the first one whose orderId matches and converts its hidden
     * value with AppUtils.toBoolean. An order with no matching record counts as not hidden.
     */
    public boolean isHiddenOrder(ActiveOrder currentOrder) {
        boolean isHidden = false;
        for (int i = 0; i < loadOrderRecords().size(); i++) {
            if (loadOrderRecords().get(i).orderId == currentOrder.getId()) {
                isHidden = AppUtils.toBoolean(loadOrderRecords().get(i).hidden);
                break;
            }
        }
        return isHidden;
    }

    /**
     * Opens its own readable CartDatabase, reads all entries and closes it before returning, so
     * every call returns a fresh list of the current records.
     */
    public ArrayList<BptnEntry> loadOrderRecords() {
        CartDatabase cartDatabase = new CartDatabase(context);
        cartDatabase.openReadable();
        ArrayList<BptnEntry> bptnEntries = cartDatabase.getBptnEntries();
        cartDatabase.close();
        return bptnEntries;
    }
}
