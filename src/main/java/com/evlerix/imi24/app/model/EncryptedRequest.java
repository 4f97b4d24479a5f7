package com.evlerix.imi24.app.model;

import android.content.Context;

import java.util.ArrayList;

/** The body of every app request: [Base64 encrypted payload, Base64 encrypted token]. */
public class EncryptedRequest {
    private ArrayList<String> encryptedParts;

    public EncryptedRequest(Context context) {
    }

    public void setEncryptedParts(ArrayList<String> encryptedParts) {
        this.encryptedParts = encryptedParts;
    }
}
