/*
 * Shows the gallery items for one id taken from the launching intent, loaded through an encrypted
 * network call into a pull-to-load list with shimmer placeholders. onCreate runs init, which finds
 * the views, creates the shared items list and starts loadData at once; setupPullLoad then puts
 * the adapter over that same list. loadData encrypts the page request and a fresh token, posts
 * them, and gives the cipher and token to ResponseCallback. The callback decrypts and parses the
 * reply, then replaces the items and refreshes the adapter, or shows an empty state, a message or
 * an error. A failed call opens a no-connection dialog whose retry button calls loadData again.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.GalleryItem;
import com.evlerix.imi24.app.model.ItemsResponse;
import com.evlerix.imi24.app.model.PageRequest2;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullCallback;
import com.srx.widget.PullToLoadView;

import app.adapter.GalleryAdapter2;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Implements the adapter's listener so the GalleryAdapter2 built in setupPullLoad can report back
 * to this activity.
 */
public class GalleryInfoItemActivity extends BaseActivity implements GalleryAdapter2.GalleryListener {


    String token;
    /**
     * False until the first pull-to-refresh; that first pull only sets it, and only later pulls
     * reload.
     */
    private Boolean retryPending = false;

    private View mainView;
    private Imi24ProgressPullLoad progressPullLoad;

    PullToLoadView pullToLoadView;
    /**
     * Read only once, when setupPullLoad enables or disables load-more; an empty reply sets it
     * false.
     */
    boolean hasMore = true;
    /**
     * Set true just before the call is enqueued and false when a response arrives; the pull view
     * reads it through isLoading.
     */
    boolean loading = false;
    /**
     * Sent with every request; a refresh resets it to 1.
     */
    int page = 1;
    /**
     * Stays 0 when the intent carries no extras.
     */
    int extraId;

    /**
     * Last parsed reply; showTitle reads it, so it must be set before showTitle runs.
     */
    ItemsResponse response;
    /**
     * Shared with the adapter, so it must exist before setupPullLoad; each non-empty reply
     * replaces its contents.
     */
    ArrayList<GalleryItem> items;
    TextView titleView;

