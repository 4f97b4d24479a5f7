/*
 * Cart line holding an id, name and price from JSON plus a locally attached Item; price defaults
 * to 0 when the price key is missing.
 */
package com.evlerix.imi24.app.model;

public class CartItem2 {
    @com.google.gson.annotations.SerializedName("id")
    private int id;
    /**
     * Has no SerializedName, so under Gson it uses its Java name item as the key.
     */
    private Item item;
    @com.google.gson.annotations.SerializedName("name")
    private String name;
    @com.google.gson.annotations.SerializedName("price")
    private double price = 0;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public Item getItem() {
        return item;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItem(Item item) {
        this.item = item;
    }

}
