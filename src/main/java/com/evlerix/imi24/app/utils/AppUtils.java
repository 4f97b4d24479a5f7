/*
 * Static helpers the screens call: checks and conversions of text, digits, prices and dates, reads
 * of the SettingsStore and of the CartDatabase (each opened and closed within one call), and the
 * routing of action types to screens through startScreen. fetchBranchOrder sends an encrypted
 * request for a branch, has the settings store keep the reply and hands it to a callback;
 * loadBranchOrder and handleProductClick read that kept branch back and pass its pages to the shop
 * screen through MainActivity.pendingPages. Process-wide state is shared: currentStore,
 * ApplicationIndividual.userType and the stored language. The dialog classes all build on
 * createDialog and setDialogText.
 */
package com.evlerix.imi24.app.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.dd.CircularProgressButton;
import com.evlerix.imi24.app.activity.BlogActivity;
import com.evlerix.imi24.app.activity.BranchSelectActivity;
import com.evlerix.imi24.app.activity.ChallengeListActivity;
import com.evlerix.imi24.app.activity.ContactUs;
import com.evlerix.imi24.app.activity.CouponsPointsEducationActivity;
import com.evlerix.imi24.app.activity.CreditActivity;
import com.evlerix.imi24.app.activity.DetailsOrderActivity;
import com.evlerix.imi24.app.activity.EditProfileActivity;
import com.evlerix.imi24.app.activity.FeedBackActivity;
import com.evlerix.imi24.app.activity.GalleryActivity;
import com.evlerix.imi24.app.activity.HistoryCouponsPointsActivity;
import com.evlerix.imi24.app.activity.HistoryOrderActivity;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.MainActivity;
import com.evlerix.imi24.app.activity.MessageActivity;
import com.evlerix.imi24.app.activity.MultiCategoryActivity;
import com.evlerix.imi24.app.activity.OrderListApprovalActivity;
import com.evlerix.imi24.app.activity.PlayVideoEmbed;
import com.evlerix.imi24.app.activity.PlayVideoExoplayer;
import com.evlerix.imi24.app.activity.PlayVoiceActivity;
import com.evlerix.imi24.app.activity.ProductInfoActivity2;
import com.evlerix.imi24.app.activity.SelectAddressActivity;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import com.evlerix.imi24.app.activity.UpdateActivity;
import com.evlerix.imi24.app.activity.WelcomeActivity;
import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.ShopMenuItem;
import com.evlerix.imi24.app.model.Branch;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.LanguageItem;
import com.evlerix.imi24.app.model.MessageItem;
import com.evlerix.imi24.app.model.OptionItem;
import com.evlerix.imi24.app.model.Order;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.model.ProductModel;
import com.evlerix.imi24.app.model.UserInfo;
import com.evlerix.imi24.app.model.VoiceItem;
import com.evlerix.imi24.app.model.WaitingTime;
import com.evlerix.indiv.zarin.catering.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import app.adapter.PaymentOptionAdapter;
import app.geocoding.GeocodingClient;
import crypto.Cipher;
import crypto.CipherKeys;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers shared by every screen: text and number checks, prices and digits, dates, the
 * settings the screens read, the server address and the small UI helpers.
 */
public class AppUtils {

    /**
     * Mutable and shared by the whole process: whatever a caller assigns is what every later
     * reader sees. It starts as DirectLink.
     */
    public static StoreType currentStore = StoreType.DirectLink;

    // ---- text and collections

    public static boolean isNotBlank(String text) {
        // Blank means null, empty or only whitespace: "  " is blank, " a " is not.
        return text != null && text.trim().length() > 0;
    }

    public static boolean isNotEmpty(Collection<?> items) {
        // null and an empty collection both count as empty.
        return items != null && !items.isEmpty();
    }

