package com.evlerix.imi24.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcelable for passing between Android components and Serializable for Java serialization. Both
 * paths carry every field, including the two that have no JSON name.
 */
public class Product implements Parcelable, Serializable {
    @e8.c_2("id")
    private int id;
    @e8.c_2("branch_id")
    private int branchId;
    @e8.c_2("time")
    private int time;
    @e8.c_2("active")
    private int active;
    @e8.c_2("name")
    private String name;
    @e8.c_2("unit")
    private String unit;
    @e8.c_2("price")
    private double price =0;
    @e8.c_2("stock")
    private int stock;
    @e8.c_2("min_count")
    private int minCount;
    @e8.c_2("max_count")
    private int maxCount;
    @e8.c_2("cat_id")
    private int catId;
    @e8.c_2("discount")
    private double discount =0;
    @e8.c_2("thumb")
    private String thumb;
    @e8.c_2("single_purchase")
    private int singlePurchase;
    /**
     * weight and quantity have no JSON name. They are local state and travel only through the
     * Parcel and Java serialization.
     */
    private double weight;
    private int quantity;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side but not the other misaligns every later read.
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
     * The only setter, so quantity is the one field changed after construction.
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
     * The write order must mirror Product(Parcel) field for field: ints as ints, doubles as
     * doubles, strings as strings.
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
