/*
 * Holds one shop menu entry. Gson fills it from the JSON keys in the SerializedName annotations,
 * and nested child entries form a tree. The entry can travel between Android components as a
 * Parcelable: writeToParcel and the Parcel constructor must handle the fields in the same order,
 * and CREATOR lets the nested children be rebuilt recursively.
 */
package com.evlerix.imi24.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evlerix.imi24.app.utils.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ShopMenuItem implements Parcelable, Serializable {

    @SerializedName("id")
    private int itemId;
    @SerializedName("shop_id")
    private int shopId;
    @SerializedName("img")
    private String imageUrl;
    @SerializedName("name")
    private String itemName;
    @SerializedName("bottom_bar_icon")
    private String bottomBarIcon;
    @SerializedName("bottom_bar_name")
    private String bottomBarName;
    @SerializedName("child")
    private ArrayList<ShopMenuItem> children;
    @SerializedName("card")
    private String cardImage;

    public ShopMenuItem() {
    }

    public String getBottomBarIcon() {
        return bottomBarIcon;
    }

    public String getBottomBarName() {
        return bottomBarName;
    }

    /**
     * A missing card value is reported as the name of the NO_PICTURE image style, so this getter
     * never returns null.
     */
    public String getCardImage() {
        if (cardImage == null){
            return AppUtils.ImageStyle.NO_PICTURE.name();
        }
        return cardImage;
    }

    public ArrayList<ShopMenuItem> getChildren() {
        return children;
    }

    public int getItemId() {
        return itemId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public int getShopId() {
        return shopId;
    }


    /**
     * Parcelable requires this field. createFromParcel hands off to the Parcel constructor, which
     * uses this same CREATOR again to rebuild the children list.
     */
    public static final Creator<ShopMenuItem> CREATOR = new Creator<ShopMenuItem>() {
        @Override
        public ShopMenuItem createFromParcel(Parcel in) {
            return new ShopMenuItem(in);
        }

        @Override
        public ShopMenuItem[] newArray(int size) {
            return new ShopMenuItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match the constructor below, field for field. itemName is written
        // before imageUrl, so swapping either side alone would mix up those two strings.
        parcel.writeInt(itemId);
        parcel.writeInt(shopId);
        parcel.writeString(itemName);
        parcel.writeString(imageUrl);
        parcel.writeString(bottomBarIcon);
        parcel.writeString(bottomBarName);
        // writeTypedList accepts a null list, and createTypedArrayList then gives back null, so a
        // missing children list stays null after the round trip.
        parcel.writeTypedList(children);
        parcel.writeString(cardImage);
    }

    protected ShopMenuItem(Parcel in) {
        itemId = in.readInt();
        shopId = in.readInt();
        itemName = in.readString();
        imageUrl = in.readString();
        bottomBarIcon = in.readString();
        bottomBarName = in.readString();
        children = in.createTypedArrayList(ShopMenuItem.CREATOR);
        cardImage = in.readString();
    }
}
