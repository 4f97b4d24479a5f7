/*
 * Shows the products included in one order plan. onCreate runs init, which reads the plan id and
 * title from the Intent and calls fetchPlanProducts. It then runs showPlanTitle, which sets the
 * heading and attaches a ProductPlanAdapter over planItems. fetchPlanProducts turns a
 * PlanOrderRequest into JSON and encrypts it with a generated token. It also encrypts the token
 * itself after switching the cipher key, and posts both Base64 strings inside an EncryptedRequest.
 * The reply arrives in PlanOrderLoadCallback, which fills the adapter or closes the screen.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.PlanOrderRequest;
import com.evlerix.imi24.app.model.PlanOrderResponse;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import app.adapter.ProductPlanAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import retrofit2.Call;

import java.util.ArrayList;

public class ProductOfPlanOrderActivity extends BaseActivity {

    int planId;
    String planTitle;

    LinearLayout allItemLayout;
    TextView planNameText;
    ShimmerRecyclerView productRecycler;

    /**
     * This list is handed to the adapter when the recycler is set up; later rows arrive through
     * the adapter's clearPlans and addPlans calls in the callback.
     */
    private ArrayList<PlanOrderResponse.ProductPlanItem> planItems = new ArrayList<>();

    /**
     * Called from init and, after a network failure, from PlanOrderRetryClickListener.
     */
    final void fetchPlanProducts(Context hostContext, int planId) {
        AppUtils.showViewLoading(this.progressFrame);
        prefs = AppUtils.settingsOrDefault(hostContext, prefs);
        String apiKey = "";
        CipherKeys keys = null;
        // Exceptions here are only printed. If the CipherKeys constructor throws, keys stays null
        // and apiKey keeps its initial value, and both are still used below.
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            // Only the second derived value is kept; it becomes the first argument to postToUrl.
            apiKey = keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher cipher = new Cipher(keys);
        // The token has three roles: it is the key for the payload, it is sent encrypted as the
        // second request part, and it is passed to the callback to decrypt the reply.
        String strToken = AppUtils.generateToken(hostContext);
        PlanOrderRequest request = new PlanOrderRequest(prefs);
        request.setPlanId(planId);

        String json = AppUtils.gsonDateTime().toJson(request);
        // The steps must stay in this order. The payload is encrypted under the token first, then
        // the key is switched before the token itself is encrypted. This leaves the cipher off the
        // token key, which is why the callback sets it back.
        cipher.setKey(strToken);
        String payloadData = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);
        cipher.setKey("");
        String tokenData = Base64.encodeToString(cipher.encrypt(strToken), Base64.NO_WRAP);
        // Part order is payload first, encrypted token second.
        ArrayList<String> data = new ArrayList<>();
        data.add(payloadData);
        data.add(tokenData);
        EncryptedRequest encryptedRequest = new EncryptedRequest(hostContext);
        encryptedRequest.setEncryptedParts(data);
        AppUtils.gsonDateTime().toJson(encryptedRequest);
        Call<String> call = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(apiKey, encryptedRequest);
        AppUtils.showViewLoading(this.progressFrame);
        // The callback gets the cipher and token for decryption, and the context and plan id so
        // its retry can rebuild this call.
        call.enqueue(new PlanOrderLoadCallback(this, cipher, strToken, hostContext, planId));
    }

    private void showPlanTitle() {
        planNameText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.courses_available_in), planTitle));
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // The item animator is removed, and nested scrolling and focus are turned off, so the list
        // does not run change animations or take scroll handling or focus for itself.
        productRecycler.setItemAnimator(null);
        productRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        productRecycler.setNestedScrollingEnabled(false);
        productRecycler.setFocusable(false);
        productRecycler.setAdapter(new ProductPlanAdapter(this, planItems));
    }

    private void init() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            planId = b.getInt("", 0);
            planTitle = b.getString("", "");
        }
        planNameText = findViewById(R.id.opopa_tv_name_plan);
        productRecycler = findViewById(R.id.opopa_rv_product_plan);
        allItemLayout = findViewById(R.id.opopa_ll_all_item);
        // The item layout stays hidden until a successful response makes it visible in
        // PlanOrderLoadCallback.
        allItemLayout.setVisibility(View.GONE);
        fetchPlanProducts(this, planId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_of_plan_order);

        setupHomeToolbar(getString(R.string.my_order), Boolean.TRUE);

        // init enqueues the request before showPlanTitle attaches the adapter. This works because
        // Retrofit delivers callbacks on the main thread, which is busy until onCreate returns,
        // and the callback casts that adapter.
        init();
        showPlanTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
