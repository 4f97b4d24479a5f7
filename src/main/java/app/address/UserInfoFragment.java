package app.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import com.evlerix.imi24.app.model.CountryItem;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.model.OrderInfo2;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the customer's phone number and country during checkout and looks the number up on the
 * server. onCreateView creates the next-step listener, and onViewCreated loads the active
 * countries before bindViews wires the views, so the country picker and the code watcher run over
 * a filled list. Tapping the check row sends an encrypted request through sendPhoneCheck, and its
 * PhoneLookupCallback fills in the user name, coupon count and userId. Choosing or typing a
 * country updates countryId and countryCode, which go into the next request.
 */
public class UserInfoFragment extends BaseCartFragment {
    ShoppingCartActivity cartActivity;
    CartDatabase database;
    /**
     * Order info of the cart. It receives userId when the next step is tapped.
     */
    OrderInfo cartListener;
    public ProgressBar progressBar;

    LinearLayout userInfoLayout;
    private LinearLayout phoneLayout;
    FrameLayout progressFrame;
    private LinearLayout checkLayout;
    private MaterialEditText phoneEdit;
    private TextView checkText;
    TextView couponsText;
    TextView userNameText;
    private MaterialEditText countryCodeEdit;
    private TextView countryText;
    private View.OnClickListener nextStepListener;
    private TextView nextStepButton;
    private SharedPreferences sharedPreferences;
    private TextView continueShoppingText;
    private SlidingUpPanelLayout slidingPanel;

    private ArrayList<CountryItem> countries;

    /**
     * 0 until a successful lookup sets it.
     */
    int userId = 0;
    private int countryId = 0;
    private int regionId = 0;
    /**
     * Reset to "" whenever the typed dial code matches no country.
     */
    private String countryCode = "";

    /**
     * Views are looked up on the host activity, not on the fragment's own view, so cartActivity
     * must already be set by onAttach or setCartActivity when this runs.
     */
    private void bindViews(View view) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences = AppUtils.settingsOrDefault(getContext(), preferences);
        checkLayout = cartActivity.findViewById(R.id.fiu_ll_check);
        checkText = cartActivity.findViewById(R.id.fiu_txt_check);
        userNameText = cartActivity.findViewById(R.id.fiu_name_user);
        couponsText = cartActivity.findViewById(R.id.fiu_count_coupons_user);
        phoneEdit = cartActivity.findViewById(R.id.fiu_met_uesr_name);
        countryText = cartActivity.findViewById(R.id.fiu_text_write_your_country);
        countryCodeEdit = cartActivity.findViewById(R.id.fiu_tex_country_code);
        nextStepButton = cartActivity.findViewById(R.id.asc_go_next_step);
        progressFrame = cartActivity.findViewById(R.id.frame_progress);
        progressBar = cartActivity.findViewById(R.id.progress);
        userInfoLayout = cartActivity.findViewById(R.id.aci_user_info);
        phoneLayout = cartActivity.findViewById(R.id.alor_ll_around_edit_text_phone_number);
        continueShoppingText = cartActivity.findViewById(R.id.asc_ll_click_continue_shopping);

        AppUtils.hideLoading(view.getContext(), progressFrame, progressBar);

