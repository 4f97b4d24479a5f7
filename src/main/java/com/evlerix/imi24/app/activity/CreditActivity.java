/*
 * Shows the user's credit balance and a paged, pull-to-refresh list of credit history entries.
 * onCreate builds the views through init and setupPullList. onResume calls pullToLoadView.initLoad
 * when a network is available, or otherwise shows a connection error panel whose button retries.
 * Each page is fetched by loadCredits, which encrypts a page request and posts it.
 * ResponseCallback then decrypts the reply, updates the balance text and stored setting, appends
 * items to creditItems and advances currentPage. hasMoreData, isLoading and currentPage are shared
 * fields that the pull callback reads and ResponseCallback writes.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CreditHistoryAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import com.srx.widget.PullCallback;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.CreditItem;
import com.evlerix.imi24.app.model.PageRequest3;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import retrofit2.Call;

import java.util.ArrayList;

public class CreditActivity extends BaseActivity {

    PullToLoadView pullToLoadView;
    private Imi24ProgressPullLoad progressLoader;
    private View mainView;

    /**
     * Backing list handed to the CreditHistoryAdapter; ResponseCallback appends each received page
     * here and then notifies the adapter.
     */
    ArrayList<CreditItem> creditItems;

    /**
     * Cleared by ResponseCallback when a page arrives with no items, which makes hasLoadedAllItems
     * report true; a refresh sets it again.
     */
    boolean hasMoreData = true;
    /**
     * Set just before a request is enqueued and cleared in both ResponseCallback methods; the pull
     * callback reports it so the list widget can tell that a load is in flight.
     */
    boolean isLoading = false;

    /**
     * The 1-based page sent with the next request, advanced after each successful page and reset
     * to 1 on refresh; after pages 1 and 2 have loaded it holds 3.
     */
    int currentPage = 1;

    TextView creditAmountText;
    TextView addCreditButton;

    /**
     * Cached balance from settings, so the header shows a value before the first response arrives.
     */
    double creditAmount = 0;
    String currencyUnit;

    private void init() {

        // The balance is stored as a string, and ResponseCallback writes it back under the same
        // key after each successful response.
        creditAmount = Double.parseDouble(prefs.getSetting(SettingsStore.SettingKey.USER, "q22", "0"));
        currencyUnit = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q37", "");

        pullToLoadView = findViewById(R.id.pullToLoadView);
        creditAmountText = findViewById(R.id.cra_tv_amount_credit);
        progressLoader = findViewById(R.id.lec_all);
        addCreditButton = findViewById(R.id.cra_btn_add_credit);

        progressLoader.findViews();

        progressLoader.setImi24OtherView(pullToLoadView);
        mainView = findViewById(R.id.cma_main);

        creditItems = new ArrayList<>();

        // ResponseCallback repeats this exact formatting with the server's value, so both places
        // must stay in step.
        creditAmountText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.your_current_credit_), AppUtils.formatPriceString(String.valueOf(creditAmount), this), currencyUnit));

        // SRC_ATOP replaces the drawable's colour with the theme's tertiary colour while keeping
        // its alpha, so the shape survives the tint.
        Drawable drawable = getResources().getDrawable(R.drawable.bg_add_credit);
        drawable.setColorFilter(colorTertiary, PorterDuff.Mode.SRC_ATOP);
        addCreditButton.setBackground(drawable);
        addCreditButton.setTextColor(colorAccent);

        // On return from IncreaseCreditActivity, onResume calls initLoad again.
        addCreditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent increaseCreditIntent = new Intent(CreditActivity.this, IncreaseCreditActivity.class);
                startActivity(increaseCreditIntent);
            }
        });
    }

    /**
     * Fetches the page held in currentPage. The body is encrypted under the token before the key
     * is switched to encrypt the token itself. The cipher is then passed on still holding that
     * second key, so ResponseCallback must set the token key again. A key-setup exception is only
     * printed, leaving mKeyId empty.
     */
    final void loadCredits(final Context context) {
        showLoading();

        prefs = AppUtils.settingsOrDefault(context, prefs);

        CipherKeys cipherKeys = null;
        String mKeyId = "";
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            mKeyId = cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher mCipher = new Cipher(cipherKeys);

        // The same token encrypts the body and is kept for ResponseCallback to decrypt the reply.
        String token = AppUtils.generateToken(context);

        PageRequest3 creditPageRequest = new PageRequest3(prefs);
        creditPageRequest.setPage(currentPage);

        String bodyString = AppUtils.gsonDateTime().toJson(creditPageRequest);
        // the body is encrypted with the token, the token itself with an empty key
        mCipher.setKey(token);
        bodyString = Base64.encodeToString(mCipher.encrypt(bodyString), Base64.NO_WRAP);
        mCipher.setKey("");
        String encodedToken = Base64.encodeToString(mCipher.encrypt(token), Base64.NO_WRAP);
        // The part order is fixed: the encrypted body first, then the encrypted token.
        ArrayList<String> values = new ArrayList<>();
        values.add(bodyString);
        values.add(encodedToken);
        EncryptedRequest mEncryptedRequest = new EncryptedRequest(context);
        mEncryptedRequest.setEncryptedParts(values);

        AppUtils.gsonDateTime().toJson(mEncryptedRequest);

        // The derived key id is sent alongside the encrypted request, and the reply comes back as
        // a raw string for ResponseCallback to decrypt.
        Call<String> mCall = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(mKeyId, mEncryptedRequest);
        // Set before enqueue, so a pull-callback query made during the request reports a load in
        // progress.
        isLoading = true;
        mCall.enqueue(new ResponseCallback(this, mCipher, token, context));
    }


    private void showLoading() {

        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));

        progressLoader.showOtherView();

    }

    /**
     * Sets up an adapter over creditItems, shows shimmer placeholders until the first page
     * arrives, and adds the callbacks that drive paging.
     */
    private void setupPullList() {

        // hasMoreData is read only once here; after that, paging is gated by hasLoadedAllItems.
        pullToLoadView.isLoadMoreEnabled(hasMoreData);
        ShimmerRecyclerView shimmerRecyclerView = pullToLoadView.getRecyclerView();
        shimmerRecyclerView.setAdapter(new CreditHistoryAdapter(this, creditItems));
        shimmerRecyclerView.setDemoLayoutReference(R.layout.layout_shimmer_credit);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        shimmerRecyclerView.setHasFixedSize(false);
        shimmerRecyclerView.showShimmerAdapter();
        shimmerRecyclerView.setLayoutManager(layoutManager);

        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                return isLoading;
            }

            // A refresh restarts from page 1, clearing the adapter and showing the shimmer again
            // before loading. Offline, it shows the error panel and calls setComplete after 300 ms
            // to stop the refresh indicator, and the panel's button retries through initLoad.
            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkAvailable(CreditActivity.this)) {
                    hasMoreData = true;
                    pullToLoadView.getRecyclerView().showShimmerAdapter();

                    ((CreditHistoryAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clear();
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

                    currentPage = 1;
                    loadCredits(CreditActivity.this);
                } else {
                    showConnectionError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pullToLoadView.initLoad();
                        }
                    });
                    AppUtils.showSnackbar(CreditActivity.this, getString(R.string.error_in_connection), -1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 300);
                }
            }

            // Loads the next page; currentPage was already advanced by the last successful
            // response.
            @Override
            public void onLoadMore() {
                loadCredits(CreditActivity.this);
            }

            @Override
            public boolean hasLoadedAllItems() {
                return !hasMoreData;
            }
        });
    }

    /**
     * Called by ResponseCallback when an empty page comes back while no items are held. It reuses
     * the loader panel with only a title, hiding the animation and the button.
     */
    final void showEmptyState() {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressLoader.setImi24Title(getString(R.string.no_credit_has_been_registered));
        progressLoader.setImi24Text("");
        progressLoader.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressLoader.getImi24Button().setVisibility(View.GONE);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressLoader.hideOtherView();
    }


    /**
     * Fills the loader panel with error texts, an animation and a retry button wired to listener,
     * then hides the list behind it.
     */
    private void showConnectionError(View.OnClickListener listener) {


        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressLoader.setImi24Title(getString(R.string.error_in_connection));
        progressLoader.setImi24Text(getString(R.string.error_in_connection_check_your_connection));

        progressLoader.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressLoader.setAnimImi24LottieAnimationView("first_data/f8");

        progressLoader.getImi24Button().setVisibility(View.VISIBLE);
        progressLoader.getImi24Button().setOnClickListener(listener);

        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));

        progressLoader.hideOtherView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_credit);

        setupHomeToolbar(null, false);

        init();
        setupPullList();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Offline, no request is made here, and the panel's retry button calls initLoad later.
        if (AppUtils.isNetworkAvailable(this))
            pullToLoadView.initLoad();
        else
            showConnectionError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pullToLoadView.initLoad();
                }
            });
    }
}
