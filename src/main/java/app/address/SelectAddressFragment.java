/*
 * Runs the address-selection step of the shopping-cart checkout: it requests the user's saved
 * addresses and service choices, lists them for selection, and sends the chosen one on to the next
 * checkout step. initViews binds views from this fragment's layout and from the host
 * ShoppingCartActivity, then calls loadAddresses, whose SelectAddressCallback fills addressList
 * and the adapter. Selecting a row updates the activity's delivery address, fee and totals and
 * stores selectedAddress. The next-step click copies that selection into the shared OrderInfo and
 * either opens a table, reservation, form or payment fragment or submits the order. Adding,
 * editing and deleting addresses go through LocationOrientedAddressActivity with request code 1004
 * and come back in onActivityResult.
 */
package app.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.AddressAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import app.geocoding.GeocodingService;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.activity.LocationOrientedAddressActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.model.Address;
import com.evlerix.imi24.app.model.AddressRequest2;
import com.evlerix.imi24.app.model.CartChoice;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.model.PriceDetail;
import com.evlerix.imi24.app.model.UserInfo;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.imi24.app.utils.UiHelper;
import com.evlerix.indiv.zarin.catering.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Acts as the adapter's action listener, so row taps, map taps and selection changes in the list
 * come back to the methods below.
 */
public class SelectAddressFragment extends BaseCartFragment implements AddressAdapter.AddressActionListener {

    private View.OnClickListener nextClickListener;
    /**
     * Backing list for the adapter and the callback: saved addresses first, then the synthetic
     * rows from buildCartItems.
     */
    public ArrayList<Address> addressList;

    /**
     * Null until a row is selected; cleared after every add, edit or delete result, so the user
     * must pick again before the next step.
     */
    public Address selectedAddress;
    /**
     * Cart choices from the last reply; its size equals the number of synthetic rows only when
     * every choice has a supported type.
     */
    public ArrayList<CartChoice> initialItems;
    /**
     * Order state handed in through setCart and passed on to whichever fragment follows this one.
     */
    private OrderInfo checkoutState;

    private LinearLayoutManager layoutManager;
    private ShoppingCartActivity cartActivity;
    private CartDatabase navigator;

    /**
     * Package-visible so SelectAddressCallback can hide its placeholders and reach the adapter.
     */
    ShimmerRecyclerView shimmerRecycler;

    private AddressAdapter adapter;

    private LinearLayout nestedFocusLayout;
    private Boolean isAreaEnabled, isDirectCheckout;
    ;
    /**
     * Free-delivery threshold read in onCreate; 0 turns both the banner and the free-delivery rule
     * in onSelectionChanged off.
     */
    public double deliveryPrice;
    public ProgressBar progressBar;
    public FrameLayout progressFrame;
    private TextView descriptionView, nextStepView, freeDeliveryView, continueShoppingView;
    /**
     * Hidden in initViews and shown once a reply arrives; its text tells whether any saved address
     * exists yet.
     */
    TextView sendAddressButton;
    /**
     * Name of an AddressScope value from settings; it picks the request payload and whether the
     * address editor can be opened.
     */
    String addressType, addressHtml;

    public LinearLayout nextStepWaiterLayout, noSlidingPanelLayout;

