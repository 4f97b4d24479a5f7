/*
 * Gson fills a branch from JSON, and the setters let code fill the four opening times by hand.
 * Every time is kept as text exactly as it arrives; nothing here parses it or checks its format.
 * The int flags stay 0 when their keys are missing.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

/**
 * A branch and its opening hours: two ranges, fromTime1-toTime1 and fromTime2-toTime2. Also used
 * alone as such a schedule (AppUtils.getBranchSchedule).
 */
public class Branch {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("address")
    private String address;
    @SerializedName("image")
    private String image;
    /**
     * Int flag, 0 when the active key is missing.
     */
    @SerializedName("active")
    private int active;
    /**
     * work_time arrives as an int flag and reads as 0 when absent.
     */
    @SerializedName("work_time")
    private int workTimeEnabled;
    /** 1 while the branch takes orders: the cart's closed-hours dialog reads it as "enabled". */
    @SerializedName("enabled")
    private int closedFlag;
    /**
     * Stored as raw text, so any comparison with the clock needs a parse first.
     */
    @SerializedName("from_time1")
    private String fromTime1;
    @SerializedName("to_time1")
    private String toTime1;
    @SerializedName("from_time2")
    private String fromTime2;
    @SerializedName("to_time2")
    private String toTime2;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return image;
    }

    public int getActive() {
        return active;
    }

    public int getWorkTimeEnabled() {
        return workTimeEnabled;
    }

    public int getClosedFlag() {
        return closedFlag;
    }

    public String getFromTime1() {
        return fromTime1;
    }

    public String getToTime1() {
        return toTime1;
    }

    public String getFromTime2() {
        return fromTime2;
    }

    public String getToTime2() {
        return toTime2;
    }

    /**
     * Only the four times have setters, which lets a Branch serve as a bare schedule with the
     * other fields left at their defaults.
     */
    public void setFromTime1(String fromTime1) {
        this.fromTime1 = fromTime1;
    }

    public void setToTime1(String toTime1) {
        this.toTime1 = toTime1;
    }

    public void setFromTime2(String fromTime2) {
        this.fromTime2 = fromTime2;
    }

    public void setToTime2(String toTime2) {
        this.toTime2 = toTime2;
    }
}
