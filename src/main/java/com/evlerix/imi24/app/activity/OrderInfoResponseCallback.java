/*
 * Applies the order-info reply to OrderInfoActivity. After hiding the progress frame it decrypts
 * the body with the request's token and parses an OrderInfoResponse. A true status sets button
 * visibility, feeds each list adapter and shows the order number. A false status shows the server
 * message or falls back to the HTTP code. A non-2xx or unparseable body shows a generic error, and
 * a network failure opens a no-connection dialog whose retry calls loadOrderInfo again.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.adapter.OrderDetailAdapter;
import app.adapter.PlanOrderAdapter;
import app.adapter.PriceOrderInfoAdapter;
import app.adapter.ProductOrderAdapter;
import app.adapter.QuestionAnswerAdapter;

import com.evlerix.imi24.app.model.OrderInfoResponse;
import com.evlerix.imi24.app.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import crypto.Cipher;

import com.evlerix.indiv.zarin.catering.R;

class OrderInfoResponseCallback implements Callback<String> {
    final OrderInfoActivity activity;
    final Cipher cipher;
    final String token;
    final Context context;

    OrderInfoResponseCallback(OrderInfoActivity activity, Cipher cipher, String token, Context context){
        this.activity = activity;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        AppUtils.hideView(this.activity.progressFrame12);
        if(response.isSuccessful()){
            String decrypted = response.body();
            // loadOrderInfo left this shared cipher keyed for encrypting the token, so it is
            // re-keyed with the token before decrypting.
            this.cipher.setKey(this.token);
            try{
                // A decryption exception is ignored, so the raw body reaches the parser unchanged.
                decrypted = new String(this.cipher.decrypt(decrypted), "utf-8");
            }catch (Exception ex){

            }

            OrderInfoResponse infoResponse = null;
            try{
                infoResponse = AppUtils.gsonDateTime().fromJson(decrypted, OrderInfoResponse.class);
            }catch (Exception ex){
                // Parse failure shows a generic error and returns before any view is touched.
                AppUtils.showError(context);
                return;
            }

            if(infoResponse.getStatus()){
                // Approve and reject depend only on the intent's canApprove; the server reply does
                // not affect them.
                if(this.activity.canApprove){
                    this.activity.approvalLayout.setVisibility(View.VISIBLE);
                } else {
                    this.activity.approvalLayout.setVisibility(View.GONE);
                }

                // Cancel needs both the intent's canCancel and the server's isCancelable. For
                // example, canCancel true with isCancelable false keeps the button hidden.
                if(this.activity.canCancel && infoResponse.isCancelable())
                    this.activity.cancelButton.setVisibility(View.VISIBLE);
                else
                    this.activity.cancelButton.setVisibility(View.GONE);

                // A list with no attached adapter is skipped rather than failing on the cast.
                if(this.activity.productRecycler.getAdapter() != null){
                    ((ProductOrderAdapter)this.activity.productRecycler.getAdapter()).addItems(infoResponse.getProducts());
                }

                // Plans are added only when the server sent a non-empty list; the other lists are
                // passed on as received.
                if (AppUtils.isNotEmpty(infoResponse.getPlans())){
                    if(this.activity.planRecycler.getAdapter() != null){
                        ((PlanOrderAdapter)this.activity.planRecycler.getAdapter()).addItems(infoResponse.getPlans());
                    }
                }

                if(this.activity.priceRecycler.getAdapter() != null){
                    ((PriceOrderInfoAdapter)this.activity.priceRecycler.getAdapter()).addItems(infoResponse.getPrices());
                }

                if(this.activity.detailRecycler.getAdapter() != null){
                    ((OrderDetailAdapter)this.activity.detailRecycler.getAdapter()).addItems(infoResponse.getDetails());
                }

                if(this.activity.questionRecycler.getAdapter() != null){
                    ((QuestionAnswerAdapter)this.activity.questionRecycler.getAdapter()).addItems(infoResponse.getQuestions());
                }

                this.activity.orderNumberHeader.setVisibility(View.VISIBLE);
                // The order number is converted to English digits before it is shown.
                this.activity.orderNumberText.setText(AppUtils.toEnglishDigitsWithContext(infoResponse.getOrderNumber(), this.context));
            }
            else {
                // A blank message falls back to handling by the HTTP status code.
                if(AppUtils.isNotBlank(infoResponse.getMessage()))
                    Toast.makeText(context, infoResponse.getMessage(), Toast.LENGTH_SHORT).show();
                else
                    AppUtils.handleErrorCode(context, response.code(), true);
            }
        } else {
            AppUtils.showError(context);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        AppUtils.hideView(this.activity.progressFrame12);
        AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, this.activity.getString(R.string.no_connection_to_net),
                true, false, true);
        dialog.setRetryListener(new OrderInfoRetryListener(this, dialog));
    }
}