    /**
     * Builds an encrypted request for the address list and enqueues it, with SelectAddressCallback
     * receiving the result. The payload and the first argument of postToUrl depend on addressType;
     * a scope outside the four checked leaves both at their initial values. Exceptions while
     * building them are only printed, and the request is still sent.
     */
    final void loadAddresses(Context context) {

        CipherKeys keys = null;
        String content = "";
        String publicKey = "";

        try {

            // The results of these three calls are discarded; only the keys object is kept and
            // later given to the Cipher.
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");

            // AREA and NOT_AREA send a UserInfo built from preferences; LOCATION and NOT_LOCATION
            // send an AddressRequest2.
            if (addressType.equals(AppUtils.AddressScope.AREA.name()) || addressType.equals(AppUtils.AddressScope.NOT_AREA.name())) {

                publicKey = keys.deriveKey("");
                content = AppUtils.gsonDateTime().toJson(new UserInfo(preferences));

            } else if (addressType.equals(AppUtils.AddressScope.LOCATION.name()) || addressType.equals(AppUtils.AddressScope.NOT_LOCATION.name())) {

                publicKey = keys.deriveKey("");
                AddressRequest2 payload = new AddressRequest2(preferences);
                content = AppUtils.gsonDateTime().toJson(payload);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (addressList != null) {
            addressList = new ArrayList<>();
        }

        // Placeholder rows show while the list is empty and stay until the callback hides them.
        if (addressList.size() == 0) {
            shimmerRecycler.showShimmerAdapter();
        }

        // A fresh token per request, passed to the callback because the reply is decrypted with
        // it.
        final String clientToken = AppUtils.generateToken(context);

        // the content is encrypted with the client token, the token itself with an empty key
        Cipher chaCha = new Cipher(keys);
        chaCha.setKey(clientToken);

        // NO_WRAP keeps each Base64 value on a single line with no newline characters inside it.
        String encryptedContent = android.util.Base64.encodeToString(chaCha.encrypt(content), android.util.Base64.NO_WRAP);

        chaCha.setKey("");
        String encryptedToken = android.util.Base64.encodeToString(chaCha.encrypt(clientToken), android.util.Base64.NO_WRAP);

        // The content goes in first and the token second.
        ArrayList<String> values = new ArrayList<>();
        values.add(encryptedContent);
        values.add(encryptedToken);

        EncryptedRequest body = new EncryptedRequest(context);
        body.setEncryptedParts(values);

        AppUtils.gsonDateTime().toJson(body);

        GeocodingClient client = new GeocodingClient(AppUtils.getApiUrl());
        GeocodingService service = client.getService();

        // The same Cipher instance goes to the callback, which re-keys it with clientToken before
        // decrypting.
        service.postToUrl(publicKey, body).enqueue(new SelectAddressCallback(this, chaCha, clientToken, context));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a ShoppingCartActivity host is kept; onViewCreated falls back to casting
        // getActivity() when this stays null.
        if (context instanceof ShoppingCartActivity) {
            cartActivity = (ShoppingCartActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built around this list; setItems in the callback later hands it the list
        // that was filled.
        addressList = new ArrayList<>();
        initialItems = new ArrayList<>();
        adapter = new AddressAdapter(getContext(), checkoutState, addressList, this);
        // Area and direct checkout default to true and the delivery threshold to "0"; a stored
        // value that is not a number makes parseDouble throw here.
        isAreaEnabled = AppUtils.toBoolean(preferences.getSetting(SettingsStore.SettingKey.SETTING, "", "true"));
        isDirectCheckout = AppUtils.toBoolean(preferences.getSetting(SettingsStore.SettingKey.SETTING, "", "true"));
        deliveryPrice = Double.parseDouble(preferences.getSetting(SettingsStore.SettingKey.SETTING, "", "0"));
        addressType = preferences.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.AddressScope.NONE.name());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // The listener is built here and attached in initViews to both the next-step view and the
        // continue-shopping view.
        nextClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (selectedAddress == null) {

                    AppUtils.showViewSnackbar(view, getString(R.string.plz_select_your_address), -1);

                } else if (getFragmentManager() != null) {

                    checkoutState.setAddressId(selectedAddress.getId());
                    checkoutState.setServiceType(selectedAddress.getType());

                    // AREA takes the fee from the branch when it has one, LOCATION from the
                    // address itself; other scopes keep the fee already in checkoutState.
                    if (addressType.equals(AppUtils.AddressScope.AREA.name()) && selectedAddress.getBranch() != null &&
                            selectedAddress.getBranch().getDeliveryPrice() != null) {
                        checkoutState.setDeliveryFee(selectedAddress.getBranch().getDeliveryPrice());
                    } else if (addressType.equals(AppUtils.AddressScope.LOCATION.name())) {
                        checkoutState.setDeliveryFee(selectedAddress.getDeliveryFee());
                    }

                    // The minimum-order setting is read as a price or as a whole number depending
                    // on a flag; a value that does not parse leaves 0, which turns the check off.
                    String grossAmountResult = preferences.getSetting(SettingsStore.SettingKey.SETTING, "", "");
                    boolean grossAmountIsPrice = AppUtils.toBoolean(preferences.getSetting(SettingsStore.SettingKey.SETTING, "", ""));

                    double grossPrice = 0;
                    int grossAmount = 0;

                    boolean checkMinOutGroup = false;

                    // Example: the flag is true, the setting is "50000" and grandTotal is 42000;
                    // 50000 > 42000 sets checkMinOutGroup and the snackbar shows instead of moving
                    // on.
                    if (grossAmountIsPrice) {

                        try {
                            grossPrice = Double.parseDouble(grossAmountResult);
                        } catch (Exception ex) {
                        }

                        if (grossPrice != 0 && grossPrice > cartActivity.grandTotal) {
                            checkMinOutGroup = true;
                        }

                    } else {

                        try {
                            grossAmount = Integer.parseInt(grossAmountResult);
                        } catch (Exception ex) {
                        }

                        if (grossAmount != 0 && grossAmount > cartActivity.grandTotal) {
                            checkMinOutGroup = true;
                        }
                    }

                    // COME rows skip the minimum-order rule; after that, service type picks the
                    // next step in this order: sitting here, reservation, VIP coupon form, direct
                    // submit, then payment type.
                    if (checkMinOutGroup && !(selectedAddress.getType().equals(AppUtils.ServiceType.COME.name()))) {

                        String priceText = grossAmountIsPrice ? AppUtils.formatPriceString(String.valueOf(grossPrice), cartActivity) :
                                AppUtils.formatPriceString(String.valueOf(grossAmount), cartActivity);
                        AppUtils.showSnackbar(cartActivity, String.format(getString(R.string.min_buy_in_basket), priceText), -1);

                    } else if (selectedAddress.getType().equals(AppUtils.ServiceType.SITTING_HERE.name())) {

                        // Each next fragment gets the same database, activity, preferences and
                        // order that this fragment received.
                        BaseCartFragment fragment = new TableSelectFragment();
                        fragment.setDatabase(navigator);
                        fragment.setCartActivity(cartActivity);
                        fragment.setPreferences(preferences);
                        fragment.setCart(checkoutState);

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.asc_fragment_container, fragment);
                        // Adding to the back stack lets Back return to this address list.
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } else if (selectedAddress.getType().equals(AppUtils.ServiceType.RESERVE.name())) {

                        BaseCartFragment fragment = new TableReservationFragment();
                        fragment.setDatabase(navigator);
                        fragment.setCartActivity(cartActivity);
                        fragment.setPreferences(preferences);
                        fragment.setCart(checkoutState);

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.asc_fragment_container, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } else if (cartActivity.hasVipCoupon(selectedAddress.getType())) {

                        BaseCartFragment fragment = new FormFragment();
                        fragment.setDatabase(navigator);
                        fragment.setCartActivity(cartActivity);
                        fragment.setPreferences(preferences);
                        fragment.setCart(checkoutState);

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.asc_fragment_container, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();

                    } else if (isDirectCheckout) {
                        // Direct checkout submits the order from here without a payment-type step.
                        cartActivity.submitOrderWithProgress(view.getContext(), null, null);
                    } else {

                        BaseCartFragment fragment = new PaymentTypeFragment();
                        fragment.setDatabase(navigator);
                        fragment.setCartActivity(cartActivity);
                        fragment.setPreferences(preferences);
                        fragment.setCart(checkoutState);

                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.replace(R.id.asc_fragment_container, fragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                    }

                } else {

                    // The activity is finished first and the toast uses getContext(); a detached
                    // fragment may have no context by then.
                    cartActivity.finish();
                    Toast.makeText(getContext(), getString(R.string.problem_in_load), Toast.LENGTH_SHORT).show();

                }
            }
        };
        return inflater.inflate(R.layout.fragment_select_address, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // initViews runs first because it binds nextStepView.
        nextStepView.setText(UiHelper.getNextStepText(this, getContext()));
        if (cartActivity == null) {
            cartActivity = (ShoppingCartActivity) getActivity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both texts show the button; only the wording changes.
        if (AppUtils.isNotEmpty(addressList)) {
            sendAddressButton.setVisibility(View.VISIBLE);

            // Example: 2 saved addresses plus 1 choice row against 1 initial choice gives 3 - 1 =
            // 2, so "choose another"; 1 row against 1 choice gives 0, so "send my address".
            if (addressList.size() - initialItems.size() == 0) {
                sendAddressButton.setText(R.string.send_my_address);
            } else {
                sendAddressButton.setVisibility(View.VISIBLE);
                sendAddressButton.setText(R.string.choose_another_address);
            }
        }
    }

    private void initViews(View view) {

        // Entering this step unlocks the cart; selecting an address locks it again in
        // onSelectionChanged.
        cartActivity.cartLocked = false;

        addressHtml = AppUtils.getSettingValue(AppUtils.TextKey.ADDRESS.getString(), view.getContext());

        // Replaces preferences with the helper's result, which falls back to defaults when none
        // were set.
        preferences = AppUtils.settingsOrDefault(getContext(), preferences);

        descriptionView = view.findViewById(R.id.saa_tv_description);
        // These views belong to the host activity's layout, not this fragment's, so cartActivity
        // must already be set here.
        nextStepView = cartActivity.findViewById(R.id.asc_go_next_step);
        nestedFocusLayout = view.findViewById(R.id.saa_lv_nested_for_focus);
        progressBar = view.findViewById(R.id.progress);
        progressFrame = view.findViewById(R.id.frame_progress);
        sendAddressButton = view.findViewById(R.id.saa_tv_send_my_address);
        freeDeliveryView = view.findViewById(R.id.saa_tv_free_delivery);
        nextStepWaiterLayout = cartActivity.findViewById(R.id.asc_go_next_step_waiter);
        continueShoppingView = cartActivity.findViewById(R.id.asc_ll_click_continue_shopping);
        noSlidingPanelLayout = cartActivity.findViewById(R.id.asc_ll_view_with_out_sliding_panel);
        sendAddressButton.setVisibility(View.GONE);

        // One of the two next-step layouts is shown and the other hidden, and the sliding panel is
        // hidden outside this mode.
        if (cartActivity.zoodpazMode) {
            nextStepWaiterLayout.setVisibility(View.VISIBLE);
            noSlidingPanelLayout.setVisibility(View.GONE);
        } else {
            cartActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            nextStepWaiterLayout.setVisibility(View.GONE);
            noSlidingPanelLayout.setVisibility(View.VISIBLE);
        }

        freeDeliveryView.setVisibility(View.GONE);

        Drawable drawable = getResources().getDrawable(R.drawable.bg_send_my_address);
        // Tints the shared button drawable with the theme's primary colour; SRC_ATOP keeps the
        // drawable's shape.
        drawable.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
        sendAddressButton.setBackground(drawable);
        sendAddressButton.setTextColor(colorSecondary);

        // The banner appears only for a nonzero threshold, with the price formatted and the
        // currency unit added.
        if (deliveryPrice != 0.0) {
            freeDeliveryView.setText(String.format(getString(R.string.delivery_price_is_free_delivery),
                    AppUtils.formatPriceString(String.valueOf(deliveryPrice), view.getContext()), AppUtils.getCurrencyUnit(preferences)));
            freeDeliveryView.setVisibility(View.VISIBLE);
        } else {
            freeDeliveryView.setVisibility(View.GONE);
        }

        AppUtils.hideView(progressFrame);

        // API 24 and above take the flag overload of Html.fromHtml; older versions only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // An address text from settings wins over the built-in description string.
            if (AppUtils.isNotBlank(addressHtml)) {
                descriptionView.setText(Html.fromHtml(addressHtml, Html.FROM_HTML_MODE_COMPACT));
            } else {
                descriptionView.setText(Html.fromHtml(getString(R.string.description_of_select_address),
                        Html.FROM_HTML_MODE_COMPACT));
            }

        } else {

            if (AppUtils.isNotBlank(addressHtml)) {
                descriptionView.setText(Html.fromHtml(addressHtml));
            } else {
                descriptionView.setText(Html.fromHtml(getString(R.string.description_of_select_address)));
            }
        }

        sendAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the editor for a new address with request code 1004; scopes other than
                // AREA and LOCATION do nothing on click.
                if (addressType.equals(AppUtils.AddressScope.AREA.name())) {

                    Intent intent = new Intent(getContext(), LocationOrientedAddressActivity.class);
                    intent.putExtra("", false);
                    startActivityForResult(intent, 1004);
                } else if (addressType.equals(AppUtils.AddressScope.LOCATION.name())) {

                    Intent intent = new Intent(getContext(), LocationOrientedAddressActivity.class);
                    intent.putExtra("", false);
                    startActivityForResult(intent, 1004);
                }
            }
        });

