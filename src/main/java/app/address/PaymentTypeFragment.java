/*
 * Runs the payment step of the cart: it fetches the payment methods the server offers for this
 * order, lists them, and turns the user's choice into an order submission. onViewCreated calls
 * bindViews, which reads settings, finds views through the host activity, sends the encrypted
 * request in submitOrder and attaches an empty PaymentMethodAdapter. PaymentRequestCallback later
 * stores the reply in paymentInfo and fills that adapter. A choice, made from the adapter or
 * automatically for a single method, goes through onPaymentMethodSelected to showPaymentDialog,
 * which writes the type, credit or gateway onto paymentController and calls the activity's
 * submitOrderWithProgress. cartActivity must be set, by injection or in onAttach, before the view
 * is created, because bindViews reads it throughout.
 */
package app.address;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GatewayTypeAdapter;
import app.adapter.PaymentMethodAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;

import com.evlerix.imi24.app.activity.CouponsPointsEducationActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.model.CreditRequest;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.Gateway;
import com.evlerix.imi24.app.model.GatewayListResponse;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.model.PaymentMethod;
import com.evlerix.imi24.app.model.PaymentUpdate;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.AutoFitGridLayout;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.imi24.app.utils.SettingsStore.SettingKey;
import com.evlerix.indiv.zarin.catering.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * Receives method picks from PaymentMethodAdapter through its listener interface. The views it
 * drives are looked up through the host activity rather than through the fragment's own view.
 */
public class PaymentTypeFragment extends BaseCartFragment implements PaymentMethodAdapter.OnPaymentMethodSelectedListener {
    RecyclerView paymentList;
    public TextView paymentHintText;
    public OrderInfo paymentController;
    public ShoppingCartActivity cartActivity;
    public SlidingUpPanelLayout slidingPanel;
    /**
     * An empty list handed to the adapter at creation. The callback adds methods through the
     * adapter, not through this field.
     */
    ArrayList<PaymentMethod> paymentMethods;
    public TextView sendTimeText;
    Boolean pointsEnabled;
    /**
     * Null until the reply is parsed. The dialogs read it for points, gateways and the number of
     * offered methods.
     */
    GatewayListResponse paymentInfo;
    /**
     * When false, bindViews sets the order total to the items total.
     */
    Boolean allowOnlinePay = false;
    Boolean allowCashPay = false;
    String paymentTitle;
    /**
     * The currency value of one point, read from settings. The grand total is divided by it to get
     * pointsNeeded, and points are multiplied by it to get pointsValue.
     */
    double pointsPerUnit;
    double pointsValue;
    double deductedAmount;
    /**
     * The whole points this order costs, truncated toward zero by the int cast in bindViews.
     */
    int pointsNeeded;
    public CartDatabase uiHelper;
    public TextView nextStepButton;
    LinearLayout waiterLayout;
    LinearLayout layoutWithoutPanel;
    LinearLayout creditSelectLayout;
    View taxLayout;
    View commissionLayout;
    View deliveryLayout;
    View detailPriceLayout;
    View discountLayout;
    View creditPriceLayout;
    View deductedLayout;
    View willBeAddedLayout;
    TextView orderPriceText;
    TextView orderUnitText;
    TextView taxPriceText;
    TextView taxUnitText;
    TextView commissionPriceText;
    TextView commissionUnitText;
    TextView deliveryPriceText;
    TextView deliveryUnitText;
    TextView discountPriceText;
    TextView discountUnitText;
    TextView creditPriceText;
    TextView creditUnitText;
    TextView paymentPriceText;
    TextView paymentUnitText;
    TextView remainingCreditText;
    CheckBox creditCheckBox;
    Boolean creditEnabled = false;
    String currencyUnit;
    /**
     * Parsed from user settings in bindViews. The callback compares it with the grand total to
     * choose between full credit, no credit and the partial-credit checkbox.
     */
    double creditBalance = 0;
    /**
     * Mirrors the credit checkbox. While it is set, onPaymentMethodSelected refuses the POINT
     * method.
     */
    boolean creditChecked = false;
    /**
     * Passed to PaymentMethodAdapter when the list is created.
     */
    boolean useCreditFlag = false;

