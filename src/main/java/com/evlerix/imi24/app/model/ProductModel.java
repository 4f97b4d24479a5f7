/*
 * Models the detail data of a product as Gson reads it: identity, texts, price and discount,
 * capacity, basket, owner and store ids, rating, flags, and lists of comments, properties,
 * property groups and gallery items. Only count, totalPrice, purchasedState and galleryItems have
 * setters, so code can change just those on an instance it holds. It is Serializable, so an
 * instance can pass through Java serialization as long as the objects it holds are Serializable
 * too.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product on its detail screen. count, totalPrice and purchasedState are changed there.
 */
public class ProductModel implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * Read from the image key, while Product3 reads its picture from thumb.
     */
    @SerializedName("image")
    private String imageUrl;
    @SerializedName("description")
    private String description;
    @SerializedName("unit_sentence")
    private String unitSentence;
    /**
     * price and discount read 0 when their keys are absent.
     */
    @SerializedName("price")
    private double price = 0;
    @SerializedName("discount")
    private double discount = 0;
    /**
     * capacity and capacityRemain are taken as sent; nothing here checks that the remainder is at
     * most the capacity.
     */
    @SerializedName("capacity")
    private int capacity;
    @SerializedName("capacity_remain")
    private int capacityRemain;
    @SerializedName("cat_id")
    private int categoryId;
    @SerializedName("basket_id")
    private int basketId;
    @SerializedName("owner_id")
    private int ownerId;
    @SerializedName("store_id")
    private int storeId;
    @SerializedName("extra")
    private String extra;
    /**
     * rating is a float, while the prices are doubles.
     */
    @SerializedName("rating")
    private float rating;
    @SerializedName("rate_count")
    private int rateCount;
    @SerializedName("product_flag")
    private int productFlag;
    @SerializedName("play_mode")
    private int playMode;
    /**
     * Read from the purchased key and changeable through setPurchasedState; its values are not
     * interpreted here.
     */
    @SerializedName("purchased")
    private int purchasedState;
    @SerializedName("inquiry")
    private int inquiry;
    @SerializedName("comments")
    private ArrayList<Comment> comments;
    /**
     * The properties key is read into AddressParts entries.
     */
    @SerializedName("properties")
    private ArrayList<AddressParts> properties;
    @SerializedName("property_groups")
    private ArrayList<PropertyGroup> propertyGroups;
    @SerializedName("gallery")
    private ArrayList<GalleryItem> galleryItems;
    /**
     * count is read from the count key and can then be changed through setCount.
     */
    @SerializedName("count")
    private int count;
    /**
     * totalPrice has no JSON key annotation and starts at 0. setTotalPrice stores whatever is
     * passed and computes nothing from price, discount or count.
     */
    private double totalPrice;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getUnitSentence() {
        return unitSentence;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscount() {
        return discount;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getCapacityRemain() {
        return capacityRemain;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getBasketId() {
        return basketId;
    }

    public int getOwnerId() {
        return ownerId;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getExtra() {
        return extra;
    }

    public float getRating() {
        return rating;
    }

    public int getRateCount() {
        return rateCount;
    }

    public int getProductFlag() {
        return productFlag;
    }

    public int getPlayMode() {
        return playMode;
    }

    public int getPurchasedState() {
        return purchasedState;
    }

    public int getInquiry() {
        return inquiry;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public ArrayList<AddressParts> getProperties() {
        return properties;
    }

    public ArrayList<PropertyGroup> getPropertyGroups() {
        return propertyGroups;
    }

    public ArrayList<GalleryItem> getGalleryItems() {
        return galleryItems;
    }

    public int getCount() {
        return count;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setPurchasedState(int purchasedState) {
        this.purchasedState = purchasedState;
    }

    /**
     * Replaces the list reference, so the caller's list itself is kept.
     */
    public void setGalleryItems(ArrayList<GalleryItem> galleryItems) {
        this.galleryItems = galleryItems;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
