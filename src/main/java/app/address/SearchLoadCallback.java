/*
 * Receives the reply to a fetchResults search request and applies it to the SearchFragment that
 * sent it. A successful reply is decrypted with the request's token, or used as it is if
 * decryption throws, then parsed into a ProductPage. Its products go into the fragment's items and
 * adapter, replacing them on page 1 and appending otherwise, and pageNumber then advances. It also
 * clears the fragment's loading flag, ends the pull widget's loading state and turns off hasMore
 * on an empty page, so the fragment's paging depends on it.
 */
package app.address;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.indiv.zarin.catering.R;

import app.adapter.ProductAdapter;
import app.adapter.ProductAdapter2;
import app.adapter.SmallProductAdapter;
import crypto.Cipher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SearchLoadCallback implements Callback<String> {
    final SearchFragment fragment;
    /**
     * Cipher used to build the request. fetchResults left it on another key, so onResponse sets
     * token as the key again before decrypting.
     */
    final Cipher cipher;
    final String token;
    final Context context;

    SearchLoadCallback(SearchFragment fragment, Cipher cipher, String token, Context context) {
        this.fragment = fragment;
        this.cipher = cipher;
        this.token = token;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The reply can arrive after the fragment's list has left the window; in that case nothing
        // is touched.
        if (fragment.pullLoadView == null || !ViewCompat.isAttachedToWindow(fragment.pullLoadView)) {
            return;
        }
        AppUtils.hideView(fragment.progressFrame);
        fragment.loading = false;
        fragment.pullLoadView.setComplete();
        if (fragment.pageNumber == 1)
            fragment.pullLoadView.getRecyclerView().hideShimmerAdapter();
        if (response.isSuccessful()) {
            String encryptedBody = response.body();
            cipher.setKey(token);

            try {
                byte[] decryptedBytes = cipher.decrypt(encryptedBody);
                encryptedBody = new String(decryptedBytes, "utf-8");
            } catch (Exception e) {
                // body was not encrypted; use it as is
            }
            ProductPage page;
            try {
                // If the reply won't parse, a generic error is shown and the method stops; loading
                // was already cleared above, so a later load can still start.
                page = AppUtils.gsonDateTime().fromJson(encryptedBody, ProductPage.class);
            } catch (Exception e1) {
                AppUtils.showError(context);
                return;
            }
            if (page.getStatus()) {
                // An empty, non-null product list marks the end of results; a null list leaves
                // hasMore as it was.
                if (page.getProducts() != null && page.getProducts().size() == 0)
                    fragment.hasMore = false;

                if (AppUtils.isNotEmpty(page.getProducts())) {
                    CartDatabase cartDatabase = new CartDatabase(context);
                    cartDatabase.openReadable();
                    cartDatabase.getCartItems(page, Integer.valueOf(AppUtils.getBranchId(fragment.settings)));
                    cartDatabase.close();
                    // Page 1 replaces both items and the adapter's contents, and later pages
                    // append. The adapter cast follows layoutType the same way setupRecycler built
                    // it.
                    if (fragment.pageNumber == 1) {
                        fragment.items.clear();
                    }
                    fragment.items.addAll(page.getProducts());
                    if (fragment.layoutType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || fragment.layoutType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
                        if (fragment.pageNumber == 1)
                            ((ProductAdapter) fragment.pullLoadView.getRecyclerView().getActualAdapter()).clearProducts();
                        ((ProductAdapter) fragment.pullLoadView.getRecyclerView().getActualAdapter()).addProducts(page.getProducts());
                    } else {
                        if (fragment.layoutType.equals(AppUtils.CardStyle.SNAP.name())) {
                            if (fragment.pageNumber == 1)
                                ((ProductAdapter2) fragment.pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
                            ((ProductAdapter2) fragment.pullLoadView.getRecyclerView().getActualAdapter()).addItems(page.getProducts());
                        } else {
                            if (fragment.pageNumber == 1)
                                ((SmallProductAdapter) fragment.pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
                            ((SmallProductAdapter) fragment.pullLoadView.getRecyclerView().getActualAdapter()).addItems(page.getProducts());
                        }
                    }
                }
                if (fragment.pageNumber == 1)
                    fragment.pullLoadView.getRecyclerView().hideShimmerAdapter();
                if (fragment.items.size() == 0) {
                    fragment.notFoundText.setVisibility(View.VISIBLE);
                } else {
                    fragment.notFoundText.setVisibility(View.GONE);
                }
                // Advances only after a successful status. For example, a reply to page 2 makes
                // the next load-more ask for page 3, while a failed reply leaves it asking for
                // page 2 again.
                fragment.pageNumber++;
            } else {
                if (AppUtils.isNotBlank(page.getMessage())) {
                    Toast.makeText(context, page.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(context, response.code(), Boolean.TRUE);
                }
            }
        } else {
            if (fragment.pageNumber == 1)
                fragment.pullLoadView.getRecyclerView().hideShimmerAdapter();
            // An HTTP 404 logs the user out before the generic error is shown.
            if (response.code() == 404) {
                AppUtils.logoutUser(AppUtils.settingsOrDefault(context, fragment.settings));
            }
            AppUtils.showError(context);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // On a network failure, loading and the pull state are cleared and a no-connection dialog
        // is created whose retry listener gets this callback and the dialog.
        if (fragment.pullLoadView == null || !ViewCompat.isAttachedToWindow(fragment.pullLoadView))
            return;
        fragment.loading = false;
        fragment.pullLoadView.setComplete();
        AppUtils.NoConnectionDialog noConnectionDialog = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true,
                false, Boolean.TRUE);
        noConnectionDialog.setRetryListener(new SearchRetryClickListener(this, noConnectionDialog));
    }
}
