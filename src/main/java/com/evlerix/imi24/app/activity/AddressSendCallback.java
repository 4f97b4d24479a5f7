package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.p0_2;

import com.evlerix.imi24.app.model.AddressListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import ib.b_2;
import ib.d_2;
import ib.u_2;

import app.adapter.AddressAdapter;
import crypto.Cipher;

class AddressSendCallback implements d_2<String> {
    final SelectAddressActivity activity;
    final Cipher cipher;
    final String token;
    final Context context;

    AddressSendCallback(SelectAddressActivity a, Cipher c, String t, Context ctx) {
        this.activity = a;
        this.cipher = c;
        this.token = t;
        this.context = ctx;
    }

    @Override
    public void a(b_2<String> call, u_2<String> response) {
        if (this.activity.shimmerList != null && p0_2.Y(this.activity.shimmerList)) {
            this.activity.shimmerList.A1();
            if (response.d()) {
                String body = response.a();
                this.cipher.setKey(this.token);
                try {
                    body = new String(this.cipher.decrypt(body), "utf-8");
                } catch (Exception e) {
                }
                this.activity.shimmerList.A1();
                AddressListResponse addressListResponse;
                try {
                    addressListResponse = AppUtils.gsonDateTime().i(body, AddressListResponse.class);
                } catch (Exception e2) {
                    AppUtils.showError(this.context);
                    return;
                }
                if (addressListResponse.isSuccess()) {
                    this.activity.sendButton.setVisibility(0);
                    if (AppUtils.isNotEmpty(addressListResponse.getData())) {
                        this.activity.addresses.addAll(addressListResponse.getData());
                    }
                    if (addressListResponse.getData().size() == 0) {
                        this.activity.sendButton.setText(R.string.send_my_address);
                    } else {
                        this.activity.sendButton.setText(R.string.choose_another_address);
                    }
                    ((AddressAdapter) this.activity.shimmerList.getActualAdapter()).setItems(this.activity.addresses);
                    this.activity.shimmerList.getActualAdapter().j();
                } else if (AppUtils.isNotBlank(addressListResponse.getMessage())) {
                    Toast.makeText(this.context, addressListResponse.getMessage(), 0).show();
                } else {
                    AppUtils.handleErrorCode(this.context, response.b(), Boolean.valueOf(true));
                }
            } else {
                AppUtils.handleErrorCode(this.context, response.b(), Boolean.valueOf(false));
            }
        }
    }

    @Override
    public void b(b_2<String> call, Throwable t) {
        if (this.activity.shimmerList != null && this.activity.shimmerList.isAttachedToWindow()) {
            this.activity.shimmerList.A1();
            AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(this.context, this.activity.getString(R.string.no_connection_to_net), true, false, Boolean.valueOf(true));
            noConnectionDialog.setRetryListener(new RetryClickListener(this, noConnectionDialog));
        }
    }
}
