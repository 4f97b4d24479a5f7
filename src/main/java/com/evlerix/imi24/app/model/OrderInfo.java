/*
 * Mutable order that is filled in field by field through setters, with some values readable back.
 * getCartJson turns the whole object into JSON with AppUtils.gsonDefault. Every field has a
 * SerializedName, so the JSON keys come from the annotations and not the Java names: renaming a
 * field leaves the output unchanged, but editing a key changes it. Several fields have no getter
 * and are only written from Java.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.AppUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The order being put together in the cart screens, sent as order_info.
 */
public class OrderInfo {
    @SerializedName("address_id")
    private int addressId;
    @SerializedName("service_type")
    private String serviceType;
    @SerializedName("table_id")
    private int tableId;
    @SerializedName("count")
    private int count;
    @SerializedName("date")
    private String date;
    @SerializedName("user_id")
    private int userId;
    /**
     * The only boxed numeric field. It can stay null when no plan is chosen, while every int field
     * here falls back to 0 when unset.
     */
    @SerializedName("plan_id")
    private Integer planId;
    @SerializedName("total_price")
    private double totalPrice;
    @SerializedName("commission")
    private double commission;
    @SerializedName("value_added")
    private double valueAdded;
    @SerializedName("delivery_fee")
    private double deliveryFee;
    /**
     * The amounts are separate doubles and nothing here links them. For example, setting total
     * 100, credit 20 and delivery 5 does not change payableAmount, which holds only what the
     * caller set.
     */
    @SerializedName("credit_amount")
    private double creditAmount;
    @SerializedName("payable_amount")
    private double payableAmount;
    @SerializedName("payment_type")
    private String paymentType;
    @SerializedName("gateway_id")
    private int gatewayId;
    @SerializedName("discount_id")
    private int discountId;
    /**
     * Has a getter but no setter in this class, unlike discountId.
     */
    @SerializedName("discount_code")
    private String discountCode;
    /**
     * Two discount shapes sit side by side: coupon holds a Discount object and discount holds the
     * DiscountRequest answers, each under its own key.
     */
    @SerializedName("coupon")
    private Discount coupon;
    @SerializedName("discount")
    private DiscountRequest discount;
    @SerializedName("description")
    private String description;
    /**
     * Taken as a single string as given; no encoding is done here.
     */
    @SerializedName("query_params")
    private String queryParams;
    /**
     * Kept by reference, so later edits to the caller's list appear in JSON produced afterwards.
     */
    @SerializedName("properties")
    private ArrayList<Product3> properties;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setPlanId(Integer planId) {
        this.planId = planId;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public void setValueAdded(double valueAdded) {
        this.valueAdded = valueAdded;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setCreditAmount(double creditAmount) {
        this.creditAmount = creditAmount;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(double payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public int getDiscountId() {
        return discountId;
    }

    public void setDiscountId(int discountId) {
        this.discountId = discountId;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public Discount getCoupon() {
        return coupon;
    }

    public void setCoupon(Discount coupon) {
        this.coupon = coupon;
    }

    public void setDiscount(DiscountRequest discount) {
        this.discount = discount;
    }

    /**
     * Has a getter but no setter in this class.
     */
    public String getDescription() {
        return description;
    }

    public void setQueryParams(String queryParams) {
        this.queryParams = queryParams;
    }

    public ArrayList<Product3> getProperties() {
        return properties;
    }

    public void setProperties(ArrayList<Product3> properties) {
        this.properties = properties;
    }

    /**
     * This order as JSON, sent to the form endpoint.
     */
    public String getCartJson() {
        // Reads the field values at the moment of the call, so setters run afterwards do not
        // change a string already returned.
        return AppUtils.gsonDefault().toJson(this);
    }
}
