/*
 * Handles the reply to a page request from HistoryOrderActivity.loadOrders. It decrypts the body
 * with the request's token, parses an OrderListResponse, and then appends orders and advances
 * paging, marks the end of the list, or reports the server's message or error. While the list view
 * is attached it also clears the activity's isLoading flag. On a network failure it shows a
 * no-connection dialog whose retry goes through RetryLoadClickListener.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.OrderListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import crypto.Cipher;

import app.adapter.HistoryAdapter;

class OrderLoadCallback implements Callback<String> {
    final HistoryOrderActivity activity;
    final Cipher cipher;
    /**
     * The token that encrypted the request payload, now the key for decrypting the reply.
     */
    final String token;
    final Context context;

    OrderLoadCallback(HistoryOrderActivity activity, Cipher cipher, String token, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // only touch the list while its view is still on screen
        if (activity.pullToLoadView !=
                null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
            activity.isLoading = false;
            activity.pullToLoadView.setComplete();
            if (response.isSuccessful()) {
                String result = response.body();
                cipher.setKey(token);
                try {
                    result = new String(cipher.decrypt(result), "utf-8");
                } catch (Exception e) {
                    // fall back to the raw body
                }
                OrderListResponse baseResponse;
                try {
                    baseResponse = AppUtils.gsonDateTime().fromJson(result, OrderListResponse.class);
                } catch (Exception e) {
                    AppUtils.showError(context);
                    return;
                }
                // A null status is treated like false and goes to the message or error path.
                if (baseResponse.getStatus() != null && baseResponse.getStatus()) {
                    // An empty page means no more pages. For example, page 1 with 10 orders fills
                    // the list, hides the shimmer and sets pageNumber to 2; page 2 with 0 orders
                    // then sets hasMore false and leaves pageNumber at 2.
                    if (baseResponse.getOrders() != null && baseResponse.getOrders().size() == 0) {
                        activity.hasMore = false;
                        if (activity.orders.size() == 0) {
                            activity.showEmptyState();
                        }
                    } else {
                        // A null order list appends nothing, but pageNumber is still advanced
                        // below.
                        if (baseResponse.getOrders() != null) {
                            activity.orders.addAll(baseResponse.getOrders());
                        }
                        // The adapter's date and the shimmer hiding come only from the first page.
                        if (activity.pageNumber == 1) {
                            ((HistoryAdapter) activity.pullToLoadView.getRecyclerView().getActualAdapter()).setDate(baseResponse.getDate());
                            activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                        }
                        activity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                        activity.pageNumber++;
                    }
                } else {
                    if (AppUtils.isNotBlank(baseResponse.getMessage())) {
                        Toast.makeText(context, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.handleErrorCode(context, response.code(), true);
                    }
                }
            } else {
                AppUtils.showError(context);
            }
        } else {
            // When the list is detached, the only steps are hiding the shimmer on the first page
            // and logging the user out on HTTP 404.
            if (activity.pageNumber == 1) {
                activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
            }
            if (response.code() == 404) {
                AppUtils.logoutUser(AppUtils.settingsOrDefault(context, activity.prefs));
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (activity.pullToLoadView !=
                null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
            activity.isLoading = false;
            activity.pullToLoadView.setComplete();
            final AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context, activity.
                    getString(R.string.no_connection_to_net), true, false, true);
            // The retry listener keeps this callback so it can reach the activity and context for
            // a new loadOrders.
            noConnectionDialog.setRetryListener(new RetryLoadClickListener(this, noConnectionDialog));
        }
    }
}
