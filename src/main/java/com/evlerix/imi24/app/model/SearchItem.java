/*
 * Search result entry with an item id and a title, parsed from JSON, passed as a parcel, and shown
 * through the search dialog library's Searchable interface.
 */
package com.evlerix.imi24.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SearchItem implements Parcelable, Serializable, ir.mirrajabi.searchdialog.core.Searchable {
    @com.google.gson.annotations.SerializedName("item_id")
    private int itemId;
    @com.google.gson.annotations.SerializedName("title")
    private String title;

    public SearchItem() {}

    /**
     * Reads int then string, matching writeToParcel.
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

    public int getItemId() {
        return itemId;
    }

    /**
     * Overrides the Searchable method, so the dialog library sees this title; it returns null if
     * the title was never set.
     */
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
