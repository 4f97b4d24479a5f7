/*
 * Retrofit callback for an order sent by TableSelectFragment.submitOrder. On a reply it hides the
 * loading frame, re-keys the shared cipher with the device token, decrypts and parses an
 * OrderResponse, then shows a success dialog, the server's message, or an error chosen by HTTP
 * code. On a network failure it shows a no-connection dialog whose retry resubmits the stored
 * order. Both paths do nothing once the fragment's progress frame is null or no longer attached to
 * a window.
 */
package app.address;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.model.OrderResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import crypto.Cipher;

class OrderSubmitCallback implements Callback<String> {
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
    public void onResponse(Call<String> call, Response<String> response) {
        // Skips all UI work when the fragment's view was torn down before the reply arrived, so no
        // dialog or toast is raised for a screen that is gone.
        if (fragment.progressFrame != null && ViewCompat.isAttachedToWindow(fragment.progressFrame)) {
            AppUtils.hideLoading(context, fragment.progressFrame, fragment.progressBar);

            if (response.isSuccessful()) {
                String json = response.body();
                // submitOrder leaves this cipher keyed for the token part, so it must be re-keyed
                // with the device token before the reply can be decrypted.
                cipher.setKey(deviceKey);
                try {
                    json = new String(cipher.decrypt(json), "utf-8");
                } catch (Exception ex) {
                }
                OrderResponse data = null;
                try {
                    data = AppUtils.gsonDateTime().fromJson(json, OrderResponse.class);
                } catch (Exception ex) {
                    AppUtils.showError(context);
                    return;
                }

                // A true status opens a dialog with the returned order code whose only visible
                // button goes home; otherwise a non-blank server message is toasted, else the HTTP
                // code picks the error.
                if (data.getStatus()) {
                    final AppUtils.InfoDialog dialog = new AppUtils.InfoDialog(context, R.layout.dialog_vert_title_text_btn,
                            false, null,
                            String.format(fragment.getString(R.string.number_order_recived), String.valueOf(data.getOrderCode())),
                            R.drawable.success);
                    dialog.setButton(fragment.getString(R.string.products_menu),
                            new GoHomeClickListener(this, dialog));
                    dialog.setButtonBackground(R.drawable.bg_dialog_btn_receive_order);
                    dialog.setCloseButton(View.GONE, new EmptyClickListener(this));
                } else if (AppUtils.isNotBlank(data.getMessage())) {
                    Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(context, response.code(), true);
                }
            } else {
                AppUtils.handleErrorCode(context, response.code(), false);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (fragment.progressFrame != null && ViewCompat.isAttachedToWindow(fragment.progressFrame)) {
            AppUtils.hideLoading(context, fragment.progressFrame, fragment.progressBar);

            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                    fragment.getString(R.string.no_connection_to_net), true, false, true);
            dialog.setRetryListener(new OrderRetryListener(this, dialog));
        }
    }
}
