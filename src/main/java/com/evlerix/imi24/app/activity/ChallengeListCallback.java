package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import crypto.Cipher;

import com.evlerix.imi24.app.model.ChallengeResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import ib.b_2;
import ib.d_2;
import ib.u_2;

class ChallengeListCallback implements d_2<String> {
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
public void a(b_2<String> call, u_2<String> response) {
        if (activity.pullToLoadView != null && ViewCompat.Y(activity.pullToLoadView)) {
        AppUtils.hideView(activity.progressFrame4);
        activity.loading = false;
        activity.pullToLoadView.k();
        if (response.d()) {
        String content = response.a();
        cipher.setKey(deviceToken);
        try {
        content = new String(cipher.decrypt(content), "utf-8");
        } catch (Exception ex) {
        }

        if (activity.page == 1)
        activity.pullToLoadView.getRecyclerView().A1();
        ChallengeResponse challengeResponse;
        try {
        challengeResponse = AppUtils.gsonDateTime().fromJson(content, ChallengeResponse.class);
        } catch (Exception ex) {
        AppUtils.showError(context);
        return;
        }
        if (challengeResponse.getStatus() != null && challengeResponse.getStatus()) {
        if (challengeResponse.getChallenges().size() == 0) {
        activity.hasMore = false;
        if (activity.challenges.size() == 0) {
        activity.showEmptyState();
        }
        } else {
        activity.pullToLoadView.setVisibility(View.VISIBLE);
        activity.challenges.addAll(challengeResponse.getChallenges());
        activity.pullToLoadView.getRecyclerView().getActualAdapter().j();
        }
        } else {
        if (AppUtils.isNotBlank(challengeResponse.getMessage())) {
        Toast.makeText(context, challengeResponse.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
        AppUtils.showError(context);
        }
        }
        } else {
        activity.pullToLoadView.getRecyclerView().A1();
        AppUtils.handleErrorCode(context, response.b(), false);
        }
        }
        }

@Override
public void b(b_2<String> call, Throwable t) {
        if (activity.pullToLoadView != null && ViewCompat.Y(activity.pullToLoadView)) {
        AppUtils.hideView(activity.progressFrame4);
        activity.loading = false;
        activity.pullToLoadView.k();

        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(
        context, activity.getString(R.string.no_connection_to_net),
        true, false, true);

        noConnectionDialog.setRetryListener(new ChallengeRetryListener(this, noConnectionDialog));
        }
        }
}