    /**
     * Loading overlay, shown while a request runs and hidden on any response or failure.
     */
    View progressFrame6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_item_gallery);
        prefs = AppUtils.settingsOrDefault(this, prefs);
        setupHomeToolbar(null, false);
        // init must run first, because setupPullLoad needs pullToLoadView and the items list that
        // init creates.
        init();
        setupPullLoad();

    }



    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) extraId = bundle.getInt("", 0);

        token = AppUtils.getBaseUrl();

        progressFrame6= findViewById(R.id.frame_progress);
        pullToLoadView = findViewById(R.id.pullToLoadView);
        progressPullLoad = findViewById(R.id.lec_all);
        // The progress view has to find its own children before it can swap itself with the list
        // through showOtherView and hideOtherView.
        progressPullLoad.findViews();
        progressPullLoad.setImi24OtherView(pullToLoadView);
        mainView = findViewById(R.id.cma_main);
        titleView = findViewById(R.id.aiig_title_item);
        items = new ArrayList<>();

        // The overlay is hidden here, but loadData shows it again straight away with its loading
        // style.
        AppUtils.hideView(progressFrame6);
        loadData(GalleryInfoItemActivity.this);


    }

    final void showTitle() {
        // Uses the first item's title; an empty list leaves the title unchanged.
        if (AppUtils.isNotEmpty(response.getItems()))
        titleView.setText(response.getItems().get(0).getTitle());
    }

    /**
     * Keeps the cipher and the token used to encrypt the request, so the reply is decrypted with
     * the same token key.
     */
    private class ResponseCallback implements Callback<String> {

        final GalleryInfoItemActivity activity;
        final Cipher cipher;
        final String token;
        final Context context;

        ResponseCallback(GalleryInfoItemActivity activityCopy, Cipher cipherCopy, String tokenCopy, Context contextCopy) {
            activity = activityCopy;
            cipher = cipherCopy;
            token = tokenCopy;
            context = contextCopy;
        }

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // Replies that arrive after the list has left the window are dropped, so the views of
            // a closed screen are never touched.
            if (activity.pullToLoadView == null || !ViewCompat.isAttachedToWindow(activity.pullToLoadView))
                return;
            AppUtils.hideView(activity.progressFrame6);
            activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();

            // The loading state and the pull indicator are cleared before the success check, so
            // every HTTP outcome ends the load.
            activity.loading = false;
            activity.pullToLoadView.setComplete();
            if (response.isSuccessful()) {
                String jsonResponse = response.body();
                // loadData last set a different key to encrypt the token, so the token key is put
                // back before decrypting.
                cipher.setKey(token);
                try {
                    jsonResponse = new String(cipher.decrypt(jsonResponse), "utf-8");
                } catch (Exception e) {
                    // a body that cannot be decrypted is not parsed
                    AppUtils.showError(context);
                    return;
                }
                if (activity.page == 1)
                    activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                try {
                    activity.response = AppUtils.gsonDateTime().fromJson(jsonResponse, ItemsResponse.class);
                }    catch (Exception e){
                    AppUtils.showError(context);
                    return;
                }
                // A null status counts as failure, the same as false.
                if (activity.response.getStatus() != null && activity.response.getStatus()) {
                    activity.showTitle();
                    // An empty page stops further loading; the empty view appears only if nothing
                    // is shown yet.
                    if (activity.response.getItems().size() == 0) {
                        activity.hasMore = false;
                        if (activity.items.size() == 0) {
                            activity.showEmpty();
                        }
                    } else {
                        // The list is replaced rather than appended to, so each reply shows only
                        // that page's items.
                        activity.items.clear();
                        activity.items.addAll(activity.response.getItems());
                        activity.pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

                    }
                } else {
                    // Shows the server's message when it has text, otherwise a generic error.
                    if (AppUtils.isNotBlank(activity.response.getMessage()))
                        Toast.makeText(context, activity.response.getMessage(), Toast.LENGTH_SHORT).show();
                    else AppUtils.showError(context);

                }

            } else {
                activity.pullToLoadView.getRecyclerView().hideShimmerAdapter();
                // A non-2xx reply is handled only by its status code; the body is not read.
                AppUtils.handleErrorCode(context, response.code(), false);
            }

        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {

            // A transport failure hides the overlay and opens a dialog whose retry button reruns
            // the request.
            AppUtils.hideView(activity.progressFrame6);
            AppUtils.NoConnectionDialog noConnectionDialog=new AppUtils.NoConnectionDialog(context, activity.getString(R.string.no_connection_to_net), true,false, true);
            noConnectionDialog.setRetryListener(new RetryClickListener(ResponseCallback.this, noConnectionDialog));
        }
    }

    /**
     * Holds the callback rather than the activity, so it reaches both the activity and the context
     * of the failed call. A click reloads first and then dismisses the dialog.
     */
    private static class RetryClickListener implements View.OnClickListener {
        final ResponseCallback outer;
        final AppUtils.NoConnectionDialog dialog;
        RetryClickListener(ResponseCallback outerCopy, AppUtils.NoConnectionDialog dialogCopy) {
            outer = outerCopy;
            dialog = dialogCopy;
        }
        @Override
        public void onClick(View v) {
            outer.activity.loadData(outer.context);
            dialog.getDialog().dismiss();
        }
    }

    /**
     * Builds and sends one encrypted page request. The page JSON is encrypted under a fresh token,
     * the token itself under a second key, and both Base64 parts go into an EncryptedRequest. The
     * callback receives the same cipher and token.
     */
    final void loadData(Context context) {
        prefs = AppUtils.settingsOrDefault(context, prefs);
        pullToLoadView.getRecyclerView().showShimmerAdapter();
        showLoading();

        AppUtils.showViewLoading(progressFrame6);
        CipherKeys cipherKeys = null;
        String x = "";
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            // The value returned by the last deriveKey call becomes the first argument of
            // postToUrl.
            x = cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher cipher = new Cipher(cipherKeys);
        // A new token is made on every call and goes to the callback for decryption.
        String token = AppUtils.generateToken(context);
        PageRequest2 p = new PageRequest2(prefs);

        p.setPage(page);
        p.setId(extraId);
        String jsonPage2 = AppUtils.gsonDateTime().toJson(p);
        cipher.setKey(token);
        // NO_WRAP keeps the Base64 text on one line, with no newlines inserted.
        String jsonPage = Base64.encodeToString(cipher.encrypt(jsonPage2), Base64.NO_WRAP);
        //now reset cipher
        cipher.setKey("");
        String tokenString = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);
        //now join
        ArrayList<String> strings = new ArrayList<>();
        // Order matters: the page part comes first and the token part second.
        strings.add(jsonPage);
        strings.add(tokenString);
        EncryptedRequest ejson = new EncryptedRequest(context);
        ejson.setEncryptedParts(strings);
        AppUtils.gsonDateTime().toJson(ejson);


        Call<String> call = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(x, ejson);
        // Set before enqueue, so isLoading already reports true while the call is in flight.
        loading = true;
        call.enqueue(new ResponseCallback(GalleryInfoItemActivity.this, cipher, token, context));
    }


    /**
     * Clears the background and brings the list back in place of the progress view.
     */
    private void showLoading() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressPullLoad.showOtherView();
    }

    /**
     * Attaches the adapter, the shimmer layout and the layout manager, then wires the pull
     * callbacks to loadData.
     */
    private void setupPullLoad() {
        pullToLoadView.isLoadMoreEnabled(hasMore);
        final ShimmerRecyclerView shimmerRecyclerView = pullToLoadView.getRecyclerView();
        shimmerRecyclerView.setAdapter(new GalleryAdapter2(GalleryInfoItemActivity.this, items, this));
        shimmerRecyclerView.setDemoLayoutReference(R.layout.layout_shimmer_info_item_gallery);
        LinearLayoutManager layoutManager = new LinearLayoutManager(GalleryInfoItemActivity.this, LinearLayoutManager.VERTICAL, false);
        shimmerRecyclerView.setHasFixedSize(false);
        // The shimmer stays until a reply or an error hides it.
        shimmerRecyclerView.showShimmerAdapter();
        shimmerRecyclerView.setLayoutManager(layoutManager);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onRefresh() {
                // With network, a refresh clears the adapter, shows the shimmer and overlay,
                // resets page to 1 and reloads.
                if (retryPending) {
                    if (AppUtils.isNetworkAvailable(GalleryInfoItemActivity.this)) {
                        hasMore = true;
                        ((GalleryAdapter2) pullToLoadView.getRecyclerView().getActualAdapter()).clear();
                        pullToLoadView.getRecyclerView().showShimmerAdapter();
                        AppUtils.showViewLoading(progressFrame6);
                        pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                        page = 1;
                        loadData(GalleryInfoItemActivity.this);
                    } else {
                        // Without network, shows the error view, whose button starts initLoad, and
                        // closes the indicator after 300 ms.
                        showError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pullToLoadView.initLoad();
                            }
                        });
                        AppUtils.showSnackbar(GalleryInfoItemActivity.this, getString(R.string.error_in_connection), -1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullToLoadView.setComplete();
                            }
                        }, 300);
                    }
                } else {

                    // The first pull only arms later refreshes; the indicator closes after 200 ms
                    // without loading anything.
                    retryPending = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 200);
                }
            }

            @Override
            public void onLoadMore() {
                // Requests the current page value again, since page is not changed here.
                loadData(GalleryInfoItemActivity.this);
            }

            @Override
            public boolean hasLoadedAllItems() {
                return true;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }
        });
    }


    /**
     * Empty state: shows a title only and hides the animation and the button.
     */
    final void showEmpty() {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.there_is_no_story));
        progressPullLoad.setImi24Text("");
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressPullLoad.getImi24Button().setVisibility(View.GONE);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.hideOtherView();
    }

    /**
     * Error state: shows title, text, animation and a button that runs the given listener, then
     * hides the list.
     */
    private void showError(View.OnClickListener clickListener) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.error_in_connection));
        progressPullLoad.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f8");
        progressPullLoad.getImi24Button().setVisibility(View.VISIBLE);
        progressPullLoad.getImi24Button().setOnClickListener(clickListener);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.hideOtherView();

    }


}
