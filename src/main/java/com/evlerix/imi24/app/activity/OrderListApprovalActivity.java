/*
 * Shows a paged list of orders for approval in a pull-to-refresh list, fetching each page through
 * an encrypted POST and switching between loading, empty and connection-error panels. onCreate
 * wires the views and the pull callback, and onResume calls F.initLoad when the network is
 * available. loadOrders builds the request for page K, encrypts it and enqueues it with an
 * OrderListResponseCallback, which appends results to L, advances K and clears J. The fields I
 * (more pages remain), J (request in flight), K (next page) and L (items shown by the adapter) are
 * read and written directly by that callback.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.OrderApproveAdapter;
import app.geocoding.GeocodingClient;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.OrderApproval;
import com.evlerix.imi24.app.model.PageRequest3;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import com.srx.widget.PullCallback;
import retrofit2.Call;

import java.util.ArrayList;

import crypto.Cipher;
import crypto.CipherKeys;

public class OrderListApprovalActivity extends BaseActivity implements OrderApproveAdapter.OrderClickListener {

    PullToLoadView F;
    private Imi24ProgressPullLoad G;
    private View H;
    /**
     * True while more pages may exist; cleared by the callback when a page comes back empty and
     * set again on refresh, and its negation answers hasLoadedAllItems.
     */
    boolean I = true;
    /**
     * Set just before a request is enqueued and cleared by the callback on response or failure, so
     * isLoading reports an in-flight call.
     */
    boolean J = false;
    /**
     * Page number of the next request: starts at 1, goes back to 1 on refresh and is incremented
     * after each successfully parsed page.
     */
    int K = 1;
    /**
     * Backing list handed to the adapter; the callback appends each page's orders here.
     */
    ArrayList<OrderApproval> L;

    /**
     * Must run before setupRecyclerView and any load, since the other methods use F, G, H and L
     * without null checks.
     */
    private void init() {
        F = findViewById(R.id.pullToLoadView);
        G = (Imi24ProgressPullLoad) findViewById(R.id.lec_all);
        G.findViews();
        G.setImi24OtherView(F);
        H = findViewById(R.id.cma_main);
        L = new ArrayList<>();
    }

    /**
     * Requests page K by serializing a PageRequest3 built from prefs, encrypting it with a fresh
     * token as key, encrypting that token under a second key, and posting both Base64 parts to the
     * path text2 derived by CipherKeys; the same Cipher and token go to the callback so it can
     * decrypt the reply.
     */
    final void loadOrders(Context context) {
        OrderListResponseCallback callback;
        Call<String> purchaseListCall;
        showLoading();
        prefs = AppUtils.settingsOrDefault(context, prefs);

        GeocodingClient client2;
        CipherKeys cipherKeys = null;
        String text2;
        // If key derivation throws, the stack trace is printed and the post path falls back to an
        // empty string.
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            text2 = cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
            text2 = "";
        }
        Cipher cipher = new Cipher(cipherKeys);
        // The token is both the payload key and what the callback sets as key again before
        // decrypting the response.
        String iv = AppUtils.generateToken(context);

        PageRequest3 request = new PageRequest3(prefs);
        request.setPage(K);

        String json = AppUtils.gsonDateTime().toJson(request);
        // the payload is encrypted with the IV, the IV itself with an empty one
        cipher.setKey(iv);
        String base64E1 = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);
        cipher.setKey("");
        String base64E2 = Base64.encodeToString(cipher.encrypt(iv), Base64.NO_WRAP);

        // The encrypted payload goes first and the encrypted token second.
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add(base64E1);
        stringArrayList.add(base64E2);

        EncryptedRequest request1 = new EncryptedRequest(context);
        request1.setEncryptedParts(stringArrayList);
        AppUtils.gsonDateTime().toJson(request1);

        client2 = new GeocodingClient(AppUtils.getApiUrl());
        purchaseListCall = client2.getService().postToUrl(text2, request1);

        // J is raised only once the call is built, so isLoading holds off further load-more
        // requests until the callback clears it.
        J = true;
        callback = new OrderListResponseCallback(this, cipher, iv, context);
        purchaseListCall.enqueue(callback);
    }

    /**
     * Clears the panel background and brings the list view forward; every load starts here.
     */
    private void showLoading() {
        H.setBackgroundColor(getResources().getColor(R.color.transparent));
        G.showOtherView();
    }

    /**
     * Attaches an adapter over L with a shimmer placeholder and registers the pull callback that
     * drives paging through loadOrders.
     */
    private void setupRecyclerView() {
        F.isLoadMoreEnabled(I);
        final ShimmerRecyclerView recyclerView = F.getRecyclerView();
        recyclerView.setAdapter(new OrderApproveAdapter(OrderListApprovalActivity.this, L, this));
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_order_list_pproval);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.showShimmerAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);

        F.setPullCallback(new PullCallback() {
            // whether a page request is in flight
            @Override
            public boolean isLoading() {
                return J;
            }

            // pull to refresh: reload from the first page
            @Override
            public void onRefresh() {
                // Online: paging state is reset before loading, with more pages assumed, adapter
                // items cleared and K back to 1. Offline: the error panel is shown with a retry
                // button, and the pull spinner is ended after 300 ms.
                if (AppUtils.isNetworkAvailable(OrderListApprovalActivity.this)) {
                    I = true;
                    F.getRecyclerView().showShimmerAdapter();
                    ((OrderApproveAdapter) F.getRecyclerView().getActualAdapter()).clearItems();
                    F.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    K = 1;
                    loadOrders(OrderListApprovalActivity.this);
                } else {
                    showErrorState(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            F.initLoad();
                        }
                    });
                    AppUtils.showSnackbar(OrderListApprovalActivity.this, getString(R.string.error_in_connection), -1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            F.setComplete();
                        }
                    }, 300);
                }
            }

            // load the next page
            @Override
            public void onLoadMore() {

                loadOrders(OrderListApprovalActivity.this);
            }

            // true once every page has been loaded
            @Override
            public boolean hasLoadedAllItems() {
                return !I;
            }
        });
    }

    /**
     * Called by the callback only when an empty page arrives while L holds nothing; the panel
     * shows a title only, with no text, animation or button.
     */
    final void showEmptyState() {
        F.getRecyclerView().hideShimmerAdapter();

        G.setImi24Title(getString(R.string.have_not_any_challenge));
        G.setImi24Text("");
        G.getImi24LottieAnimationView().setVisibility(View.GONE);
        G.getImi24Button().setVisibility(View.GONE);
        H.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        G.hideOtherView();
    }

    /**
     * Hides the shimmer and shows the connection-error panel with its animation and a button bound
     * to the given listener.
     */
    private void showErrorState(View.OnClickListener onClickListener) {
        F.getRecyclerView().hideShimmerAdapter();
        G.setImi24Title(getString(R.string.error_in_connection));
        G.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        G.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        G.setAnimImi24LottieAnimationView("first_data/f8");
        G.getImi24Button().setVisibility(View.VISIBLE);
        G.getImi24Button().setOnClickListener(onClickListener);
        H.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        G.hideOtherView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list_approval);
        setupHomeToolbar(null, false);
        init();
        setupRecyclerView();
    }


    /**
     * Runs on every return to the screen: online it calls F.initLoad, offline it shows the error
     * panel whose button calls initLoad.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isNetworkAvailable(OrderListApprovalActivity.this)) {
            F.initLoad();
        } else {
            showErrorState(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    F.initLoad();
                }
            });
        }
    }
}
