/*
 * Shows the user's saved addresses in a list that displays shimmer placeholders while loading.
 * From that list the user can add, edit or delete an address, or open one with its coordinates,
 * through LocationOrientedAddressActivity. onCreate runs init, which reads the address-scope
 * setting and wires the views and adapter, and then runs fetchAddresses, which posts an encrypted
 * request whose reply AddressSendCallback handles. The addresses list is shared by the activity,
 * the adapter and that callback. Results that come back under request code 1004 edit this list in
 * place and tell the adapter about the change.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.Address;
import com.evlerix.imi24.app.model.AddressRequest2;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.UserInfo;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.io.Serializable;
import java.util.ArrayList;

import app.adapter.AddressAdapter;
import app.geocoding.GeocodingClient;
import crypto.Cipher;
import crypto.CipherKeys;

public class SelectAddressActivity extends BaseActivity {

    private TextView description;
    public String myAddressTitle;
    TextView sendButton;
    /**
     * Created once in init and passed to the adapter; the callback and onActivityResult both
     * modify this same list instance.
     */
    ArrayList<Address> addresses;
    ShimmerRecyclerView shimmerList;
    /**
     * Written only by the adapter's selection callback and reset to null after each edit result.
     */
    private Address selectedAddress;
    /**
     * Name of an AddressScope constant read in init, compared by name, and defaulting to NONE; it
     * decides both the request payload and which screens the buttons open.
     */
    String settingValue;
    private LinearLayout focusLayout;
    /**
     * Taken from a result's extras so that onResume can show the send button again.
     */
    private Boolean showSendButton = false;

    /**
     * The payload depends on the scope: AREA or NOT_AREA sends UserInfo as JSON, LOCATION or
     * NOT_LOCATION sends AddressRequest2 as JSON, and any other scope sends an empty payload with
     * an empty userToken. An exception in this block leaves those defaults, and cipherKeys stays
     * null if the constructor threw.
     */
    final void fetchAddresses(Context context) {
        // Prepare encrypted request
        CipherKeys cipherKeys = null;
        String payload = "";
        String userToken = "";
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            // settingValue must be non-null here; init assigns it before onCreate calls this
            // method.
            if (settingValue.equals(AppUtils.AddressScope.AREA.name()) || settingValue.equals(AppUtils.AddressScope.NOT_AREA.name())) {
                userToken = cipherKeys.deriveKey("");
                UserInfo userInfo = new UserInfo(prefs);
                payload = AppUtils.gsonDateTime().toJson(userInfo);
            } else if (settingValue.equals(AppUtils.AddressScope.LOCATION.name()) || settingValue.equals(AppUtils.AddressScope.NOT_LOCATION.name())) {
                userToken = cipherKeys.deriveKey("");
                AddressRequest2 addressPayloadRequest = new AddressRequest2(prefs);
                payload = AppUtils.gsonDateTime().toJson(addressPayloadRequest);
            } else {
                payload = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A fresh token keys the payload encryption and is handed to the callback so the reply is
        // decrypted with the same key.
        String payloadToken = AppUtils.generateToken(context);
        Cipher cipher = new Cipher(cipherKeys);
        cipher.setKey(payloadToken);
        // Placeholders appear before the request is sent; the callback hides them on both success
        // and failure.
        shimmerList.showShimmerAdapter();
        // Flag 2 is Base64.NO_WRAP, so the encoded strings contain no line breaks.
        String encryptedPayload = Base64.encodeToString(cipher.encrypt(payload), 2);
        cipher.setKey("");
        // The token itself is encrypted under a different key from the payload, and the two
        // ciphertexts are sent in order: payload first, then token.
        String encryptedPayloadToken = Base64.encodeToString(cipher.encrypt(payloadToken), 2);
        ArrayList<String> parts = new ArrayList<>();
        parts.add(encryptedPayload);
        parts.add(encryptedPayloadToken);
        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(parts);
        AppUtils.gsonDateTime().toJson(encryptedRequest);
        GeocodingClient client = new GeocodingClient(AppUtils.getApiUrl());
        // enqueue runs the call asynchronously; userToken goes as the first argument, and the
        // cipher and payload token travel with the callback.
        client.getService().postToUrl(userToken, encryptedRequest).enqueue(new AddressSendCallback(this, cipher, payloadToken, context));
    }

    /**
     * Must run after setContentView and before fetchAddresses, because it assigns shimmerList,
     * sendButton, addresses and settingValue, which those steps use.
     */
    private void init() {

        myAddressTitle = AppUtils.getSettingValue(AppUtils.TextKey.MY_ADDRESS.getString(), this);
        settingValue = prefs.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.AddressScope.NONE.name());

        addresses = new ArrayList<>();
        progressFrame.setVisibility(View.GONE);
        focusLayout = findViewById(R.id.saa_lv_nested_for_focus);
        description = findViewById(R.id.saa_tv_description);
        shimmerList = findViewById(R.id.saa_shimmer);

        sendButton = findViewById(R.id.saa_tv_send_my_address);
        // Stays hidden until a reply with a true status arrives or onResume finds showSendButton
        // set.
        sendButton.setVisibility(View.GONE);
        Drawable background = getResources().getDrawable(R.drawable.bg_send_my_address);
        // SRC_ATOP tints only the pixels the drawable already covers, so its shape is kept while
        // the colour becomes the tertiary colour.
        background.setColorFilter(colorTertiary, PorterDuff.Mode.SRC_ATOP);
        sendButton.setBackground(background);
        sendButton.setTextColor(colorAccent);

        // prefs is reassigned after settingValue was read from it above; fetchAddresses builds its
        // payload from this reassigned value.
        prefs = AppUtils.settingsOrDefault(this, prefs);

        // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
        // single-argument form. A non-blank title from settings is used in place of the built-in
        // description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (AppUtils.isNotBlank(myAddressTitle)) {
                description.setText(Html.fromHtml(myAddressTitle, Html.FROM_HTML_MODE_COMPACT));
            } else {
                description.setText(Html.fromHtml(getString(R.string.description_of_select_address), Html.FROM_HTML_MODE_COMPACT));
            }
        } else {
            if (AppUtils.isNotBlank(myAddressTitle)) {
                description.setText(Html.fromHtml(myAddressTitle));
            } else {
                description.setText(Html.fromHtml(getString(R.string.description_of_select_address)));
            }
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For AREA and LOCATION the button opens LocationOrientedAddressActivity with the
                // same false extra; for NOT_AREA, NOT_LOCATION and NONE a tap does nothing.
                if (settingValue.equals(AppUtils.AddressScope.AREA.name())) {
                    Intent intent = new Intent(SelectAddressActivity.this, LocationOrientedAddressActivity.class);
                    intent.putExtra("", false);
                    startActivityForResult(intent, 1004);
                } else if (settingValue.equals(AppUtils.AddressScope.LOCATION.name())) {
                    Intent intent = new Intent(SelectAddressActivity.this, LocationOrientedAddressActivity.class);
                    intent.putExtra("", false);
                    startActivityForResult(intent, 1004);
                }
            }
        });


        // No item animator, no nested scrolling and no focus on the list itself; focus is given to
        // focusLayout at the end of init.
        shimmerList.setItemAnimator(null);
        shimmerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        shimmerList.setNestedScrollingEnabled(false);
        shimmerList.setFocusable(false);
        shimmerList.setAdapter(new AddressAdapter(this, null, addresses, new AddressAdapter.AddressActionListener() {
            @Override
            public void onItemAction(Address address, int pos) {
                // The address and its position go out with a true extra. The position returned in
                // the result is later used as an index into addresses, and the LOCATION branch
                // also sends the coordinates, with blank ones replaced by "".
                if (settingValue.equals(AppUtils.AddressScope.AREA.name())) {
                    Intent intent = new Intent(SelectAddressActivity.this, LocationOrientedAddressActivity.class);
                    intent.putExtra("", (Serializable) address);
                    intent.putExtra("", true);
                    intent.putExtra("", pos);
                    startActivityForResult(intent, 1004);
                } else if (settingValue.equals(AppUtils.AddressScope.LOCATION.name())) {
                    Intent intent = new Intent(SelectAddressActivity.this, LocationOrientedAddressActivity.class);
                    intent.putExtra("", (Serializable) address);
                    intent.putExtra("", true);
                    intent.putExtra("", pos);
                    intent.putExtra("", AppUtils.isNotBlank(address.getLatitude()) ? address.getLatitude() : "");
                    intent.putExtra("", AppUtils.isNotBlank(address.getLongitude()) ? address.getLongitude() : "");
                    startActivityForResult(intent, 1004);
                }
            }

            @Override
            public void onSelectionChanged(Address address) {
                selectedAddress = address;
            }

            @Override
            public void onComeAction(Address address) {
                // Both coordinates must be non-null and non-empty, otherwise a toast is shown. The
                // screen is started without a result, so the list is not changed by it.
                if (address.getLatitude() != null && !address.getLatitude().equals("") && address.getLongitude() != null && !address.getLongitude().equals("")) {
                    Intent intent = new Intent(SelectAddressActivity.this, LocationOrientedAddressActivity.class);
                    intent.putExtra("", (Serializable) address);
                    intent.putExtra("", address.getLatitude());
                    intent.putExtra("", address.getLongitude());
                    startActivity(intent);
                } else
                    Toast.makeText(SelectAddressActivity.this, getString(R.string.have_not_location), Toast.LENGTH_SHORT).show();
            }
        }));

        shimmerList.setDemoLayoutReference(R.layout.layout_shimmer_select_address);

        focusLayout.requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1004 with RESULT_OK is handled; a cancelled edit, or a result with no
        // extras, leaves the list as it was.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            Bundle bundle;
            if (data != null) {
                bundle = data.getExtras();
            } else {
                bundle = null;
            }
            if (bundle != null) {

                Address address = (Address) bundle.getSerializable("");
                // Position and action both default to 0 when the extras are missing.
                int addressPosition = bundle.getInt("", 0);
                int addressAction = bundle.getInt("", 0);
                showSendButton = bundle.getBoolean("", false);

                // Delete needs a position from 0 to size-1. Edit replaces the item at the same
                // index. Any other action inserts at a position from 0 to size, so with three
                // items a position of 3 appends. An index out of range throws
                // IndexOutOfBoundsException, and the insert case passes index 0 to replaceItemAt.
                if (addressAction == AppUtils.EditAction.Delete.getInt()) {
                    addresses.remove(addressPosition);
                    ((AddressAdapter) shimmerList.getActualAdapter()).updateItem(addressPosition, addresses);

                } else if (addressAction == AppUtils.EditAction.Edit.getInt()) {
                    addresses.remove(addressPosition);
                    addresses.add(addressPosition, address);
                    ((AddressAdapter) shimmerList.getActualAdapter()).replaceItemAt(addressPosition, address, addresses);

                } else {
                    addresses.add(addressPosition, address);
                    ((AddressAdapter) shimmerList.getActualAdapter()).replaceItemAt(0, address, addresses);
                }
                // The selection is reset in both the activity and the adapter after any change to
                // the list.
                selectedAddress = null;
                ((AddressAdapter) shimmerList.getActualAdapter()).setSelectedPosition(-1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: init needs the inflated layout, and fetchAddresses needs the fields that
        // init assigns.
        setContentView(R.layout.activity_select_address);
        setupHomeToolbar(getString(R.string.my_address), false);
        init();
        fetchAddresses(this);

    }

    @Override
    public void onResume() {
        super.onResume();

        // On return from the edit screen, onActivityResult runs before onResume, so the flag and
        // the list are already updated. The label then follows the list size: 0 items gives "send
        // my address", and any other size gives "choose another address".
        if (showSendButton) {
            sendButton.setVisibility(View.VISIBLE);
            if (addresses.size() == 0) {
                sendButton.setText(R.string.send_my_address);
            } else {
                sendButton.setVisibility(View.VISIBLE);
                sendButton.setText(R.string.choose_another_address);
            }
        }

    }

}
