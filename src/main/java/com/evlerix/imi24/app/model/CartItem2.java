package com.evlerix.imi24.app.model;

public class CartItem2 {
    @e8.c_2("id")
    private int id;
    /**
     * item has no JSON name, so it is attached locally through setItem rather than read from the
     * response.
     */
    private Item item;
    @e8.c_2("name")
    private String name;
    @e8.c_2("price")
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