    /**
     * Fills the price breakdown from the cart activity's totals, showing each optional row only
     * when its amount is nonzero. It reads the currency from AppUtils.getCurrencyUnit rather than
     * from the currencyUnit field, and uses the context argument only for price formatting.
     */
    final void updatePriceViews(final Context context) {
        final String currencyUnit = AppUtils.getCurrencyUnit(preferences);
        final double orderAmount = cartActivity.cartSubtotal;
        // The discount is the subtotal minus the items total, plus the VIP amount. For example, a
        // subtotal of 100000, an items total of 90000 and a VIP amount of 5000 give 15000.
        final double discountAmount = cartActivity.cartSubtotal - cartActivity.itemsTotal + cartActivity.vipAmount;
        orderPriceText.setText(AppUtils.formatPriceString(String.valueOf(orderAmount), context));
        orderUnitText.setText(currencyUnit);
        paymentPriceText.setText(AppUtils.formatPriceString(String.valueOf(cartActivity.grandTotal), context));
        paymentUnitText.setText(currencyUnit);
        // The tax row needs both the value-added flag and a nonzero tax.
        if (AppUtils.toBoolean(cartActivity.valueAddedType) && cartActivity.valueAddedTax != 0) {
            taxLayout.setVisibility(View.VISIBLE);
            taxPriceText.setText(AppUtils.formatPriceString(String.valueOf(cartActivity.valueAddedTax), context));
            taxUnitText.setText(currencyUnit);
        } else {
            taxLayout.setVisibility(View.GONE);

        }
        if (cartActivity.commissionAmount != 0) {
            commissionLayout.setVisibility(View.VISIBLE);
            commissionPriceText.setText(AppUtils.formatPriceString(String.valueOf(cartActivity.commissionAmount), context));
            commissionUnitText.setText(currencyUnit);
        } else {
            commissionLayout.setVisibility(View.GONE);

        }
        if (cartActivity.deliveryFee != 0) {
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryPriceText.setText(AppUtils.formatPriceString(String.valueOf(cartActivity.deliveryFee), context));
            deliveryUnitText.setText(currencyUnit);
        } else {
            deliveryLayout.setVisibility(View.GONE);

        }
        if (discountAmount != 0) {
            discountLayout.setVisibility(View.VISIBLE);
            discountPriceText.setText(AppUtils.formatPriceString(String.valueOf(discountAmount), context));
            discountUnitText.setText(currencyUnit);
        } else {
            discountLayout.setVisibility(View.GONE);

        }

        // The credit row also needs credit to be enabled and a positive extra amount.
        if (creditEnabled && cartActivity.extraAmount > 0) {
            creditPriceLayout.setVisibility(View.VISIBLE);
            creditPriceText.setText(AppUtils.formatPriceString(String.valueOf(cartActivity.extraAmount), context));
            creditUnitText.setText(currencyUnit);
        } else {
            creditPriceLayout.setVisibility(View.GONE);
        }

        if (discountAmount != 0 || cartActivity.extraAmount != 0) {
            deductedLayout.setVisibility(View.VISIBLE);
        } else {
            deductedLayout.setVisibility(View.GONE);
        }
        // The added header uses the same three conditions as the tax, commission and delivery
        // rows, so it shows exactly when one of those rows is visible.
        if ((AppUtils.toBoolean(cartActivity.valueAddedType) && cartActivity.valueAddedTax != 0) || (cartActivity.commissionAmount != 0) || (cartActivity.deliveryFee != 0)) {
            willBeAddedLayout.setVisibility(View.VISIBLE);
        } else {
            willBeAddedLayout.setVisibility(View.GONE);
        }

    }


