/*
 * One product line as Gson maps it from JSON, with the product id, name, category name, count and
 * price.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

public class ProductItem {
    @SerializedName("product_id")
    private int productId;
    @SerializedName("name")
    private String name;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("count")
    private int count;
    /**
     * The price is kept as the JSON's text rather than a number, so any code that adds prices must
     * parse it first.
     */
    @SerializedName("price")
    private String price;

    public int getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCount() {
        return count;
    }

    public String getPrice() {
        return price;
    }
}
