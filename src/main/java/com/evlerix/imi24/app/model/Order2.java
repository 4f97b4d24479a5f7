/*
 * Gson-mapped row of the order history, with read-only getters for every field. Numeric fields
 * missing from the JSON read as 0 and text fields as null. createdAt is built as a Date from
 * created_at by the Gson in use.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A row of the order history; status is an AppUtils.OrderStatus name.
 */
public class Order2 {
    @SerializedName("id")
    private int id;
    @SerializedName("number")
    private String number;
    @SerializedName("title")
    private String title;
    @SerializedName("status")
    private String status;
    /**
     * The color is kept as the string the server sent and is not parsed here.
     */
    @SerializedName("color")
    private String color;
    @SerializedName("price")
    private double price;
    @SerializedName("currency")
    private String currency;
    @SerializedName("branch_id")
    private int branchId;
    @SerializedName("branch_name")
    private String branchName;
    @SerializedName("created_at")
    private Date createdAt;
    /**
     * Both timeouts arrive as plain ints, and no unit is stated in this class.
     */
    @SerializedName("approval_timeout")
    private int approvalTimeout;
    @SerializedName("payment_timeout")
    private int paymentTimeout;
    /**
     * failure_code and cancel_reason are numeric codes while reject_reason is free text, so the
     * reasons need different handling.
     */
    @SerializedName("failure_code")
    private int failureCode;
    @SerializedName("reject_reason")
    private String rejectReason;
    @SerializedName("cancel_reason")
    private int cancelReason;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getColor() {
        return color;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public int getApprovalTimeout() {
        return approvalTimeout;
    }

    public int getPaymentTimeout() {
        return paymentTimeout;
    }

    public int getFailureCode() {
        return failureCode;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public int getCancelReason() {
        return cancelReason;
    }
}
