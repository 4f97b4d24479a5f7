/*
 * Holds an open order read from JSON by Gson: its id, number, branch, state and the dates of its
 * countdown, each filled by the field name given in its SerializedName annotation and read only
 * through getters.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * An open order on the home screen, with the dates its countdown runs between.
 */
public class ActiveOrder {
    @SerializedName("id")
    private int id;
    @SerializedName("number")
    private String number;
    @SerializedName("branch_id")
    private int branchId;
    @SerializedName("state")
    private String state;
    @SerializedName("start_date")
    private Date startDate;
    @SerializedName("end_date")
    private Date endDate;
    /**
     * The JSON "now" value, a reference date given with the order next to its start and end dates.
     */
    @SerializedName("now")
    private Date referenceDate;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getState() {
        return state;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getReferenceDate() {
        return referenceDate;
    }
}
