/*
 * Screen where the user rates the items of one order. On creation it fetches the order's rating
 * items through submitRating and RatingsLoadCallback, which refills ratingItems in place and
 * refreshes the adapter built on that same list. The send button checks that at least one item has
 * a nonzero rate, then submitComments posts only the rated items, and CommentSubmitCallback closes
 * the screen on success. Both requests encrypt their JSON with a per-request token and send the
 * token encrypted alongside it. The callbacks decrypt with that same cipher and token, and network
 * failures offer a retry.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ExpandableRatingAdapter;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.OrderDetailRequest;
import com.evlerix.imi24.app.model.OrderItem;
import com.evlerix.imi24.app.model.RatingsSubmitRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;
import app.geocoding.GeocodingClient;
import crypto.Cipher;
import crypto.CipherKeys;
import retrofit2.Call;

import java.util.ArrayList;

public class RateOrderActivity extends BaseActivity {
    /**
     * Package-visible, like the frame below, so the callbacks can check attachment and hide the
     * loading state.
     */
    public ProgressBar progressBar7;
    FrameLayout progressFrame15;
    RecyclerView commentList;
    /**
     * One list shared with ExpandableRatingAdapter and the callbacks; after init it is cleared and
     * refilled, never reassigned.
     */
    ArrayList<OrderItem> ratingItems;
    /**
     * Stays 0 when the intent has no extras.
     */
    private int orderId = 0;
    private View actionBarView;
    private View sendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_order);
        Bundle data = getIntent().getExtras();
        if (data != null) {
            orderId = data.getInt("", 0);
        }
        init();
    }

    private void init() {
        setupHomeToolbar(getString(R.string.your_comment_on_order), true);
        ratingItems = new ArrayList<>();

        commentList = findViewById(R.id.roa_recycle_view_expandable);
        actionBarView = findViewById(R.id.action_bar_all_status_app);
        progressFrame15 = findViewById(R.id.frame_progress);
        progressBar7 = findViewById(R.id.progress);
        actionBarView.setVisibility(View.GONE);

        commentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        commentList.setAdapter(new ExpandableRatingAdapter(this, ratingItems));
        sendButton = findViewById(R.id.roa_btn_send_comment);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any nonzero rate allows sending: rates 0, 4, 0 set hasRating, while all zeros
                // show the prompt toast instead.
                Boolean hasRating = false;
                for (int i = 0; i < ratingItems.size(); i++) {
                    if (ratingItems.get(i).getRate() != 0) {
                        hasRating = true;
                    }
                }
                if (hasRating) {
                    submitComments(view.getContext());
                } else {
                    Toast.makeText(RateOrderActivity.this, getString(R.string.plz_submit_comment), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // ratingItems was just created empty, so this normally goes to submitRating and the frame
        // stays in its loading state.
        if (AppUtils.isNotEmpty(ratingItems)) {
            AppUtils.hideLoading(this, progressFrame15, progressBar7);
        } else {
            submitRating(this, this.orderId);
        }
    }

    final void submitComments(final Context context) {
        // Returns before any loading is shown when there are no items.
        if (!AppUtils.isNotEmpty(ratingItems)) return;
        prefs = AppUtils.settingsOrDefault(context, prefs);
        AppUtils.showLoading(context, progressFrame15, progressBar7);
        String key = "";
        CipherKeys cipherKeys = null;
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            // Here the second deriveKey result is the one passed to postToUrl.
            key = cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Cipher cipher = new Cipher(cipherKeys);
        final String token = AppUtils.generateToken(context);

        // only items that were actually rated are sent
        ArrayList<OrderItem> listToSend = new ArrayList<>();
        // With rates 0, 4, 0, only the second item goes into listToSend.
        for (int i = 0; i < ratingItems.size(); i++) {
            if (ratingItems.get(i).getRate() != 0) {
                listToSend.add(ratingItems.get(i));
            }
        }

        RatingsSubmitRequest ratingsSubmitRequest = new RatingsSubmitRequest(prefs);
        ratingsSubmitRequest.setItems(listToSend);
        String ratedItems = AppUtils.gsonDefault().toJson(ratingsSubmitRequest);
        cipher.setKey(token);
        String postField = Base64.encodeToString(cipher.encrypt(ratedItems), Base64.NO_WRAP);
        // The cipher is rekeyed after the payload, which is why CommentSubmitCallback sets the
        // token again before decrypting.
        cipher.setKey("");
        String encryptedToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);
        ArrayList<String> params = new ArrayList<>();
        params.add(postField);
        params.add(encryptedToken);
        EncryptedRequest request = new EncryptedRequest(context);
        request.setEncryptedParts(params);
        AppUtils.gsonDateTime().toJson(request);
        Call<String> call = new GeocodingClient(AppUtils.getApiUrl())
                .getService().postToUrl(key, request);
        // The callback gets this cipher and token to decrypt the reply, and this activity to
        // finish on success.
        call.enqueue(new CommentSubmitCallback(this, context, cipher, token));
    }

    /**
     * The orderId parameter is kept by RatingsLoadCallback for retries; the request body uses the
     * field this.orderId.
     */
    final void submitRating(final Context context, final int orderId) {
        prefs = AppUtils.settingsOrDefault(context, prefs);
        AppUtils.showLoading(context, progressFrame15, progressBar7);
        String key = "";
        CipherKeys cipherKeys = null;
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            key = cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Cipher cipher = new Cipher(cipherKeys);
        final String token = AppUtils.generateToken(context);
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest(prefs);
        orderDetailRequest.setOrderId(this.orderId);

        String order = AppUtils.gsonDateTime().toJson(orderDetailRequest);
        cipher.setKey(token);
        String postField = Base64.encodeToString(cipher.encrypt(order), Base64.NO_WRAP);
        cipher.setKey("");
        String encryptedToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);

        // Same layout as the other requests: encrypted payload first, encrypted token second.
        ArrayList<String> params = new ArrayList<>();
        params.add(postField);
        params.add(encryptedToken);
        EncryptedRequest request = new EncryptedRequest(context);
        request.setEncryptedParts(params);
        Call<String> call = new GeocodingClient(AppUtils.getApiUrl())
                .getService().postToUrl(key, request);
        // The callback fills ratingItems from the decrypted reply.
        call.enqueue(new RatingsLoadCallback(this, context, cipher, token, orderId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        actionBarView.setVisibility(View.GONE);
        // Posted so the bar is hidden again after the pending UI work, in case anything shows it
        // again while the screen resumes.
        actionBarView.post(new Runnable() {
            @Override
            public void run() {
                actionBarView.setVisibility(View.GONE);
            }
        });
    }
}
