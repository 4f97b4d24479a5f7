/*
 * Holds one points history entry (type, reason, amount and date), all read only.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PointsTransaction {
    @SerializedName("type")
    private String type;
    @SerializedName("reason")
    private String reason;
    /**
     * amount stays a String as received; no number parsing happens here.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("date")
    private Date date;

    public String getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public String getAmount() {
        return amount;
    }

    public Date getDate() {
        return date;
    }
}
