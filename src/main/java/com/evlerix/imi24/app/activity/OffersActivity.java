/*
 * Shows a paged list of offered products fetched from a server in encrypted form. init() finds the
 * views and starts loading page 1, and setupPullToLoad() installs the product adapter and the pull
 * callback that drives refresh and load-more. Each call to loadOffers() encrypts a page request,
 * posts it, then decrypts and parses the reply and appends its products to the adapter. The fields
 * page, loading and canLoadMore carry paging state between requests and the pull widget, which
 * asks them whether to load more. Tapping an offer fetches its branch order and then opens the
 * product info screen.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.PageInfoRequest;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import com.srx.widget.PullCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import app.adapter.ProductAdapter;
import app.adapter.SmallProductAdapter;
import app.geocoding.GeocodingClient;
import crypto.Cipher;
import crypto.CipherKeys;

public class OffersActivity extends BaseActivity implements ProductAdapter.ProductActionListener {
    public Imi24ProgressPullLoad progressView;
    public View mainView;
    public PullToLoadView pullToLoadView;
    public View progressFrame11;
    /**
     * List handed to ProductAdapter at setup; on page 1 it is cleared and refilled with that
     * page's products.
     */
    public ArrayList<Product3> offers;
    /**
     * Latest successful page only, not every page loaded; onSelectClick looks products up here by
     * position.
     */
    public ProductPage response;
    String viewType = AppUtils.CardStyle.LARGE_PIC.name();
    /**
     * Becomes false once the server returns an empty product list; hasLoadedAllItems reports its
     * negation, and a refresh sets it back to true.
     */
    public boolean canLoadMore = true;
    /**
     * True while a request is in flight; the pull widget reads it through isLoading to avoid
     * starting a second load.
     */
    public boolean loading = false;
    public boolean needsReload = false;
    /**
     * Next page to request, starting at 1; it only advances after a reply with a true status, so a
     * failed load retries the same page.
     */
    public int page = 1;
    private int selectedIndex = 0;
    private int lastIndex = -1;
    private int plusMargin = 0;
    boolean largePics = false;

    final void loadOffers(final Context context) {
        // Makes sure prefs is set before the branch id is read from it.
        prefs = AppUtils.settingsOrDefault(context, prefs);
        // Restores the list view in case a no-connection screen was showing.
        hideProgress();

        String apiKey = "";
        CipherKeys keys = null;
        // If key setup throws, the trace is printed and the request is still built; only the
        // second derivation's result is kept as the key passed to postToUrl.
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            apiKey = keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher cc = new Cipher(keys);
        String tk = AppUtils.generateToken(context);

        PageInfoRequest pr = new PageInfoRequest(prefs);
        // The branch id is stored as text and parsed to int here; a non-numeric value throws
        // NumberFormatException.
        pr.getUserInfo().setBranchId(Integer.parseInt(AppUtils.getBranchId(prefs)));
        pr.setPage(page);

        String data = AppUtils.gsonDateTime().toJson(pr);

        // payload is encrypted with the token, the token itself with an empty key
        cc.setKey(tk);
        String encData = Base64.encodeToString(cc.encrypt(data), Base64.NO_WRAP);
        cc.setKey("");
        String encTk = Base64.encodeToString(cc.encrypt(tk), Base64.NO_WRAP);

        // The order is fixed: encrypted payload first, then the encrypted token.
        ArrayList<String> dummy = new ArrayList<String>();
        dummy.add(encData);
        dummy.add(encTk);

        EncryptedRequest dummyRequest = new EncryptedRequest(context);
        dummyRequest.setEncryptedParts(dummy);

        String requestDummy = AppUtils.gsonDateTime().toJson(dummyRequest);

        GeocodingClient client = new GeocodingClient(AppUtils.getApiUrl());
        Call<String> call = client.getService().postToUrl(apiKey, dummyRequest);
        // Set just before enqueueing; both callbacks clear it once they run against an attached
        // view.
        loading = true;
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Stops work once the list view is gone, e.g. after the screen closed while the
                // request was pending.
                if(pullToLoadView == null || !ViewCompat.isAttachedToWindow(pullToLoadView)) return;
                AppUtils.hideView(progressFrame11);
                loading = false;
                pullToLoadView.setComplete();
                if(page == 1){
                    pullToLoadView.getRecyclerView().hideShimmerAdapter();
                }
                if (response.isSuccessful()) {
                    String encReply = response.body();

                    // The cipher was last keyed for encrypting the token, so it is keyed with the
                    // token again before decrypting the reply.
                    cc.setKey(tk);
                    String info;
                    try {
                        // A reply that fails to decrypt or decode as UTF-8 shows an error and
                        // leaves page unchanged.
                        info = new String(cc.decrypt(encReply), "utf-8");
                    } catch (Exception e) {
                        AppUtils.showError(context);
                        return;
                    }

                    ProductPage result = null;
                    try {
                        result = AppUtils.gsonDateTime().fromJson(info, ProductPage.class);
                    } catch (Exception e) {
                        AppUtils.showError(context);
                        return;
                    }
                    // A false status goes to the message or error-code branch without touching the
                    // list.
                    if (result.getStatus()) {
                        // Only an empty list ends paging; a null list leaves canLoadMore as it
                        // was. For example, page 3 returning no products makes hasLoadedAllItems
                        // true.
                        if(result.getProducts() != null && result.getProducts().size() == 0){
                            canLoadMore = false;
                        }
                        if(AppUtils.isNotEmpty(result.getProducts())) {
                            CartDatabase db = new CartDatabase(context);
                            db.openReadable();
                            // Passes the page and the branch id to the cart database, which is
                            // opened for reading and closed right after.
                            db.getCartItems(result, Integer.parseInt(AppUtils.getBranchId(prefs)));
                            db.close();
                            // the product adapter holds offers itself, so a later page reaches it through addProducts alone
                            if (page == 1) {
                                offers.clear();
                                offers.addAll(result.getProducts());
                            }
                            OffersActivity.this.response = result;
                            // The adapter type follows viewType, so the cast must match what
                            // setupPullToLoad installed.
                            if(viewType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || viewType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
                                if (page == 1) ((ProductAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearProducts();
                                ((ProductAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).addProducts(result.getProducts());
                            }
                            else{
                                if (page == 1) ((SmallProductAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                                ((SmallProductAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).addItems(result.getProducts());
                            }
                        }
                        if(page == 1){
                            pullToLoadView.getRecyclerView().hideShimmerAdapter();
                        }
                        // Advances even when the page was empty; example: page 1 succeeds, so the
                        // next load-more requests page 2.
                        page++;
                    } else {
                        // The server message is preferred; without one, the HTTP code decides the
                        // error shown.
                        if (AppUtils.isNotBlank(result.getMessage())) {
                            Toast.makeText(context, result.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            AppUtils.handleErrorCode(context, response.code(), true);
                        }
                    }
                } else {
                    if(page == 1){
                        pullToLoadView.getRecyclerView().hideShimmerAdapter();
                    }
                    // A 404 logs the user out, and the generic error is still shown afterward.
                    if(response.code() == 404){
                        AppUtils.logoutUser(AppUtils.settingsOrDefault(context, prefs));
                    }
                    AppUtils.showError(context);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if(pullToLoadView == null || !ViewCompat.isAttachedToWindow(pullToLoadView)) return;
                loading = false;
                pullToLoadView.setComplete();
                // The retry button reloads the current page, which was not advanced by the
                // failure.
                final AppUtils.NoConnectionDialog d = new AppUtils.NoConnectionDialog(context, getString(R.string.no_connection_to_net), true, false, true);
                d.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadOffers(context);
                        d.getDialog().dismiss();
                    }
                });
            }
        });

    }

    /**
     * Reverses showNoConnection: clears the background colour and shows the pull list again.
     */
    private void hideProgress(){
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView.showOtherView();
    }

    private void setupPullToLoad(final Context context, View rootView){
        // Read once at setup; later changes to canLoadMore reach the widget through
        // hasLoadedAllItems.
        pullToLoadView.isLoadMoreEnabled(canLoadMore);
        if(viewType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || viewType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
            ShimmerRecyclerView rv = pullToLoadView.getRecyclerView();
            // The adapter holds the same offers list and uses this activity as its click listener.
            ProductAdapter adapter = new ProductAdapter(context, offers, largePics, this);
            rv.setAdapter(adapter);
            // Placeholder rows shown while page 1 loads; they are hidden when any response
            // arrives.
            rv.setDemoLayoutReference(R.layout.layout_shimmer_single_product);
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        }
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {
                // A refresh clears the adapter, resets page to 1 and paging, then loads again.
                if(AppUtils.isNetworkAvailable(context)) {
                    canLoadMore = true;
                    pullToLoadView.getRecyclerView().showShimmerAdapter();
                    if(viewType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || viewType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
                        ((ProductAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearProducts();
                    }
                    else{
                        ((SmallProductAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    }
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    page = 1;
                    loadOffers(context);
                }
                else{
                    // Offline, the no-connection screen's button restarts loading through the
                    // widget, and the pull spinner is stopped after 300 ms.
                    showNoConnection(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pullToLoadView.initLoad();
                        }
                    });
                    AppUtils.showViewSnackbar(rootView, getString(R.string.error_in_connection), -1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 300);
                }
            }

            @Override
            public void onLoadMore() {
                loadOffers(context);
            }

            @Override
            public boolean hasLoadedAllItems() {
                return !canLoadMore;
            }
        });
    }

    /**
     * Swaps the list for an error screen with an animation; hideProgress swaps it back.
     */
    private void showNoConnection(View.OnClickListener buttonOnClick){
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.error_in_connection));
        progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressView.setAnimImi24LottieAnimationView("first_data/f8");
        progressView.setButtonOnClick(buttonOnClick);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.hideOtherView();
    }

    private void init(){
        // A boolean extra picks large pictures; missing extras or false switch viewType to
        // SMALL_PIC, otherwise it stays LARGE_PIC.
        Bundle param = getIntent().getExtras();
        if(param != null){
            largePics = param.getBoolean("", false);
        }
        if(!largePics){
            viewType = AppUtils.CardStyle.SMALL_PIC.name();
        }
        pullToLoadView = findViewById(R.id.pullToLoadView);
        mainView = findViewById(R.id.cma_main);
        progressView = findViewById(R.id.lec_all);
        progressView.findViews();
        progressView.setImi24OtherView(pullToLoadView);
        progressFrame11 = findViewById(R.id.frame_progress);
        // This loading frame is hidden when the first response arrives.
        AppUtils.showViewLoading(progressFrame11);
        pullToLoadView.setComplete();
        plusMargin = (int)getResources().getDimension(R.dimen.food_item_mines_plus_margin);
        // Created only once, so a list that already exists is reused rather than replaced.
        if(offers == null){
            offers = new ArrayList<Product3>();
        }
        // Starts page 1 before the adapter is set up; the reply is handled after onCreate has
        // called setupPullToLoad.
        loadOffers(this);
    }

    @Override
    public void onItemClick(View view, int position, Product3 mProduct) {
        // Loads the branch order for the product's branch first and opens product info only when
        // that succeeds; a failure does nothing.
        AppUtils.fetchBranchOrder(this, mProduct.getBranchId(), progressFrame11, new AppUtils.ProductCallback() {
            @Override
            public void onProductLoaded(BranchOrderResponse productInfo) {
                AppUtils.openProductInfo(OffersActivity.this, 0, mProduct.getProductId(), null);
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    @Override
    public void onSelectClick(View holderProduct, TextView tvTitle, ImageView ibSpOff, ImageView ibShowInMap, View holderCount, int pos, View holderOverlay) {
        // The position indexes the latest page stored in response.
        onItemClick(holderProduct, pos, response.getProducts().get(pos));
    }

    @Override
    public void onMinusClick(View holderProduct, TextView tvTitle, ImageView ibSpOff, ImageView ibShowInMap, View holderCount, int pos) {

    }

    @Override
    public void onPlusClick(View holderProduct, TextView tvTitle, ImageView ibSpOff, ImageView ibShowInMap, View holderCount, int pos, View holderPlus) {

    }

    @Override
    public void onBuyClick(View rootView, TextView count, int pos, Product3 product, View holderCount, TextView countFloat) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offer);
        setupHomeToolbar(null, Boolean.TRUE);
        init();
        setupPullToLoad(this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no offers loaded, the pending reload flag is cleared.
        if(!AppUtils.isNotEmpty(offers)){
            needsReload = false;
        }
    }

}
