/*
 * Lists blog posts in a pull-to-load recycler and lets the user filter them by category. onCreate
 * builds the views, sends the first request through loadBlogs, then attaches the adapter and pull
 * callbacks; refreshes, load-more events and category picks all go through loadBlogPage. Each
 * loader encrypts a JSON request in two layers, posts it to a path taken from CipherKeys, and
 * hands the cipher and per-request token to FirstPageCallback or BlogPageCallback. Those callbacks
 * decrypt the reply and write straight into this activity's package-visible fields: loading,
 * hasMore, page, response and the blogs list.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BlogAdapter;
import app.geocoding.GeocodingClient;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.BlogCategory;
import com.evlerix.imi24.app.model.Blog;
import com.evlerix.imi24.app.model.BlogResponse;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.PageRequest3;
import com.evlerix.imi24.app.model.SessionRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import com.srx.widget.PullCallback;
import retrofit2.Call;
import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import crypto.Cipher;
import crypto.CipherKeys;

import java.util.ArrayList;

public class BlogActivity extends BaseActivity implements BlogAdapter.BlogClickListener {

    /**
     * Parsed reply of the first request. It stays null until FirstPageCallback parses one, and
     * BlogPageCallback reads its message and category list.
     */
    BlogResponse response;
    PullToLoadView pullView;

    /**
     * Cleared by either callback when the first reply has no categories. A refresh made while
     * online sets it back to true.
     */
    boolean hasMore = true;

    /**
     * True from just before a request is enqueued until its callback runs. The pull view reads it
     * through isLoading().
     */
    boolean loading = false;
    /**
     * Reset to 1 on refresh. Both callbacks hide the shimmer again when it equals 1.
     */
    int page = 1;

    /**
     * False until the first onRefresh call. That call only sets it and completes the pull
     * animation, without fetching.
     */
    private Boolean firstLoadDone = false;

    /**
     * Backing list shared with BlogAdapter. Callbacks change it and then notify the adapter.
     */
    ArrayList<Blog> blogs;
    View progressFrame2;
    private View mainLayout;
    private Imi24ProgressPullLoad progressView;

    TextView categoryName;
    private LinearLayout categorySelector;
    /**
     * Stays 0 until a category is picked. Refresh and load-more pass it as loadBlogPage's second
     * argument.
     */
    int categoryId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        prefs = AppUtils.settingsOrDefault(this, prefs);

        setupHomeToolbar(getString(R.string.blog), Boolean.FALSE);
        // The order matters. init() creates the blogs list that setupPullToLoad() hands to the
        // adapter. The request init() starts completes asynchronously, so its callback finds the
        // adapter already attached.
        init();
        setupPullToLoad();
    }

    /**
     * Replaces the list with a no-blog message, showing no animation and no button. hideOtherView
     * hides pullView because init registered it as the progress view's other view. Both callbacks
     * call this when no categories come back and the list is still empty.
     */
    final void showEmptyState() {
        pullView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.there_is_no_blog));
        progressView.setImi24Text("");
        progressView.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressView.getImi24Button().setVisibility(View.GONE);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.hideOtherView();
    }

    /**
     * Works like showEmptyState but shows connection-error texts, an animation and a visible
     * button that runs the given listener.
     */
    private void showErrorState(View.OnClickListener onClickListener) {
        pullView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.error_in_connection));
        progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressView.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressView.setAnimImi24LottieAnimationView("first_data/f8");
        progressView.getImi24Button().setVisibility(View.VISIBLE);
        progressView.getImi24Button().setOnClickListener(onClickListener);
        mainLayout.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.hideOtherView();
    }

    private void init() {
        progressFrame2 = findViewById(R.id.frame_progress);
        pullView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        this.progressView = (Imi24ProgressPullLoad) findViewById(R.id.lec_all);
        progressView.findViews();
        // Lets the progress view hide and show the pull view through its hideOtherView and
        // showOtherView calls.
        progressView.setImi24OtherView(pullView);
        mainLayout = findViewById(R.id.cma_main);
        categoryName = (TextView) findViewById(R.id.ab_name_category_blog);
        categorySelector = (LinearLayout) findViewById(R.id.ab_ll_select_category_blog);


        blogs = new ArrayList<>();
        // The progress frame stays hidden for the first load; only loadBlogPage shows it.
        AppUtils.hideView(progressFrame2);
        loadBlogs(this);

        categorySelector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Categories come from the first reply, so taps made before it has been parsed do
                // nothing.
                if (response != null) showCategoryPicker(response.getCategories());
            }
        });
    }

    /**
     * Sends the first request, a SessionRequest built from prefs and encrypted as below, and hands
     * the reply to FirstPageCallback.
     */
    final void loadBlogs(Context context) {

        // Clears any empty or error state left by an earlier attempt. This matters when
        // FirstPageRetryListener calls this method again.
        hideLoading();
        prefs = AppUtils.settingsOrDefault(context, prefs);

        Cipher cipher;
        CipherKeys keys = null;
        String channelSlug = "";
        // The fourth derived value becomes the URL path passed to postToUrl. If CipherKeys throws,
        // the exception is only printed and keys and channelSlug keep whatever was already
        // assigned.
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
            channelSlug = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        cipher = new Cipher(keys);


        // first level of encryption
        String cipherKey = AppUtils.generateToken(context);
        SessionRequest sessionRequest = new SessionRequest(prefs);
        String jsonRequest = AppUtils.gsonDateTime().toJson(sessionRequest);
        cipher.setKey(cipherKey);
        byte[] cipherText1 = cipher.encrypt(jsonRequest);
        String cipherString1 = Base64.encodeToString(cipherText1, Base64.NO_WRAP);


        // second level of encryption
        String cipherString2;
        // The same cipher is re-keyed with the fixed key given here, so the token itself is sent
        // only in encrypted form. This is why the callback must set the token back before
        // decrypting.
        cipher.setKey("");
        byte[] cipherText2 = cipher.encrypt(cipherKey);
        cipherString2 = Base64.encodeToString(cipherText2, Base64.NO_WRAP);
        // The payload goes first and the encrypted token second.
        ArrayList<String> data = new ArrayList<>();
        data.add(cipherString1);
        data.add(cipherString2);
        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(data);
        String json = AppUtils.gsonDateTime().toJson(encryptedRequest);

        // The EncryptedRequest object is posted to the derived path, and the reply body arrives as
        // a String.
        Call<String> geocodingResponseCall = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(

                channelSlug,

                encryptedRequest
        );

        // Set before enqueue so that isLoading() reports busy until the callback clears it.
        loading = true;
        // asynchronously execute the defined request
        geocodingResponseCall.enqueue(new FirstPageCallback(this, cipher, cipherKey, context));


    }

    /**
     * Builds the same two-layer request as loadBlogs, but from a PageRequest3 holding the given
     * page value, with the shimmer and progress frame shown while it runs. BlogPageCallback keeps
     * that value so its retry can resend it.
     */
    final void loadBlogPage(Context context, int page) {

        pullView.getRecyclerView().showShimmerAdapter();

        hideLoading();

        AppUtils.showViewLoading(progressFrame2);

        prefs = AppUtils.settingsOrDefault(context, prefs);

        Cipher cipher;
        CipherKeys keys = null;
        String channelSlug = "";
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
            channelSlug = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }


        cipher = new Cipher(keys);


        // first level of encryption
        String cipherKey = AppUtils.generateToken(context);
        PageRequest3 sessionRequest = new PageRequest3(prefs);
        sessionRequest.setPage(page);
        String jsonRequest = AppUtils.gsonDateTime().toJson(sessionRequest);
        cipher.setKey(cipherKey);
        byte[] cipherText1 = cipher.encrypt(jsonRequest);
        String cipherString1 = Base64.encodeToString(cipherText1, Base64.NO_WRAP);


        // second level of encryption
        String cipherString2;
        cipher.setKey("");
        byte[] cipherText2 = cipher.encrypt(cipherKey);
        cipherString2 = Base64.encodeToString(cipherText2, Base64.NO_WRAP);
        ArrayList<String> data = new ArrayList<>();
        data.add(cipherString1);
        data.add(cipherString2);
        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(data);
        String jsonRequest2 = AppUtils.gsonDateTime().toJson(encryptedRequest);

        Call<String> geocodingResponseCall = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(

                channelSlug,

                encryptedRequest
        );

        loading = true;
        // asynchronously execute the defined request
        geocodingResponseCall.enqueue(new BlogPageCallback(this, cipher, cipherKey, context, page));
    }

    /**
     * Undoes the background colour and the hidden list left by showEmptyState or showErrorState.
     */
    private void hideLoading() {
        mainLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView.showOtherView();
    }

    private void setupPullToLoad() {
        // hasMore is read only once, here, while it still holds its initial true, so later changes
        // to it never reach this call.
        pullView.isLoadMoreEnabled(hasMore);
        ShimmerRecyclerView recyclerView = pullView.getRecyclerView();


        // The adapter holds the same blogs list the callbacks fill, so notifyDataSetChanged is
        // enough to show new items.
        BlogAdapter adapter = new BlogAdapter(this, blogs, this);

        recyclerView.setAdapter(adapter);
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_blog);


        LinearLayoutManager layoutManager = new LinearLayoutManager(BlogActivity.this, RecyclerView.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.showShimmerAdapter();
        recyclerView.setLayoutManager(layoutManager);

        pullView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {

                // The first refresh is skipped because loadBlogs already fetches the opening data.
                // Later refreshes reload only when the network is available.
                if (firstLoadDone) {
                    if (AppUtils.isNetworkAvailable(BlogActivity.this)) {
                        hasMore = true;
                        ((BlogAdapter) pullView.getRecyclerView().getActualAdapter()).clear(); //clear recycler data
                        pullView.getRecyclerView().showShimmerAdapter();
                        AppUtils.showViewLoading(progressFrame2);
                        pullView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                        page = 1;
                        loadBlogPage(BlogActivity.this, categoryId);

                    } else {
                        // Offline: the error view's button calls initLoad to restart the pull
                        // cycle, and the pull animation is completed after 300 ms.
                        showErrorState(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pullView.initLoad();
                            }
                        });
                        AppUtils.showSnackbar(BlogActivity.this, getString(R.string.error_in_connection), -1);
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pullView.setComplete();
                            }
                        }, 300);
                    }
                } else {
                    firstLoadDone = true;
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullView.setComplete();
                        }
                    }, 200);
                }
            }

            @Override
            public void onLoadMore() {
                loadBlogPage(BlogActivity.this, categoryId);
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Always reports every item as loaded, whatever hasMore holds.
                return true;
            }
        });
    }

    /**
     * Shows a searchable list of the first reply's categories. Picking one sets the label, loads
     * with that category's id and stores the id for later refreshes and load-more calls.
     */
    private void showCategoryPicker(final ArrayList<BlogCategory> blogCategoryArrayList) {
        SimpleSearchDialogCompat<BlogCategory> dialog = new SimpleSearchDialogCompat<>(this, this.getString(R.string.all),
                this.getString(R.string.name_category), null, blogCategoryArrayList, new SearchResultListener<BlogCategory>() {
            @Override
            public void onSelected(BaseSearchDialogCompat dialog, BlogCategory item, int action) {
                categoryName.setText(item.getTitle());
                loadBlogPage(BlogActivity.this, item.getId());
                categoryId = item.getId();

                dialog.dismiss();
            }
        });
        dialog.show();
        // The back key closes the dialog, but a tap outside it does not.
        dialog.setCancelable(Boolean.TRUE);
        dialog.setCanceledOnTouchOutside(Boolean.FALSE);
    }


}
