/*
 * Plain Serializable record of one selected option. It ties a property id and its SelectionType to
 * the basket, product and cart line the option belongs to. Nothing carries a SerializedName. The
 * ids are written through setters, and only propertyId and type can be read back here.
 */
package com.evlerix.imi24.app.model;

import com.evlerix.imi24.app.utils.AppUtils;

import java.io.Serializable;

/**
 * One chosen option of a cart line. Local only: CartDatabase stores it in google_product_per.
 */
public class Item implements Serializable {
    private int propertyId;
    private AppUtils.SelectionType type;
    private int basketId;
    private int productId;
    private int cartItemId;

    public int getPropertyId() {
        return propertyId;
    }

    public AppUtils.SelectionType getType() {
        return type;
    }

    public void setPropertyId(int propertyId) {
        this.propertyId = propertyId;
    }

    public void setType(AppUtils.SelectionType type) {
        this.type = type;
    }

    public void setBasketId(int basketId) {
        this.basketId = basketId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setCartItemId(int cartItemId) {
        this.cartItemId = cartItemId;
    }
}
