/*
 * Screen showing contact options, working hours and a site link. onCreate binds views in init,
 * then setupContent fills the hours from stored settings, installs the contact-group adapter and
 * link handlers, and calls loadContactInfo. That method builds a UserInfo payload, encrypts it and
 * a fresh token, posts both, and hands the reply to ContactCallback. ContactCallback reads
 * recyclerView, progressFrame and both cards directly, so those fields must be set before the
 * request is sent.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ContactGroupAdapter;
import app.geocoding.GeocodingClient;
import com.evlerix.imi24.app.model.ContactGroup;
import com.evlerix.imi24.app.model.ContactItem;
import com.evlerix.imi24.app.model.ContactResponse;
import com.evlerix.imi24.app.model.Branch;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.UserInfo;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import retrofit2.Call;

import java.util.ArrayList;

import crypto.Cipher;
import crypto.CipherKeys;

public class ContactUs extends BaseActivity {

    /**
     * These views are package-private so that ContactCallback, in the same package, can fill the
     * list and show the cards.
     */
    RecyclerView recyclerView;
    TextView startAmText, endAmText, startPmText, endPmText,siteLink;
    LinearLayout pmTimeLayout;
    CardView workTimeCard,infoCard;
    int pageIndex = 0;
    /**
     * Starts empty and is handed to ContactGroupAdapter when the list is set up.
     */
    ArrayList<ContactGroup> contactItems = new ArrayList<>();
    ArrayList<ContactResponse> settingsItems = new ArrayList<>();
    String copyright,siteUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // init must run first, because setupContent writes to every view it looks up.
        init();
        setupContent();
        setupHomeToolbar(getString(R.string.contact_us), false);
    }


    private void init() {
        copyright = AppUtils.getSettingValue(AppUtils.TextKey.COPYRIGHT.getString(), this);
        recyclerView = findViewById(R.id.ucr_contact_us_recycle_view);
        startAmText = findViewById(R.id.twi_item_start_am);
        endAmText = findViewById(R.id.twi_item_end_am);
        startPmText = findViewById(R.id.twi_item_start_pm);
        endPmText = findViewById(R.id.twi_item_end_pm);
        pmTimeLayout = findViewById(R.id.twi_ll_pm_time);
        progressFrame = findViewById(R.id.frame_progress);
        progressBar = findViewById(R.id.progress);
        workTimeCard=findViewById(R.id.uci_work_time_card_view);
        siteLink=findViewById(R.id.uci_rnad_site);
        infoCard=findViewById(R.id.uci_info_rnad_card_view);
        // Both cards stay hidden until a successful reply in ContactCallback makes them visible.
        workTimeCard.setVisibility(View.GONE);
        infoCard.setVisibility(View.GONE);

    }

    private void setupContent() {
        prefs = AppUtils.settingsOrDefault(ContactUs.this, prefs);
        String startAmResult, endAmResult, startPmResult, endPmResult;
        startAmResult = prefs.getSetting(SettingsStore.SettingKey.SETTING, "", "");
        endAmResult = prefs.getSetting(SettingsStore.SettingKey.SETTING, "", "");
        startPmResult = prefs.getSetting(SettingsStore.SettingKey.SETTING, "", "");
        endPmResult = prefs.getSetting(SettingsStore.SettingKey.SETTING, "", "");


        Branch mContactSettings = new Branch();
        // The four raw setting values pass through getBranchSchedule, and the displayed times are
        // read from the Branch it returns. That Branch replaces the one created just above.
        mContactSettings = AppUtils.getBranchSchedule(startAmResult, endAmResult, startPmResult, endPmResult);
        startAmResult = mContactSettings.getFromTime1();
        endAmResult = mContactSettings.getToTime1();
        startPmResult = mContactSettings.getFromTime2();
        endPmResult = mContactSettings.getToTime2();


        startAmText.setText(AppUtils.toEnglishDigitsWithContext(startAmResult, ContactUs.this));
        endAmText.setText(AppUtils.toEnglishDigitsWithContext(endAmResult, ContactUs.this));
        startPmText.setText(AppUtils.toEnglishDigitsWithContext(startPmResult, ContactUs.this));
        endPmText.setText(AppUtils.toEnglishDigitsWithContext(endPmResult, ContactUs.this));
        // When the morning end equals the afternoon start, the day is one continuous range. For
        // example, 08:00–13:00 and 13:00–17:00 show as 08:00–17:00 on the morning row, and the
        // afternoon row is hidden.
        if (endAmResult.equals(startPmResult)){
                endAmText.setText(AppUtils.toEnglishDigitsWithContext(endPmResult, ContactUs.this));
                pmTimeLayout.setVisibility(View.GONE);
            }

        recyclerView.setAdapter(new ContactGroupAdapter(ContactUs.this, contactItems, new ContactGroupAdapter.OnContactSelectedListener() {
            @Override
            public void onContactSelected(ContactItem item) {
                // The item's type string selects the action through setStrType on the WebView
                // constant, and that result is passed on as the action.
                AppUtils.ActionType actionType = AppUtils.ActionType.WebView.setStrType(item.getType());
                AppUtils.handleAction(ContactUs.this, item.getUrl(), actionType,
                        null, null,progressFrame);
            }
        }));
        LinearLayoutManager llm = new LinearLayoutManager(ContactUs.this,
                LinearLayout.VERTICAL, false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        if (AppUtils.isNotBlank(copyright)) {
            siteUrl = copyright;
        } else {
            siteUrl = getString(R.string.rnad_site);
        }
        AppUtils.setHtmlTextView(siteUrl, siteLink);
        siteLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        siteLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // siteUrl may hold HTML, so it is reduced to plain text before being opened as an
                // address.
                AppUtils.handleAction(ContactUs.this, HtmlCompat.fromHtml(siteUrl, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(), AppUtils.ActionType.WebView, null, null, null);
            }
        });
        infoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(ContactUs.this, getString(R.string.rnad_site), AppUtils.ActionType.WebView, null, null, null);
            }
        });
        loadContactInfo(this);
    }


     final void loadContactInfo(Context context) {
        prefs = AppUtils.settingsOrDefault(context, prefs);
        AppUtils.showLoading(context, progressFrame, progressBar);
        String key = "";
        CipherKeys keys = null;
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            key = keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Cipher cipher = new Cipher(keys);

        // The token is the payload key, and in encrypted form it is also the second request part.
        // It is handed to ContactCallback as well, so that the reply can be decrypted.
        String token = AppUtils.generateToken(context);
        UserInfo entity = new UserInfo(prefs);
        String json = AppUtils.gsonDateTime().toJson(entity);

        // the payload is encrypted with the token, the token itself with the empty key
        cipher.setKey(token);
        String encryptedText = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);

        cipher.setKey("");
        String encryptedToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);
        // The request carries the encrypted payload first and the encrypted token second.
        ArrayList<String> params = new ArrayList<>();
        params.add(encryptedText);
        params.add(encryptedToken);
        EncryptedRequest request = new EncryptedRequest(context);
        request.setEncryptedParts(params);
        String imi = (AppUtils.gsonDateTime().toJson(request));

        GeocodingClient client = new GeocodingClient(AppUtils.getApiUrl());

        // The key returned by the second deriveKey call above is passed to postToUrl together with
        // the request.
        Call<String> call = client.getService().postToUrl(key, request);

        AppUtils.showViewLoading(progressFrame);

        // The callback gets this cipher and token so it can decrypt the reply with the key the
        // payload was encrypted with.
        call.enqueue(new ContactCallback(ContactUs.this, cipher, token, context));
    }

}
