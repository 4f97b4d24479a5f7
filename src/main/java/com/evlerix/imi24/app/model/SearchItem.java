package com.evlerix.imi24.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * a() and getTitle() both return title, so anything reading through either one sees the same text.
 */
public class SearchItem implements Parcelable, Serializable, n9.f_2 {
    @e8.c_2("item_id")
    private int itemId;
    @e8.c_2("title")
    private String title;

    /**
     * The no-arg constructor leaves itemId at 0 and title null.
     */
    public SearchItem() {}

    /**
     * Reads in writeToParcel's order: itemId, then title.
     */
    protected SearchItem(Parcel in) {
        itemId = in.readInt();
        title = in.readString();
    }

    public static final Creator<SearchItem> CREATOR = new Creator<SearchItem>() {
        @Override
        public SearchItem createFromParcel(Parcel in) {
            return new SearchItem(in);
        }

        @Override
        public SearchItem[] newArray(int size) {
            return new SearchItem[size];
        }
    };

    @Override
    public String a() {
        return this.title;
    }

    public int getItemId() {
        return itemId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemId);
        dest.writeString(title);
    }
}
