/*
 * Shows payment methods as cards, picking the icon and description for each row from its type
 * string. Credit and point rows also show balance figures that the setters supply. The constructor
 * reads the currency unit and a point exchange rate from stored settings once, so a later change
 * to those settings does not reach an existing adapter. Binding and click handling both read
 * creditInfo and pointsInfo: while creditInfo.enabled is true, point rows are covered by an
 * overlay and taps on them are ignored. A selection goes to the listener together with the whole
 * backing list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.PaymentMethod;
import com.evlerix.imi24.app.model.PaymentUpdate;
import com.evlerix.imi24.app.model.PointsState;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.imi24.app.utils.SettingsStore.SettingKey;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.PaymentMethodViewHolder> {

    /**
     * This is the list passed to the constructor, not a copy, so addPaymentMethods,
     * clearPaymentMethods and removeItem change the caller's list, and the listener receives that
     * same list.
     */
    ArrayList<PaymentMethod> paymentMethods;
    private Context context;
    /**
     * Starts as a fresh PaymentUpdate, so binding and clicks can read amount and enabled before
     * either credit setter is called.
     */
    PaymentUpdate creditInfo = new PaymentUpdate();
    PointsState pointsInfo;
    private OnPaymentMethodSelectedListener listener;
    String currencyCode;

    public String formattedCredit;
    public SettingsStore preferences;
    /**
     * Each point row's money value is its points multiplied by this rate; with the stored default
     * of 0, every point row shows a value of zero.
     */
    double exchangeRate = 0;
    boolean pointsEnabled;


    public void addPaymentMethods(ArrayList<PaymentMethod> data) {
        paymentMethods.addAll(data);
        notifyDataSetChanged();
    }

    public void clearPaymentMethods() {
        paymentMethods.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(PaymentMethodViewHolder holder, int position) {

        final PaymentMethod paymentMethod = paymentMethods.get(position);

        // Types are compared against PaymentType enum names. A type that matches none of the four
        // branches keeps whatever icon and description the recycled holder showed last.
        if (paymentMethod.getType().equals(AppUtils.PaymentType.CASH.name())) {
            holder.image.setImageResource(R.drawable.cash_payment);
            holder.descriptionView.setText(context.getString(R.string.pay_in_cash_or_by_card_reader_on_site));
        } else if (paymentMethod.getType().equals(AppUtils.PaymentType.ONLINE.name())) {
            holder.image.setImageResource(R.drawable.online_payment);
            holder.descriptionView.setText(context.getString(R.string.payment_via_Internet_portal));
        } else if (paymentMethod.getType().equals(AppUtils.PaymentType.CREDIT.name())) {
            holder.image.setImageResource(R.drawable.credit_icon);
            holder.descriptionView.setText(String.format(context.getString(R.string.is_your_current_credit_),
                    AppUtils.formatPriceString(String.valueOf(creditInfo.amount), context), formattedCredit));
        } else if (paymentMethod.getType().equals(AppUtils.PaymentType.POINT.name())) {
            holder.image.setImageResource(R.drawable.point);
            // pointsInfo has no default, so setPointsInfo must be called before a point row is
            // bound. Example: 120 points at a rate of 0.5 gives 60.0, which reaches
            // formatPriceString as the string "60.0".
            if (pointsInfo.enough) {
                holder.descriptionView.setText(String.format(context.getString(R.string.points_are_enough_to_pay),
                        String.valueOf(pointsInfo.points), AppUtils.formatPriceString(String.valueOf(pointsInfo.points * exchangeRate), context), formattedCredit));
            } else {
                holder.descriptionView.setText(String.format(context.getString(R.string.points_are_not_enough_to_pay),
                        String.valueOf(pointsInfo.points), AppUtils.formatPriceString(String.valueOf(pointsInfo.points * exchangeRate), context), formattedCredit));
            }
        }

        // This matches the click check in the view holder: the overlay is visible only for point
        // rows while credit is enabled, and every other bind resets it to GONE.
        if (creditInfo.enabled) {
            if (paymentMethod.getType().equals(AppUtils.PaymentType.POINT.name())) {
                holder.notSelectedOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.notSelectedOverlay.setVisibility(View.GONE);
            }
        } else {
            holder.notSelectedOverlay.setVisibility(View.GONE);
        }
        holder.nameView.setText(paymentMethod.getName());
    }

    @Override
    public PaymentMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adaptor_item_payment_method, parent, false);
        return new PaymentMethodViewHolder(view);
    }

    /**
     * Removes by equality, not by index, so the caller must pass the position where that object
     * sits, or the row that is notified differs from the row that is removed.
     */
    public void removeItem(int position, PaymentMethod paymentMethod) {
        paymentMethods.remove(paymentMethod);
        notifyItemRemoved(position);
    }

    /**
     * This and setCreditSummary replace the same field, so the later call wins. Neither one
     * triggers a rebind, so rows already on screen change only on the next notify.
     */
    public void setCreditAccount(PaymentUpdate creditInfoDto) {
        this.creditInfo = creditInfoDto;
    }

    public void setCreditSummary(PaymentUpdate summary) {
        this.creditInfo = summary;
    }

    public void setPointsInfo(PointsState pointsInfoDto) {
        this.pointsInfo = pointsInfoDto;
    }

    @Override
    public int getItemCount() {
        return paymentMethods.size();
    }

    public interface OnPaymentMethodSelectedListener {
        void onPaymentMethodSelected(Context context, PaymentMethod paymentMethod, ArrayList<PaymentMethod> orderPayments);
    }

    public PaymentMethodAdapter(Context context, ArrayList<PaymentMethod> paymentMethods, boolean pointsEnabled, OnPaymentMethodSelectedListener listener) {
        this.context = context;
        this.paymentMethods = paymentMethods;
        this.listener = listener;
        this.pointsEnabled = pointsEnabled;
        this.currencyCode = AppUtils.getBaseUrl();
        this.preferences = AppUtils.settingsOrDefault(context, preferences);
        this.formattedCredit = AppUtils.getCurrencyUnit(preferences);
        // A missing setting falls back to "0"; a stored value that is not numeric makes the
        // constructor throw NumberFormatException.
        this.exchangeRate = Double.parseDouble(preferences.getSetting(SettingKey.SETTING, "qp24", "0"));

    }

    class PaymentMethodViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        AppCompatImageView image;
        TextView nameView;
        TextView descriptionView;
        FrameLayout notSelectedOverlay;

        PaymentMethodViewHolder(final View view) {
            super(view);

            card = view.findViewById(R.id.mdpia_card_view);
            image = view.findViewById(R.id.mdpia_img_method);
            nameView = view.findViewById(R.id.mdpia_tv_name_method);
            descriptionView = view.findViewById(R.id.mdpia_tv_description);
            notSelectedOverlay = view.findViewById(R.id.mdpia_fl_not_select);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Point payment can't be picked while its overlay is shown
                    if (!creditInfo.enabled || !(paymentMethods.get(getAdapterPosition()).getType().equals(AppUtils.PaymentType.POINT.name()))) {
                        // The position is read at click time, so the item reflects any insertions
                        // or removals made since this holder was bound.
                        listener.onPaymentMethodSelected(context, paymentMethods.get(getAdapterPosition()), paymentMethods);
                    }
                }
            });

        }
    }
}
