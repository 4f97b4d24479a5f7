package app.address;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evlerix.imi24.app.crypto.Cipher;
import com.evlerix.imi24.app.model.CouponResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

class PhoneLookupCallback implements ib.d_2<String> {
    final UserInfoFragment userInfoFragment;
    final Context context;
    final Cipher cipher;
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
    public void a(final ib.b_2<String> call, final ib.u_2<String> response) {
        AppUtils.hideLoading(this.context, userInfoFragment.progressFrame, userInfoFragment.progressBar);

        if (response.d()) {
            String body = response.a();
            CouponResponse couponResponse = null;
            this.cipher.setKey(this.token);
            try {
                body = new String(this.cipher.decrypt(body), "utf-8");
            } catch (final Exception e) {

            }

            try {
                couponResponse = AppUtils.gsonDateTime().i(body, CouponResponse.class);
            } catch (Exception e) {
                AppUtils.showError(this.context);
                return;
            }

            if (couponResponse.getStatus()) {
                userInfoFragment.userInfoLayout.setVisibility(View.VISIBLE);
                userInfoFragment.userNameText.setText(String.format(userInfoFragment.getString(R.string.name_user), couponResponse.getUserName()));
                if (AppUtils.isNotBlank(couponResponse.getCountCoupon())) {
                    userInfoFragment.couponsText.setText(String.format(userInfoFragment.getString(R.string.coupons_user), couponResponse.getCountCoupon()));
                } else {
                    userInfoFragment.couponsText.setText(String.format(userInfoFragment.getString(R.string.coupons_user), "0"));
                }
                userInfoFragment.userId = couponResponse.getId();
            } else {
                if (AppUtils.isNotBlank(couponResponse.getMessage())) {
                    Toast.makeText(this.context, couponResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(this.context, response.b(), Boolean.TRUE);
                }
            }
        } else {
            AppUtils.handleErrorCode(this.context, response.b(), Boolean.FALSE);
        }
    }

    @Override
    public void b(final ib.b_2<String> call, final Throwable t) {
        AppUtils.NoConnectionDialog retryDialog = new AppUtils.NoConnectionDialog(context, userInfoFragment.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
        retryDialog.setRetryListener(new RetryClickListener(this, retryDialog));
    }
}
