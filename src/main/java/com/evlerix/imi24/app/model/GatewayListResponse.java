/*
 * Gson target for the payment options reply. It holds status and message, the Gateway and
 * PaymentMethod lists, and a points count. Either list stays null when its key is missing, and
 * points then reads as 0.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GatewayListResponse {
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    @SerializedName("gateways")
    private ArrayList<Gateway> gateways;
    @SerializedName("payment_methods")
    private ArrayList<PaymentMethod> paymentMethods;
    @SerializedName("points")
    private int points;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Gateway> getGateways() {
        return gateways;
    }

    public ArrayList<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public int getPoints() {
        return points;
    }
}
