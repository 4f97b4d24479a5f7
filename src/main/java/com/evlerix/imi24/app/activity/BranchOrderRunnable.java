/*
 * Applies a successful BranchOrderResponse. It first saves the response through prefs.saveOrder,
 * and if that returns false it shows only the generic error. After a save it either warns that the
 * first product page is empty, or loads cart items for every page and moves on. With a branch
 * passed in through the intent it calls handleAction with a Message action; otherwise it opens
 * MainActivity and hands the pages over through a static field.
 */
package com.evlerix.imi24.app.activity;

import static com.evlerix.imi24.app.utils.AppUtils.isNotEmpty;

import android.content.Intent;
import android.widget.Toast;

import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.indiv.zarin.catering.R;

class BranchOrderRunnable implements Runnable {

    final BranchOrderCallback callback;
    final BranchOrderResponse orderResponse;

    BranchOrderRunnable(BranchOrderCallback callback, BranchOrderResponse orderResponse) {
        this.callback = callback;
        this.orderResponse = orderResponse;
    }

    @Override
    public void run() {
        callback.branchActivity.prefs =
                AppUtils.settingsOrDefault(
                        callback.context,
                        callback.branchActivity.prefs);
        if (callback.branchActivity.prefs.saveOrder(
                orderResponse)) {
            // Three outcomes: products whose first page holds no products give a toast, other
            // non-empty products go on to the cart, and an empty or missing product list does
            // nothing.
            if (isNotEmpty(
                    orderResponse.getProducts()) &&
                    !isNotEmpty(
                            orderResponse.getProducts().get(0).getProducts())) {
                Toast.makeText(
                        callback.branchActivity,
                        R.string.empty_item_for_branch,
                        Toast.LENGTH_SHORT).show();
            } else if (isNotEmpty(
                    orderResponse.getProducts())) {
                CartDatabase db = new CartDatabase(callback.context);
                db.openReadable();
                // Each page is passed to getCartItems with the branch id read from prefs;
                // Integer.parseInt throws NumberFormatException if that id is not numeric.
                for (int i = 0;
                     i < orderResponse.getProducts().size();
                     i++) {
                    ProductPage page = orderResponse.getProducts().get(i);
                    db.getCartItems(
                            page,
                            Integer.parseInt(AppUtils.getBranchId(
                                    callback.branchActivity.prefs)));
                }
                if (callback.branchActivity.selectedBranch != null) {
                    AppUtils.handleAction(callback.context,
                            null,
                            AppUtils.ActionType.Message,
                            callback.branchActivity.selectedBranch,
                            callback.branchActivity,
                            callback.branchActivity.progressFrame3);
                } else {
                    // Only the tab id travels as the intent extra "m1"; the pages reach
                    // MainActivity through the static pendingPages field, after the first page's
                    // view type is set to 2.
                    Intent intent = new Intent(callback.branchActivity, MainActivity.class);
                    intent.putExtra("m1", callback.branchActivity.mainTabId);
                    orderResponse.getProducts().get(0).setViewType(2);
                    MainActivity.pendingPages = orderResponse.getProducts();
                    callback.branchActivity.startActivity(intent);
                }
            }
        } else {
            AppUtils.showError(callback.context);
        }
    }

}
