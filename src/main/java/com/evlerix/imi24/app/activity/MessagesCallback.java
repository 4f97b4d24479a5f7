package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.MessageListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import ib.b_2;
import ib.d_2;
import ib.u_2;

import crypto.Cipher;

final class MessagesCallback implements d_2<String> {
    final MessageActivity activity;
    final Cipher cipher;
    final String deviceKey;
    final Context context;

    MessagesCallback(MessageActivity messageActivity, Cipher cipher, String deviceKey, Context context) {
        this.activity = messageActivity;
        this.cipher = cipher;
        this.deviceKey = deviceKey;
        this.context = context;
    }

    @Override
    public void a(b_2<String> call, u_2<String> response) {
        MessageListResponse data = null;

        if (activity.pullToLoadView != null && ViewCompat.Y(activity.pullToLoadView)) {

            activity.loading = false;
            new Handler().postDelayed(new HideLoadingRunnable(this), 300);
            if (!response.d()) {
                if (activity.page == 1) {
                    activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                }

                if (response.b() == 404) {
                    AppUtils.logout(AppUtils.settingsOrDefault(context, activity.prefs));
                }
                return;
            }
            String responseStr = response.a();
            String jsonStr = responseStr;
            cipher.setKey(deviceKey);

            try {
                jsonStr = new String(cipher.decrypt(responseStr), "utf-8");
            } catch (Exception e) {
                // keep the raw response when it cannot be decrypted
            }

            try {
                data = AppUtils.gsonDateTime().i(jsonStr, MessageListResponse.class);
            } catch (Exception e) {
                AppUtils.handleInvalidResponse(context);
                return;
            }

            if (data != null
                    && data.getSuccess() != null
                    && data.getSuccess()) {

                if (data.getItems() != null && data.getItems().size() == 0) {
                    activity.canRefresh = false;

                    if (MessageActivity.messages.size() == 0)
                        activity.showEmptyState();
                }

                MessageActivity.messages.addAll(data.getItems());
                if (activity.page == 1) {
                    activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                }
                activity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                activity.page = activity.page + 1;

            } else {

                if (data != null && AppUtils.hasText(data.getErrorMessage())) {
                    Toast.makeText(context, data.getErrorMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.showServerError(context, response.b(), true);
                }

            }

        }
    }

    @Override
    public void b(b_2<String> call, Throwable th) {

        if (activity.pullToLoadView != null && ViewCompat.Y(activity.pullToLoadView)) {

            activity.loading = false;
            activity.pullToLoadView.k();
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                    activity.getString(R.string.no_connection_to_net),
                    true,
                    false,
                    true);

            dialog.setRetryListener(new RetryClickListener(this, dialog));
        }

    }
}