    /**
     * The list is built once here. Its item animator is cleared so clearing and refilling methods
     * redraws without item animations, and nested scrolling is off so the list scrolls with its
     * parent. It must exist before the reply arrives, because the callback casts its adapter.
     */
    private void setupPaymentList(final Context context, final GatewayListResponse info) {
        paymentList.setItemAnimator(null);
        paymentList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        paymentList.setNestedScrollingEnabled(false);
        paymentList.setFocusable(false);
        paymentList.setAdapter(new PaymentMethodAdapter(context, paymentMethods,useCreditFlag,this));
    }


    /**
     * With credit enabled and the checkbox ticked, a POINT choice is refused with a warning toast.
     * Any other choice records its type on paymentController and opens the matching dialog.
     */
    @Override
    public void onPaymentMethodSelected(final Context context, final PaymentMethod paymentMethod, final ArrayList<PaymentMethod> list) {
        if (creditEnabled) {
            if (creditChecked && paymentMethod.getType().equals(AppUtils.PaymentType.POINT.name()))
                Toast.makeText(context, getString(R.string.show_error_for_payment_point_and_credit), Toast.LENGTH_SHORT).show();

            else {
                if (paymentMethod.getType().equals(AppUtils.PaymentType.CREDIT.name())) {
                    paymentController.setPaymentType(AppUtils.PaymentType.CREDIT.name());

                    showPaymentDialog(context, paymentMethod);
                } else {
                    paymentController.setPaymentType(paymentMethod.getType());
                    showPaymentDialog(context, paymentMethod);

                }
            }

        } else {
            paymentController.setPaymentType(paymentMethod.getType());
            showPaymentDialog(context, paymentMethod);
        }
    }


