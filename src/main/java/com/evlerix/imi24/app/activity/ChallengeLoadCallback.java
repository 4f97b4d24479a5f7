/*
 * Handles the reply to one challenge-list page request made by ChallengeActivity.loadChallenges.
 * It decrypts the body with the request's token and parses a ChallengeListResponse. On success it
 * appends the items to the activity's shared list, refreshes the adapter and advances the page. An
 * empty page ends paging, and shows the empty panel if nothing was loaded. Every outcome clears
 * the activity's loading flag, but only while its pull view is still attached; a transport failure
 * opens a no-connection dialog with a retry listener.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.ChallengeListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * All state is fixed at construction for one request; the activity's fields are read and written
 * directly through the package-private access.
 */
class ChallengeLoadCallback implements Callback<String> {
    final ChallengeActivity activity;
    final Cipher cipher;
    final String token;
    final Context context;
    final int challengeId;

    ChallengeLoadCallback(ChallengeActivity activity, Cipher cipher, String token, Context context, int challengeId) {
        this.activity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
        this.challengeId = challengeId;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        // Once the pull view is null or detached, the reply is dropped entirely, and loading stays
        // true.
        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
            // Cleared before any parsing, so a reply that fails to parse still leaves the list
            // ready for the next pull.
            activity.loading = false;
            activity.pullToLoadView.setComplete();
            if (response.isSuccessful()) {
                String s = response.body();
                // Sets the key back to the token, because the shared cipher was last keyed for
                // encrypting the token.
                cipher.setKey(token);
                try {
                    s = new String(cipher.decrypt(s), "utf-8");
                } catch (Exception ignored) {
                }


                // Only the first page replaces the shimmer; later pages append below rows already
                // shown.
                if (activity.page == 1) {
                    activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                }

                ChallengeListResponse challenge;
                try {
                    challenge = AppUtils.gsonDateTime().fromJson(
                            s, ChallengeListResponse.class);
                } catch (Exception e) {
                    AppUtils.showError(context);
                    return;
                }

                // Status is a Boolean here, and null counts as failure.
                if (challenge.getStatus() != null && challenge.getStatus()) {
                    // Page 1 with no items and an empty list shows the empty panel. Page 3 with no
                    // items after earlier rows only stops load-more. In both cases page still
                    // advances.
                    if (challenge.getItems().size() == 0) {
                        activity.hasMore = false;
                        if (activity.items.size() == 0) {
                            activity.showEmptyState();
                        }
                    }
                    activity.items.addAll(challenge.getItems());

                    activity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

                    activity.page++;
                } else {

                    if (AppUtils.isNotBlank(challenge.getMessage())) {
                        Toast.makeText(context, challenge.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.showError(context);
                    }
                }
            } else {
                // An HTTP error on the first page still removes the shimmer so the placeholders do
                // not stay on screen.
                if (activity.page == 1) {
                    activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();

                }
                AppUtils.handleErrorCode(context, response.code(), Boolean.FALSE);
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
            activity.loading = false;
            activity.pullToLoadView.setComplete();
            // The retry listener receives this callback and the dialog it belongs to.
            AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
            noConnectionDialog.setRetryListener(new ChallengeLoadRetryClickListener(this, noConnectionDialog));

        }
    }
}
