/*
 * Message model that Gson fills from JSON. It can also be passed as a Parcelable or through Java
 * serialization. writeToParcel and the Parcel constructor form a pair that writes and reads the
 * same eight values in the same order. Any new field must be added to both at the same place, or
 * every later value is read into the wrong field. position carries no SerializedName and is set
 * locally through setPosition.
 */
package com.evlerix.imi24.app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * A message of the inbox or a push notification; actionType names the AppUtils.ActionType a tap
 * runs with actionValue.
 */
public class MessageItem implements Parcelable, Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("action_type")
    private String actionType;
    @SerializedName("action_value")
    private String actionValue;
    @SerializedName("date")
    private Date date;
    @SerializedName("branch_id")
    private int branchId;
    private int position;

    public MessageItem() {
    }

    /**
     * Reads in writeToParcel's order.
     */
    protected MessageItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        actionType = in.readString();
        actionValue = in.readString();
        // -1 is the value writeToParcel writes for a null date, so it is turned back into null
        // here rather than into a Date.
        long time = in.readLong();
        date = time == -1 ? null : new Date(time);
        branchId = in.readInt();
        position = in.readInt();
    }

    /**
     * Android uses this to rebuild single instances and arrays when MessageItem values are read
     * from a Parcel.
     */
    public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel in) {
            return new MessageItem(in);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public int getBranchId() {
        return branchId;
    }

    public Date getDate() {
        return date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(actionType);
        dest.writeString(actionValue);
        // A long cannot hold null, so a missing date is sent as -1 and the constructor reverses
        // that.
        dest.writeLong(date == null ? -1 : date.getTime());
        dest.writeInt(branchId);
        dest.writeInt(position);
    }
}
