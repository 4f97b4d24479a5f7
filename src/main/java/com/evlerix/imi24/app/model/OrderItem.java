package com.evlerix.imi24.app.model;

public class OrderItem {
    @e8.c_2("id")
    private int id;
    @e8.c_2("product_name")
    private String productName;
    @e8.c_2("count")
    private int count;
    @e8.c_2("comment")
    private String comment;
    /**
     * item_price is a string, not a number. Parse it before doing arithmetic.
     */
    @e8.c_2("item_price")
    private String itemPrice;
    /**
     * rate starts at 0. setRate and setComment change the object locally after it is read.
     */
    @e8.c_2("rate")
    private int rate = 0;

    public String getComment() {
        return comment;
    }

    public int getCount() {
        return count;
    }

    public String getProductName() {
        return productName;
    }

    public int getRate() {
        return rate;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }


    public void setRate(int rate) {
        this.rate = rate;
    }
}
