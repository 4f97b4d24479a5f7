/*
 * Lets a logged-in user view and edit profile fields and sends the changes to the server. On
 * creation, init binds the views, checks login and calls fetchProfile, and setupViews fills fields
 * from stored settings and wires the birth-date and save clicks. fetchProfile and saveProfile each
 * build a two-layer encrypted request and enqueue it. Each hands its Cipher and per-request token
 * to ProfileLoadCallback or ProfileSaveCallback, which read and write this activity's
 * package-visible fields directly. The date picker callbacks keep the chosen date in birthDate as
 * yyyy-MM-dd for sending and show a slash-separated form in birthDateField.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import ui.PickerTheme;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.UpdateProfile;
import com.evlerix.imi24.app.model.UserInfo;
import com.evlerix.imi24.app.model.UserProfileHolder;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import net.alhazmy13.hijridatepicker.date.gregorian.GregorianDatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Implements both picker listener interfaces so either picker reports back here; the two onDateSet
 * overloads are told apart by the dialog type.
 */
public class EditProfileActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener,
    GregorianDatePickerDialog.OnDateSetListener
{
    
    /**
     * Package-private so the response callbacks can fill and read them after a network reply.
     */
    MaterialEditText familyField,nameField,birthDateField,phoneField,reagentField,telField,emailField;

    View saveButton;
    View birthDateClick;

    /**
     * Rebuilt on every save click; the previous instance is not reused.
     */
    UpdateProfile profile;
    
    /**
     * Percentage summed by updateCompletion; it starts at 0 and the shown code only ever adds to
     * it.
     */
    int completion;

    TextView completeText;
    ProgressBar completeProgress;
    
    /**
     * Server-format birth date (yyyy-MM-dd), kept apart from the display text in birthDateField;
     * it starts empty, so sanitizeProfile turns it into null when no date was picked or loaded.
     */
    String birthDate="";
    
    /**
     * HTML title text read from settings in init and rendered in setupViews.
     */
    String profileTitle;
    
    TextView titleView;
    
    @Override
    protected void onCreate( final Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_edit_profile );
        
        setupHomeToolbar( getString(R.string.edit_profile), false );
        // init must run before setupViews, because it binds the views and loads prefs, and
        // setupViews reads both.
        init();
        setupViews();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    /**
     * Requests the user's profile; the result arrives later in ProfileLoadCallback, which hides
     * the loading frame shown here.
     */
    void fetchProfile( final Context context )
    {
        AppUtils.showLoading( context, progressFrame, progressBar );
        prefs = AppUtils.settingsOrDefault( context, prefs );
        String apiKey = "";
        
        CipherKeys keys = null;
        // The last deriveKey result becomes the key passed to postToUrl; if any step throws, the
        // trace is printed and apiKey keeps its initial value.
        try
        {
            keys = new CipherKeys();
            keys.deriveKey( "" );
            keys.deriveKey( "" );
            keys.deriveKey( "" );
            apiKey = keys.deriveKey( "" );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        
        // One Cipher is used for both encryptions and later for decrypting the reply, so its key
        // has to be set before each operation.
        Cipher cipher = new Cipher( keys );
        // A fresh token per request; the callback receives it so it can decrypt the reply with the
        // same key the payload used.
        String token = AppUtils.generateToken( context );
        UserInfo info = new UserInfo(prefs);
        String data = AppUtils.gsonDefault().toJson( info );
        // payload is encrypted with the token, the token with the shared key
        cipher.setKey( token );
        // NO_WRAP keeps each Base64 part on a single line with no inserted line breaks.
        String infoData = Base64.encodeToString( cipher.encrypt( data ), Base64.NO_WRAP );
        cipher.setKey( "" );
        String tokenData = Base64.encodeToString( cipher.encrypt( token ), Base64.NO_WRAP );
        // The request carries the parts in this order: the encrypted payload first, then the
        // encrypted token.
        ArrayList<String> l = new ArrayList<>();
        l.add( infoData );
        l.add( tokenData );
        
        EncryptedRequest request = new EncryptedRequest( context );
        request.setEncryptedParts( l );
        
        AppUtils.gsonDateTime().toJson( request );
        GeocodingClient client = new GeocodingClient( AppUtils.getApiUrl() );
        // The call runs asynchronously, so this method returns right after enqueueing and all UI
        // updates happen in the callback.
        client.getService().postToUrl( apiKey, request ).enqueue( new ProfileLoadCallback( this, context, cipher, token ) );
        
    }
    
    /**
     * Same request flow as fetchProfile, but it sends the edited profile wrapped in
     * UserProfileHolder; ProfileSaveCallback keeps the profile so a retry can resend it.
     */
    final void saveProfile( final Context context, final UpdateProfile profile )
    {
        AppUtils.showLoading( context, progressFrame, progressBar );
        prefs = AppUtils.settingsOrDefault( context, prefs );
        String apiKey = "";
        
        CipherKeys keys = null;
        try
        {
            keys = new CipherKeys();
            keys.deriveKey( "" );
            keys.deriveKey( "" );
            keys.deriveKey( "" );
            apiKey = keys.deriveKey( "" );
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
        
        Cipher cipher = new Cipher( keys );
        String token = AppUtils.generateToken( context );
        // Blank optional values become null before serialization; this changes the caller's
        // profile object itself.
        sanitizeProfile( profile );
        UserProfileHolder holder = new UserProfileHolder( prefs );
        holder.setUpdateProfile( profile );
        String data = AppUtils.gsonDefault().toJson( holder );
        // payload is encrypted with the token, the token with the shared key
        cipher.setKey( token );
        String infoData = Base64.encodeToString( cipher.encrypt( data ), Base64.NO_WRAP );
        cipher.setKey( "" );
        String tokenData = Base64.encodeToString( cipher.encrypt( token ), Base64.NO_WRAP );
        ArrayList<String> l = new ArrayList<>();
        l.add( infoData );
        l.add( tokenData );
        
        EncryptedRequest request = new EncryptedRequest( context );
        request.setEncryptedParts( l );
        
        AppUtils.gsonDateTime().toJson( request );
        
        GeocodingClient client = new GeocodingClient( AppUtils.getApiUrl() );
        client.getService().postToUrl( apiKey, request ).enqueue( new ProfileSaveCallback( this, context, cipher, token, profile ) );
    
    }
    
    
    /**
     * Binds views, reads the profile title and checks login before starting the fetch.
     */
    private void init()
    {
        profileTitle = AppUtils.getSettingValue(AppUtils.TextKey.PROFILE.getString(), this);
        
        completeProgress = findViewById( R.id.eda_progress_of_complete_info );
        completeText = findViewById( R.id.eda_tv_number_of_complete );
        progressBar = findViewById( R.id.progress );
        progressFrame = findViewById( R.id.frame_progress );
        familyField = findViewById( R.id.eda_met_family );
        nameField = findViewById( R.id.eda_met_name );
        birthDateField = findViewById( R.id.eda_met_birth_date );
        phoneField = findViewById( R.id.eda_met_phone_number );
        reagentField = findViewById( R.id.eda_met_reagent );
        telField = findViewById( R.id.eda_met_tel );
        birthDateClick = findViewById( R.id.eda_click_birth_date );
        emailField = findViewById( R.id.eda_met_email );
        saveButton = findViewById( R.id.eda_btn_save );
        titleView = findViewById( R.id.eda_tv_title );
        // The completion ring stays hidden until a successful load shows and animates it.
        completeProgress.setVisibility( View.GONE );
        
        prefs=AppUtils.settingsOrDefault(this,null);
        // A user who is not logged in gets a toast and the activity is finished.
        if(!AppUtils.isLoggedIn(prefs)){
            Toast.makeText(this,getString(R.string.for_see_this_page_need_to_login_or_register), Toast.LENGTH_SHORT).show();
            finish();
        }
        fetchProfile(this);
    }
    
    /**
     * Opens a Persian picker in the first branch or a Gregorian picker in the second, depending on
     * stored preferences; if neither condition matches, no picker is shown.
     */
    private void showBirthDatePicker()
    {
        prefs = AppUtils.settingsOrDefault( this, prefs );
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences( this );
        if( sharedPreferences.getString( "", "" ).equals( "" ) )
        {
            com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar persianCalendar = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
            DatePickerDialog persianDatePickerDialog = DatePickerDialog.newInstance(
                this,
                persianCalendar.getPersianYear(),
                persianCalendar.getPersianMonth(),
                persianCalendar.getPersianDay(),
                DatePickerDialog.ViewMode.YEAR_VIEW,
                PickerTheme.LIGHT
            );
            persianDatePickerDialog.setThemeDark( false );
            // Both pickers cap the selectable date at today, so a future birth date cannot be
            // chosen.
            persianDatePickerDialog.setMaxDate( persianCalendar );
            persianDatePickerDialog.setTypeface( PickerTheme.LIGHT );
            persianDatePickerDialog.show( getSupportFragmentManager(), "" );
        }
        else if( sharedPreferences.getString( "", "" ).equals( "" ) )
        {
            Calendar now = Calendar.getInstance();
            GregorianDatePickerDialog dpd = GregorianDatePickerDialog.newInstance(
                this,
                now.get( Calendar.YEAR ),
                now.get( Calendar.MONTH ),
                now.get( Calendar.DAY_OF_MONTH )
            );
            dpd.setThemeDark( false );
            dpd.setMaxDate( now );
            dpd.show( getSupportFragmentManager(), "" );
        }
    }
    
    private void setupViews()
    {
        // On API 24 and later the flags overload of Html.fromHtml is used, and older versions use
        // the single-argument form; in both cases a blank title hides the view.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
        {
            if (AppUtils.isNotBlank(profileTitle))
                titleView.setText( Html.fromHtml( profileTitle, 0x3f ) );
            else titleView.setVisibility(View.GONE);
        }
        else
        {
            if (AppUtils.isNotBlank(profileTitle))
                titleView.setText( Html.fromHtml( profileTitle ) );
            else titleView.setVisibility(View.GONE);
            
        }
        familyField.setText( prefs.getSetting( SettingsStore.SettingKey.USER,"","") );
        // A stored name equal to the no_name placeholder string is shown as an empty field rather
        // than as text.
        if(prefs.getSetting( SettingsStore.SettingKey.USER,"","").equals(getString(R.string.no_name)))
            nameField.setText("");
        else
            nameField.setText( prefs.getSetting( SettingsStore.SettingKey.USER,"","") );
        phoneField.setText( prefs.getSetting( SettingsStore.SettingKey.USER,"","") );
        
        birthDateClick.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                showBirthDatePicker();
            }
        } );
        
        saveButton.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // Every check runs even after one fails, so all invalid fields show their error at
                // once.
                Boolean isValid = true;
                // The trimmed name must be 2 to 30 characters long; for example "A" fails and
                // "Ali" passes.
                if( nameField.getText().toString().trim().length() == 0
                        || nameField.getText().toString().trim().length() < 2
                        || nameField.getText().toString().trim().length() > 30 )
                {
                    isValid = false;
                    nameField.setError( getString(R.string.plz_enter_valid_name));
                }
                // As written, the error is set when the trimmed tel is non-blank and shorter than
                // 5 characters, or when it is longer than 15 characters; an empty tel passes.
                if(AppUtils.isNotBlank(telField.getText().toString().trim())
                        && telField.getText().toString().trim().length() < 5
                        || telField.getText().toString().trim().length() > 15 )
                {
                    isValid = false;
                    telField.setError( getString(R.string.plz_enter_valid_number ));
                }
                // The trimmed family name must be 3 to 30 characters long.
                if( familyField.getText().toString().trim().length() == 0
                        || familyField.getText().toString().trim().length() < 3
                        || familyField.getText().toString().trim().length() > 30 )
                {
                    isValid = false;
                    familyField.setError( getString(R.string.plz_enter_valid_family) );
                }
                // Email is optional, but a non-empty value must pass isValidEmail.
                if(!emailField.getText().toString().trim().equals("")&&
                        !AppUtils.isValidEmail( emailField.getText().toString() ) )
                {
                    isValid = false;
                    emailField.setError( getString(R.string.plz_enter_valid_email));
                }
                // A new UpdateProfile is built on every click, even an invalid one, but it is only
                // sent when all checks pass.
                profile = new UpdateProfile();
                prefs = AppUtils.settingsOrDefault( EditProfileActivity.this, prefs );
                if( isValid ){
                    if(birthDate!=null)
                        profile.setBirthDate( birthDate );
                    profile.setName( nameField.getText().toString().trim() );
                    profile
                            .setFamily( familyField.getText().toString().trim() );
                    // Tel goes through toEnglishDigits before sending, as birthDate does in
                    // onDateSet.
                    profile.setTel( AppUtils.toEnglishDigits( telField.getText()
                            .toString().trim() ) );
                    profile.setEmail( emailField.getText().toString().trim() );
                    
                    saveProfile( EditProfileActivity.this, profile );
                }
            }
        } );
    }
    
    /**
     * Adds a weight for each non-blank field: birth date 10, phone 10, reagent 0, tel 25, email
     * 15, family 20 and name 20, so all filled gives 100. For example, name, family and phone
     * alone give 50. ProfileLoadCallback calls it after filling the fields.
     */
    final void updateCompletion()
    {
        if(!birthDateField.getText().toString().trim().equals(""))
            completion+=10;
        if(!phoneField.getText().toString().trim().equals(""))
            completion+=10;

        if(!reagentField.getText().toString().trim().equals(""))
            completion+=0;
        
        if(!telField.getText().toString().trim().equals(""))
            completion+=25;
        if(!emailField.getText().toString().trim().equals(""))
            completion+=15;
        if(!familyField.getText().toString().trim().equals(""))
            completion+=20;
        if(!nameField.getText().toString().trim().equals(""))
            completion+=20;
    }
    
    /**
     * Replaces blank optional values with null so that saveProfile serializes nulls instead of
     * empty strings.
     */
    public void sanitizeProfile(UpdateProfile profile)
    {
        if( ! AppUtils.isNotBlank( profile.getBirthDate() ) )
            profile.setBirthDate( null );
        if(!AppUtils.isNotBlank( profile.getEmail()))
            profile.setEmail( null );
        if( ! AppUtils.isNotBlank( profile.getTel() ) )
            profile.setTel( null );
        if( ! AppUtils.isNotBlank( profile.getName() ) )
            profile.setFamily( null  );
        if( ! AppUtils.isNotBlank( profile.getFamily() ) )
            profile.setFamily( null );
        if( ! AppUtils.isNotBlank( profile.getReagent() ) )
            profile.setReagent( null );
        
    }
    
    /**
     * Converts the picked Persian date to a Gregorian instant and formats it as yyyy-MM-dd for
     * birthDate. The field shows the Persian date with the zero-based month plus one; for example,
     * year 1370, monthOfYear 0 and day 5 show as 1370/1/5.
     */
    @Override
    public void onDateSet( DatePickerDialog persianDatePickerDialog, int year, int monthOfYear, int dayOfMonth )
    {
        final com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar persianCalendar = new com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar();
        persianCalendar.setPersianDate( year, monthOfYear, dayOfMonth );
        final Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis( persianCalendar.getTimeInMillis() );
        // The formatted text goes through toEnglishDigits because SimpleDateFormat uses the
        // default locale, which may not produce ASCII digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
        birthDate = AppUtils.toEnglishDigits( simpleDateFormat.format( calendar.getTime() ) );
        birthDateField.setText(year+ "/" + (monthOfYear + 1) + "/" + dayOfMonth );
    }
    
    /**
     * Calendar.set keeps the current time of day, and the date-only format drops it. monthOfYear
     * is zero-based, so 2000, 11, 31 is stored as 2000-12-31 and shown as 2000/12/31.
     */
    @Override
    public void onDateSet( GregorianDatePickerDialog view, int year, int monthOfYear, int dayOfMonth )
    {
        final Calendar calendar = Calendar.getInstance();
        calendar.set( year, monthOfYear, dayOfMonth );
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
        birthDate = AppUtils.toEnglishDigits( simpleDateFormat.format( calendar.getTime() ) );
        birthDateField.setText(year + "/" + (monthOfYear + 1) + "/" + dayOfMonth);
        
    }
    
}
