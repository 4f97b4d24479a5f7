/*
 * Runs phone sign-in and sign-up in two steps: step 1 takes a country code and phone number, step
 * 2 a first and last name, an optional referral number and, in SIGNUP basket mode, a discount
 * code. Every server call encrypts its JSON with the crypto Cipher under a fresh token, posts it
 * through GeocodingClient and decrypts the reply under that token. The sequence is
 * requestVerificationCode, then CodeDialog with its countdown and SMS auto-fill, then
 * submitVerificationCode. Known users are saved and leave via navigateAfterLogin; new users go to
 * step 2, whose submitProfile calls registerUser.
 */
package com.evlerix.imi24.app.activity;

import com.google.common.base.Predicate;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.ViewCompat;

import app.geocoding.GeocodingClient;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.dd.CircularProgressButton;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.google.firebase.messaging.FirebaseMessaging;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.model.CountryItem;
import com.evlerix.imi24.app.model.CountryName;
import com.evlerix.imi24.app.model.DiscountResponse;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.PhoneRequest;
import com.evlerix.imi24.app.model.RegisterRequest;
import com.evlerix.imi24.app.model.UserProfile;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import crypto.Cipher;
import crypto.CipherKeys;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginOrRegisterActivity extends BaseActivity {
    
    /**
     * Listens for SMS Retriever broadcasts. It is registered on the application context in
     * onCreate and unregistered there in onDestroy.
     */
    private SmsReceiver smsReceiver;
    /**
     * Open code-entry dialog, or null when none is shown. CodeRequestCallback creates it, and
     * cancelling the dialog clears it. Whether it is set decides if a code request is treated as a
     * first send or a resend.
     */
    CodeDialog codeDialog;
    
    /**
     * Both flags come from intent extras in bindViews; navigateAfterLogin uses them to choose the
     * next screen.
     */
    private Boolean fromShoppingCart = false;
    private Boolean fromBranchSelect = false;
    /**
     * Read from settings in onCreate. When false, the phone label gets an asterisk.
     */
    private Boolean signupMode = false;
    /**
     * Basket mode from settings. The discount-code section is shown only when this equals SIGNUP.
     */
    private String loginType = AppUtils.BasketMode.BASKET.name();
    
    /**
     * The loading overlay views are package-visible because the callback classes show and hide
     * them. Those classes also test whether progressFrame9 is attached to tell if the screen is
     * still shown.
     */
    ProgressBar progressBar3;
    FrameLayout progressFrame9;
    
    /**
     * Resend countdown. Each CodeDialog creates it, CodeRequestCallback restarts it on resend, and
     * it is cancelled on dialog cancel, on successful verification and in onDestroy.
     */
    CountDownTimer codeTimer;
    
    private View getPhoneButton;
    private MaterialEditText phoneNumberInput;
    private MaterialEditText countryCodeInput;
    private MaterialEditText referralCountryCodeInput;
    private TextView countryNameText;
    private TextView setNameButton;
    private MaterialEditText lastNameInput, firstNameInput, referralInput;
    /**
     * Request model shared by all calls. requestVerificationCode, submitVerificationCode and
     * registerUser each overwrite some fields and serialize it, so the mobile and code set during
     * verification are still present when registerUser sends the registration.
     */
    UserProfile userModel;
    /**
     * These in-flight calls are cancelled in onDestroy.
     */
    private Call<String> pendingCall;
    private Call<String> confirmCodeCall;
    private Call<String> sendCodeCall;
    private Call<String> registerCall;
    private LinearLayout phoneLayout, referralLayout;
    private TextView phoneLabel, referralLabel;
    private TextView rulesText, privacyText;
    String pendingValue;
    private ArrayList<CountryItem> countries;
    private View discountFrame;
    private TextView discountNameText;
    private ImageView discountBackground;
    private View discountOkCheck;
    private ProgressBar checkDiscountProgress;
    private TextView discountCodeButton;
    private MaterialEditText discountCodeInput;
    private View haveDiscountLayout;
    /**
     * Discount id from an accepted discount code, 0 when none; registerUser sends it.
     */
    private int discountAmount = 0;
    /**
     * Country matched from the country-code field. A value of 0 means no known code matched, and
     * the phone button then refuses to send.
     */
    private int countryId = 0;
    private int countryCodeId = 0;
    String countryCode = "";
    /**
     * Country matched from the referral country-code field. It is sent only when a referral number
     * is given.
     */
    private int referralCountryId = 0;
    private String referralCountryCode = "";
    /**
     * 1 is the phone form and 2 the name form. Back presses walk it down, and the screen closes
     * when it reaches 0.
     */
    private int step = 1;
    String languageCode;
    Boolean referralEnabled;
    private LinearLayoutCompat phoneStep;
    private LinearLayoutCompat nameStep;
    private String savedSettingValue = "";
    
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // For request code 1006 with data, a successful result fills the phone field from the
        // returned Credential's id with every '+' removed. Any other result code returns focus and
        // the keyboard to the phone field.
        if (i == 1006 && intent != null) {
            if (i2 == RESULT_OK) {
                String replace = ((Credential) intent.getParcelableExtra("com.google.android.gms.credentials.Credential")).getId().replace("+", "");
                phoneNumberInput.setText(replace);
                return;
            }
            focusPhoneInput();
        }
    }
    
    @Override
    public void onBackPressed() {
        // From step 2 this returns to the phone form; from step 1 the step reaches 0 and the
        // activity closes normally.
        step = step - 1;
        if (step <= 0)
            super.onBackPressed();
        else
            showStep(step);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_or_register);
        prefs = AppUtils.settingsOrDefault(this, prefs);
        // The messaging token arrives asynchronously and is written to two settings keys; nothing
        // here waits for it.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (task.isSuccessful()) {
                    String deviceToken = task.getResult();
                    prefs.setSetting("q7", deviceToken);
                    prefs.setSetting("q6", deviceToken);
                }
            }
        });
        // These settings must be read before bindViews, which uses loginType, signupMode and
        // referralEnabled to set labels and visibility.
        loginType = prefs.getSetting(SettingsStore.SettingKey.SETTING, "i0", AppUtils.BasketMode.BASKET.name());
        userModel = new UserProfile(prefs);
        signupMode = Boolean.parseBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "q57", "false"));
        referralEnabled = Boolean.parseBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "qp11", "false"));
        
        if (smsReceiver == null) {
            smsReceiver = new SmsReceiver();
        }
        IntentFilter fi = new IntentFilter();
        fi.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // Because the receiver is registered on the application context, it must also be
        // unregistered there.
        this.getApplicationContext().registerReceiver(smsReceiver, fi);
        
        // bindViews must run first, because both setup methods attach listeners to the views it
        // looks up.
        bindViews(savedInstanceState);
        setupPhoneStep();
        setupNameStep();
        
        // Active countries come from the local cart database, and the first one becomes the
        // default.
        CartDatabase db = new CartDatabase(this);
        db.openWritable();
        countries = new ArrayList<>();
        countries = db.getActiveCountries();
        db.close();
        // This setText already fires the country-code watcher added by setupPhoneStep, which
        // resolves id, code id and code. The assignments below then set the same fields directly.
        // With an empty list nothing is set, countryId stays 0 and the phone button refuses to
        // send.
        if (AppUtils.isNotEmpty(countries)) {
            countryNameText.setText(((CountryName) countries.get(0).getNames().get(ApplicationIndividual.language)).getName());
            countryCodeInput.setText(countries.get(0).getCode());
            countryId = countries.get(0).getId();
            countryCodeId = countries.get(0).getCountryCodeId();
            countryCode = countries.get(0).getCode();
        }
        // The referral field starts on the same default country. Its setText fires the referral
        // watcher, which sets referralCountryId and referralCountryCode.
        if (AppUtils.isNotEmpty(countries)) {
            referralCountryCodeInput.setText(countries.get(0).getCode());
            countryId = countries.get(0).getId();
            countryCodeId = countries.get(0).getCountryCodeId();
            countryCode = countries.get(0).getCode();
        }
        // The default country code and id are persisted. With no countries, an empty code and 0
        // are stored.
        prefs.setSetting("q19", countryCode);
        prefs.setSetting("q20", String.valueOf(countryId));
        languageCode = AppUtils.getLanguage(this);
    }
    
    private void bindViews(Bundle savedInstanceState) {
        pendingValue = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q37", "");
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fromShoppingCart = extras.getBoolean("q6");
            fromBranchSelect = extras.getBoolean("q44");
        }
        
        progressBar3 = (ProgressBar) findViewById(R.id.progress);
        countryCodeInput = (MaterialEditText) findViewById(R.id.alor_tex_country_code);
        referralCountryCodeInput = (MaterialEditText) findViewById(R.id.alor_tex_country_code_reagent);
        prefs = new SettingsStore(this);
        phoneStep = (LinearLayoutCompat) findViewById(R.id.alor_lv_get_phone_number);
        referralLabel = (TextView) findViewById(R.id.alor_allor_tx_view);
        progressFrame9 = (FrameLayout) findViewById(R.id.frame_progress);
        AppUtils.setClickNothing(progressFrame9);
        phoneLayout = (LinearLayout) findViewById(R.id.alor_ll_around_edit_text_phone_number);
        phoneNumberInput = (MaterialEditText) findViewById(R.id.alor_met_phone_number);
        phoneLabel = (TextView) findViewById(R.id.alor_text_write_your_number);
        countryNameText = (TextView) findViewById(R.id.alor_text_write_your_country);
        // Outside signup mode the phone label is marked with an asterisk.
        if (!signupMode) {
            phoneLabel.setText(getString(R.string.cell_phone) + "  *");
        } else {
            phoneLabel.setText(getString(R.string.cell_phone));
        }
        
        getPhoneButton = findViewById(R.id.alor_tv_button_get_phone_number);
        nameStep = (LinearLayoutCompat) findViewById(R.id.alor_lv_set_name);
        firstNameInput = (MaterialEditText) findViewById(R.id.alor_met_first_name);
        firstNameInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        lastNameInput = (MaterialEditText) findViewById(R.id.alor_met_last_name);
        referralInput = (MaterialEditText) findViewById(R.id.alor_met_reagent);
        referralLayout = (LinearLayout) findViewById(R.id.alor_ll_around_edit_text_reagent);
        // The referral row, field and label are shown or hidden together, following the
        // referralEnabled setting.
        if (referralEnabled) {
            referralLayout.setVisibility(View.VISIBLE);
            referralInput.setVisibility(View.VISIBLE);
            referralLabel.setVisibility(View.VISIBLE);
        } else {
            referralLayout.setVisibility(View.GONE);
            referralInput.setVisibility(View.GONE);
            referralLabel.setVisibility(View.GONE);
            
        }
        setNameButton = (TextView) findViewById(R.id.alor_tv_button_set_name);
        countryNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both pickers search the same country list; the flag decides which fields a
                // selection fills.
                showCountryPicker(countries, false);
                
            }
        });
        referralCountryCodeInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCountryPicker(countries, true);
            }
        });
        
        bindDiscountViews();
    }
    
    private void bindDiscountViews() {
        rulesText = (TextView) findViewById(R.id.alor_text_rules);
        privacyText = (TextView) findViewById(R.id.alor_text_privacy);
        discountFrame = findViewById(R.id.alor_frame_discount_name);
        discountNameText = (TextView) findViewById(R.id.alor_tv_discount_name);
        discountBackground = (ImageView) findViewById(R.id.alor_iv_background_discount_name);
        discountCodeButton = (TextView) findViewById(R.id.alor_tv_reg_discount_code);
        haveDiscountLayout = findViewById(R.id.alor_ll_reg_have_discount_code);
        discountOkCheck = findViewById(R.id.alor_aciv_reg_ok_checked_discount);
        checkDiscountProgress = (ProgressBar) findViewById(R.id.alor_pb_reg_progress_check_discount);
        discountCodeInput = (MaterialEditText) findViewById(R.id.alor_met_have_discount_code);
        // The discount-code entry is visible only in SIGNUP basket mode.
        if (loginType.equals(AppUtils.BasketMode.SIGNUP.name())) {
            haveDiscountLayout.setVisibility(View.VISIBLE);
        } else {
            haveDiscountLayout.setVisibility(View.GONE);
        }
        discountNameText.setTextColor(getResources().getColor(R.color.white));
        discountFrame.setVisibility(View.GONE);
        int discountColor = getResources().getColor(R.color.colorPrimary);
        discountBackground.setImageDrawable(AppUtils.tintDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(this, R.drawable.bg_discount_name_in_basket), discountColor));
        // Scale doubles as state. The spinner and check mark start at scale 0 and the check button
        // at 1, and the click handler and checkDiscountCode read and animate these scales.
        checkDiscountProgress.setScaleX(0);
        checkDiscountProgress.setScaleY(0);
        checkDiscountProgress.setVisibility(View.GONE);
        discountOkCheck.setScaleX(0);
        discountOkCheck.setScaleY(0);
        discountCodeButton.setScaleX(1);
        discountCodeButton.setScaleY(1);
        discountCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // A check mark at full scale means a code was already accepted, so further taps do
                // nothing.
                if (discountOkCheck.getScaleX() == 1) {
                    return;
                }
                checkDiscountCode(view.getContext());
            }
        });
    }
    
    /**
     * Validates the typed discount code on the server. It locks the input, swaps the check button
     * for a spinner, and sends the code in the phone field of a PhoneRequest. A valid reply keeps
     * the input locked behind the check mark; an invalid one restores the button so another code
     * can be tried.
     */
    private void checkDiscountCode(final Context context) {
        CipherKeys keys = null;
        String key = "";
        final String apiUrl = AppUtils.getApiUrl();
        try {
            keys = new CipherKeys();
            // Two deriveKey calls are made here, and the string from the second becomes
            // postToUrl's first argument. The other request methods make three or four calls
            // before taking that string.
            keys.deriveKey("");
            key = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        final Cipher cipher = new Cipher(keys);
        final String token = AppUtils.generateToken(context);
        discountCodeInput.setEnabled(false);
        String discountCode = discountCodeInput.getText().toString();
        discountCodeButton.animate().scaleX(0).scaleY(0);
        checkDiscountProgress.setVisibility(View.VISIBLE);
        checkDiscountProgress.animate().scaleX(1).scaleY(1);
        PhoneRequest codeRequest = new PhoneRequest(prefs);
        codeRequest.setPhone(discountCode);
        String json = AppUtils.gsonDateTime().toJson(codeRequest);
        // Every request method builds the same two-part body. Part 1 is the JSON encrypted under a
        // fresh per-request token; part 2 is that token encrypted after the cipher's key is
        // changed. Both are Base64 without line breaks. The token must be kept, because the reply
        // is decrypted under it.
        cipher.setKey(token);
        String part1 = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);
        cipher.setKey("");
        String part2 = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);
        ArrayList<String> parts = new ArrayList<>();
        parts.add(part1);
        parts.add(part2);
        EncryptedRequest request = new EncryptedRequest(context);
        request.setEncryptedParts(parts);
        AppUtils.gsonDateTime().toJson(request);
        GeocodingClient geocodingClient = new GeocodingClient(apiUrl);
        geocodingClient.getService().postToUrl(key, request).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A detached spinner means the screen is gone, so the reply is ignored.
                if (!ViewCompat.isAttachedToWindow(checkDiscountProgress)) {
                    return;
                }
                checkDiscountProgress.animate().scaleX(0).scaleY(0);
                AppUtils.hideViewDelayed(checkDiscountProgress);
                discountCodeInput.setEnabled(true);
                if (!response.isSuccessful()) {
                    AppUtils.showError(context);
                    return;
                }
                String json = response.body();
                cipher.setKey(token);
                try {
                    // If decryption throws, the raw body is parsed instead.
                    json = new String(cipher.decrypt(json), "utf-8");
                } catch (Exception e) {
                
                }
                DiscountResponse codeResponse;
                try {
                    codeResponse = AppUtils.gsonDateTime().fromJson(json, DiscountResponse.class);
                } catch (Exception e) {
                    AppUtils.showError(context);
                    return;
                }
                
                if (codeResponse == null || context == null) {
                    Toast.makeText(context, context.getString(R.string.problem_in_load), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A false status or missing data resets discountAmount to 0, hides the discount
                // message and brings back the check button.
                if (!codeResponse.getStatus() || codeResponse.getData() == null) {
                    discountFrame.setVisibility(View.GONE);
                    discountAmount = 0;
                    discountCodeButton.animate().scaleX(1).scaleY(1);
                    discountOkCheck.animate().scaleX(0).scaleY(0);
                    Toast.makeText(context, context.getString(R.string.discount_code_do_not_valid), Toast.LENGTH_SHORT).show();
                } else {
                    // A percent of 0 still accepts the code but hides the message frame. For a
                    // percent of 15, the formatted string receives "15".
                    if (codeResponse.getData().getDiscountPercent() != 0) {
                        discountFrame.setVisibility(View.VISIBLE);
                        discountNameText.setText(String.format(AppUtils.currentLocale(LoginOrRegisterActivity.this), context.getString(R.string.amount_discount_was_applied_for_you_with_ceil), String.valueOf(codeResponse.getData().getDiscountPercent())));
                    } else {
                        discountFrame.setVisibility(View.GONE);
                    }
                    // The input is overwritten with the code as the server returns it, and
                    // discountAmount takes the discount id, which registerUser later sends.
                    discountCodeInput.setText(codeResponse.getData().getDiscountCode());
                    discountAmount = codeResponse.getData().getDiscountId();
                    discountCodeButton.animate().scaleX(0).scaleY(0);
                    discountOkCheck.animate().scaleX(1).scaleY(1);
                    discountCodeInput.setEnabled(false);
                }
            }
            
            @Override
            public void onFailure(Call<String> call, Throwable th) {
                if (checkDiscountProgress == null || !ViewCompat.isAttachedToWindow(checkDiscountProgress)) {
                    return;
                }
                checkDiscountProgress.animate().scaleX(0).scaleY(0);
                AppUtils.hideViewDelayed(checkDiscountProgress);
                discountCodeInput.setEnabled(true);
                discountCodeInput.animate().scaleX(1).scaleY(1);
                Toast.makeText(context, getString(R.string.error_in_get_info), Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Asks the server to send a code to phone. It is called by the phone button with a null
     * dialog, by the countdown's resend action, and by CodeRetryClickListener. It resets the code
     * and names in userModel, sets the mobile and country, marks the model pending and posts it,
     * and CodeRequestCallback handles the reply. Only a request made with no dialog shows the
     * loading overlay.
     */
    final void requestVerificationCode(final Context context, final String phone, final CodeDialog codeDialog) {
        prefs = AppUtils.settingsOrDefault(context, prefs);
        final String apiUrl = AppUtils.getApiUrl();
        
        if (codeDialog == null) {
            AppUtils.showLoading(context, progressFrame9, progressBar3);
        }
        CipherKeys keys = null;
        String key = "";
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            key = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        final Cipher cipher = new Cipher(keys);
        // The device key becomes the last entry of the app signature list; an empty list leaves
        // the starting string. Any exception only prints a trace and shows a toast, and the
        // request is still sent.
        ArrayList<String> appSignatures = AppUtils.getAppSignatures(context);
        try {
            String str = "";
            int i = 0;
            while (i < appSignatures.size()) {
                str = appSignatures.get(i);
                i++;
            }
            userModel.setDeviceKey(str);
            
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "have error", Toast.LENGTH_SHORT).show();
        }
        final String token = AppUtils.generateToken(context);
        userModel.setCode(null);
        // The code and both names are cleared, so a resend carries none of them. Digits go through
        // toEnglishDigits before sending.
        userModel.setMobile(AppUtils.toEnglishDigits(phone));
        userModel.setFname(null);
        userModel.setLname(null);
        userModel.setCountryId(countryId);
        userModel.setCountryCodeId(countryCodeId);
        userModel.markPending();
        String regJson = AppUtils.gsonDateTime().toJson(userModel);
        cipher.setKey(token);
        String part1 = Base64.encodeToString(cipher.encrypt(regJson), Base64.NO_WRAP);
        cipher.setKey("");
        String part2 = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);
        ArrayList<String> parts = new ArrayList<>();
        parts.add(part1);
        parts.add(part2);
        EncryptedRequest request = new EncryptedRequest(context);
        request.setEncryptedParts(parts);
        AppUtils.gsonDateTime().toJson(request);
        GeocodingClient geocodingClient = new GeocodingClient(apiUrl);
        sendCodeCall = geocodingClient.getService().postToUrl(key, request);
        sendCodeCall.enqueue(new CodeRequestCallback(this, context, cipher, token, phone, codeDialog));
    }
    
    private void showStep(int targetStep) {
        step = targetStep;
        
        // Only steps 1 and 2 change the views. Step 2 also focuses the first-name field and opens
        // the keyboard.
        switch (step) {
            case 1:
                phoneStep.setVisibility(View.VISIBLE);
                nameStep.setVisibility(View.GONE);
                
                break;
            case 2:
                phoneStep.setVisibility(View.GONE);
                nameStep.setVisibility(View.VISIBLE);
                firstNameInput.requestFocus();
                AppUtils.showKeyboard(LoginOrRegisterActivity.this, firstNameInput);
                break;
        }
    }
    
    /**
     * Modal code-entry dialog. Constructing it shows the dialog unless the activity is destroyed,
     * starts the SMS Retriever and a 60-second resend countdown, and wires submit, Enter and
     * close. Back and outside touches cannot dismiss it. The close button cancels it, which stops
     * the countdown and clears the activity's codeDialog, so the next request creates a new
     * dialog.
     */
    public class CodeDialog {
        public TextView resendText;
        public CircularProgressButton submitButton;
        public PinEntryEditText codeInput;
        public Dialog dialog;
        public LinearLayout codeLayout;
        
        
        public CodeDialog(final Context context) {
            dialog = new Dialog(context, R.style.DialogTheme1);
            try {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } catch (Exception e) {
                
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_get_code);
            
            submitButton = (CircularProgressButton) dialog.findViewById(R.id.alor_dialog__ok_button);
            TextView dicText = (TextView) dialog.findViewById(R.id.alor_dialog_tv_title_get_cod);
            resendText = (TextView) dialog.findViewById(R.id.alor_dialog_tv_send_again_code);
            codeInput = (PinEntryEditText) dialog.findViewById(R.id.alor_dialog_peet_send_code);
            codeLayout = (LinearLayout) dialog.findViewById(R.id.alor_dialog_lv_around_edit_text);
            AppCompatImageView close = (AppCompatImageView) dialog.findViewById(R.id.alor_dialog_close_btn);
            // The title shows the number exactly as typed in the phone field.
            dicText.setText(
                    String.format(AppUtils.currentLocale(LoginOrRegisterActivity.this),
                            LoginOrRegisterActivity.this.getString(R.string.we_send_code_to_number), phoneNumberInput.getText().toString()
                    )
            );
            
            // Starting the SMS Retriever lets a matching SMS arrive as the broadcast that
            // SmsReceiver handles. The success and failure listeners take no action.
            Task<Void> task = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(context).startSmsRetriever();
            
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }
            });
            
            task.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                }
            });
            
            submitButton.setIndeterminateProgressMode(true);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // Submits only when the entry has exactly 4 characters and only while the
                    // button is idle (0) or in error (-1). submitVerificationCode sets the button
                    // to 1 while its call runs, and success sets 100, so repeated taps or an
                    // auto-filled SMS cannot send twice. Any other length marks the field red.
                    if (codeInput == null || codeInput.length() == 4) {
                        if (codeInput == null || submitButton.getProgress() != 0 && submitButton.getProgress() != -1) {
                            return;
                        }
                        submitVerificationCode(context, phoneNumberInput.getText().toString(), codeInput.getText().toString());
                    } else {
                        codeLayout.setBackgroundResource(R.drawable.around_edit_text_error);
                    }
                    
                }
            });
            codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    
                }
                
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    
                }
                
                @Override
                public void afterTextChanged(Editable s) {
                    // Recolors as the user types: red while the entry is not 4 characters, normal
                    // once it is.
                    if (codeInput == null || codeInput.length() == 4) {
                        codeInput.setTextColor(getOuter().getResources().getColor(R.color.pin_entry_text_color));
                        codeLayout.setBackgroundResource(R.drawable.alor_dialog_around_edit_text);
                    } else {
                        codeInput.setTextColor(getOuter().getResources().getColor(R.color.around_edit_text_error));
                        codeLayout.setBackgroundResource(R.drawable.around_edit_text_error);
                    }
                    
                }
            });
            codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                            actionId == EditorInfo.IME_ACTION_DONE ||
                            (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        
                        // Enter, Done or Search goes through the submit button, so the same checks
                        // apply.
                        submitButton.callOnClick();
                        return true;
                    }
                    return false;
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            // Showing is skipped once the activity is destroyed, but the countdown still starts.
            if (!isDestroyed())
                dialog.show();
            // The timer has to exist before the cancel listener below runs, because onCancel
            // cancels it without a null check.
            startCodeCountdown(60 * 1000);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    codeTimer.cancel();
                    // This clears the activity's field, so later requests see no dialog and open a
                    // new one.
                    codeDialog = null;
                }
            });
        }
        
        final LoginOrRegisterActivity getOuter() {
            return LoginOrRegisterActivity.this;
        }
    }
    
    /**
     * Sends the phone and the entered code for verification, with the chosen country and the
     * branch id when one is set. On a true status the countdown stops and the button shows
     * completion (100). A false status marks the code red, shows the server message or a default,
     * and sets the button to error (-1) so the code can be sent again.
     */
    private void submitVerificationCode(final Context context, final String phone, String code) {
        // Moving the button to 1 makes the submit guard treat it as busy until the reply sets 100
        // or -1.
        codeDialog.submitButton.setProgress(0);
        codeDialog.submitButton.setProgress(1);
        prefs = AppUtils.settingsOrDefault(context, prefs);
        final String apiUrl = AppUtils.getApiUrl();
        
        CipherKeys keys = null;
        String key = "";
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
            key = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        final Cipher cipher = new Cipher(keys);
        RegisterRequest codeRequest = new RegisterRequest(prefs);
        
        userModel.setMobile(AppUtils.toEnglishDigits(phone));
        userModel.setCode(AppUtils.toEnglishDigits(code));
        userModel.setCountryId(countryId);
        userModel.setCountryCode(countryCode);
        // A blank branch id is sent as null instead of the blank string.
        if (!AppUtils.isNotBlank(AppUtils.getBranchId(prefs))) {
            userModel.setBranchId(null);
        } else {
            userModel.setBranchId(AppUtils.getBranchId(prefs));
        }
        codeRequest.setUser(userModel);
        final String token = AppUtils.generateToken(context);
        String json = AppUtils.gsonDefault().toJson(codeRequest);
        cipher.setKey(token);
        String part1 = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);
        cipher.setKey("");
        String part2 = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);
        ArrayList<String> parts = new ArrayList<>();
        parts.add(part1);
        parts.add(part2);
        EncryptedRequest request = new EncryptedRequest(context);
        request.setEncryptedParts(parts);
        AppUtils.gsonDateTime().toJson(request);
        GeocodingClient geocodingClient = new GeocodingClient(apiUrl);
        confirmCodeCall = geocodingClient.getService().postToUrl(key, request);
        confirmCodeCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Nothing is done if the dialog was cancelled or its button is no longer attached.
                if (codeDialog == null || codeDialog.submitButton == null || !ViewCompat.isAttachedToWindow(codeDialog.submitButton)) {
                    return;
                }
                if (!response.isSuccessful()) {
                    AppUtils.handleErrorCode(context, response.code(), true);
                    // On an HTTP error the resend text is recolored and the button goes to error,
                    // so the user can resend or submit again.
                    codeDialog.resendText.setTextColor(getResources().getColor(R.color.alor_dialog_send_again_text_accept));
                    codeDialog.submitButton.setProgress(-1);
                    return;
                }
                String json = response.body();
                cipher.setKey(token);
                try {
                    json = new String(cipher.decrypt(json), "utf-8");
                } catch (Exception e) {
                
                }
                UserProfile profile;
                try {
                    profile = AppUtils.gsonDateTime().fromJson(json, UserProfile.class);
                } catch (Exception e) {
                    AppUtils.handleErrorCode(context, response.code(), true);
                    return;
                }
                if (profile != null && profile.getStatus() != null && profile.getStatus()) {
                    userModel.setDeviceKey(null);
                    if (codeTimer != null) {
                        codeTimer.cancel();
                    }
                    codeDialog.submitButton.setProgress(100);
                    // New user: the dialog is cancelled after 200 ms, which fires its cancel
                    // listener, then step 2 is shown after 300 ms. userModel keeps the mobile and
                    // code for registerUser.
                    if (AppUtils.toBoolean(profile.getNewUser())) {
                        prefs = AppUtils.settingsOrDefault(context, prefs);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                
                                codeDialog.dialog.cancel();
                                codeDialog = null;
                            }
                        }, 200);
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                showStep(2);
                            }
                        }, 300);
                        return;
                    }
                    // Known user: the server's account fields replace the model's, except the
                    // country code, which stays the one chosen here. The global user type is set
                    // from the role before saving, and navigateAfterLogin runs after 500 ms.
                    userModel.setUserId(profile.getUserId());
                    userModel.setRole(profile.getRole());
                    userModel.setMobile(profile.getMobile());
                    userModel.setUserId(profile.getUserId());
                    userModel.setAccessToken(profile.getAccessToken());
                    userModel.setCountryId(profile.getCountryId());
                    userModel.setCountryCode(countryCode);
                    userModel.setFname(profile.getFname());
                    userModel.setLname(profile.getLname());
                    userModel.setSessionKey(profile.getSessionKey());
                    userModel.setEmail(profile.getEmail());
                    userModel.setSecondTel(profile.getSecondTel());
                    userModel.setSecondTel(profile.getSecondTel());
                    userModel.setReagentNumber(profile.getReagentNumber());
                    userModel.setRemainingCredit(profile.getRemainingCredit());
                    ApplicationIndividual.userType = ApplicationIndividual.userType.setString(profile.getRole());
                    prefs.saveUser(userModel);

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            navigateAfterLogin();
                        }
                    }, 500);
                    return;
                }
                if (profile != null && AppUtils.isNotBlank(profile.getMessage())) {
                    codeDialog.codeInput.setTextColor(getResources().getColor(R.color.around_edit_text_error));
                    codeDialog.codeLayout.setBackgroundResource(R.drawable.around_edit_text_error);
                    Toast.makeText(context, profile.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    codeDialog.codeInput.setTextColor(getResources().getColor(R.color.around_edit_text_error));
                    codeDialog.codeLayout.setBackgroundResource(R.drawable.around_edit_text_error);
                    Toast.makeText(context, getText(R.string.your_code_is_not_valid), Toast.LENGTH_SHORT).show();
                }
                // The error state lets the submit guard accept the next tap.
                codeDialog.submitButton.setProgress(-1);
            }
            
            @Override
            public void onFailure(Call<String> call, Throwable th) {
                if (codeDialog == null || codeDialog.submitButton == null || !ViewCompat.isAttachedToWindow(codeDialog.submitButton)) {
                    return;
                }
                Toast.makeText(context, getText(R.string.error_in_connection_check_your_connection), Toast.LENGTH_SHORT).show();
                codeDialog.submitButton.setProgress(-1);
            }
        });
    }
    
    /**
     * Picks the exit by how the screen was opened. From the cart it closes any open dialog and
     * opens ShoppingCartActivity; from branch selection it opens BranchSelectActivity in a cleared
     * new task; otherwise it just finishes back to the caller. Both the login path here and
     * RegisterCallback call it.
     */
    final void navigateAfterLogin() {
        if (fromShoppingCart) {
            if (codeDialog != null && codeDialog.dialog.isShowing()) {
                codeDialog.dialog.cancel();
            }
            Intent shoppingCary = new Intent(LoginOrRegisterActivity.this, ShoppingCartActivity.class);
            shoppingCary.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(shoppingCary);
            finish();
        } else if (fromBranchSelect) {
            Intent branchSelect = new Intent(LoginOrRegisterActivity.this, BranchSelectActivity.class);
            branchSelect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            branchSelect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            branchSelect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(branchSelect);
            finish();
        } else {
            finish();
        }
        
    }
    
    /**
     * Ticks once a second, writing the remaining time as mm:ss into the resend text. On finish,
     * the text turns into a tappable resend action.
     */
    private void startCodeCountdown(final long millisInFuture) {
        codeTimer = new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long l) {
                
                // Minutes within the hour and seconds within the minute: 75000 ms gives 01:15, and
                // 9000 ms gives 00:09.
                String hms = "" + String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
                        TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)));
                // The text is only touched while a dialog exists and its resend view is attached.
                if (codeDialog != null && codeDialog.resendText != null && codeDialog.resendText.isAttachedToWindow()) {
                    codeDialog.resendText.setText(String.format(AppUtils.currentLocale(LoginOrRegisterActivity.this), getString(R.string.send_code_again_in_time), hms));
                }
            }
            
            public void onFinish() {
                if (codeDialog != null && codeDialog.resendText != null && codeDialog.resendText.isAttachedToWindow()) {
                    codeDialog.resendText.setText(getString(R.string.send_code_again));
                    codeDialog.resendText.setTextColor(getResources().getColor(R.color.alor_dialog_send_again_text_accept));
                    // Tapping resend greys the text and re-requests with the current dialog.
                    // CodeRequestCallback then restarts this timer and swaps in a do-nothing
                    // listener.
                    codeDialog.resendText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            codeDialog.resendText.setTextColor(getResources().getColor(R.color.alor_dialog_send_again_text));
                            requestVerificationCode(LoginOrRegisterActivity.this, phoneNumberInput.getText().toString(), codeDialog);
                        }
                    });
                }
            }
        }.start();
    }
    
    /**
     * Opens a searchable country list. Picking for the main field sets the country name and code,
     * and the code field's watcher then resolves countryId. In both modes the referral code field
     * also gets the picked code, which fires its own watcher. Back cancels the list; an outside
     * touch does not.
     */
    private void showCountryPicker(ArrayList<CountryItem> countries, final boolean referral) {
        
        ir.mirrajabi.searchdialog.SimpleSearchDialogCompat<CountryItem> countryDialog = new ir.mirrajabi.searchdialog.SimpleSearchDialogCompat<>(LoginOrRegisterActivity.this, getString(R.string.country), getString(R.string.type_your_country), null, countries, new ir.mirrajabi.searchdialog.core.SearchResultListener<CountryItem>() {
            @Override
            public void onSelected(ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat dialog, CountryItem item, int position) {
                if (!referral) {
                    countryNameText.setText(item.getTitle());
                    countryCodeInput.setText(item.getCode());
                }
                referralCountryCodeInput.setText(item.getCode());
                dialog.dismiss();
            }
        });
        countryDialog.show();
        countryDialog.setCancelable(Boolean.TRUE);
        countryDialog.setCanceledOnTouchOutside(Boolean.FALSE);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the application context, so it is unregistered there.
        if (smsReceiver != null) {
            this.getApplicationContext().unregisterReceiver(this.smsReceiver);
        }
        // The in-flight calls and the countdown are cancelled. The callbacks also check view
        // attachment before touching the finished screen.
        if (confirmCodeCall != null && !confirmCodeCall.isCanceled()) {
            confirmCodeCall.cancel();
        }
        if (sendCodeCall != null && !sendCodeCall.isCanceled()) {
            sendCodeCall.cancel();
        }
        if (registerCall != null && !registerCall.isCanceled()) {
            registerCall.cancel();
        }
        if (pendingCall != null && !pendingCall.isCanceled()) {
            pendingCall.cancel();
        }
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }
    
    /**
     * Handles SMS Retriever broadcasts. When the status code is 0, it reads a code from the
     * message text. If parsing gives a nonzero code and the code dialog is showing, it fills the
     * entry and presses submit.
     */
    public class SmsReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                Status smsRetrieverStatus = null;
                if (extras != null) {
                    smsRetrieverStatus = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                }
                if (smsRetrieverStatus != null && smsRetrieverStatus.getStatusCode() == 0) {
                    int code = 0;
                    String sms = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                    
                    if (sms != null) {
                        code = LoginOrRegisterActivity.this.parseSmsCode(sms);
                    }
                    if (code != 0 && codeDialog != null && codeDialog.submitButton != null && codeDialog.codeInput != null && codeDialog.dialog.isShowing()) {
                        codeDialog.codeInput.setText(String.valueOf(code));
                        codeDialog.submitButton.callOnClick();
                    }
                }
            }
        }
    }
    
    // Reads the four digits right after the first colon of the message.
    private int parseSmsCode(String smsText) {
        // With no colon, indexOf gives -1 and the first four characters are tried. The four
        // characters must be digits within 1000–9999, and 0 means no code. For example,
        // "code:4821" gives 4821, "code: 4821" gives 0 because of the space, and "code:0482" gives
        // 0 because 482 is below the range.
        int firstIndexOfColon = smsText.indexOf(":");
        String code = smsText.substring(firstIndexOfColon + 1, Math.min(smsText.length(), firstIndexOfColon + 1 + 4));
        if (code.length() == 4 && TextUtils.isDigitsOnly(code)) {
            int codeInt = Integer.parseInt(code);
            if (codeInt >= 1000 && codeInt <= 9999) {
                return codeInt;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }
    
    
    /**
     * Sends the registration. userModel still holds the mobile and code from verification and the
     * names and referral from submitProfile; this adds the branch id, the discount id and the
     * selected country. It shows the loading overlay, and RegisterCallback handles the reply.
     * RegisterRetryClickListener calls this again after a network failure.
     */
    final void registerUser(final Context context) {
        AppUtils.showLoading(context, progressFrame9, progressBar3);
        final String apiUrl = AppUtils.getApiUrl();
        
        CipherKeys keys = null;
        String key = "";
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
            key = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        final Cipher cipher = new Cipher(keys);
        final String token = AppUtils.generateToken(context);
        prefs = AppUtils.settingsOrDefault(context, prefs);
        RegisterRequest codeRegister = new RegisterRequest(prefs);
        
        // The branch id is set first, then replaced with null when it is blank.
        userModel.setBranchId(AppUtils.getBranchId(prefs));
        userModel.setDiscountAmount(discountAmount);
        userModel.setCountryId(countryId);
        userModel.setCountryCode(countryCode);
        if (!AppUtils.isNotBlank(AppUtils.getBranchId(prefs))) {
            userModel.setBranchId(null);
        }
        codeRegister.setUser(userModel);
        String json = AppUtils.gsonDefault().toJson(codeRegister);
        cipher.setKey(token);
        String part1 = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);
        cipher.setKey("");
        String part2 = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);
        ArrayList<String> parts = new ArrayList<>();
        parts.add(part1);
        parts.add(part2);
        EncryptedRequest request = new EncryptedRequest(context);
        request.setEncryptedParts(parts);
        AppUtils.gsonDateTime().toJson(request);
        GeocodingClient geocodingClient = new GeocodingClient(apiUrl);
        registerCall = geocodingClient.getService().postToUrl(key, request);
        registerCall.enqueue(new RegisterCallback(this, context, cipher, token));
    }
    
    private void focusPhoneInput() {
        phoneNumberInput.setEnabled(true);
        phoneNumberInput.requestFocus();
        AppUtils.showKeyboard(LoginOrRegisterActivity.this, phoneNumberInput);
    }
    
    /**
     * Starts on step 1 with the overlay hidden. It then installs the phone-step watchers and
     * actions, and shows or hides the privacy and rules links according to two settings.
     */
    private void setupPhoneStep() {
        showStep(1);
        AppUtils.hideLoading(this, progressFrame9, progressBar3);
        hideKeyboard();
        rulesText = (TextView) findViewById(R.id.alor_text_rules);
        privacyText = (TextView) findViewById(R.id.alor_text_privacy);
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero is removed. setText runs this watcher again, so several leading
                // zeros are all stripped; for example, 09121234567 becomes 9121234567.
                if (s.toString().startsWith("0")) {
                    phoneNumberInput.setText(s.toString().substring(1));
                }
                // This only colors the field. With "fa", any length other than 10 is red;
                // otherwise, over 11 characters is red. The send button enforces its own ranges.
                if (languageCode.equals("fa")) {
                    if (s.toString().length() != 10) {
                        phoneNumberInput.setTextColor(Color.RED);
                    } else {
                        phoneNumberInput.setTextColor(getResources().getColor(R.color.alor_edit_text_phone_number));
                    }
                } else {
                    if (s.toString().length() > 11) {
                        phoneNumberInput.setTextColor(Color.RED);
                    } else {
                        phoneNumberInput.setTextColor(getResources().getColor(R.color.alor_edit_text_phone_number));
                    }
                }
                
            }
        });
        referralInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().startsWith("0")) {
                    referralInput.setText(s.toString().substring(1));
                }
                // An empty referral is allowed and left uncolored.
                if (s.toString().length() != 0) {
                    if (languageCode.equals("fa")) {
                        if (s.toString().length() != 10) {
                            referralInput.setTextColor(Color.RED);
                        } else {
                            referralInput.setTextColor(getResources().getColor(R.color.alor_edit_text_phone_number));
                        }
                    } else {
                        if (s.toString().length() > 11) {
                            referralInput.setTextColor(Color.RED);
                        } else {
                            referralInput.setTextColor(getResources().getColor(R.color.alor_edit_text_phone_number));
                        }
                    }
                }
                
            }
        });
        
        countryCodeInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                
            }
            
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // Matching is exact on a '+'-prefixed code, so typing 98 or +98 both look up +98.
                // The first match sets the country; no match resets id, code and name, and the
                // phone button then refuses to send.
                final String shownCode = editable.toString().startsWith("+") ? editable.toString() : "+" + editable.toString();
                List<CountryItem> list = Lists.newArrayList(Collections2.filter(countries, new Predicate<CountryItem>() {
                    @Override
                    public boolean apply(CountryItem input) {
                        return input.getCode() != null && input.getCode().equals(shownCode);
                    }
                }));
                if (AppUtils.isNotEmpty(list)) {
                    countryId = list.get(0).getId();
                    countryCodeId = list.get(0).getCountryCodeId();
                    countryCode = list.get(0).getCode();
                    countryNameText.setText(((CountryName) list.get(0).getNames().get(ApplicationIndividual.language)).getName());
                } else {
                    countryId = 0;
                    countryCodeId = 0;
                    countryCode = "";
                    countryNameText.setText("");
                }
                
            }
        });
        
        referralCountryCodeInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // Same lookup for the referral field, updating only the referral country.
                final String shownCode = editable.toString().startsWith("+") ? editable.toString() : "+" + editable.toString();
                List<CountryItem> list = Lists.newArrayList(Collections2.filter(countries, new Predicate<CountryItem>() {
                    @Override
                    public boolean apply(CountryItem input) {
                        return input.getCode() != null && input.getCode().equals(shownCode);
                    }
                }));
                if (AppUtils.isNotEmpty(list)) {
                    referralCountryId = list.get(0).getId();
                    referralCountryCode = list.get(0).getCode();
                } else {
                    referralCountryId = 0;
                    referralCountryCode = "";
                }
                
            }
        });
        
        phoneNumberInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Enter, Done or Search on the phone field acts as the send button.
                    getPhoneButton.callOnClick();
                    return true;
                }
                return false;
            }
        });
        
        countryCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next, Search or Enter on a country-code field moves focus to the number field
                // that follows it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    phoneNumberInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
        referralCountryCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    referralInput.requestFocus();
                    return true;
                }
                return false;
            }
        });
        getPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs 10 to 11 characters with "fa" and 4 to 11 otherwise, plus a
                // matched country. Only then is the first code request made, with no dialog yet.
                if (languageCode.equals("fa")) {
                    if (phoneNumberInput.length() > 11 || phoneNumberInput.length() < 10) {
                        phoneNumberInput.setError(getString(R.string.error_in_phone_number));
                        return;
                    }
                } else {
                    if (phoneNumberInput.length() > 11 || phoneNumberInput.length() < 4) {
                        phoneNumberInput.setError(getString(R.string.error_in_phone_number));
                        return;
                    }
                }
                if (countryId == 0) {
                    Toast.makeText(LoginOrRegisterActivity.this, R.string.error_in_country_code, Toast.LENGTH_SHORT).show();
                    return;
                }
                requestVerificationCode(LoginOrRegisterActivity.this, phoneNumberInput.getText().toString(), null);
            }
        });
        
        
        // The privacy and rules links each depend on a setting. A link opens the site URL followed
        // by the language and a fixed page path.
        boolean showPrivacyText = Boolean.parseBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "q65", "false"));
        boolean showRulesText = Boolean.parseBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "q66", "false"));
        String langValue = AppUtils.getLanguage(this);
        String defaultSiteUrl = AppUtils.getSiteUrl();
        
        String textPrivacy = getString(R.string.text_privacy_in_login);
        String textRules = String.format(AppUtils.currentLocale(this), getString(R.string.text_rules_in_login), getString(R.string.app_name));
        String linkRules = getString(R.string.rules_in_login);
        String linkPrivacy = getString(R.string.privacy_in_login);

        if (showPrivacyText) {
            privacyText.setVisibility(View.VISIBLE);
            AppUtils.highlightSpan(privacyText, textPrivacy, linkPrivacy, new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    String myUrl = defaultSiteUrl + langValue + "/page/privacy_and_policy";
                    AppUtils.handleAction(view.getContext(), myUrl, AppUtils.ActionType.DirectWebView, null, null, progressFrame9);
                }
                
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            });
        } else {
            privacyText.setVisibility(View.GONE);
        }
        if (showRulesText) {
            AppUtils.highlightSpan(rulesText, textRules, linkRules, new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    String myUrl = defaultSiteUrl + langValue + "/page/terms_conditions";
                    AppUtils.handleAction(view.getContext(), myUrl, AppUtils.ActionType.DirectWebView, null, null, progressFrame9);
                }
                
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }
            });
        } else {
            rulesText.setVisibility(View.GONE);
        }
    }
    
    private void setupNameStep() {
        setNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every check runs before anything is submitted, so all invalid fields are flagged
                // at once. The first name must be 2 to 99 characters after trimming and the last
                // name 3 to 99. A non-empty referral must meet the phone field's length rules
                // after a leading zero is dropped.
                Boolean submitSuccess = true;
                if (firstNameInput.getText().toString().trim().length() == 0 || firstNameInput.getText().toString().trim().length() < 2 || firstNameInput.getText().toString().trim().length() > 99) {
                    submitSuccess = false;
                    firstNameInput.setError(getString(R.string.plz_enter_valid_name));
                }
                if (lastNameInput.getText().toString().trim().length() == 0 || lastNameInput.getText().toString().trim().length() < 3 || lastNameInput.getText().toString().trim().length() > 99) {
                    submitSuccess = false;
                    lastNameInput.setError(getString(R.string.plz_enter_valid_family));
                }
                if (referralInput.getText().toString().length() != 0) {
                    if (referralInput.getText().toString().startsWith("0")) {
                        referralInput.setText(referralInput.getText().toString().substring(1));
                    }
                    if (languageCode.equals("fa")) {
                        if (referralInput.getText().toString().length() != 10) {
                            referralInput.setTextColor(Color.RED);
                            referralInput.setError(getString(R.string.plz_enter_valid_number));
                            submitSuccess = false;
                        } else {
                            referralInput.setTextColor(getResources().getColor(R.color.alor_edit_text_phone_number));
                        }
                    } else {
                        if (referralInput.getText().toString().length() > 11) {
                            referralInput.setTextColor(Color.RED);
                            referralInput.setError(getString(R.string.plz_enter_valid_number));
                            submitSuccess = false;
                        } else {
                            referralInput.setTextColor(getResources().getColor(R.color.alor_edit_text_phone_number));
                        }
                    }
                }
                if (submitSuccess) {
                    submitProfile();
                }
            }
        });
        lastNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Enter on the last-name field submits the name step.
                    setNameButton.callOnClick();
                    return true;
                }
                return false;
            }
        });
    }
    
    public void hideKeyboard() {
        // Does nothing when no view has focus.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            
        }
    }
    
    /**
     * Copies the names into userModel and calls registerUser. A blank referral clears the referral
     * code and country. A given referral takes the referral country code (null when none matched)
     * and its id (0 when none).
     */
    public void submitProfile() {
        userModel.setFname(firstNameInput.getText().toString());
        userModel.setLname(lastNameInput.getText().toString());
        if (AppUtils.isNotBlank(referralInput.getText().toString().trim())) {
            userModel.setReferralCode(referralInput.getText().toString().trim());
            userModel.setReferralCountryCode(AppUtils.isNotBlank(referralCountryCode) ? referralCountryCode : null);
            userModel.setReferralCountryId(referralCountryId);
        } else {
            userModel.setReferralCode(null);
            userModel.setReferralCountryCode(null);
            userModel.setReferralCountryId(0);
        }
        registerUser(this);
    }
}
