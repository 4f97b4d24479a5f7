/*
 * Handles the reply to the encrypted contact-info request that ContactUs sends. On success it
 * decrypts the body with the same token used to encrypt the request, parses it into a
 * ContactResponse, and fills the activity's contact list and cards. Otherwise it shows the server
 * message or a generic error. On a network failure it shows a no-connection dialog with a retry
 * listener built from this callback.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.adapter.ContactGroupAdapter;
import com.evlerix.imi24.app.model.ContactResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import crypto.Cipher;

class ContactCallback implements Callback<String> {
    /**
     * The activity whose package-private views this callback reads and updates after the reply
     * arrives.
     */
    final ContactUs contactUs;
    final Cipher cipher;
    final String token;
    final Context context;

    ContactCallback(ContactUs contactUs, Cipher cipher, String token, Context context) {
        this.contactUs = contactUs;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // If the progress frame is gone or detached from the window, for example because the
        // screen was closed before the reply came, nothing is touched.
        if (contactUs.progressFrame == null || !ViewCompat.isAttachedToWindow(contactUs.progressFrame)) {
            return;
        }

        AppUtils.hideView(contactUs.progressFrame);


        if (response.isSuccessful()) {
            String json = response.body();

            // This is the token that ContactUs encrypted the payload with, so the reply is
            // decrypted with that same key.
            cipher.setKey(token);
            try {
                // On a decryption exception, json keeps the undecrypted body, and that body goes
                // on to the JSON parse below.
                json = new String(cipher.decrypt(json), "utf-8");
            } catch (Exception e) {

            }

            ContactResponse responseData = null;
            try {
                responseData = AppUtils.gsonDateTime().fromJson(json, ContactResponse.class);
            } catch (Exception ex) {
                AppUtils.showError(context);
                return;
            }

            // A true status adds the groups to the adapter that setupContent installed and reveals
            // both cards that init hid. Otherwise a non-blank server message is toasted, and
            // failing that, the HTTP code goes to the generic error handler.
            if (responseData != null && responseData.getStatus()) {
                ((ContactGroupAdapter) contactUs.recyclerView.getAdapter())
                        .addGroups(responseData.getData());
                contactUs.workTimeCard.setVisibility(View.VISIBLE);
                contactUs.infoCard.setVisibility(View.VISIBLE);
            } else if (responseData != null && AppUtils.isNotBlank(responseData.getMessage())) {
                Toast.makeText(context, responseData.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                AppUtils.handleErrorCode(context, response.code(), true);
            }
        } else {
            AppUtils.showError(context);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Unlike onResponse, this path checks the activity's lifecycle state instead of the
        // progress view.
        if (contactUs.isFinishing() || contactUs.isDestroyed()) {
            return;
        }
        AppUtils.hideView(contactUs.progressFrame);
        AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context,
                contactUs.getString(R.string.no_connection_to_net), true,
                false, true);
        dialog.setRetryListener(new ContactRetryClickListener(this, dialog));
    }
}
