/*
 * Discount code details (id, code, name, percent and a ceiling amount) parsed from JSON and
 * carried between Android components as a Parcelable or Serializable. The public no-arg
 * constructor lets the JSON mapper and callers create empty instances. The parcel constructor and
 * writeToParcel mirror each other field by field, so a field added to one must be added to the
 * other in the same position.
 */
package com.evlerix.imi24.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Discount implements Parcelable, Serializable {

    @com.google.gson.annotations.SerializedName("discount_id")
    private int discountId;
    @com.google.gson.annotations.SerializedName("discount_code")
    private String discountCode;
    @com.google.gson.annotations.SerializedName("discount_name")
    private String discountName;
    @com.google.gson.annotations.SerializedName("discount_percent")
    private int discountPercent;
    /**
     * The ceiling is a double so it can carry fractional amounts; it is 0 when the key is missing.
     */
    @com.google.gson.annotations.SerializedName("discount_ceil")
    private double discountCeil;

    public Discount() {}

    /**
     * Must read int, string, string, int, double, in the order writeToParcel writes them.
     */
    protected Discount(Parcel in) {
        discountId = in.readInt();
        discountCode = in.readString();
        discountName = in.readString();
        discountPercent = in.readInt();
        discountCeil = in.readDouble();
    }

    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel in) {
            return new Discount(in);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };

    public double getDiscountCeil() {
        return discountCeil;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public int getDiscountId() {
        return discountId;
    }

    public int getDiscountPercent() {
        return discountPercent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(discountId);
        dest.writeString(discountCode);
        dest.writeString(discountName);
        dest.writeInt(discountPercent);
        dest.writeDouble(discountCeil);
    }
}
