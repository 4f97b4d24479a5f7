package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.p0_2;

import com.evlerix.imi24.app.model.Feedback;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import ib.b_2;
import ib.d_2;
import ib.u_2;

class FeedBackResponseCallback implements d_2<String> {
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
    public void a(b_2<String> call, u_2<String> response) {
        if (activity.pullToLoadView == null || !p0_2.Y(activity.pullToLoadView)) {
            if (activity.page == 1) {
                activity.pullToLoadView.getRecyclerView().A1();
            }
            AppUtils.handleErrorCode(context, response.b(), false);
            return;
        }
        activity.loading = false;
        activity.pullToLoadView.k();
        activity.pullToLoadView.getRecyclerView().A1();
        // successful response
        if (response.d()) {
            String raw = response.a();
            cipher.setKey(token);
            try {
                byte[] bytes = cipher.decrypt(raw);
                raw = new String(bytes, "utf-8");
            } catch (Exception ignore) {
                // Nothing to do...
            }
            Feedback feedback;
            try {
                feedback = AppUtils.gsonDateTime().i(raw, Feedback.class);
            } catch (Exception ignore) {
                AppUtils.showError(context);
                return;
            }
            if (feedback.getStatus()) {
                if (feedback.getComments().size() == 0) {
                    activity.hasMore = false;
                    if (activity.feedBacks.size() == 0) {
                        activity.noFeedBackView.setVisibility(View.VISIBLE);
                    }
                }
                if (feedback.getTitle() != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        activity.titleView.setText(Html.fromHtml(feedback.getTitle(),
                                Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        activity.titleView.setText(Html.fromHtml(feedback.getTitle()));
                    }
                }
                activity.feedBacks.addAll(feedback.getComments());
                if (activity.page == 1) {
                    activity.pullToLoadView.getRecyclerView().A1();
                    activity.noFeedBackView.setVisibility(View.GONE);
                }
                activity.pullToLoadView.getRecyclerView().getActualAdapter().j();
                activity.page++;
            } else if (AppUtils.isNotBlank(feedback.getMessage())) {
                Toast.makeText(context, feedback.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.handleErrorCode(context, response.b(), true);
            }
        } else {
            AppUtils.showError(context);
        }
    }

    // Request failed
    @Override
    public void b(b_2<String> call, Throwable t) {
        if ((activity.pullToLoadView == null) || !p0_2.Y(activity.pullToLoadView)) {
            // Do nothing
        } else {
            activity.loading = false;
            activity.pullToLoadView.k();
            AppUtils.NoConnectionDialog dialog =
                    new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net),
                            true, false, true);
            dialog.setRetryListener(new RetryClickListener(FeedBackResponseCallback.this, dialog));
        }
    }
}