        nextStepView.setText(getString(R.string.next_step));
        nextStepView.setOnClickListener(nextClickListener);
        continueShoppingView.setOnClickListener(nextClickListener);

        shimmerRecycler = view.findViewById(R.id.saa_shimmer);
        // No item animator, so the list is redrawn without animation when its items are replaced.
        shimmerRecycler.setItemAnimator(null);
        shimmerRecycler.setLayoutManager(layoutManager);
        shimmerRecycler.setNestedScrollingEnabled(false);
        shimmerRecycler.setFocusable(false);
        shimmerRecycler.setAdapter(adapter);
        // Layout used for the shimmer placeholder rows while loading.
        shimmerRecycler.setDemoLayoutReference(R.layout.layout_shimmer_select_address);

        nestedFocusLayout.requestFocus();
        // A new list each time the view is built, since the reply appends to addressList and would
        // otherwise duplicate rows.
        addressList = new ArrayList<>();

        loadAddresses(getContext());
    }

    /**
     * Clears the payment type, discount and coupon when the newly picked address differs from the
     * one in checkoutState or none is stored yet. Example: stored id 5 and picked 7 clears them;
     * picking 5 again keeps them.
     */
    private void resetCheckout(int addressId) {

        if (addressId != checkoutState.getAddressId() || checkoutState.getAddressId() == 0) {
            checkoutState.setPaymentType(null);
            checkoutState.setDiscountId(0);
            checkoutState.setCoupon(null);
        }
    }

    @Override
    public void onComeAction(Address address) {

        // Both coordinates must be present and non-empty; otherwise only a toast is shown.
        if (address.getLatitude() == null || address.getLatitude().equals("")
                || address.getLongitude() == null || address.getLongitude().equals("")) {

            Toast.makeText(getContext(), getString(R.string.have_not_location), Toast.LENGTH_SHORT).show();

            return;
        }

        Intent locationIntent = new Intent(getContext(), LocationOrientedAddressActivity.class);
        locationIntent.putExtra("", (Serializable) address);
        locationIntent.putExtra("", address.getLatitude());
        locationIntent.putExtra("", address.getLongitude());
        // Started without a result, so nothing in this list changes when it returns.
        startActivity(locationIntent);
    }

    @Override
    public void onItemAction(Address address, int position) {

        // Opens the editor for an existing row and passes its position, so onActivityResult can
        // replace or remove that same index.
        if (addressType.equals(AppUtils.AddressScope.AREA.name())) {

            Intent intent = new Intent(getContext(), LocationOrientedAddressActivity.class);
            intent.putExtra("", (Serializable) address);
            intent.putExtra("", true);
            intent.putExtra("", position);
            startActivityForResult(intent, 1004);

        } else if (addressType.equals(AppUtils.AddressScope.LOCATION.name())) {

            Intent intent = new Intent(getContext(), LocationOrientedAddressActivity.class);
            intent.putExtra("", (Serializable) address);
            intent.putExtra("", true);
            // Blank coordinates are sent as empty strings rather than null.
            intent.putExtra("", AppUtils.isNotBlank(address.getLatitude()) ? address.getLatitude() : "");
            intent.putExtra("", AppUtils.isNotBlank(address.getLongitude()) ? address.getLongitude() : "");
            intent.putExtra("", position);
            startActivityForResult(intent, 1004);
        }
    }

    @Override
    public void onSelectionChanged(Address address) {

        // Picking an address locks the cart until this step is entered again.
        cartActivity.cartLocked = true;

        if (addressType.equals(AppUtils.AddressScope.LOCATION.name())) {

            cartActivity.deliveryAddress = address.getFullAddress();
        } else if (addressType.equals(AppUtils.AddressScope.AREA.name()) && address.getBranch() != null) {

            cartActivity.deliveryAddress = address.getBranch().getAddress();
        }

        // Free delivery applies only when grandTotal is strictly above a nonzero threshold.
        // Example: with a threshold of 100000, a total of 120000 gives a fee of 0, while 80000
        // takes the branch price for AREA or the address fee for LOCATION.
        if (deliveryPrice != 0 && cartActivity.grandTotal > deliveryPrice) {

            cartActivity.deliveryFee = 0;
        } else if (addressType.equals(AppUtils.AddressScope.AREA.name()) && address.getBranch() != null &&
                address.getBranch().getDeliveryPrice() != null) {
            cartActivity.deliveryFee = address.getBranch().getDeliveryPrice();
        } else if (addressType.equals(AppUtils.AddressScope.LOCATION.name())) {
            cartActivity.deliveryFee = address.getDeliveryFee();
        }
        // Totals are refreshed after the fee is set so they include it.
        cartActivity.refreshTotals();

        selectedAddress = address;
        nextStepView.setText(getString(R.string.next_step));
        // Runs after selectedAddress is set and compares against the address id still stored in
        // checkoutState, which the next-step click updates.
        resetCheckout(address.getId());
    }

    @Override
    public void setCartActivity(ShoppingCartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    @Override
    public void setCart(OrderInfo checkoutState) {
        this.checkoutState = checkoutState;
    }

    @Override
    public void setDatabase(CartDatabase navigator) {
        this.navigator = navigator;
    }

    @Override
    public void setPreferences(SettingsStore preferences) {
        this.preferences = preferences;
    }

    /**
     * Turns cart choices into synthetic Address rows for the list. Only COME, RESERVE and
     * SITTING_HERE types produce a row; others are skipped, and an empty input gives an empty
     * list. Each row carries the choice id as product id, a count of 1, and a price detail with
     * quantity 1, amount 0 and the choice's unit price.
     */
    public ArrayList<Address> buildCartItems(ArrayList<CartChoice> itemsList) {

        ArrayList<Address> addresses = new ArrayList<>();

        for (int m = 0; m < itemsList.size(); m++) {

            CartChoice cartChoice = itemsList.get(m);

            if (itemsList.get(m).getType().equals(AppUtils.ServiceType.COME.name())) {

                // COME rows also take their title and description from settings.
                String km = preferences.getSetting(SettingsStore.SettingKey.SETTING, "", "");
                String price = preferences.getSetting(SettingsStore.SettingKey.SETTING, "", "");

                Address address = new Address();
                address.setType(AppUtils.ServiceType.COME.name());
                address.setDescription(price);
                address.setTitle(km);

                address.setProductId(cartChoice.getId());
                PriceDetail priceDetail = new PriceDetail();
                priceDetail.setQuantity(1);
                priceDetail.setAmount(0);
                priceDetail.setUnitPrice(cartChoice.getPrice());
                address.setPriceDetail(priceDetail);
                address.setCount(1);
                addresses.add(address);
            } else if (itemsList.get(m).getType().equals(AppUtils.ServiceType.RESERVE.name())) {

                Address address = new Address();
                address.setType(AppUtils.ServiceType.RESERVE.name());
                address.setProductId(cartChoice.getId());

                PriceDetail priceDetail = new PriceDetail();
                priceDetail.setQuantity(1);
                priceDetail.setAmount(0);
                priceDetail.setUnitPrice(cartChoice.getPrice());

                address.setPriceDetail(priceDetail);
                address.setCount(1);

                addresses.add(address);
            } else if (itemsList.get(m).getType().equals(AppUtils.ServiceType.SITTING_HERE.name())) {

                Address address = new Address();
                address.setType(AppUtils.ServiceType.SITTING_HERE.name());
                address.setProductId(cartChoice.getId());

                PriceDetail priceDetail = new PriceDetail();
                priceDetail.setQuantity(1);
                priceDetail.setAmount(0);
                priceDetail.setUnitPrice(cartChoice.getPrice());

                address.setPriceDetail(priceDetail);
                address.setCount(1);

                addresses.add(address);
            }
        }

        return addresses;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results from the address editor with extras are handled; anything else
        // leaves the list unchanged.
        if (requestCode == 1004 && resultCode == Activity.RESULT_OK) {

            Bundle bundle = null;
            if (data != null) {
                bundle = data.getExtras();
            }

            if (bundle != null) {

                Address address = (Address) bundle.getSerializable("");
                // A missing position or action extra reads as 0.
                int position = bundle.getInt("", 0);
                int won = bundle.getInt("", 0);

                // Delete removes the row at position, Edit swaps in the returned address, and any
                // other action code counts as an add inserted at position.
                if (won == AppUtils.EditAction.Delete.getInt()) {

                    addressList.remove(position);
                    ((AddressAdapter) shimmerRecycler.getActualAdapter()).updateItem(position, addressList);
                } else if (won == AppUtils.EditAction.Edit.getInt()) {

                    addressList.remove(position);
                    addressList.add(position, address);
                    AddressAdapter addressAdapter = (AddressAdapter) shimmerRecycler.getActualAdapter();
                    addressAdapter.replaceItemAt(position, address, addressList);
                } else { // Add

                    addressList.add(position, address);
                    AddressAdapter addressAdapter = (AddressAdapter) shimmerRecycler.getActualAdapter();
                    addressAdapter.replaceItemAt(0, address, addressList);
                }

                // The list's indices may have shifted, so the selection is cleared both here and
                // in the adapter.
                selectedAddress = null;
                ((AddressAdapter) shimmerRecycler.getActualAdapter()).setSelectedPosition(-1);
            }
        }
    }
}
