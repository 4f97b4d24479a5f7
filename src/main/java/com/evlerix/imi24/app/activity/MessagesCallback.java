/*
 * Handles the reply to one page request sent by MessageActivity.loadMessages. Once the list view
 * is detached from the window, replies are ignored; otherwise loading is cleared and the body is
 * decrypted with the device token and parsed. A true status appends the page to the shared
 * messages list and advances page, and an empty page turns off load-more. Other results end in a
 * toast, the HTTP error handler, a logout on 404 or a retry dialog.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.MessageListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import crypto.Cipher;

final class MessagesCallback implements Callback<String> {
    final MessageActivity activity;
    /**
     * The same Cipher that encrypted the request; loadMessages last set its key to something else,
     * so onResponse sets it back to deviceKey before decrypting.
     */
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
    public void onResponse(Call<String> call, Response<String> response) {
        MessageListResponse data = null;

        // A reply that arrives after the list view has left the window is dropped without touching
        // any view or flag.
        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {

            activity.loading = false;
            // The pull spinner is ended 300 ms later on every path through this branch, including
            // the early returns.
            new Handler().postDelayed(new HideLoadingRunnable(this), 300);
            if (!response.isSuccessful()) {
                // The placeholder is shown only for a first-page load, so only then does it need
                // hiding.
                if (activity.page == 1) {
                    activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                }

                if (response.code() == 404) {
                    AppUtils.logoutUser(AppUtils.settingsOrDefault(context, activity.prefs));
                }
                return;
            }
            String responseStr = response.body();
            String jsonStr = responseStr;
            cipher.setKey(deviceKey);

            try {
                jsonStr = new String(cipher.decrypt(responseStr), "utf-8");
            } catch (Exception e) {
                // keep the raw response when it cannot be decrypted
            }

            try {
                // A body that Gson cannot parse shows a generic error and leaves the list and page
                // unchanged.
                data = AppUtils.gsonDateTime().fromJson(jsonStr, MessageListResponse.class);
            } catch (Exception e) {
                AppUtils.showError(context);
                return;
            }

            if (data != null
                    && data.getStatus() != null
                    && data.getStatus()) {

                // An empty page means there are no more pages; a null item list changes neither
                // canRefresh nor the list.
                if (data.getItems() != null && data.getItems().size() == 0) {
                    activity.canRefresh = false;

                    if (MessageActivity.messages.size() == 0)
                        activity.showEmptyState();
                }

                if (data.getItems() != null) MessageActivity.messages.addAll(data.getItems());
                if (activity.page == 1) {
                    activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                }
                activity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                // Advanced only after a successful page, so a failed page is asked for again on
                // the next load.
                activity.page = activity.page + 1;

            } else {

                // A false or missing status shows the server's message when there is one, and
                // otherwise hands the HTTP code to the shared error handler.
                if (data != null && AppUtils.isNotBlank(data.getMessage())) {
                    Toast.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(context, response.code(), true);
                }

            }

        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable th) {

        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {

            activity.loading = false;
            // Unlike onResponse, the spinner is ended at once here.
            activity.pullToLoadView.setComplete();
            AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                    activity.getString(R.string.no_connection_to_net),
                    true,
                    false,
                    true);

            // Retrying is left to MessagesRetryClickListener, which gets this callback and the
            // dialog.
            dialog.setRetryListener(new MessagesRetryClickListener(this, dialog));
        }

    }
}
