/*
 * Sets up the start screen. It resets the user role to a plain user and tints the online-order
 * button and language selector with the inherited colorTertiary and colorAccent values. It wires
 * the register/login and online-order labels to their activities. It reads the stored languages
 * from the cart database and builds one radio button per language only when more than one is
 * stored; tapping a button passes that language code to AppUtils.changeLanguage. At the end it
 * shows the notification dialog when a stored notification exists and the new-notification flag is
 * false.
 */
package com.evlerix.imi24.app.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.indiv.zarin.catering.R;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class FirstPageActivity extends BaseActivity {
    /**
     * Created lazily in onCreate and used only for the single language read there.
     */
    private CartDatabase dbHelper = null;
    SegmentedGroup languageGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_page);
        // Each time this screen is created, the shared role in ApplicationIndividual is set back
        // to the plain user role.
        ApplicationIndividual.userType= AppUtils.UserRole.user;
        if (dbHelper == null) {
            dbHelper = new CartDatabase(FirstPageActivity.this);
        }

        final TextView register_or_login = (TextView) findViewById(R.id.afp_tv_register_or_login);
        final TextView online_order = (TextView) findViewById(R.id.afp_tv_online_order);
        final TextView app_name = (TextView) findViewById(R.id.afp_tv_app_name);
        languageGroup = (SegmentedGroup) findViewById(R.id.afp_segmented_lang);
        // Stays hidden unless the database returns more than one language further down.
        languageGroup.setVisibility(View.GONE);
        final TextView first_qr_button = (TextView) findViewById(R.id.button);

        app_name.setText(R.string.app_name);
        Drawable layerDrawable1 = getResources().getDrawable(R.drawable.bg_afg_online_order);
        // SRC_ATOP keeps the drawable's shape and transparency but paints its visible pixels in
        // colorTertiary.
        layerDrawable1.setColorFilter(colorTertiary, PorterDuff.Mode.SRC_ATOP);
        online_order.setBackground(layerDrawable1);
        online_order.setTextColor(colorAccent);
        languageGroup.setTintColor(colorTertiary, colorAccent);

        // The QR button is hidden, so its listener only runs if this view is made visible later.
        first_qr_button.setVisibility(View.GONE);
        first_qr_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstPageActivity.this, ProductInfoActivity2.class);
                intent.putExtra("g4", 186);
                startActivity(intent);
            }
        });

        register_or_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FirstPageActivity.this, LoginOrRegisterActivity.class);
                intent.putExtra("q44", true);
                startActivity(intent);

            }
        });
        online_order.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(FirstPageActivity.this, BranchSelectActivity.class);
                startActivity(i);
            }
        });

        // The database is opened just for this read and closed right after; the returned list is
        // still held by the click listeners built below.
        dbHelper.openWritable();
        final ArrayList<String> languages = dbHelper.getLanguages();
        dbHelper.close();
        // For example, ["fa"] keeps the selector hidden through the else branch, while ["en","ar"]
        // adds two buttons.
        if (AppUtils.isNotEmpty(languages) && languages.size() != 1) {
            String language = AppUtils.getLanguage(FirstPageActivity.this);
            languageGroup.setVisibility(View.VISIBLE);

            for (int i = 0; i < languages.size(); i++) {
                RadioButton radiobutton = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button_item, null);
                radiobutton.setChecked(false);
                // Any code other than "en" or "ar" gets the Persian label, and that button is
                // checked only when the current language is "fa". A stored "de" would show as
                // Persian.
                if (languages.get(i).equals("en")) {
                    radiobutton.setText(getString(R.string.lang_english));
                    if (language.equals("en"))
                        radiobutton.setChecked(true);
                } else if (languages.get(i).equals("ar")) {
                    radiobutton.setText(getString(R.string.lang_arabic));
                    if (language.equals("ar"))
                        radiobutton.setChecked(true);
                } else {
                    radiobutton.setText(getString(R.string.lang_persian));
                    if (language.equals("fa"))
                        radiobutton.setChecked(true);
                }

                // The loop index is copied into a final local so each listener looks up the code
                // of its own button.
                final int p = i;
                radiobutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.changeLanguage(FirstPageActivity.this, languages.get(p));
                    }
                });
                languageGroup.addView(radiobutton);
                // Recomputes the segment backgrounds after each addition so the styling covers the
                // new button.
                languageGroup.updateBackground();
            }
        } else {
            languageGroup.setVisibility(View.GONE);
        }

        // The dialog opens only when a notification is stored and hasNewNotification is false.
        if (ApplicationIndividual.lastNotification != null && !ApplicationIndividual.hasNewNotification)
            showNotificationDialog();

    }

}
