/*
 * Handles the reply to a credit-history request from CreditActivity.loadCredits, writing results
 * straight into that activity's fields and views. A successful reply is decrypted with the
 * request's token and parsed as JSON. The balance, stored credit setting, item list and page
 * counter change only when the status is true and decryption worked. HTTP errors go to
 * AppUtils.handleErrorCode, and transport failures open a no-connection dialog with a retry
 * listener.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import crypto.Cipher;

import com.evlerix.imi24.app.model.CreditResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ResponseCallback implements Callback<String> {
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
    public void onResponse(Call<String> call, Response<String> response) {
        // A reply arriving after the list has left the window is dropped without touching any view
        // or paging state.
        if (activity.pullToLoadView == null || !ViewCompat.isAttachedToWindow(activity.pullToLoadView))
            return;
        activity.isLoading = false;
        activity.pullToLoadView.setComplete();
        if (response.isSuccessful()) {
            String responseDecoded = response.body();
            // The cipher arrives keyed for token encryption, so the token must be set as the key
            // again before decrypting.
            cipher.setKey(token);
            boolean decrypted = false;
            try {
                // If decryption fails, parsing still runs on the raw body so a plain error message
                // can be shown.
                responseDecoded = new String(cipher.decrypt(responseDecoded), "utf-8");
                decrypted = true;
            } catch (Exception e) {
                // keep the raw body if it can't be decrypted; it is only used for failure messages
            }
            // Only the first page shows shimmer placeholders, so only that page hides them.
            if (activity.currentPage == 1)
                activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
            CreditResponse decodedResponse;
            try {
                decodedResponse = AppUtils.gsonDateTime().fromJson(responseDecoded, CreditResponse.class);

            } catch (Exception e) {
                AppUtils.showError(context);
                return;
            }
            // A null status counts as failure; the server's message is shown when it is not blank.
            if (decodedResponse.getStatus() == null || !decodedResponse.getStatus()) {
                if (AppUtils.isNotBlank(decodedResponse.getMessage()))
                    Toast.makeText(context, decodedResponse.getMessage(), Toast.LENGTH_SHORT).show();
                else
                    AppUtils.showError(context);
                return;
            }
            // A true status from a body that was never decrypted is rejected, and nothing is
            // updated.
            if (!decrypted) {
                AppUtils.showError(context);
                return;
            }

            activity.creditAmountText.setText(String.format(AppUtils.currentLocale(activity), activity.getString(R.string.your_current_credit_), AppUtils.formatPriceString(String.valueOf(decodedResponse.getCredit()), activity), activity.currencyUnit));
            activity.prefs.setSetting(SettingsStore.SettingKey.USER, "q22", String.valueOf(decodedResponse.getCredit()));


            // An empty page stops paging and shows the empty state only if nothing was loaded
            // before. currentPage still advances: an empty page 3 after 40 items leaves 40 items,
            // hasMoreData false and currentPage 4.
            if (decodedResponse.getItems().size() == 0) {
                activity.hasMoreData = false;
                if (activity.creditItems.size() == 0)
                    activity.showEmptyState();
            }

            activity.creditItems.addAll(decodedResponse.getItems());
            activity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

            activity.currentPage++;
        } else {
            if (activity.currentPage == 1)
                activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
            AppUtils.handleErrorCode(context, response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (activity.pullToLoadView == null || !ViewCompat.isAttachedToWindow(activity.pullToLoadView))
            return;

        activity.isLoading = false;
        activity.pullToLoadView.setComplete();

        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, false, true);
        noConnectionDialog.setRetryListener(new CreditRetryClickListener(this, noConnectionDialog));
    }
}
