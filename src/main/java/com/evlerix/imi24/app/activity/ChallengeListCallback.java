/*
 * Handles the reply to a challenge-list request for ChallengeListActivity and updates that
 * activity's fields and views directly. It holds the Cipher and the device token used to build the
 * request, so it can decrypt the response with the same token. A successful reply is decrypted,
 * parsed as a ChallengeResponse and appended to the activity's challenges. Failures end in a
 * toast, an error helper or a retry dialog.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import crypto.Cipher;

import com.evlerix.imi24.app.model.ChallengeResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ChallengeListCallback implements Callback<String> {
final ChallengeListActivity activity;
final Cipher cipher;
final String deviceToken;
final Context context;

ChallengeListCallback(ChallengeListActivity activity, Cipher cipher, String deviceToken, Context context) {
        this.activity = activity;
        this.cipher = cipher;
        this.deviceToken = deviceToken;
        this.context = context;
        }

@Override
public void onResponse(Call<String> call, Response<String> response) {
        // Nothing is done if the list view is no longer attached to a window when the reply
        // arrives.
        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
        AppUtils.hideView(activity.progressFrame4);
        // Cleared so that isLoading reports false again.
        activity.loading = false;
        activity.pullToLoadView.setComplete();
        if (response.isSuccessful()) {
        String content = response.body();
        // The key must be set back to the device token, because loadChallenges left the cipher on
        // the token-encryption key.
        cipher.setKey(deviceToken);
        try {
        // If decryption throws, the exception is ignored and content stays the raw body, which is
        // then parsed as it is.
        content = new String(cipher.decrypt(content), "utf-8");
        } catch (Exception ex) {
        }

        if (activity.page == 1)
        activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
        ChallengeResponse challengeResponse;
        try {
        // A parse failure shows a generic error and stops, leaving hasMore and the list unchanged.
        challengeResponse = AppUtils.gsonDateTime().fromJson(content, ChallengeResponse.class);
        } catch (Exception ex) {
        AppUtils.showError(context);
        return;
        }
        // Status must be present and true; a null status counts as failure.
        if (challengeResponse != null && challengeResponse.getStatus() != null && challengeResponse.getStatus()) {
        // An empty page ends paging; the empty panel appears only if no challenges were loaded
        // before.
        if (challengeResponse.getChallenges().size() == 0) {
        activity.hasMore = false;
        if (activity.challenges.size() == 0) {
        activity.showEmptyState();
        }
        } else {
        // Makes the list visible again after onRefresh hid it, then appends the page.
        activity.pullToLoadView.setVisibility(View.VISIBLE);
        activity.challenges.addAll(challengeResponse.getChallenges());
        activity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
        }
        } else {
        if (challengeResponse != null && AppUtils.isNotBlank(challengeResponse.getMessage())) {
        Toast.makeText(context, challengeResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
        AppUtils.showError(context);
        }
        }
        } else {
        // A non-2xx reply removes the shimmer and passes the HTTP code to handleErrorCode.
        activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
        AppUtils.handleErrorCode(context, response.code(), false);
        }
        }
        }

@Override
public void onFailure(Call<String> call, Throwable t) {
        if (activity.pullToLoadView != null && ViewCompat.isAttachedToWindow(activity.pullToLoadView)) {
        AppUtils.hideView(activity.progressFrame4);
        activity.loading = false;
        activity.pullToLoadView.setComplete();

        // A transport failure creates a no-connection dialog whose retry listener reloads and then
        // dismisses it.
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(
        context, activity.getString(R.string.no_connection_to_net),
        true, false, true);

        noConnectionDialog.setRetryListener(new ChallengeRetryListener(this, noConnectionDialog));
        }
        }
}
