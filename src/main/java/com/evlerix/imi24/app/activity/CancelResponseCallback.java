/*
 * Handles the reply to the cancel request from OrderInfoActivity.cancelOrder. It hides the
 * progress frame, decrypts the body with the request's token and parses an ApiResponse. On success
 * it toasts the message and finishes the activity; otherwise it shows the message or an error. A
 * network failure opens a no-connection dialog with a retry listener.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.widget.Toast;

import com.evlerix.imi24.app.model.ApiResponse;
import com.evlerix.imi24.app.utils.AppUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import crypto.Cipher;

import com.evlerix.indiv.zarin.catering.R;

class CancelResponseCallback implements Callback<String> {
    final OrderInfoActivity activity;
    final Cipher cipher;
    final String token;
    final Context context;

    CancelResponseCallback(OrderInfoActivity activity, Cipher cipher, String token, Context context){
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
            // cancelOrder left this shared cipher keyed for encrypting the token, so it is
            // re-keyed with the token before decrypting the reply.
            this.cipher.setKey(this.token);
            try{
                // A decryption exception is swallowed, leaving the raw body for the parser.
                decrypted = new String(this.cipher.decrypt(decrypted), "utf-8");
            }catch (Exception ex){

            }

            ApiResponse apiResponse = null;
            try{
                apiResponse = AppUtils.gsonDateTime().fromJson(decrypted, ApiResponse.class);
            }catch (Exception ex){
                // A body that is not valid ApiResponse JSON shows a generic error and stops before
                // the status is read.
                AppUtils.showError(context);
                return;
            }

            if(apiResponse.getStatus()){
                Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
                this.activity.finish();
            }
            else {
                // A blank message falls back to handling by the HTTP status code.
                if(AppUtils.isNotBlank(apiResponse.getMessage()))
                    Toast.makeText(context, apiResponse.getMessage(), Toast.LENGTH_SHORT).show();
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
        dialog.setRetryListener(new CancelResponseRetryListener(this, dialog));
    }
}
