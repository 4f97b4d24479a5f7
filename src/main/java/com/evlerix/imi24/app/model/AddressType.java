/*
 * Holds an address type's id, name and question flag, filled from JSON and passed between Android
 * components as a Parcelable or Serializable. The parcel constructor and writeToParcel must keep
 * the same field order.
 */
package com.evlerix.imi24.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class AddressType implements Parcelable, Serializable {
    @com.google.gson.annotations.SerializedName("id")
    private int id;
    @com.google.gson.annotations.SerializedName("type_address")
    private String typeAddress;
    @com.google.gson.annotations.SerializedName("has_question")
    private int hasQuestion;

    /**
     * Reads in exactly the order writeToParcel writes: int, string, int. A mismatch would shift
     * values into the wrong fields without any error.
     */
    protected AddressType(Parcel in) {
        id = in.readInt();
        typeAddress = in.readString();
        hasQuestion = in.readInt();
    }

    public static final Creator<AddressType> CREATOR = new Creator<AddressType>() {
        @Override
        public AddressType createFromParcel(Parcel in) {
            return new AddressType(in);
        }

        @Override
        public AddressType[] newArray(int size) {
            return new AddressType[size];
        }
    };

    public int getHasQuestion() {
        return hasQuestion;
    }

    public String getTypeAddress() {
        return typeAddress;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(typeAddress);
        dest.writeInt(hasQuestion);
    }
}