        // Both controls share the listener built in onCreateView, which runs before onViewCreated
        // calls this method.
        nextStepButton.setOnClickListener(nextStepListener);
        continueShoppingText.setOnClickListener(nextStepListener);
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                showCountryPicker(countries, view.getContext());
            }
        });

        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                if (phoneEdit.getText().toString() == null) {
                    AppUtils.showViewSnackbar(view, getString(R.string.plz_insert_order_phone), -1);
                } else {
                    // More than 11 characters after trimming is rejected in place. Otherwise the
                    // untrimmed text is sent.
                    if (phoneEdit.getText().toString().trim().length() > 11) {
                        phoneEdit.setError(getString(R.string.error_in_phone_number));
                    } else {
                        sendPhoneCheck(view.getContext(), phoneEdit.getText().toString());
                    }
                }
            }
        });

        countryCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // A '+' is prefixed when missing, so typing "98" matches a country whose code is
            // "+98". The first match in list order wins, and no match clears the country fields
            // and the label.
            @Override
            public void afterTextChanged(Editable editable) {
                String code = editable.toString();
                if (!code.startsWith("+")) {
                    code = "+" + code;
                }
                final String finalCode = code;
                List<CountryItem> filteredCountries = com.google.common.collect.Lists.newArrayList(com.google.common.collect.Collections2.filter(countries, new com.google.common.base.Predicate<CountryItem>() {
                    @Override
                    public boolean apply(CountryItem country) {
                        return country.getCode() != null && country.getCode().equals(finalCode);
                    }
                }));
                if (AppUtils.isNotEmpty(filteredCountries)) {
                    CountryItem country = filteredCountries.get(0);
                    countryId = country.getId();
                    regionId = country.getCountryCodeId();
                    countryCode = country.getCode();
                    // The country name is looked up by ApplicationIndividual.language.
                    countryText.setText(country.getNames().get(ApplicationIndividual.language).getName());
                } else {
                    countryId = 0;
                    regionId = 0;
                    countryCode = "";
                    countryText.setText("");
                }
            }
        });

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // A leading 0 is removed by setting the text again, which re-enters this watcher with
            // the shorter text. That is why "00912" ends up as "912". More than 11 characters
            // turns the text red and switches the field's background to the error drawable.
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().startsWith("0")) {
                    phoneEdit.setText(editable.toString().substring(1));
                }

                if (editable.toString().length() > 11) {
                    phoneEdit.setTextColor(Color.RED);
                    phoneLayout.setBackgroundResource(R.drawable.around_edit_text_error);
                } else {
                    phoneEdit.setTextColor(getResources().getColor(R.color.alor_edit_text_phone_number));
                    phoneLayout.setBackgroundResource(R.drawable.alor_around_edit_text);
                }
            }
        });
    }

    /**
     * Shows the loading overlay, which PhoneLookupCallback hides when a response arrives. The
     * order-info JSON with phone, countryCode and countryId is encrypted under a token from
     * AppUtils.generateToken, and the token is then encrypted separately. Both are sent as the
     * parts of an EncryptedRequest, with sessionToken passed alongside. The callback receives the
     * same cipher and token so it can decrypt the reply.
     */
    final void sendPhoneCheck(Context context, final String phone) {
        AppUtils.showLoading(context, progressFrame, progressBar);

        String sessionToken = "";
        CipherKeys keys = null;
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
            sessionToken = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String token = AppUtils.generateToken(context);

        Cipher cipher = new Cipher(keys);
        cipher.setKey(token);

        OrderInfo2 cbtc = new OrderInfo2(preferences);
        cbtc.setPhone(phone);
        cbtc.setCountryCode(countryCode);
        cbtc.setCountryId(countryId);
        String json = AppUtils.gsonDateTime().toJson(cbtc);
        // NO_WRAP keeps each Base64 string on a single line, without newline characters.
        String encryptedRequest = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);
        // the token itself is encrypted with an empty key
        cipher.setKey("");
        String encryptedToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);

        // Order matters: the encrypted body goes first and the encrypted token second.
        ArrayList<String> requests = new ArrayList<>();
        requests.add(encryptedRequest);
        requests.add(encryptedToken);

        EncryptedRequest encryptedContainer = new EncryptedRequest(context);
        encryptedContainer.setEncryptedParts(requests);
        AppUtils.gsonDateTime().toJson(encryptedContainer);

        new GeocodingClient(AppUtils.getApiUrl()).getService()
                .postToUrl(sessionToken, encryptedContainer)
                .enqueue(new PhoneLookupCallback(this, context, cipher, token, phone));
    }

    /**
     * Choosing a country sets only the two text views. Setting the code field fires the code
     * watcher, which then fills countryId and countryCode from the list.
     */
    private void showCountryPicker(ArrayList<CountryItem> countries, Context context) {
        ir.mirrajabi.searchdialog.SimpleSearchDialogCompat<CountryItem> dlg = new ir.mirrajabi.searchdialog.SimpleSearchDialogCompat<>(context, getString(R.string.country), getString(R.string.type_your_country), null, countries, new ir.mirrajabi.searchdialog.core.SearchResultListener<CountryItem>() {
            @Override
            public void onSelected(ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat dialog, CountryItem item, int position) {
                countryText.setText(item.getTitle());
                countryCodeEdit.setText(item.getCode());
                dialog.dismiss();
            }
        });
        dlg.show();
        // Back presses and outside touches do not dismiss the picker.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setCartActivity(ShoppingCartActivity cartAct) {
        cartActivity = cartAct;
    }

    @Override
    public void setCart(OrderInfo listener) {
        cartListener = listener;
    }

    @Override
    public void setDatabase(CartDatabase dbase) {
        database = dbase;
    }

    @Override
    public void setPreferences(SettingsStore filterParams) {
        preferences = filterParams;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Uses the host as the cart activity when it is one, so bindViews can find its views even
        // if setCartActivity was never called.
        if (context instanceof ShoppingCartActivity) {
            cartActivity = (ShoppingCartActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        nextStepListener = new NextStepClickListener(this);
        return inflater.inflate(R.layout.activity_user_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Countries are read before bindViews, because the picker and the code watcher it installs
        // use this list.
        CartDatabase db = new CartDatabase(view.getContext());
        db.openWritable();
        countries = new ArrayList<>();
        countries = db.getActiveCountries();
        db.close();

        bindViews(view);

        if (AppUtils.isNotEmpty(countries)) {
            // Exactly one active country is preselected. Setting the code field fires the watcher
            // installed in bindViews, and after that the fields are also assigned directly here.
            if (countries.size() == 1) {
                countryText.setText(countries.get(0).getNames().get(ApplicationIndividual.language).getName());
                countryCodeEdit.setText(countries.get(0).getCode());
                countryId = countries.get(0).getId();
                regionId = countries.get(0).getCountryCodeId();
                countryCode = countries.get(0).getCode();
            }
        }

        // Falls back to the host activity, cast to ShoppingCartActivity, when neither onAttach nor
        // setCartActivity supplied one.
        if (cartActivity == null) {
            cartActivity = (ShoppingCartActivity) getActivity();
        }

        if (cartActivity != null) {
            slidingPanel = cartActivity.findViewById(R.id.asc_sliding_layout);
            if (slidingPanel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {
            }
        }
    }
}
