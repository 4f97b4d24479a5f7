/*
 * Retry handler for the product-load no-connection dialog: it calls loadProduct again with the
 * context and product id kept by ProductInfoLoadCallback.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

class ProductInfoRetryClickListener implements View.OnClickListener {
    final ProductInfoLoadCallback callback;

    ProductInfoRetryClickListener(ProductInfoLoadCallback loadCallbackParam) {
        callback = loadCallbackParam;
    }

    @Override
    public void onClick(View view) {
        callback.productActivity.loadProduct(callback.hostContext, callback.productId);
    }
}
