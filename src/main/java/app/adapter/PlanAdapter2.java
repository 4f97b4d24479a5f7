/*
 * Shows plans in a RecyclerView as cards with a name, a formatted price, a currency unit and a
 * duration in days, and reports taps on each card's detail button through PlanClickListener. The
 * plan list is the caller's own list object; addPlans and clearPlans change it in place and redraw
 * all rows. The currency unit is read from settings once, when the adapter is built, and every row
 * shows that same value.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Plan;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class PlanAdapter2 extends RecyclerView.Adapter<PlanAdapter2.PlanViewHolder> {

    private Context context;
    PlanClickListener listener;
    ArrayList<Plan> plans;
    public SettingsStore prefs;
    /**
     * Read once in the constructor; later changes to the setting do not reach an existing adapter.
     */
    public String currency;

    public PlanAdapter2(Context context, ArrayList<Plan> plans, PlanClickListener listener) {
        this.context = context;
        this.plans = plans;
        this.listener = listener;
        // prefs is still null at this point, so AppUtils.settingsOrDefault is called with null as
        // its second argument.
        prefs = AppUtils.settingsOrDefault(context, prefs);
        currency = AppUtils.getCurrencyUnit(prefs);
    }

    /**
     * Appends to the caller's list without removing duplicates, then redraws every row rather than
     * only the new ones.
     */
    public void addPlans(ArrayList<Plan> plans) {
        this.plans.addAll(plans);
        notifyDataSetChanged();
    }

    public void clearPlans() {
        this.plans.clear();
        notifyDataSetChanged();
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adaptor_item_plan_in_details, parent, false);
        return new PlanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        Plan plan = plans.get(position);
        holder.nameText.setText(plan.getName());
        // The price is formatted without a unit; the currency goes into its own view on the next
        // line.
        holder.priceText.setText(AppUtils.formatPriceString(String.valueOf(plan.getPrice()), context));

        holder.currencyText.setText(currency);
        // The day count is inserted as text through the day_ format; for example, 30 becomes "30"
        // in that string.
        holder.dateText.setText(String.format(context.getString(R.string.day_), String.valueOf(plan.getDurationDays())));
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    class PlanViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, priceText, dateText, detailButton, currencyText;
        CardView card;

        PlanViewHolder(View view) {
            super(view);

            card = view.findViewById(R.id.dipia_card_view);
            nameText = view.findViewById(R.id.dipia_tv_name_plan);
            priceText = view.findViewById(R.id.dipia_tv_price_plan);
            currencyText = view.findViewById(R.id.dipia_tv_price_monetary_unit);
            detailButton = view.findViewById(R.id.dipia_btn_show_part_plan);
            dateText = view.findViewById(R.id.dipia_tv_date_expire_plan);

            detailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    // Guards against a stale holder: NO_POSITION during changes, or a position
                    // past the end after the list has shrunk, such as after clearPlans but before
                    // the layout is redrawn.
                    if (position == RecyclerView.NO_POSITION || position >= plans.size()) {
                        return;
                    }
                    listener.onPlanSelected(position, plans.get(position));
                }
            });

        }
    }

    /**
     * layoutPosition is the adapter position at tap time, and plans is the Plan at that position.
     */
    public interface PlanClickListener {
        void onPlanSelected(int layoutPosition, Plan plans);
    }

}
