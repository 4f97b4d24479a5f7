package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.p0_2;

import app.crypto.Cipher;

import com.evlerix.imi24.app.model.CreditResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import ib.b_2;
import ib.d_2;
import ib.u_2;

class ResponseCallback implements d_2<String> {
    final CreditActivity activity;
    final Cipher cipher;
    final String token;
    final Context context;

    ResponseCallback(CreditActivity activity, Cipher cipher, String token, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    @Override
    public void a(b_2<String> call, u_2<String> response) {
        if (activity.pullToLoadView == null || !p0_2.Y(activity.pullToLoadView))
            return;
        activity.isLoading = false;
        activity.pullToLoadView.k();
        if (response.d()) {
            String responseDecoded = response.a();
            cipher.setKey(token);
            boolean decrypted = false;
            try {
                responseDecoded = new String(cipher.decrypt(responseDecoded), "utf-8");
                decrypted = true;
            } catch (Exception e) {
                // keep the raw body if it can't be decrypted; it is only used for failure messages
            }
            if (activity.currentPage == 1)
                activity.pullToLoadView.getRecyclerView().A1();
            CreditResponse decodedResponse;
            try {
                decodedResponse = AppUtils.gsonDateTime().i(responseDecoded, CreditResponse.class);

            } catch (Exception e) {
                AppUtils.showErrorMessage(context);
                return;
            }
            if (decodedResponse.getResult() == null || !decodedResponse.getResult()) {
                if (AppUtils.isNotEmpty(decodedResponse.getMessage()))
                    Toast.makeText(context, decodedResponse.getMessage(), Toast.LENGTH_SHORT).show();
                else
                    AppUtils.showErrorMessage(context);
                return;
            }
            if (!decrypted) {
                AppUtils.showErrorMessage(context);
                return;
            }

            activity.creditAmountText.setText(String.format(AppUtils.currentLocale(activity), activity.getString(R.string.your_current_credit_), AppUtils.formatPriceString(String.valueOf(decodedResponse.getCredit()), activity), activity.currencyUnit));
            activity.prefs.setValue(SettingsStore.SettingKey.USER, "q22", String.valueOf(decodedResponse.getCredit()));


            if (decodedResponse.getItems().size() == 0) {
                activity.hasMoreData = false;
                if (activity.creditItems.size() == 0)
                    activity.showEmptyState();
            }

            activity.creditItems.addAll(decodedResponse.getItems());
            activity.pullToLoadView.getRecyclerView().getActualAdapter().j();

            activity.currentPage++;
        } else {
            if (activity.currentPage == 1)
                activity.pullToLoadView.getRecyclerView().A1();
            AppUtils.handleHttpError(context, response.b(), false);
        }
    }

    @Override
    public void b(b_2<String> call, Throwable t) {
        if (activity.pullToLoadView == null || !p0_2.Y(activity.pullToLoadView))
            return;

        activity.isLoading = false;
        activity.pullToLoadView.k();

        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, false, true);
        noConnectionDialog.setRetryListener(new RetryClickListener(this, noConnectionDialog));
    }
}
