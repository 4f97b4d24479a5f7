/*
 * Shows a paged list of feedback comments and a five-icon rating form whose choice, with optional
 * text, is posted to the server. Both network paths build the same envelope: a request model is
 * turned into Gson JSON, encrypted with a per-call token and Base64-encoded, then paired with the
 * encrypted token inside an EncryptedRequest and posted through GeocodingClient with a key taken
 * from CipherKeys. Paging state (page, hasMore, loading) lives in package-visible fields that
 * FeedBackResponseCallback reads and updates when a page arrives, while SendResponseCallback
 * finishes the activity after a successful submission. onCreate must run init before
 * setupPullToLoad, because the latter uses the views and adapter that init creates.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.github.aakira.expandablelayout.ExpandableLinearLayout;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.model.Comment;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.PageRequest3;
import com.evlerix.imi24.app.model.FeedbackRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import java.util.ArrayList;
import java.util.List;

import app.adapter.CommentAdapter3;
import crypto.Cipher;
import crypto.CipherKeys;
import fragments.PageFragment1;
import fragments.PageFragment2;
import fragments.PageFragment3;
import fragments.PageFragment4;
import app.geocoding.GeocodingClient;

/**
 * Implements CommentAdapter3's action listener only so the adapter can be built with this
 * activity; like and dislike taps are ignored on this screen.
 */
public class FeedBackActivity extends BaseActivity implements CommentAdapter3.CommentActionListener {

    PullToLoadView pullToLoadView;
    TextView noFeedBackView;
    /**
     * Next page number to request; reset to 1 on refresh and incremented by
     * FeedBackResponseCallback after each page whose status is true.
     */
    int page = 1;
    /**
     * Cleared by the response callback when a page comes back with no comments; PullToLoadView
     * reads its negation through hasLoadedAllItems.
     */
    boolean hasMore = true;
    /**
     * Set just before a page request is enqueued and cleared by the response callback, so
     * isLoading reports true while a request is in flight.
     */
    boolean loading = false;
    TextView titleView;
    @SuppressWarnings("FieldCanBeLocal")
    private TextView sendFeedBackButton;
    MaterialEditText commentEditText;
    /**
     * Latest trimmed text of the comment box, updated on every edit; stays null until the user
     * types something.
     */
    private String comment;
    @SuppressWarnings("FieldCanBeLocal")
    private LinearLayout counterLayout;
    ExpandableLinearLayout expandableLayout;
    AppCompatImageView rateImage1;
    AppCompatImageView rateImage2;
    AppCompatImageView rateImage3;
    AppCompatImageView rateImage4;
    AppCompatImageView rateImage5;
    /**
     * Backing list shared with CommentAdapter3; the response callback appends each page to it and
     * checks its size to decide whether to show the empty-list message.
     */
    ArrayList<Comment> feedBacks;
    private Imi24ProgressPullLoad progressPullLoad;
    private View mainView;
    private int offset = 0;
    private Boolean defaultFalse = Boolean.FALSE;
    private Boolean sendingFlag = defaultFalse;
    private AppUtils.RatingLevel sortType;
    /**
     * Integer value of the selected rating level; 0 means nothing has been picked yet, and the
     * send button refuses to submit in that case.
     */
    private int rating = 0;

