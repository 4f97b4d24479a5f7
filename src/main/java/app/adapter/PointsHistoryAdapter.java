/*
 * Lists points transactions. Each row shows a signed amount, in red for the "consume" type and
 * green for any other type, a date in Persian or Gregorian form, and the transaction's reason or a
 * fallback string. replaceItems copies new entries into the list the adapter already holds instead
 * of swapping the reference. Digit conversion uses the language read in the constructor, but the
 * date format reads the preference again on every bind.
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

import com.evlerix.imi24.app.model.PointsTransaction;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

public class PointsHistoryAdapter extends RecyclerView.Adapter<PointsHistoryAdapter.PointsHistoryViewHolder> {

    private Context context;

    private GregorianCalendar calendar;

    private PersianCalendar persianCalendar;

    private ArrayList<PointsTransaction> transactions;

    /**
     * Read once, in the constructor, and used only to convert the digits of the amount.
     */
    String language;

    public PointsHistoryAdapter(Context context, ArrayList<PointsTransaction> transactions) {
        this.context = context;
        persianCalendar = new PersianCalendar();
        calendar = new GregorianCalendar();
        this.transactions = transactions;

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        language = sharedPreferences.getString("q22", "fa");
    }

    public void clearItems() {
        transactions.clear();
        notifyDataSetChanged();
    }

    /**
     * This method must not be given the adapter's own list. clear() runs first, so the copy would
     * then add nothing and leave the list empty.
     */
    public void replaceItems(ArrayList<PointsTransaction> transactions) {
        this.transactions.clear();
        this.transactions.addAll(transactions);
        notifyDataSetChanged();
    }

    @Override
    public PointsHistoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_type_history_coupons_points, viewGroup, false);
        return new PointsHistoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PointsHistoryViewHolder couponHistoryViewHolder, int i) {
        PointsTransaction transaction = transactions.get(i);

        // getType() must not be null, and the match is exact and case sensitive. A "consume" entry
        // of 50 shows "-50" in red, and any other type shows "+50" in green.
        if (transaction.getType().equals("consume")) {
            couponHistoryViewHolder.amountText.setTextColor(context.getResources().getColor(R.color.red_app));
            couponHistoryViewHolder.amountText.setText(AppUtils.toEnglishDigitsWithText("-" + transaction.getAmount(), language));
        } else {
            couponHistoryViewHolder.amountText.setText(AppUtils.toEnglishDigitsWithText("+" + transaction.getAmount(), language));
            couponHistoryViewHolder.amountText.setTextColor(context.getResources().getColor(R.color.green_app));
        }

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // On each bind the preference is checked again, so the date format can differ from the
        // language field if the setting changes after construction.
        if (sharedPreferences.getString("q22", "fa").equals("fa")) {
            persianCalendar.setTimeInMillis(transaction.getDate().getTime());
            couponHistoryViewHolder.dateText.setText(persianCalendar.getPersianShortDate());
        } else {
            calendar.setTimeInMillis(transaction.getDate().getTime());
            couponHistoryViewHolder.dateText.setText(AppUtils.dateToString(calendar));
        }

        // A reason that is null or blank is replaced by the reseon_null string resource.
        if (AppUtils.isNotBlank(transaction.getReason()))
            couponHistoryViewHolder.reasonText.setText(transaction.getReason());
        else
            couponHistoryViewHolder.reasonText.setText(R.string.reseon_null);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Holds the three text views of a history row, looked up once when the holder is created.
     */
    class PointsHistoryViewHolder extends RecyclerView.ViewHolder {

        TextView dateText;
        TextView reasonText;
        TextView amountText;


        PointsHistoryViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.pcht_item_tv_date);
            reasonText = itemView.findViewById(R.id.pcht_item_tv_reason);
            amountText = itemView.findViewById(R.id.pcht_item_tv_amount);
        }
    }

}
