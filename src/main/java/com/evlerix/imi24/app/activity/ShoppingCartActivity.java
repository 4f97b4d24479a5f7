/*
 * Runs the shopping cart screen: it reads branch and pricing settings, shows the price breakdown,
 * attaches one of three order fragments, and sends the order to the server. onCreate reads
 * settings and order-type flags, then calls init. init binds views, takes price extras from the
 * launching intent, loads cart items and plan ids from CartDatabase, and gives the chosen fragment
 * the shared OrderInfo cart. refreshTotals recomputes discount, commission and total into fields
 * and the cart. The two submit methods encrypt a request and pass the reply to OrderSubmitCallback
 * or DetailsOrderSubmitCallback. Those callbacks and the retry listeners read this activity's
 * public fields.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;

import com.evlerix.imi24.app.model.AddressType;
import com.evlerix.imi24.app.model.Branch;
import com.evlerix.imi24.app.model.DiscountInfo;
import com.evlerix.imi24.app.model.DiscountItem;
import com.evlerix.imi24.app.model.DiscountRequest;
import com.evlerix.imi24.app.model.CartRequest;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.model.OrderRequest;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore.SettingKey;
import com.evlerix.indiv.zarin.catering.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import crypto.Cipher;
import crypto.CipherKeys;
import app.address.OrderConfirmFragment;
import app.address.PaymentTypeFragment;
import app.address.UserInfoFragment;
import app.geocoding.GeocodingClient;

public class ShoppingCartActivity extends BaseActivity {

    /**
     * Static, so it outlives this instance. When true and the fragment back stack is empty, a back
     * press returns RESULT_OK and clears the flag.
     */
    public static Boolean shouldFinishOnBack = false;
    public static Product3 currentCart;
    public static double lastTotal = 0.0D;
    public ArrayList<Product3> cartItems;
    public ArrayList<AddressType> vipCoupons;
    /**
     * Plan ids read from CartDatabase. Only the first is sent, as the cart's plan id in
     * submitOrderWithProgress.
     */
    public ArrayList<Integer> orderNumbers;
    public SlidingUpPanelLayout slidingPanel;
    /**
     * The order being built. init creates it and passes it to the fragment, and the price code and
     * both submit methods fill it.
     */
    public OrderInfo cart;
    /**
     * These Boolean wrappers are unboxed in conditions. instantOrderAllowed and
     * scheduledOrderAllowed are set in onCreate before init reads them, and vipEnabled must be set
     * before refreshTotals runs, or unboxing null throws.
     */
    public Boolean vipEnabled, creditCheckEnabled;
    /**
     * Read from setting "qp15". init shows the value-added row only when AppUtils.toBoolean of
     * this is true and the tax is nonzero.
     */
    public int valueAddedType;
    /**
     * Read from setting "qp16". A nonzero value makes refreshTotals add
     * AppUtils.percentOf(commissionType, itemsTotal) to the commission.
     */
    public int commissionType;
    public Boolean instantOrderAllowed, scheduledOrderAllowed, orderWithCredit;
    /**
     * Set in onCreate: 1 if instant or scheduled orders are allowed, else 2 if ordering with
     * credit, else 0. It stays -1 only before onCreate runs.
     */
    public int orderType = -1;
    /**
     * grandTotal is always itemsTotal + deliveryFee + commissionAmount + valueAddedTax, whether
     * set by init from intent extras or by refreshTotals.
     */
    public double cartSubtotal = 0;
    public double unusedAmount = 0;
    public double baseAmount = 0;
    public double grandTotal = 0;
    public double discountAmount = 0;
    public double vipAmount = 0;
    public double deliveryFee = 0;
    public double extraAmount = 0;
    public double itemsTotal = 0;
    public double valueAddedTax = 0;
    public double commissionAmount = 0;
    public int pendingCount = 0;
    public int extraCount = 0;
    public int selectedIndex = 0;
    public DiscountInfo discountInfo;
    public Boolean showPriceDetails;
    public View valueAddedLayout, deliveryManPriceLayout, vipLayout, commissionLayout;
    /**
     * init sets this from snapMode. A value equal to neither SnapMode name leaves the default of
     * true.
     */
    public boolean zoodpazMode = true;
    public boolean cartLocked = false;
    String discountType, snapMode, saveOrderText;
    OrderConfirmFragment defaultCartFragment;
    PaymentTypeFragment directOrderFragment;
    UserInfoFragment waiterCartFragment;
    /**
     * From intent extra "do0". A nonzero id selects PaymentTypeFragment, and it makes
     * submitOrderWithProgress hand off to submitOrder.
     */
    int branchOrderId = 0;
    /**
     * A flat amount from setting "qp17", added to the percentage commission in refreshTotals.
     */
    double commissionRate = 0.0;
    private TextView continueShoppingText;
    private TextView deliveryManPriceText, valueAddedText, sumAllText, sumDiscountText, goNextStepButton;
    private TextView sumVipText, newOrderButton, commissionText, allPriceText, allPriceUnitText;
    private AppCompatImageView slidingArrowImage;
    private LinearLayout panelFreeLayout, priceDetailsLayout, creditLayout, waiterNextStepLayout;
    private TextView creditPriceText;
    private Boolean autoSelectEnabled;
    /**
     * Read from USER "q22", which DetailsOrderSubmitCallback overwrites with the credit the server
     * returns after a successful order.
     */
    double userCredit = 0;
    boolean creditVisible;


    /**
     * Called once, at the end of onCreate, after the order flags it reads have been set.
     */
    private void init() {
        saveOrderText = AppUtils
                .getSettingValue(AppUtils.TextKey.SAVE_ORDER.getString(), this);

        // Default SNAP, so with no stored setting the sliding panel is hidden and the panel-free
        // layout is shown.
        snapMode = prefs.getSetting(SettingKey.SETTING, "qi03", AppUtils.SnapMode.SNAP.name());
        if (snapMode.equals(AppUtils.SnapMode.ZOODPAZ.name())) {
            zoodpazMode = true;
        } else if (snapMode.equals(AppUtils.SnapMode.SNAP.name())) {
            zoodpazMode = false;
        }
        // Compared below with AddressScope.NONE. A match hides the delivery-fee row after the
        // extras block has set it.
        discountType = prefs.getSetting(SettingKey.SETTING, "qp25", "true");
        autoSelectEnabled = AppUtils.toBoolean(prefs.getSetting(SettingKey.SETTING, "q45", "true"));
        // Decides whether the intent's price extras fill the price rows.
        // DetailsOrderSubmitCallback also uses it to pick its first success route.
        showPriceDetails = AppUtils.toBoolean(prefs.getSetting(SettingKey.SETTING, "q52", "true"));

        cart = new OrderInfo();

        slidingArrowImage = findViewById(R.id.asc_img_slid_bottom);
        slidingPanel = findViewById(R.id.asc_sliding_layout);
        valueAddedText = findViewById(R.id.asc_value_added);
        commissionText = findViewById(R.id.asc_value_commission);
        commissionLayout = findViewById(R.id.asc_lv_commission);
        deliveryManPriceText = findViewById(R.id.asc_value_price_delivery_man);
        deliveryManPriceLayout = findViewById(R.id.asc_lv_value_price_delivery_man);
        vipLayout = findViewById(R.id.asc_lv_vip);
        valueAddedLayout = findViewById(R.id.asc_lv_value_added);
        sumAllText = findViewById(R.id.asc_sum_all);
        sumDiscountText = findViewById(R.id.asc_sum_discount);
        sumVipText = findViewById(R.id.asc_sum_vip);
        goNextStepButton = findViewById(R.id.asc_go_next_step);
        waiterNextStepLayout = findViewById(R.id.asc_go_next_step_waiter);
        slidingPanel.setCoveredFadeColor(getResources().getColor(R.color.transparent));
        newOrderButton = findViewById(R.id.caa_new_order);
        panelFreeLayout = findViewById(R.id.asc_ll_view_with_out_sliding_panel);
        allPriceText = findViewById(R.id.asc_txt_all_price);
        allPriceUnitText = findViewById(R.id.asc_txt_all_price_unit);
        continueShoppingText = findViewById(R.id.asc_ll_click_continue_shopping);
        priceDetailsLayout = findViewById(R.id.asc_ll_click_price_details);
        creditPriceText = findViewById(R.id.asc_value_price_credit);
        creditLayout = findViewById(R.id.asc_lv_value_price_credit);


        {//region add credit btn style
            Drawable drawableLocate = getResources().getDrawable(R.drawable.bg_add_credit);
            // SRC_ATOP tints the drawable with the theme's tertiary colour while keeping the
            // drawable's shape.
            drawableLocate.setColorFilter(colorTertiary, PorterDuff.Mode.SRC_ATOP);
            continueShoppingText.setBackground(drawableLocate);
        }//endregion add credit btn style

        AppUtils.hideView(progressFrame);

        valueAddedLayout.setVisibility(View.GONE);
        commissionLayout.setVisibility(View.GONE);

        // Price extras are read only when the intent carries a bundle. Without one every amount
        // stays 0 and the rows keep their current visibility.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            branchOrderId = extras.getInt("do0", 0);
            deliveryFee = extras.getDouble("q19", 0);
            itemsTotal = extras.getDouble("q20", 0);
            vipAmount = extras.getDouble("q21", 0);
            commissionAmount = extras.getDouble("pq12", 0);
            valueAddedTax = extras.getDouble("pq13", 0);

            if (showPriceDetails) {
                if (deliveryFee != 0) {
                    deliveryManPriceLayout.setVisibility(View.VISIBLE);
                    deliveryManPriceText.setText(String.format(AppUtils.currentLocale(this),
                            getString(R.string.monetaryUnit_), AppUtils.formatPriceString(String.valueOf(deliveryFee), this)
                            , AppUtils.getCurrencyUnit(prefs)));
                } else {
                    deliveryManPriceLayout.setVisibility(View.GONE);
                }

                // For example itemsTotal 100, deliveryFee 10, commissionAmount 5 and valueAddedTax
                // 9 give a grandTotal and payable amount of 124.
                grandTotal = (itemsTotal + deliveryFee + commissionAmount + valueAddedTax);
                cart.setPayableAmount(grandTotal);
                sumAllText.setText(String.format(AppUtils.currentLocale(this),
                        getString(R.string.monetaryUnit_), AppUtils.formatPriceString(String.valueOf(grandTotal), this)
                        , AppUtils.getCurrencyUnit(prefs)));
                allPriceText.setText(AppUtils.formatPriceString(String.valueOf(grandTotal), this));
                allPriceUnitText.setText(AppUtils.getCurrencyUnit(prefs));
                // Here the discount row shows the VIP amount from the extras. refreshTotals later
                // writes cartSubtotal - itemsTotal to the same row.
                sumDiscountText.setText(String.format(AppUtils.currentLocale(this),
                        getString(R.string.monetaryUnit_),
                        AppUtils.formatPriceString(String.valueOf(vipAmount), this),
                        AppUtils.getCurrencyUnit(prefs)));

                cart.setTotalPrice(itemsTotal);
                cart.setCommission(commissionAmount);
                cart.setDeliveryFee(deliveryFee);
                cart.setValueAdded(valueAddedTax);

                if (commissionAmount != 0) {
                    commissionLayout.setVisibility(View.VISIBLE);
                    commissionText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.monetaryUnit_),
                            AppUtils.formatPriceString(String.valueOf(commissionAmount), this), AppUtils.getCurrencyUnit(prefs)));
                } else {
                    commissionLayout.setVisibility(View.GONE);
                }

                if (AppUtils.toBoolean(valueAddedType) && valueAddedTax != 0) {
                    valueAddedLayout.setVisibility(View.VISIBLE);
                    valueAddedText.setText(String.format(AppUtils.currentLocale(this),
                            getString(R.string.monetaryUnit_), AppUtils.formatPriceString(String.valueOf(valueAddedTax), this)
                            , AppUtils.getCurrencyUnit(prefs)));
                } else {
                    valueAddedLayout.setVisibility(View.GONE);
                }
            }

        }

        // Waiters get the waiter step layout and a new-order button that resets the cart counts
        // and closes the screen.
        if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
            waiterNextStepLayout.setVisibility(View.VISIBLE);
            newOrderButton.setVisibility(View.VISIBLE);

            newOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.resetCartCounts(v.getContext());
                    finish();
                }
            });

        } else {
            newOrderButton.setVisibility(View.GONE);
        }

        if (discountType.equals(AppUtils.AddressScope.NONE.name())) {
            deliveryManPriceLayout.setVisibility(View.GONE);
        }

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // slideOffset runs from 0 (collapsed) to 1 (expanded), turning the arrow from 0 to
                // 180 degrees; halfway is 90.
                slidingArrowImage.setRotation(slideOffset * 180);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {
            }
        });

        if (zoodpazMode) {
            panelFreeLayout.setVisibility(View.GONE);
            waiterNextStepLayout.setVisibility(View.VISIBLE);
            goNextStepButton.setVisibility(View.VISIBLE);
        } else {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            slidingPanel.setPanelHeight(0);
            panelFreeLayout.setVisibility(View.VISIBLE);
            waiterNextStepLayout.setVisibility(View.GONE);
            goNextStepButton.setVisibility(View.GONE);
        }

        //  get cart items
        CartDatabase db = new CartDatabase(this);
        db.openReadable();
        // Integer.parseInt throws NumberFormatException if the stored branch id is not numeric.
        cartItems = db.getCartItems(null, Integer.parseInt(AppUtils.getBranchId(prefs)));
        // Plan ids are loaded only while orderNumbers is still null and instant or scheduled
        // orders are allowed. In every other case it is replaced by an empty list.
        if (orderNumbers == null && (instantOrderAllowed || scheduledOrderAllowed)) {
            orderNumbers = db.getPlanIds(Integer.parseInt(AppUtils.getBranchId(prefs)));
        } else {
            orderNumbers = new ArrayList<>();
        }

        db.close();

        FragmentTransaction cf = getSupportFragmentManager().beginTransaction();

        // Exactly one fragment is attached. Waiter role wins, then a nonzero branchOrderId, then
        // the default order-confirm fragment. Each one gets this activity, the database, the
        // settings and the same cart object.
        if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) { // waiter replaces default fragments
            waiterCartFragment = new UserInfoFragment();
            waiterCartFragment.setCartActivity(this);
            waiterCartFragment.setDatabase(db);
            waiterCartFragment.setPreferences(prefs);
            waiterCartFragment.setCart(cart);

            cf.replace(R.id.asc_fragment_container, waiterCartFragment);
        } else if (branchOrderId != 0) { //payment Type Fragment
            directOrderFragment = new PaymentTypeFragment();
            directOrderFragment.setCartActivity(this);
            directOrderFragment.setDatabase(db);
            directOrderFragment.setPreferences(prefs);
            directOrderFragment.setCart(cart);

            cf.replace(R.id.asc_fragment_container, directOrderFragment);
        } else {
            defaultCartFragment = new OrderConfirmFragment();
            defaultCartFragment.setCartActivity(this);
            defaultCartFragment.setDatabase(db);
            defaultCartFragment.setPreferences(prefs);
            defaultCartFragment.setCart(cart);

            cf.replace(R.id.asc_fragment_container, defaultCartFragment);
        }

        cf.commit();

        priceDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Amounts are read when the button is tapped, so later refreshTotals results
                // appear. The discount passed is cartSubtotal - itemsTotal + vipAmount: subtotal
                // 200, itemsTotal 170 and VIP 10 give 40.
                new AppUtils.PriceDetailDialog(ShoppingCartActivity.this,
                        cartSubtotal, valueAddedTax, commissionAmount, deliveryFee,
                        cartSubtotal - itemsTotal + vipAmount,
                        extraAmount,
                        grandTotal,
                        AppUtils.getCurrencyUnit(prefs)).dialog.show();
            }
        });


        // The credit row starts at 0. updateCreditRow later shows userCredit when the box is
        // checked.
        if (creditVisible) {
            creditLayout.setVisibility(View.VISIBLE);
            creditPriceText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.monetaryUnit_),
                    AppUtils.formatPriceString(String.valueOf(0), this),
                    AppUtils.getCurrencyUnit(prefs)));
        } else {
            creditLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the short request: branch order id, payment type and description. It is reached from
     * submitOrderWithProgress when branchOrderId is nonzero, and from the retry dialog.
     */
    public void submitOrder(final Context context) {
        prefs = AppUtils.settingsOrDefault(context, prefs);

        AppUtils.showLoading(context, progressFrame, progressBar);

        String apiKey = "";
        CipherKeys cipherKeys = null;
        // If CipherKeys throws, the trace is printed, apiKey keeps its initial value, and the
        // Cipher below is built with null keys.
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            apiKey = cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Cipher cipher = new Cipher(cipherKeys);
        // A new device key per call. The callback gets the same cipher and key to decrypt the
        // reply.
        final String deviceKey = AppUtils.generateToken(context);

        CartRequest request = new CartRequest(prefs);

        request.setBranchOrderId(branchOrderId);
        request.setPaymentType(cart.getPaymentType());
        request.setDescription(cart.getDescription());

        String json = AppUtils.gsonDateTime().toJson(request);

        cipher.setKey(deviceKey);
        // NO_WRAP keeps the Base64 text free of line breaks, so it travels as one JSON string.
        String requestJson = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);

        // The key is switched before encrypting the device key. The callback switches back to
        // deviceKey before decrypting.
        cipher.setKey("");

        String requestDeviceKey = Base64.encodeToString(cipher.encrypt(deviceKey), Base64.NO_WRAP);

        ArrayList<String> encrypted = new ArrayList<>();

        // Part order matters: the encrypted body comes first, the encrypted device key second.
        encrypted.add(requestJson);
        encrypted.add(requestDeviceKey);

        EncryptedRequest newRequest = new EncryptedRequest(context);
        newRequest.setEncryptedParts(encrypted);

        AppUtils.gsonDateTime().toJson(newRequest);

        // enqueue runs the call asynchronously, and Retrofit on Android delivers the callback on
        // the main thread.
        new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(apiKey, newRequest)
                .enqueue(new OrderSubmitCallback(this, context, cipher, deviceKey));
    }


    /**
     * Recomputes the price breakdown from baseAmount, the cart's coupon, valueAddedTax, commission
     * settings and deliveryFee. It writes grandTotal into the cart's payable amount and refreshes
     * the price texts.
     */
    public void refreshTotals() {
        if (!vipEnabled) {
            vipLayout.setVisibility(View.GONE);
        }

        if (cart.getCoupon() != null) {
            // The coupon discount is capped at the coupon's discountCeil. Without a coupon it is
            // 0, so itemsTotal equals baseAmount.
            discountAmount = AppUtils.discountPrice(100 - cart.getCoupon().getDiscountPercent(), baseAmount);
            if (discountAmount > cart.getCoupon().getDiscountCeil()) discountAmount = cart.getCoupon().getDiscountCeil();
        } else {
            discountAmount = 0;
        }


        itemsTotal = AppUtils.subtractPrices(baseAmount, discountAmount);

        if (valueAddedTax != 0) {
            valueAddedLayout.setVisibility(View.VISIBLE);
            valueAddedText.setText(String.format(AppUtils.currentLocale(this),
                    getString(R.string.monetaryUnit_), AppUtils.formatPriceString(String.valueOf(valueAddedTax), this)
                    , AppUtils.getCurrencyUnit(prefs)));
        } else {
            valueAddedLayout.setVisibility(View.GONE);
        }

        // With commissionType 0 only the flat commissionRate counts; otherwise the percentOf
        // result on itemsTotal is added to it.
        commissionAmount = (commissionType != 0 ? AppUtils.percentOf(commissionType, itemsTotal) : 0.0) + commissionRate;


        // Commission is kept only when it is nonzero, cartItems is not empty and the first item
        // has a nonzero commission. Otherwise it is zeroed so it stays out of grandTotal.
        if (commissionAmount != 0 && AppUtils.isNotEmpty(cartItems) && cartItems.get(0).getCommission() != 0) {
            commissionLayout.setVisibility(View.VISIBLE);
            commissionText.setText(String.format(AppUtils.currentLocale(this),
                    getString(R.string.monetaryUnit_),
                    AppUtils.formatPriceString(String.valueOf(commissionAmount), this),
                    AppUtils.getCurrencyUnit(prefs)));
        } else {
            commissionLayout.setVisibility(View.GONE);
            commissionAmount = 0;
        }

        if (deliveryFee != 0) {
            deliveryManPriceLayout.setVisibility(View.VISIBLE);
            deliveryManPriceText.setText(String.format(AppUtils.currentLocale(this),
                    getString(R.string.monetaryUnit_),
                    AppUtils.formatPriceString(String.valueOf(deliveryFee), this),
                    AppUtils.getCurrencyUnit(prefs)));
        } else {
            deliveryManPriceLayout.setVisibility(View.GONE);
        }

        // The payable amount set here is what DetailsOrderSubmitCallback checks against zero
        // before opening the payment page.
        grandTotal = itemsTotal + valueAddedTax + deliveryFee + commissionAmount;
        cart.setPayableAmount(grandTotal);

        sumAllText.setText(String.format(AppUtils.currentLocale(this),
                getString(R.string.monetaryUnit_), AppUtils.formatPriceString(String.valueOf(grandTotal), this)
                , AppUtils.getCurrencyUnit(prefs)));
        allPriceText.setText(AppUtils.formatPriceString(String.valueOf(grandTotal), this));
        allPriceUnitText.setText(AppUtils.getCurrencyUnit(prefs));
        // The discount row is cartSubtotal - itemsTotal: subtotal 200 and itemsTotal 170 show 30.
        sumDiscountText.setText(String.format(AppUtils.currentLocale(this),
                getString(R.string.monetaryUnit_),
                AppUtils.formatPriceString(String.valueOf(cartSubtotal - itemsTotal), this),
                AppUtils.getCurrencyUnit(prefs)));
        sumVipText.setText(String.format(AppUtils.currentLocale(this),
                getString(R.string.monetaryUnit_),
                AppUtils.formatPriceString(String.valueOf(vipAmount), this),
                AppUtils.getCurrencyUnit(prefs)));
    }


    /**
     * Sends the full OrderInfo cart with prices, properties, discount answers and plan id. The
     * given layout and bar are passed on so the reply also hides that overlay.
     */
    public void submitOrderWithProgress(final Context context, final FrameLayout layout, final ProgressBar bar) {
        prefs = AppUtils.settingsOrDefault(context, prefs);

        // A direct branch order goes through the short request. The caller's layout and bar are
        // then not passed on, and only the activity's overlay is hidden.
        if (branchOrderId != 0) {
            submitOrder(context);
            return;
        }

        AppUtils.showLoading(context, progressFrame, progressBar);

        String apiKey = "";
        CipherKeys cipherKeys = null;

        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            apiKey = cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final Cipher cipher = new Cipher(cipherKeys);
        final String deviceKey = AppUtils.generateToken(context);


        // Amounts are rounded with AppUtils.roundPrice before serialization, so the server gets
        // the rounded values, not the raw doubles.
        cart.setTotalPrice(com.evlerix.imi24.app.utils.AppUtils.roundPrice(itemsTotal, this));
        cart.setCommission(com.evlerix.imi24.app.utils.AppUtils.roundPrice(commissionAmount, this));
        cart.setValueAdded(com.evlerix.imi24.app.utils.AppUtils.roundPrice(valueAddedTax, this));
        cart.setDeliveryFee(com.evlerix.imi24.app.utils.AppUtils.roundPrice(cart.getDeliveryFee(), this));

        // drop properties with a zero count, then renumber the rest
        if (com.evlerix.imi24.app.utils.AppUtils.isNotEmpty(cart.getProperties())) {
            // Walking backwards keeps removals from shifting unvisited items. With counts
            // [2,0,0,3], indexes 2 and then 1 are removed, leaving [2,3].
            for (int indexProp = cart.getProperties().size() - 1; indexProp >= 0; indexProp--) {
                if (cart.getProperties().get(indexProp).getCount() == 0) {
                    cart.getProperties().remove(indexProp);
                }
            }
        }

        if (com.evlerix.imi24.app.utils.AppUtils.isNotEmpty(cart.getProperties())) {
            // Positions are renumbered 0..n-1 after removal, so [2,3] get positions 0 and 1.
            for (int i = 0; i < cart.getProperties().size(); i++) {
                cart.getProperties().get(i).setPosition(i);
            }
        }

        // Only discount answers with a non-blank value are copied. An info with items but no
        // answers still sends its id with an empty item list.
        if (discountInfo != null && AppUtils.isNotEmpty(discountInfo.getItems())) {
            DiscountRequest discount = new DiscountRequest();

            discount.setId(discountInfo.getId());

            ArrayList<DiscountItem> discountItems = new ArrayList<>();
            for (int i = 0; i < discountInfo.getItems().size(); i++) {
                if (AppUtils.isNotBlank(discountInfo.getItems().get(i).getValue())) {
                    DiscountItem di = new DiscountItem();
                    di.setValue(discountInfo.getItems().get(i).getValue());
                    di.setTitle(discountInfo.getItems().get(i).getQuestion());
                    di.setId(discountInfo.getItems().get(i).getId());
                    discountItems.add(di);
                }
            }

            discount.setItems(discountItems);
            cart.setDiscount(discount);
        }

        // Only the first plan id is sent, and only when instant or scheduled ordering is allowed.
        if ((instantOrderAllowed || scheduledOrderAllowed) && AppUtils.isNotEmpty(orderNumbers)) {
            cart.setPlanId(orderNumbers.get(0));
        }

        OrderRequest request = new OrderRequest(prefs);
        request.setOrderInfo(cart);
        request.getOrderInfo().setQueryParams(AppUtils.getQueryParams(context));

        // This body is serialized with gsonDefault, while the submitOrder body uses gsonDateTime.
        String json = com.evlerix.imi24.app.utils.AppUtils.gsonDefault().toJson(request);

        cipher.setKey(deviceKey);
        String requestJson = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);

        cipher.setKey("");
        String requestDeviceKey = Base64.encodeToString(cipher.encrypt(deviceKey), Base64.NO_WRAP);

        ArrayList<String> encrypted = new ArrayList<>();

        encrypted.add(requestJson);
        encrypted.add(requestDeviceKey);

        EncryptedRequest newRequest = new EncryptedRequest(context);
        newRequest.setEncryptedParts(encrypted);

        com.evlerix.imi24.app.utils.AppUtils.gsonDateTime().toJson(newRequest);

        new GeocodingClient(com.evlerix.imi24.app.utils.AppUtils.getApiUrl()).getService().postToUrl(apiKey, newRequest)
                .enqueue(new DetailsOrderSubmitCallback(this, context, layout, bar, cipher, deviceKey));
    }


    /**
     * Returns true when auto-select is enabled and any coupon has a true hasQuestion flag and a
     * type equal to couponType. autoSelectEnabled is set in init, so this must not run before it.
     */
    public Boolean hasVipCoupon(String couponType) {
        if (autoSelectEnabled && AppUtils.isNotEmpty(vipCoupons)) {
            for (int i = 0; i < vipCoupons.size(); i++) {
                if (AppUtils.toBoolean(vipCoupons.get(i).getHasQuestion()) &&
                        vipCoupons.get(i).getTypeAddress().equals(couponType))
                    return true;
            }
        }
        return false;
    }

    /**
     * Changes only the displayed credit and total. grandTotal and the cart are untouched. Checked,
     * total 150 and credit 40 show 110; unchecked shows 0 credit and the full 150. The credit row
     * is made visible in both cases.
     */
    public void updateCreditRow(boolean isChecked) {
        if (isChecked) {
            creditLayout.setVisibility(View.VISIBLE);
            creditPriceText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.monetaryUnit_),
                    AppUtils.formatPriceString(String.valueOf(userCredit), this),
                    AppUtils.getCurrencyUnit(prefs)));

            sumAllText.setText(String.format(AppUtils.currentLocale(this),
                    getString(R.string.monetaryUnit_),
                    AppUtils.formatPriceString(String.valueOf(grandTotal - userCredit), this),
                    AppUtils.getCurrencyUnit(prefs)));
        } else {
            creditLayout.setVisibility(View.VISIBLE);
            creditPriceText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.monetaryUnit_),
                    AppUtils.formatPriceString(String.valueOf(0), this),
                    AppUtils.getCurrencyUnit(prefs)));

            sumAllText.setText(String.format(AppUtils.currentLocale(this),
                    getString(R.string.monetaryUnit_),
                    AppUtils.formatPriceString(String.valueOf(grandTotal), this),
                    AppUtils.getCurrencyUnit(prefs)));
        }
    }

    @Override
    public void onBackPressed() {
        // shouldFinishOnBack is cleared before finishing, so the next cart instance starts with
        // default back behaviour.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && shouldFinishOnBack) {
            Intent intent = new Intent();
            shouldFinishOnBack = false;
            setResult(RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);

        setupHomeToolbar(getString(R.string.bottom_nav_shpping_cart), true);

        prefs = AppUtils.settingsOrDefault(this, prefs);

        // These parseInt and parseDouble calls throw NumberFormatException on non-numeric stored
        // settings.
        valueAddedType = Integer.parseInt(prefs.getSetting(SettingKey.SETTING, "qp15", "0"));
        commissionType = Integer.parseInt(prefs.getSetting(SettingKey.SETTING, "qp16", "0"));
        commissionRate = Double.parseDouble(prefs.getSetting(SettingKey.SETTING, "qp17", "0"));

        creditVisible = AppUtils.toBoolean(prefs.getSetting(SettingKey.SETTING, "qi02", "false"));
        userCredit = Double.parseDouble(prefs.getSetting(SettingKey.USER, "q22", "0"));


        creditCheckEnabled = AppUtils.toBoolean(prefs.getSetting(SettingKey.SETTING, "q69", "false"));

        // Setting "qi01" false builds a message dialog, and both its close button and its action
        // button dismiss it and finish the screen.
        if (!AppUtils.toBoolean(prefs.getSetting(SettingKey.SETTING, "qi01", "1"))) {
            final AppUtils.MessageDialog md = new AppUtils
                    .MessageDialog(this, R.layout.dialog_vert_title_text_btn, String.format(AppUtils.currentLocale(this),
                    getString(R.string.branch_is_not_active), prefs.getSetting(SettingKey.SETTING, "q23", " ")), "",
                    getString(R.string.ok), false);

            md.setCloseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    md.dialog.dismiss();
                    finish();
                }
            });

            md.actionButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    md.dialog.dismiss();
                    finish();
                }
            });
        } else if (!AppUtils.isInOpenHours(session.getBranch().getFromTime1(), session
                .getBranch()
                .getToTime1(), session.getBranch().getFromTime2(), session.getBranch().getToTime2()) && creditCheckEnabled) {
            Branch settings = new Branch();
            settings = AppUtils.getBranchSchedule(session.getBranch().getFromTime1(), session.getBranch().getToTime1(),
                    session.getBranch().getFromTime2(), session.getBranch().getToTime2());
            showBranchClosedDialog(settings.getFromTime1(), settings.getToTime1(), settings.getFromTime2(),
                    settings.getToTime2(), AppUtils.toBoolean(session.getBranch().getClosedFlag()));
        }

        scheduledOrderAllowed = AppUtils.toBoolean(prefs.getSetting(SettingKey.SETTING, "q79", "true"));
        instantOrderAllowed = AppUtils.toBoolean(prefs.getSetting(SettingKey.SETTING, "q78", "true"));
        orderWithCredit = AppUtils.toBoolean(prefs.getSetting(SettingKey.SETTING, "q80", "0"));

        // Instant or scheduled ordering takes priority over credit ordering when orderType is
        // chosen.
        if (instantOrderAllowed || scheduledOrderAllowed) {
            orderType = 1;
        } else if (orderWithCredit) {
            orderType = 2;
        } else {
            orderType = 0;
        }


        // init comes last because it unboxes instantOrderAllowed and scheduledOrderAllowed, which
        // are assigned just above.
        init();
    }


    public int preparingCount = 0;
    public String deliveryAddress;
}
