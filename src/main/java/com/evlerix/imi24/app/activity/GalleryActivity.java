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
import com.evlerix.imi24.app.model.PageRequest;
import com.evlerix.imi24.app.model.StoryListResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import app.adapter.GalleryAdapter;
import app.geocoding.GeocodingClient;
import crypto.Cipher;
import crypto.CipherKeys;
import ib.b_2;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity implements GalleryAdapter.GalleryListener, n1.a_2.e_2 {
    PullToLoadView pullToLoadView;
    private SliderLayout slider;
    TextView sliderTitle;
    boolean hasMore = true;
    boolean loading = false;
    int page = 1;
    private Boolean retried = false;

    View progressFrame5;
    private View mainView;
    private Imi24ProgressPullLoad progressView;
    StoryListResponse response;

    String baseUrl;

    ArrayList<GalleryItem> galleryItems;
    ArrayList<GallerySection> items;


    private void init() {
        baseUrl = AppUtils.getBaseUrl();
        progressFrame5 = findViewById(R.id.frame_progress);
        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        progressView = (Imi24ProgressPullLoad) findViewById(R.id.lec_all);
        progressView.findViews();
        progressView.setImi24OtherView(pullToLoadView);
        mainView = findViewById(R.id.cma_main);
        slider = (SliderLayout) findViewById(R.id.ag_slider);
        sliderTitle = (TextView) findViewById(R.id.ag_tx_title_slider);

        items = new ArrayList<>();
        galleryItems = new ArrayList<>();

        AppUtils.hideView(progressFrame5);

        loadData(GalleryActivity.this);
    }

    final void loadData(Context context) {
        prefs = AppUtils.settingsOrDefault(context, prefs);
        pullToLoadView.getRecyclerView().D1();
        showLoading();
        AppUtils.showViewLoading(progressFrame5);

        String password = "";
        CipherKeys key = null;
        try {
            key = new CipherKeys();
            key.decodeKey("");
            key.decode("");
            key.decode("");
            password = key.decode("");
        } catch (Exception e) {
            e.printStackTrace();
            password = "";
        }
        Cipher cipher = new Cipher(key);
        String token = AppUtils.generateToken(context);

        PageRequest pageRequest = new PageRequest(prefs);
        pageRequest.setPage(page);

        String json = AppUtils.gsonDateTime().r(pageRequest);

        // the request is encrypted with the token, the token itself with an empty key
        cipher.setKey(token);
        String info = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);

        cipher.setKey("");
        String information = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);
        ArrayList<String> items = new ArrayList<>();
        items.add(info);
        items.add(information);
        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setData(items);
        AppUtils.gsonDateTime().r(encryptedRequest);

        GeocodingClient googleGeocodingApiService = new GeocodingClient(AppUtils.getApiUrl());
        b_2<String> call = googleGeocodingApiService.getService().post(password, encryptedRequest);
        loading = true;
        call.X(new ResponseCallback(this, cipher, token, context));
    }

    private void showLoading() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView.showOtherView();
    }

    private void setupRecyclerView() {
        pullToLoadView.j(page == 1 ? hasMore : hasMore);
        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();

        recyclerView.setAdapter(new GalleryAdapter(this, items, galleryItems, this));
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_gallery);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);

        recyclerView.D1();
        recyclerView.setLayoutManager(linearLayoutManager);
        pullToLoadView.setPullCallback(new d9.a_2() {

            @Override
            public boolean a() {
                return loading;
            }

            @Override
            public void b() {
                if (retried) {
                    if (AppUtils.isNetworkAvailable(GalleryActivity.this)) {
                        hasMore = true;
                        ((GalleryAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                        pullToLoadView.getRecyclerView().D1();
                        AppUtils.showViewLoading(progressFrame5);
                        pullToLoadView.getRecyclerView().getActualAdapter().j();
                        page = 1;
                        loadData(GalleryActivity.this);
                    } else {
                        showErrorState(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pullToLoadView.i();
                            }
                        });
                        AppUtils.showSnackbar(GalleryActivity.this, getString(R.string.error_in_connection), -1);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullToLoadView.k();
                            }
                        }, 300L);
                    }
                } else {
                    // the first call only completes the pull
                    retried = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToLoadView.k();
                        }
                    }, 200L);
                }

            }

            @Override
            public void c() {
                loadData(GalleryActivity.this);
            }

            @Override
            public boolean d() {
                return true;
            }
        });
    }

    final void showEmptyState() {
        pullToLoadView.getRecyclerView().A1();
        progressView.setImi24Title(getString(R.string.there_is_no_story));
        progressView.setImi24Text("");
        progressView.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressView.getImi24Button().setVisibility(View.GONE);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.hideOtherView();
    }

    private void showErrorState(View.OnClickListener listener) {
        pullToLoadView.getRecyclerView().A1();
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
    public void H(n1.a_2 slider) {
        Intent myIntent = new Intent(GalleryActivity.this, FullScreenViewActivity.class);
        myIntent.putExtra("", slider.e().getInt("", 0));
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
