/*
 * Retry handler for the request-call no-connection dialog. It resubmits the four stored values
 * through submitRequest; unlike the plan-order retry, it does not dismiss the dialog itself.
 */
package com.evlerix.imi24.app.activity;

import android.view.View;

class ProductInfoRequestRetryClickListener implements View.OnClickListener {
    final ProductInfoRequestCallback callback;

    ProductInfoRequestRetryClickListener(ProductInfoRequestCallback requestCallback) {
        callback = requestCallback;
    }

    @Override
    public void onClick(View view) {
        callback.productActivity.submitRequest(callback.hostContext, callback.firstValue, callback.secondValue, callback.thirdValue, callback.fourthValue);
    }
}
