/*
 * Shows KeyValue rows in a RecyclerView, each as a pair of text views holding the entry's name and
 * value. Both strings pass through AppUtils.toEnglishDigitsWithText together with a preference
 * string that is read once, when the adapter is built. The adapter keeps the caller's list instead
 * of copying it, and addItems appends to that list and then redraws every row.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.KeyValue;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class PriceOrderInfoAdapter extends RecyclerView.Adapter<PriceOrderInfoAdapter.PriceViewHolder> {

    /**
     * Read only in the constructor, so a later change to the q22 preference does not reach an
     * adapter that already exists.
     */
    String language;
    /**
     * Holds the caller's reference and must not be null, because getItemCount calls size() on it.
     */
    private ArrayList<KeyValue> items;
    private Context context;

    public PriceOrderInfoAdapter(Context context, ArrayList<KeyValue> items) {
        this.context = context;
        this.items = items;

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to "fa" when nothing is stored under q22.
        language = sp.getString("q22", "fa");
    }

    /**
     * Appends after the existing rows and refreshes every row rather than only the new range; a
     * null argument makes ArrayList.addAll throw.
     */
    public void addItems(ArrayList<KeyValue> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_type_price_order_info, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, final int position) {

        // RecyclerView passes a position between 0 and getItemCount() - 1.
        KeyValue item = items.get(position);
        holder.titleView.setText(AppUtils.toEnglishDigitsWithText(item.getName(), language));
        holder.priceView.setText(AppUtils.toEnglishDigitsWithText(item.getValue(), language));

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Looks up the two TextViews once per inflated row, so binding does no findViewById calls.
     */
    class PriceViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView priceView;

        @SuppressLint("RestrictedApi")
        PriceViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.oip_at_tv_price);
            priceView = view.findViewById(R.id.oip_at_tv_title_price);

        }
    }
}
