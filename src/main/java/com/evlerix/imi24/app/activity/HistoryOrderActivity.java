/*
 * Shows the signed-in user's past orders as a paged, pull-to-refresh list, and lets a tap either
 * rebuild an order as a new cart or open its details. onCreate runs init to read settings and bind
 * views, then setupList to wire the adapter and pull callbacks, and onResume restarts loading from
 * page 1. loadOrders and reorder each build a two-part encrypted request and enqueue it, passing
 * the cipher and per-request token to OrderLoadCallback or ReorderCallback. Those callbacks update
 * the shared fields orders, pageNumber, hasMore and isLoading. When the user is not logged in, the
 * network is down or no orders exist, progressLoad swaps the list for a message panel with an
 * action button.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.Order2;
import com.evlerix.imi24.app.model.OrderDetailRequest;
import com.evlerix.imi24.app.model.PageRequest3;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.imi24.app.utils.SettingsStore.SettingKey;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import retrofit2.Call;

import crypto.Cipher;
import crypto.CipherKeys;

import app.adapter.HistoryAdapter;
import app.geocoding.GeocodingClient;

import java.util.ArrayList;
import java.util.Date;

public class HistoryOrderActivity extends BaseActivity implements HistoryAdapter.OrderClickListener {
    /**
     * Cleared by OrderLoadCallback when a page comes back empty; hasLoadedAllItems returns its
     * inverse, so the list widget stops asking for more pages.
     */
    public boolean hasMore = true;
    /**
     * Set just before a page request is enqueued and cleared by OrderLoadCallback, only while the
     * list is attached; onResume skips its reload while this is true.
     */
    public boolean isLoading = false;
    /**
     * Read from the launching intent's extras; it decides whether the empty-state button opens the
     * branch action or just finishes the screen.
     */
    public boolean fromBranch = false;
    public PullToLoadView pullToLoadView;
    public Imi24ProgressPullLoad progressLoad;
    public View mainView;
    public View progressFrame7;
    /**
     * Shared between the adapter that displays it and OrderLoadCallback, which appends each
     * received page to it.
     */
    public ArrayList<Order2> orders;
    /**
     * Next page to request: reset to 1 on refresh, pause and resume, and advanced only after a
     * page that returned orders.
     */
    public int pageNumber = 1;
    String filterText = "";
    TextView descriptionView;
    String myOrderText;
    String noOrderText;
    int userId;
    int storedUserId;
    String historyTarget = "goToHistory";
    AppCompatImageView rightActionImage;

    /**
     * Requests page pageNumber of the history when a user is signed in, otherwise shows a login
     * prompt whose button opens LoginOrRegisterActivity.
     */
    final void loadOrders(Context context) {
        SettingsStore settings = AppUtils.settingsOrDefault(context, prefs);
        if (AppUtils.isLoggedIn(settings)) {
            // Brings the list back in case an earlier prompt, error or empty panel hid it.
            clearLoadingView();
            prefs = AppUtils.settingsOrDefault(context, prefs);
            String endpoint = "";
            CipherKeys cipherKeys = null;
            // Keys are derived in a fixed sequence and the second result is the endpoint path; an
            // exception is only printed, and the request still goes ahead with whatever was
            // assigned before it.
            try {
                cipherKeys = new CipherKeys();
                cipherKeys.deriveKey("");
                endpoint = cipherKeys.deriveKey("");
                cipherKeys.deriveKey("");
                cipherKeys.deriveKey("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Cipher cipher = new Cipher(cipherKeys);
            // A fresh token per request; OrderLoadCallback also gets it, because the reply is
            // decrypted with the same token.
            String rand = AppUtils.generateToken(context);

            PageRequest3 request = new PageRequest3(prefs);
            request.setPage(pageNumber);
            String jsonData = AppUtils.gsonDateTime().toJson(request);
            // the payload is encrypted with the per-request token, the token itself with the default key
            cipher.setKey(rand);
            // NO_WRAP keeps the Base64 text on one line, with no line breaks inside the JSON
            // field.
            jsonData = Base64.encodeToString(cipher.encrypt(jsonData), Base64.NO_WRAP);
            cipher.setKey("");
            String encodedToken = Base64.encodeToString(cipher.encrypt(rand), Base64.NO_WRAP);
            // The order matters: encrypted payload first, encrypted token second.
            ArrayList<String> params = new ArrayList<>();
            params.add(jsonData);
            params.add(encodedToken);
            EncryptedRequest userRequest = new EncryptedRequest(context);
            userRequest.setEncryptedParts(params);
            AppUtils.gsonDateTime().toJson(userRequest);
            Call<String> userCall = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(endpoint, userRequest);
            // Marked only once the call is built, right before enqueue, so the pull widget and
            // onResume see a request in flight.
            isLoading = true;
            userCall.enqueue(new OrderLoadCallback(this, cipher, rand, context));
        } else {
            showLoginPrompt(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, LoginOrRegisterActivity.class);
                    startActivityForResult(i, 1007);
                }
            });
        }
    }

    /**
     * Reverses the message panels: makes the background transparent again and shows the list that
     * progressLoad wraps.
     */
    private void clearLoadingView() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressLoad.showOtherView();
    }

    /**
     * Binds views with findViewById, so it must run after setContentView; setupList and the load
     * methods rely on the fields it fills.
     */
    private void init() {
        String branchId = AppUtils.getBranchId(prefs);
        // Integer.parseInt throws NumberFormatException if the stored branch id is not numeric.
        storedUserId = Integer.parseInt(branchId);
        prefs.setSetting("", String.valueOf(storedUserId));
        // The user setting defaults to "0", so a missing value gives userId 0.
        userId = Integer.parseInt(prefs.getSetting(SettingKey.USER, "", "0"));
        myOrderText = AppUtils.getSettingValue(AppUtils.TextKey.MY_ORDER.getString(), this);
        noOrderText = AppUtils.getSettingValue(AppUtils.TextKey.NO_ORDER.getString(), this);

        prefs = AppUtils.settingsOrDefault(this, prefs);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromBranch = extras.getBoolean("");
        }
        // Only creates the list when absent, so an existing list and the adapter's view of it are
        // kept.
        if (orders == null) {
            orders = new ArrayList<>();
        }

        pullToLoadView = findViewById(R.id.pullToLoadView);
        progressLoad = findViewById(R.id.lec_all);
        mainView = findViewById(R.id.ha_view_main);
        descriptionView = findViewById(R.id.sdf_tv_description);
        progressFrame7 = findViewById(R.id.frame_progress);
        rightActionImage = findViewById(R.id.action_bar_img_right);
        AppUtils.hideView(progressFrame7);
        // progressLoad must know which view is its "other view", so that hideOtherView and
        // showOtherView can swap the panel with the list.
        progressLoad.findViews();
        progressLoad.setImi24OtherView(pullToLoadView);
    }

    /**
     * Replaces the list with a login-required panel; the given listener runs when the panel button
     * is tapped.
     */
    private void showLoginPrompt(View.OnClickListener onClick) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressLoad.setImi24Title(getString(R.string.need_login_or_register));
        progressLoad.setImi24Text(String.format(AppUtils.currentLocale(this), getString(R.string.not_permission), getString(R.string.my_order)));
        progressLoad.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressLoad.setAnimImi24LottieAnimationView("first_data/f7");
        progressLoad.getImi24Button().setText(getString(R.string.register_or_login));
        progressLoad.setButtonOnClick(onClick);
        progressLoad.getImi24Button().setBackgroundResource(R.drawable.bg_error_btn_red);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressLoad.hideOtherView();
    }

    /**
     * Requests the details of a past order, using the same token-and-key scheme as loadOrders;
     * ReorderCallback turns a successful reply into a new shopping cart.
     */
    final void reorder(Context context, Order2 order) {
        prefs = AppUtils.settingsOrDefault(context, prefs);
        String endpoint = "";
        CipherKeys cipherKeys = null;
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            endpoint = cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher cipher = new Cipher(cipherKeys);
        String rand = AppUtils.generateToken(context);

        OrderDetailRequest request = new OrderDetailRequest(prefs);
        request.setOrderId(order.getId());
        String jsonData = AppUtils.gsonDateTime().toJson(request);
        cipher.setKey(rand);
        jsonData = Base64.encodeToString(cipher.encrypt(jsonData), Base64.NO_WRAP);
        cipher.setKey("");
        String encodedToken = Base64.encodeToString(cipher.encrypt(rand), Base64.NO_WRAP);
        ArrayList<String> params = new ArrayList<>();
        params.add(jsonData);
        params.add(encodedToken);
        EncryptedRequest orderDetailRequest = new EncryptedRequest(context);
        orderDetailRequest.setEncryptedParts(params);
        AppUtils.gsonDateTime().toJson(orderDetailRequest);
        Call<String> userCall = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(endpoint, orderDetailRequest);
        // The progress overlay stays up until ReorderCallback hides it, in both onResponse and
        // onFailure.
        AppUtils.showViewLoading(progressFrame7);
        userCall.enqueue(new ReorderCallback(this, cipher, rand, context, order));
    }

    /**
     * Html.fromHtml with a flags argument exists only from API 24 (N), so older devices use the
     * one-argument form; a blank text hides the description.
     */
    private void setupList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (AppUtils.isNotBlank(myOrderText)) {
                descriptionView.setText(Html.fromHtml(myOrderText, Html.FROM_HTML_MODE_COMPACT));
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        } else {
            if (AppUtils.isNotBlank(myOrderText)) {
                descriptionView.setText(Html.fromHtml(myOrderText));
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }
        pullToLoadView.isLoadMoreEnabled(hasMore);
        ShimmerRecyclerView orderRecycler = pullToLoadView.getRecyclerView();
        orderRecycler.setAdapter(new HistoryAdapter(this, orders, this, filterText));
        orderRecycler.setDemoLayoutReference(R.layout.layout_shimmer_orders);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        orderRecycler.setHasFixedSize(false);
        orderRecycler.setLayoutManager(layoutManager);
        // isLoading and hasLoadedAllItems let the widget avoid starting overlapping or extra page
        // loads.
        pullToLoadView.setPullCallback(new com.srx.widget.PullCallback() {
            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public void onRefresh() {
                // A refresh clears the adapter, shows shimmer placeholders and restarts from page
                // 1.
                if (AppUtils.isNetworkAvailable(HistoryOrderActivity.this)) {
                    hasMore = true;
                    pullToLoadView.getRecyclerView().showShimmerAdapter();
                    ((HistoryAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearOrders();
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    pageNumber = 1;
                    loadOrders(HistoryOrderActivity.this);
                } else {
                    showConnectionError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pullToLoadView.initLoad();
                        }
                    });
                    AppUtils.showSnackbar(HistoryOrderActivity.this, getString(R.string.error_in_connection), -1);
                    // Without network, the refresh indicator is stopped after 300 ms, and the
                    // error panel's button starts a new load.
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
                loadOrders(HistoryOrderActivity.this);
            }

            @Override
            public boolean hasLoadedAllItems() {
                return !hasMore;
            }
        });
        if (AppUtils.isNetworkAvailable(this)) {
            if (orders == null) {
                orders = new ArrayList<>();
            }
            // The first load is triggered only when no orders are held yet.
            if (orders.size() == 0) {
                pullToLoadView.initLoad();
            }
        } else {
            showConnectionError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pullToLoadView.initLoad();
                }
            });
        }
    }

    /**
     * Called by OrderLoadCallback when the first page is empty; a configured noOrderText overrides
     * the default title.
     */
    final void showEmptyState() {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        if (AppUtils.isNotBlank(noOrderText)) {
            progressLoad.setImi24Title(noOrderText);
        } else {
            progressLoad.setImi24Title(getString(R.string.have_not_eny_order_title));
        }
        progressLoad.setImi24Text(getString(R.string.have_not_eny_order_text));
        progressLoad.setButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromBranch) {
                    AppUtils.handleAction(HistoryOrderActivity.this, null, AppUtils.ActionType.Branch, null, HistoryOrderActivity.this,
                            progressFrame7);
                } else {
                    finish();
                }
            }
        });
        progressLoad.getImi24Button().setText(getString(R.string.lets_start));
        progressLoad.setImi24Image(R.drawable.ic_giftbox);
        progressLoad.getImi24Button().setBackgroundResource(R.drawable.bg_error_btn_red);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressLoad.hideOtherView();
    }

    private void showConnectionError(View.OnClickListener retry) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressLoad.setImi24Title(getString(R.string.error_in_connection));
        progressLoad.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressLoad.setAnimImi24LottieAnimationView("first_data/f8");
        progressLoad.setButtonOnClick(retry);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressLoad.hideOtherView();
    }

    /**
     * A VERIFIED order with days not 0 is reordered while AppUtils.minutesUntil is positive. For
     * example, days 2 and 30 minutes left calls reorder, while 0 minutes left fetches the branch
     * order and then opens DetailsOrderActivity. Any other status always takes that details path.
     */
    @Override
    public void onOrderClick(Order2 order, View v, int days, Date currentDate) {
        if (order.getStatus().equals(AppUtils.OrderStatus.VERIFIED.name()) && days != 0) {
            long minutesBetween = AppUtils.minutesUntil(order.getCreatedAt(), days, currentDate);
            if (minutesBetween > 0) {
                reorder(v.getContext(), order);
            } else {
                AppUtils.fetchBranchOrder(this, order.getBranchId(), progressFrame7, new AppUtils.ProductCallback() {
                    @Override
                    public void onProductLoaded(BranchOrderResponse response) {
                        Intent intent = new Intent(HistoryOrderActivity.this, DetailsOrderActivity.class);
                        intent.putExtra("", order.getId());
                        startActivity(intent);
                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
            }
        } else {
            AppUtils.fetchBranchOrder(this, order.getBranchId(), progressFrame7, new AppUtils.ProductCallback() {
                @Override
                public void onProductLoaded(BranchOrderResponse response) {
                    Intent intent = new Intent(HistoryOrderActivity.this, DetailsOrderActivity.class);
                    intent.putExtra("", order.getId());
                    startActivity(intent);
                }

                @Override
                public void onLoadFailed() {
                }
            });
        }
    }

    /**
     * Stores a boolean setting as true before the normal back handling, then fetches the branch
     * order for userId with no progress view; on success it refreshes the adapter and finishes.
     */
    @Override
    public void onBackPressed() {
        prefs.setSetting(SettingKey.SETTING, "", Boolean.toString(true));
        super.onBackPressed();
        AppUtils.fetchBranchOrder(this, userId, null, new AppUtils.ProductCallback() {
            @Override
            public void onProductLoaded(BranchOrderResponse response) {
                pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                finish();
            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    /**
     * Order matters: the layout must exist before init binds views, and setupList needs the views
     * and texts that init loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_delivery_state);
        MainActivity.goToHistory = false;
        init();
        setupList();
        setupHomeToolbar(getString(R.string.my_order), false);
    }

    /**
     * Resets paging so the next resume starts again from page 1.
     */
    @Override
    public void onPause() {
        super.onPause();
        hasMore = true;
        pageNumber = 1;
    }

    /**
     * Reloads from page 1 on every resume unless a request is still in flight, and hides
     * MainActivity's badge if one exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        hasMore = true;
        if (!isLoading) {
            ((HistoryAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearOrders();
            pullToLoadView.getRecyclerView().showShimmerAdapter();
            pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
            pageNumber = 1;
            loadOrders(this);
        }
        if (MainActivity.badgeItem != null) {
            MainActivity.badgeItem.hide(true);
        }
    }
}
