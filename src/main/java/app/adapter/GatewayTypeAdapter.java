/*
 * Lists payment gateways. Each row shows a bundled logo, chosen by comparing the gateway's type
 * string with the names of the PaymentGateway constants, together with the gateway's name. Tapping
 * anywhere on a row passes that gateway and its position to GatewayTypeListener. The list is kept
 * by reference and is never changed here.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.model.Gateway;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class GatewayTypeAdapter extends RecyclerView.Adapter<GatewayTypeAdapter.GatewayTypeViewHolder> {

    private Context context;

    ArrayList<Gateway> gateways;

    GatewayTypeListener listener;

    private SettingsStore imageOptions;

    private String baseUrl;

    RoundedCornersTransformation imageTransform;

    public GatewayTypeAdapter(Context context, ArrayList<Gateway> gateways , GatewayTypeListener listener){
        this.context = context;
        this.listener = listener;
        this.gateways = gateways;
        // The corner radius is read from a dimension resource and truncated to whole pixels.
        imageTransform = new RoundedCornersTransformation((int) context.getResources().getDimension(R.dimen.radius_corner), 0);
        baseUrl = AppUtils.getBaseUrl();
        imageOptions = AppUtils.settingsOrDefault(context, null);
    }

    @Override
    public GatewayTypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.activity_type_item_gate_way, viewGroup, false);
        return new GatewayTypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GatewayTypeViewHolder gatewayTypeViewHolder, int i) {

        Gateway gateway=gateways.get(i);
        // getType() must be non-null and match a PaymentGateway constant name exactly, including
        // case: "ZARINPAL" matches but "ZarinPal" does not. A type matching none of the five
        // clears the logo in this method.
        if (gateway.getType().equals(AppUtils.PaymentGateway.PARSIAN.name())) {
            gatewayTypeViewHolder.gatewayImage.setImageResource(R.drawable.parsian);
        }
        else if (gateway.getType().equals(AppUtils.PaymentGateway.BEHPARDAKHT.name())) {
            gatewayTypeViewHolder.gatewayImage.setImageResource(R.drawable.beh_pardakht);
        }
        else if (gateway.getType().equals(AppUtils.PaymentGateway.ASANPARDAKHT.name())) {
            gatewayTypeViewHolder.gatewayImage.setImageResource(R.drawable.asan_pardakht);
        }
        else if (gateway.getType().equals(AppUtils.PaymentGateway.TELR.name())) {
            gatewayTypeViewHolder.gatewayImage.setImageResource(R.drawable.telr);
        }
        else if (gateway.getType().equals(AppUtils.PaymentGateway.ZARINPAL.name())) {
            gatewayTypeViewHolder.gatewayImage.setImageResource(R.drawable.zarin_pal);
        }
        else {
            gatewayTypeViewHolder.gatewayImage.setImageDrawable(null);
        }

        // The name is set for every row, whichever branch chose the logo.
        gatewayTypeViewHolder.gatewayName.setText(gateway.getName());
    }

    @Override
    public int getItemCount() {
        return gateways.size();
    }

    class GatewayTypeViewHolder extends RecyclerView.ViewHolder{

        View allItemView;
        AppCompatImageView gatewayImage;
        TextView gatewayName;
        GatewayTypeViewHolder(View itemView) {
            super(itemView);

            allItemView = itemView.findViewById(R.id.gwidg_all_item);
            gatewayImage = itemView.findViewById(R.id.gwidg_img_gate_way);
            gatewayName = itemView.findViewById(R.id.gwidg_tx_gate_way);

            allItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, and the gateway is looked up
                    // through the enclosing adapter's list.
                    listener.onGatewaySelected(outer().gateways.get(getAdapterPosition()),getAdapterPosition());
                }
            });
        }
        /**
         * Returns the enclosing adapter instance, the same object that the inner class reaches
         * implicitly.
         */
        final GatewayTypeAdapter outer() {
            return GatewayTypeAdapter.this;
        }
    }

    public interface GatewayTypeListener{
        void onGatewaySelected(Gateway gateway, int adapterPosition);
    }
}
