/*
 * Handles the reply to a comment-page request for CommentActivity and reads and writes that
 * activity's loading, hasMore, page and comments fields directly. It decrypts the body with the
 * device token used to build the request, parses it as Feedback and appends the comments. A
 * successful status advances page by one whether or not the page was empty. Network failures open
 * a retry dialog wired to CommentRetryListener.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import crypto.Cipher;

import com.evlerix.imi24.app.model.Feedback;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CommentListCallback implements Callback<String> {
final CommentActivity activity;
final Cipher cipher;
final String deviceToken;
final Context context;

CommentListCallback(CommentActivity activity, Cipher cipher, String deviceToken, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.deviceToken = deviceToken;
        this.context = context;
        }

@Override
public void onResponse(Call<String> call, Response<String> response) {
        // The update runs only while the list view is still attached to a window.
        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
        activity.loading = false;
        activity.pullToLoadView.setComplete();
        if (response.isSuccessful()) {
        String content = response.body();
        // The cipher must be switched back to the device token, since loadComments left it on the
        // token-encryption key.
        cipher.setKey(deviceToken);
        try {
        // A decryption error is ignored and parsing goes on with the raw body.
        content = new String(cipher.decrypt(content), "utf-8");
        } catch (Exception e) {
        }

        Feedback model = null;
        try {
        model = AppUtils.gsonDateTime().fromJson(content, Feedback.class);
        } catch (Exception e) {
        // Unparseable content shows a generic error and leaves page and the list unchanged.
        AppUtils.showError(context);
        return;
        }

        if (model.getStatus()) {
        // An empty page stops load-more, and the empty panel appears only when no comments were
        // loaded before. For example, if page 3 returns nothing after 40 comments, hasMore becomes
        // false but the 40 rows stay.
        if (model.getComments().size() == 0) {
        activity.hasMore = false;
        if (activity.comments.size() == 0) {
        activity.showEmptyState();
        }
        }
        activity.comments.addAll(model.getComments());
        if (activity.page == 1)
        activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
        activity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
        // Moves to the next page for the following load-more, for example from 2 to 3.
        activity.page++;
        } else {
        // A failed status shows the server message if it has text; otherwise the HTTP code goes to
        // handleErrorCode.
        if (AppUtils.isNotBlank(model.getMessage())) {
        Toast.makeText(context, model.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
        AppUtils.handleErrorCode(context, response.code(), true);
        }
        }
        } else {
        // A non-2xx reply shows the generic error.
        AppUtils.showError(context);
        }
        } else {
        if (activity.page == 1)
        activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
        AppUtils.handleErrorCode(context, response.code(), false);
        }
        }

@Override
public void onFailure(Call<String> call, Throwable t) {
        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
        activity.loading = false;
        activity.pullToLoadView.setComplete();
        // On a transport failure, after loading is cleared, a no-connection dialog is created
        // whose retry listener reloads the current page.
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(
        context, activity.getString(R.string.no_connection_to_net),
        true, false, true);
        noConnectionDialog.setRetryListener(new CommentRetryListener(this, noConnectionDialog));
        }
        }
}
