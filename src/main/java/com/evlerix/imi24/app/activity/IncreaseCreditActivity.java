/*
 * Collects a credit top-up amount, regroups it with thousands separators as the user types, checks
 * it, then posts an encrypted request whose answer lists payment gateways. A positive answer opens
 * a dialog of those gateways; choosing one posts a second encrypted request carrying the gateway
 * id and the typed amount, and a positive answer starts CreditActivity, finishes this screen and
 * passes the returned gate URL to AppUtils.handleAction as a direct web view. Both requests use
 * the same envelope: JSON of a request model encrypted under a fresh token, followed by the token
 * encrypted on its own. The gateway list is kept in the gatewayResponse field, where the dialog's
 * adapter and dismiss listener read it. init must run before bindClickListeners because the
 * listeners use the views that init finds.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.model.CreditRequest;
import com.evlerix.imi24.app.model.CreditResponse2;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.Gateway;
import com.evlerix.imi24.app.model.GatewayListResponse;
import com.evlerix.imi24.app.model.GatewayPaymentRequest;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.AutoFitGridLayout;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import app.adapter.GatewayTypeAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

public class IncreaseCreditActivity extends BaseActivity {
    MaterialEditText amountInput;
    TextView monetaryUnitView;
    TextView okButton;
    TextView backButton;
    View progressFrame8;
    /**
     * Unit label read from settings in init and shown beside the input; when it is blank, the OK
     * check requires at least 50000 instead of 5000.
     */
    String monetaryUnit;
    /**
     * Set from the reply in submitCreditRequest and read later by the gateway adapter, the dismiss
     * listener and the message branch, so it must stay a field rather than a local.
     */
    GatewayListResponse gatewayResponse;
    /**
     * Splits on '.', then walks the integer digits from right to left and puts a comma before
     * every group of three, so "1234567.5" gives intNumbers "1234567" and decimals "5", builds
     * "1,234,567", and returns "1,234,567.5". The input must be non-empty, since an empty string
     * leaves intNumbers empty and charAt then throws.
     */
    public static String addThousandsSeparators(String value) {
        String decimals = "";
        String intNumbers;
        String separator = "";

        // check if there is decimal point
        StringTokenizer tokens = new StringTokenizer(value, ".");
        // Only the first two tokens are kept, so "1.2.3" comes back as "1.2".
        if (tokens.countTokens() > 1) {
            intNumbers = tokens.nextToken();
            decimals = tokens.nextToken();
        } else {
            intNumbers = value;
        }

        int counter = 0;
        int len = intNumbers.length() - 1;

        // keep a trailing decimal point
        if (intNumbers.charAt(intNumbers.length() - 1) == '.') {
            separator = ".";
            len--;
        }

        for (int i = len; i >= 0; i--) {
            // counter holds how many digits of the current group are placed, so the comma goes in
            // just before the fourth digit of each group.
            if (counter == 3) {
                separator = "," + separator;
                counter = 0;
            }

            separator = intNumbers.charAt(i) + separator;
            counter++;
        }

        value = separator;

        // if there are decimals then add them
        if (decimals.length() > 0) {
            value += "." + decimals;
        }

        return value;
    }

    /**
     * Tests run in order and the first match wins: blank text or 20 or more characters, then a
     * blank unit with an amount under 50000, then any amount under 5000; only an amount that
     * passes all three reaches submitCreditRequest.
     */
    private void bindClickListeners() {
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isNotBlank(amountInput.getText().toString().trim()) || amountInput.getText().toString().length() >= 20) {
                    Toast.makeText(IncreaseCreditActivity.this, getString(R.string.enter_amount_of_credit_you_want), Toast.LENGTH_SHORT).show();
                } else if (monetaryUnit.trim().equals("") && (Double.parseDouble(amountInput.getText().toString().trim().replace(",", "")) < 50000)) {
                    Toast.makeText(IncreaseCreditActivity.this, getString(R.string.credit_amount_starts_from_50000_rial), Toast.LENGTH_SHORT).show();
                } else if (Double.parseDouble(amountInput.getText().toString().trim().replace(",", "")) < 5000) {
                    Toast.makeText(IncreaseCreditActivity.this, getString(R.string.credit_amount_starts_from_5000_tomans), Toast.LENGTH_SHORT).show();
                } else {
                    submitCreditRequest(IncreaseCreditActivity.this);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // formats the amount with thousands separators while typing
    private void init() {
        // The unit is read before the click listeners are bound, because the minimum-amount check
        // depends on it.
        monetaryUnit = prefs.getSetting(SettingsStore.SettingKey.SETTING, "", "");
        monetaryUnitView = findViewById(R.id.cria_tv_monetary_unit);
        progressFrame8 = findViewById(R.id.frame_progress);
        okButton = findViewById(R.id.cria_btn_ok);
        backButton = findViewById(R.id.cria_btn_back);
        amountInput = findViewById(R.id.cria_met_mount);
        monetaryUnitView.setText(monetaryUnit);
        // The progress frame starts hidden until a request is sent.
        AppUtils.hideLoading(this, progressFrame8, progressBar);
        Character.toString(((DecimalFormat) NumberFormat.getInstance(Locale.getDefault())).getDecimalFormatSymbols().getDecimalSeparator());
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher detaches itself before calling setText, so its own edits don't
                    // call afterTextChanged again; it is reattached at the end and also in the
                    // catch, so formatting carries on after an exception.
                    amountInput.removeTextChangedListener(this);
                    String value = amountInput.getText().toString();

                    if (value != null && !value.equals("")) {

                        // A leading '.' becomes "0.", and a leading '0' not followed by '.' clears
                        // the field, so the integer part never starts with zero.
                        if (value.startsWith(".")) {
                            amountInput.setText("0.");
                        }
                        if (value.startsWith("0") && !value.startsWith("0.")) {
                            amountInput.setText("");

                        }
                        // Text over 20 characters, commas included, is shown in red as a warning
                        // only; the OK check rejects it separately.
                        if (value.length() > 20) {
                            amountInput.setTextColor(Color.RED);
                        } else {
                            amountInput.setTextColor(getResources().getColor(R.color.alor_edit_text_phone_number));

                        }
                        // The text is read again because the setText calls above may have changed
                        // it, and commas are stripped so grouping starts fresh; typing "12345"
                        // shows "12,345".
                        String str = amountInput.getText().toString().replaceAll(",", "");
                        if (!value.equals(""))
                            amountInput.setText(addThousandsSeparators(str));
                        // setText moves the cursor, so it is put back at the end for the next
                        // keystroke.
                        amountInput.setSelection(amountInput.getText().toString().length());

                    }
                    amountInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    amountInput.addTextChangedListener(this);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_increase_credit);
        setupHomeToolbar(null, false);
        init();
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        // Hides the progress frame whenever the screen comes back to the foreground, so a loader
        // from an earlier request is not left showing.
        super.onResume();
        AppUtils.hideLoading(this, progressFrame8, progressBar);
    }

    /**
     * Posts the chosen gateway id and the amount in the envelope described above and handles the
     * encrypted reply; a network failure offers a retry that repeats the call with the same
     * gateway id.
     */
    public void submitGatewayPayment(final Context context, final int gatewayId) {
        prefs = AppUtils.settingsOrDefault(context, prefs);
        AppUtils.showLoading(context, progressFrame8, progressBar);
        // Derive the service key
        String key1 = "";
        CipherKeys cipherKeys = null;
        try {
            // Of the four deriveKey calls, only the second result is kept, and it becomes the
            // first argument of postToUrl; if one throws, cipherKeys may still be null and key1
            // keeps its initial value.
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            key1 = cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Cipher cipher = new Cipher(cipherKeys);
        // One token serves each request: it encrypts the payload and later decrypts the reply, so
        // the callback must capture this same final value.
        final String token = AppUtils.generateToken(context);

        GatewayPaymentRequest gatewayPaymentRequest = new GatewayPaymentRequest(prefs);
        gatewayPaymentRequest.setGatewayId(gatewayId);
        // The amount is sent without the display commas, so "1,250,000" goes out as "1250000".
        gatewayPaymentRequest.setAmount(amountInput.getText().toString().trim().replace(",", ""));

        String text = AppUtils.gsonDateTime().toJson(gatewayPaymentRequest);
        // Encrypt
        cipher.setKey(token);

        // The payload is encrypted with the token as key and Base64-encoded with NO_WRAP, so the
        // part has no line breaks.
        String requestKey = Base64.encodeToString(cipher.encrypt(text), Base64.NO_WRAP);

        cipher.setKey("");
        // After the key is reset, the token itself is encrypted and sent as the second part; the
        // list order is payload first, token second.
        String tokenKey = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);

        ArrayList<String> keyList = new ArrayList<>();
        keyList.add(requestKey);
        keyList.add(tokenKey);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(keyList);

        AppUtils.gsonDateTime().toJson(encryptedRequest);
        GeocodingClient service = new GeocodingClient(AppUtils.getApiUrl());
        service.getService().postToUrl(key1, encryptedRequest).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Replies that arrive after the progress frame has left the window are dropped, so
                // nothing touches a screen that has closed.
                if (progressFrame8 == null || !ViewCompat.isAttachedToWindow(progressFrame8))
                    return;
                AppUtils.hideLoading(context, progressFrame8, progressBar);
                if (response.isSuccessful()) {
                    String body = response.body();
                    cipher.setKey(token);

                    try {
                        // If decryption fails, the raw body is kept and handed to the JSON parser
                        // as it is.
                        body = new String(cipher.decrypt(body), "utf-8");
                    } catch (Exception ignored) {
                    }
                    // Parse the body into the response model.

                    CreditResponse2 gatewayResponse;

                    try {
                        gatewayResponse = AppUtils.gsonDateTime().fromJson(body, CreditResponse2.class);
                    } catch (Exception e) {
                        AppUtils.showError(context);
                        return;
                    }
                    if (gatewayResponse != null) {
                        // A null status counts as failure, the same as false.
                        if (gatewayResponse.getStatus() != null && gatewayResponse.getStatus()) {
                            // CreditActivity is started and this screen finished before the gate
                            // URL is opened.
                            Intent intent2 = new Intent(context, CreditActivity.class);
                            startActivity(intent2);
                            finish();
                            AppUtils.handleAction(context, gatewayResponse.getPayment().getGateUrl(), AppUtils.ActionType.DirectWebView, null, null, progressFrame8);


                        } else {
                            // The server's message is shown when there is one; otherwise the HTTP
                            // code goes to handleErrorCode with true, while a non-successful HTTP
                            // reply uses false.
                            if (AppUtils.isNotBlank(gatewayResponse.getMessage())) {
                                Toast.makeText(context, gatewayResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.handleErrorCode(context, response.code(), true);
                            }
                        }
                    }
                } else {
                    // Server or protocol error
                    AppUtils.handleErrorCode(context, response.code(), false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressFrame8 == null || !ViewCompat.isAttachedToWindow(progressFrame8))
                    return;
                AppUtils.hideLoading(context, progressFrame8, progressBar);
                // The retry button repeats the same gateway call and then dismisses this dialog.
                AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, getString(R.string.no_connection_to_net), true, false, true);
                dialog.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitGatewayPayment(context, gatewayId);
                        dialog.getDialog().dismiss();
                    }
                });
                dialog.getDialog().show();
            }
        });
    }

    /**
     * Sends only what CreditRequest builds from prefs, in the same envelope as
     * submitGatewayPayment; the typed amount is sent later with the gateway payment. A positive
     * reply shows the gateway dialog, and a network failure offers a retry.
     */
    public void submitCreditRequest(final Context context) {
        prefs = AppUtils.settingsOrDefault(context, prefs);
        AppUtils.showLoading(context, progressFrame8, progressBar);
        // Derive the service key
        String key1 = "";
        CipherKeys cipherKeys = null;
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            key1 = cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Cipher cipher = new Cipher(cipherKeys);
        final String token = AppUtils.generateToken(context);

        CreditRequest creditRequest = new CreditRequest(prefs);

        String text = AppUtils.gsonDateTime().toJson(creditRequest);

        // Encrypt
        cipher.setKey(token);
        String requestKey = Base64.encodeToString(cipher.encrypt(text), Base64.NO_WRAP);

        cipher.setKey("");
        String tokenKey = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);

        ArrayList<String> keyList = new ArrayList<>();
        keyList.add(requestKey);
        keyList.add(tokenKey);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(keyList);

        AppUtils.gsonDateTime().toJson(encryptedRequest);

        GeocodingClient service = new GeocodingClient(AppUtils.getApiUrl());

        service.getService().postToUrl(key1, encryptedRequest).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progressFrame8 == null || !ViewCompat.isAttachedToWindow(progressFrame8))
                    return;
                AppUtils.hideLoading(context, progressFrame8, progressBar);
                if (response.isSuccessful()) {
                    String body = response.body();
                    cipher.setKey(token);

                    try {
                        body = new String(cipher.decrypt(body), "utf-8");
                    } catch (Exception ignored) {
                    }
                    // Parse the body into the response model.

                    try {
                        // Stored in the field, not a local, because the adapter and dismiss
                        // listener created below read it later.
                        gatewayResponse = AppUtils.gsonDateTime().fromJson(body, GatewayListResponse.class);
                    } catch (Exception e) {
                        AppUtils.showError(context);
                        return;
                    }
                    if (gatewayResponse != null) {
                        if (gatewayResponse.getStatus() != null && gatewayResponse.getStatus()) {
                            final AppUtils.GatewayDialog gatewayDialog = new AppUtils.GatewayDialog(IncreaseCreditActivity.this, getString(R.string.Which_payment_gateway_do_you_use));
                            // This vertical LinearLayoutManager is replaced by the
                            // AutoFitGridLayout set a few lines later, which is the one in effect.
                            gatewayDialog.recyclerView.setLayoutManager(new LinearLayoutManager(IncreaseCreditActivity.this, LinearLayoutManager.VERTICAL, false));
                            GatewayTypeAdapter gatewayTypeAdapter = new GatewayTypeAdapter(IncreaseCreditActivity.this, IncreaseCreditActivity.this.gatewayResponse.getGateways(), new GatewayTypeAdapter.GatewayTypeListener() {
                                @Override
                                public void onGatewaySelected(Gateway gateway, int position) {
                                    // Picking a gateway shows the dialog's own loader and starts
                                    // the payment call; the dialog stays open while it runs.
                                    AppUtils.showLoading(IncreaseCreditActivity.this, gatewayDialog.loadingView, gatewayDialog.loadingBar);
                                    submitGatewayPayment(IncreaseCreditActivity.this, gateway.getId());
                                }
                            });
                            gatewayDialog.recyclerView.setAdapter(gatewayTypeAdapter);

                            // Aligning the gateway items
                            final AutoFitGridLayout gatewayLayoutManager = new AutoFitGridLayout(IncreaseCreditActivity.this, 1);
                            gatewayDialog.recyclerView.setLayoutManager(gatewayLayoutManager);
                            gatewayDialog.recyclerView.setHasFixedSize(false);
                            gatewayDialog.recyclerView.setItemAnimator(null);
                            gatewayDialog.dialog.show();
                            // On dismiss, a list with exactly one gateway pops the fragment back
                            // stack; any other count just dismisses the dialog.
                            gatewayDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (IncreaseCreditActivity.this.gatewayResponse.getGateways().size() == 1)
                                        IncreaseCreditActivity.this.getSupportFragmentManager().popBackStack();
                                    else
                                        dialog.dismiss();
                                }
                            });
                        } else {
                            if (AppUtils.isNotBlank(IncreaseCreditActivity.this.gatewayResponse.getMessage())) {
                                Toast.makeText(context, IncreaseCreditActivity.this.gatewayResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.handleErrorCode(context, response.code(), true);

                            }
                        }
                    }
                } else {
                    // Server or protocol error
                    AppUtils.handleErrorCode(context, response.code(), false);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progressFrame8 == null || !ViewCompat.isAttachedToWindow(progressFrame8))
                    return;
                AppUtils.hideLoading(context, progressFrame8, progressBar);
                // The retry button repeats the credit request and dismisses this dialog.
                AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(context, getString(R.string.no_connection_to_net), true, false, true);
                dialog.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitCreditRequest(context);
                        dialog.getDialog().dismiss();
                    }
                });
                dialog.getDialog().show();
            }
        });
    }
}
