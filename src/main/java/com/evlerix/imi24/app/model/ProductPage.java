/*
 * Holds a category with one page of its products, as Gson reads the product list reply under the
 * id, title, view_type, total and products keys. Setters let code build or update a page by hand,
 * and root and pageNumber carry local paging state.
 */
package com.evlerix.imi24.app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A category with one page of its products; also the product list response (status, message,
 * total). root and pageNumber are local paging state.
 */
public class ProductPage {
    /**
     * Reads false when the status key is absent.
     */
    @SerializedName("status")
    private Boolean status = false;
    @SerializedName("message")
    private String message;
    /**
     * The id key holds the category id.
     */
    @SerializedName("id")
    private int categoryId;
    @SerializedName("title")
    private String title;
    @SerializedName("view_type")
    private int viewType;
    /**
     * total is taken as sent and is not derived from the size of the products list.
     */
    @SerializedName("total")
    private int total;
    @SerializedName("products")
    private ArrayList<Product3> products;
    private boolean root;
    private int pageNumber;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public int getViewType() {
        return viewType;
    }

    public int getTotal() {
        return total;
    }

    public ArrayList<Product3> getProducts() {
        return products;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setProducts(ArrayList<Product3> products) {
        this.products = products;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }
}
