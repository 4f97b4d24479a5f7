package app.address;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.model.OrderResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import ib.b_2;
import ib.d_2;
import ib.u_2;
import app.crypto.Cipher;

class OrderSubmitCallback implements d_2<String> {
    final TableSelectFragment fragment;
    final Context context;
    final Cipher cipher;
    final String deviceKey;
    final OrderInfo order;

    OrderSubmitCallback(TableSelectFragment fragment, Context context, Cipher cipher, String deviceKey, OrderInfo order) {
        this.fragment = fragment;
        this.context = context;
        this.cipher = cipher;
        this.deviceKey = deviceKey;
        this.order = order;
    }

    @Override
    public void a(b_2<String> call, u_2<String> response) {
        if (fragment.progressFrame != null && ViewCompat.Y(fragment.progressFrame)) {
            AppUtils.hideLoading(context, fragment.progressFrame, fragment.progressBar);

            if (response.d()) {
                String json = response.a();
                cipher.setKey(deviceKey);
                try {
                    json = new String(cipher.decrypt(json), "utf-8");
                } catch (Exception ex) {
                }
                OrderResponse data = null;
                try {
                    data = AppUtils.gsonDateTime().i(json, OrderResponse.class);
                } catch (Exception ex) {
                    AppUtils.showError(context);
                    return;
                }

                if (data.isSuccess()) {
                    final AppUtils.InfoDialog dialog = new AppUtils.InfoDialog(context, R.layout.dialog_vert_title_text_btn,
                            false, null,
                            String.format(fragment.getString(R.string.number_order_recived), String.valueOf(data.getOrderNumber())),
                            R.drawable.success);
                    dialog.setClickButton(fragment.getString(R.string.products_menu),
                            new GoHomeClickListener(this, dialog));
                    dialog.setClickBackground(R.drawable.bg_dialog_btn_receive_order);
                    dialog.setCloseButton(View.GONE, new EmptyClickListener(this));
                } else if (AppUtils.isNotBlank(data.getMessage())) {
                    Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(context, response.b(), true);
                }
            } else {
                AppUtils.handleErrorCode(context, response.b(), false);
            }
        }
    }

    @Override
    public void b(b_2<String> call, Throwable t) {
        if (fragment.progressFrame != null && ViewCompat.Y(fragment.progressFrame)) {
            AppUtils.hideLoading(context, fragment.progressFrame, fragment.progressBar);

            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                    fragment.getString(R.string.no_connection_to_net), true, false, true);
            dialog.setRetryListener(new OrderRetryListener(this, dialog));
        }
    }
}
