package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A server sentence: tsId is the text, tysId the key it is looked up by (CartDatabase.getSentence).
 */
public class DynamicText {
    @SerializedName("id")
    private int id;
    @SerializedName("ts_id")
    private String tsId;
    @SerializedName("tys_id")
    private String tysId;

    public int getId() {
        return id;
    }

    public String getTsId() {
        return tsId;
    }

    public String getTysId() {
        return tysId;
    }
}
