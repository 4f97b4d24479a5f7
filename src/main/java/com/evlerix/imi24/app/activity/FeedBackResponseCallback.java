/*
 * Handles the reply to a feedback page request: it decrypts the body with the request's token,
 * parses it as Feedback and appends its comments to the activity's list. It reads and updates the
 * activity's paging fields directly, lowering loading, advancing page on a true status and
 * clearing hasMore when a page is empty. Replies that arrive after the list view has left the
 * window are not applied to the list; only the HTTP code is passed to the error handler.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.Feedback;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FeedBackResponseCallback implements Callback<String> {
    final FeedBackActivity activity;
    final Cipher cipher;
    final String token;
    final Context context;

    FeedBackResponseCallback(FeedBackActivity activity, Cipher cipher, String token, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    // Response received
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        if (activity.pullToLoadView == null || !ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
            if (activity.page == 1) {
                activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
            }
            AppUtils.handleErrorCode(context, response.code(), false);
            return;
        }
        // Loading is cleared and the pull indicator completed before any status check, so a failed
        // or unparsable page does not leave the view stuck loading.
        activity.loading = false;
        activity.pullToLoadView.setComplete();
        activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
        // successful response
        if (response.isSuccessful()) {
            String raw = response.body();
            cipher.setKey(token);
            try {
                // If decryption throws, the raw body is kept and parsed as is.
                byte[] bytes = cipher.decrypt(raw);
                raw = new String(bytes, "utf-8");
            } catch (Exception ignore) {
                // Nothing to do...
            }
            Feedback feedback;
            // A body that is not valid Feedback JSON shows a generic error and leaves page and
            // hasMore unchanged.
            try {
                feedback = AppUtils.gsonDateTime().fromJson(raw, Feedback.class);
            } catch (Exception ignore) {
                AppUtils.showError(context);
                return;
            }
            if (feedback.getStatus()) {
                // An empty page ends paging; the empty-state text appears only when nothing was
                // loaded at all, for example an empty first page with feedBacks still at size 0.
                if (feedback.getComments().size() == 0) {
                    activity.hasMore = false;
                    if (activity.feedBacks.size() == 0) {
                        activity.noFeedBackView.setVisibility(View.VISIBLE);
                    }
                }
                if (feedback.getTitle() != null) {
                    // The flag-taking fromHtml overload needs API 24 (N); older devices use the
                    // one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        activity.titleView.setText(Html.fromHtml(feedback.getTitle(),
                                Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        activity.titleView.setText(Html.fromHtml(feedback.getTitle()));
                    }
                }
                activity.feedBacks.addAll(feedback.getComments());
                if (activity.page == 1) {
                    activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                    activity.noFeedBackView.setVisibility(View.GONE);
                }
                activity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                // page moves on only here, so the next load-more asks for the following page; for
                // example, after page 1 succeeds the next request is for page 2.
                activity.page++;
            } else if (AppUtils.isNotBlank(feedback.getMessage())) {
                Toast.makeText(context, feedback.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.handleErrorCode(context, response.code(), true);
            }
        } else {
            AppUtils.showError(context);
        }
    }

    // Request failed
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if ((activity.pullToLoadView == null) || !ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
            // Do nothing
        } else {
            // On failure loading is cleared and the pull indicator stopped, and a no-connection
            // dialog is built with a retry listener bound to this callback.
            activity.loading = false;
            activity.pullToLoadView.setComplete();
            AppUtils.NoConnectionDialog dialog =
                    new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net),
                            true, false, true);
            dialog.setRetryListener(new FeedBackRetryClickListener(FeedBackResponseCallback.this, dialog));
        }
    }
}
