/*
 * Shows the user's messages as a paged pull-to-load list, or a login prompt when no login is
 * stored. onCreate builds the views and list, and setupList starts the first load or shows a
 * connection error. Refresh, load-more and onResume reset or use page and call loadMessages, which
 * encrypts the page request, posts it and passes the reply to MessagesCallback. The callback
 * appends to the static messages list, advances page and clears the loading and canRefresh flags
 * that the pull view reads through its PullCallback.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.MessageItem;
import com.evlerix.imi24.app.model.PageRequest3;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import com.srx.widget.PullCallback;

import retrofit2.Call;

import java.util.ArrayList;

import app.adapter.MessageListAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;

public class MessageActivity extends BaseActivity implements MessageListAdapter.OnMessageClickListener {
    /**
     * Static, so it outlives this activity instance; the callback appends each page to it, and
     * init replaces it only when it is null or empty.
     */
    public static ArrayList<MessageItem> messages;
    /**
     * Turned false by the callback when a page comes back with no items; hasLoadedAllItems reports
     * its negation, so load-more stops until a refresh, pause or resume sets it back to true.
     */
    public boolean canRefresh = true;
    /**
     * True from just before a request is enqueued until the callback gets a reply or a failure;
     * isLoading reports it, and onResume skips its reload while it is set.
     */
    public boolean loading = false;
    String introText;
    String noMessageText;
    /**
     * Next page to request, starting at 1; the callback adds one after each successful page, while
     * refresh, onPause and onResume reset it to 1.
     */
    public int page = 1;
    public PullToLoadView pullToLoadView;
    public Imi24ProgressPullLoad progressPullLoad;
    View progressFrame;
    public View mainView;
    public TextView descriptionView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1007 is the request code used when loadMessages opens the login screen, so this runs
        // after a successful login and starts a load only when no messages are held yet.
        if (requestCode == 1007
                && data != null
                && resultCode == RESULT_OK) {

            if (AppUtils.isNetworkAvailable(this)) {
                if (!AppUtils.isNotEmpty(messages)) {
                    pullToLoadView.initLoad();
                }
            } else {
                // Still offline after logging in, so the retry button starts the load instead.
                showConnectionError(v -> pullToLoadView.initLoad());
            }
        }
    }

    /**
     * Sends one request for the current page, or shows the login prompt when the stored settings
     * say the user is not logged in; the reply arrives later in MessagesCallback, not here.
     */
    final void loadMessages(Context context) {
        if (!AppUtils.isLoggedIn(AppUtils.settingsOrDefault(context, prefs))) {
            showLoginPrompt(v -> {
                Intent intent = new Intent(context, LoginOrRegisterActivity.class);
                startActivityForResult(intent, 1007);
            });
        } else {
            showContent();

            prefs = AppUtils.settingsOrDefault(context, prefs);

            // Four deriveKey calls are made in order; only the result of the last one is kept, as
            // the path the request is posted to.
            CipherKeys keys = null;
            String apiUrl = "";
            try {
                keys = new CipherKeys();
                keys.deriveKey("");
                keys.deriveKey("");
                keys.deriveKey("");
                apiUrl = keys.deriveKey("");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Cipher crypt = new Cipher(keys);

            // Used as the key for the payload and, itself encrypted, as the second request part;
            // the callback decrypts the reply with this same token.
            String deviceToken = AppUtils.generateToken(context);

            PageRequest3 messagParams = new PageRequest3(prefs);
            messagParams.setPage(page);

            String inputStr = AppUtils.gsonDateTime().toJson(messagParams);

            // The payload is encrypted with the device token, the token itself with an empty key
            crypt.setKey(deviceToken);
            inputStr = Base64.encodeToString(crypt.encrypt(inputStr), Base64.NO_WRAP);

            crypt.setKey("");
            String encodedToken = Base64.encodeToString(crypt.encrypt(deviceToken), Base64.NO_WRAP);

            ArrayList<String> data = new ArrayList<>();
            data.add(inputStr);
            data.add(encodedToken);

            EncryptedRequest encRequest = new EncryptedRequest(context);
            encRequest.setEncryptedParts(data);
            AppUtils.gsonDateTime().toJson(encRequest);

            // Posts the encrypted request to apiUrl through the service built on the base URL from
            // AppUtils.getApiUrl().
            Call<String> call = new GeocodingClient(
                    AppUtils.getApiUrl())
                    .getService()
                    .postToUrl(apiUrl, encRequest);

            // Set before enqueue, so a pull that arrives while this request is in flight sees
            // isLoading as true.
            loading = true;

            // The callback keeps the same Cipher and token so it can decrypt the response.
            call.enqueue(new MessagesCallback(this, crypt, deviceToken, context));
        }
    }

    /**
     * Clears the error background and brings the list back in place of the status view.
     */
    private void showContent() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressPullLoad.showOtherView();
    }

    /**
     * Replaces the list with a status view asking the user to log in or register; the button runs
     * clickListener, which opens the login screen for result.
     */
    private void showLoginPrompt(View.OnClickListener clickListener) {

        pullToLoadView.getRecyclerView().hideShimmerAdapter();

        progressPullLoad.setImi24Title(getString(R.string.need_login_or_register));
        progressPullLoad.setImi24Text(String.format(
                AppUtils.currentLocale(this),
                getString(R.string.not_permission),
                getString(R.string.message))
        );

        progressPullLoad.getImi24LottieAnimationView().setVisibility(View.VISIBLE);
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f7");

        progressPullLoad.getImi24Button().setText(getString(R.string.register_or_login));
        progressPullLoad.setButtonOnClick(clickListener);
        progressPullLoad.getImi24Button().setBackgroundResource(R.drawable.bg_error_btn_red);

        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));

        progressPullLoad.hideOtherView();
    }

    /**
     * Must run after setContentView, since every view it looks up lives in the activity_message
     * layout.
     */
    private void init() {

        introText = AppUtils.getSettingValue(AppUtils.TextKey.MESSAGE.getString(), this);

        noMessageText = AppUtils.getSettingValue(AppUtils.TextKey.NO_MESSAGE.getString(), this);

        prefs = AppUtils.settingsOrDefault(this, prefs);

        // Keeps messages loaded by an earlier instance of this screen; only a null or empty list
        // is replaced.
        if (!AppUtils.isNotEmpty(messages)) {
            messages = new ArrayList<>();
        }

        pullToLoadView = findViewById(R.id.pullToLoadView);
        progressPullLoad = findViewById(R.id.lec_all);
        mainView = findViewById(R.id.mea_view_main);
        descriptionView = findViewById(R.id.fm_tv_description);
        progressFrame = findViewById(R.id.frame_progress);
        // The hidden progress frame is later handed to AppUtils.handleAction when a message is
        // clicked.
        AppUtils.hideView(progressFrame);

        progressPullLoad.findViews();
        progressPullLoad.setImi24OtherView(pullToLoadView);

        setupList();
    }

    private void setupList() {

        // The Html.fromHtml form with a mode flag exists only from API level N; older versions use
        // the one-argument form. Either way, a blank intro text hides the description view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (AppUtils.isNotBlank(introText)) {
                descriptionView.setText(Html.fromHtml(introText,
                        Html.FROM_HTML_MODE_COMPACT));
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        } else {
            if (AppUtils.isNotBlank(introText)) {
                descriptionView.setText(Html.fromHtml(introText));
            } else {
                descriptionView.setVisibility(View.GONE);
            }
        }

        // canRefresh is still true at this point, so load-more starts out enabled.
        pullToLoadView.isLoadMoreEnabled(canRefresh);

        ShimmerRecyclerView recyclerView = pullToLoadView.getRecyclerView();

        MessageListAdapter messageListAdapter = new MessageListAdapter(
                this,
                messages, this);
        recyclerView.setAdapter(messageListAdapter);
        // Layout drawn as placeholder rows while the shimmer adapter is shown.
        recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_message);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(mLayoutManager);

        pullToLoadView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {
                // Online refresh empties the list, shows the placeholder and reloads from page 1
                // with load-more enabled again.
                if (AppUtils.isNetworkAvailable(MessageActivity.this)) {
                    canRefresh = true;
                    pullToLoadView.getRecyclerView().showShimmerAdapter();
                    ((MessageListAdapter) pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    page = 1;
                    loadMessages(MessageActivity.this);
                } else {
                    showConnectionError(v -> pullToLoadView.initLoad());

                    AppUtils.showSnackbar(MessageActivity.this, getString(R.string.error_in_connection), -1);

                    // No request is sent while offline, so nothing else would end the refresh
                    // spinner; it is ended 300 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullToLoadView.setComplete();
                        }
                    }, 300);
                }
            }

            @Override
            public void onLoadMore() {
                // Uses the current page, which the callback has already moved past the last loaded
                // page.
                loadMessages(MessageActivity.this);
            }

            @Override
            public boolean hasLoadedAllItems() {
                return !canRefresh;
            }
        });

        // Starts the first load only when no messages are held, so a non-empty list from an
        // earlier instance is shown without a load here.
        if (AppUtils.isNetworkAvailable(this)) {
            if (!AppUtils.isNotEmpty(messages)) {
                pullToLoadView.initLoad();
            }
        } else {
            showConnectionError(v -> pullToLoadView.initLoad());
        }
    }

    /**
     * Called by the callback when a page is empty and no messages are held at all; the title comes
     * from the settings text when it is set, otherwise from the built-in string.
     */
    final void showEmptyState() {

        pullToLoadView.getRecyclerView().hideShimmerAdapter();

        if (AppUtils.isNotBlank(noMessageText)) {
            progressPullLoad.setImi24Title(noMessageText);
        } else {
            progressPullLoad.setImi24Title(getString(R.string.have_not_eny_message_title));
        }
        progressPullLoad.setImi24Text(getString(R.string.have_not_eny_message_text));
        progressPullLoad.setImi24Image(R.drawable.ic_mail);
        progressPullLoad.getImi24Button().setVisibility(View.GONE);

        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));

        progressPullLoad.hideOtherView();
    }

    /**
     * Shows the offline status view; each caller passes a listener that retries through initLoad.
     */
    private void showConnectionError(View.OnClickListener clickListener) {

        pullToLoadView.getRecyclerView().hideShimmerAdapter();

        progressPullLoad.setImi24Title(getString(R.string.error_in_connection));
        progressPullLoad.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f8");
        progressPullLoad.setButtonOnClick(clickListener);

        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));

        progressPullLoad.hideOtherView();
    }

    /**
     * setContentView has to come before init, which looks up its views in this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        init();
        setupHomeToolbar(getString(R.string.message), false);
    }

    /**
     * Resets paging so the next resume reloads from page 1 with load-more enabled.
     */
    @Override
    public void onPause() {
        super.onPause();
        canRefresh = true;
        page = 1;
    }

    /**
     * Reloads from page 1 on each resume unless a request is still in flight, clearing the adapter
     * and showing the placeholder until the reply comes.
     */
    @Override
    public void onResume() {
        super.onResume();
        canRefresh = true;
        if (!loading) {
            pullToLoadView.getRecyclerView().showShimmerAdapter();
            ((MessageListAdapter)pullToLoadView.getRecyclerView().getActualAdapter()).clearItems();
            pullToLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
            page = 1;
            loadMessages(this);
        }
        // The badge is static on MainActivity and may not exist yet, hence the null check.
        if (MainActivity.messageBadge != null)
            MainActivity.messageBadge.hide(true);
    }

    /**
     * Turns the clicked item's action type string into an ActionType through NONE.setStrType and
     * passes it, the item's action value, the item and the progress frame to
     * AppUtils.handleAction.
     */
    @Override
    public void onMessageClick(View view, int position) {
        AppUtils.ActionType actionType =
                AppUtils.ActionType.NONE.setStrType(messages.get(position).getActionType());
        AppUtils.handleAction(view.getContext(),
                messages.get(position).getActionValue(),
                actionType,
                messages.get(position),
                this,
                progressFrame);
    }
}
