/*
 * Handles the reply to FormFragment's encrypted form request, acting only while the fragment's
 * progress frame is still attached to a window. On an HTTP success it hides loading, decrypts the
 * body with the device token, parses a DiscountInfo, and on a true status caches it on the
 * activity, sets the title and appends the items to the adapter. A false status shows the server
 * message or falls back to error-code handling, and a network failure opens a no-connection dialog
 * with a retry listener.
 */
package app.address;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.DiscountInfo;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import java.nio.charset.StandardCharsets;

import app.adapter.FormAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import crypto.Cipher;

class FormLoadCallback implements Callback<String> {
    final FormFragment fragment;
    final Context requestContext;
    /**
     * The same Cipher that encrypted the request; its key was last set for the header part.
     */
    final Cipher cipher;
    final String deviceKey;

    FormLoadCallback(FormFragment f, Context context, Cipher cipher, String headerToken) {
        fragment = f;
        requestContext = context;
        this.cipher = cipher;
        this.deviceKey = headerToken;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A null frame means the views were never bound, so the reply is dropped.
        if (fragment.progressFrame == null)
            return;
        // Once the fragment's view has left the window, the reply is ignored without any message.
        if (ViewCompat.isAttachedToWindow(fragment.progressFrame)) {
            AppUtils.hideLoading(requestContext, fragment.progressFrame, fragment.progressBar);
            if (response.isSuccessful()) {
                String modifiedResponse = response.body();
                cipher.setKey(deviceKey);
                try {
                    // If decryption throws, the raw body is kept and parsed as JSON below.
                    modifiedResponse = new String(cipher.decrypt(modifiedResponse), StandardCharsets.UTF_8);
                } catch (Exception ignored) {
                }
                try {
                    fragment.response = AppUtils.gsonDateTime().fromJson(modifiedResponse, DiscountInfo.class);
                } catch (Exception ex) {
                    // A body that cannot be parsed shows a generic error and stops before any
                    // state changes.
                    AppUtils.showError(requestContext);
                    return;
                }
                if (fragment.response.getStatus()) {
                    fragment.cartActivity.discountInfo = fragment.response;
                    fragment.titleView.setText(fragment.response.getTitle());
                    if (AppUtils.isNotEmpty(fragment.response.getItems())) {
                        // Appends to the existing list and passes the same list back to the
                        // adapter.
                        fragment.items.addAll(fragment.response.getItems());
                        ((FormAdapter) fragment.recyclerView.getActualAdapter()).setItems(fragment.items);
                    }
                } else if (AppUtils.isNotBlank(fragment.response.getMessage())) {
                    Toast.makeText(requestContext, fragment.response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // A false status with no message goes to handleErrorCode with true, while an
                    // HTTP failure below passes false.
                    AppUtils.handleErrorCode(requestContext, response.code(), (Boolean) true);
                }
            } else {
                AppUtils.handleErrorCode(requestContext, response.code(), (Boolean) false);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (fragment.progressFrame == null)
            return;
        if (ViewCompat.isAttachedToWindow(fragment.progressFrame)) {
            AppUtils.hideLoading(requestContext, fragment.progressFrame, fragment.progressBar);
            final AppUtils.NoConnectionDialog d = new AppUtils.NoConnectionDialog(requestContext, fragment.getString(R.string.no_connection_to_net), (boolean) true, (boolean) false, true);
            // Retry goes through FormRetryClickListener, which receives this callback and the
            // dialog.
            d.setRetryListener(new FormRetryClickListener(this, d));
        }
    }
}
