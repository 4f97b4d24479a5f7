/*
 * A screen that lists branches and leads the user into one of them. onCreate sets notification
 * topic subscriptions by user role, reads the launch extras in init and builds the pull-to-load
 * list, and onResume calls initLoad when the list is empty and the network is up. loadBranches and
 * loadBranchesForWaiter build the same kind of encrypted request: the payload is encrypted with a
 * new token, and the token is encrypted on its own. They hand the reply to BranchListCallback or
 * BranchOrderCallback, which change this activity's package-private fields directly. Back presses
 * go through onKeyDown, which may ask for a second press within two seconds.
 */
package com.evlerix.imi24.app.activity;

import static com.evlerix.imi24.app.utils.AppUtils.fetchBranchOrder;
import static com.evlerix.imi24.app.utils.AppUtils.generateToken;
import static com.evlerix.imi24.app.utils.AppUtils.gsonDateTime;
import static com.evlerix.imi24.app.utils.AppUtils.handleProductClick;
import static com.evlerix.imi24.app.utils.AppUtils.hideView;
import static com.evlerix.imi24.app.utils.AppUtils.isLoggedIn;
import static com.evlerix.imi24.app.utils.AppUtils.isNetworkAvailable;
import static com.evlerix.imi24.app.utils.AppUtils.isNotEmpty;
import static com.evlerix.imi24.app.utils.AppUtils.settingsOrDefault;
import static com.evlerix.imi24.app.utils.AppUtils.showSnackbar;
import static com.evlerix.imi24.app.utils.AppUtils.showViewLoading;
import static com.evlerix.imi24.app.utils.AppUtils.toBoolean;
import static com.evlerix.imi24.app.utils.AppUtils.toMessageItem;
import static com.evlerix.imi24.app.utils.SettingsStore.SettingKey.SETTING;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evlerix.imi24.app.model.Branch;
import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.BranchRequest;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.MessageItem;
import com.evlerix.imi24.app.model.UserInfo;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import app.adapter.BranchSelectAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;

import com.srx.widget.PullCallback;
import retrofit2.Call;

import java.util.ArrayList;
import java.util.HashMap;

public class BranchSelectActivity extends BaseActivity implements BranchSelectAdapter.BranchSelectListener {

    /**
     * Set false by BranchListCallback on an empty reply and true again in onRefresh; setupList
     * passes it to isLoadMoreEnabled only once.
     */
    boolean hasMorePages = true;
    private View mainView;
    private Imi24ProgressPullLoad progressPullLoad;
    private boolean firstLoad = true;
    PullToLoadView pullToLoadView;
    /**
     * True while a branch-list request is in flight. loadBranches sets it and BranchListCallback
     * clears it; the waiter request never touches it.
     */
    boolean loading = false;
    /**
     * 1-based page counter that BranchListCallback raises after each true status and onRefresh
     * resets to 1; page 1 decides whether the shimmer is hidden.
     */
    int page = 1;
    /**
     * branchId, categoryId and mainTabId come from the extras "q16", "q40" and "m1"; -1 means the
     * extra was not given.
     */
    int branchId = -1;
    int categoryId = -1;
    int mainTabId = -1;
    /**
     * Starts from the extra "qq99" (default true); BranchListCallback overwrites it for waiters.
     */
    boolean shouldReload = true;
    /**
     * Read back from setting "q21" in onResume and onBranchSelected; init sets that setting to
     * false at launch.
     */
    Boolean skipBranchSelect = false;
    /**
     * Created in init and shared with BranchSelectAdapter. BranchListCallback appends to it, and
     * onRefresh clears it through the adapter's clearBranches.
     */
    ArrayList<Branch> branches;
    View progressFrame3;
    AppCompatImageView rightActionImage;
    View leftActionView;
    /**
     * Branch built from the launch extras; when it is set, BranchListCallback acts on it instead
     * of showing the list.
     */
    MessageItem selectedBranch;

    /**
     * Set by BranchListCallback when a lone active branch is picked without user input;
     * selectBranch passes it to handleProductClick.
     */
    public boolean autoSelected = false;

