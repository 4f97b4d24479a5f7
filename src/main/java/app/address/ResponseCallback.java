/*
 * Handles the reply to loadData's request. It returns early when the list view is gone or
 * detached, then clears fragment.loading and ends the pull indicator. A successful HTTP body is
 * decrypted with the plain token, parsed as a ListResponse, and a true status fills the adapter
 * and count label. Any other outcome shows the server message, an error-code notice or a retry
 * dialog that reruns loadData.
 */
package app.address;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.ListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import app.adapter.PointsHistoryAdapter;
import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ResponseCallback implements Callback<String> {
    final HistoryCouponPointFragment fragment;
    final Cipher cipher;
    /**
     * The plain token that loadData used to encrypt the request, not the encrypted copy that was
     * sent.
     */
    final String deviceKey;
    final Context context;

    ResponseCallback(HistoryCouponPointFragment fragment, Cipher cipher, String deviceKey, Context context) {
        this.fragment = fragment;
        this.cipher = cipher;
        this.deviceKey = deviceKey;
        this.context = context;
    }

    @Override
    public void onResponse(final Call<String> call,  final Response<String> response) {
        // Avoids touching the views after the fragment's view has been torn down while the call
        // was in flight.
        if (fragment.pullToLoadView == null || !ViewCompat.isAttachedToWindow(fragment.pullToLoadView)) {
            return;
        }

        fragment.loading = false;
        fragment.pullToLoadView.setComplete();

        if (response.isSuccessful()) {
            String bodyStr = response.body();
            // The shared cipher's key was last set to the fixed key in loadData, so it must be
            // reset before decrypting.
            cipher.setKey(deviceKey);
            try {
                // A decryption failure is ignored, and the raw body is passed on to the parser.
                bodyStr = new String(cipher.decrypt(bodyStr), "utf-8");
            } catch (Exception ex) {
            }
            ListResponse res;
            try {
                res = AppUtils.gsonDateTime().fromJson(bodyStr, ListResponse.class);
            } catch (Exception ex) {
                AppUtils.showError(context);
                return;
            }
            // Gson yields null for an empty or null body, and that case is reported like a parse
            // error.
            if (res == null) {
                AppUtils.showError(context);
                return;
            }
            // A null status counts as failure.
            if (res.getStatus() != null  && res.getStatus()) {
                fragment.items = res.getItems();
                PointsHistoryAdapter adapter = (PointsHistoryAdapter) fragment.pullToLoadView.getRecyclerView().getActualAdapter();
                adapter.replaceItems(fragment.items);
                fragment.pointCountView.setText(res.getTitle());

                fragment.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                // Marks the list as fully loaded; PullListener.hasLoadedAllItems now returns true.
                fragment.initialLoad = false;
                if (fragment.items.size() == 0) {
                    fragment.showEmptyState();
                }
            } else if (AppUtils.isNotBlank(res.getMessage())) {
                Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // true flags an HTTP-successful reply whose status was not true and which carried
                // no message.
                AppUtils.handleErrorCode(context, response.code(), true);
            }
        } else {
            AppUtils.handleErrorCode(context, response.code(), false);
        }
    }

    @Override
    public void onFailure(final Call<String> call, final Throwable ex) {
        if (fragment.pullToLoadView == null || !fragment.pullToLoadView.getRecyclerView().isAttachedToWindow()) {
            return;
        }
        fragment.loading = false;
        fragment.pullToLoadView.setComplete();
        // Shown on network failure; its retry listener reloads and closes it.
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
        noConnectionDialog.setRetryListener(new RetryDialogClickListener(this, noConnectionDialog));
    }
}