    /**
     * Collaborators injected by the host. onAttach falls back to the host context for cartActivity
     * only when it is still null.
     */
    @Override
    public void setCartActivity(ShoppingCartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    @Override
    public void setCart(OrderInfo paymentController) {
        this.paymentController = paymentController;
    }

    @Override
    public void setDatabase(CartDatabase uiHelper) {
        this.uiHelper = uiHelper;
    }

    @Override
    public void setPreferences(SettingsStore preferences) {
        this.preferences = preferences;
    }

    /**
     * Compares the points in a reply with pointsNeeded. For example, a grand total of 42300 at 500
     * per point needs 84 points, so 84 or more is enough.
     */
    public boolean hasEnoughPoints(GatewayListResponse info) {
        return info.getPoints() >= pointsNeeded;
    }


    /**
     * Starts the payment step for the current cart. A payable amount of zero skips the server and
     * submits the order at once with the activity's progress views. Otherwise it shows loading,
     * encrypts a CreditRequest built from settings, posts it, and lets PaymentRequestCallback
     * handle the reply with the same cipher and token.
     */
    public void submitOrder(final Context context) {

        if (paymentController.getPayableAmount() == 0) {
            cartActivity.submitOrderWithProgress(context, cartActivity.progressFrame, cartActivity.progressBar);

        } else {
            preferences = AppUtils.settingsOrDefault(context, preferences);
            AppUtils.showLoading(context, cartActivity.progressFrame, cartActivity.progressBar);
            CipherKeys ck = null;
            String pd = "";
            try {
                ck = new CipherKeys();
                ck.deriveKey("");
                // Only this second derived value is kept; it is passed as the first argument of
                // postToUrl.
                pd = ck.deriveKey("");
                ck.deriveKey("");
                ck.deriveKey("");
            } catch (Exception e) {
                e.printStackTrace();
            }
            Cipher crypto = new Cipher(ck);
            // A fresh token is made for each request. It keys the body encryption here and the
            // reply decryption in the callback.
            String rnd = AppUtils.generateToken(context);
            CreditRequest model = new CreditRequest(preferences);
            String req = AppUtils.gsonDateTime().toJson(model);
            // The request body and the token are encrypted separately
            crypto.setKey(rnd);
            // The body is encrypted under the token. Then the cipher key is changed and the token
            // itself is encrypted.
            byte[] bytes = crypto.encrypt(req);
            crypto.setKey("");
            byte[] rndBytes = crypto.encrypt(rnd);
            // Both ciphertexts are Base64 encoded without line breaks and sent in a fixed order:
            // body first, token second.
            ArrayList<String> reqParts = new ArrayList<>();
            reqParts.add(Base64.encodeToString(bytes, Base64.NO_WRAP));
            reqParts.add(Base64.encodeToString(rndBytes, Base64.NO_WRAP));
            EncryptedRequest alteredRequest = new EncryptedRequest(context);
            alteredRequest.setEncryptedParts(reqParts);
            AppUtils.gsonDateTime().toJson(alteredRequest);
            GeocodingClient geocodingClient = new GeocodingClient(AppUtils.getApiUrl());
            // The cipher and token go to the callback, which re-keys the cipher with the token
            // before decrypting the reply.
            geocodingClient.getService().postToUrl(pd, alteredRequest).enqueue(new PaymentRequestCallback(this, context, crypto, rnd));
        }
    }

    /**
     * Reads settings, finds views, resets visibility and then starts the request. It runs from
     * onViewCreated, so cartActivity and paymentController must already be set.
     */
    public void bindViews(View view) {
        paymentTitle = AppUtils.getSettingValue(AppUtils.TextKey.PAYMENT.getString(), view.getContext());
        creditEnabled = (AppUtils.toBoolean(preferences.getSetting(SettingKey.SETTING, "", "false")));
        creditBalance = Double.parseDouble(preferences.getSetting(SettingKey.USER, "", "0"));

        paymentMethods = new ArrayList<>();
        if (preferences == null) preferences = new SettingsStore(getContext());
        allowOnlinePay = Boolean.parseBoolean(preferences.getSetting(SettingKey.SETTING, "", "false"));
        pointsPerUnit = Double.parseDouble(preferences.getSetting(SettingKey.SETTING, "", "0"));
        deductedAmount = Double.parseDouble(preferences.getSetting(SettingKey.SETTING, "", "0"));
        currencyUnit = preferences.getSetting(SettingKey.SETTING, "", "");
        pointsEnabled = Boolean.parseBoolean(preferences.getSetting(SettingKey.SETTING, "", ""));
        allowCashPay = Boolean.parseBoolean(preferences.getSetting(SettingKey.SETTING, "", "false"));

        // The cast truncates toward zero, so 42300 / 500 = 84.6 gives 84. A pointsPerUnit of zero
        // makes the double division infinite and the cast yields Integer.MAX_VALUE, so no reply
        // then has enough points.
        pointsNeeded = (int) (cartActivity.grandTotal / pointsPerUnit);

        AppUtils.hideView(cartActivity.findViewById(R.id.frame_progress));

        paymentHintText = cartActivity.findViewById(R.id.ptf_tv_title);

        slidingPanel = cartActivity.findViewById(R.id.asc_sliding_layout);
        sendTimeText = cartActivity.findViewById(R.id.ptf_tv_send_time);
        paymentList = cartActivity.findViewById(R.id.asc_recycler_view_item_payment);
        nextStepButton = cartActivity.findViewById(R.id.asc_go_next_step);
        waiterLayout = cartActivity.findViewById(R.id.asc_go_next_step_waiter);
        layoutWithoutPanel = cartActivity.findViewById(R.id.asc_ll_view_with_out_sliding_panel);
        creditSelectLayout = cartActivity.findViewById(R.id.ptf_ll_select_credit);
        taxLayout = cartActivity.findViewById(R.id.asc_ll_tax_price);
        commissionLayout = cartActivity.findViewById(R.id.asc_ll_commission_price);
        deliveryLayout = cartActivity.findViewById(R.id.asc_ll_delivery_price);
        discountLayout = cartActivity.findViewById(R.id.asc_ll_discount_price);
        creditPriceLayout = cartActivity.findViewById(R.id.asc_ll_credit_price);
        orderPriceText = cartActivity.findViewById(R.id.asc_tv_order_price);
        orderUnitText = cartActivity.findViewById(R.id.asc_tv_order_moneyunit);
        taxPriceText = cartActivity.findViewById(R.id.asc_tv_tax_price);
        taxUnitText = cartActivity.findViewById(R.id.asc_tv_tax_moneyunit);
        commissionPriceText = cartActivity.findViewById(R.id.asc_tv_commision_price);
        commissionUnitText = cartActivity.findViewById(R.id.asc_tv_commision_moneyunit);
        deliveryPriceText = cartActivity.findViewById(R.id.asc_tv_delivery_price);
        deliveryUnitText = cartActivity.findViewById(R.id.asc_tv_delivery_moneyunit);
        discountPriceText = cartActivity.findViewById(R.id.asc_tv_discount_price);
        discountUnitText = cartActivity.findViewById(R.id.asc_tv_discount_moneyunit);
        creditPriceText = cartActivity.findViewById(R.id.asc_tv_credit_price);
        creditUnitText = cartActivity.findViewById(R.id.asc_tv_credit_moneyunit);
        deductedLayout = cartActivity.findViewById(R.id.asc_ll_is_deducted);
        paymentPriceText = cartActivity.findViewById(R.id.asc_tv_payment_price);
        paymentUnitText = cartActivity.findViewById(R.id.asc_tv_payment_price_moneyunit);
        willBeAddedLayout = cartActivity.findViewById(R.id.asc_will_be_added);
        detailPriceLayout = cartActivity.findViewById(R.id.ptf_ll_show_detail_price);
        remainingCreditText = cartActivity.findViewById(R.id.ptf_tv_remaining_credit);
        creditCheckBox = cartActivity.findViewById(R.id.ptf_check_box_credit);
        // Everything that depends on the reply starts hidden. The callback shows the hint, send
        // time, price details and credit row once methods arrive.
        paymentHintText.setVisibility(View.GONE);
        sendTimeText.setVisibility(View.GONE);
        layoutWithoutPanel.setVisibility(View.GONE);
        detailPriceLayout.setVisibility(View.GONE);
        waiterLayout.setVisibility(View.GONE);
        creditSelectLayout.setVisibility(View.GONE);
        // In zoodpazMode the panel is expanded in a runnable posted to the panel, so it runs after
        // the current pass, and the price details stay hidden.
        if (cartActivity.zoodpazMode) {
            slidingPanel.post(() -> {
                detailPriceLayout.setVisibility(View.GONE);

                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

            });

        }
        if (!allowOnlinePay) {
            paymentController.setTotalPrice(cartActivity.itemsTotal);
        }

        preferences = AppUtils.settingsOrDefault(getContext(), preferences);

        // The request is only enqueued here. Retrofit delivers the reply later on the main thread,
        // so the adapter set on the next line is in place when the callback reads it.
        submitOrder(view.getContext());
        setupPaymentList(view.getContext(), paymentInfo);


    }

    /**
     * Sets the hint from the configured payment title, parsed as HTML, or from the default string
     * when the title is blank. API 24 and later use the compact-mode overload. It also shows an
     * estimated send time when any orders are pending or preparing.
     */
    public void updatePaymentHint(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (AppUtils.isNotBlank(paymentTitle))
                paymentHintText.setText(Html.fromHtml(paymentTitle, Html.FROM_HTML_MODE_COMPACT));

            else
                paymentHintText.setText(Html.fromHtml(getString(R.string.plz_choose_your_payment_method), Html.FROM_HTML_MODE_COMPACT));


        } else {
            if (AppUtils.isNotBlank(paymentTitle))
                paymentHintText.setText(Html.fromHtml(paymentTitle));

            else
                paymentHintText.setText(Html.fromHtml(getString(R.string.plz_choose_your_payment_method)));

        }
        // The summed counts are passed as seconds. For example, 300 pending and 600 preparing give
        // a duration of 900 seconds.
        if ((cartActivity.pendingCount + cartActivity.preparingCount) > 0) {
            sendTimeText.setVisibility(View.VISIBLE);
            sendTimeText.setText(String.format(context.getString(R.string.estimated_delivery_tim_for_you_order_is_estimated_at_approximately), AppUtils.formatDuration(context, AppUtils.durationFromSeconds(cartActivity.pendingCount + cartActivity.preparingCount))));
        } else
            sendTimeText.setVisibility(View.GONE);
    }


