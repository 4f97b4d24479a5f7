package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.view.p0_2;

import com.evlerix.imi24.app.model.ApiResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import ib.b_2;
import ib.d_2;
import ib.u_2;

class ProductInfoRequestCallback implements d_2<String> {
    final ProductInfoActivity2 productActivity;
    final Context hostContext;
    final Cipher cipher;
    final String cipherKey;
    final String firstValue;
    final String secondValue;
    final String thirdValue;
    final String fourthValue;

    ProductInfoRequestCallback(ProductInfoActivity2 activity, Context context, Cipher cipherInstance, String key, String first, String second, String third, String fourth) {
        productActivity = activity;
        hostContext = context;
        cipher = cipherInstance;
        cipherKey = key;
        firstValue = first;
        secondValue = second;
        thirdValue = third;
        fourthValue = fourth;
    }

    @Override
    public void a(b_2<String> call, u_2<String> response) {
        FrameLayout frameLayout = this.productActivity.progressFrame14;
        if (!(frameLayout == null || !p0_2.Y(frameLayout))) {
            AppUtils.hideLoading(this.hostContext, this.productActivity.progressFrame14, this.productActivity.progressBar6);
            if (response.d()) {
                String str = response.a();
                this.cipher.setKey(this.cipherKey);
                try {
                    str = new String(this.cipher.decrypt(str), "utf-8");
                } catch (Exception e) {
                }
                ApiResponse r;
                try {
                    r = AppUtils.gsonDateTime().i(str, ApiResponse.class);
                } catch (Exception e2) {
                    AppUtils.showError(this.hostContext);
                    return;
                }
                if (r.getStatus() == null || !r.getStatus().booleanValue()) {
                    if (AppUtils.isNotBlank(r.getMessage())) {
                        Toast.makeText(this.hostContext, r.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this.hostContext, this.productActivity.getString(R.string.problem_in_load), Toast.LENGTH_LONG).show();
                    }
                } else if (AppUtils.isNotBlank(r.getMessage())) {
                    Toast.makeText(this.hostContext, r.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.hostContext, this.productActivity.getString(R.string.msg_after_set_a_request_call), Toast.LENGTH_LONG).show();
                }
            } else {
                AppUtils.handleErrorCode(this.hostContext, response.b(), Boolean.FALSE);
            }
        }
    }

    @Override
    public void b(b_2<String> call, Throwable t) {
        FrameLayout frameLayout = this.productActivity.progressFrame14;
        if (!(frameLayout == null || !p0_2.Y(frameLayout))) {
            AppUtils.hideLoading(this.hostContext, this.productActivity.progressFrame14, this.productActivity.progressBar6);
            AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(this.hostContext, this.productActivity.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
            noConnectionDialog.setRetryListener(new ProductInfoRequestRetryClickListener(this));
            noConnectionDialog.getDialog().show();
        }
    }
}
