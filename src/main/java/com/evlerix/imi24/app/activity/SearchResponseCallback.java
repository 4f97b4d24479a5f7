/*
 * Handles the result of one search-page request. It decrypts the response body with the same
 * cipher and per-request token that loadPage used to encrypt the request, parses it as a
 * ProductPage, applies cart data from the local cart database, and adds the products to both the
 * activity's model list and the adapter that matches the card style. It reads and writes the
 * activity's paging state directly (loading, hasMore, page), so the activity depends on it to
 * clear loading and to advance page after each successful response. On a transport failure it
 * opens a retry dialog instead.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import app.adapter.ProductAdapter;
import app.adapter.ProductAdapter2;
import app.adapter.SmallProductAdapter;
import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.indiv.zarin.catering.R;
import crypto.Cipher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Bound to one request. It keeps the activity, plus the cipher and keyToken that must be the same
 * ones loadPage used when encrypting; a different token would not decrypt the body.
 */
class SearchResponseCallback implements Callback<String> {
    final SearchWelcomeActivity searchActivity;
    final Cipher cipher;
    final String keyToken;
    final Context context;

    SearchResponseCallback(SearchWelcomeActivity searchActivity, Cipher cipher, String keyToken, Context context) {
        this.searchActivity = searchActivity;
        this.cipher = cipher;
        this.keyToken = keyToken;
        this.context = context;
    }

    // response received
    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // ignore the result once the list view is detached
        if (searchActivity.pullLoadView == null || !ViewCompat.isAttachedToWindow(searchActivity.pullLoadView))
            return;
        // The progress frame is hidden, loading is cleared and the pull view is completed before
        // any branch. This lets another load start even when the response turns out to be an
        // error.
        AppUtils.hideView(searchActivity.progressFrame16);
        searchActivity.loading = false;
        searchActivity.pullLoadView.setComplete();
        // Page 1 is the first page of a search or refresh, which is when the shimmer placeholder
        // may still be showing.
        if (searchActivity.page == 1) {
            searchActivity.pullLoadView.getRecyclerView().hideShimmerAdapter();
        }
        if (response.isSuccessful()) {
            ProductPage productPage;
            String b = response.body();
            // The key is set back to this request's token because loadPage last keyed the shared
            // Cipher with a different key when it encrypted the token.
            cipher.setKey(keyToken);
            try {
                // If decryption throws, b keeps the raw body and parsing is attempted on that.
                b = new String(cipher.decrypt(b), "utf-8");
            } catch (Exception e) {
            }
            try {
                // A parse failure shows a generic error and returns without touching page, so the
                // next load asks for the same page again.
                productPage = AppUtils.gsonDateTime().fromJson(b, ProductPage.class);
            } catch (Exception ex) {
                AppUtils.showError(context);
                return;
            }
            if (productPage.getStatus()) {
                // Only a non-null empty list marks the end of results, which stops
                // hasLoadedAllItems from allowing more loads; a null list leaves hasMore as it
                // was.
                if (productPage.getProducts() != null && productPage.getProducts().size() == 0) {
                    searchActivity.hasMore = false;
                }
                if (AppUtils.isNotEmpty(productPage.getProducts())) {
                    // The cart database is opened for reading around the loop and closed after it;
                    // getCartItems gets the whole page once per product, keyed by that product's
                    // branch id.
                    CartDatabase database = new CartDatabase(context);
                    database.openReadable();
                    for (int i = 0; i < productPage.getProducts().size(); i++) {
                        database.getCartItems(productPage, productPage.getProducts().get(i).getBranchId());
                    }
                    database.close();
                    // On page 1 the new products replace the old ones in both the model list and
                    // the adapter instead of being appended.
                    if (searchActivity.page == 1) {
                        searchActivity.products.getProducts().clear();
                    }
                    // Each cast must match the adapter that setupRecycler created for the same
                    // viewType: LARGE_PIC and SMALL_PIC use ProductAdapter, SNAP uses
                    // ProductAdapter2, and any other style uses SmallProductAdapter.
                    if (searchActivity.viewType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || searchActivity.viewType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
                        if (searchActivity.page == 1) {
                            ((ProductAdapter) searchActivity.pullLoadView.getRecyclerView().getActualAdapter()).clearProducts();
                        }
                        ((ProductAdapter) searchActivity.pullLoadView.getRecyclerView().getActualAdapter()).addProducts(productPage.getProducts());
                    } else if (searchActivity.viewType.equals(AppUtils.CardStyle.SNAP.name())) {
                        if (searchActivity.page == 1) {
                            ((ProductAdapter2) searchActivity.pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
                        }
                        ((ProductAdapter2) searchActivity.pullLoadView.getRecyclerView().getActualAdapter()).addItems(productPage.getProducts());
                    } else {
                        if (searchActivity.page == 1) {
                            ((SmallProductAdapter) searchActivity.pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
                        }
                        ((SmallProductAdapter) searchActivity.pullLoadView.getRecyclerView().getActualAdapter()).addItems(productPage.getProducts());
                    }
                    // The model list is kept in step with the adapter because the activity's click
                    // listeners index products by adapter position.
                    searchActivity.products.getProducts().addAll(productPage.getProducts());
                    searchActivity.products.setTotal(productPage.getTotal());

                }
                if (searchActivity.page == 1) {
                    searchActivity.pullLoadView.getRecyclerView().hideShimmerAdapter();
                }
                // Example: page 1 with 0 products shows the no-result text, while page 3 with 0
                // products only hides it.
                if (searchActivity.page == 1 && !AppUtils.isNotEmpty(productPage.getProducts())) {
                    searchActivity.noResultText.setVisibility(View.VISIBLE);
                } else searchActivity.noResultText.setVisibility(View.GONE);
                // page advances only after a status-true response, so after a status-false reply
                // the next load repeats the same page.
                searchActivity.page++;
            } else {
                // A server message is preferred; without one, the HTTP code decides which error is
                // handled.
                if (AppUtils.isNotBlank(productPage.getMessage())) {
                    Toast.makeText(context, productPage.getMessage(), Toast.LENGTH_SHORT).show();
                } else
                    AppUtils.handleErrorCode(context, response.code(), true);

            }
        } else {
            if (searchActivity.page == 1) {
                searchActivity.pullLoadView.getRecyclerView().hideShimmerAdapter();
            }
            // A 404 logs the user out, using the activity's settings or the default ones, before
            // the generic error is shown.
            if (response.code() == 404) {
                AppUtils.logoutUser(AppUtils.settingsOrDefault(context, searchActivity.prefs));
            }
            AppUtils.showError(context);
        }
    }

    // request failed
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // ignore the failure once the list view is detached
        if (searchActivity.pullLoadView == null || !ViewCompat.isAttachedToWindow(searchActivity.pullLoadView))
            return;
        // page is left unchanged here, so a retry asks for the same page. The retry action is
        // given this callback and the dialog it belongs to.
        searchActivity.loading = false;
        searchActivity.pullLoadView.setComplete();
        AppUtils.NoConnectionDialog noConnection = new AppUtils.NoConnectionDialog(context, searchActivity.getString(R.string.no_connection_to_net), true, false, true);
        noConnection.setRetryListener(new SearchResponseRetryClickListener(this, noConnection));
    }
}
