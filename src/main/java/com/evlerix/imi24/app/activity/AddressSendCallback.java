/*
 * Loads the reply to the encrypted address-list request that SelectAddressActivity sends, and puts
 * the result on that activity's screen. The reply body is decrypted with the cipher, using the
 * same token that encrypted the request. It is then parsed into an AddressListResponse, and the
 * result is written into the activity's package-visible fields shimmerList, sendButton and
 * addresses. Those fields must already be set up by the activity's init before the call is
 * enqueued. A failed transport opens a no-connection dialog whose retry listener receives this
 * callback.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.AddressListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.adapter.AddressAdapter;
import crypto.Cipher;

class AddressSendCallback implements Callback<String> {
    final SelectAddressActivity activity;
    final Cipher cipher;
    /**
     * Per-request token that keyed the payload encryption in fetchAddresses; it is set back into
     * the cipher before decrypting, because fetchAddresses re-keys the cipher after encrypting the
     * payload.
     */
    final String token;
    final Context context;

    AddressSendCallback(SelectAddressActivity a, Cipher c, String t, Context ctx) {
        this.activity = a;
        this.cipher = c;
        this.token = t;
        this.context = ctx;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Nothing is done when the list view is null or detached, for example if the screen was
        // left before the reply arrived, so the views of a finished activity are not touched.
        if (this.activity.shimmerList != null && ViewCompat.isAttachedToWindow(this.activity.shimmerList)) {
            this.activity.shimmerList.hideShimmerAdapter();
            if (response.isSuccessful()) {
                String body = response.body();
                this.cipher.setKey(this.token);
                try {
                    // If decryption throws, body keeps the raw response text and parsing below
                    // runs on that text.
                    body = new String(this.cipher.decrypt(body), "utf-8");
                } catch (Exception e) {
                }
                this.activity.shimmerList.hideShimmerAdapter();
                AddressListResponse addressListResponse;
                try {
                    // A parse failure shows the generic error and returns, leaving the list and
                    // the button unchanged.
                    addressListResponse = AppUtils.gsonDateTime().fromJson(body, AddressListResponse.class);
                } catch (Exception e2) {
                    AppUtils.showError(this.context);
                    return;
                }
                if (addressListResponse.getStatus()) {
                    // Visibility 0 is View.VISIBLE. Returned addresses are appended to the
                    // existing list, not replaced, and the label follows the reply: an empty list
                    // gives "send my address" and a non-empty one gives "choose another address".
                    this.activity.sendButton.setVisibility(0);
                    if (AppUtils.isNotEmpty(addressListResponse.getAddresses())) {
                        this.activity.addresses.addAll(addressListResponse.getAddresses());
                    }
                    if (!AppUtils.isNotEmpty(addressListResponse.getAddresses())) {
                        this.activity.sendButton.setText(R.string.send_my_address);
                    } else {
                        this.activity.sendButton.setText(R.string.choose_another_address);
                    }
                    ((AddressAdapter) this.activity.shimmerList.getActualAdapter()).setItems(this.activity.addresses);
                    // The adapter receives the activity's own list and then redraws everything.
                    this.activity.shimmerList.getActualAdapter().notifyDataSetChanged();
                } else if (AppUtils.isNotBlank(addressListResponse.getMessage())) {
                    Toast.makeText(this.context, addressListResponse.getMessage(), 0).show();
                } else {
                    AppUtils.handleErrorCode(this.context, response.code(), Boolean.valueOf(true));
                }
            } else {
                AppUtils.handleErrorCode(this.context, response.code(), Boolean.valueOf(false));
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (this.activity.shimmerList != null && this.activity.shimmerList.isAttachedToWindow()) {
            this.activity.shimmerList.hideShimmerAdapter();
            AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(this.context, this.activity.getString(R.string.no_connection_to_net), true, false, Boolean.valueOf(true));
            // The retry listener receives this callback and the dialog it belongs to.
            noConnectionDialog.setRetryListener(new AddressSendRetryClickListener(this, noConnectionDialog));
        }
    }
}