    /**
     * Opens the confirmation for the chosen method and submits the order on confirm. For CASH,
     * CREDIT and POINT, each dismissal pops the back stack when the reply had only one method,
     * since that method was chosen automatically. ONLINE goes straight to a gateway or to a
     * gateway picker. Any other type, or an empty gateway list, shows nothing.
     */
    public void showPaymentDialog(Context context, PaymentMethod paymentMethod) {
        if (paymentMethod.getType().equals(AppUtils.PaymentType.CASH.name())) {
            AppUtils.PaymentProductDialog paymentProductDialog = new AppUtils.PaymentProductDialog(context, paymentMethod, getString(R.string.are_you_sure_about_final_registration_of_order), null, R.drawable.cash_payment);
            paymentProductDialog.confirmButton.setText(context.getString(R.string.yes_send));
            paymentProductDialog.cancelButton.setText(context.getString(R.string.no_wait));
            paymentProductDialog.dialog.show();
            paymentProductDialog.dialog.setOnDismissListener(d -> {
                if (paymentInfo.getPaymentMethods().size() == 1) {
                    getActivity().getSupportFragmentManager().popBackStack();

                } else d.dismiss();
            });


            paymentProductDialog.setFirstListener(v -> {
                // Loading is shown in the dialog's own progress views, which are also handed to
                // the activity for the submit.
                AppUtils.showLoading(context, paymentProductDialog.progressFrame, paymentProductDialog.progressBar);
                cartActivity.submitOrderWithProgress(context, paymentProductDialog.progressFrame, paymentProductDialog.progressBar);
            });
            paymentProductDialog.setSecondListener(v -> {
                paymentProductDialog.dialog.dismiss();

            });

        } else if (paymentMethod.getType().equals(AppUtils.PaymentType.CREDIT.name())) {
            // The credit dialog receives the balance and grand total as unformatted number
            // strings, together with the currency unit.
            AppUtils.PaymentCreditDialog paymentCreditDialog = new AppUtils.PaymentCreditDialog(context, paymentMethod, getString(R.string.is_payment_made_entirely_by_credit),
                    String.valueOf(creditBalance), String.valueOf(cartActivity.grandTotal), currencyUnit, R.drawable.credit_icon);
            paymentCreditDialog.confirmButton.setText(context.getString(R.string.yes_send));
            paymentCreditDialog.cancelButton.setText(context.getString(R.string.no_wait));
            paymentCreditDialog.dialog.show();
            paymentCreditDialog.dialog.setOnDismissListener(dialog -> {
                if (paymentInfo.getPaymentMethods().size() == 1) {
                    getActivity().getSupportFragmentManager().popBackStack();

                } else dialog.dismiss();
            });


            paymentCreditDialog.setFirstListener(v -> {
                // A credit payment here always covers the whole grand total, unlike the checkbox
                // path, which applies the balance.
                paymentController.setCreditAmount(cartActivity.grandTotal);
                AppUtils.showLoading(context, paymentCreditDialog.progressFrame, paymentCreditDialog.progressBar);
                cartActivity.submitOrderWithProgress(context, paymentCreditDialog.progressFrame, paymentCreditDialog.progressBar);
            });
            paymentCreditDialog.setSecondListener(v -> {
                paymentCreditDialog.dialog.dismiss();

            });
        } else if (paymentMethod.getType().equals(AppUtils.PaymentType.POINT.name())) {
            AppUtils.PaymentProductDialog paymentProductDialog = new AppUtils.PaymentProductDialog(context, paymentMethod, getString(R.string.are_you_sure_about_final_registration_of_order), String.format(context.getString(R.string.you_currently_have_points_which_is_equivalent), String.valueOf(paymentInfo.getPoints()), AppUtils.formatPriceString(String.valueOf(pointsValue), context), currencyUnit), R.drawable.point);
            // The same dialog is built either way. Its texts and buttons are then switched between
            // a confirm form and a not-enough notice.
            if (hasEnoughPoints(paymentInfo)) {

                paymentProductDialog.messageText.setText(context.getString(R.string.pay_through_aggregate_points_to_be_done));

                paymentProductDialog.confirmButton.setText(context.getString(R.string.yes_send));
                paymentProductDialog.cancelButton.setText(context.getString(R.string.no_wait));
                // States how many points this order deducts, using the pointsNeeded computed in
                // bindViews.
                paymentProductDialog.hintText.setText(String.format(context.getString(R.string.This_order_will_deduct_points_from_your_points), String.valueOf(pointsNeeded)));
                paymentProductDialog.dialog.show();
                paymentProductDialog.dialog.setOnDismissListener(dialog -> {
                    if (paymentInfo.getPaymentMethods().size() == 1) {
                        getActivity().getSupportFragmentManager().popBackStack();

                    } else dialog.dismiss();
                });


                paymentProductDialog.setFirstListener(v -> {
                    AppUtils.showLoading(context, paymentProductDialog.progressFrame, paymentProductDialog.progressBar);
                    cartActivity.submitOrderWithProgress(context, paymentProductDialog.progressFrame, paymentProductDialog.progressBar);
                });
                paymentProductDialog.setSecondListener(v -> {
                    paymentProductDialog.dialog.dismiss();

                });
            } else {
                paymentProductDialog.messageText.setText(context.getString(R.string.unfortunately_your_points_are_not_enough_to_pay_for_this_order));
                paymentProductDialog.confirmButton.setText(context.getString(R.string.okay_i_got_it));
                paymentProductDialog.cancelButton.setVisibility(View.GONE);
                paymentProductDialog.helpButton.setVisibility(View.VISIBLE);
                paymentProductDialog.helpButton.setText(context.getString(R.string.how_do_i_earn_points));
                paymentProductDialog.dialog.show();
                paymentProductDialog.dialog.setOnDismissListener(dialog -> {
                    if (paymentInfo.getPaymentMethods().size() == 1) {
                        getActivity().getSupportFragmentManager().popBackStack();

                    } else dialog.dismiss();
                });


                // In the not-enough form the confirm button only closes the dialog.
                paymentProductDialog.setFirstListener(v -> paymentProductDialog.dialog.dismiss());
                // The help button opens the education screen on its points tab, passing the tab
                // number as an extra.
                paymentProductDialog.setThirdListener(v -> {
                    Intent intent = new Intent(context, CouponsPointsEducationActivity.class);
                    intent.putExtra("", AppUtils.WalletTab.PointTab.getInt());
                    startActivity(intent);

                });
            }
        } else {
            if (AppUtils.isNotEmpty(paymentInfo.getGateways())) {
                if (paymentMethod.getType().equals(AppUtils.PaymentType.ONLINE.name())) {
                    // A single gateway is used at once, with no dialog and no progress views.
                    if (paymentInfo.getGateways().size() == 1) {
                        paymentController.setGatewayId(paymentInfo.getGateways().get(0).getId());
                        cartActivity.submitOrderWithProgress(context, null, null);

                    } else {
                        AppUtils.GatewayDialog gatewayDialog = new AppUtils.GatewayDialog(context, context.getString(R.string.Which_payment_gateway_do_you_use));
                        gatewayDialog.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                        gatewayDialog.recyclerView.setAdapter(new GatewayTypeAdapter(context, paymentInfo.getGateways(), new GatewayTypeAdapter.GatewayTypeListener() { //init adapter
                            @Override
                            public void onGatewaySelected(Gateway gateway, int position) {
                                // Selecting a gateway shows loading in the picker, stores the
                                // gateway's id and submits the order.
                                AppUtils.showLoading(context, gatewayDialog.loadingView, gatewayDialog.loadingBar);
                                paymentController.setGatewayId(gateway.getId());
                                cartActivity.submitOrderWithProgress(context, gatewayDialog.loadingView, gatewayDialog.loadingBar);

                            }

                        }));
                        // This layout manager replaces the linear one set above before the dialog
                        // is shown.
                        AutoFitGridLayout gridLayout = new AutoFitGridLayout(context, 1);
                        gatewayDialog.recyclerView.setLayoutManager(gridLayout);
                        gatewayDialog.recyclerView.setHasFixedSize(false);
                        gatewayDialog.recyclerView.setItemAnimator(null);
                        gatewayDialog.dialog.show();
                        gatewayDialog.dialog.setOnDismissListener(dialog -> {
                            if (paymentInfo.getPaymentMethods().size() == 1) {
                                getActivity().getSupportFragmentManager().popBackStack();

                            } else dialog.dismiss();
                        });

                    }


                }


            }
        }
    }