    /**
     * Posts the rating and comment to the server; the reply goes to SendResponseCallback, which
     * keeps the cipher, token and comment so a retry can resend the same text.
     */
    final void sendFeedBack(final Context context, String comment) {
        AppUtils.showLoading(context, progressFrame, progressBar);
        prefs = AppUtils.settingsOrDefault(context, prefs);
        String apiUrl = AppUtils.getApiUrl();
        CipherKeys apiClientCipherKeys = null;
        String apiKey = "";
        // The fourth derived value becomes the API key; if any derivation throws, the key stays
        // empty and the cipher below is built with null keys.
        try {
            apiClientCipherKeys = new CipherKeys();
            apiClientCipherKeys.deriveKey("");
            apiClientCipherKeys.deriveKey("");
            apiClientCipherKeys.deriveKey("");
            apiKey = apiClientCipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Cipher cipher = new Cipher(apiClientCipherKeys);

        // get the token
        String plainToken = AppUtils.generateToken(context);

        // Encrypt token and request data
        FeedbackRequest r = new FeedbackRequest(prefs);
        // A null comment is sent as the literal text "null", so a rating submitted without typing
        // still carries a comment value.
        if (comment != null) {
            r.setComment(comment);
        } else {
            r.setComment("null");
        }
        r.setRating(rating);
        String plainData = AppUtils.gsonDateTime().toJson(r);
        // The request body is encrypted under the freshly generated token, and the token itself is
        // then encrypted under a different key setting; the two Base64 strings travel together in
        // the request.
        cipher.setKey(plainToken);
        String encodedData = Base64.encodeToString((cipher.encrypt(plainData)), Base64.NO_WRAP);
        cipher.setKey("");
        String encodedToken = Base64.encodeToString(cipher.encrypt(plainToken), Base64.NO_WRAP);

        // setup request
        ArrayList<String> encodeParts = new ArrayList<>();
        encodeParts.add(encodedData);
        encodeParts.add(encodedToken);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(encodeParts);

        encodedData = AppUtils.gsonDateTime().toJson(encryptedRequest);

        GeocodingClient geocodingClient = new GeocodingClient(apiUrl);
        //post
        final String finalApiKey = apiKey;
        retrofit2.Call<String> call = geocodingClient.getService().postToUrl(finalApiKey, encryptedRequest);
        call.enqueue(new SendResponseCallback(this, context, cipher, plainToken, comment));
    }

    /**
     * Wires PullToLoadView to the paging fields and starts the first load, or shows the connection
     * error panel when the device is offline.
     */
    private void setupPullToLoad() {
        final FeedBackPagerAdapter adapter = new FeedBackPagerAdapter(getSupportFragmentManager());

        adapter.addFragment(new PageFragment1());
        adapter.addFragment(new PageFragment2());
        adapter.addFragment(new PageFragment3());
        adapter.addFragment(new PageFragment4());

        pullToLoadView.setPullCallback(new com.srx.widget.PullCallback() {
            // load the next page
            @Override
            public void onLoadMore() {
                loadFeedBack(FeedBackActivity.this);
            }

            // whether a page is being loaded
            @Override
            public boolean isLoading() {
                return loading;
            }

            // whether the last page was reached
            @Override
            public boolean hasLoadedAllItems() {
                return !hasMore;
            }

            // refresh from the first page
            @Override
            public void onRefresh() {
                // Refresh shows shimmer placeholders, empties the adapter and restarts at page 1;
                // hasMore must be reset too, otherwise a list that had reached its end would
                // report all items loaded and never fetch again.
                if (AppUtils.isNetworkAvailable(FeedBackActivity.this)) {
                    hasMore = true;
                    pullToLoadView.getRecyclerView().showShimmerAdapter();
                    ((CommentAdapter3) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    page = 1;
                    loadFeedBack(FeedBackActivity.this);
                } else {
                    // When offline, the error panel's retry button runs initLoad again instead of
                    // loading directly.
                    showConnectionError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pullToLoadView.initLoad();
                        }
                    });

                    AppUtils.showSnackbar(FeedBackActivity.this, getString(R.string.error_in_connection), -1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 300);
                }
            }
        });

