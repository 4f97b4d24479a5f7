package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.p0_2;

import com.evlerix.imi24.app.model.OrderListResponse2;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import ib.b_2;
import ib.d_2;
import ib.u_2;

import crypto.Cipher;

class OrderListResponseCallback implements d_2<String> {
    final OrderListApprovalActivity activity;
    final Cipher cipher;
    final String iv;
    final Context context;

    OrderListResponseCallback(OrderListApprovalActivity activity, Cipher cipher, String iv, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.iv = iv;
        this.context = context;
    }

    // response received
    @Override
    public void a(b_2<String> call, u_2<String> response) {
        if (activity.F != null && p0_2.Y(activity.F)) {
            activity.J = false;
            activity.F.k();
            if (response.d()) {
                String body2 = response.a();
                cipher.setIv(iv);
                try {
                    body2 = new String(cipher.decrypt(body2), "utf-8");
                } catch (Exception ignored) {
                }

                if (activity.K == 1) {
                    activity.F.getRecyclerView().A1();
                }


                OrderListResponse2 response2 = null;

                try {
                    response2 = AppUtils.GsonDateTime().i(body2, OrderListResponse2.class);
                } catch (Exception e) {
                    AppUtils.showError(context);
                    return;
                }

                if (response2.isSuccess_() == null || !response2.isSuccess_()) {
                    if (AppUtils.IsNotBlank(response2.getMessage())) {
                        Toast.makeText(context, response2.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showError(context);
                    }
                    return;
                }

                if (response2.getOrders().size() == 0) {
                    activity.I = false;
                    if (activity.L.size() == 0) {
                        activity.showEmptyState();
                    }
                }
                activity.L.addAll(response2.getOrders());

                activity.F.getRecyclerView().getActualAdapter().j();
                activity.K++;

            } else {
                if (activity.K == 1) {
                    activity.F.getRecyclerView().A1();
                }
                AppUtils.handleErrorCode(context, response.b(), false);
            }
        }
    }

    // request failed
    @Override
    public void b(b_2<String> call, Throwable throwable) {

        if (activity.F != null && p0_2.Y(activity.F)) {
            activity.J = false;
            activity.F.k();
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, false, true);
            dialog.setRetryListener(new RetryClickListener(this, dialog));
        }

    }

}
