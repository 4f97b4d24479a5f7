/*
 * Shows a pull-to-refresh list of challenges fetched from an encrypted endpoint. onCreate reads
 * the settings, then init finds the views and creates the challenges list, and setupList binds
 * that list to a ChallengeAdapter and installs the pull callback; setupList depends on what init
 * creates, so the order matters. A refresh clears the adapter, sets page to 1 and calls
 * loadChallenges, which builds and enqueues the request and passes the Cipher and device token to
 * ChallengeListCallback. That callback reads and writes challenges, loading, hasMore, page,
 * progressFrame4 and pullToLoadView on this activity directly.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ChallengeAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import com.srx.widget.PullCallback;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.evlerix.imi24.app.model.Challenge;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.UserInfo;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import retrofit2.Call;

import java.util.ArrayList;

public class ChallengeListActivity extends BaseActivity implements ChallengeAdapter.ChallengeListener {
    PullToLoadView pullToLoadView;
    ArrayList<Challenge> challenges;
    /**
     * Set back to true on each refresh and set to false by the callback when a page comes back
     * with no challenges; setupList passes its value to isLoadMoreEnabled once.
     */
    boolean hasMore = true;
    /**
     * True from just before a request is enqueued until a callback clears it; the pull callback
     * reports it through isLoading.
     */
    boolean loading = false;
    /**
     * Reset to 1 on refresh; the callback removes the shimmer placeholder only while it is 1.
     */
    int page = 1;
    private View mainView;
    private Imi24ProgressPullLoad progressPullLoad;
    /**
     * Overlay that a refresh shows; init hides it, and so do both callback paths.
     */
    View progressFrame4;

    /**
     * Must run before setupList: it creates the challenges list that the adapter wraps, and it
     * registers pullToLoadView with progressPullLoad so the empty, error and loading helpers can
     * switch between the two.
     */
    private void init() {
        progressFrame4 = findViewById(R.id.frame_progress);
        pullToLoadView = findViewById(R.id.pullToLoadView);
        progressPullLoad = findViewById(R.id.lec_all);
        progressPullLoad.findViews();
        progressPullLoad.setImi24OtherView(pullToLoadView);
        mainView = findViewById(R.id.cma_main);
        challenges = new ArrayList<>();

        AppUtils.hideView(progressFrame4);
    }

    /**
     * Builds the request from the stored user settings, encrypts it in two parts and enqueues it.
     * ChallengeListCallback handles the reply asynchronously and gets the same Cipher and device
     * token so it can decrypt it. ChallengeRetryListener also calls this method, passing the
     * callback's context.
     */
    final void loadChallenges(final Context context) {
        // Restores the list panel first, so a retry after showErrorState or showEmptyState brings
        // the list back before the reply arrives.
        hideLoading();
        prefs = AppUtils.settingsOrDefault(context, prefs);

        // keys stays null if the CipherKeys constructor itself throws. The four deriveKey calls
        // run in order and only the last result is kept as skey, which becomes the first argument
        // of postToUrl.
        CipherKeys keys = null;
        String skey;
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
            skey = keys.deriveKey("");
        } catch (Exception ex) {
            ex.printStackTrace();
            skey = "";
        }

        Cipher cipher = new Cipher(keys);
        // The same token encrypts the body here and decrypts the response in the callback.
        String deviceToken = AppUtils.generateToken(context);
        UserInfo userInfo = new UserInfo(prefs);
        String requestBody = AppUtils.gsonDateTime().toJson(userInfo);

        // The body is encrypted with the device token, the token itself with an empty key.
        cipher.setKey(deviceToken);
        // NO_WRAP keeps the Base64 output on one line with no line breaks.
        String body = Base64.encodeToString(cipher.encrypt(requestBody), Base64.NO_WRAP);
        cipher.setKey("");
        String key = Base64.encodeToString(cipher.encrypt(deviceToken), Base64.NO_WRAP);

        // The encrypted body goes at index 0 and the encrypted token at index 1.
        ArrayList<String> parts = new ArrayList<>();
        parts.add(body);
        parts.add(key);

        EncryptedRequest encryptedRequestBody = new EncryptedRequest(context);
        encryptedRequestBody.setEncryptedParts(parts);

        String encRequestBody = AppUtils.gsonDateTime().toJson(encryptedRequestBody);

        GeocodingClient client = new GeocodingClient(AppUtils.getApiUrl());
        // The EncryptedRequest object itself is passed as the call body; a new client is built for
        // every load.
        Call<String> call = client.getService().postToUrl(skey, encryptedRequestBody);

        // Set only after the call is built, just before enqueueing, so isLoading reports true
        // while the request is in flight.
        loading = true;

        call.enqueue(new ChallengeListCallback(this, cipher, deviceToken, context));
    }

    /**
     * Undoes showEmptyState and showErrorState: it clears the panel background and shows the list
     * view again through showOtherView.
     */
    private void hideLoading() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressPullLoad.showOtherView();
    }

    /**
     * The adapter wraps the same challenges list that the callback appends to, so calling
     * notifyDataSetChanged after addAll is enough to show new rows. The shimmer layout is the
     * placeholder that stays until the first page hides it.
     */
    private void setupList() {
        pullToLoadView.isLoadMoreEnabled(hasMore);
        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();
        ChallengeAdapter adapter = new ChallengeAdapter(this, challenges, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_branch);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {
                // When online, this hides the list behind progressFrame4, empties the adapter,
                // resets paging and reloads. When offline, it shows the error panel, whose button
                // calls initLoad to try again.
                if (AppUtils.isNetworkAvailable(ChallengeListActivity.this)) {
                    hasMore = true;
                    pullToLoadView.setVisibility(View.INVISIBLE);
                    ((ChallengeAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    AppUtils.showViewLoading(progressFrame4);
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    page = 1;
                    loadChallenges(ChallengeListActivity.this);
                } else {
                    showErrorState(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            pullToLoadView.initLoad();
                        }
                    });
                    AppUtils.showSnackbar(ChallengeListActivity.this, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);
                    // The refresh state ends 300 ms later, through a Handler on the current
                    // thread's looper, rather than at once.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 300);
                }
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public boolean hasLoadedAllItems() {
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_list);

        // prefs is read here so it exists before any load; loadChallenges reads it again on every
        // call.
        prefs = AppUtils.settingsOrDefault(this, prefs);

        setupHomeToolbar(getString(R.string.challenge), false);

        // init must come before setupList, which uses the views and the list that init creates.
        init();

        setupList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the activity resumes with a network connection, initLoad is called on the
        // list; when offline, the error panel offers the same call from its button.
        if (AppUtils.isNetworkAvailable(this)) {
            pullToLoadView.initLoad();
        } else {
            showErrorState(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pullToLoadView.initLoad();
                }
            });
        }
    }

    /**
     * ChallengeListCallback calls this only when a page is empty and no challenges are held. It
     * shows a title-only panel with the animation and button hidden, and hides the list.
     */
    final void showEmptyState() {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.there_is_no_challenge));
        progressPullLoad.setImi24Text("");
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressPullLoad.getImi24Button().setVisibility(View.GONE);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.hideOtherView();
    }


    /**
     * Shows the connection error panel with its animation and a button that runs onClickListener,
     * the caller's retry action, and hides the list; hideLoading in the next loadChallenges
     * reverses it.
     */
    private void showErrorState(View.OnClickListener onClickListener) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.error_in_connection));
        progressPullLoad.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f8");
        progressPullLoad.getImi24Button().setVisibility(View.VISIBLE);
        progressPullLoad.getImi24Button().setOnClickListener(onClickListener);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.hideOtherView();
    }
}