    /**
     * Replaces the list area with a title-only message: the text is empty, and the animation and
     * button are hidden.
     */
    final void showNoBranches() {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(
                this.getString(R.string.unavailable_beranch));
        progressPullLoad.setImi24Text("");
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.GONE);
        progressPullLoad.getImi24Button().setVisibility(View.GONE);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.hideOtherView();
    }

    /**
     * Shows the connection error with its text, animation and a button that runs onClickListener;
     * resetLoadingState undoes the background change and shows the list again.
     */
    private void showConnectionError(View.OnClickListener onClickListener) {
        pullToLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(
                this.getString(R.string.error_in_connection));
        progressPullLoad.setImi24Text(
                this.getString(R.string.error_in_connection_check_your_connection));
        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressPullLoad.setAnimImi24LottieAnimationView(
                "first_data/f8");
        progressPullLoad.getImi24Button().setVisibility(View.VISIBLE);
        progressPullLoad.getImi24Button().setOnClickListener(onClickListener);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.hideOtherView();
    }

    /**
     * Must run after prefs is set in onCreate (isLoggedIn reads it) and before setupList, which
     * needs branches and pullToLoadView.
     */
    private void init() {

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            branchId = bundle.getInt("q16", -1);
            categoryId = bundle.getInt("q40", -1);
            mainTabId = bundle.getInt("m1", -1);
            shouldReload = bundle.getBoolean("qq99", true);
            // For a logged-in user every extra is copied as a string for toMessageItem;
            // Bundle.getString returns null for keys that hold non-string values, such as the int
            // extras read above.
            if (isLoggedIn(prefs)) {
                HashMap<String, String> map = new HashMap<>();
                for (String key : bundle.keySet()) {
                    map.put(key, bundle.getString(key));
                }
                selectedBranch = toMessageItem(map);
            } else {
                // Without a login, the branch comes instead as a Serializable under "q22".
                selectedBranch = (MessageItem) bundle.getSerializable("q22");
            }
        }
        // "q21" is reset to false at every launch, so skipBranchSelect reads false until something
        // else writes that setting.
        prefs.setSetting(SETTING, "q21", Boolean.toString(false));
        // finishOnBack comes from "q67" (default "false"); onKeyDown and BranchListCallback both
        // check it.
        finishOnBack =
                toBoolean(prefs.getSetting(SETTING, "q67", "false"));

        progressFrame3 = findViewById(R.id.frame_progress);
        pullToLoadView = (PullToLoadView) findViewById(R.id.pullToLoadView);
        progressPullLoad = (Imi24ProgressPullLoad) findViewById(R.id.lec_all);
        progressPullLoad.findViews();
        progressPullLoad.setImi24OtherView(pullToLoadView);
        mainView = findViewById(R.id.cma_main);
        branches = new ArrayList<>();
        hideView(progressFrame3);
    }

    /**
     * Restores the list view, builds and encrypts the branch request, and sends it; the reply goes
     * to BranchListCallback, which also clears loading.
     */
    final void loadBranches(Context context) {
        resetLoadingState();
        prefs = settingsOrDefault(context, prefs);
        // The request path is the return value of the last of four deriveKey calls. If any step
        // throws, the exception is only printed, and url and keys keep their initial values.
        CipherKeys keys = null;
        String url = "";
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
            url = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher cipher = new Cipher(keys);
        String accessToken = generateToken(context);
        BranchRequest branchRequest = new BranchRequest(prefs);
        branchRequest.setType(1);
        String branch = gsonDateTime().toJson(
                branchRequest);

        // The payload is encrypted with the token, the token itself separately
        cipher.setKey(accessToken);
        branch = Base64.encodeToString(cipher.encrypt(branch), Base64.NO_WRAP);

        // The key changes here, after the payload is encrypted, which is why both callbacks set
        // the access token as the key again before decrypting.
        cipher.setKey("");
        String encodedToken = Base64.encodeToString(cipher.encrypt(accessToken), Base64.NO_WRAP);

        // The payload goes first and the encrypted token second.
        ArrayList<String> values = new ArrayList<>();
        values.add(branch);
        values.add(encodedToken);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(values);

        String origin =
                gsonDateTime().toJson(encryptedRequest);

        Call<String> branchCall =
                new GeocodingClient(AppUtils.getApiUrl())
                        .getService()
                        .postToUrl(url, encryptedRequest);

        // loading is set just before enqueue, so isLoading reports true for the whole time the
        // call is in flight.
        loading = true;
        branchCall.enqueue(new BranchListCallback(this, cipher, accessToken, context));
    }

    /**
     * Sends the same encrypted request with UserInfo as its payload and hands the reply to
     * BranchOrderCallback. Unlike loadBranches it shows progressFrame3 (which the callback hides),
     * and it neither sets loading nor calls resetLoadingState.
     */
    final void loadBranchesForWaiter(Context context) {
        showViewLoading(progressFrame3);
        prefs = settingsOrDefault(context, prefs);
        CipherKeys keys = null;
        String url = "";
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
            url = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher cipher = new Cipher(keys);
        String accessToken = generateToken(context);
        UserInfo userinfo = new UserInfo(prefs);
        String branch = gsonDateTime().toJson(
                userinfo);

        cipher.setKey(accessToken);
        branch = Base64.encodeToString(cipher.encrypt(branch), Base64.NO_WRAP);

        cipher.setKey("");
        String encodedToken = Base64.encodeToString(cipher.encrypt(accessToken), Base64.NO_WRAP);

        ArrayList<String> values = new ArrayList<>();
        values.add(branch);
        values.add(encodedToken);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(values);

        String origin =
                gsonDateTime().toJson(encryptedRequest);

        Call<String> branchCall =
                new GeocodingClient(AppUtils.getApiUrl())
                        .getService()
                        .postToUrl(url, encryptedRequest);
        branchCall.enqueue(
                new BranchOrderCallback(this, cipher, accessToken, context)
        );
    }


    /**
     * Undoes showConnectionError and showNoBranches: it clears the error background and shows the
     * list again.
     */
    private void resetLoadingState() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressPullLoad.showOtherView();
    }

    /**
     * Fetches the branch's order while progressFrame3 is shown. On success it refreshes the
     * adapter, then finishes when a category was given and skipBranchSelect is true; otherwise it
     * goes on to handleProductClick. A failure does nothing here.
     */
    final void selectBranch(final int branchId) {
        fetchBranchOrder(this, branchId, progressFrame3, new AppUtils.ProductCallback() {
            @Override
            public void onProductLoaded(BranchOrderResponse productResponse) {

                pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                if (categoryId != -1 && skipBranchSelect) {
                    finish();
                } else {
                    handleProductClick(prefs, BranchSelectActivity.this, productResponse, autoSelected, categoryId);

                }
            }

            @Override
            public void onLoadFailed() {

            }
        });
    }

    /**
     * Must run after init: the adapter is built over branches, and the shimmer layout, vertical
     * layout manager and pull callback are wired to pullToLoadView.
     */
    private void setupList() {
        pullToLoadView.isLoadMoreEnabled(hasMorePages);

        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();

        BranchSelectAdapter branchAdapter = new BranchSelectAdapter(this, branches, this);
        recyclerView.setAdapter(branchAdapter);
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_branch);

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public boolean hasLoadedAllItems() {
                return true;
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            // With a network connection, the list is cleared and hidden, progress is shown and
            // page goes back to 1. A launch branchId then leads to the waiter request or
            // selectBranch, and otherwise the branch list is reloaded. resetLoadingState runs
            // after the request is sent in both cases.
            @Override
            public void onRefresh() {
                if (isNetworkAvailable(BranchSelectActivity.this)) {
                    hasMorePages = true;
                    pullToLoadView.setVisibility(View.INVISIBLE);
                    BranchSelectAdapter branchAdapter1 = (BranchSelectAdapter) pullToLoadView.getRecyclerView().getActualAdapter();
                    branchAdapter1.clearBranches();
                    showViewLoading(progressFrame3);
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    page = 1;
                    if (branchId != -1) {
                        if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
                            loadBranchesForWaiter(BranchSelectActivity.this);
                        } else {
                            selectBranch(branchId);
                        }

                    } else {
                        loadBranches(BranchSelectActivity.this);
                    }
                    resetLoadingState();
                } else {
                    // Offline, the error view gets a retry button that calls initLoad, a snackbar
                    // is shown, and the refresh indicator is ended 300 ms later.
                    showConnectionError(
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pullToLoadView.initLoad();
                                }
                            });
                    showSnackbar(
                            BranchSelectActivity.this,
                            getString(R.string.error_in_connection),
                            -1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 300);
                }
            }
        });

    }

    /**
     * Builds a synthetic back ACTION_DOWN event so the toolbar icon follows the same rule as the
     * back key. Its downTime is the current uptime and its eventTime is the view's drawing time,
     * and onKeyDown measures from downTime but stores eventTime.
     */
    public void ClickOnBack(View v) {
        long eventTime = SystemClock.uptimeMillis();
        onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(eventTime, v.getDrawingTime(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
    }


    /**
     * Stores the tapped branch id under "qi05", which BranchListCallback later reads for waiters,
     * then loads the waiter order or selects the branch.
     */
    @Override
    public void onBranchSelected(Branch branch, int selectedPosition) {
        skipBranchSelect =
                toBoolean(prefs.getSetting(SETTING, "q21", "false"));
        prefs = settingsOrDefault(
                this,
                prefs);
        prefs.setSetting(
                SETTING,
                "qi05",
                String.valueOf(branch.getId()));
        if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
            loadBranchesForWaiter(BranchSelectActivity.this);
        } else {
            selectBranch(branch.getId());
        }
    }

    @Override
    public void onBackPressed() {
        // After the default handling, the same synthetic back event that the toolbar icon uses is
        // sent through onKeyDown.
        super.onBackPressed();
        ClickOnBack(rightActionImage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch);
        // prefs is set first because init and the topic choice below both read it.
        prefs =
                settingsOrDefault(this, prefs);
        setupHomeToolbar(null, true);

        // When setting "q39" (default true) is on, the app subscribes to the role's topic
        // (R.string.topic plus "_waiter" or "_user") and unsubscribes from the other role's topic.
        // When it is off, it only unsubscribes from the role's own topic.
        if (toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "q39", "true"))) {
            if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
                FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic) + "_waiter");
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic) + "_user");
            } else {
                FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic) + "_user");
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic) + "_waiter");
            }
        } else {
            if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic) + "_waiter");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic) + "_user");
            }
        }
        init();

        setupList();

        // The toolbar views are looked up after setupList; the left action is hidden, and the
        // right image acts as back.
        rightActionImage = findViewById(R.id.action_bar_img_right);
        leftActionView = findViewById(R.id.action_bar_click_on_left);
        leftActionView.setVisibility(View.GONE);
        rightActionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickOnBack(v); // Simulate the back button click when the icon is clicked
            }
        });
    }

    /**
     * When true, a single back press closes the screen, and BranchListCallback may finish the
     * activity instead of auto-selecting a branch.
     */
    public boolean finishOnBack;
    /**
     * Time stored from the last back press that only showed the snackbar; it starts at 0.
     */
    public long lastBackPressTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: with lastBackPressTime at 0, a press at 10000 gives 10000, which is at least
        // 2000, so the snackbar shows and the time is stored. A press at 11500 then gives 1500 and
        // finishes. A user who is not logged in, or finishOnBack, finishes at once; the back event
        // is always consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A logged-in user has to press back twice within two seconds to leave
            if (event.getDownTime() - lastBackPressTime < 2000 || finishOnBack || !isLoggedIn(prefs)) {
                finish();
            } else {
                showSnackbar(this, getString(R.string.doubleClick), 0);
                lastBackPressTime = event.getEventTime();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // skipBranchSelect is read again on every resume, because the "q21" setting may have
        // changed while this screen was in the background.
        skipBranchSelect =
                toBoolean(prefs.getSetting(SETTING, "q21", "false"));
        if (isNetworkAvailable(this)) {
            // initLoad is called only when the list is empty, so coming back to a loaded list
            // sends no new request.
            if (!isNotEmpty(branches)) {
                pullToLoadView.initLoad();
            }
        } else {
            // Offline, the error view is shown with a retry button that calls initLoad.
            showConnectionError(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pullToLoadView.initLoad();
                        }
                    });
        }
    }
}
