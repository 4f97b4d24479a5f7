/*
 * Handles the order-detail reply sent by DetailsOrderActivity.loadOrderRequest. It hides the
 * progress frame and schedules the swipe spinner to stop, decrypts the body with the per-request
 * token, and parses it as an Order. On success it starts the countdown, stores the status id,
 * calls bindOrder and refills the question, basket and plan lists; otherwise it shows the server
 * message or an error for the HTTP code. A network failure opens a no-connection dialog whose
 * retry button, through LoadRetryListener, resends the same request object.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.evlerix.imi24.app.model.Order;
import com.evlerix.imi24.app.model.OrderDetailRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import app.adapter.OrderItemAdapter;
import app.adapter.PlanAdapter2;
import app.adapter.QuestionAdapter;

import crypto.Cipher;

class LoadOrderCallback implements retrofit2.Callback<String> {

    final DetailsOrderActivity activity;
    final Cipher cipher;
    final String token;
    final Context context;
    /**
     * Kept so a retry resends the same order id; loadOrderRequest wraps it in a new envelope with
     * a new token.
     */
    final OrderDetailRequest request;

    LoadOrderCallback(final DetailsOrderActivity activity, final Cipher cipher,
                             final String token, final Context context,
                             final OrderDetailRequest request) {
        this.activity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
        this.request = request;
    }

    @Override
    public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
        AppUtils.hideView(activity.progressFrame);
        // Posted before any branch, so the spinner stops 300 ms later whether the reply decrypts,
        // parses or fails.
        new Handler().postDelayed(new StopRefreshRunnable(this), 300L);
        if (response.isSuccessful()) {
            String body = response.body();
            // Decryption must use the same token that encrypted the request; the cipher instance
            // is the one built for that request.
            cipher.setKey(token);
            try {
                String decryptedResponse = new String(cipher.decrypt(body), "utf-8");
                body = decryptedResponse;
            } catch (Exception e) {
                AppUtils.showError(context);
                return;
            }
            Order response1;
            try {
                response1 = AppUtils.gsonDateTime().fromJson(body, Order.class);
            } catch (Exception e) {
                AppUtils.showError(context);
                return;
            }

            if (response1.success) {

                // The countdown is based on the send time when present, otherwise on the ready
                // time; with neither, no timer is started.
                if (response1.detail.readyTime != null || response1.detail.sendTime != null) {
                    if (response1.detail.sendTime != null) {
                        activity.startCountdown(response1.detail.sendTime, response1.detail.endTime);
                    } else {
                        activity.startCountdown(response1.detail.readyTime, response1.detail.endTime);
                    }
                }
                activity.allItemLayout.setVisibility(View.VISIBLE);
                // Must be assigned before bindOrder, since bindOrder and each findStatusEntry call
                // match the stored status entries against this id.
                activity.orderStatusId = response1.detail.statusId;
                activity.bindOrder(response1);
                // Each list is cleared before refilling, so reloads replace items instead of
                // appending duplicates; an empty list hides its whole section.
                if (AppUtils.isNotEmpty(response1.detail.questions)) {
                    activity.questionsLayout.setVisibility(View.VISIBLE);
                    ((QuestionAdapter) activity.questionsRecycler.getActualAdapter()).clearQuestions();
                    ((QuestionAdapter) activity.questionsRecycler.getActualAdapter()).addQuestions(response1.detail.questions);
                } else {
                    activity.questionsLayout.setVisibility(View.GONE);
                }
                if (AppUtils.isNotEmpty(response1.detail.basket)) {
                    activity.infoOrderLayout.setVisibility(View.VISIBLE);
                    ((OrderItemAdapter) activity.infoOrderRecycler.getActualAdapter()).clearItems();
                    ((OrderItemAdapter) activity.infoOrderRecycler.getActualAdapter()).addItems(response1.detail.basket);
                } else {
                    activity.infoOrderLayout.setVisibility(View.GONE);
                }
                if (AppUtils.isNotEmpty(response1.plans)) {
                    activity.infoPlanLayout.setVisibility(View.VISIBLE);
                    ((PlanAdapter2) activity.planRecycler.getActualAdapter()).clearPlans();
                    ((PlanAdapter2) activity.planRecycler.getActualAdapter()).addPlans(response1.plans);
                } else {
                    activity.infoPlanLayout.setVisibility(View.GONE);
                }
            } else {
                // A blank server message falls back to an error chosen by the HTTP status code.
                if (AppUtils.isNotBlank(response1.message)) {
                    Toast.makeText(context, response1.message, Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(context, response.code(), Boolean.TRUE);
                }
            }

        } else {
            AppUtils.showError(context);
        }

    }

    @Override
    public void onFailure(retrofit2.Call<String> call, Throwable t) {
        AppUtils.hideView(activity.progressFrame);
        // Only the progress frame is hidden here; the swipe spinner is stopped only by the
        // runnable posted in onResponse.
        final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(
                context, activity.getString(R.string.no_connection_to_net), true, false, Boolean.TRUE);
        dialog.setRetryListener(new LoadRetryListener(this, dialog));
    }


}
