/*
 * Finishes a PRODUCT_LIST slide tap once fetchBranchOrder delivers the branch's order data. It
 * redraws the branch list and opens the product whose id is the slide's value, using the
 * activity's current showBranchesMode. A failed load does nothing.
 */
package com.evlerix.imi24.app.activity;

import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.SliderItem;
import com.evlerix.imi24.app.utils.AppUtils;

class SliderProductCallback implements AppUtils.ProductCallback {
    final SliderItemClickListener callback;

    SliderProductCallback(SliderItemClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onProductLoaded(BranchOrderResponse fullProduct) {
        // The branch list is redrawn only when its adapter has already been built by
        // setupHomeViews.
        if (callback.welcome.branchesRecycler.getAdapter() != null) {
            callback.welcome.branchesRecycler.getAdapter().notifyDataSetChanged();
        }
        AppUtils.handleProductClick(
                callback.welcome.prefs,
                callback.welcome,
                fullProduct,
                callback.welcome.showBranchesMode,
                Integer.parseInt(((SliderItem) callback.items.get(callback.index)).getValue())
        );
    }

    @Override
    public void onLoadFailed() {
    }
}
