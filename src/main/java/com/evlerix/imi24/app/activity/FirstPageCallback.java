/*
 * Handles the reply to loadBlogs for BlogActivity. It restarts the pull view's load cycle,
 * decrypts the body with the request token and stores the parsed BlogResponse in
 * activity.response. When the status is true and categories exist, it adds the first category's
 * blogs to the list and shows that category's title. The category picker and BlogPageCallback
 * later read this stored reply, and a network failure opens a dialog whose retry calls loadBlogs
 * again.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.BlogResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import crypto.Cipher;

class FirstPageCallback implements Callback<String> {
    final BlogActivity activity;
    final Cipher cipher;
    final String token;
    final Context context;

    FirstPageCallback(BlogActivity activity, Cipher cipher, String token, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Does nothing once the list view is null or no longer attached to a window.
        if (activity.pullView == null || !ViewCompat.isAttachedToWindow(activity.pullView))
            return;
        // Runs for every reply that gets this far, successful or not, before the status is
        // checked.
        activity.pullView.initLoad();
        activity.pullView.getRecyclerView().hideShimmerAdapter();

        AppUtils.hideView(activity.progressFrame2);
        activity.loading = false;

        if (response.isSuccessful()) {
            String data = response.body();

            // loadBlogs left the cipher on its fixed key; the token is set back before decrypting,
            // and a decryption failure leaves the raw body in data.
            cipher.setKey(token);
            try {
                byte[] bytes = cipher.decrypt(data);
                data = new String(bytes, "utf-8");
            } catch (Exception e) {
            }

            if (activity.page == 1) {
                activity.pullView.getRecyclerView().hideShimmerAdapter();
            }

            try {
                // Stored straight into the activity, so the reply stays readable there even when
                // its status check below fails.
                activity.response = AppUtils.gsonDateTime().fromJson(data, BlogResponse.class);
            } catch (Exception e) {
                AppUtils.showError(context);
                return;
            }

            if (activity.response.getStatus() == null || !activity.response.getStatus()) {
                if (AppUtils.isNotBlank(activity.response.getMessage())) {
                    Toast.makeText(context, activity.response.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.showError(context);
                }
            } else {
                // No categories means there is nothing to show: load-more is marked finished, and
                // the empty view appears if the list holds no items yet.
                if (activity.response.getCategories().size() == 0) {
                    activity.hasMore = false;
                    if (activity.blogs.size() == 0) {
                        activity.showEmptyState();
                    }
                } else {

                    // Only the first category is used, and its blogs are added to whatever the
                    // list already holds.
                    activity.categoryName.setText(activity.response.getCategories().get(0).getTitle());
                    activity.blogs.addAll(activity.response.getCategories().get(0).getBlogs());
                    activity.pullView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                }
            }
        } else {
            activity.pullView.getRecyclerView().hideShimmerAdapter();
            AppUtils.handleErrorCode(context, response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, final Throwable t) {
        if (activity.pullView == null || !ViewCompat.isAttachedToWindow(activity.pullView))
            return;

        AppUtils.hideView(activity.progressFrame2);

        activity.loading = false;
        activity.pullView.setComplete();
        final AppUtils.NoConnectionDialog dialog =
                new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, false, true);
        // The dialog's retry button goes to FirstPageRetryListener, which runs loadBlogs again.
        dialog.setRetryListener(new FirstPageRetryListener(this, dialog));
    }
}
