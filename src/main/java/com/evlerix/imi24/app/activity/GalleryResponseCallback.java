/*
 * Handles the gallery list response. It ends the activity's loading state, decrypts the body with
 * the device key, parses it into a StoryListResponse, and then replaces the activity's sections
 * and gallery items or shows the empty state, a message or an error. A network failure opens a
 * no-connection dialog whose retry calls loadData again.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.StoryListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class GalleryResponseCallback implements Callback<String> {
    final GalleryActivity activity;
    final Cipher cipher;
    final String deviceKey;
    final Context context;

    GalleryResponseCallback(GalleryActivity activity, Cipher cipher, String deviceKey, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.deviceKey = deviceKey;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // If the list view is gone or detached from its window, the screen has been left, so
        // nothing is touched.
        if (activity.pullToLoadView == null || !ViewCompat.isAttachedToWindow(activity.pullToLoadView))
            return;
        AppUtils.hideView(activity.progressFrame5);
        activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
        activity.loading = false;
        // The loading state ends before any check, so that another load can start whatever the
        // outcome.
        activity.pullToLoadView.setComplete();

        if (response.isSuccessful()) {
            String body = response.body();

            cipher.setKey(deviceKey);
            try {
                // If decryption throws, the body is parsed as it was received.
                body = new String(cipher.decrypt(body), "utf-8");
            } catch (Exception e) {

            }
            if (activity.page == 1){
                activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
            }
            try {
                activity.response = AppUtils.gsonDateTime().fromJson(body, StoryListResponse.class);
            } catch (Exception ex) {
                AppUtils.showError(context);
                return;
            }
            // A null status counts as a failure.
            if (activity.response.getStatus() != null && activity.response.getStatus()) {
                // No sections ends paging, and the empty state shows only when nothing was listed
                // before.
                if (activity.response.getSections().size() == 0) {
                    activity.hasMore = false;
                    if (activity.items.size() == 0)
                        activity.showEmptyState();
                } else {
                    // Each successful response replaces both lists rather than appending to them.
                    activity.items.clear();
                    activity.items.addAll(activity.response.getSections());

                    activity.galleryItems.clear();
                    activity.galleryItems.addAll(activity.response.getGalleryItems());

                    activity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                }
            } else {
                // The server's own message is shown when it is not blank, otherwise the generic
                // error.
                if (AppUtils.isNotBlank(activity.response.getMessage()))
                    Toast.makeText(context, activity.response.getMessage(), Toast.LENGTH_SHORT).show();
                else
                    AppUtils.showError(context);


            }


        } else {
            activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
            // A non-success HTTP status is passed with its code to the shared error handling.
            AppUtils.handleErrorCode(context, response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        AppUtils.hideView(activity.progressFrame5);
        // The dialog's retry listener calls loadData again with the same context.
        AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, false, true);
        dialog.setRetryListener(new GalleryRetryClickListener(this, dialog));
    }
}