        if (AppUtils.isNetworkAvailable(this)) {
            pullToLoadView.initLoad();
        } else {
            showConnectionError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pullToLoadView.initLoad();
                }
            });
        }

        sortType = AppUtils.RatingLevel.NotSet;

    }

    /**
     * Restores all five icons to their default drawables, so after a tap only the chosen icon
     * shows its selected image.
     */
    private void resetRateImages() {
        rateImage1.setImageResource(R.drawable.ic_rate_de1);
        rateImage2.setImageResource(R.drawable.ic_rate_de2);
        rateImage3.setImageResource(R.drawable.ic_rate_de3);
        rateImage4.setImageResource(R.drawable.ic_rate_de4);
        rateImage5.setImageResource(R.drawable.ic_rate_de5);
    }

    /**
     * Replaces the list with an error panel: hides the shimmer, fills in title, text, animation
     * and a retry button wired to the given listener, and tints the background; hideLoading
     * reverses the background and view swap.
     */
    private void showConnectionError(OnClickListener onClickListener) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.error_in_connection));

        progressPullLoad.setImi24Text(getString(
                R.string.error_in_connection_check_your_connection));
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f8");
        progressPullLoad.getImi24Button().setVisibility(View.VISIBLE);
        progressPullLoad.getImi24Button().setOnClickListener(onClickListener);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.hideOtherView();
    }

    /**
     * Binds views, attaches CommentAdapter3 to the shared feedBacks list and installs the rating,
     * text and send listeners; every lookup targets the layout set in onCreate, so setContentView
     * must come first.
     */
    private void init() {

        prefs = new SettingsStore(this);

        feedBacks = new ArrayList<>();

        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        progressPullLoad = (Imi24ProgressPullLoad) findViewById(R.id.lec_all);
        sendFeedBackButton = (TextView) findViewById(R.id.afb_send_feed_back);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressFrame = (FrameLayout) findViewById(R.id.frame_progress);
        noFeedBackView = (TextView) findViewById(R.id.afb_no_feed_back);
        mainView = findViewById(R.id.cma_main);
        expandableLayout = (ExpandableLinearLayout) findViewById(R.id.roa_expandableLayout);

        titleView = (TextView) findViewById(R.id.afb_title_feed_back);

        counterLayout = (LinearLayout) findViewById(R.id.roa_expandable_ll_counter);
        rateImage1 = (AppCompatImageView) findViewById(R.id.roa_expandable_aiv_rate_1);
        rateImage2 = (AppCompatImageView) findViewById(R.id.roa_expandable_aiv_rate_2);
        rateImage3 = (AppCompatImageView) findViewById(R.id.roa_expandable_aiv_rate_3);
        rateImage4 = (AppCompatImageView) findViewById(R.id.roa_expandable_aiv_rate_4);
        rateImage5 = (AppCompatImageView) findViewById(R.id.roa_expandable_aiv_rate_5);

        commentEditText = (MaterialEditText) findViewById(R.id.roa_expandable_met_comment);

        counterLayout.setVisibility(View.GONE);
        progressPullLoad.findViews();
        progressPullLoad.setImi24OtherView(pullToLoadView);

        // hasMore is still true at this point, so load-more starts out enabled.
        pullToLoadView.isLoadMoreEnabled(hasMore);
        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();
        CommentAdapter3 adapter = new CommentAdapter3(FeedBackActivity.this,
                feedBacks, FeedBackActivity.this);
        recyclerView.setAdapter(adapter);
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_comment);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(manager);


        // Each rating icon resets the others, marks itself selected, stores its level's integer in
        // rating and opens the comment section if it is collapsed; tapping another icon simply
        // replaces the value.
        rateImage1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRateImages();
                rateImage1.setImageResource(R.drawable.ic_rate1);
                rating = AppUtils.RatingLevel.Awful.getInt();
                expandCounter(expandableLayout);
            }
        });

        rateImage2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRateImages();
                rateImage2.setImageResource(R.drawable.ic_rate2);
                rating = AppUtils.RatingLevel.Bad.getInt();
                expandCounter(expandableLayout);
            }
        });

        rateImage3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRateImages();
                rateImage3.setImageResource(R.drawable.ic_rate3);
                rating = AppUtils.RatingLevel.Normal.getInt();
                expandCounter(expandableLayout);
            }
        });

        rateImage4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRateImages();
                rateImage4.setImageResource(R.drawable.ic_rate4);
                rating = AppUtils.RatingLevel.Good.getInt();
                expandCounter(expandableLayout);
            }
        });

        rateImage5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetRateImages();
                rateImage5.setImageResource(R.drawable.ic_rate5);
                rating = AppUtils.RatingLevel.Excellent.getInt();
                expandCounter(expandableLayout);
            }
        });

        commentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed on each change, so text made only of spaces is stored as an empty string
                // rather than null.
                comment = s.toString().trim();
            }
        });


        sendFeedBackButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a rating is required; the comment may be empty or null when sending.
                if (rating != 0) {
                    AppUtils.showLoading(v.getContext(), progressFrame, progressBar);
                    sendFeedBack(v.getContext(), comment);
                } else {
                    Toast.makeText(FeedBackActivity.this, getString(R.string.plz_enter_comment), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The progress overlay starts hidden and is shown again only while feedback is being sent.
        AppUtils.hideLoading(this, progressFrame, progressBar);
    }

    /**
     * Requests the current page using the same encrypted envelope as sendFeedBack, with
     * PageRequest3 in place of FeedbackRequest; FeedBackResponseCallback applies the result to the
     * list.
     */
    final void loadFeedBack(final Context context) {

        // Restores the list view and clears the background tint that showConnectionError may have
        // left, before the request starts.
        hideLoading();

        prefs = AppUtils.settingsOrDefault(context, prefs);

        String apiUrl = AppUtils.getApiUrl();
        CipherKeys apiClientCipherKeys = null;
        String apiKey = "";
        try {
            apiClientCipherKeys = new CipherKeys();
            apiClientCipherKeys.deriveKey("");
            apiClientCipherKeys.deriveKey("");
            apiClientCipherKeys.deriveKey("");
            apiKey = apiClientCipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Cipher cipher = new Cipher(apiClientCipherKeys);

        // get the token
        String plainToken = AppUtils.generateToken(context);

        // Encrypt token and request data
        PageRequest3 r = new PageRequest3(prefs);
        // page is only read here and advanced by the callback after a successful reply, so a
        // failed request asks for the same page next time.
        r.setPage(page);
        String plainData = AppUtils.gsonDateTime().toJson(r);

        cipher.setKey(plainToken);
        String encodedData = Base64.encodeToString((cipher.encrypt(plainData)), Base64.NO_WRAP);
        cipher.setKey("");
        String encodedToken = Base64.encodeToString(cipher.encrypt(plainToken), Base64.NO_WRAP);

        // setup request
        ArrayList<String> encodeParts = new ArrayList<>();
        encodeParts.add(encodedData);
        encodeParts.add(encodedToken);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(encodeParts);

        encodedData = AppUtils.gsonDateTime().toJson(encryptedRequest);

        GeocodingClient geocodingClient = new GeocodingClient(apiUrl);
        //post
        final String finalApiKey = apiKey;
        retrofit2.Call<String> call = geocodingClient.getService().postToUrl(finalApiKey, encryptedRequest);

        // Mark as loading and call API
        loading = true;
        call.enqueue(new FeedBackResponseCallback(this, cipher, plainToken, context));
    }

    private void hideLoading() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressPullLoad.showOtherView();
    }

    // Expands the layout if it is collapsed
    private void expandCounter(com.github.aakira.expandablelayout.ExpandableLayout expandableLayout) {
        if (!expandableLayout.isExpanded()) {
            expandableLayout.toggle();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        setupHomeToolbar(getString(R.string.suggestion), false);

        init();

        setupPullToLoad();

    }

    @Override
    public void onLikeClicked(AppCompatImageView likeIcon, TextView likeCount, AppCompatImageView dislikeIcon, TextView dislikeCount, ProgressBar likeProgress, ProgressBar dislikeProgress, int position) {

    }

    @Override
    public void onDislikeClicked(AppCompatImageView likeIcon, TextView likeCount, AppCompatImageView dislikeIcon, TextView dislikeCount, ProgressBar likeProgress, ProgressBar dislikeProgress, int position) {

    }


    /**
     * Pager adapter that returns fragments in the order they were added; page titles are just the
     * position as text, so position 0 is titled "0".
     */
    public class FeedBackPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();

        public FeedBackPagerAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "" + (position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
        }
    }

}
