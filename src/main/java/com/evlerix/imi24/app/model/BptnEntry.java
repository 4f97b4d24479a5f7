package com.evlerix.imi24.app.model;

/**
 * An order status as stored in the bptn table. The four flags say what the order screen offers
 * in that status (timer, rating, re-order, cancel).
 */
public class BptnEntry {
    public int id;
    public String text;
    public String imagePath;
    public String value;
    public int timeStatus;
    public int cancelStatus;
    public int rateStatus;
    public int repeatStatus;
    public int orderId;
    public int hidden;

    public int getId() {
        return id;
    }
}
