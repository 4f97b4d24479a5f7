package com.evlerix.imi24.app.model;

/**
 * Tells the product lists that a product's cart count changed, so each tab shows it.
 */
public interface CartListener {
    void refreshLists();

    void updateObserverViewAndValue(int categoryId, int productId, int count);

    void updateCategoryItem(int categoryId, int productId, int count);

    void updateDefaultTabItem(int productId, int count);
}
