/*
 * Screen that loads the plans for one product from the server and shows them in a vertical list,
 * while keeping the product's cart count in step with the local cart database. init reads the
 * order context and amount from the intent extras, finds the views and starts loadPlans. loadPlans
 * sends an encrypted request, and PlanLoadCallback fills plans and calls setupRecyclerView when
 * the reply arrives. The cart count is read again in onResume and when request code 1002 returns.
 * The static finishOnResume flag lets other code close this screen the next time it resumes.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PlanAdapter;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.OrderContext;
import com.evlerix.imi24.app.model.Plan;
import com.evlerix.imi24.app.model.PlanRequest;
import com.evlerix.imi24.app.model.VoiceItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import app.geocoding.GeocodingClient;
import com.evlerix.indiv.zarin.catering.R;
import crypto.Cipher;
import crypto.CipherKeys;
import retrofit2.Call;

import java.util.ArrayList;

public class ProductPlanActivity extends BaseActivity {
    public Boolean active = false;
    public double amount;
    public int planType;
    /**
     * Static, so it outlives a single instance; onCreate clears it so a stale value cannot close a
     * new screen at once.
     */
    public static Boolean finishOnResume = false;
    String settingValue;
    View frameProgress;
    private CartDatabase databaseHelper;
    private VoiceItem productInfo;
    /**
     * Filled from the intent extras in init; the cart lookups and the plan request all read its
     * product id, so it must be set before onResume runs.
     */
    OrderContext orderItem;

    /**
     * Replaced by PlanLoadCallback with the server's plans before setupRecyclerView runs.
     */
    ArrayList<Plan> plans = new ArrayList<>();
    private RecyclerView planRecyclerView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002) {
            // Created on demand so this path does not depend on init having made the helper.
            if (databaseHelper == null) {
                databaseHelper = new CartDatabase(this);
            }
            prefs = AppUtils.settingsOrDefault(this, prefs);
            // The database is opened only for this one lookup and closed right after.
            databaseHelper.openReadable();
            int total = databaseHelper.findCartItemQuantity(orderItem.getProduct().getId(), null);
            databaseHelper.close();
            // The product's count is replaced, not added to, by the quantity the cart holds for
            // its id.
            orderItem.getProduct().setCount(total);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishOnResume = false;
        setContentView(R.layout.activity_product_plan);
        prefs = AppUtils.settingsOrDefault(this, prefs);
        settingValue = prefs.getSetting(SettingsStore.SettingKey.SETTING, "", "");
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a count changed on another screen shows here.
        databaseHelper.openReadable();
        int count = databaseHelper.findCartItemQuantity(orderItem.getProduct().getId(), null);
        databaseHelper.close();
        orderItem.getProduct().setCount(count);
        // Cleared before finish so the flag acts only once.
        if (finishOnResume) {
            finishOnResume = false;
            finish();
        }
    }

    final void setupRecyclerView() {
        RecyclerView recyclerView = planRecyclerView;
        // The adapter gets the plans along with the order context, amount and planType that init
        // took from the extras.
        recyclerView.setAdapter(new PlanAdapter(this, plans, orderItem, amount, planType));

        LinearLayoutManager layoutManager = new LinearLayoutManager(ProductPlanActivity.this, RecyclerView.VERTICAL, false);
        planRecyclerView.setHasFixedSize(true);
        planRecyclerView.setLayoutManager(layoutManager);
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productInfo = (VoiceItem) bundle.getSerializable("");
            orderItem = (OrderContext) bundle.getSerializable("");
            amount = bundle.getDouble("");
            // planType stays 0 when its extra is missing.
            planType = bundle.getInt("", 0);
            // These reads come after the earlier ones, so these keys decide orderItem and amount.
            orderItem = (OrderContext) bundle.getSerializable("qq7");
            amount = bundle.getDouble("p11");
        }
        // Created here so onResume, which follows onCreate, can use it.
        databaseHelper = new CartDatabase(this);

        progressBar = findViewById(R.id.progress);
        frameProgress = findViewById(R.id.frame_progress);
        frameProgress = findViewById(R.id.frame_progress);
        planRecyclerView = findViewById(R.id.app_recycle_view_type_plans);
        plans = new ArrayList<Plan>();
        // The frame starts hidden, and loadPlans shows the loading state right after.
        AppUtils.hideView(frameProgress);
        loadPlans(this);
    }

    /**
     * Also called by RetryPlanListener; each call builds a new cipher, token and callback.
     */
    final void loadPlans(final Context context) {
        prefs = AppUtils.settingsOrDefault(context, prefs);
        AppUtils.showLoading(context, frameProgress, progressBar);
        String key = "";
        CipherKeys cipherKeys = null;
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            // The value from the fourth deriveKey call is the one passed to postToUrl.
            key = cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Request and callback share one cipher, and setKey changes it in place, so the order of
        // the setKey calls matters.
        final Cipher cipher = new Cipher(cipherKeys);
        // A fresh token for each request; the reply is decrypted with it.
        final String token = AppUtils.generateToken(context);
        PlanRequest planRequest = new PlanRequest(prefs);
        planRequest.setProductId(orderItem.getProduct().getId());

        // the payload is encrypted with the token, the token itself with the default key
        String likedItemsString = AppUtils.gsonDateTime().toJson(planRequest);
        cipher.setKey(token);
        String postParameter = Base64.encodeToString(cipher.encrypt(likedItemsString), Base64.NO_WRAP);
        cipher.setKey("");
        String encryptedToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);
        // The order is fixed: the encrypted payload first, the encrypted token second.
        ArrayList<String> params = new ArrayList<>();
        params.add(postParameter);
        params.add(encryptedToken);
        EncryptedRequest request = new EncryptedRequest(context);
        request.setEncryptedParts(params);
        AppUtils.gsonDateTime().toJson(request);
        Call<String> call = new GeocodingClient(AppUtils.getApiUrl())
                .getService().postToUrl(key, request);
        // The callback gets the same cipher and token so it can decrypt the reply.
        call.enqueue(new PlanLoadCallback(this, cipher, token, context));
    }
}