    /**
     * Keeps the cost rows and paymentController in step with the partial-credit checkbox. Ticking
     * applies the whole balance as credit and shows the grand total minus it, for example 42000 -
     * 15000 = 27000. Unticking sets credit to 0 and shows the full total. Either way the adapter
     * gets a PaymentUpdate with the new state and is fully rebound.
     */
    public void setupCreditCheckbox(final Context context) {
        creditCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored first, so onPaymentMethodSelected sees the new state for the next choice.
                creditChecked = isChecked;
                cartActivity.updateCreditRow(isChecked);

                if (creditChecked) {

                    creditPriceLayout.setVisibility(View.VISIBLE);

                    paymentController.setCreditAmount(creditBalance);
                    creditPriceText.setText(AppUtils.formatPriceString(String.valueOf(creditBalance), context));

                    paymentPriceText.setText(AppUtils.formatPriceString(String.valueOf(cartActivity.grandTotal - creditBalance), context));
                } else {
                    creditPriceLayout.setVisibility(View.GONE);

                    paymentController.setCreditAmount(0);
                    creditPriceText.setText(String.valueOf(0));
                    paymentPriceText.setText(AppUtils.formatPriceString(String.valueOf(cartActivity.grandTotal), context));

                }
                PaymentUpdate points = new PaymentUpdate();
                points.enabled = isChecked;

                ((PaymentMethodAdapter) paymentList.getAdapter()).setCreditSummary(points);
                paymentList.getAdapter().notifyDataSetChanged();

            }


        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Takes the host as cartActivity when none was injected, and registers a back handler tied
        // to this fragment's lifecycle.
        super.onAttach(context);
        if (cartActivity == null && context instanceof ShoppingCartActivity) {
            cartActivity = (ShoppingCartActivity) context;
        }
        final androidx.activity.OnBackPressedCallback backCallback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!cartActivity.zoodpazMode) {
                    // The handler disables itself before calling the activity's back press;
                    // otherwise the dispatcher would route the press back to this same handler.
                    setEnabled(false);
                    requireActivity().onBackPressed();
                    // Outside zoodpazMode, the layout hidden in bindViews is shown again.
                    layoutWithoutPanel.setVisibility(View.VISIBLE);

                } else {
                    setEnabled(false);
                    requireActivity().onBackPressed();

                }

            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, backCallback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_the_type_peyment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first, because it finds creditCheckBox, which setupCreditCheckbox
        // then wires up.
        bindViews(view);
        removeListeners();
        setupCreditCheckbox(view.getContext());
    }

    private void removeListeners() {

    }

}
