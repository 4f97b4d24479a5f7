/*
 * Lists OrderApproval records as cards showing how long ago each order was created, its number,
 * user name, date text, address and price with currency. The language preference and the time zone
 * setting are read once in the constructor and used on every bind. Tapping a card opens
 * OrderInfoActivity for that order's id with two boolean extras. The OrderClickListener interface
 * declares no methods.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.OrderInfoActivity;
import com.evlerix.imi24.app.model.OrderApproval;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class OrderApproveAdapter extends RecyclerView.Adapter<OrderApproveAdapter.OrderApproveViewHolder> {

    private Context context;
    ArrayList<OrderApproval> orders;
    /**
     * Settings used for the time zone here and for the currency unit on each bind.
     */
    public SettingsStore settings;
    OrderClickListener listener;
    RoundedCornersTransformation decoration;

    private String language;
    /**
     * Setting "q28" from SettingsStore, defaulting to "UTC", passed to timeAgoLong together with
     * each creation time.
     */
    String timeZone;

    public interface OrderClickListener {
    }


    public OrderApproveAdapter(Context context, ArrayList<OrderApproval> orders, OrderClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.orders = orders;

        // Built with zero radius and zero margin.
        decoration = new RoundedCornersTransformation(0,0);

        language = PreferenceManager.getDefaultSharedPreferences(context).getString("q22", "fa");

        settings = AppUtils.settingsOrDefault(context, null);
        timeZone = settings.getSetting(SettingsStore.SettingKey.SETTING, "q28", "UTC");

    }

    class OrderApproveViewHolder extends RecyclerView.ViewHolder {


        TextView orderTimeText,orderNumberText,userNameText,priceText,dateTimeText,addressText;

        CardView orderCard;

        OrderApproveViewHolder(View v) {
            super(v);


            orderTimeText = (TextView) v.findViewById(R.id.atola_order_time);
            orderNumberText = (TextView) v.findViewById(R.id.atola_order_number);
            userNameText = (TextView) v.findViewById(R.id.atola_order_name_user);
            priceText = (TextView) v.findViewById(R.id.atola_order_price);
            dateTimeText = (TextView) v.findViewById(R.id.atola_order_date_time);
            addressText = (TextView) v.findViewById(R.id.atola_order_address);

            orderCard = (CardView) v.findViewById(R.id.atola_card_view);

            //onClick
            orderCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts the activity from the tapped view's context rather than from the
                    // adapter's stored context.
                    Intent intent = new Intent(v.getContext(), OrderInfoActivity.class);
                    intent.putExtra("", orders.get(getAdapterPosition()).getOrderId());
                    intent.putExtra("q18", true);
                    intent.putExtra("q26", false);
                    v.getContext().startActivity(intent);
                }
            });
        }
    }

    /**
     * Empties the list passed to the constructor and redraws.
     */
    public void clearItems() {
        orders.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(OrderApproveViewHolder holder, int position) {
        OrderApproval order = orders.get(position);


        // A null creation time sets empty text, so a recycled card does not keep the previous
        // order's age.
        if (order.getCreatedAt() != null) {
            // timeAgoLong builds the relative-time text, then toEnglishDigitsWithText converts its
            // digits according to the stored language.
            holder.orderTimeText.setText(
                    AppUtils.toEnglishDigitsWithText(AppUtils.timeAgoLong(context, order.getCreatedAt(), timeZone),language)
            );
        } else {
            holder.orderTimeText.setText("");
        }
        holder.orderNumberText.setText(order.getOrderNumber());
        holder.userNameText.setText(order.getUserName());
        holder.dateTimeText.setText(order.getDateTime());
        holder.addressText.setText(order.getAddress());


        // The monetaryUnit_ format takes two arguments in order: the formatted price and the
        // currency unit from settings.
        holder.priceText.setText(
                String.format(context.getString(R.string.monetaryUnit_),
                        AppUtils.formatPriceString(String.valueOf(order.getPrice()), context), AppUtils.getCurrencyUnit(settings)));


    }

    @Override
    public OrderApproveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the card itself.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_order_list_approve, parent, false);
        return new OrderApproveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }
}
