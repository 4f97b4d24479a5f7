/*
 * Runnable posted by checkNetworkAndLoad onto the splash image, so run executes on the main
 * thread. It builds an order-details request with page index and size 0 and encrypts its JSON
 * under a fresh token. It then encrypts that token under a second key and posts both Base64 parts
 * with a derived API key. The reply goes to UserInfoCallback, which receives the same cipher and
 * token so it can decrypt it.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.util.Base64;

import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.OrderDetailsRequest;
import com.evlerix.imi24.app.utils.AppUtils;

import java.util.ArrayList;

import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;

class UserInfoRequest implements Runnable {
    final SplashScreenActivity activity;
    final Context context;

    UserInfoRequest(SplashScreenActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void run() {
        activity.prefs = AppUtils.settingsOrDefault(context, activity.prefs);
        String apiKey = "";
        CipherKeys keys = null;
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            apiKey = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If key derivation fails, keys may be null and apiKey keeps its initial value, yet the
        // request is still built and sent.
        Cipher cipher = new Cipher(keys);
        String token = AppUtils.generateToken(context);
        OrderDetailsRequest orderDetailsRequest = new OrderDetailsRequest(activity.prefs);
        // Both paging values are fixed at 0 before serialization, so every startup request carries
        // the same paging.
        orderDetailsRequest.getParams().setPageIndex(0);
        orderDetailsRequest.getParams().setPageSize(0);
        String json = AppUtils.gsonDateTime().toJson(orderDetailsRequest);
        cipher.setKey(token);
        byte[] payload = cipher.encrypt(json);
        String payloadString64 = Base64.encodeToString(payload, Base64.NO_WRAP);
        cipher.setKey("");
        byte[] iv = cipher.encrypt(token);
        String ivString64 = Base64.encodeToString(iv, Base64.NO_WRAP);
        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(payloadString64);
        dataList.add(ivString64);
        EncryptedRequest encrypted = new EncryptedRequest(context);
        encrypted.setEncryptedParts(dataList);
        AppUtils.gsonDateTime().toJson(encrypted);
        new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(apiKey, encrypted)
                .enqueue(new UserInfoCallback(this, cipher, token));
    }
}
