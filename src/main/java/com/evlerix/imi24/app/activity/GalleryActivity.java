/*
 * Shows a paginated gallery list in a pull-to-load recycler view, using shimmer placeholders and
 * an Imi24ProgressPullLoad panel for loading, empty and error states. onCreate loads settings and
 * the toolbar, then init finds the views and sends the first request before setupRecyclerView
 * attaches the adapter and pull callbacks. Each loadData call serializes a page request to JSON
 * and encrypts it under a token from AppUtils.generateToken. It encrypts the token separately,
 * Base64-encodes both and posts them through GeocodingClient, handing the reply to
 * GalleryResponseCallback. The page, loading, hasMore and retried fields are shared between these
 * requests and the pull callbacks.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.daimajia.slider.library.SliderLayout;
import com.evlerix.imi24.app.ImageSlider.FullScreenViewActivity;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.GalleryItem;
import com.evlerix.imi24.app.model.GallerySection;
import com.evlerix.imi24.app.model.PageRequest3;
import com.evlerix.imi24.app.model.StoryListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import app.adapter.GalleryAdapter;
import app.geocoding.GeocodingClient;
import crypto.Cipher;
import crypto.CipherKeys;
import retrofit2.Call;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements GalleryAdapter.GalleryListener, com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener {
    PullToLoadView pullToLoadView;
    private SliderLayout slider;
    TextView sliderTitle;
    /**
     * Passed to isLoadMoreEnabled and set back to true on a refresh with network.
     */
    boolean hasMore = true;
    /**
     * Set to true before each request is queued and reported to PullToLoadView through isLoading.
     */
    boolean loading = false;
    /**
     * Page number sent in every request; a refresh with network resets it to 1.
     */
    int page = 1;
    /**
     * Stays false until the first onRefresh, which only completes the pull; later refreshes reload
     * or show the error state.
     */
    private Boolean retried = false;

    View progressFrame5;
    private View mainView;
    private Imi24ProgressPullLoad progressView;
    /**
     * Supplies the gallery items that onSliderClick passes to the full-screen viewer.
     */
    StoryListResponse response;

    String baseUrl;

    /**
     * Created in init together with items and handed to the GalleryAdapter built in
     * setupRecyclerView.
     */
    ArrayList<GalleryItem> galleryItems;
    ArrayList<GallerySection> items;


    /**
     * Must run after setContentView because every lookup uses the inflated layout. It ends by
     * sending the first request, which happens before setupRecyclerView sets the adapter.
     */
    private void init() {
        baseUrl = AppUtils.getBaseUrl();
        progressFrame5 = findViewById(R.id.frame_progress);
        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        progressView = (Imi24ProgressPullLoad) findViewById(R.id.lec_all);
        // findViews runs before any other progressView call, including the state helpers that read
        // its title, button and animation views.
        progressView.findViews();
        progressView.setImi24OtherView(pullToLoadView);
        mainView = findViewById(R.id.cma_main);
        slider = (SliderLayout) findViewById(R.id.ag_slider);
        sliderTitle = (TextView) findViewById(R.id.ag_tx_title_slider);

        items = new ArrayList<>();
        galleryItems = new ArrayList<>();

        // Hidden here only to be shown again by loadData straight away.
        AppUtils.hideView(progressFrame5);

        loadData(GalleryActivity.this);
    }

    /**
     * Also used by refresh and load-more. It sends whatever value page holds, so a caller sets
     * page before calling.
     */
    final void loadData(Context context) {
        prefs = AppUtils.settingsOrDefault(context, prefs);
        pullToLoadView.getRecyclerView().showShimmerAdapter();
        showLoading();
        AppUtils.showViewLoading(progressFrame5);

        String password = "";
        CipherKeys key = null;
        // Only the result of the fourth deriveKey call is kept as password, which is sent as the
        // first argument of the POST.
        try {
            key = new CipherKeys();
            key.deriveKey("");
            key.deriveKey("");
            key.deriveKey("");
            password = key.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
            password = "";
        }
        Cipher cipher = new Cipher(key);
        String token = AppUtils.generateToken(context);

        // The request carries the current settings and the page field.
        PageRequest3 pageRequest = new PageRequest3(prefs);
        pageRequest.setPage(page);

        String json = AppUtils.gsonDateTime().toJson(pageRequest);

        // the request is encrypted with the token, the token itself with an empty key
        cipher.setKey(token);
        // NO_WRAP keeps the Base64 text on one line instead of breaking it every 76 characters.
        String info = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);

        cipher.setKey("");
        String information = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);
        // This local list shadows the items field and puts the encrypted request first and the
        // encrypted token second.
        ArrayList<String> items = new ArrayList<>();
        items.add(info);
        items.add(information);
        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(items);
        AppUtils.gsonDateTime().toJson(encryptedRequest);

        GeocodingClient googleGeocodingApiService = new GeocodingClient(AppUtils.getApiUrl());
        Call<String> call = googleGeocodingApiService.getService().postToUrl(password, encryptedRequest);
        // loading is raised before enqueue so isLoading already reports a running request. The
        // callback receives the same cipher and token used to build this request.
        loading = true;
        call.enqueue(new GalleryResponseCallback(this, cipher, token, context));
    }

    private void showLoading() {
        // The transparent background replaces the no-connection colour that the empty and error
        // states set.
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView.showOtherView();
    }

    private void setupRecyclerView() {
        pullToLoadView.isLoadMoreEnabled(page == 1 ? hasMore : hasMore);
        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();

        // The adapter shares the items and galleryItems lists created in init.
        recyclerView.setAdapter(new GalleryAdapter(this, items, galleryItems, this));
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_gallery);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);

        // Shimmer rows stay until the state helpers call hideShimmerAdapter.
        recyclerView.showShimmerAdapter();
        recyclerView.setLayoutManager(linearLayoutManager);
        pullToLoadView.setPullCallback(new com.srx.widget.PullCallback() {

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {
                // With network, a refresh clears the adapter, shows shimmer and the progress
                // frame, resets page to 1 and reloads. Without network, it shows the error state,
                // whose button calls initLoad, then completes the pull after 300 ms.
                if (retried) {
                    if (AppUtils.isNetworkAvailable(GalleryActivity.this)) {
                        hasMore = true;
                        ((GalleryAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                        pullToLoadView.getRecyclerView().showShimmerAdapter();
                        AppUtils.showViewLoading(progressFrame5);
                        pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                        page = 1;
                        loadData(GalleryActivity.this);
                    } else {
                        showErrorState(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pullToLoadView.initLoad();
                            }
                        });
                        AppUtils.showSnackbar(GalleryActivity.this, getString(R.string.error_in_connection), -1);
                        // A Handler created on the UI thread posts setComplete back to that thread
                        // after the delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullToLoadView.setComplete();
                            }
                        }, 300L);
                    }
                } else {
                    // the first call only completes the pull
                    retried = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 200L);
                }

            }

            @Override
            public void onLoadMore() {
                // Reloads with the current value of page.
                loadData(GalleryActivity.this);
            }

            @Override
            public boolean hasLoadedAllItems() {
                return true;
            }
        });
    }

    /**
     * Hides the animation and button, shows the no-story title with empty text, and switches the
     * panel away from the list.
     */
    final void showEmptyState() {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.there_is_no_story));
        progressView.setImi24Text("");
        progressView.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressView.getImi24Button().setVisibility(View.GONE);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.hideOtherView();
    }

    /**
     * The given listener becomes the retry button's action, and the lottie asset under first_data
     * is played.
     */
    private void showErrorState(View.OnClickListener listener) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.error_in_connection));
        progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressView.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressView.setAnimImi24LottieAnimationView("first_data/f8");
        progressView.getImi24Button().setVisibility(View.VISIBLE);
        progressView.getImi24Button().setOnClickListener(listener);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.hideOtherView();
    }

    @Override
    public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
        Intent myIntent = new Intent(GalleryActivity.this, FullScreenViewActivity.class);
        myIntent.putExtra("", slider.getBundle().getInt("", 0));
        myIntent.putExtra("", response.getGalleryItems());
        startActivity(myIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        prefs = AppUtils.settingsOrDefault(this, prefs);
        setupHomeToolbar(null, false);
        init();
        setupRecyclerView();
    }
}
