/*
 * Runs the forced-update screen: it asks the server for the latest version description and the
 * store links for downloading it, then opens whichever link the user taps. On create, init binds
 * the views, hides the item area and starts the request. Only after that does setupRecyclerView
 * install the DownloadAppAdapter over items. loadVersionInfo encrypts a VersionRequest under a
 * per-call token, encrypts that token under a second key, and posts both parts asynchronously.
 * UpdateResponseCallback then writes into this activity's package-visible view fields and casts
 * the recycler's adapter. The adapter must therefore be set before any response is handled.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import app.adapter.DownloadAppAdapter;
import app.geocoding.GeocodingClient;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.ShopLink;
import com.evlerix.imi24.app.model.VersionRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import crypto.Cipher;
import crypto.CipherKeys;
import retrofit2.Call;

import java.util.ArrayList;

public class UpdateActivity extends BaseActivity implements DownloadAppAdapter.OnAppClickListener {


    /**
     * Setting text read in init and rendered as HTML into messageView by setupRecyclerView.
     */
    String server;
    SettingsStore preferences;
    int counter = 0;
    ShimmerRecyclerView shimmerRecycler;
    TextView versionInfoView, messageView;
    LinearLayout versionInfoLayout, marketLayout;
    FrameLayout allItemLayout;
    /**
     * Progress overlay shared with UpdateResponseCallback, which uses its null and attached state
     * to decide whether the screen is still shown.
     */
    View view_progress;
    /**
     * Backing list handed to the adapter; response links are added through the adapter's addApps.
     */
    private ArrayList<ShopLink> items = new ArrayList<>();


    /**
     * Package-visible so the callback's retry button can run the whole request again. The token
     * generated here is handed to the callback, which needs it to decrypt the reply.
     */
    final void loadVersionInfo(final Context context) {


        AppUtils.showViewLoading(view_progress);

        // If CipherKeys throws, only the trace is printed and the method goes on with whatever api
        // and ck hold by then, so ck may be null when the Cipher is built.
        String api = "";
        CipherKeys ck = null;
        try {
            ck = new CipherKeys();
            ck.deriveKey("");
            // The second derived value becomes the URL path given to postToUrl.
            api = ck.deriveKey("");
            final  String privateKey = ck.deriveKey("");
            final  String ivKey = ck.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }


        final Cipher cipher = new Cipher(ck);

        final String tk = AppUtils.generateToken(context);
        // The request is filled from preferences, tagged with the current store's server string,
        // and prepare() runs before serialization so its result is part of the JSON.
        VersionRequest versionRequest = new VersionRequest(preferences);
        final String hatch = AppUtils.currentStore.getStringServer();
        versionRequest.setStore(hatch);
        versionRequest.prepare();


        String requestJson = AppUtils.gsonDateTime().toJson(versionRequest);
        // Order matters: the payload is encrypted under tk, then the key is switched before the
        // token itself is encrypted. The callback sets tk again on this same cipher before
        // decrypting.
        cipher.setKey(tk);

        final String encrtData = Base64.encodeToString(cipher.encrypt(requestJson), Base64.NO_WRAP);
        cipher.setKey("");

        final String encrtToken = Base64.encodeToString(cipher.encrypt(tk), Base64.NO_WRAP);

        // Part order is payload first, encrypted token second.
        ArrayList<String> rawData = new ArrayList<>();
        rawData.add(encrtData);
        rawData.add(encrtToken);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(rawData);

        String eReq = AppUtils.gsonDateTime().toJson(encryptedRequest);


        // Asynchronous POST to the derived path; results and failures go to
        // UpdateResponseCallback.
        Call<String> call = (new GeocodingClient(AppUtils.getApiUrl())).getService().postToUrl(api, encryptedRequest);
        call.enqueue(new UpdateResponseCallback(this, cipher, tk, context));
    }

    /**
     * Configures the recycler as a fixed vertical list with no item animation or nested scrolling.
     * Its adapter reports taps back to onAppClick, and the shimmer demo layout is shown while it
     * loads.
     */
    private void setupRecyclerView() {
        AppUtils.setHtmlTextView(server, messageView);
        shimmerRecycler.setItemAnimator(null);
        shimmerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shimmerRecycler.setNestedScrollingEnabled(false);
        shimmerRecycler.setFocusable(false);
        shimmerRecycler.setAdapter(new DownloadAppAdapter(this, items, this));
        shimmerRecycler.setDemoLayoutReference(R.layout.layout_shimmer_select_address);
    }


    /**
     * Binds views and hides allItemLayout, which stays hidden until a reply with a true status
     * makes it visible. It then starts the network request.
     */
    private void init() {

        server = AppUtils.getSettingValue(AppUtils.TextKey.RELEASE.getString(), this);
        preferences = AppUtils.settingsOrDefault(this, preferences);
        shimmerRecycler = findViewById(R.id.cu_shimmer_recycler_view);
        messageView = findViewById(R.id.cu_tv_message);
        view_progress = findViewById(R.id.frame_progress);

        versionInfoView = findViewById(R.id.cu_info_version);
        versionInfoLayout = findViewById(R.id.cu_ll_all_info_version);
        marketLayout = findViewById(R.id.cu_ll_all_market);
        allItemLayout = findViewById(R.id.cu_fl_all_item);
        allItemLayout.setVisibility(View.GONE);
        loadVersionInfo(this);

    }

    @Override
    public void onBackPressed() {
        // When the stored SETTING flag parses as true (the default is "false"), finishAffinity
        // closes every activity in the task instead of only this one.
        if (AppUtils.toBoolean(preferences.getSetting(SettingsStore.SettingKey.SETTING, "", "false"))) {
            finishAffinity();
        } else {
            super.onBackPressed();
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        init();
        setupRecyclerView();
        // The left toolbar click routes through onBackPressed, so it gets the same finishAffinity
        // check. The action callback does nothing.
        setupToolbarWithAction(getString(R.string.need_to_update), new AppUtils.SimpleCallback() {
            @Override
            public void run() {

            }
        }, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateActivity.this.onBackPressed();
            }
        });
        // Hides the left toolbar action view after the toolbar is set up.
        findViewById(R.id.action_bar_click_on_left).setVisibility(View.GONE);
    }


    /**
     * Maps the link's store type to an action. PlayStore and Bazar get their own actions,
     * DirectLink downloads, and Myket, iranApps and rubika open a WebView. Each comparison calls
     * equals on the constant, so a null or unknown type reaches the last branch, a WebView
     * carrying the raw type string.
     */
    @Override
    public void onAppClick(ShopLink item, int pos) {
        AppUtils.ActionType action;
        if (AppUtils.StoreType.PlayStore.getStringServer().equals(item.getType())) {
            action = AppUtils.ActionType.PlayStore;
        } else if (AppUtils.StoreType.Bazar.getStringServer().equals(item.getType())) {
            action = AppUtils.ActionType.Bazaar;
        } else if (AppUtils.StoreType.DirectLink.getStringServer().equals(item.getType())) {
            action = AppUtils.ActionType.DownloadNewVersion;
        } else if (AppUtils.StoreType.Myket.getStringServer().equals(item.getType())) {
            action = AppUtils.ActionType.WebView;
        } else if (AppUtils.StoreType.iranApps.getStringServer().equals(item.getType())) {
            action = AppUtils.ActionType.WebView;
        } else if (AppUtils.StoreType.rubika.getStringServer().equals(item.getType())) {
            action = AppUtils.ActionType.WebView;
        } else {
            action = AppUtils.ActionType.WebView.setStrType(item.getType());
        }

        AppUtils.handleAction(this, item.getUrl(), action, null, null, view_progress);
    }
}
