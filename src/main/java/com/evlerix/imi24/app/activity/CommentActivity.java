/*
 * Shows the comments of one product in a pull-to-refresh list, one page at a time; the product id
 * comes from the launching intent's extras. onCreate reads the extras, then init builds the list
 * and adapter, and setupList installs the pull callback and starts the first load, so productId
 * must be set before setupList runs. loadComments encrypts a request carrying productId and the
 * current page and passes the Cipher and device token to CommentListCallback, which appends
 * results to comments and advances page. A refresh goes back to page 1, and load-more asks for the
 * next page until an empty page sets hasMore to false.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.CommentAdapter2;
import address.AddressFormFragment;
import address.AddressListFragment;
import address.AddressMapFragment;
import address.AddressSummaryFragment;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import com.srx.widget.PullCallback;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.evlerix.imi24.app.model.Comment;
import com.evlerix.imi24.app.model.CommentRequest;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends BaseActivity implements CommentAdapter2.CommentListener {
    PullToLoadView pullToLoadView;
    ArrayList<Comment> comments;
    /**
     * Reported, inverted, through hasLoadedAllItems; an empty page sets it to false and a refresh
     * sets it to true again.
     */
    boolean hasMore = true;
    /**
     * True from just before a request is enqueued until a callback clears it; the pull callback
     * reports it through isLoading.
     */
    boolean loading = false;
    /**
     * The next page to request, sent in each CommentRequest. A refresh resets it to 1 and the
     * callback increments it after each successful reply. For example, after page 1 arrives it
     * becomes 2, and the next load-more asks for page 2.
     */
    int page = 1;
    private View mainView;
    /**
     * 0 means no product; in that case setupList finishes the activity instead of loading.
     */
    private int productId = 0;
    private AppUtils.RatingLevel sortType;
    private Imi24ProgressPullLoad progressPullLoad;
    private Boolean flagOne = false;
    private Boolean flagTwo = false;
    private int counter = 0;

    /**
     * Creates comments before the adapter that wraps it, so the callback's addAll on that same
     * list appears after notifyDataSetChanged. It also registers the list with progressPullLoad
     * for the empty and error panels.
     */
    private void init() {
        prefs = new SettingsStore(this);
        comments = new ArrayList<>();
        pullToLoadView = findViewById(R.id.pullToLoadView);
        progressPullLoad = findViewById(R.id.lec_all);
        mainView = findViewById(R.id.cma_main);
        progressPullLoad.findViews();
        progressPullLoad.setImi24OtherView(pullToLoadView);
        pullToLoadView.isLoadMoreEnabled(hasMore);
        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();
        CommentAdapter2 adapter = new CommentAdapter2(this, comments, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);

        AppUtils.hideLoading(this, progressFrame, progressBar);
    }

    /**
     * Sends the request for one page: productId and page go into the CommentRequest before it is
     * serialized, so page must already hold the wanted page. Refresh, load-more and retry all call
     * it, and CommentListCallback handles the reply asynchronously.
     */
    final void loadComments(final Context context) {
        // Restores the list panel, undoing any empty or error state before the reply comes.
        hideLoading();
        prefs = AppUtils.settingsOrDefault(context, prefs);
        CipherKeys keys = null;
        String skey;

        // keys stays null if the constructor throws, and only the last of the four deriveKey
        // results is kept, as skey, the first argument of postToUrl. On failure the stack trace is
        // printed and the request still goes out.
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
        // The callback later uses the same token to decrypt the reply.
        String deviceToken = AppUtils.generateToken(context);
        CommentRequest commentRequest = new CommentRequest(prefs);
        commentRequest.setProductId(productId);
        commentRequest.setPage(page);
        String requestBody = AppUtils.gsonDateTime().toJson(commentRequest);

        // The body is encrypted with the device token, the token itself with an empty key.
        cipher.setKey(deviceToken);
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
        // The EncryptedRequest object is the call body; a new client is built for every load.
        Call<String> call = client.getService().postToUrl(skey, encryptedRequestBody);

        // Set just before enqueueing so isLoading reports true while the request is pending.
        loading = true;

        call.enqueue(new CommentListCallback(this, cipher, deviceToken, context));

    }

    private void hideLoading() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressPullLoad.showOtherView();
    }

    private void setupList() {
        final TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        adapter.addFragment(new AddressListFragment());
        adapter.addFragment(new AddressFormFragment());
        adapter.addFragment(new AddressMapFragment());
        adapter.addFragment(new AddressSummaryFragment());

        // Once this callback is installed, the first load starts at once if the device is online
        // and productId is not zero.
        pullToLoadView.setPullCallback(new PullCallback() {

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {
                // An online refresh shows the shimmer placeholder, clears the adapter, goes back
                // to page 1 and reloads; when offline, the error panel's button calls initLoad.
                if (AppUtils.isNetworkAvailable(CommentActivity.this)) {
                    hasMore = true;
                    pullToLoadView.getRecyclerView().showShimmerAdapter();
                    ((CommentAdapter2) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    page = 1;
                    loadComments(CommentActivity.this);
                } else {
                    showErrorState(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            pullToLoadView.initLoad();
                        }
                    });
                    AppUtils.showSnackbar(CommentActivity.this, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);
                    // The refresh state ends 300 ms later, through a Handler on the current
                    // thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 300);
                }
            }

            @Override
            public void onLoadMore() {

                // Uses the current page, which the callback has already moved past the last page
                // received.
                loadComments(CommentActivity.this);
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Becomes true once the callback has seen an empty page.
                return !hasMore;
            }
        });

        // For the first load, a zero productId closes the screen at once; when offline, the error
        // button repeats the same check before calling initLoad.
        if (AppUtils.isNetworkAvailable(CommentActivity.this)) {
            if (productId != 0) {
                pullToLoadView.initLoad();
            } else finish();
        } else {
            showErrorState(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (productId != 0) {
                        pullToLoadView.initLoad();
                    } else finish();
                }
            });
        }
        sortType = AppUtils.RatingLevel.NotSet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        setupHomeToolbar(getString(R.string.comments), true);

        // Missing extras leave productId at 0, which makes setupList finish the activity.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            productId = b.getInt("", 0);
            flagOne = b.getBoolean("", true);
            flagTwo = b.getBoolean("", false);
        }

        // init must run first because setupList uses pullToLoadView and the adapter that init sets
        // up.
        init();
        setupList();
    }

    @Override
    public void onLikeClick(AppCompatImageView iv_like, TextView tv_like, final AppCompatImageView iv_dislike, final TextView tv_dislike, final ProgressBar pb_like, final ProgressBar pb_dislike, final int position) {
    }

    @Override
    public void onDislikeClick(final AppCompatImageView iv_like, final TextView tv_like, final AppCompatImageView iv_dislike, final TextView tv_dislike, final ProgressBar pb_like, final ProgressBar pb_dislike, final int position) {
    }

    /**
     * CommentListCallback shows this only when a page is empty and no comments are held; it hides
     * the animation, the button and the list.
     */
    final void showEmptyState() {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.have_not_eny_comment));
        progressPullLoad.setImi24Text(getString(R.string.have_not_eny_comment_for_this_product));
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressPullLoad.getImi24Button().setVisibility(View.GONE);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.hideOtherView();
    }

    /**
     * Shows the connection error panel with its animation and a retry button bound to
     * onClickListener; hideLoading in the next loadComments undoes it.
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

    /**
     * Serves fragments in the order addFragment added them, and the title of page i is its index
     * as text: page 2 gives "2". getItem on an index outside the list throws
     * IndexOutOfBoundsException.
     */
    public class TabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return i + "";
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }
}
