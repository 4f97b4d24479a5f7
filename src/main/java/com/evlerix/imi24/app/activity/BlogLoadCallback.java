/*
 * Handles the reply to the request sent by BlogInfoActivity.loadBlog. Both methods act only while
 * the activity's progress frame is still attached to a window, so a reply that arrives after the
 * screen is gone is ignored. On success the body is decrypted with the request token, parsed into
 * BlogResponse2 and stored on the activity, which then either shows the blog or closes with a
 * message. An HTTP error closes the activity after error handling, while a network failure opens a
 * dialog whose retry runs loadBlog again through RetryClickListener.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import com.evlerix.imi24.app.model.BlogResponse2;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for loading Blog
 */
class BlogLoadCallback implements Callback<String> {

    final BlogInfoActivity activity;
    final Context context;
    final Cipher cipher;
    final String token;
    /**
     * Holds the blog id given to loadBlog, not a list position; retries reuse it.
     */
    final int position;

    BlogLoadCallback(BlogInfoActivity activity, Context context, Cipher aes, String token, int position) {
        this.activity = activity;
        this.context = context;
        this.cipher = aes;
        this.token = token;
        this.position = position;
    }


    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        if(activity.progressFrame != null) {
            if (androidx.core.view.ViewCompat.isAttachedToWindow(activity.progressFrame)) {

                AppUtils.hideLoading(context, activity.progressFrame, activity.progressBar2);

                if (response.isSuccessful()) {

                    String body = response.body();

                    cipher.setKey(token);

                    try {
                        // If decryption throws, body keeps the raw response text and is parsed as
                        // it is.
                        final byte[] encReq = cipher.decrypt(body);
                        body = new String(encReq, "utf-8");
                    } catch (Exception ignored) {}

                    try {
                        // A parse failure shows a generic error and returns, leaving the activity
                        // open.
                        activity.blogResponse = AppUtils.gsonDateTime().fromJson(body, BlogResponse2.class);
                    } catch (Exception e) {
                        AppUtils.showError(context);
                        return;
                    }


                    // A null status counts as failure, just like false.
                    if (activity.blogResponse.getStatus() != null && activity.blogResponse.getStatus()) {

                        activity.showBlog(activity.blogResponse.getBlog());

                    } else {

                        // The toasts below use the stored context after the activity is asked to
                        // finish.
                        activity.finish();

                        if (AppUtils.isNotBlank(activity.blogResponse.getMessage())) {
                            Toast.makeText(context, activity.blogResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Toast.makeText(context, activity.getString( R.string.problem_in_load), Toast.LENGTH_LONG).show();
                        }

                    }

                }
                else {
                    // Any non-2xx code is passed to the shared handler and the screen is closed.
                    AppUtils.handleErrorCode(context,response.code(),false);
                    activity.finish();
                }

            }
        }

    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

        if(activity.progressFrame != null) {
            if (androidx.core.view.ViewCompat.isAttachedToWindow(activity.progressFrame)) {
                AppUtils.hideLoading(context,activity.progressFrame,activity.progressBar2);

                final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(
                        context,
                        activity.getString(R.string.no_connection_to_net),
                        true,false,true);

                // The listener keeps this callback, from which it reads the activity, the context
                // and the blog id.
                dialog.setRetryListener(new RetryClickListener(this));

                dialog.getDialog().show();

            }
        }

    }
}
