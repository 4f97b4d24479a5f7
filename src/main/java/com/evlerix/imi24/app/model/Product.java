/*
 * Product record parsed from JSON and handed between Android components as a Parcelable or
 * Serializable. quantity and weight have no SerializedName, so under Gson they match only keys
 * spelled like their Java names; quantity can otherwise be set through setQuantity. writeToParcel
 * and the parcel constructor form one format of sixteen values in a fixed order, and both must
 * change together when a field is added.
 */
package com.evlerix.imi24.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Product implements Parcelable, Serializable {
    @com.google.gson.annotations.SerializedName("id")
    private int id;
    @com.google.gson.annotations.SerializedName("branch_id")
    private int branchId;
    @com.google.gson.annotations.SerializedName("time")
    private int time;
    @com.google.gson.annotations.SerializedName("active")
    private int active;
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("unit")
    private String unit;
    /**
     * Price and discount are doubles; no method here combines them, so any final price is computed
     * by callers.
     */
    @com.google.gson.annotations.SerializedName("price")
    private double price =0;
    @com.google.gson.annotations.SerializedName("stock")
    private int stock;
    /**
     * Min and max counts are stored as sent; nothing here checks that min is at most max or that
     * either fits within stock.
     */
    @com.google.gson.annotations.SerializedName("min_count")
    private int minCount;
    @com.google.gson.annotations.SerializedName("max_count")
    private int maxCount;
    @com.google.gson.annotations.SerializedName("cat_id")
    private int catId;
    @com.google.gson.annotations.SerializedName("discount")
    private double discount =0;
    @com.google.gson.annotations.SerializedName("thumb")
    private String thumb;
    @com.google.gson.annotations.SerializedName("single_purchase")
    private int singlePurchase;
    private double weight;
    private int quantity;

    /**
     * Reads the sixteen values in the same order writeToParcel writes them. A parcel holds no
     * field names, so reordering either side would shift values into the wrong fields without any
     * error.
     */
    protected Product(Parcel in) {
        id = in.readInt();
        branchId = in.readInt();
        time = in.readInt();
        active = in.readInt();
        name = in.readString();
        unit = in.readString();
        price = in.readDouble();
        stock = in.readInt();
        minCount = in.readInt();
        maxCount = in.readInt();
        catId = in.readInt();
        discount = in.readDouble();
        thumb = in.readString();
        singlePurchase = in.readInt();
        weight = in.readDouble();
        quantity = in.readInt();

    }

    public int getActive() {
        return active;
    }

    public int getBranchId() {
        return branchId;
    }

    public int getCatId() {
        return catId;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getDiscount() {
        return discount;
    }

    public int getId() {
        return id;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getMinCount() {
        return minCount;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public String getThumb() {
        return thumb;
    }

    public int getTime() {
        return time;
    }

    public String getUnit() {
        return unit;
    }


    /**
     * Local setter for the count; the value is written to the parcel last.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints, strings and doubles in declaration order. Parcel.writeString accepts null, so a
     * missing name, unit or thumb comes back as null after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(branchId);
        dest.writeInt(time);
        dest.writeInt(active);
        dest.writeString(name);
        dest.writeString(unit);
        dest.writeDouble(price);
        dest.writeInt(stock);
        dest.writeInt(minCount);
        dest.writeInt(maxCount);
        dest.writeInt(catId);
        dest.writeDouble(discount);
        dest.writeString(thumb);
        dest.writeInt(singlePurchase);
        dest.writeDouble(weight);
        dest.writeInt(quantity);
    }
}
