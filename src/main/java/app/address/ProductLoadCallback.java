/*
 * Handles the reply to one paged product request started by SubProductFragment.loadProducts. It
 * decrypts the body with the cipher and per-request key that encrypted the request, then parses it
 * into a ProductPage. It merges local cart counts into the products, appends them to the
 * fragment's item list and advances the page counter. It writes straight into the fragment's
 * loading, hasMore, page and items fields, so replies that arrive after the list view has left the
 * window are dropped. Network failures clear the loading state and offer a dialog whose retry
 * calls loadProducts again.
 */
package app.address;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.evlerix.imi24.app.activity.MainActivity;
import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import crypto.Cipher;

class ProductLoadCallback implements Callback<String> {
    final SubProductFragment fragment;
    final Cipher finalCipher;
    final String encryptKey;
    final Context context;

    ProductLoadCallback(SubProductFragment fragment, Cipher finalCipher, String encryptKey, Context context) {
        this.fragment = fragment;
        this.finalCipher = finalCipher;
        this.encryptKey = encryptKey;
        this.context = context;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        // When the list view is gone, no fragment state is touched. A 404 still logs the user out,
        // using stored or default settings.
        if (fragment.pullToLoadView == null || !ViewCompat.isAttachedToWindow(fragment.pullToLoadView)) {
            if (response.code() == 404) {
                AppUtils.logoutUser(AppUtils.settingsOrDefault(context, fragment.settings));
            }
            return;
        }

        // Clearing loading first makes the pull callback's isLoading return false, so a later
        // load-more can start even if parsing below fails.
        fragment.loading = false;

        if (fragment.page == 1) {
            fragment.pullToLoadView.getRecyclerView().hideShimmerAdapter();
        }


        fragment.pullToLoadView.setComplete();


        if (response.isSuccessful()) {

            String body = response.body();
            // The key that encrypted this request is set again for decryption. If decryption
            // throws, body keeps the raw response text and parsing is tried on that.
            this.finalCipher.setKey(this.encryptKey);
            try {
                body = new String(this.finalCipher.decrypt(body), "utf-8");
            } catch (Exception e) {

            }


            ProductPage model;

            try {
                model = AppUtils.gsonDateTime().fromJson(body, ProductPage.class);
            } catch (Exception e) {
                AppUtils.showError(context);
                return;
            }

            if (model.getStatus()) {

                // An empty but non-null list ends paging, because hasLoadedAllItems returns
                // !hasMore. The empty state appears only when earlier pages added nothing either.
                // A null list takes the else branch, which only refreshes the adapter and advances
                // page.
                if (model.getProducts() != null && model.getProducts().size() == 0) {
                    // no more pages
                    fragment.hasMore = false;
                    if (fragment.items.size() == 0) {
                        // empty
                        fragment.showEmptyState();
                    }
                } else {
                    if (model.getProducts() != null) {
                        // Counts from the local cart database are merged into the page's products
                        // for the current branch before they are appended. Integer.parseInt throws
                        // NumberFormatException if the branch id is not a plain integer.
                        CartDatabase c = new CartDatabase(context);
                        c.openReadable();
                        model.setCategoryId(fragment.mode);
                        c.getCartItems(model, Integer.parseInt(AppUtils.getBranchId(fragment.settings)));
                        c.close();
                        fragment.items.addAll(model.getProducts());

                        // A fragment created with a list index gives its list object to the
                        // matching entry in MainActivity.subFragments.
                        if (fragment.listIndex != -1) {
                            MainActivity.subFragments.get(fragment.listIndex).setItems(fragment.items);
                        }
                    }
                    if (fragment.page == 1) {
                        fragment.pullToLoadView.getRecyclerView().hideShimmerAdapter();

                    }

                    fragment.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    // page advances only after a page that was not empty. For example, a reply for
                    // page 1 with 20 products makes the next load-more request page 2.
                    fragment.page++;
                }
            } else {
                // A reply with a false status shows the server message if there is one. Otherwise
                // the HTTP code is handled with the flag true, while failed HTTP replies use
                // false.
                if (AppUtils.isNotBlank(model.getMessage())) {
                    Toast.makeText(context, model.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(context, response.code(), true);
                }
            }
        } else {
            AppUtils.handleErrorCode(context, response.code(), false);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {

        if (fragment.pullToLoadView == null || !ViewCompat.isAttachedToWindow(fragment.pullToLoadView)) {
            return;
        }

        fragment.loading = false;

        fragment.pullToLoadView.setComplete();

        if (fragment.page == 1) {
            fragment.pullToLoadView.getRecyclerView().hideShimmerAdapter();
        }
        // page was not advanced, so the retry asks for the same page again and then dismisses the
        // dialog.
        AppUtils.NoConnectionDialog con = new AppUtils.NoConnectionDialog(context, fragment.getString(R.string.no_connection_to_net), true, false, true);
        con.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.loadProducts(context);
                con.getDialog().dismiss();
            }
        });

    }


}
