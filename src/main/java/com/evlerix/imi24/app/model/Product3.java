/*
 * Models a product as Gson reads it from list and offer JSON, and as the app reuses it for a cart
 * line. Most fields map to JSON keys through @SerializedName and are read through getters. The
 * cart fields count, basketId, ownerId, storeId, totalPrice, items and cartItems carry no
 * annotation and have setters. Because the class is Serializable, Java serialization of an
 * instance succeeds only if the objects it holds are Serializable too.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product of a list page or offer, also used as a cart line (basketId, count, items, cartItems).
 * The JSON names of the fields it shares with Product are Product's.
 */
public class Product3 implements Serializable {
    /**
     * JSON key id, which the getter and setter call productId.
     */
    @SerializedName("id")
    private int productId;
    @SerializedName("branch_id")
    private int branchId;
    @SerializedName("branch_name")
    private String branchName;
    /**
     * Read from the time key as a whole number.
     */
    @SerializedName("time")
    private int timeToReady;
    /**
     * active and the availability fields below are plain ints, 0 when their keys are absent;
     * reading them as flags is left to callers.
     */
    @SerializedName("active")
    private int active;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("unit")
    private String unit;
    @SerializedName("unit_sentence")
    private String unitSentence;
    /**
     * The initializer matches the primitive default, so a missing price key reads 0.
     */
    @SerializedName("price")
    private double price = 0;
    @SerializedName("currency")
    private String currency;
    @SerializedName("stock")
    private int stock;
    /**
     * min_count and max_count are kept as sent; nothing here checks that minCount is at most
     * maxCount or that either fits stock.
     */
    @SerializedName("min_count")
    private int minCount;
    @SerializedName("max_count")
    private int maxCount;
    @SerializedName("cat_id")
    private int categoryId;
    /**
     * Like price, discount reads 0 when its key is absent, and nothing here relates the two.
     */
    @SerializedName("discount")
    private double discount = 0;
    /**
     * Read from the thumb key, not image.
     */
    @SerializedName("thumb")
    private String imageUrl;
    @SerializedName("rate")
    private double rate;
    @SerializedName("commission")
    private int commission;
    @SerializedName("availability")
    private int availability;
    @SerializedName("available")
    private int available;
    @SerializedName("unavailable")
    private int unavailable;
    @SerializedName("has_options")
    private int hasOptions;
    @SerializedName("note")
    private String note;
    @SerializedName("extra")
    private String extra;
    /**
     * OptionItem entries; null when the properties key is absent.
     */
    @SerializedName("properties")
    private ArrayList<OptionItem> properties;
    /**
     * Filled from the plans key or through setPlans; Plan is Serializable.
     */
    @SerializedName("plans")
    private ArrayList<Plan> plans;
    private int count;
    /**
     * Unlike count, position has a JSON key, and it also has a setter.
     */
    @SerializedName("position")
    private int position;
    /**
     * basketId, ownerId and storeId have no JSON key annotation and start at 0 until set.
     */
    private int basketId;
    private int ownerId;
    private int storeId;
    /**
     * Holds whatever setTotalPrice was given; nothing here computes it from price and count.
     */
    private double totalPrice;
    /**
     * items and cartItems are null until set. Their setters keep the list passed in, so later
     * changes to that list show here.
     */
    private ArrayList<Item> items;
    private ArrayList<CartItem2> cartItems;

    public int getProductId() {
        return productId;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public int getTimeToReady() {
        return timeToReady;
    }

    public int getActive() {
        return active;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUnit() {
        return unit;
    }

    public String getUnitSentence() {
        return unitSentence;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public int getStock() {
        return stock;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public double getDiscount() {
        return discount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public double getRate() {
        return rate;
    }

    public int getCommission() {
        return commission;
    }

    public int getAvailability() {
        return availability;
    }

    public int getAvailable() {
        return available;
    }

    public int getUnavailable() {
        return unavailable;
    }

    /**
     * Set when the product must be chosen on its detail screen; list taps then open that screen.
     */
    public int hasOptions() {
        // Returns the raw number, which is 0 when has_options is absent.
        return hasOptions;
    }

    public String getNote() {
        return note;
    }

    public String getExtra() {
        return extra;
    }

    public ArrayList<OptionItem> getProperties() {
        return properties;
    }

    public int getCount() {
        return count;
    }

    public int getBasketId() {
        return basketId;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public ArrayList<CartItem2> getCartItems() {
        return cartItems;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setTimeToReady(int timeToReady) {
        this.timeToReady = timeToReady;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setProperties(ArrayList<OptionItem> properties) {
        this.properties = properties;
    }

    public void setPlans(ArrayList<Plan> plans) {
        this.plans = plans;
    }

    /**
     * No check against minCount, maxCount or stock happens here.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setBasketId(int basketId) {
        this.basketId = basketId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    public void setCartItems(ArrayList<CartItem2> cartItems) {
        this.cartItems = cartItems;
    }
}
