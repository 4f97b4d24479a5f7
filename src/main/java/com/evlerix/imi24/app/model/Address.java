/*
 * Gson maps a saved-address JSON object onto these fields through their @SerializedName keys, and
 * Serializable lets a whole Address, with its nested Area, travel between screens as one object.
 * Getters expose what the server sends, while the setters let the client fill a fresh object
 * before it is sent. Product id, count and price detail have setters but no getters, so within
 * this class they only leave through serialization.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery address, or one service choice (type is an AppUtils.ServiceType name). fullAddress
 * is "geocoded part##-#-##detail part".
 */
public class Address implements Serializable {
    /**
     * Primitive fields such as id, deliveryFee and inRange fall back to 0 when their keys are
     * missing from the JSON.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("type")
    private String type;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("address")
    private String fullAddress;
    @SerializedName("neighbourhood")
    private String neighbourhood;
    @SerializedName("postal_code")
    private String postalCode;
    /**
     * Latitude and longitude are held as strings, not numbers, so any arithmetic on them needs a
     * parse first.
     */
    @SerializedName("lat")
    private String latitude;
    @SerializedName("lng")
    private String longitude;
    /**
     * Primitive double, so a missing delivery_fee reads as 0.0 and looks the same as a free
     * delivery.
     */
    @SerializedName("delivery_fee")
    private double deliveryFee;
    /**
     * An int flag rather than a boolean; it stays 0 when in_range is absent.
     */
    @SerializedName("in_range")
    private int inRange;
    @SerializedName("branch")
    private Area branch;
    /**
     * Written only: productId, count and priceDetail are filled through setters and leave the
     * object through serialization.
     */
    @SerializedName("product_id")
    private int productId;
    @SerializedName("count")
    private int count;
    @SerializedName("price_detail")
    private PriceDetail priceDetail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getNeighbourhood() {
        return neighbourhood;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public int getInRange() {
        return inRange;
    }

    public Area getBranch() {
        return branch;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setNeighbourhood(String neighbourhood) {
        this.neighbourhood = neighbourhood;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPriceDetail(PriceDetail priceDetail) {
        this.priceDetail = priceDetail;
    }

    /**
     * The delivery area the address lies in.
     */
    public static class Area implements Serializable {
        @SerializedName("address")
        private String address;
        /**
         * Int flag that is 0 when available is missing.
         */
        @SerializedName("available")
        private int available;
        /**
         * Boxed Double, unlike the primitive deliveryFee above, so it is null when the key is
         * missing and unboxing it unchecked would throw.
         */
        @SerializedName("delivery_price")
        private Double deliveryPrice;

        public String getAddress() {
            return address;
        }

        public int getAvailable() {
            return available;
        }

        public Double getDeliveryPrice() {
            return deliveryPrice;
        }
    }
}
