/*
 * Shows a paged list of products entered in one challenge, and lets a logged-in user like or
 * unlike a product. onCreate sets the layout, then init reads the challenge extras and binds
 * views, then setupPullToLoad attaches an adapter over the shared items list. It also wires pull,
 * refresh and load-more to loadChallenges. loadChallenges encrypts a page request and hands the
 * reply to ChallengeLoadCallback, which reads and updates this activity's items, page, hasMore and
 * loading fields directly. toggleLike builds its request the same way but handles the reply inline
 * on the row's own views.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ChallengeProductAdapter;

import app.geocoding.GeocodingClient;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.ChallengeLikeRequest;
import com.evlerix.imi24.app.model.ChallengeListRequest;
import com.evlerix.imi24.app.model.ChallengeProduct;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.LikeResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import crypto.Cipher;
import crypto.CipherKeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

import com.srx.widget.PullCallback;

/**
 * Implements the adapter's LikeListener so each row's like tap arrives in onLikeClick with that
 * row's button, counter and spinner.
 */
public class ChallengeActivity extends BaseActivity implements ChallengeProductAdapter.LikeListener {
    PullToLoadView pullToLoadView;
    TextView uploadButton;
    /**
     * The same list instance is given to ChallengeProductAdapter in setupPullToLoad and is
     * appended to by ChallengeLoadCallback after each successful page.
     */
    ArrayList<ChallengeProduct> items;
    private Imi24ProgressPullLoad progressLoader;
    private View mainView;
    TextView descriptionView;
    /**
     * Set false by ChallengeLoadCallback when a page returns no items and reset to true on
     * refresh; hasLoadedAllItems reports its negation.
     */
    boolean hasMore = true;
    /**
     * True from the moment a list request is enqueued until ChallengeLoadCallback gets a response
     * or failure; the pull callback's isLoading returns it.
     */
    boolean loading = false;
    /**
     * One-based number of the next page to request; incremented only after a successful page and
     * reset to 1 on refresh, so a failed page is requested again with the same number.
     */
    int page = 1;
    /**
     * Stays 0 when the activity is started without extras.
     */
    private int challengeId = 0;
    private String challengeCode, description;

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout.
     */
    private void init() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            challengeId = extra.getInt("", 0);
            description = extra.getString("", "");
            challengeCode = extra.getString("", "");
        }

        // Replaces a null or blank description with an empty string before it is shown.
        if (!AppUtils.isNotBlank(description)) {
            description = "";
        }

        pullToLoadView = findViewById(R.id.pullToLoadView);
        descriptionView = findViewById(R.id.asf_description_challange);
        progressLoader = findViewById(R.id.lec_all);
        uploadButton = findViewById(R.id.asf_btn_upload_image);

        progressLoader.findViews();
        // hideProgress calls showOtherView and the empty and error states call hideOtherView,
        // switching between this pull view and the status panel.
        progressLoader.setImi24OtherView(pullToLoadView);

        mainView = findViewById(R.id.cma_main);

        items = new ArrayList<>();

        descriptionView.setText(description);

        // The upload screen receives the same challenge code and id that this screen was opened
        // with.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent uploadActivity = new Intent(ChallengeActivity.this, UploadChallengingPhotosActivity.class);
                uploadActivity.putExtra("", challengeCode);
                uploadActivity.putExtra("", challengeId);
                startActivity(uploadActivity);
            }
        });
    }

    /**
     * Load challenges
     */
    final void loadChallenges(final Context context, int challengeId) {
        // Switches back from any empty or error panel to the list first, so the shimmer or the
        // current rows stay visible while the request runs.
        hideProgress();
        prefs = AppUtils.settingsOrDefault(context, prefs);
        CipherKeys cipherKeys = null;
        String s;
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            // Only the value returned by the last deriveKey call is kept; it becomes the path
            // given to postToUrl.
            s = cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        Cipher cipher = new Cipher(cipherKeys);
        // A new token for each request: it keys the body encryption, is sent itself under a second
        // key, and is handed to the callback so the reply can be decrypted with it.
        String token = AppUtils.generateToken(context);
        ChallengeListRequest model = new ChallengeListRequest(prefs);
        model.setChallengeId(challengeId);
        // The current page goes into the request. Page 1 is sent on the first load and after a
        // refresh, and later values are sent after each successful page.
        model.setPage(page);

        String content = AppUtils.gsonDateTime().toJson(model);
        // The order matters: the key is the token while the content is encrypted and is switched
        // only afterwards for the token, which is why the callback sets the key back to the token
        // before decrypting.
        cipher.setKey(token);
        String encryptedContent = Base64.encodeToString(cipher.encrypt(content), Base64.NO_WRAP);
        cipher.setKey("");
        String encryptedToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);

        // Encrypted content is the first part and the encrypted token the second.
        ArrayList<String> paramsList = new ArrayList<>();
        paramsList.add(encryptedContent);
        paramsList.add(encryptedToken);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(paramsList);

        AppUtils.gsonDateTime().toJson(encryptedRequest);

        Call<String> call = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(s, encryptedRequest);
        // Set before enqueueing so a scroll that arrives while the request is in flight sees
        // isLoading as true.
        loading = true;

        // The callback gets this activity to update the shared list state, plus the cipher and
        // token needed to decrypt the reply.
        call.enqueue(new ChallengeLoadCallback(this, cipher, token, context, challengeId));
    }

    /**
     * Hide suitable views while loading products
     */
    private void hideProgress() {
        // Reverses the status panel's lec_no_connection background.
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressLoader.showOtherView();

    }

    /**
     * setup pull to Load recycler view to listen scrolls
     */
    private void setupPullToLoad() {
        // Uses hasMore as it is at setup time, which is its initial true.
        pullToLoadView.isLoadMoreEnabled(hasMore);
        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();
        ChallengeProductAdapter challengeProductAdapter = new ChallengeProductAdapter(this, items, this);
        recyclerView.setAdapter(challengeProductAdapter);
        // Placeholder rows from this layout are shown until ChallengeLoadCallback hides them when
        // page 1 answers.
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_challenge_product);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setHasFixedSize(false);
        recyclerView.showShimmerAdapter();
        recyclerView.setLayoutManager(layoutManager);

        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {
                // With a network, a refresh restores hasMore and the shimmer, empties the adapter,
                // and reloads from page 1.
                if (AppUtils.isNetworkAvailable(ChallengeActivity.this)) {
                    hasMore = true;
                    pullToLoadView.getRecyclerView().showShimmerAdapter();
                    ((ChallengeProductAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    page = 1;

                    loadChallenges(ChallengeActivity.this, challengeId);
                } else {
                    // Without a network, the error panel's button retries by starting a new load.
                    showErrorState(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pullToLoadView.initLoad();
                        }
                    });
                    AppUtils.showSnackbar(ChallengeActivity.this,
                            getString(R.string.error_in_connection), -1);
                    Handler handler = new Handler();
                    // The refresh indicator is completed 300 ms later instead of at once.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 300);
                }
            }

            @Override
            public void onLoadMore() {

                // Requests the page stored in page; ChallengeLoadCallback advances it only on
                // success.
                loadChallenges(ChallengeActivity.this, challengeId);
            }

            @Override
            public boolean hasLoadedAllItems() {
                return !hasMore;
            }
        });
    }


    /**
     * show empty state and  hide suitable views
     */
    final void showEmptyState() {
        // Called by ChallengeLoadCallback only when an empty page arrives while items is still
        // empty; the panel shows just a title, with no animation and no retry button.
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressLoader.setImi24Title(getString(R.string.have_not_any_challenge));
        progressLoader.setImi24Text("");
        progressLoader.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressLoader.getImi24Button().setVisibility(View.GONE);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));

        progressLoader.hideOtherView();
    }


    /**
     * show error state and  hide suitable views
     */

    private void showErrorState(View.OnClickListener listener) {
        // The listener becomes the retry button's action; both callers pass one that starts a new
        // load.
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


    /**
     * Like product
     *
     */
    private void toggleLike(final Context context, final AppCompatImageView likeBtn,
                            final TextView countTv, final ProgressBar progress, int productId) {
        // Builds and encrypts the request the same way as loadChallenges, except that deriveKey
        // runs four times and the fourth result is the path.
        prefs = AppUtils.settingsOrDefault(context, prefs);
        CipherKeys cipherKeys = null;
        String s;
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            s = cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
            s = "";
        }
        final Cipher cipher = new Cipher(cipherKeys);
        final String token = AppUtils.generateToken(context);

        // The request carries the screen's challengeId together with the product tapped.
        ChallengeLikeRequest likeInput = new ChallengeLikeRequest(prefs);
        likeInput.setChallengeId(challengeId);
        likeInput.setProductId(productId);

        String jsonContent = AppUtils.gsonDateTime().toJson(likeInput);
        cipher.setKey(token);
        String encryptedContent = Base64.encodeToString(cipher.encrypt(jsonContent), Base64.NO_WRAP);
        cipher.setKey("");
        String encryptedToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);

        ArrayList<String> paramsList = new ArrayList<>();
        paramsList.add(encryptedContent);
        paramsList.add(encryptedToken);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(paramsList);
        AppUtils.gsonDateTime().toJson(encryptedRequest);

        // Swaps the like icon for the row spinner by scaling one to zero and the other to full
        // size; both callbacks reverse this.
        likeBtn.animate().scaleX(0.0f).scaleY(0.0f).start();
        progress.animate().scaleX(1.0f).scaleY(1.0f).start();

        Call<String> call = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(s, encryptedRequest);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // If the row's spinner has left the window, the whole reply is ignored, errors
                // included.
                if (ViewCompat.isAttachedToWindow(progress)) {
                    progress.animate().scaleX(0.0f).scaleY(0.0f).start();
                    likeBtn.animate().scaleX(1.0f).scaleY(1.0f).start();

                    if (response.isSuccessful()) {
                        String s = response.body();
                        // Needed because the key was last switched away from the token to encrypt
                        // the token itself.
                        cipher.setKey(token);
                        try {
                            // If decryption throws, s keeps the raw body and parsing is tried on
                            // that.
                            s = new String(cipher.decrypt(s), "utf-8");
                        } catch (Exception ignored) {
                        }

                        LikeResponse likeResponse;
                        try {
                            likeResponse = AppUtils.gsonDateTime().fromJson(
                                    s, LikeResponse.class);
                        } catch (Exception e) {
                            AppUtils.showError(context);
                            return;
                        }

                        // On success the counter and icon follow the server's count and liked flag
                        // rather than flipping locally.
                        if (likeResponse.getStatus()) {

                            countTv.setText(AppUtils.toEnglishDigitsWithContext(Integer.valueOf(likeResponse.getCount()), ChallengeActivity.this));
                            if (likeResponse.getLiked()) {
                                likeBtn.setImageResource(R.drawable.ic_like_active);
                            } else {
                                likeBtn.setImageResource(R.drawable.ic_like_deactive);
                            }
                        } else {
                            // A failed status shows the server's message when it has one,
                            // otherwise a generic error.
                            if (AppUtils.isNotBlank(likeResponse.getMessage())) {
                                Toast.makeText(context, likeResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.showError(context);
                            }
                        }
                    } else {
                        // A non-2xx reply is passed with its HTTP code to handleErrorCode.
                        AppUtils.handleErrorCode(context, response.code(), Boolean.FALSE);
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (ViewCompat.isAttachedToWindow(progress)) {
                    progress.animate().scaleX(0.0f).scaleY(0.0f).start();
                    likeBtn.animate().scaleX(1.0f).scaleY(1.0f).start();
                    Toast.makeText(context, getString(R.string.plz_try_again), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Only logged-in users send a like; anyone else gets a dialog whose button opens
     * LoginOrRegisterActivity and then closes the dialog.
     */
    @Override
    public void onLikeClick(AppCompatImageView likeBtn,
                            TextView countTv,
                            ProgressBar progress, int position, ChallengeProduct product) {
        prefs = AppUtils.settingsOrDefault(this, prefs);
        if (AppUtils.isLoggedIn(prefs)) {
            toggleLike(this, likeBtn, countTv, progress, product.getId());
        } else {
            final AppUtils.MessageDialog messageDialog = new AppUtils.MessageDialog(this,
                    R.layout.dialog_vert_title_text_btn, "", getString(R.string.you_are_not_login),
                    getString(R.string.register_or_login), Boolean.TRUE);
            messageDialog.setButtonListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Intent intent = new Intent(ChallengeActivity.this, LoginOrRegisterActivity.class);
                    ChallengeActivity.this.startActivity(intent);
                    // Dismisses only when the dialog object exists.
                    if (messageDialog.dialog != null)
                        messageDialog.dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order is required: the layout before init, which binds views and creates items, and init
        // before setupPullToLoad, which uses both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_product);
        setupHomeToolbar(null, false);
        init();
        setupPullToLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks the pull view to load when a network is present, and otherwise shows
        // the error panel with a retry button.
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

}
