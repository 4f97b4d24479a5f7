/*
 * Lists credit transactions, one row each, with date, time, signed amount and a type label. The
 * date uses the Persian short format when the stored language is "fa" and AppUtils.dateToString
 * otherwise, and the time comes from AppUtils.formatTehranTime. Amounts are shown as magnitudes
 * with an increase or decrease label and colour, and the type label is picked by matching the
 * record's type string against PaymentAction names. Language and currency are read once in the
 * constructor, so later settings changes only show in a newly built adapter.
 */
package app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.evlerix.imi24.app.model.CreditItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.GregorianCalendar;

public class CreditHistoryAdapter extends RecyclerView.Adapter<CreditHistoryAdapter.CreditViewHolder> {
    private Context context;
    ArrayList<CreditItem> transactions;
    private GregorianCalendar calendar;
    private PersianCalendar persianCalendar;
    public SettingsStore preferences;
    private String language;
    String currency;

    /**
     * Builds one Gregorian and one Persian calendar and reuses them in every bind, since binding
     * runs on the main thread.
     */
    public CreditHistoryAdapter(Context context, ArrayList<CreditItem> transactions) {
        this.context = context;
        this.transactions = transactions;
        calendar = new GregorianCalendar();
        persianCalendar = new PersianCalendar();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);
        preferences = AppUtils.settingsOrDefault(context, preferences);
        // Language comes from default SharedPreferences under key "q22" with "fa" as the fallback.
        // Only the exact value "fa" selects the Persian date later.
        language = settings.getString("q22", "fa");
        // With the empty default currency, an amount prints as, for example, "1,000" + "  " +
        // label, leaving two spaces and no unit.
        currency = preferences.getSetting(SettingsStore.SettingKey.SETTING,"q37","");
    }

    class CreditViewHolder extends RecyclerView.ViewHolder {
        TextView dateText, timeText, typeText, priceText;

        CreditViewHolder(View v) {
            super(v);
            timeText = (TextView) v.findViewById(R.id.crtia_tv_time);
            dateText = (TextView) v.findViewById(R.id.crtia_tv_date);
            priceText = (TextView) v.findViewById(R.id.crtia_tv_price);
            typeText = (TextView) v.findViewById(R.id.crtia_tv_type_credit);
        }
    }

    public void clear()
    {
        transactions.clear();
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(CreditHistoryAdapter.CreditViewHolder holder, int position)
    {
        CreditItem record = transactions.get(position);
        // Each branch resets its own calendar from the record's epoch millis before formatting, so
        // no date carries over from the previous row.
        if (language.equals("fa")) {
            persianCalendar.setTimeInMillis(record.getDate().getTime());
            holder.dateText.setText(persianCalendar.getPersianShortDate());
        } else {
            calendar.setTimeInMillis(record.getDate().getTime());
            holder.dateText.setText(AppUtils.dateToString(calendar));
        }
        // A ParseException is printed and the time text is not set in this bind, while the other
        // fields of the row still bind.
        try {
            holder.timeText.setText(AppUtils.formatTehranTime(record.getDate()));
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        // Negative amounts show their magnitude with the decrease label and colour; zero and
        // positive amounts take the increase branch. Example: -5000 becomes the formatted "5000",
        // then the currency, then the decrease string, drawn in R.color.decrease.
        if (record.getAmount()<0){
            holder.priceText.setText(AppUtils.formatPriceString(String.valueOf(Math.abs(record.getAmount())), context) + " " +
                    currency+" "+ context.getString(R.string.decrease));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.decrease));
        }else {
            holder.priceText.setText(AppUtils.formatPriceString(String.valueOf(record.getAmount()), context) + " " +
                    currency+" "+ context.getString(R.string.increase));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.increase));
        }

        // getType() must not be null, since equals is called on it. Type strings are compared with
        // enum constant names. CANCEL and PAYMENT insert the order id into format strings, and a
        // type matching none of the four leaves typeText unset in this bind.
        if (record.getType().equals(AppUtils.PaymentAction.BUY.name()))
        {
            holder.typeText.setText(context.getString(R.string.buy_credit));
        }
        else if (record.getType().equals(AppUtils.PaymentAction.CANCEL.name()))
        {
            holder.typeText.setText(String.format(context.getString(R.string.cancel_order_),String.valueOf(record.getOrderId())));
        }
        else if (record.getType().equals(AppUtils.PaymentAction.MANUAL.name()))
        {
            holder.typeText.setText(context.getString(R.string.manual));
        }
        else if (record.getType().equals(AppUtils.PaymentAction.PAYMENT.name()))
        {
            holder.typeText.setText(String.format((context.getString(R.string.consumption_credit_in_order_)),String.valueOf(record.getOrderId())));
        }

    }

    @Override
    public CreditHistoryAdapter.CreditViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // Every row uses one layout; the view is attached by RecyclerView, not by the inflater.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.activity_type_credit, parent, false);
        CreditHistoryAdapter.CreditViewHolder vh = new CreditHistoryAdapter.CreditViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount()
    {
        return transactions.size();
    }
}
