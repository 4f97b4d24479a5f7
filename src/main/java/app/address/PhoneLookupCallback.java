/*
 * Receives the reply to the phone lookup that UserInfoFragment.sendPhoneCheck posts. On a
 * successful HTTP response it decrypts the body under the request token and parses it as a
 * CouponResponse. When the status is true, it shows the user's name and coupon count and stores
 * the user id on the fragment, where NextStepClickListener picks it up. Otherwise it shows the
 * server message or an error for the HTTP code. A network failure opens a no-connection dialog
 * whose retry listener wraps this callback.
 */
package app.address;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import crypto.Cipher;
import com.evlerix.imi24.app.model.CouponResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

class PhoneLookupCallback implements retrofit2.Callback<String> {
    final UserInfoFragment userInfoFragment;
    final Context context;
    final Cipher cipher;
    /**
     * The same token the request body was encrypted under. It is set again as the key before the
     * reply is decrypted.
     */
    final String token;
    final String phone;

    PhoneLookupCallback(final UserInfoFragment fragment, final Context context, final Cipher cipher, final String token, final String phone) {
        userInfoFragment = fragment;
        this.context = context;
        this.cipher = cipher;
        this.token = token;
        this.phone = phone;
    }

    @Override
    public void onResponse(final retrofit2.Call<String> call, final retrofit2.Response<String> response) {
        AppUtils.hideLoading(this.context, userInfoFragment.progressFrame, userInfoFragment.progressBar);

        if (response.isSuccessful()) {
            String body = response.body();
            CouponResponse couponResponse = null;
            // sendPhoneCheck leaves the cipher on a different key after encrypting the token, so
            // the token must be restored as the key before decrypting.
            this.cipher.setKey(this.token);
            // If decryption throws, body keeps the raw response text and parsing is still tried on
            // it.
            try {
                body = new String(this.cipher.decrypt(body), "utf-8");
            } catch (final Exception e) {

            }

            // A parse exception shows a generic error and stops before any view is touched.
            try {
                couponResponse = AppUtils.gsonDateTime().fromJson(body, CouponResponse.class);
            } catch (Exception e) {
                AppUtils.showError(this.context);
                return;
            }

            if (couponResponse.getStatus()) {
                userInfoFragment.userInfoLayout.setVisibility(View.VISIBLE);
                userInfoFragment.userNameText.setText(String.format(userInfoFragment.getString(R.string.name_user), couponResponse.getUserName()));
                // A blank coupon count is shown as "0" in the same format string.
                if (AppUtils.isNotBlank(couponResponse.getCountCoupon())) {
                    userInfoFragment.couponsText.setText(String.format(userInfoFragment.getString(R.string.coupons_user), couponResponse.getCountCoupon()));
                } else {
                    userInfoFragment.couponsText.setText(String.format(userInfoFragment.getString(R.string.coupons_user), "0"));
                }
                // userId stays 0 until a lookup reaches this line, and NextStepClickListener reads
                // it when the next step is tapped.
                userInfoFragment.userId = couponResponse.getId();
            } else {
                if (AppUtils.isNotBlank(couponResponse.getMessage())) {
                    Toast.makeText(this.context, couponResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // The third argument is TRUE here, where the HTTP call succeeded but the
                    // status was false. It is FALSE below, for an unsuccessful HTTP response.
                    AppUtils.handleErrorCode(this.context, response.code(), Boolean.TRUE);
                }
            }
        } else {
            AppUtils.handleErrorCode(this.context, response.code(), Boolean.FALSE);
        }
    }

    @Override
    public void onFailure(final retrofit2.Call<String> call, final Throwable t) {
        // Reached when no HTTP response arrived at all. The dialog's retry listener receives this
        // callback and the dialog.
        AppUtils.NoConnectionDialog retryDialog = new AppUtils.NoConnectionDialog(context, userInfoFragment.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
        retryDialog.setRetryListener(new PhoneLookupRetryClickListener(this, retryDialog));
    }
}
