/*
 * Handles the encrypted reply to UpdateActivity's version request, holding the activity, the
 * shared cipher and the token the request was encrypted with. A successful body is decrypted with
 * that token, parsed as UpdateResponse, and used to show the description and store links, hiding
 * any section with no content. HTTP 404 sends the user to LoginOrRegisterActivity, 500 shows a
 * generic toast, and other codes go to AppUtils.showError. A network failure opens a no-connection
 * dialog whose retry reruns loadVersionInfo.
 */
package com.evlerix.imi24.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.adapter.DownloadAppAdapter;
import com.evlerix.imi24.app.model.UpdateResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import crypto.Cipher;

class UpdateResponseCallback implements Callback<String> {
    final Cipher cipher;
    final String tk;
    final Context context;
    final UpdateActivity myClass;

    UpdateResponseCallback(final UpdateActivity myClass, Cipher cipher, String tk, Context context) {
        this.myClass = myClass;
        this.cipher = cipher;
        this.tk = tk;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // A missing or detached progress view means the screen is gone, so no other view is
        // touched.
        AppUtils.hideView(myClass.view_progress);
        if (myClass.view_progress == null) {
            return;
        } else if (!ViewCompat.isAttachedToWindow(myClass.view_progress)) {
            return;
        }

        if (response.isSuccessful()) {

            String resp = response.body();

            // The request path left the cipher on the second key, so it must be switched back to
            // tk before decrypting.
            cipher.setKey(tk);
            // If decryption throws, resp keeps the raw body and parsing is still tried on it.
            try {
                resp = new String(cipher.decrypt(resp), "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            UpdateResponse versionInfoResponse;
            // An unparseable reply ends handling with only a printed trace, leaving the item area
            // hidden.
            try {
                versionInfoResponse = AppUtils.gsonDateTime().fromJson(resp, UpdateResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (versionInfoResponse.getStatus()) {

                myClass.allItemLayout.setVisibility(View.VISIBLE);

                // HTML descriptions use the flagged fromHtml overload from API 24 and the
                // single-argument one below that.
                if (AppUtils.isNotBlank(versionInfoResponse.getVersionInfo().getDescription())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        myClass.versionInfoView.setText(Html.fromHtml(versionInfoResponse.getVersionInfo().getDescription(), Html.FROM_HTML_MODE_COMPACT));
                    } else {
                        myClass.versionInfoView.setText(Html.fromHtml(versionInfoResponse.getVersionInfo().getDescription()));
                    }
                } else {
                    myClass.versionInfoLayout.setVisibility(View.GONE);

                }

                // The cast depends on setupRecyclerView having installed a DownloadAppAdapter.
                if (AppUtils.isNotEmpty(versionInfoResponse.getLinks())) {
                    ((DownloadAppAdapter) myClass.shimmerRecycler.getActualAdapter()).addApps(versionInfoResponse.getLinks());
                } else {
                    myClass.marketLayout.setVisibility(View.GONE);
                }
            } else {
                // A false status shows the server's message as a short toast, or a generic long
                // toast when the message is blank.
                if (AppUtils.isNotBlank(versionInfoResponse.getMessage())) {
                    Toast.makeText(context, versionInfoResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
                }
            }

        } else if (response.code() == 404) {

            // The activity is finished only when context is an Activity, so the login screen
            // replaces it.
            context.startActivity(new Intent(context, LoginOrRegisterActivity.class));
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (response.code() == 500) {
            Toast.makeText(context, context.getText(R.string.app_have_problem), Toast.LENGTH_LONG).show();
        } else {
            AppUtils.showError(context);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // Unlike onResponse, this checks the progress view before hiding it.
        if (myClass.view_progress == null) {
            return;
        } else if (!ViewCompat.isAttachedToWindow(myClass.view_progress)) {
            return;
        }
        AppUtils.hideView(myClass.view_progress);
        final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, myClass.getString(R.string.no_connection_to_net), true, true, false);
        dialog.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry builds and sends a completely new request, then dismisses the dialog.
                myClass.loadVersionInfo(context);
                dialog.getDialog().dismiss();
            }
        });
    }
}
