/*
 * A single-choice list of LanguageItem options. Each row shows a name, an optional image loaded
 * with Picasso, a radio button and a highlight view, inflated from a layout resource the caller
 * supplies. The only selection state is selectedPosition. A tap on the row, its container or its
 * radio button sets it, rebinds every row so that exactly the tapped one appears checked, and then
 * reports the chosen item to PaymentOptionListener.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.LanguageItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionAdapter.PaymentOptionViewHolder> {

    private Context context;

    private ArrayList<LanguageItem> options;

    private PaymentOptionListener listener;

    /**
     * The index of the checked row. A value outside 0 to size-1, such as -1, leaves every row
     * unchecked.
     */
    private int selectedPosition;

    /**
     * The layout is chosen by the caller, but it must contain all five dtp_ac_gateway ids that the
     * holder looks up.
     */
    private int layoutResId;

    private String imageBaseUrl;

    public PaymentOptionAdapter(Context context,int layoutResId ,ArrayList<LanguageItem> options, int selectedPosition, PaymentOptionListener listener) {
        this.layoutResId = layoutResId;
        this.selectedPosition = selectedPosition;
        this.context = context;
        this.options = options;
        this.listener = listener;
        imageBaseUrl = AppUtils.getBaseUrl();
    }

    @Override
    public PaymentOptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(layoutResId, viewGroup, false);
        return new PaymentOptionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PaymentOptionViewHolder paymentOptionViewHolder, int i) {

        LanguageItem option = options.get(i);

        paymentOptionViewHolder.gatewayName.setText(option.getName());

        // With a null image path the image view is hidden. Otherwise it is shown, and the image is
        // loaded from the base URL plus the path.
        if (option.getImage() == null)
            paymentOptionViewHolder.gatewayImage.setVisibility(View.GONE);
        else {
            paymentOptionViewHolder.gatewayImage.setVisibility(View.VISIBLE);

            String finalUrl = imageBaseUrl + option.getImage();

            Picasso.get()
                    .load(finalUrl)
                    .fit()
                    .centerCrop()
                    .error(R.drawable.ic_not_load_image)
                    .placeholder(R.drawable.ic_not_load_image)
                    .into(paymentOptionViewHolder.gatewayImage);
        }

        // Alpha and checked state are set in both branches, because a recycled holder may have
        // been showing the selected row before.
        if (i == selectedPosition) {
            paymentOptionViewHolder.selectedIndicator.setAlpha(1);
            paymentOptionViewHolder.radioButton.setChecked(true);
        } else {
            paymentOptionViewHolder.selectedIndicator.setAlpha(0);
            paymentOptionViewHolder.radioButton.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    class PaymentOptionViewHolder extends RecyclerView.ViewHolder{

        private ImageView gatewayImage;
        private TextView gatewayName;
        private RadioButton radioButton;
        private View allView;
        private View selectedIndicator;
        private View.OnClickListener clickListener;

        @SuppressLint("RestrictedApi")
        PaymentOptionViewHolder(View itemView) {
            super(itemView);

            gatewayImage = (ImageView) itemView.findViewById(R.id.dtp_ac_gateway_image);
            gatewayName = (TextView) itemView.findViewById(R.id.dtp_ac_gateway_name);
            radioButton = (RadioButton) itemView.findViewById(R.id.dtp_ac_gateway_rb_selected);
            allView = itemView.findViewById(R.id.dtp_ac_gateway_all);
            selectedIndicator = itemView.findViewById(R.id.dtp_ac_gateway_ll_selected_position);

            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If row 0 was selected and row 2 is tapped, selectedPosition becomes 2. The
                    // full rebind then unchecks row 0 and checks row 2.
                    selectedPosition = getAdapterPosition();
                    // The whole range is rebound because the previous selection index is not kept,
                    // so the adapter cannot tell which single row to uncheck.
                    notifyItemRangeChanged(0, options.size());
                    listener.onOptionSelected(options.get(getAdapterPosition()));
                }
            };
            // One listener is attached to the container, the item root and the radio button, so a
            // tap anywhere selects the row. The radio button's own toggle is replaced by the
            // rebind.
            allView.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
            radioButton.setOnClickListener(clickListener);
        }
    }

    public interface PaymentOptionListener {
        void onOptionSelected(LanguageItem item);
    }
}
