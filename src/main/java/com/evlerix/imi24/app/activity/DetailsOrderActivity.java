/*
 * Shows the details of one order and lets the user cancel it, rate it, repeat it or contact
 * support. onResume builds an encrypted POST for the order id, and LoadOrderCallback decrypts the
 * reply, starts the countdown, stores the status id and calls bindOrder, which fills status,
 * action buttons, prices, address, preparation time and dates. The order's status id is matched
 * against status entries read from the local CartDatabase in findStatusEntry, and those entries'
 * flags decide which actions and time panels appear. Cancelling goes through cancelOrderRequest
 * and CancelOrderCallback, and repeating copies the basket into the cart database. A
 * CountDownTimer refreshes the time digits once a second and is cancelled on back and on destroy.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.model.BptnEntry;
import com.evlerix.imi24.app.model.CartListener;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.Item;
import com.evlerix.imi24.app.model.Order;
import com.evlerix.imi24.app.model.OrderDetailRequest;
import com.evlerix.imi24.app.model.Plan;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.QuestionItem;
import com.evlerix.imi24.app.model.WaitingTime;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import app.adapter.OrderItemAdapter;
import app.adapter.OrderStatusAdapter;
import app.adapter.PlanAdapter2;
import app.adapter.QuestionAdapter;

import app.geocoding.GeocodingClient;

import crypto.Cipher;
import crypto.CipherKeys;

import app.address.ProductPagerFragment;
import app.address.SingleProductFragment;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DetailsOrderActivity extends BaseActivity {

    /**
     * Order id read from the intent extras; zero means none was passed, and init then finishes the
     * activity.
     */
    int orderId;
    AppCompatImageView payImage;
    TextView payText, numberText, orderPriceText, orderMoneyUnitText, taxPriceText, taxMoneyUnitText,
            commissionPriceText, commissionMoneyUnitText, deliveryPriceText, deliveryMoneyUnitText,
            discountPriceText, discountMoneyUnitText, totalPayableText, totalPayableMoneyUnitText,
            addressText, postalCodeText, getLocationText, preparationText, oneSecondsText,
            twoSecondsText, oneMinutesText, twoMinutesText, oneHourText, twoHoursText, oneDayText,
            twoDaysText, preparationTitleText, dayTitleText, hourTitleText, minuteTitleText,
            secondTitleText, cancelOrderText, descriptionText, orderTimeText, orderDateText,
            cancelOrderButton, repeatOrderButton, commentOrderButton, callSupportButton,
            creditPriceText, creditMoneyUnitText;

    ShimmerRecyclerView questionsRecycler, infoOrderRecycler, statusOrderRecycler, planRecycler;

    /**
     * Set in bindPreparation and read in bindDateTime to choose the date format, so
     * bindPreparation must run first.
     */
    String language;
    String addressScopeSetting;
    public String currencySymbol;
    private CartDatabase cartDatabase;
    private com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar persianCalendar;
    private GregorianCalendar gregorianCalendar;
    private ArrayList<QuestionItem> questions = new ArrayList<>();
    private ArrayList<Order.BasketRecord> basketRecords = new ArrayList<>();
    private ArrayList<Plan> planItems = new ArrayList<>();
    private ArrayList<BptnEntry> statusItems = new ArrayList<>();
    boolean loaded = false;
    /**
     * Created at most once by startCountdown, so repeated loads reuse the same running timer.
     */
    CountDownTimer countDownTimer;
    /**
     * Moving end time for the countdown: startCountdown sets it to endTime plus one second, and
     * each tick adds one more second.
     */
    Calendar countdownCalendar = null;
    /**
     * When true, init shows the order-registered alert as soon as the screen opens.
     */
    Boolean refreshOnOpen = false;
    /**
     * Status id of the loaded order, set by LoadOrderCallback before bindOrder; findStatusEntry
     * and the status strip match entries against it.
     */
    int orderStatusId;
    LinearLayout timeToReadyLayout, postalCodeLayout, dayTimeLayout, addressLayout,
            statusOrderLayout, infoOrderLayout, questionsLayout, descriptionLayout,
            createOrderLayout, infoPlanLayout, commentOrderLayout, repeatOrderLayout,
            deliveryPriceLayout, taxPriceLayout, commissionPriceLayout, creditPriceLayout,
            willBeAddedLayout;
    /**
     * Loading overlay shown by both request methods and hidden by the callbacks in this package
     * when a reply or failure arrives.
     */
    View progressFrame;
    LinearLayout allItemLayout, unsuccessfulOrderLayout;
    CardView unsuccessfulCard;
    SwipeRefreshLayout swipeRefresh;

    public Boolean fromCheckout = false;
    public Boolean showBack = true;

    /**
     * init must bind the views before setupRecyclers attaches adapters to them; the order itself
     * is loaded in onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_order);
        setupHomeToolbar(getString(R.string.my_order), Boolean.FALSE);
        init();
        setupRecyclers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadOrder(orderId);
    }

    private void init() {
        // Read here but not used by any other code in this class.
        addressScopeSetting = prefs.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.AddressScope.NONE.name());

        // Without extras every value keeps its field default, so orderId stays zero and the screen
        // finishes below.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getInt("", 0);
            fromCheckout = bundle.getBoolean("", false);
            showBack = bundle.getBoolean("", true);
            refreshOnOpen = bundle.getBoolean("", false);

        }
        currencySymbol = AppUtils.getCurrencyUnit(prefs);
        payImage = findViewById(R.id.odca_img_pay_order);
        payText = findViewById(R.id.odca_tv_pay_order);
        numberText = findViewById(R.id.odca_tv_number_order);
        orderPriceText = findViewById(R.id.odca_tv_order_price);
        orderMoneyUnitText = findViewById(R.id.odca_tv_order_moneyunit);
        taxPriceText = findViewById(R.id.odca_tv_tax_price);
        taxPriceLayout = findViewById(R.id.odca_ll_tax_price);
        taxMoneyUnitText = findViewById(R.id.odca_tv_tax_moneyunit);
        commissionPriceText = findViewById(R.id.odca_tv_commision_price);
        commissionMoneyUnitText = findViewById(R.id.odca_tv_commision_moneyunit);
        deliveryPriceText = findViewById(R.id.odca_tv_delivery_price);
        deliveryMoneyUnitText = findViewById(R.id.odca_tv_delivery_moneyunit);
        discountPriceText = findViewById(R.id.odca_tv_discount_price);
        addressLayout = findViewById(R.id.odca_ll_address);
        discountMoneyUnitText = findViewById(R.id.odca_tv_discount_moneyunit);
        addressText = findViewById(R.id.odca_address_for_order);
        postalCodeText = findViewById(R.id.odca_postal_code);
        getLocationText = findViewById(R.id.odca_tv_get_location);
        totalPayableText = findViewById(R.id.odca_tv_total_payable);
        totalPayableMoneyUnitText = findViewById(R.id.odca_tv_total_payable_moneyunit);

        questionsRecycler = findViewById(R.id.odca_rv_questions);
        infoOrderRecycler = findViewById(R.id.odca_rv_info_order);
        statusOrderRecycler = findViewById(R.id.odca_rv_status_order);
        timeToReadyLayout = findViewById(R.id.odca_ll_time_to_ready);
        preparationText = findViewById(R.id.odca_tv_time_Preparation_or_delivery);
        oneSecondsText = findViewById(R.id.odca_tv_one_number_seconds_time);
        twoSecondsText = findViewById(R.id.odca_tv_two_number_seconds_time);
        oneMinutesText = findViewById(R.id.odca_tv_one_number_minute_time);
        twoMinutesText = findViewById(R.id.odca_tv_two_number_minute_time);
        oneHourText = findViewById(R.id.odca_tv_one_number_hour_time);
        twoHoursText = findViewById(R.id.odca_tv_two_number_hour_time);
        oneDayText = findViewById(R.id.odca_tv_one_number_day_time);
        twoDaysText = findViewById(R.id.odca_tv_two_number_day_time);

        preparationTitleText = findViewById(R.id.odca_tv_title_preparation_or_delivery);
        dayTitleText = findViewById(R.id.odca_tv_title_day);
        hourTitleText = findViewById(R.id.odca_tv_title_hour);
        minuteTitleText = findViewById(R.id.odca_tv_title_minute);
        secondTitleText = findViewById(R.id.odca_tv_title_sec);

        statusOrderLayout = findViewById(R.id.odca_ll_status_order);
        infoOrderLayout = findViewById(R.id.odca_ll_info_order);
        questionsLayout = findViewById(R.id.odca_ll_questions);
        cancelOrderText = findViewById(R.id.odca_tv_cancel_order);
        descriptionText = findViewById(R.id.odca_tv_description);
        descriptionLayout = findViewById(R.id.odca_ll_description);
        createOrderLayout = findViewById(R.id.odca_ll_create_order);
        orderTimeText = findViewById(R.id.odca_tv_time_order);
        orderDateText = findViewById(R.id.odca_tv_date_order);
        cancelOrderButton = findViewById(R.id.odca_btn_cancel_order);
        infoPlanLayout = findViewById(R.id.odca_ll_info_plan);
        planRecycler = findViewById(R.id.odca_rv_info_plan);
        allItemLayout = findViewById(R.id.odca_ll_all_item);
        progressFrame = findViewById(R.id.frame_progress);
        commentOrderLayout = findViewById(R.id.odca_ll_comment_order);
        repeatOrderLayout = findViewById(R.id.odca_ll_repeat_order);
        repeatOrderButton = findViewById(R.id.odca_btn_repeat_order);
        commentOrderButton = findViewById(R.id.odca_btn_comment_order);
        callSupportButton = findViewById(R.id.odca_btn_call_support);
        unsuccessfulOrderLayout = findViewById(R.id.odca_ll_Unsuccessful_order);
        swipeRefresh = findViewById(R.id.odca_swipeRefreshLayout);
        unsuccessfulCard = findViewById(R.id.odca_card_view_unsuccessful_order);
        deliveryPriceLayout = findViewById(R.id.odca_ll_delivery_price);
        dayTimeLayout = findViewById(R.id.odca_ll_day_time);
        postalCodeLayout = findViewById(R.id.odca_ll_postal_code);
        creditMoneyUnitText = findViewById(R.id.odca_tv_credit_moneyunit);
        creditPriceText = findViewById(R.id.odca_tv_credit_price);
        creditPriceLayout = findViewById(R.id.odca_ll_credit_price);
        commissionPriceLayout = findViewById(R.id.odca_ll_commission_price);
        willBeAddedLayout = findViewById(R.id.odca_ll_will_be_added);
        // The content stays hidden until LoadOrderCallback makes it visible after a successful
        // reply, so a failed first load never shows empty fields.
        allItemLayout.setVisibility(View.GONE);
        // finish only schedules the close, so the rest of init still runs, which is why every view
        // above is bound before this check.
        if (orderId == 0) finish();


        if (refreshOnOpen) {
            showSuccessSnackbar();
        }

        setupRefresh();

    }


    /**
     * The strip is horizontal with reverse layout, so items are laid out starting from the end
     * edge. The adapter gets the orderStatusId current at setup time, before any load; bindOrder
     * later calls setSelectedId with the loaded value.
     */
    private void setupStatusRecycler() {
        // With no item animator, clearing and refilling on each reload does not animate; nested
        // scrolling is off so the list scrolls with the outer page.
        statusOrderRecycler.setItemAnimator(null);
        statusOrderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        statusOrderRecycler.setNestedScrollingEnabled(false);
        statusOrderRecycler.setFocusable(false);
        statusOrderRecycler.setAdapter(new OrderStatusAdapter(this, statusItems, orderStatusId));
    }

    private void setupPlanRecycler() {
        planRecycler.setItemAnimator(null);
        planRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        planRecycler.setNestedScrollingEnabled(false);
        planRecycler.setFocusable(false);
        // Tapping a plan opens ProductOfPlanOrderActivity with that plan's name and id as extras.
        planRecycler.setAdapter(new PlanAdapter2(this, planItems
                , new PlanAdapter2.PlanClickListener() {
            @Override
            public void onPlanSelected(int position, final Plan planItem) {
                Intent intent = new Intent(DetailsOrderActivity.this, ProductOfPlanOrderActivity.class);
                //click plan
                intent.putExtra("", planItem.getName());
                intent.putExtra("", planItem.getId());
                startActivity(intent);
            }
        }));
    }

    private void setupInfoRecycler() {
        infoOrderRecycler.setItemAnimator(null);
        infoOrderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        infoOrderRecycler.setNestedScrollingEnabled(false);
        infoOrderRecycler.setFocusable(false);
        infoOrderRecycler.setAdapter(new OrderItemAdapter(this, basketRecords));
    }

    private void setupQuestionRecycler() {
        questionsRecycler.setItemAnimator(null);
        questionsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        questionsRecycler.setNestedScrollingEnabled(false);
        questionsRecycler.setFocusable(false);
        questionsRecycler.setAdapter(new QuestionAdapter(this, questions));
    }

    /**
     * All four adapters must exist before the first reply arrives, because LoadOrderCallback and
     * bindOrder cast getActualAdapter() to these concrete adapter types.
     */
    private void setupRecyclers() {
        setupQuestionRecycler();
        setupInfoRecycler();
        setupStatusRecycler();
        setupPlanRecycler();
    }

    /**
     * Sends a two-part encrypted envelope: the serialized request encrypted under a fresh
     * per-request token, and the token itself encrypted under a separately set key, both Base64
     * without line wraps. The cipher and token are handed to LoadOrderCallback, which needs
     * exactly this token to decrypt the reply. LoadRetryListener calls this again with the same
     * request, which produces a new token each time.
     */
    final void loadOrderRequest(final Context context, final OrderDetailRequest detailRequest) {

        AppUtils.showViewLoading(progressFrame);
        // prefs may be replaced here using the given context before the request is built.
        prefs = AppUtils.settingsOrDefault(context, prefs);

        String keys = "";
        CipherKeys cp = null;
        // Only the second derivation's result is kept; it is passed as the first argument of
        // postToUrl. If any call throws, the stack trace is printed, keys keeps its previous value
        // and execution continues.
        try {
            cp = new CipherKeys();
            cp.deriveKey("");
            keys = cp.deriveKey("");
            cp.deriveKey("");
            cp.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }


        final Cipher cipher = new Cipher(cp);
        // A fresh token per call, so each reply can only be decrypted with the cipher and token
        // passed to its own callback.
        final String encryptionKey = AppUtils.generateToken(context);


        String json = AppUtils.gsonDateTime().toJson(detailRequest);
        // The key must be set to the token before the JSON is encrypted; the next key change
        // happens only after the data part is produced.
        cipher.setKey(encryptionKey);
        byte[] encryptedJson = cipher.encrypt(json);
        String data = Base64.encodeToString(encryptedJson, Base64.NO_WRAP);


        // The token itself is encrypted under a different key and sent as the second part, after
        // the data part, matching the order added to dataList.
        cipher.setKey("");
        byte[] encryptedKey = cipher.encrypt(encryptionKey);
        String eKey = Base64.encodeToString(encryptedKey, Base64.NO_WRAP);


        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(data);
        dataList.add(eKey);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(dataList);

        AppUtils.gsonDateTime().toJson(encryptedRequest);
        retrofit2.Call<String> call = new GeocodingClient(AppUtils.getApiUrl())
                .getService().postToUrl(keys, encryptedRequest);


        AppUtils.showViewLoading(progressFrame);
        // The callback carries the same cipher and token so the reply can be decrypted, and the
        // original request so a retry can resend it.
        call.enqueue(new LoadOrderCallback(this, cipher, encryptionKey, context, detailRequest));
    }

    /**
     * Uses the same envelope as loadOrderRequest, but the request body is built here from the
     * orderId field and carries only that id. The showCancelDialog flag and cancelReasonId do not
     * enter the request; they are only kept in CancelOrderCallback so that a retry can call this
     * method with the same arguments.
     */
    final void cancelOrderRequest(final Context context, final Boolean showCancelDialog, String cancelReasonId) {
        AppUtils.showViewLoading(progressFrame);
        prefs = AppUtils.settingsOrDefault(context, prefs);
        String keys = "";
        CipherKeys cp = null;
        try {
            cp = new CipherKeys();

            cp.deriveKey("");

            keys = cp.deriveKey("");
            cp.deriveKey("");
            cp.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }


        final Cipher cipher = new Cipher(cp);
        final String encryptionKey = AppUtils.generateToken(context);


        // Built from prefs and the activity's orderId, not from the caller's arguments, so a retry
        // always cancels the order currently shown.
        final OrderDetailRequest request = new OrderDetailRequest(prefs);
        request.setOrderId(orderId);
        String json = AppUtils.gsonDateTime().toJson(request);
        cipher.setKey(encryptionKey);
        byte[] encryptedJson = cipher.encrypt(json);
        String data = Base64.encodeToString(encryptedJson, Base64.NO_WRAP);


        cipher.setKey("");
        byte[] encryptedKey = cipher.encrypt(encryptionKey);
        String eKey = Base64.encodeToString(encryptedKey, Base64.NO_WRAP);


        ArrayList<String> dataList = new ArrayList<>();
        dataList.add(data);
        dataList.add(eKey);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(dataList);

        AppUtils.gsonDateTime().toJson(encryptedRequest);
        retrofit2.Call<String> call = new GeocodingClient(AppUtils.getApiUrl())
                .getService().postToUrl(keys, encryptedRequest);


        AppUtils.showViewLoading(progressFrame);
        // The callback keeps the same cipher and token for decrypting the reply, plus the
        // arguments needed for a retry.
        call.enqueue(new CancelOrderCallback(this, cipher, encryptionKey, context, showCancelDialog, cancelReasonId));
    }

    /**
     * Fills the time panel only when the current status entry's timeStatus flag is set. With a
     * send time, the text describes the durations from creation to ready and from ready to send,
     * or from creation to send, and the digits show send to end. Without a send time but with a
     * ready time, the digits show ready to end. Otherwise the panel is hidden.
     */
    private void bindPreparation(final Order order) {
        language = AppUtils.getLanguage(this);
        Calendar.getInstance();
        Calendar.getInstance().getTime();


        if (AppUtils.toBoolean(findStatusEntry().timeStatus)) {
            if (order.detail.sendTime != null) {
                timeToReadyLayout.setVisibility(View.VISIBLE);
                if (order.detail.readyTime != null) {
                    String formattedDateForSendTime = AppUtils.formatDate(order.detail.readyTime, "yyyy-MM-dd HH:mm:ss");
                    String formattedDateForCurrentTime = AppUtils.formatDate(order.detail.sendTime, "yyyy-MM-dd HH:mm:ss");
                    // The two times are compared after formatting to the second, so a ready time
                    // and a send time that fall within the same second count as equal and get the
                    // single-phrase text.
                    if (formattedDateForSendTime.equals(formattedDateForCurrentTime)) {
                        preparationText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.prepare_send), AppUtils.timeAgo(this, order.detail.createdAt, order.detail.readyTime)));
                    } else {
                        preparationText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.prepare_And_send)
                                , AppUtils.timeAgo(this, order.detail.createdAt, order.detail.readyTime)
                                , AppUtils.timeAgo(this, order.detail.readyTime, order.detail.sendTime)));
                    }
                } else {
                    preparationText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.prepare_send)
                            , AppUtils.timeAgo(this, order.detail.createdAt
                                    , order.detail.sendTime)));
                }

                // The initial digits set here are later overwritten on each tick of the timer
                // started by LoadOrderCallback.
                WaitingTime waitingTime = getWaitingTime(order.detail.sendTime, order.detail.endTime);
                // The day and hour row is hidden only when both are zero; for example, 0 d 0 h 5 m
                // 3 s shows only minutes and seconds.
                if (waitingTime.days == 0 && waitingTime.hours == 0) {
                    dayTimeLayout.setVisibility(View.GONE);
                } else {
                    dayTimeLayout.setVisibility(View.VISIBLE);
                }
                AppUtils.showTwoDigits(waitingTime.days, oneDayText, twoDaysText);
                AppUtils.showTwoDigits(waitingTime.hours, oneHourText, twoHoursText);
                AppUtils.showTwoDigits(waitingTime.minutes, oneMinutesText, twoMinutesText);
                AppUtils.showTwoDigits(waitingTime.seconds, oneSecondsText, twoSecondsText);

            } else {
                if (order.detail.readyTime != null) {
                    timeToReadyLayout.setVisibility(View.VISIBLE);

                    WaitingTime waitingTime = getWaitingTime(order.detail.readyTime, order.detail.endTime);

                    if (waitingTime.days == 0 && waitingTime.hours == 0) {
                        dayTimeLayout.setVisibility(View.GONE);
                    } else {
                        dayTimeLayout.setVisibility(View.VISIBLE);
                    }
                    AppUtils.showTwoDigits(waitingTime.days, oneDayText, twoDaysText);
                    AppUtils.showTwoDigits(waitingTime.hours, oneHourText, twoHoursText);
                    AppUtils.showTwoDigits(waitingTime.minutes, oneMinutesText, twoMinutesText);
                    AppUtils.showTwoDigits(waitingTime.seconds, oneSecondsText, twoSecondsText);

                    // The sign of secondsBetween(now, readyTime) picks the phrase: a negative
                    // value passes null as the start time to timeAgo, and any other value measures
                    // from createdAt.
                    if (AppUtils.secondsBetween(Calendar.getInstance().getTime(), order.detail.readyTime) < 0) {
                        preparationText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.prepare), AppUtils.timeAgo(this, null, order.detail.readyTime)));
                    } else {
                        preparationText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.prepare), AppUtils.timeAgo(this, order.detail.createdAt, order.detail.readyTime)));
                    }

                } else {
                    timeToReadyLayout.setVisibility(View.GONE);
                }
            }
        } else {
            timeToReadyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the moving end time on every call but creates the timer only once. The tick code uses
     * the readyTime captured from the call that created the timer, so later calls only move
     * countdownCalendar. Each tick advances countdownCalendar by one second and redraws the digits
     * from getWaitingTime, which also recolours the labels.
     */
    public void startCountdown(final Date readyTime, final Date endTime) {

        countdownCalendar = Calendar.getInstance();
        countdownCalendar.setTime(endTime);
        // The extra second here, plus one more on the first tick, makes the first redraw two
        // seconds past endTime.
        countdownCalendar.add(Calendar.SECOND, 1);
        if (countDownTimer == null) {
            // A 999999999 ms span is about 11.6 days of one-second ticks; onFinish does nothing,
            // so the display simply stops updating after that.
            countDownTimer = new CountDownTimer(999999999L, 1000L) {

                @Override
                public void onTick(long millisUntilFinished) {

                    countdownCalendar.add(Calendar.SECOND, 1);

                    WaitingTime waitingTime = getWaitingTime(readyTime, countdownCalendar.getTime());

                    if (waitingTime.days == 0 && waitingTime.hours == 0) {
                        dayTimeLayout.setVisibility(View.GONE);
                    } else {
                        dayTimeLayout.setVisibility(View.VISIBLE);
                    }

                    AppUtils.showTwoDigits(waitingTime.days, oneDayText, twoDaysText);
                    AppUtils.showTwoDigits(waitingTime.hours, oneHourText, twoHoursText);
                    AppUtils.showTwoDigits(waitingTime.minutes, oneMinutesText, twoMinutesText);
                    AppUtils.showTwoDigits(waitingTime.seconds, oneSecondsText, twoSecondsText);

                }

                @Override
                public void onFinish() {

                }
            }.start();

        }
    }

    /**
     * Shows the creation time through formatTehranTime, and the creation date either as a labelled
     * Persian short date or through AppUtils.dateToString, chosen by language. language is
     * assigned in bindPreparation, so calling this earlier would dereference a null language.
     */
    private void bindDateTime(final Order order) {

        gregorianCalendar = new GregorianCalendar();
        persianCalendar = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();

        createOrderLayout.setVisibility(View.VISIBLE);
        try {

            // If formatTehranTime throws ParseException, the time text keeps whatever it showed
            // before.
            orderTimeText.setText(getString(R.string.hour) + " " + AppUtils.formatTehranTime(order.detail.createdAt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (language.equals("")) {
            persianCalendar.setTimeInMillis(order.detail.createdAt.getTime());
            orderDateText.setText(getString(R.string.date) + " " + persianCalendar.getPersianShortDate());
        } else {
            gregorianCalendar.setTimeInMillis(order.detail.createdAt.getTime());
            orderDateText.setText(AppUtils.dateToString(gregorianCalendar));
        }

    }

    /**
     * Redraws every section from one Order reply and is safe to repeat on each reload, because
     * every visibility is set explicitly in both branches. orderStatusId must already hold the
     * reply's status id, since each findStatusEntry call below matches against it. The sub-binders
     * at the end run in a fixed order because bindDateTime reads the language set by
     * bindPreparation.
     */
    final void bindOrder(final Order order) {

        // A status code of zero or a status named FAILED shows the unsuccessful-order card.
        if (order.detail.statusCode == 0 || order.detail.status.equals(AppUtils.OrderStatus.FAILED.name())) {
            unsuccessfulCard.setVisibility(View.VISIBLE);
        } else {
            unsuccessfulCard.setVisibility(View.GONE);
        }
        setupCallSupport(order);

        // Rating is offered only while state is zero and the status entry's rateStatus flag is
        // set.
        if (order.detail.state == 0) {
            if (AppUtils.toBoolean(findStatusEntry().rateStatus)) {
                commentOrderLayout.setVisibility(View.VISIBLE);
                commentOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DetailsOrderActivity.this, RateOrderActivity.class);
                        intent.putExtra("", orderId);
                        startActivity(intent);
                    }
                });
            } else {
                commentOrderLayout.setVisibility(View.GONE);
            }
        } else {
            commentOrderLayout.setVisibility(View.GONE);
        }

        // Repeating does not depend on state, only on the repeatStatus flag of the current status
        // entry.
        if (AppUtils.toBoolean(findStatusEntry().repeatStatus)) {
            repeatOrderLayout.setVisibility(View.VISIBLE);
            repeatOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current branch's cart is replaced with this order's basket before the
                    // cart screen opens, so the cart shows exactly the repeated items.
                    saveBasket(DetailsOrderActivity.this, order.detail.basket);
                    Intent intent = new Intent(DetailsOrderActivity.this, ShoppingCartActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            repeatOrderLayout.setVisibility(View.GONE);
        }

        // Cancelling is offered only while state is zero and the status entry's cancelStatus flag
        // is set; the request is sent only after the user confirms in the dialog.
        if (order.detail.state == 0) {
            if (AppUtils.toBoolean(findStatusEntry().cancelStatus)) {

                cancelOrderButton.setVisibility(View.VISIBLE);
                cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final AppUtils.MessageDialog dialog = new AppUtils.MessageDialog(DetailsOrderActivity.this
                                , R.layout.dialog_title_text_btn,
                                DetailsOrderActivity.this.getString(R.string.description_cancle_order),
                                DetailsOrderActivity.this.getString(R.string.title_cancle_order),
                                DetailsOrderActivity.this.getString(R.string.yes),
                                Boolean.TRUE);
                        dialog.setButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The confirm path passes a null reason, so the resulting cancel
                                // request and any retry of it carry no reason.
                                cancelOrderRequest(view.getContext(), Boolean.TRUE, null);
                            }
                        });
                        dialog.setButtonBackground(R.drawable.bg_dialog_btn3);
                        dialog.setActionButton(DetailsOrderActivity.this.getString(R.string.no), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dialog.dismiss();
                            }
                        });

                    }
                });

            } else {
                cancelOrderButton.setVisibility(View.GONE);
            }
        } else {
            cancelOrderButton.setVisibility(View.GONE);

        }

        // The status strip is shown if the local database holds any status entries, and the loaded
        // order's status is marked as selected.
        if (AppUtils.isNotEmpty(getOrderItems())) {
            statusOrderLayout.setVisibility(View.VISIBLE);
            ((OrderStatusAdapter) statusOrderRecycler.getActualAdapter()).clearItems();
            ((OrderStatusAdapter) statusOrderRecycler.getActualAdapter()).addItems(getOrderItems());
            ((OrderStatusAdapter) statusOrderRecycler.getActualAdapter()).setSelectedId(orderStatusId);
        } else {
            statusOrderLayout.setVisibility(View.GONE);
        }

        // The cancelled notice is shown for any non-zero state, the same condition that hides the
        // cancel and rate actions.
        if (order.detail.state != 0) {
            cancelOrderText.setVisibility(View.VISIBLE);
        } else {
            cancelOrderText.setVisibility(View.GONE);
        }

        if (AppUtils.isNotBlank(order.detail.description)) {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionText.setText(order.detail.description);
        } else {
            descriptionLayout.setVisibility(View.GONE);
        }

        if (AppUtils.isNotBlank(order.detail.address)) {
            addressLayout.setVisibility(View.VISIBLE);

        } else {
            addressLayout.setVisibility(View.GONE);
        }
        // The payment icon is chosen by comparing the method name with each enum name; an unknown
        // method leaves the previous image unchanged.
        if (order.detail.paymentMethod.equals(AppUtils.PaymentMethod.CASH.name())) {
            payImage.setImageResource(R.drawable.img_cash);
        } else if (order.detail.paymentMethod.equals(AppUtils.PaymentMethod.ONLINE.name())) {
            payImage.setImageResource(R.drawable.img_online);
        } else if (order.detail.paymentMethod.equals(AppUtils.PaymentMethod.POINT.name())) {
            payImage.setImageResource(R.drawable.point);
        } else if (order.detail.paymentMethod.equals(AppUtils.PaymentMethod.WALLET.name())) {
            payImage.setImageResource(R.drawable.img_card_reader);
        } else if (order.detail.paymentMethod.equals(AppUtils.PaymentMethod.CREDIT.name())) {
            payImage.setImageResource(R.drawable.credit_icon);
            // Only the credit icon gets 20 px padding on each side, and this padding is never
            // reset for other methods.
            payImage.setPadding(20, 20, 20, 20);
        } else if (order.detail.paymentMethod.equals(AppUtils.PaymentMethod.INSTALLMENT.name())) {
            payImage.setImageResource(R.drawable.ic_installment);
        }

        // When the number is blank, the text view keeps its previous content.
        if (AppUtils.isNotBlank(order.detail.number)) {
            numberText.setText(String.format(AppUtils.currentLocale(this), getString(R.string.number), String.valueOf(order.detail.number)));
        }


        payText.setText(order.detail.payLabel);
        // bindPreparation must come before bindDateTime, because it sets the language that
        // bindDateTime reads.
        bindPrices(order);
        bindAddress(order);
        bindPreparation(order);
        bindDateTime(order);
    }

    /**
     * The order price shown is subtotal plus discount; for example, a subtotal of 90 and a
     * discount of 10 display 100, and the discount row shows 10 on its own. The payable total
     * comes from computeTotal with a zero address amount. The tax row follows a stored setting,
     * while the commission, delivery and credit rows show only for amounts above zero.
     */
    private void bindPrices(Order order) {
        // parseInt throws NumberFormatException if the stored setting is not an integer; an unset
        // setting falls back to 0.
        int taxEnabled = Integer.parseInt(prefs.getSetting(SettingsStore.SettingKey.SETTING, "", "0"));
        Double orderPrice = order.detail.subtotal + order.detail.discount;
        orderPriceText.setText(AppUtils.formatPriceString(String.valueOf(orderPrice), this));
        double totalPrice = computeTotal(order.detail.subtotal, order.detail.tax,
                order.detail.commission, order.detail.deliveryFee, 0.0, order.detail.credit);
        totalPayableText.setText(AppUtils.formatPriceString(String.valueOf(totalPrice), this));
        totalPayableMoneyUnitText.setText(currencySymbol);
        orderMoneyUnitText.setText(currencySymbol);

        if (AppUtils.toBoolean(taxEnabled)) {
            taxPriceLayout.setVisibility(View.VISIBLE);
            taxPriceText.setText(AppUtils.formatPriceString(String.valueOf(order.detail.tax), this));
            taxMoneyUnitText.setText(currencySymbol);
        } else {
            taxPriceLayout.setVisibility(View.GONE);
        }

        if (order.detail.commission > 0.0) {
            commissionPriceLayout.setVisibility(View.VISIBLE);
            commissionPriceText.setText(AppUtils.formatPriceString(String.valueOf(order.detail.commission), this));
            commissionMoneyUnitText.setText(currencySymbol);
        } else {
            commissionPriceLayout.setVisibility(View.GONE);
        }

        if (order.detail.deliveryFee > 0.0) {
            deliveryPriceLayout.setVisibility(View.VISIBLE);
            deliveryPriceText.setText(AppUtils.formatPriceString(String.valueOf(order.detail.deliveryFee), this));
            deliveryMoneyUnitText.setText(currencySymbol);
        } else {
            deliveryPriceLayout.setVisibility(View.GONE);
        }

        // The "will be added" note appears whenever at least one of the tax, commission or
        // delivery rows is visible.
        if (AppUtils.toBoolean(taxEnabled) || order.detail.commission > 0.0 || order.detail.deliveryFee > 0.0) {
            willBeAddedLayout.setVisibility(View.VISIBLE);
        } else {
            willBeAddedLayout.setVisibility(View.GONE);
        }

        discountPriceText.setText(AppUtils.formatPriceString(String.valueOf(order.detail.discount), this));
        discountMoneyUnitText.setText(currencySymbol);

        if (order.detail.credit > 0.0) {
            creditPriceLayout.setVisibility(View.VISIBLE);
            creditPriceText.setText(AppUtils.formatPriceString(String.valueOf(order.detail.credit), this));
            creditMoneyUnitText.setText(currencySymbol);
        } else {
            creditPriceLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Static, so the total can be computed without an activity. addPrices pairs subtotal with tax
     * and commission with deliveryFee and then joins the two pairs; subtractPrices then applies
     * address and, last, credit. bindPrices always passes 0.0 for address.
     */
    public static double computeTotal(
            double subtotal,
            double tax,
            double commission,
            double deliveryFee,
            double address,
            double credit
    ) {
        return AppUtils.subtractPrices(
                AppUtils.subtractPrices(
                        AppUtils.addPrices(
                                AppUtils.addPrices(subtotal, tax),
                                AppUtils.addPrices(commission, deliveryFee)
                        ),
                        address
                ),
                credit);
    }

    /**
     * Chooses the address text and postal-code row by service type. A user address keeps the
     * postal row visible and, when the text contains the marker pattern, builds the text with
     * formatAddress from district and postal code. Each other known type shows the raw address and
     * hides the postal row, and an unknown type leaves the row's visibility as it was.
     */
    private void bindAddress(final Order order) {

        if (order.detail.serviceType.equals(AppUtils.ServiceType.USER_ADDRESS.name())) {

            postalCodeLayout.setVisibility(View.VISIBLE);
            if (order.detail.address.contains("##-#-##")) {
                addressText.setText(AppUtils.formatAddress(order.detail.address, order.detail.district, order.detail.postalCode, this));
            } else {
                addressText.setText(order.detail.address);
            }

        } else if (order.detail.serviceType.equals(AppUtils.ServiceType.COME.name())) {
            addressText.setText(order.detail.address);
            postalCodeLayout.setVisibility(View.GONE);
        } else if (order.detail.serviceType.equals(AppUtils.ServiceType.RESERVE.name())) {
            addressText.setText(order.detail.address);
            postalCodeLayout.setVisibility(View.GONE);
        } else if (order.detail.serviceType.equals(AppUtils.ServiceType.SITTING_HERE.name())) {
            addressText.setText(order.detail.address);
            postalCodeLayout.setVisibility(View.GONE);
        } else if (order.detail.serviceType.equals(AppUtils.ServiceType.WAITER.name())) {
            addressText.setText(order.detail.address);
            postalCodeLayout.setVisibility(View.GONE);
        } else if (order.detail.serviceType.equals(AppUtils.ServiceType.None.name())) {
            addressText.setText(order.detail.address);
            postalCodeLayout.setVisibility(View.GONE);
        } else {
            addressText.setText(order.detail.address);
        }
        if (AppUtils.isNotBlank(order.detail.postalCode)) {
            postalCodeText.setText(order.detail.postalCode);
        } else {
            // A blank postal code is shown as the placeholder "___" rather than left empty.
            postalCodeText.setText("___");
        }


        // The location link is shown only when the order has a location; blank coordinates are
        // sent as empty extras, and the activity is started for a result with request code 1004.
        if (order.detail.location != null) {
            getLocationText.setVisibility(View.VISIBLE);
            getLocationText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DetailsOrderActivity.this, LocationOrientedAddressActivity.class);
                    if (AppUtils.isNotBlank(order.detail.location.lat)) {
                        intent.putExtra("", order.detail.location.lat);
                    } else
                        intent.putExtra("", "");

                    if (AppUtils.isNotBlank(order.detail.location.lng)) {
                        intent.putExtra("", order.detail.location.lng);
                    } else
                        intent.putExtra("", "");

                    startActivityForResult(intent, 1004);
                }
            });

        } else {
            getLocationText.setVisibility((View.GONE));
        }
    }

    /**
     * Replaces the current branch's cart with the given basket and does nothing for a null basket.
     * When a product screen listener exists and categories are loaded, it first sets each loaded
     * product's count to match the basket, or to zero if absent. It then inserts every record with
     * its options, refreshes any registered listeners, closes the database and refreshes the cart
     * counts.
     */
    private void saveBasket(Context context, ArrayList<Order.BasketRecord> basket) {
        if (basket != null) {
            CartDatabase database = new CartDatabase(context);
            database.openWritable();
            // Clearing the branch's cart first means repeating an order replaces the cart rather
            // than adding to it.
            database.deleteCartItemsByBasket(Integer.parseInt(AppUtils.getBranchId(prefs)));
            // sync the cart counts of the already loaded products with the repeated order
            if ((ProductPagerFragment.productListener != null || SingleProductFragment.cartListener != null)
                    && AppUtils.isNotEmpty(MainActivity.categories)) {
                for (int i = 0; i < MainActivity.categories.size(); i++) {
                    if (AppUtils.isNotEmpty(MainActivity.categories.get(i).getProducts())) {
                        for (int j = 0; j < MainActivity.categories.get(i).getProducts().size(); j++) {
                            boolean found = false;
                            for (int k = 0; k < basket.size(); k++) {
                                // Every basket record is compared against each loaded product, so
                                // when a product id appears twice in the basket, the last match's
                                // count wins.
                                if (basket.get(k).productId == ((Product3) MainActivity.categories.get(i).getProducts().get(j)).getProductId()) {
                                    ((Product3) MainActivity.categories.get(i).getProducts().get(j)).setCount(basket.get(k).count);
                                    found = true;
                                }
                            }
                            // Products absent from the basket are reset to zero, matching the cart
                            // that was just cleared.
                            if (!found) {
                                ((Product3) MainActivity.categories.get(i).getProducts().get(j)).setCount(0);
                            }
                        }
                    }
                }
            }
            for (int i = 0; i < basket.size(); i++) {
                ArrayList<Item> options = new ArrayList<>();
                if (AppUtils.isNotEmpty(basket.get(i).options)) {
                    for (int j = 0; j < basket.get(i).options.size(); j++) {
                        // Each option becomes an Item tagged with the branch's basket id and the
                        // record's product id, with its type derived from the option value.
                        Item item = new Item();
                        item.setPropertyId(basket.get(i).options.get(j).id);
                        item.setBasketId(Integer.parseInt(AppUtils.getBranchId(AppUtils.settingsOrDefault(context, prefs))));
                        item.setProductId(basket.get(i).productId);
                        item.setType(AppUtils.SelectionType.RADIOBUTTON.setString(basket.get(i).options.get(j).value));
                        options.add(item);
                    }
                }
                database.insertCartItemFromRecord(basket.get(i),
                        Integer.parseInt(AppUtils.getBranchId(AppUtils.settingsOrDefault(context, prefs))),
                        options);
            }
            CartListener pagerListener = ProductPagerFragment.productListener;
            if (pagerListener != null) {
                pagerListener.refreshLists();
            }
            CartListener singleListener = SingleProductFragment.cartListener;
            if (singleListener != null) {
                singleListener.refreshLists();
            }
            database.close();
            MainActivity.refreshCartCounts(database, prefs);
        }
    }

    /**
     * Builds a fresh request from prefs each time, so changed settings apply on the next reload.
     */
    private void loadOrder(int orderId) {
        OrderDetailRequest request = new OrderDetailRequest(prefs);
        request.setOrderId(orderId);
        loadOrderRequest(this, request);
    }

    /**
     * The order argument is not read; the button always runs the contact-us action with the
     * progress frame as the loading view.
     */
    private void setupCallSupport(final Order order) {
        callSupportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(DetailsOrderActivity.this, null, AppUtils.ActionType.ContactUs, null, null, progressFrame);
            }
        });
    }

    /**
     * Opens, reads and closes the database on every call, so each caller sees the stored status
     * entries as they are at that moment.
     */
    public ArrayList<BptnEntry> getOrderItems() {
        cartDatabase = new CartDatabase(this);
        cartDatabase.openReadable();
        ArrayList<BptnEntry> orderItems = cartDatabase.getBptnEntries();
        cartDatabase.close();
        return orderItems;
    }

    /**
     * Online, the pull reloads the order and LoadOrderCallback stops the spinner 300 ms after the
     * reply. Offline, a snackbar appears and the spinner is stopped here after the same 300 ms
     * delay, so the spinner is always cleared.
     */
    public void setupRefresh() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkAvailable(DetailsOrderActivity.this)) {
                    loadOrder(orderId);
                } else {
                    AppUtils.showSnackbar(DetailsOrderActivity.this, getString(R.string.error_in_connection), -1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopRefresh();
                        }
                    }, 300L);
                }

            }
        });
    }

    public void stopRefresh() {
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Shows a five-second success alert that can be swiped away or tapped to hide, using fonts
     * loaded from the app assets; the show and hide listeners do nothing.
     */
    public void showSuccessSnackbar() {

        com.tapadoo.alerter.Alerter.create(this)
                .setText(getString(R.string.your_order_has_been_successfully_registered))
                .setDuration(5000L)
                .enableSwipeToDismiss()
                .setTitleTypeface(Typeface.createFromAsset(getAssets(), "fonts/english_bold.ttf"))
                .setTextTypeface(Typeface.createFromAsset(getAssets(), "fonts/english_light.ttf"))
                .setBackgroundColorRes(R.color.bg_notification_successfully_order)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        com.tapadoo.alerter.Alerter.hide();
                    }
                })
                .setOnShowListener(new com.tapadoo.alerter.OnShowAlertListener() {
                    @Override
                    public void onShow() {

                    }
                })
                .setOnHideListener(new com.tapadoo.alerter.OnHideAlertListener() {
                    @Override
                    public void onHide() {

                    }
                })
                .show();
    }

    /**
     * Splits secondsBetween(endTime, sendTime) into days, hours, minutes and seconds, and colours
     * the labels as delayed when the total is negative. Java division and remainder truncate
     * toward zero, so every part takes the sign of the total. For example, 93784 gives 1 d 2 h 3 m
     * 4 s; -3725 gives 0, -1, -2, -5, which the second branch turns into 0 d 1 h 2 m 5 s in red. A
     * total of zero takes the first branch and is not treated as a delay.
     */
    public WaitingTime getWaitingTime(Date sendTime, Date endTime) {
        WaitingTime waitingTime = new WaitingTime();
        Calendar.getInstance();
        Calendar.getInstance().getTime();

        long seconds = AppUtils.secondsBetween(endTime, sendTime);
        int minutes = (int) (seconds / 60);
        int hours = (int) (minutes / 60);
        int days = (int) (hours / 24);
        minutes = minutes % 60;
        hours = hours % 24;
        seconds = seconds % 60;

        // Because all parts share the total's sign, this test fails exactly when the total is
        // negative; inside this branch no part is negative, so the checks below only ever yield
        // the part itself or zero.
        if (days >= 0 && hours >= 0 && minutes >= 0 && seconds >= 0) {
            // Called on every tick through getWaitingTime, so the colours switch at the moment the
            // total changes sign.
            updateDelayColors(false);
            if (days <= 0) {
                waitingTime.days = 0;
            } else {
                waitingTime.days = Math.abs(days);
            }
            if (hours <= 0) {
                waitingTime.hours = 0;
            } else {
                waitingTime.hours = (int) Math.abs(hours);
            }
            if (minutes <= 0) {
                waitingTime.minutes = 0;
            } else {
                waitingTime.minutes = (int) Math.abs(minutes);
            }

            if (seconds <= 0) {
                waitingTime.seconds = 0;
            } else {
                waitingTime.seconds = (int) Math.abs(seconds);
            }
        } else {
            waitingTime.days = Math.abs(days);
            waitingTime.hours = (int) Math.abs(hours);
            waitingTime.minutes = (int) Math.abs(minutes);
            waitingTime.seconds = (int) Math.abs(seconds);

            updateDelayColors(true);

        }
        return waitingTime;
    }

    /**
     * When delayed, rebuilds the title with the delay word highlighted and turns all labels and
     * digits to the error colour; otherwise it restores the normal title and text colour. Both
     * branches set the same twelve views, so switching back and forth leaves no stale colour.
     */
    public void updateDelayColors(boolean delay) {
        if (delay) {
            String prepareTxt = String.format(AppUtils.currentLocale(this), getString(R.string.Approximate_time_delayed), getString(R.string.delay));
            AppUtils.highlightSpan(preparationTitleText, prepareTxt, getString(R.string.delay), new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.RED);
                    textPaint.setUnderlineText(false);
                    // TextPaint takes pixels, so 16 is multiplied by scaledDensity to give a 16 sp
                    // size that follows the user's font scale.
                    textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
                }

                @Override
                public void onClick(View view) {

                }
            });
            // getColor(int) on Resources is deprecated from API 23, but it still returns the
            // resolved colour.
            dayTitleText.setTextColor(getResources().getColor(R.color.error));
            hourTitleText.setTextColor(getResources().getColor(R.color.error));
            minuteTitleText.setTextColor(getResources().getColor(R.color.error));
            secondTitleText.setTextColor(getResources().getColor(R.color.error));
            oneSecondsText.setTextColor(getResources().getColor(R.color.error));
            twoSecondsText.setTextColor(getResources().getColor(R.color.error));
            oneMinutesText.setTextColor(getResources().getColor(R.color.error));
            twoMinutesText.setTextColor(getResources().getColor(R.color.error));
            oneHourText.setTextColor(getResources().getColor(R.color.error));
            twoHoursText.setTextColor(getResources().getColor(R.color.error));
            oneDayText.setTextColor(getResources().getColor(R.color.error));
            twoDaysText.setTextColor(getResources().getColor(R.color.error));
        } else {
            preparationTitleText.setText(getString(R.string.approximate_time_left_until_delivery));
            dayTitleText.setTextColor(getResources().getColor(R.color.text));
            hourTitleText.setTextColor(getResources().getColor(R.color.text));
            minuteTitleText.setTextColor(getResources().getColor(R.color.text));
            secondTitleText.setTextColor(getResources().getColor(R.color.text));
            oneSecondsText.setTextColor(getResources().getColor(R.color.text));
            twoSecondsText.setTextColor(getResources().getColor(R.color.text));
            oneMinutesText.setTextColor(getResources().getColor(R.color.text));
            twoMinutesText.setTextColor(getResources().getColor(R.color.text));
            oneHourText.setTextColor(getResources().getColor(R.color.text));
            twoHoursText.setTextColor(getResources().getColor(R.color.text));
            oneDayText.setTextColor(getResources().getColor(R.color.text));
            twoDaysText.setTextColor(getResources().getColor(R.color.text));
        }
    }

    /**
     * Returns a new entry holding only the four flags copied from the first stored status entry
     * whose id equals orderStatusId. If no entry matches, the new entry is returned untouched,
     * with its flags at whatever values the class assigns. getOrderItems is called in both the
     * loop test and the body, so the database is reopened on each call.
     */
    public BptnEntry findStatusEntry() {
        BptnEntry sp = new BptnEntry();

        for (int i = 0; i < getOrderItems().size(); i++) {

            if (getOrderItems().get(i).getId() == orderStatusId) {
                int timeStatus = getOrderItems().get(i).timeStatus;
                int cancelStatus = getOrderItems().get(i).cancelStatus;
                int rateStatus = getOrderItems().get(i).rateStatus;
                int repeatStatus = getOrderItems().get(i).repeatStatus;

                sp.timeStatus = timeStatus;
                sp.cancelStatus = cancelStatus;
                sp.rateStatus = rateStatus;
                sp.repeatStatus = repeatStatus;
                break;
            }
        }

        return sp;
    }

    @Override
    public void onBackPressed() {

        // The timer is cancelled here and again in onDestroy; cancelling an already cancelled
        // CountDownTimer is harmless.
        super.onBackPressed();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops ticks from writing to the views after the activity is destroyed,
        // for any way of leaving the screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
