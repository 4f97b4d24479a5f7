/*
 * Shows one order's products, plans, prices, details and questions, and lets the user approve,
 * reject or cancel it. onCreate runs init, which reads the order id and flags from the intent,
 * starts loadOrderInfo (or finishes when the id is 0) and wires the buttons. initRecyclerViews
 * then attaches adapters over the item lists. Each of the three request methods builds the same
 * encrypted envelope and posts it asynchronously. The callbacks in this package read the
 * package-private views and flags to fill adapters, toggle buttons and close the screen.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderDetailAdapter;
import app.adapter.PlanOrderAdapter;
import app.adapter.PriceOrderInfoAdapter;
import app.adapter.ProductOrderAdapter;
import app.adapter.QuestionAnswerAdapter;

import app.geocoding.GeocodingClient;

import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.KeyValue;
import com.evlerix.imi24.app.model.OrderDetailRequest;
import com.evlerix.imi24.app.model.PlanItem;
import com.evlerix.imi24.app.model.ProductItem;
import com.evlerix.imi24.app.model.QuestionItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;

import java.util.ArrayList;

import crypto.Cipher;
import crypto.CipherKeys;

public class OrderInfoActivity extends BaseActivity {
    /**
     * Each RecyclerView is backed by the matching list below through the adapter set in
     * initRecyclerViews. OrderInfoResponseCallback feeds replies into these adapters through
     * addItems.
     */
    RecyclerView productRecycler;
    RecyclerView planRecycler;
    RecyclerView priceRecycler;
    RecyclerView detailRecycler;
    RecyclerView questionRecycler;
    ArrayList<ProductItem> productItems = new ArrayList<>();
    ArrayList<KeyValue> priceItems = new ArrayList<>();
    ArrayList<KeyValue> detailItems = new ArrayList<>();
    ArrayList<QuestionItem> questionItems = new ArrayList<>();

    ArrayList<PlanItem> planItems =  new ArrayList<>();
    TextView orderNumberText;
    TextView orderNumberHeader;
    /**
     * Progress overlay: it is shown when a request starts, and every response callback hides it in
     * both onResponse and onFailure.
     */
    View progressFrame12;
    /**
     * Stays 0 when the intent has no extras, and init treats 0 as no order and finishes.
     */
    int orderId = 0;
    TextView acceptButton;
    TextView rejectButton;
    TextView cancelButton;
    private View mainLayout;
    /**
     * Hidden in init; OrderInfoResponseCallback shows it only after a successful load with
     * canApprove true.
     */
    View approvalLayout;
    /**
     * Set from the intent in init. canApprove is also passed to ProductOrderAdapter, and canCancel
     * is combined with the server's isCancelable flag.
     */
    public Boolean canApprove = false;
    public Boolean canCancel = true;

    /**
     * Sends an approve request (isAccepted true, reason null) or a reject request (false, with the
     * user's reason) for orderId. Only the endpoint path depends on isAccepted; the reply goes to
     * ApprovalResponseCallback.
     */
    private void submitApproval(Context context , Boolean isAccepted , String reason){
        AppUtils.showViewLoading(this.progressFrame12);
        // prefs are reloaded on each call because OrderDetailRequest is built from them below.
        this.prefs = AppUtils.settingsOrDefault(context, this.prefs);
        CipherKeys keys = null;
        String url = "";
        // Any exception here is only printed; keys may then stay null and url empty, and both are
        // still used below.
        try{
            keys = new CipherKeys();
            String methodPart = "";
            keys.deriveKey("");
            if(isAccepted) {
                methodPart = keys.deriveKey("");
            }else {
                methodPart = keys.deriveKey("");
            }
            url = methodPart;
            keys.deriveKey("");
            keys.deriveKey("");
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // The same Cipher instance is handed to the callback, which re-keys it with the token to
        // decrypt the reply.
        Cipher cipher = new Cipher(keys);
        // A fresh token is generated per request; it keys both this payload and the reply to it.
        String token = AppUtils.generateToken(context);

        OrderDetailRequest request   = new OrderDetailRequest(this.prefs);

        request.setOrderId(orderId);
        // reason is null for acceptance and the trimmed, non-blank text for rejection.
        request.setReason(reason);

        String data = AppUtils.gsonDateTime().toJson(request);
        // payload is encrypted with the token, the token itself with the default key
        cipher.setKey(token);
        String encData = Base64.encodeToString(cipher.encrypt(data), Base64.NO_WRAP);
        cipher.setKey("");
        String encToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);

        // The envelope lists the encrypted payload first and the encrypted token second. Both are
        // Base64 with NO_WRAP, so neither contains line breaks.
        java.util.ArrayList<String> list = new java.util.ArrayList<>();
        list.add(encData);
        list.add(encToken);
        EncryptedRequest encryptedRequest = new com.evlerix.imi24.app.model.EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(list);
        String str = AppUtils.gsonDateTime().toJson(encryptedRequest);

        GeocodingClient client = new GeocodingClient(AppUtils.getApiUrl());
        // Posts the envelope to the derived path; enqueue runs the call asynchronously and reports
        // back through the callback.
        Call<String> callback = client.getService().postToUrl(url, encryptedRequest);
        AppUtils.showViewLoading(this.progressFrame12);

        callback.enqueue(new ApprovalResponseCallback(this, cipher, token, context));

    }

    /**
     * Reads the extras, starts the first load, then binds views and listeners. Without extras,
     * orderId stays 0 and the flags keep their field defaults, canApprove false and canCancel
     * true.
     */
    private void init(){
        Intent i = getIntent();
        Bundle extras = i.getExtras();
        if (extras != null){
            // When extras exist but lack a key, canApprove defaults to true here, unlike the
            // field's false.
            orderId = extras.getInt("", 0);
            canApprove = extras.getBoolean("", true);
            canCancel = extras.getBoolean("", true);
        }

        // With orderId 0 the screen closes without a request; finish does not return early, so the
        // rest of init still runs.
        if(orderId != 0)
            loadOrderInfo(this);
        else
            finish();

        setupHomeToolbar(getString(R.string.my_order), false);

        this.prefs = AppUtils.settingsOrDefault(this, this.prefs);

        productRecycler = findViewById(R.id.oia_recycler_all_product);
        planRecycler = findViewById(R.id.oia_recycler_all_plan);
        priceRecycler = findViewById(R.id.oia_recycler_all_price);
        detailRecycler = findViewById(R.id.oia_recycler_detail);
        questionRecycler = findViewById(R.id.oia_recycler_question_answer);
        orderNumberText = (TextView)findViewById(R.id.oia_at_tv_number_order);
        progressFrame12  = findViewById(R.id.frame_progress);
        orderNumberHeader =(TextView) findViewById(R.id.tv_number_order);
        mainLayout = (View)findViewById(R.id.cma_main);
        acceptButton =(TextView) findViewById(R.id.oia_btn_accept);
        rejectButton = (TextView) findViewById(R.id.oia_btn_reject);
        approvalLayout =  findViewById(R.id.oia_ll_btn_approval);
        cancelButton=(TextView)findViewById(R.id.oia_btn_cancle);
        // Both action areas start hidden, and only a successful load can reveal them.
        approvalLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);

        cancelButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Cancelling asks for confirmation first: "yes" calls cancelOrder and "no"
                // dismisses the dialog.
                AppUtils.MessageDialog dialog = new AppUtils.MessageDialog(OrderInfoActivity.this, R.layout.dialog_title_text_btn, getString(R.string.description_cancle_order),
                        getString(R.string.title_cancle_order), getString(R.string.yes), true);

                dialog.setButtonListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        cancelOrder(view.getContext(), true, null);
                    }
                });

                dialog.setButtonBackground(R.drawable.bg_dialog_btn3);
                dialog.setActionButton(getString(R.string.no), new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        dialog.dialog.dismiss();
                    }
                });
            }
        });

        // Accepting posts at once, with no confirmation and no reason.
        acceptButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
               submitApproval(view.getContext(), true, null);
               }
        });

        rejectButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Rejecting first collects a reason in a dialog before anything is sent.
                final AppUtils.IncreaseCreditDialog dialog = new AppUtils.IncreaseCreditDialog(view.getContext(), R.layout.dialog_increase_credit,
                        getString(R.string.the_reason), getString(R.string.describe), getString(R.string.plz_describe_more));
                dialog.confirmButton.setText(getString(R.string.ok));

                dialog.setConfirmListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View view) {
                        String reasonText = dialog.reasonInput.getText().toString().trim();
                        // The text is trimmed first, so input made only of spaces counts as blank
                        // and shows an error instead of sending.
                        if(AppUtils.isNotBlank(reasonText)) {
                            dialog.confirmButton.setProgress(1);
                            submitApproval(view.getContext(), false, reasonText);
                        }
                        else {
                            dialog.reasonInput.setError(getString(R.string.plz_enter_reason));
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the same envelope as submitApproval, but uses one fixed path, puts no reason in the
     * request and lets CancelResponseCallback handle the reply.
     */
    private void cancelOrder(Context context, Boolean isAccepted, String reason){
        AppUtils.showViewLoading(this.progressFrame12);
        this.prefs = AppUtils.settingsOrDefault(context, this.prefs);
        CipherKeys keys = null;
        String url = "";
        try{
            keys = new CipherKeys();
            String methodPart = "";
            keys.deriveKey("");

                methodPart = keys.deriveKey("");
            url = methodPart;

            keys.deriveKey("");
            keys.deriveKey("");
        }catch (Exception ex){
            ex.printStackTrace();
        }

        Cipher cipher = new Cipher(keys);
        String token = AppUtils.generateToken(context);

        OrderDetailRequest request   = new OrderDetailRequest(this.prefs);

        request.setOrderId(orderId);

        String data = AppUtils.gsonDateTime().toJson(request);
        cipher.setKey(token);
        String encData = Base64.encodeToString(cipher.encrypt(data), Base64.NO_WRAP);
        cipher.setKey("");
        String encToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);

        java.util.ArrayList<String> list = new java.util.ArrayList<>();
        list.add(encData);
        list.add(encToken);
        EncryptedRequest encryptedRequest = new com.evlerix.imi24.app.model.EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(list);
        String str = AppUtils.gsonDateTime().toJson(encryptedRequest);

        GeocodingClient client = new GeocodingClient(AppUtils.getApiUrl());
        Call<String> callback = client.getService().postToUrl(url, encryptedRequest);
        AppUtils.showViewLoading(this.progressFrame12);

        callback.enqueue(new CancelResponseCallback(this, cipher, token, context));

    }

    /**
     * Fetches the order's content with the same encrypted envelope. It is package-visible so the
     * retry listeners can call it again, and each successful reply calls addItems on the adapters
     * again.
     */
    final void loadOrderInfo(Context context){
        AppUtils.showViewLoading(this.progressFrame12);
        this.prefs = AppUtils.settingsOrDefault(context, this.prefs);
        CipherKeys keys = null;
        String url = "";
        try{
            keys = new CipherKeys();
            String methodPart = "";
            keys.deriveKey("");

            methodPart = keys.deriveKey("");
            url = methodPart;

            keys.deriveKey("");
            keys.deriveKey("");
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // The cipher is shared with OrderInfoResponseCallback, which re-keys it with this token to
        // decrypt the reply.
        Cipher cipher = new Cipher(keys);
        String token = AppUtils.generateToken(context);

        OrderDetailRequest request   = new OrderDetailRequest(this.prefs);

        request.setOrderId(orderId);

        String data = AppUtils.gsonDateTime().toJson(request);
        cipher.setKey(token);
        String encData = Base64.encodeToString(cipher.encrypt(data), Base64.NO_WRAP);
        cipher.setKey("");
        String encToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);

        java.util.ArrayList<String> list = new java.util.ArrayList<>();
        list.add(encData);
        list.add(encToken);
        EncryptedRequest encryptedRequest = new com.evlerix.imi24.app.model.EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(list);
        String str = AppUtils.gsonDateTime().toJson(encryptedRequest);

        GeocodingClient client = new GeocodingClient(AppUtils.getApiUrl());
        Call<String> callback = client.getService().postToUrl(url, encryptedRequest);
        AppUtils.showViewLoading(this.progressFrame12);

        callback.enqueue(new OrderInfoResponseCallback(this, cipher ,token ,context));

    }

    /**
     * Attaches an adapter and a vertical LinearLayoutManager to each list. The adapters start over
     * the empty lists and are filled later by OrderInfoResponseCallback, which skips any list
     * whose adapter is null.
     */
    private void initRecyclerViews(){
        // canApprove is read here, after init has set it from the extras, so the adapter gets the
        // intent's value.
        ProductOrderAdapter productAdapter = new ProductOrderAdapter(this, productItems, this.canApprove);
        productRecycler.setAdapter(productAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // setHasFixedSize tells RecyclerView that item changes do not change the view's own size.
        productRecycler.setHasFixedSize(true);
        productRecycler.setLayoutManager(layoutManager);

        PlanOrderAdapter planOrderAdapter = new PlanOrderAdapter(this , planItems);
        planRecycler.setAdapter(planOrderAdapter);
        LinearLayoutManager planManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        planRecycler.setHasFixedSize(true);
        planRecycler.setLayoutManager(planManager);


        PriceOrderInfoAdapter priceAdapter = new PriceOrderInfoAdapter(this, priceItems);
        priceRecycler.setAdapter(priceAdapter);
        LinearLayoutManager priceLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        priceRecycler.setHasFixedSize(true);
        priceRecycler.setLayoutManager(priceLayoutManager);

        OrderDetailAdapter detailAdapter = new OrderDetailAdapter(this, detailItems);
        detailRecycler.setAdapter(detailAdapter);
        LinearLayoutManager detailLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        detailRecycler.setHasFixedSize(true);
        detailRecycler.setLayoutManager(detailLayoutManager);


        QuestionAnswerAdapter questionAdapter = new QuestionAnswerAdapter(this, questionItems);
        questionRecycler.setAdapter(questionAdapter);
        LinearLayoutManager questionLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        questionRecycler.setHasFixedSize(true);
        questionRecycler.setLayoutManager(questionLayoutManager);
    }

    /**
     * Order matters: init must find the views before initRecyclerViews attaches adapters to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        init();
        initRecyclerViews();
    }
}