    public static boolean isValidEmail(String email) {
        return isNotBlank(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** "true" (any case) and "1" are true; anything else, null included, is false. */
    public static Boolean toBoolean(String value) {
        // Surrounding whitespace is trimmed first, so " 1 " and " TRUE " are both true.
        return value != null && (value.trim().equalsIgnoreCase("true") || value.trim().equals("1"));
    }

    public static Boolean toBoolean(int value) {
        // Any non-zero value is true, -1 as well as 1.
        return value != 0;
    }

    public static Boolean toBoolean(Boolean value) {
        // The unboxing is guarded, so a null Boolean gives false instead of throwing.
        return value != null && value;
    }

    // ---- server, session and device

    /**
     * The server's base URL: the system property "api.url", else the setting "api_url". It always
     * ends with "/", as Retrofit needs.
     */
    public static String getApiUrl() {
        // The system property wins, so a run can point at another server without touching the
        // stored settings.
        String url = System.getProperty("api.url");
        // The settings are only read once the application context exists; before that the result
        // rests on the property alone and may be null.
        if (url == null && ApplicationIndividual.appContext != null) {
            url = new SettingsStore(ApplicationIndividual.appContext).getSetting(SettingsStore.SettingKey.SETTING, "api_url", null);
        }
        // null stays null; a value like ".../api" gets a slash and becomes ".../api/", so relative
        // paths can be appended directly.
        return url == null || url.endsWith("/") ? url : url + "/";
    }

    /** The reverse geocoder's base URL: the system property "geocoder.url", else the code's own. */
    public static String getGeocoderUrl(String url) {
        // The argument is only the fallback: a set property replaces it.
        return System.getProperty("geocoder.url", url);
    }

    /** Images and media paths are relative to the server. */
    public static String getBaseUrl() {
        // Same value as getApiUrl, so it may be null and ends with a slash when set.
        return getApiUrl();
    }

    /** Web pages ("fa/page/about_us" ...) are relative to the server. */
    public static String getSiteUrl() {
        // Page paths such as language + "/page/..." are appended right after this, relying on the
        // trailing slash getApiUrl adds.
        return getApiUrl();
    }

    public static String getDomain() {
        String url = getApiUrl();
        // With no URL set the result is an empty string rather than null.
        return url == null ? "" : String.valueOf(URI.create(url).getHost());
    }

    /** A fresh random token per request: it keys the request payload and the reply. */
    public static String generateToken(Context context) {
        // 32 lowercase hex characters from a random UUID with the dashes removed, a new value on
        // every call.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The user's invitation link on the shop's site (with the user's own code), or null when signed out. */
    public static String buildDeviceKey(Context context) {
        // Built as the site URL + "invite/" + the "q3" setting; any blank value, not only a
        // signed-out user, gives null.
        String code = new SettingsStore(context).getSetting(SettingsStore.SettingKey.USER, "q3", "");
        return isNotBlank(code) ? getSiteUrl() + "invite/" + code : null;
    }

    /** The 11-character app hashes the SMS retriever expects at the end of a code message. */
    public static ArrayList<String> getAppSignatures(Context context) {
        ArrayList<String> hashes = new ArrayList<>();
        // A failure in the package lookup or the digest is logged, and the hashes built up to then
        // are returned, possibly none.
        try {
            String packageName = context.getPackageName();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                // A fresh digest per signature, so one signature's bytes never mix into another's
                // hash.
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                // The hashed text is the package name, one space and the signature's hex
                // characters, the form the SMS retriever hashes.
                digest.update((packageName + " " + signature.toCharsString()).getBytes(StandardCharsets.UTF_8));
                // Only the first 9 of the 32 digest bytes are kept; 9 bytes encode to exactly 12
                // Base64 characters.
                byte[] hash = Arrays.copyOfRange(digest.digest(), 0, 9);
                // Cutting the 12 characters to 11 gives the hash length the retriever looks for at
                // the end of a message.
                hashes.add(Base64.encodeToString(hash, Base64.NO_PADDING | Base64.NO_WRAP).substring(0, 11));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashes;
    }

    /** The campaign link kept by the splash screen. */
    public static String getQueryParams(Context context) {
        return new SettingsStore(context).getSetting(SettingsStore.SettingKey.SETTING, "", "");
    }

    // ---- Gson

    public static Gson gsonDateTime() {
        // Each call builds a new Gson; the pattern applies to Date fields both when reading and
        // when writing.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    public static Gson gsonDate() {
        return new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    }

    public static Gson gsonTime() {
        return new GsonBuilder().setDateFormat("HH:mm:ss").create();
    }

    public static Gson gsonDefault() {
        // No date pattern: Date fields use Gson's default format.
        return new Gson();
    }

    // ---- settings

    public static SettingsStore settingsOrDefault(Context context, SettingsStore store) {
        // Lets callers pass null and get a store built from the context.
        return store != null ? store : new SettingsStore(context);
    }

    /** The selected branch (or shop) id; "0" when none is selected yet. */
    public static String getBranchId(SettingsStore store) {
        // Returned as text; resetCartCounts, loadBranchOrder and handleProductClick parse it with
        // Integer.parseInt, so the stored value must be numeric.
        return store.getSetting(SettingsStore.SettingKey.SETTING, "qi05", "0");
    }

    public static String getCurrencyUnit(SettingsStore store) {
        return store.getSetting(SettingsStore.SettingKey.SETTING, "q37", "");
    }

    public static String getUserId(SettingsStore store) {
        return store.getSetting(SettingsStore.SettingKey.USER, "user_id", "");
    }

    public static boolean isLoggedIn(SettingsStore store) {
        String id = getUserId(store);
        // "0" counts as signed out, as a blank id does.
        return isNotBlank(id) && !id.equals("0");
    }

    public static void logoutUser(SettingsStore store) {
        // Only the USER group is cleared, so SETTING values such as the selected branch survive a
        // logout; the role falls back to user.
        store.clearSetting(SettingsStore.SettingKey.USER);
        ApplicationIndividual.userType = UserRole.user;
    }

    public static void logout(Context context, SettingsStore store, SimpleCallback callback) {
        logoutUser(settingsOrDefault(context, store));
        // Runs right after the settings are cleared; callback must not be null.
        callback.run();
    }

    /** Empties the cart of the current branch, as after an order. */
    public static void resetCartCounts(Context context) {
        CartDatabase db = new CartDatabase(context);
        db.openWritable();
        // The selected branch id is the basket number; with no branch selected the default "0"
        // empties basket 0.
        db.deleteCartItemsByBasket(Integer.parseInt(getBranchId(new SettingsStore(context))));
        db.close();
    }

    /** A server sentence (google_sentences) by its TextKey key. */
    public static String getSettingValue(String key, Context context) {
        CartDatabase db = new CartDatabase(context);
        db.openReadable();
        String text = db.getSentence(key);
        db.close();
        return text;
    }

    public static String getLanguage(Context context) {
        // Read from the default shared preferences, not from the SettingsStore; "fa" until a
        // language is chosen.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("q22", "fa");
    }

    /** The stored languages, each named in itself ("fa" is "فارسی"). */
    public static ArrayList<LanguageItem> getLanguages(Context context) {
        CartDatabase db = new CartDatabase(context);
        db.openReadable();
        ArrayList<LanguageItem> languages = new ArrayList<>();
        for (String code : db.getLanguages()) {
            // Each code names itself: for "en", new Locale("en").getDisplayLanguage(new
            // Locale("en")) is "English".
            languages.add(new LanguageItem(code, new Locale(code).getDisplayLanguage(new Locale(code))));
        }
        db.close();
        return languages;
    }

    public static Locale currentLocale(Context context) {
        // A language-only Locale built from the stored code, with no country.
        return new Locale(getLanguage(context));
    }

    public static String parseLinks(Object links) {
        // Plain Gson serialization of any object; null gives the text "null".
        return gsonDefault().toJson(links);
    }

    /** Keeps the choice and follows it with the push topics of the user's role. */
    public static void updateNotificationSubscription(Context context, SettingsStore store, Boolean enabled) {
        // Stored as "true" or "false"; a null choice is stored and acted on as false.
        settingsOrDefault(context, store).setSetting(SettingsStore.SettingKey.SETTING, "q39", String.valueOf(toBoolean(enabled)));
        String topic = context.getString(R.string.topic);
        // The role topic is the base topic + "_" + the role name, such as "<topic>_waiter"; it
        // takes ApplicationIndividual.userType as it is at this call.
        String role = topic + "_" + ApplicationIndividual.userType.name();
        // Both topics follow the same choice: subscribed together or unsubscribed together.
        if (toBoolean(enabled)) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
            FirebaseMessaging.getInstance().subscribeToTopic(role);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
            FirebaseMessaging.getInstance().unsubscribeFromTopic(role);
        }
    }

    public static void changeLanguage(Activity activity, String language) {
        // apply writes in the background but updates the in-memory preferences at once, so the
        // next step already reads the new code.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("q22", language).apply();
        // The application's resources get the new locale before the activity is rebuilt.
        applyFontsForLanguage(activity.getApplication());
        // recreate rebuilds the activity so its views inflate again under the new configuration.
        activity.recreate();
    }

    /** Puts the stored language on the application's resources. */
    public static void applyFontsForLanguage(Application application) {
        Locale locale = currentLocale(application);
        // Also made the JVM default, so formatting that uses the default locale follows the app's
        // language.
        Locale.setDefault(locale);
        // A copy of the current configuration with only the locale changed is pushed into the
        // application's resources.
        Configuration config = new Configuration(application.getResources().getConfiguration());
        config.setLocale(locale);
        application.getResources().updateConfiguration(config, application.getResources().getDisplayMetrics());
    }

    public static Typeface loadTypeface(String fontPath, Context context) {
        // Reads the font from the assets on each call; a missing path throws.
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    // ---- UI

    public static void showLoading(Context context, View frame, ProgressBar progressBar) {
        // Both views are shown; neither may be null here, unlike in hideLoading.
        frame.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /** The wizard's steps pass no frame (null) when the activity's own one is in use. */
    public static void hideLoading(Context context, View frame, ProgressBar progressBar) {
        if (frame != null) frame.setVisibility(View.GONE);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    /** The order approval screen asks for its order before it has found its loading view (null). */
    public static void showViewLoading(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public static void hideView(View view) {
        // Unlike showViewLoading, a null view throws here.
        view.setVisibility(View.GONE);
    }

    public static void hideViewDelayed(final View view) {
        // Hides the view 500 ms after the call, on the UI thread through the view's handler.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 500);
    }

    /** The loading overlay swallows clicks so nothing under it reacts. */
    public static void setClickNothing(View view) {
        // An empty listener still makes the view clickable, so taps stop at the overlay instead of
        // reaching the views below.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public static void showError(Context context) {
        Toast.makeText(context, R.string.plz_try_again, Toast.LENGTH_SHORT).show();
    }

    /** successful: the HTTP call succeeded but the reply reported a failure without a message. */
    public static void handleErrorCode(Context context, int code, boolean successful) {
        // The text depends only on successful: plz_try_again for a reply that reported failure,
        // error_in_connection for a failed HTTP call.
        Toast.makeText(context, successful ? R.string.plz_try_again : R.string.error_in_connection, Toast.LENGTH_SHORT).show();
    }

    public static void showSnackbar(Activity activity, String text, int duration) {
        // android.R.id.content is the activity's content root, so the snackbar anchors to the
        // whole screen.
        showViewSnackbar(activity.findViewById(android.R.id.content), text, duration);
    }

    public static void showViewSnackbar(View view, String text, int duration) {
        Snackbar.make(view, text, duration).show();
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the given view, so that view must be attached to the window
        // that holds the keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Context context, View input) {
        // Focus comes first because the input method only opens for a focused view; SHOW_IMPLICIT
        // lets the system decline.
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isRtl(Context context) {
        // Follows the configuration's layout direction, which the locale set by
        // applyFontsForLanguage decides.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static int statusBarHeight(Activity activity) {
        // Looks up the framework's status_bar_height dimension; 0 when the platform has none.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate gives the drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable tinted = drawable.mutate();
        tinted.setTint(color);
        return tinted;
    }

    public static void setHtmlTextView(String html, TextView view) {
        // null shows as empty text; compact mode separates block elements with single line breaks.
        view.setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_COMPACT));
    }

    public static String htmlToText(String html) {
        // Markup is stripped and the result trimmed, so "<p>Hi</p>" becomes "Hi"; null gives "".
        return html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT).toString().trim();
    }

    /** Shows text with part of it clickable. */
    public static void highlightSpan(TextView view, String text, String part, ClickableSpan span) {
        SpannableString spannable = new SpannableString(text);
        // Only the first occurrence of part is linked; a missing or null part leaves the text
        // without a span.
        int start = part == null ? -1 : text.indexOf(part);
        if (start >= 0) {
            spannable.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void loadVideoEmbed(WebView webView, String url) {
        // Scripting is switched on before the load, so the page's scripts run from the start.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Scales the view down and back while the callback adds the item to the cart. */
    public static void animateToCart(final Activity activity, final View view, float scale, final int duration,
                                     int delay, final AnimationCallback callback) {
        // onStart runs at once, before the animation begins.
        callback.onStart(activity);
        // The duration is split into two halves by integer division: 400 ms gives 200 down and 200
        // back, and 401 gives 200 and 200.
        view.animate().scaleX(scale).scaleY(scale).setStartDelay(delay).setDuration(duration / 2)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // The delay is cleared for the way back; onEnd fires when the shrink ends,
                        // while the view is still growing back.
                        view.animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(duration / 2);
                        callback.onEnd(activity);
                    }
                });
    }

    /** A service or activity PendingIntent, as the intent's target is; immutable, as API 31+ needs. */
    public static PendingIntent createPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        boolean service = false;
        try {
            // The target class is looked up by name; an intent without an explicit component, or
            // an unknown class, throws here and is treated as not a service.
            service = Service.class.isAssignableFrom(Class.forName(intent.getComponent().getClassName()));
        } catch (Exception ignored) {
        }
        // FLAG_IMMUTABLE is added to whatever flags the caller passed, so every PendingIntent made
        // here is immutable.
        return service ? PendingIntent.getService(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getActivity(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    // ---- numbers and prices

    /** Groups the thousands and shows the digits of the user's language; text that is no number is kept. */
    public static String formatPriceString(String price, Context context) {
        try {
            // English symbols keep the grouping comma and the decimal point fixed; at most two
            // decimals stay, so "1500.0" becomes "1,500" and "1234.567" becomes "1,234.57".
            DecimalFormat format = new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            // Persian or Arabic digits in the input become 0-9 first, so "۱۵۰۰" parses too; the
            // result then gets the digits of the stored language.
            return toEnglishDigitsWithContext(format.format(Double.parseDouble(toEnglishDigits(price).trim())), context);
        } catch (Exception e) {
            // Any failure, null input included, hands back the argument unchanged.
            return price;
        }
    }

    public static double addPrices(double a, double b) {
        return a + b;
    }

    public static double subtractPrices(double a, double b) {
        return a - b;
    }

    /** The price left after a percent discount. */
    public static double discountPrice(double percent, double price) {
        // E.g. 20 percent off 50000 gives 50000 - 10000 = 40000.
        return price - price * percent / 100;
    }

    public static double percentOf(double percent, double amount) {
        // E.g. 9 percent of 200 is 18.
        return amount * percent / 100;
    }

    public static double roundPrice(double price, Context context) {
        // Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2; the long result is widened
        // back to double.
        return Math.round(price);
    }

    /**
     * Index i holds digit i, so a character's position in the table is its digit value.
     */
    private static final String PERSIAN_DIGITS = "۰۱۲۳۴۵۶۷۸۹";
    private static final String ARABIC_DIGITS = "٠١٢٣٤٥٦٧٨٩";

    /** Persian and Arabic digits become 0-9. */
    public static String toEnglishDigits(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text);
        for (int i = 0; i < sb.length(); i++) {
            // A character is in at most one of the two tables, so max yields its index there, or
            // -1 for any other character.
            int d = Math.max(PERSIAN_DIGITS.indexOf(sb.charAt(i)), ARABIC_DIGITS.indexOf(sb.charAt(i)));
            if (d >= 0) {
                // E.g. "۱۲٣" becomes "123"; characters that are not digits pass through.
                sb.setCharAt(i, (char) ('0' + d));
            }
        }
        return sb.toString();
    }

    /** The value's text with the digits of the language: Persian for "fa", 0-9 otherwise. */
    public static String toEnglishDigitsWithText(Object value, String language) {
        // The text is first normalized to 0-9, so mixed input ends up in a single script.
        String text = toEnglishDigits(String.valueOf(value));
        // Only "fa" gets Persian digits; every other code, null included, gets 0-9.
        if (!"fa".equals(language)) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text);
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (c >= '0' && c <= '9') {
                // c - '0' is the digit's value and indexes the Persian table: "12" becomes "۱۲".
                sb.setCharAt(i, PERSIAN_DIGITS.charAt(c - '0'));
            }
        }
        return sb.toString();
    }

    public static String toEnglishDigitsWithContext(Object value, Context context) {
        return toEnglishDigitsWithText(value, getLanguage(context));
    }

    /** Puts a 0-99 value into two digit boxes. */
    public static void showTwoDigits(int value, TextView tens, TextView ones) {
        // The sign is dropped, and % 10 on the tens keeps a single digit: 7 gives 0 and 7, 123
        // gives 2 and 3.
        tens.setText(String.valueOf(Math.abs(value) / 10 % 10));
        ones.setText(String.valueOf(Math.abs(value) % 10));
    }

    /** Shows the product's price and, when it has a discount, its discounted price. */
    public static void applyPrice(Context context, Product3 product, TextView priceView, TextView discountedView,
                                  PriceCheckType mode) {
        // Either view may be null and is then skipped.
        if (priceView != null) {
            priceView.setText(formatPriceString(String.valueOf(product.getPrice()), context));
        }
        // The discounted view is only written when the discount is non-zero; otherwise its current
        // text stays.
        if (discountedView != null && product.getDiscount() != 0) {
            // The discount is a percent: price 50000 with discount 20 shows 40,000.
            discountedView.setText(formatPriceString(String.valueOf(discountPrice(product.getDiscount(), product.getPrice())), context));
        }
    }

    /** limitReached is true when the count has reached the limit; message then says why. */
    public static class CapacityCheck {
        public boolean limitReached;
        public String message;
    }

    public static CapacityCheck validateCapacity(Context context, int maxCount, int stock, int count) {
        CapacityCheck check = new CapacityCheck();
        // Stock is checked first: stock 5 and count 5 reach the limit with the available-count
        // message. The Unlimited marker -1 skips this check, and stock 0 stops every count.
        if (stock != AvailabilityType.Unlimited.getInt() && count >= stock) {
            check.limitReached = true;
            check.message = String.format(context.getString(R.string.maximum_number_available_is), String.valueOf(stock));
        } else if (maxCount > 0 && count >= maxCount) {
            check.limitReached = true;
            check.message = context.getString(R.string.unfortunately_no_more_numbers_are_available);
        }
        // With neither limit reached, limitReached stays false and message null.
        return check;
    }

    /** True, with a message shown, when no more of the product may be added. */
    public static boolean validateCapacity(ProductModel product, int count, Context context) {
        // The product's capacity acts as the per-order maximum and its remaining capacity as the
        // stock.
        CapacityCheck check = validateCapacity(context, product.getCapacity(), product.getCapacityRemain(), count);
        if (check.limitReached) {
            Toast.makeText(context, check.message, Toast.LENGTH_SHORT).show();
        }
        return check.limitReached;
    }

    public static boolean showCapacityError(Product3 product, int count, Context context) {
        // The same check for Product3 with its maxCount and stock; true means the toast was shown
        // and no more may be added.
        CapacityCheck check = validateCapacity(context, product.getMaxCount(), product.getStock(), count);
        if (check.limitReached) {
            Toast.makeText(context, check.message, Toast.LENGTH_SHORT).show();
        }
        return check.limitReached;
    }

    // ---- dates

    public static String dateToString(GregorianCalendar calendar) {
        // Calendar months count from 0, hence + 1; the English locale keeps digits 0-9 in the
        // zero-padded yyyy/MM/dd text.
        return String.format(Locale.ENGLISH, "%04d/%02d/%02d", calendar.get(GregorianCalendar.YEAR),
                calendar.get(GregorianCalendar.MONTH) + 1, calendar.get(GregorianCalendar.DAY_OF_MONTH));
    }

    /** "" for no date. */
    public static String formatDate(Date date, String pattern) {
        // The English locale keeps digits 0-9 whatever the device's locale.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
    }

    public static Date parseDate(String text, String pattern) {
        // Parsed in the device's time zone.
        return parseDateInZone(text, TimeZone.getDefault(), pattern);
    }

    public static Date parseDateTime(String text) {
        return parseDate(text, "yyyy-MM-dd HH:mm:ss");
    }

    /** null when the text does not fit the pattern (the reservation step checks for it: a shop without a second range). */
    public static Date parseDateInZone(String text, TimeZone zone, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(zone);
        try {
            // Digits are normalized first, so text with Persian or Arabic digits parses as well.
            return format.parse(toEnglishDigits(text));
        } catch (ParseException e) {
            // Text that does not match the pattern gives null instead of throwing.
            return null;
        }
    }

    /** "HH:mm" of a server time, shown in Tehran time. */
    public static String formatTehranTime(Date date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        // The zone is fixed, so the shown time is the same whatever zone the device uses.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Tehran"));
        return format.format(date);
    }

    public static WaitingTime durationOf(Date end, Date start) {
        // end - start in whole seconds, cast to int; a start after the end gives a negative count
        // that durationFromSeconds turns into zero.
        return durationFromSeconds((int) secondsBetween(end, start));
    }

    public static WaitingTime durationFromSeconds(int seconds) {
        WaitingTime time = new WaitingTime();
        // Negative spans are clamped to 0.
        int s = Math.max(seconds, 0);
        // E.g. 90061 seconds is 1 day (86400), 1 hour, 1 minute and 1 second; hours wrap at 24,
        // minutes and seconds at 60.
        time.days = s / 86400;
        time.hours = s / 3600 % 24;
        time.minutes = s / 60 % 60;
        time.seconds = s % 60;
        return time;
    }

    public static String formatDuration(Context context, WaitingTime time) {
        // Days appear only when there is at least one: 90061 seconds shows "1:01:01:01", 3725
        // seconds shows "01:02:05".
        String text = time.days > 0
                ? String.format(Locale.ENGLISH, "%d:%02d:%02d:%02d", time.days, time.hours, time.minutes, time.seconds)
                : String.format(Locale.ENGLISH, "%02d:%02d:%02d", time.hours, time.minutes, time.seconds);
        // The text then gets the digits of the stored language.
        return toEnglishDigitsWithContext(text, context);
    }

    public static String timeAgo(Context context, Date from, Date to) {
        // Counts from from to to; durationOf takes the later date first.
        return formatDuration(context, durationOf(to, from));
    }

    public static String timeAgoLong(Context context, Date date, String timeZone) {
        // Measured up to the current time.
        return timeAgo(context, date, new Date());
    }

    public static String formatSeconds(int seconds) {
        // Minutes are not capped: 125 gives "02:05", 3725 gives "62:05".
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** Minutes left until created + timeout (seconds) at the time now; negative once passed. */
    public static long minutesUntil(Date created, int timeoutSeconds, Date now) {
        // Integer division truncates toward zero: created at 10:00 with a 1800 s timeout, at 10:20
        // this gives 10, and 30 s past the deadline it still gives 0.
        return (created.getTime() + timeoutSeconds * 1000L - now.getTime()) / 60000;
    }

    public static long secondsBetween(Date a, Date b) {
        // a - b truncated to whole seconds; positive when a is later.
        return (a.getTime() - b.getTime()) / 1000;
    }

    /** Whether now falls in one of the two "HH:mm" ranges; an empty range never matches. */
    public static boolean isInOpenHours(String from1, String to1, String from2, String to2) {
        // Now is taken in the device's zone as "HH:mm", so it compares with the ranges as text of
        // the same form.
        String now = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
        return inRange(now, from1, to1) || inRange(now, from2, to2);
    }

    private static boolean inRange(String now, String from, String to) {
        // A range with a blank end never matches.
        if (!isNotBlank(from) || !isNotBlank(to)) {
            return false;
        }
        String f = hourMinute(from);
        String t = hourMinute(to);
        // Zero-padded "HH:mm" texts sort like times. When from is not after to, the range is from
        // (inclusive) to to (exclusive); otherwise it wraps midnight, so 22:00-02:00 matches 23:30
        // and 01:00 but not 12:00.
        return f.compareTo(t) <= 0 ? now.compareTo(f) >= 0 && now.compareTo(t) < 0
                : now.compareTo(f) >= 0 || now.compareTo(t) < 0;
    }

    private static String hourMinute(String time) {
        String t = toEnglishDigits(time).trim();
        // Digits are normalized and the text trimmed, then cut to 5 characters: "09:30:00" gives
        // "09:30", and the 4-character "9:30" gets a leading zero. Other lengths stay as they are.
        return t.length() >= 5 ? t.substring(0, 5) : (t.length() == 4 ? "0" + t : t);
    }

    /** The two opening ranges as "HH:mm" texts. */
    public static Branch getBranchSchedule(String from1, String to1, String from2, String to2) {
        Branch schedule = new Branch();
        // Blank inputs give "" and never go through hourMinute.
        schedule.setFromTime1(isNotBlank(from1) ? hourMinute(from1) : "");
        schedule.setToTime1(isNotBlank(to1) ? hourMinute(to1) : "");
        schedule.setFromTime2(isNotBlank(from2) ? hourMinute(from2) : "");
        schedule.setToTime2(isNotBlank(to2) ? hourMinute(to2) : "");
        return schedule;
    }

    // ---- ids, names and files

    public static String joinIds(ArrayList<Integer> ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            // A comma goes before every id but the first: [3, 7] gives "3,7", an empty list "".
            sb.append(sb.length() > 0 ? "," : "").append(id);
        }
        return sb.toString();
    }

    public static ArrayList<Integer> parseIdList(String ids) {
        ArrayList<Integer> list = new ArrayList<>();
        // Blank pieces are skipped and the rest trimmed: "3, ,7" gives [3, 7]; a non-numeric piece
        // throws NumberFormatException.
        for (String id : ids.split(",")) {
            if (isNotBlank(id)) {
                list.add(Integer.parseInt(id.trim()));
            }
        }
        return list;
    }

    /** The names of a cart line's chosen options. */
    public static String joinGroupIds(ArrayList<OptionItem> options) {
        StringBuilder sb = new StringBuilder();
        for (OptionItem option : options) {
            // Names are joined with the Arabic comma and a space.
            sb.append(sb.length() > 0 ? "، " : "").append(option.getName());
        }
        return sb.toString();
    }

    public static String joinNames(ArrayList<Order.Option> options) {
        StringBuilder sb = new StringBuilder();
        for (Order.Option option : options) {
            // The same join as joinGroupIds, over the name field of order options.
            sb.append(sb.length() > 0 ? "، " : "").append(option.name);
        }
        return sb.toString();
    }

    public static String fileNameFromUrl(String url) {
        // Everything after the last slash; a text without one comes back whole, as lastIndexOf
        // gives -1.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90; NO_WRAP keeps the Base64 on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static String formatAddress(String title, String address, String city, Context context) {
        StringBuilder sb = new StringBuilder();
        // The parts go in the order title, city, address, not the order of the parameters; blank
        // parts are skipped and the rest joined with the Arabic comma.
        for (String part : new String[]{title, city, address}) {
            if (isNotBlank(part)) {
                sb.append(sb.length() > 0 ? "، " : "").append(part);
            }
        }
        return sb.toString();
    }

    /** The push message data (title, content, action_type, action_value, branch_id ...) as a message item. */
    public static MessageItem toMessageItem(Map<String, String> data) {
        // The map goes to JSON and back, so Gson fills MessageItem's fields by their serialized
        // names and reads any Date field in the "yyyy-MM-dd HH:mm:ss" form.
        return gsonDateTime().fromJson(gsonDefault().toJson(data), MessageItem.class);
    }

    // ---- screens and the branch request

    /** Opens the screen of an action; value is its target (a URL, an order or product id ...). */
    public static void handleAction(final Context context, String value, ActionType type, MessageItem item,
                                    Activity activity, View progress) {
        // Starts empty; screen cases get their class set after the switch, while the web cases
        // replace it with a VIEW intent.
        Intent intent = new Intent();
        Class<?> screen = null;
        switch (type) {
            case Home:
            case WelcomeActivity:
                screen = WelcomeActivity.class;
                // CLEAR_TOP brings an existing home screen forward and closes the screens above
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
            case HISTORY:
            case Delivery:
                // With a value, it is parsed as an order id for the details screen, so a
                // non-numeric value throws; without one the order history opens.
                if (isNotBlank(value)) {
                    screen = DetailsOrderActivity.class;
                    intent.putExtra("", Integer.parseInt(value));
                } else {
                    screen = HistoryOrderActivity.class;
                }
                break;
            case Credit:
                screen = CreditActivity.class;
                break;
            case EditProfile:
                screen = EditProfileActivity.class;
                break;
            case ContactUs:
                screen = ContactUs.class;
                break;
            case Update:
                screen = UpdateActivity.class;
                break;
            case AddNewAddress:
                screen = SelectAddressActivity.class;
                break;
            case Message:
                screen = MessageActivity.class;
                break;
            case FeedBack:
                screen = FeedBackActivity.class;
                break;
            case Challenge:
                screen = ChallengeListActivity.class;
                break;
            case Blog:
                screen = BlogActivity.class;
                break;
            case Gallery:
                screen = GalleryActivity.class;
                break;
            case Login:
                screen = LoginOrRegisterActivity.class;
                break;
            case HistoryCouponsPoints:
                screen = HistoryCouponsPointsActivity.class;
                break;
            case Loyaltyprogram:
                screen = CouponsPointsEducationActivity.class;
                break;
            case OrderListApprove:
                screen = OrderListApprovalActivity.class;
                break;
            case Branch:
                screen = BranchSelectActivity.class;
                break;
            case PlayVideoExoplayer:
                screen = PlayVideoExoplayer.class;
                // A path not starting with "http" is taken as relative to the base URL.
                intent.putExtra("q35", value.startsWith("http") ? value : getBaseUrl() + value);
                intent.putExtra("q42", "0");
                break;
            case PlayVideoEmbed:
                screen = PlayVideoEmbed.class;
                // The embed screen gets the message item's content, so item must not be null for
                // this type.
                intent.putExtra("p02", item.getContent());
                break;
            case ProductInfo2:
                // value must be a numeric product id.
                final int productId = Integer.parseInt(value);
                // A push item naming a branch first loads and keeps that branch, and the product
                // opens only once that succeeds; on failure nothing opens, as fetchBranchOrder has
                // already shown its message or dialog.
                if (item != null && item.getBranchId() != 0) {
                    fetchBranchOrder(context, item.getBranchId(), progress, new ProductCallback() {
                        @Override
                        public void onProductLoaded(BranchOrderResponse response) {
                            openProductInfo(context, 0, productId, null);
                        }

                        @Override
                        public void onLoadFailed() {
                        }
                    });
                } else {
                    openProductInfo(context, 0, productId, null);
                }
                // Returns here because openProductInfo starts the screen, not the code after the
                // switch.
                return;
            case WebView:
            case DirectWebView:
            case CustomTabChrome:
            case PlayStore:
            case Bazaar:
                // The VIEW intent has no class, so the system picks the app that handles the URI;
                // screen stays null and setClass is skipped.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
                break;
            case DownloadNewVersion:
            case DownloadFileApk:
                // Relative paths get the base URL; the file is saved in the app's external
                // Downloads folder under the last segment of value.
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(value.startsWith("http") ? value : getBaseUrl() + value))
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileNameFromUrl(value));
                long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                // The download id is kept under "dd0", which installApk reads once the download is
                // done.
                new SettingsStore(context).setSetting(SettingsStore.SettingKey.SETTING, "dd0", String.valueOf(id));
                return;
            default:
                // Only NONE reaches here, and it opens nothing.
                return;
        }
        if (screen != null) {
            intent.setClass(context, screen);
        }
        // When an activity is given it starts the screen, so no new-task flag is added.
        startScreen(activity != null ? activity : context, intent, null);
    }

    private static void startScreen(Context context, Intent intent, Bundle options) {
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent, options);
    }

    /** The product screen; the position is where the product stands in the caller's list. */
    public static void openProductInfo(Context context, int position, int productId, Bundle options) {
        Intent intent = new Intent(context, ProductInfoActivity2.class);
        intent.putExtra("", productId);
        startScreen(context, intent, options);
    }

    public static void openUpdate(Context context) {
        startScreen(context, new Intent(context, UpdateActivity.class), null);
    }

    /** The VIP membership page of the site, in the language of the app. */
    public static void openVipMembership(Activity activity) {
        // With language "fa" the page is the site URL + "fa/page/vip_membership"; DirectWebView
        // hands it to the system as a VIEW intent.
        handleAction(activity, getSiteUrl() + getLanguage(activity) + "/page/vip_membership", ActionType.DirectWebView, null, activity, null);
    }

    /** Plays a voice from url in the voice player; position is the track's place in its list. */
    public static void openVoice(Activity activity, VoiceItem voice, int position, PlayMode mode, String url) {
        Intent intent = new Intent(activity, PlayVoiceActivity.class);
        // Extras: the item under "q37", the source under "q35", the mode's name under "q36" and
        // the position under "p03".
        intent.putExtra("q37", voice);
        intent.putExtra("q35", url);
        intent.putExtra("q36", mode.toString());
        intent.putExtra("p03", position);
        activity.startActivity(intent);
    }

    /**
     * Plays a voice or video of a product: the file downloaded into the folder when it is there,
     * else from the server.
     */
    public static void openMedia(VoiceItem item, String folder, Activity activity, int playMode, Marker marker) {
        // The local copy is looked for in the app's external files folder named by folder, under
        // the last segment of the item's file path.
        File file = new File(activity.getExternalFilesDir(folder), fileNameFromUrl(item.getFile()));
        // Only the folder "VIDEO" picks the video player; any other folder goes to the voice
        // player.
        Intent intent = new Intent(activity, MediaType.VIDEO.getString().equals(folder) ? PlayVideoExoplayer.class : PlayVoiceActivity.class);
        intent.putExtra("q37", item);
        // One existence check decides both extras, so a local path always pairs with File and a
        // server URL with Stream.
        intent.putExtra("q35", file.exists() ? file.getPath() : getBaseUrl() + item.getFile());
        intent.putExtra("q36", (file.exists() ? PlayMode.File : PlayMode.Stream).toString());
        activity.startActivity(intent);
    }

    /** Installs the apk that the download of a new version ("dd0") brought. */
    public static void installApk(Context context) {
        // With no download kept the id is 0; a non-numeric setting throws.
        long id = Long.parseLong(new SettingsStore(context).getSetting(SettingsStore.SettingKey.SETTING, "dd0", "0"));
        // The download manager gives null for an unknown or unfinished download, and then nothing
        // happens.
        Uri uri = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getUriForDownloadedFile(id);
        if (uri != null) {
            // Read permission on the content URI lets the package installer open the apk.
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startScreen(context, intent, null);
        }
    }

    /** Asks the launcher for a home-screen shortcut to the app. */
    public static void createShortcut(Activity activity) {
        // The shortcut starts the splash screen as a normal launch (ACTION_MAIN).
        Intent launch = new Intent(activity, SplashScreenActivity.class).setAction(Intent.ACTION_MAIN);
        // The id "app" identifies the shortcut; no callback is passed, so the launcher's answer is
        // not reported.
        ShortcutManagerCompat.requestPinShortcut(activity, new ShortcutInfoCompat.Builder(activity, "app")
                .setShortLabel(activity.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(activity, R.mipmap.ic_launcher))
                .setIntent(launch).build(), null);
    }

    /**
     * Loads a branch with its menu (the branch-order request: the user block with the branch id),
     * keeps it as the current branch and in the cart store, then hands it to the callback.
     */
    public static void fetchBranchOrder(final Context context, final int branchId, final View progress,
                                        final ProductCallback callback) {
        // The progress view is optional; null skips both showing and hiding it.
        if (progress != null) {
            showViewLoading(progress);
        }
        final SettingsStore store = new SettingsStore(context);
        CipherKeys keys = new CipherKeys();
        final Cipher cipher = new Cipher(keys);
        // A new token for this request; the reply is decrypted with the same value, so it must not
        // change in between.
        final String token = generateToken(context);
        UserInfo userInfo = new UserInfo(store);
        // The block asks for branchId, not for the branch selected in the settings.
        userInfo.setBranchId(branchId);
        ArrayList<String> parts = new ArrayList<>();
        // The first part is the user block as JSON, encrypted under the token and Base64-encoded
        // without line breaks.
        cipher.setKey(token);
        parts.add(Base64.encodeToString(cipher.encrypt(gsonDateTime().toJson(userInfo)), Base64.NO_WRAP));
        // The second part carries the token itself, encrypted under the cipher's second key; the
        // parts are sent in this order.
        cipher.setKey("");
        parts.add(Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP));
        // The two encrypted parts travel inside an EncryptedRequest, which is the body of the
        // posted call.
        EncryptedRequest request = new EncryptedRequest(context);
        request.setEncryptedParts(parts);
        // Sent asynchronously: the callbacks below run on the main thread after this method has
        // returned.
        new GeocodingClient(getApiUrl()).getService().postToUrl(keys.deriveKey(""), request).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (progress != null) {
                    hideView(progress);
                }
                BranchOrderResponse order = null;
                try {
                    // The shared cipher's key was last switched for the token part, so the token
                    // key is set again before decrypting.
                    cipher.setKey(token);
                    // A null body, or a reply that does not decrypt or parse, is caught and leaves
                    // order null.
                    order = gsonDateTime().fromJson(new String(cipher.decrypt(response.body()), StandardCharsets.UTF_8), BranchOrderResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Success needs a decoded order, a true status and the store keeping it; if
                // saveOrder fails the callback hears failure as well.
                if (order != null && order.getStatus() && store.saveOrder(order)) {
                    callback.onProductLoaded(order);
                } else {
                    // The server's own message comes first; otherwise the text depends on whether
                    // the HTTP call succeeded.
                    if (order != null && isNotBlank(order.getMessage())) {
                        Toast.makeText(context, order.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        handleErrorCode(context, response.code(), response.isSuccessful());
                    }
                    // onLoadFailed follows every failed reply, after the message.
                    callback.onLoadFailed();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (progress != null) {
                    hideView(progress);
                }
                // A network failure shows the no-connection dialog at once and does not call
                // onLoadFailed.
                final NoConnectionDialog dialog = new NoConnectionDialog(context, context.getString(R.string.no_connection_to_net), true, false, true);
                dialog.setRetryListener(v -> {
                    // Retry closes the dialog and restarts the whole fetch, with a new token and
                    // the same callback.
                    dialog.getDialog().dismiss();
                    fetchBranchOrder(context, branchId, progress, callback);
                });
            }
        });
    }

    /** The current branch with its menu as fetchBranchOrder kept it. */
    public static BranchOrderResponse loadBranchOrder(SettingsStore store) {
        // Uses the application context, so no screen is needed; the selected branch id must be
        // numeric.
        CartDatabase db = new CartDatabase(ApplicationIndividual.appContext);
        db.openReadable();
        // Looks up the branch that fetchBranchOrder kept, by the selected branch id.
        BranchOrderResponse order = db.getBchstn(Integer.parseInt(getBranchId(store)));
        db.close();
        if (order == null) {
            // A branch kept by another request: its opening hours from the settings.
            order = new BranchOrderResponse();
            // This order holds only the opening hours, from the settings "q17" to "q20" in "HH:mm"
            // form; blank ones stay empty.
            order.setBranch(getBranchSchedule(store.getSetting(SettingsStore.SettingKey.SETTING, "q17", ""),
                    store.getSetting(SettingsStore.SettingKey.SETTING, "q18", ""), store.getSetting(SettingsStore.SettingKey.SETTING, "q19", ""),
                    store.getSetting(SettingsStore.SettingKey.SETTING, "q20", "")));
        }
        return order;
    }

    /**
     * Opens the shop screen of a loaded branch at the category categoryId (-1: the first), with the
     * cart's counts on its products.
     */
    public static void handleProductClick(SettingsStore store, Activity activity, BranchOrderResponse order,
                                          boolean showBranches, int categoryId) {
        // The first page must have products; otherwise a toast says the branch is empty and
        // nothing opens.
        if (!isNotEmpty(order.getProducts()) || !isNotEmpty(order.getProducts().get(0).getProducts())) {
            Toast.makeText(activity, R.string.empty_item_for_branch, Toast.LENGTH_SHORT).show();
            return;
        }
        CartDatabase db = new CartDatabase(activity);
        db.openReadable();
        for (ProductPage page : order.getProducts()) {
            // Each page is matched against the cart of the current branch, so the shop screen
            // shows the counts already chosen.
            db.getCartItems(page, Integer.parseInt(getBranchId(store)));
        }
        db.close();
        // pendingPages is shared static state and must be set before the screen starts.
        MainActivity.pendingPages = order.getProducts();
        if (order.getCategories() != null) {
            // a category with sub-categories opens their list first
            for (ShopMenuItem category : order.getCategories()) {
                // Only a category with this id that has children opens MultiCategoryActivity with
                // them under "q23"; the first match ends the search.
                if (category.getItemId() == categoryId && isNotEmpty(category.getChildren())) {
                    activity.startActivity(new Intent(activity, MultiCategoryActivity.class).putExtra("q23", category.getChildren()));
                    return;
                }
            }
        }
        // Otherwise the shop screen opens with the category id under "m1", -1 included.
        activity.startActivity(new Intent(activity, MainActivity.class).putExtra("m1", categoryId));
    }

    // ---- nested types

    public interface SimpleCallback {
        void run();
    }

    public interface AnimationCallback {
        /**
         * animateToCart calls onStart as it begins and onEnd once the view has shrunk.
         */
        void onStart(Context context);

        void onEnd(Context context);
    }

    public interface ProductCallback {
        /**
         * fetchBranchOrder calls this only after the store has kept the branch.
         */
        void onProductLoaded(BranchOrderResponse response);

        /**
         * Called after a failed reply, not after a network failure, which shows a retry dialog
         * instead.
         */
        void onLoadFailed();
    }

    /**
     * Declares no methods.
     */
    public interface Marker {
    }

    public enum ActionType {
        AddNewAddress, Bazaar, Blog, Branch, Challenge, ContactUs, Credit, CustomTabChrome, Delivery,
        DirectWebView, DownloadFileApk, DownloadNewVersion, EditProfile, FeedBack, Gallery, HISTORY,
        HistoryCouponsPoints, Home, Login, Loyaltyprogram, Message, NONE, OrderListApprove, PlayStore,
        PlayVideoEmbed, PlayVideoExoplayer, ProductInfo2, Update, WebView, WelcomeActivity;

        /** The constant named by the server's type, or this one when none matches. */
        public ActionType setStrType(String type) {
            // Case is ignored: NONE.setStrType("home") gives Home. An unknown or null type returns
            // the receiver, so the constant it is called on acts as the default.
            for (ActionType t : values()) {
                if (t.name().equalsIgnoreCase(type)) {
                    return t;
                }
            }
            return this;
        }
    }

    public enum FieldType {
        NONE, NUMERIC, BTN_SEL, BTN_MULTI, BTN_TXT, CHECKBOX, REQEST
    }

    public enum CardStyle {
        SMALL_PIC, LARGE_PIC, FULL_CELL, FULL_PIC, SNAP
    }

    public enum AddressScope {
        NONE, AREA, NOT_AREA, LOCATION, NOT_LOCATION
    }

    public enum OrderStatus {
        ACCEPTING, ACCEPTED, PREPARING, CONTROL, PACKAGING, SENDING, DONE, FAILED, APPROVED, UNVERIFIED,
        VERIFIED, REJECTED
    }

    /** In the order the product screen adds its tabs. */
    public enum ProductTab {
        DOWNLOAD, DESCRIPTIONS, PROPERTIES, COMMENT;

        public int getInt() {
            // The ordinal: DOWNLOAD is tab 0 and COMMENT tab 3, so moving a constant moves its
            // tab.
            return ordinal();
        }
    }

    public enum ServiceType {
        None, USER_ADDRESS, COME, RESERVE, SITTING_HERE, WAITER
    }

    /** Keys of the server's sentences (google_sentences). */
    public enum TextKey {
        ADDRESS, BLOG_WP, CAT_WP, COPYRIGHT, COURSE_WP, FOLLOW_WP, INV_TEXT, INV_TITLE, MESSAGE, MY_ADDRESS,
        MY_ORDER, NO_MESSAGE, NO_ORDER, PAYMENT, PROFILE, RELEASE, SAVE_ORDER, WARNING_WP;

        public String getString() {
            return name();
        }
    }

    public enum LayoutType {
        CARD, TWO_COL, THREE_COL, FOUR_COL
    }

    public enum InputType {
        TEXT, SWITCH, SELECT, MULTI_SELECT, DATE_PICKER, TIME_PICKER
    }

    public enum PaymentType {
        CASH, ONLINE, CREDIT, POINT
    }

    public enum PaymentMethod {
        CASH, ONLINE, POINT, WALLET, CREDIT, INSTALLMENT
    }

    public enum PaymentGateway {
        PARSIAN, BEHPARDAKHT, ASANPARDAKHT, TELR, ZARINPAL
    }

    public enum PaymentAction {
        BUY, CANCEL, MANUAL, PAYMENT
    }

    public enum RatingLevel {
        NotSet, Awful, Bad, Normal, Good, Excellent;

        public int getInt() {
            // Ordinals run NotSet 0, Awful 1 up to Excellent 5: the star count, with 0 for no
            // rating.
            return ordinal();
        }
    }

    public enum ClickTarget {
        ORDERS_HISTORY, PLAY_VIDEO, PLAY_VOICE, WEBVIEW, MESSAGE, DESCRIPTIONS, WELCOME_PAGE, VIDEO_EMBED,
        PRODUCT_LIST
    }

    /** Tab indexes of the points and coupons screens. */
    public enum WalletTab {
        PointTab, CopounTab;

        public int getInt() {
            // PointTab is 0, CopounTab 1.
            return ordinal();
        }
    }

    public enum SelectionType {
        CHECKBOX, RADIOBUTTON;

        public int getInt() {
            // Numbers start at 1: CHECKBOX is 1, RADIOBUTTON 2.
            return ordinal() + 1;
        }

        /** The constant with this name or number, or this one when none matches. */
        public SelectionType setString(String value) {
            for (SelectionType t : values()) {
                // Either the name in any case or the number matches: "2" and "radiobutton" both
                // give RADIOBUTTON.
                if (t.name().equalsIgnoreCase(value) || String.valueOf(t.getInt()).equals(value)) {
                    return t;
                }
            }
            return this;
        }

        public SelectionType setInt(int value) {
            // setInt(1) gives CHECKBOX; numbers other than 1 and 2 return the receiver.
            return setString(String.valueOf(value));
        }
    }

    public enum ImageStyle {
        SMALL, MEDIUM, NO_PICTURE, CIRCLE, SQUARE
    }

    public enum StoreType {
        PlayStore, Bazar, DirectLink, Myket, iranApps, rubika;

        public String getStringServer() {
            // The name as written, case included, such as "Bazar".
            return name();
        }
    }

    public enum ConfirmState {
        Ok, No;

        public String getString() {
            return name();
        }
    }

    /** Stock markers: 0 means none left, -1 means no limit. */
    public enum AvailabilityType {
        /**
         * UnAvailable is 0 and Unlimited -1; validateCapacity compares the stock with Unlimited's
         * value.
         */
        UnAvailable(0), Unlimited(-1);

        private final int value;

        AvailabilityType(int value) {
            this.value = value;
        }

        public int getInt() {
            return value;
        }
    }

    public enum PriceCheckType {
        CheckJustPrice
    }

    public enum AccessType {
        FREE, LOCK, SIGNUP
    }

    public enum SnapMode {
        SNAP, ZOODPAZ
    }

    public enum EditAction {
        Edit, Delete;

        public int getInt() {
            // Edit is 1, Delete 2.
            return ordinal() + 1;
        }
    }

    public enum MediaType {
        VOICE, VIDEO;

        public String getString() {
            // The upper-case name; openMedia compares it with the folder name, so the video folder
            // is "VIDEO".
            return name();
        }
    }

    public enum MediaKind {
        IMAGE
    }

    public enum PlanType {
        SINGLE_PRO, MULTI_PRO, CATEGORISE
    }

    public enum PlayMode {
        Stream, File
    }

    public enum BasketMode {
        BASKET, SIGNUP
    }

    public enum RestaurantStatus {
        CloseRestaurant, Disable
    }

    public enum UserRole {
        user, waiter;

        /** The role with this name, or this one when none matches. */
        public UserRole setString(String role) {
            // Case is ignored; an unknown or null role returns the receiver.
            for (UserRole r : values()) {
                if (r.name().equalsIgnoreCase(role)) {
                    return r;
                }
            }
            return this;
        }
    }

    // ---- dialogs

    static Dialog createDialog(Context context, int layout, boolean cancelable) {
        Dialog dialog = new Dialog(context);
        // The no-title feature must be requested before the content view is set, or Android
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    /** Puts the text in the dialog's view, or hides the view when the text is blank. */
    static TextView setDialogText(Dialog dialog, int id, String text) {
        // Blank text hides the view, so the layout closes up around a missing title; the view is
        // returned so callers can keep it.
        TextView view = dialog.findViewById(id);
        view.setText(text);
        view.setVisibility(isNotBlank(text) ? View.VISIBLE : View.GONE);
        return view;
    }

    /** "No connection" with a retry button (retry), a close button (close); shown at once. */
    public static class NoConnectionDialog {
        final Dialog dialog;
        final Button retryButton;
        public LottieAnimationView e;

        /**
         * Shows itself at the end of construction; the retry button does nothing until
         * setRetryListener is called, while close always dismisses.
         */
        public NoConnectionDialog(Context context, String message, boolean retry, boolean close, boolean cancelable) {
            dialog = createDialog(context, R.layout.dialog_no_connection, cancelable);
            e = dialog.findViewById(R.id.dnc_animation);
            setDialogText(dialog, R.id.dnc_tv_text, message);
            retryButton = dialog.findViewById(R.id.dnc_btn_retry);
            retryButton.setVisibility(retry ? View.VISIBLE : View.GONE);
            Button closeButton = dialog.findViewById(R.id.dnc_btn_close);
            closeButton.setVisibility(close ? View.VISIBLE : View.GONE);
            closeButton.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }

        public Dialog getDialog() {
            return dialog;
        }

        public void setRetryListener(View.OnClickListener listener) {
            retryButton.setOnClickListener(listener);
        }
    }

    /**
     * A title, a text and a button in a layout with the dtb_dialog ids; the close icon and both
     * buttons dismiss it until given listeners. Shown at once.
     */
    public static class MessageDialog {
        public final Dialog dialog;
        public final Button okButton;
        public final Button actionButton;
        final View closeView;
        final ImageView imageView;

        /**
         * This constructor always shows the dialog; subclasses use the other one with show false
         * to finish setting up first.
         */
        public MessageDialog(Context context, int layout, String title, String text, String button, boolean cancelable) {
            this(context, layout, title, text, button, cancelable, true);
        }

        MessageDialog(Context context, int layout, String title, String text, String button, boolean cancelable, boolean show) {
            dialog = createDialog(context, layout, cancelable);
            setDialogText(dialog, R.id.dtb_dialog_tv_title, title);
            setDialogText(dialog, R.id.dtb_dialog_tv_text, text);
            okButton = dialog.findViewById(R.id.dtb_dialog_btn_ok);
            actionButton = dialog.findViewById(R.id.dtb_dialog_btn_action);
            closeView = dialog.findViewById(R.id.dtb_dialog_close_btn);
            imageView = dialog.findViewById(R.id.dtb_dialog_iv_image);
            // A null button text keeps the layout's own label.
            if (button != null) {
                okButton.setText(button);
            }
            // All three controls dismiss by default; a setter replaces the listener outright, so a
            // new listener that should also close the dialog must dismiss it itself.
            View.OnClickListener dismiss = v -> dialog.dismiss();
            okButton.setOnClickListener(dismiss);
            actionButton.setOnClickListener(dismiss);
            closeView.setOnClickListener(dismiss);
            if (show) {
                dialog.show();
            }
        }

        public void setButtonListener(View.OnClickListener listener) {
            okButton.setOnClickListener(listener);
        }

        public void setButtonBackground(int drawable) {
            okButton.setBackgroundResource(drawable);
        }

        public void setCloseListener(View.OnClickListener listener) {
            closeView.setOnClickListener(listener);
        }

        /** Shows the second button with this text and listener. */
        public MessageDialog setActionButton(String text, View.OnClickListener listener) {
            // Makes the action button visible; returns this so calls can be chained.
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(text);
            actionButton.setOnClickListener(listener);
            return this;
        }
    }

    /** A MessageDialog with an image and no button text of its own. */
    public static class InfoDialog extends MessageDialog {

        public InfoDialog(Context context, int layout, boolean cancelable, String title, String text, int image) {
            super(context, layout, title, text, null, cancelable);
            // The image is set and then made visible.
            imageView.setImageResource(image);
            imageView.setVisibility(View.VISIBLE);
        }

        /**
         * Replaces both the text and the dismiss listener of the main button.
         */
        public void setButton(String text, View.OnClickListener listener) {
            okButton.setText(text);
            setButtonListener(listener);
        }

        /** The close icon's visibility and listener. */
        public void setCloseButton(int visibility, View.OnClickListener listener) {
            closeView.setVisibility(visibility);
            closeView.setOnClickListener(listener);
        }
    }

    /** A notification with a view button and a close button; the caller shows it. */
    public static class NotificationDialog extends MessageDialog {
        public final Button viewButton;
        public final Button closeButton;

        public NotificationDialog(Context context, String title, String text) {
            // Built without showing, so the caller can attach listeners before calling show.
            super(context, R.layout.dialog_vert_title_text_btn, title, text, null, true, false);
            // viewButton and closeButton are the base dialog's two buttons under other names; the
            // close button keeps the base dismiss listener.
            viewButton = okButton;
            closeButton = actionButton;
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText(R.string.close);
        }
    }

    /** The price lines of the cart; the caller shows it. */
    public static class PriceDetailDialog extends MessageDialog {

        public PriceDetailDialog(Context context, double subtotal, double tax, double commission, double delivery,
                                 double discount, double extra, double total, String unit) {
            // Built hidden; the null title and text hide both views until the text is filled
            // below.
            super(context, R.layout.dialog_title_text_btn, null, null, null, true, false);
            Object[] lines = new Object[7];
            // This order must match the placeholders of price_details: subtotal, tax, commission,
            // delivery, discount, extra, total.
            double[] values = {subtotal, tax, commission, delivery, discount, extra, total};
            for (int i = 0; i < values.length; i++) {
                // Each amount is grouped and given the language's digits, then joined with unit
                // through monetaryUnit_.
                lines[i] = String.format(context.getString(R.string.monetaryUnit_), formatPriceString(String.valueOf(values[i]), context), unit);
            }
            // The seven lines go in as the format arguments of price_details.
            setDialogText(dialog, R.id.dtb_dialog_tv_text, context.getString(R.string.price_details, lines));
        }
    }

    /** A plan's name and description, its button in the plan's color; the caller shows it. */
    public static class PlanDialog extends MessageDialog {

        public PlanDialog(Context context, String name, String description, String color) {
            super(context, R.layout.dialog_title_text_btn, name, null, null, true, false);
            TextView text = dialog.findViewById(R.id.dtb_dialog_tv_text);
            setHtmlTextView(description, text);
            text.setVisibility(isNotBlank(description) ? View.VISIBLE : View.GONE);
            if (isNotBlank(color)) {
                // Color.parseColor takes forms such as "#RRGGBB"; an unparsable color throws
                // IllegalArgumentException.
                okButton.setBackgroundColor(Color.parseColor(color));
            }
        }
    }

    /** A title, a text, one input and a confirm button, in a layout with the dic_dialog ids. Shown at once. */
    public static class IncreaseCreditDialog {
        public final Dialog dialog;
        public final TextView titleView;
        public final CircularProgressButton confirmButton;
        public final MaterialEditText reasonInput;

        public IncreaseCreditDialog(Context context, int layout, String title, String hint, String text) {
            // Cancelable; the close icon dismisses, while the confirm button has no listener until
            // setConfirmListener.
            dialog = createDialog(context, layout, true);
            titleView = setDialogText(dialog, R.id.dic_dialog_tv_title, title);
            setDialogText(dialog, R.id.dic_dialog_tv_text, text);
            reasonInput = dialog.findViewById(R.id.dic_dialog_met_reason);
            reasonInput.setHint(hint);
            confirmButton = dialog.findViewById(R.id.dic_dialog_btn_ok);
            dialog.findViewById(R.id.dic_dialog_close_btn).setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }

        public void setConfirmListener(View.OnClickListener listener) {
            confirmButton.setOnClickListener(listener);
        }
    }

    /** Asks for a count; the text under the title is the product's unit. */
    public static class IncreaseCountDialog extends IncreaseCreditDialog {
        public final EditText countInput;

        public IncreaseCountDialog(Context context, String title, String hint, String unit, int maxCount, int stock) {
            super(context, R.layout.dialog_increase_credit, title, hint, unit);
            // The same input field under another name, limited to number entry.
            countInput = reasonInput;
            reasonInput.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        }
    }

    /** Asks for the code that opens the app while the server is under repair. */
    public static class RepairCodeDialog extends IncreaseCreditDialog {
        public final EditText codeInput;

        public RepairCodeDialog(Context context, String title, String text) {
            super(context, R.layout.dialog_increase_credit, title, null, text);
            // The hint passed is null; the code goes into the shared input.
            codeInput = reasonInput;
        }
    }

    /** Confirms paying an order with a payment method; the caller shows it. */
    public static class PaymentProductDialog {
        public final Dialog dialog;
        public final TextView messageText;
        public final TextView hintText;
        public final Button confirmButton;
        public final Button cancelButton;
        public final Button helpButton;
        public final FrameLayout progressFrame;
        public final ProgressBar progressBar;

        public PaymentProductDialog(Context context, com.evlerix.imi24.app.model.PaymentMethod method, String message,
                                    String hint, int image) {
            // Built without showing; the caller calls show on dialog.
            dialog = createDialog(context, R.layout.dialog_payment, true);
            ((ImageView) dialog.findViewById(R.id.dp_iv_image)).setImageResource(image);
            // The title is the payment method's name; a blank message or hint hides its view.
            setDialogText(dialog, R.id.dp_tv_title, method.getName());
            messageText = setDialogText(dialog, R.id.dp_tv_message, message);
            hintText = setDialogText(dialog, R.id.dp_tv_hint, hint);
            // The three buttons start without listeners; the set...Listener methods attach them.
            confirmButton = dialog.findViewById(R.id.dp_btn_confirm);
            cancelButton = dialog.findViewById(R.id.dp_btn_cancel);
            helpButton = dialog.findViewById(R.id.dp_btn_help);
            progressFrame = dialog.findViewById(R.id.dp_frame_progress);
            progressBar = dialog.findViewById(R.id.dp_progress);
        }

        public void setFirstListener(View.OnClickListener listener) {
            confirmButton.setOnClickListener(listener);
        }

        public void setSecondListener(View.OnClickListener listener) {
            cancelButton.setOnClickListener(listener);
        }

        public void setThirdListener(View.OnClickListener listener) {
            helpButton.setOnClickListener(listener);
        }
    }

    /** Confirms paying the whole order from the credit, showing the credit and the amount. */
    public static class PaymentCreditDialog extends PaymentProductDialog {

        public PaymentCreditDialog(Context context, com.evlerix.imi24.app.model.PaymentMethod method, String message,
                                   String credit, String total, String unit, int image) {
            // The hint holds two lines: the current credit and the amount this order uses, both
            // formatted with grouping, the language's digits and the unit.
            super(context, method, message, String.format(context.getString(R.string.your_current_credit_), formatPriceString(credit, context), unit)
                    + "\n" + String.format(context.getString(R.string.consumption_credit_in_order_), formatPriceString(total, context) + " " + unit), image);
        }
    }

    /** A titled list (the payment gateways) with a loading overlay; the caller shows it. */
    public static class GatewayDialog {
        public final Dialog dialog;
        public final RecyclerView recyclerView;
        public final FrameLayout loadingView;
        public final ProgressBar loadingBar;

        public GatewayDialog(Context context, String title) {
            // Not shown here; the list's layout manager and adapter are the caller's to set.
            dialog = createDialog(context, R.layout.dialog_gateway, true);
            setDialogText(dialog, R.id.dgw_tv_title, title);
            recyclerView = dialog.findViewById(R.id.dgw_recycler);
            loadingView = dialog.findViewById(R.id.dgw_frame_progress);
            loadingBar = dialog.findViewById(R.id.dgw_progress);
        }
    }

    /** The languages to choose from; a choice closes it. */
    public static class LanguageDialog extends GatewayDialog {

        public LanguageDialog(Context context, String title, String text, boolean cancelable) {
            super(context, title);
            // Overrides the cancelable true that createDialog set.
            dialog.setCancelable(cancelable);
        }

        public void showLanguages(Activity activity, ArrayList<LanguageItem> languages, int selected,
                                  final PaymentOptionAdapter.PaymentOptionListener listener) {
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            // A choice closes the dialog before the listener runs.
            recyclerView.setAdapter(new PaymentOptionAdapter(activity, R.layout.dialog_item_language, languages, selected, item -> {
                dialog.dismiss();
                listener.onOptionSelected(item);
            }));
            // Shown only once the list is in place.
            dialog.show();
        }
    }

    /** The enquiry form of a product (name, phone with its country, email, description). Shown at once. */
    public static class ContactDialog {
        public final Dialog dialog;
        public final EditText nameInput;
        public final EditText phoneInput;
        public final EditText emailInput;
        public final EditText descriptionInput;
        public final EditText dialCodeInput;
        public final TextView countryInput;
        final Button sendButton;
        final Button cancelButton;

        public ContactDialog(Context context, int layout, String send) {
            dialog = createDialog(context, layout, true);
            nameInput = dialog.findViewById(R.id.dpi_met_name);
            phoneInput = dialog.findViewById(R.id.dpi_met_phone);
            emailInput = dialog.findViewById(R.id.dpi_met_email);
            descriptionInput = dialog.findViewById(R.id.dpi_met_description);
            dialCodeInput = dialog.findViewById(R.id.dpi_met_dial_code);
            countryInput = dialog.findViewById(R.id.dpi_tv_country);
            sendButton = dialog.findViewById(R.id.dpi_btn_send);
            // The send text comes from the caller; the button has no listener until
            // setClickListener.
            sendButton.setText(send);
            cancelButton = dialog.findViewById(R.id.dpi_btn_cancel);
            // Cancel dismisses until setSecondButton replaces its listener.
            cancelButton.setOnClickListener(v -> dialog.dismiss());
            dialog.show();
        }

        public void setClickListener(View.OnClickListener listener) {
            sendButton.setOnClickListener(listener);
        }

        public void setClickBackground(int drawable) {
            sendButton.setBackgroundResource(drawable);
        }

        public void setSecondButton(String text, View.OnClickListener listener) {
            cancelButton.setText(text);
            cancelButton.setOnClickListener(listener);
        }

        public void setSecondBackground(int drawable) {
            cancelButton.setBackgroundResource(drawable);
        }
    }
}
