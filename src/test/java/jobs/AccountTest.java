package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evlerix.imi24.app.activity.BranchSelectActivity;
import com.evlerix.imi24.app.activity.EditProfileActivity;
import com.evlerix.imi24.app.activity.FirstPageActivity;
import com.evlerix.imi24.app.activity.InviteAFriend;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import com.evlerix.imi24.app.activity.UpdateActivity;
import com.evlerix.imi24.app.activity.WelcomeActivity;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.AppHost;

/** Sign-in and registration, the profile, the invitation screen and the update screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    static final String SARA = "9121234567";

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.launchShown(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        awaitStarted();
    }

    /** The test ends once the app has handled every reply it asked for. */
    @After
    public void quiet() {
        AppHost.quiet();
    }

    /** AppHost.waitFor with the looper's clock going on as on a device: the screens post delayed steps. */
    static boolean waitFor(BooleanSupplier condition) {
        // AppHost.waitFor idles only work that is due now and sleeps 20 real milliseconds. Moving
        // the looper's clock 20 ms per poll also runs steps posted with a delay, within the same
        // 10-second real bound.
        return AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /**
     * This is AppHost.awaitStarted but with this class's waitFor, so a start posted with a delay
     * is still seen. It returns null after 10 seconds.
     */
    static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = AppHost.nextStarted()) != null);
        return next[0];
    }

    /** The next screen the app starts, launched with the app's intent. */
    static <T extends Activity> T follow(Class<T> screen) {
        // This is AppHost.follow, but it uses this class's awaitStarted for the same reason.
        Intent next = awaitStarted();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return AppHost.launchShown(screen, next);
    }

    /**
     * The first page is launched on its own with an empty intent, not followed from the splash
     * screen.
     */
    static LoginOrRegisterActivity openLoginFromFirstPage() {
        AppHost.tap(AppHost.launchShown(FirstPageActivity.class, new Intent()).findViewById(R.id.afp_tv_register_or_login));
        return follow(LoginOrRegisterActivity.class);
    }

    /** Types the phone, asks for the code and waits for the code dialog (or a failure). */
    static Dialog requestCode(LoginOrRegisterActivity login, String phone) {
        // The dialog count is taken before the tap so that an earlier dialog is not mistaken for
        // the new one. If none appears within the wait, getLatestDialog returns whichever dialog
        // was shown last, or null.
        int shown = ShadowDialog.getShownDialogs().size();
        ((TextView) login.findViewById(R.id.alor_met_phone_number)).setText(phone);
        AppHost.tap(login.findViewById(R.id.alor_tv_button_get_phone_number));
        waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * This does not wait. Callers wait through follow or waitFor for what the confirmation leads
     * to.
     */
    static void enterCode(Dialog dialog, String code) {
        ((TextView) dialog.findViewById(R.id.alor_dialog_peet_send_code)).setText(code);
        AppHost.tap(dialog.findViewById(R.id.alor_dialog__ok_button));
    }

    /** Signs the user in from the first page as a guest does; ends on the branch selection. */
    static BranchSelectActivity signIn(String phone) {
        LoginOrRegisterActivity login = openLoginFromFirstPage();
        enterCode(requestCode(login, phone), AppHost.backend.lastSmsCode(phone));
        return follow(BranchSelectActivity.class);
    }

    /**
     * Reads the USER section that the app fills on sign-in, with "" when the key is absent. The
     * tests show that q1 holds the first name.
     */
    static String user(String key) {
        return new SettingsStore(RuntimeEnvironment.getApplication()).getSetting(SettingsStore.SettingKey.USER, key, "");
    }

    static JsonObject backendUser(String phone) {
        for (JsonElement e : AppHost.backend.users) {
            if (phone.equals(e.getAsJsonObject().get("mobile").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void knownUserSignsInWithTheSmsCodeAndGoesToTheBranches() {
        signIn(SARA);
        assertEquals("tok-user-1", user("access_token"));
        assertEquals("Sara", user("q1"));
        // A successful sign-in must consume the code, so it cannot be used twice.
        assertNull("the code is used up", AppHost.backend.lastSmsCode(SARA));
    }

    @Test
    public void theRetrievedSmsFillsTheCodeOnlyWhenFourDigitsFollowItsColon() {
        LoginOrRegisterActivity login = openLoginFromFirstPage();
        Dialog dialog = requestCode(login, SARA);
        String code = AppHost.backend.lastSmsCode(SARA);
        // With a space after the colon, the code field stays empty.
        sms("Your code: " + code);
        assertEquals("", ((TextView) dialog.findViewById(R.id.alor_dialog_peet_send_code)).getText().toString());
        // Without the space, the code is filled and submitted with no tap, which is why the branch
        // selection follows directly.
        sms("Your code:" + code);
        follow(BranchSelectActivity.class);
        assertEquals("tok-user-1", user("access_token"));
    }

    /** Play services hands the app's SMS to the app's receiver. */
    private static void sms(String text) {
        // The action and extra names are those of Play services' SMS Retriever broadcast, with a
        // success status.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_STATUS", Status.RESULT_SUCCESS)
                .putExtra("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE", text));
        // Idling runs the receiver before the caller checks the dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newUserRegistersWithReferralAndDiscountCode() {
        String phone = "9351112233";
        // The referrer's points are read first, so the +50 referral bonus can be checked against
        // them later.
        double points = backendUser(SARA).get("points").getAsDouble();
        LoginOrRegisterActivity login = openLoginFromFirstPage();
        AppHost.tap(login.findViewById(R.id.alor_text_write_your_country));
        // The picker dialog's content holds a group whose second child is the country list. Item 1
        // gives +44.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf((ListView) picker.getChildAt(1)).performItemClick(1);
        assertEquals("+44", text(login, R.id.alor_tex_country_code));
        enterCode(requestCode(login, phone), AppHost.backend.lastSmsCode(phone));
        // An unknown phone gets the name form after the code rather than a new screen.
        assertTrue(waitFor(() -> login.findViewById(R.id.alor_lv_set_name).getVisibility() == View.VISIBLE));
        type(login, R.id.alor_met_first_name, "Nima");
        type(login, R.id.alor_met_last_name, "Tehrani");
        // the referrer's country is picked apart from the user's own
        AppHost.tap(login.findViewById(R.id.alor_tex_country_code_reagent));
        picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf((ListView) picker.getChildAt(1)).performItemClick(0);
        assertEquals("+98", text(login, R.id.alor_tex_country_code_reagent));
        assertEquals("+44", text(login, R.id.alor_tex_country_code));
        type(login, R.id.alor_met_reagent, SARA);
        type(login, R.id.alor_met_have_discount_code, "WELCOME10");
        AppHost.tap(login.findViewById(R.id.alor_tv_reg_discount_code));
        assertTrue(waitFor(() -> login.findViewById(R.id.alor_frame_discount_name).getVisibility() == View.VISIBLE));
        assertTrue(text(login, R.id.alor_tv_discount_name).contains("10"));
        AppHost.tap(login.findViewById(R.id.alor_tv_button_set_name));

        follow(BranchSelectActivity.class);
        JsonObject created = backendUser(phone);
        assertEquals("Tehrani", created.get("lname").getAsString());
        assertEquals(223, created.get("country_id").getAsInt());
        assertEquals("Nima", user("q1"));
        assertEquals(created.get("access_token").getAsString(), user("access_token"));
        assertEquals(points + 50, backendUser(SARA).get("points").getAsDouble(), 0.01);
        assertTrue(AppHost.backend.coupons.toString().contains("\"user_id\":" + created.get("user_id").getAsInt()));
    }

    @Test
    public void signInFromTheCartGoesBackToTheCart() {
        // With q6 set to true, a successful sign-in returns to the cart instead of the branch
        // selection.
        Intent fromCart = new Intent(RuntimeEnvironment.getApplication(), LoginOrRegisterActivity.class).putExtra("q6", true);
        LoginOrRegisterActivity login = AppHost.launchShown(LoginOrRegisterActivity.class, fromCart);
        enterCode(requestCode(login, SARA), AppHost.backend.lastSmsCode(SARA));
        follow(ShoppingCartActivity.class);
    }

    @Test
    public void wrongOrMissingInputIsRefusedBeforeOrByTheStandIn() {
        LoginOrRegisterActivity login = openLoginFromFirstPage();
        type(login, R.id.alor_met_phone_number, "912");
        AppHost.tap(login.findViewById(R.id.alor_tv_button_get_phone_number));
        assertNotNull(((TextView) login.findViewById(R.id.alor_met_phone_number)).getError());
        assertNull(AppHost.backend.lastSmsCode("912"));
        // An unknown country code is refused with a toast before any request.
        type(login, R.id.alor_tex_country_code, "+999");
        type(login, R.id.alor_met_phone_number, "9359990000");
        AppHost.tap(login.findViewById(R.id.alor_tv_button_get_phone_number));
        assertEquals(login.getString(R.string.error_in_country_code), ShadowToast.getTextOfLatestToast());
        type(login, R.id.alor_tex_country_code, "+98");

        String phone = "9359990000";
        Dialog dialog = requestCode(login, phone);
        // Whichever of "1111" and "2222" differs from the issued code is entered, so the code is
        // surely wrong.
        enterCode(dialog, AppHost.backend.lastSmsCode(phone).equals("1111") ? "2222" : "1111");
        assertTrue(waitFor(() -> "The code is not right".equals(ShadowToast.getTextOfLatestToast())));
        // After a refused code the same dialog accepts the right one.
        enterCode(dialog, AppHost.backend.lastSmsCode(phone));
        assertTrue(waitFor(() -> login.findViewById(R.id.alor_lv_set_name).getVisibility() == View.VISIBLE));

        type(login, R.id.alor_met_have_discount_code, "NOPE");
        AppHost.tap(login.findViewById(R.id.alor_tv_reg_discount_code));
        assertTrue(waitFor(() -> login.getString(R.string.discount_code_do_not_valid).equals(ShadowToast.getTextOfLatestToast())));
        // A refused discount code leaves the discount frame hidden.
        assertEquals(View.GONE, login.findViewById(R.id.alor_frame_discount_name).getVisibility());

        type(login, R.id.alor_met_first_name, "N");
        type(login, R.id.alor_met_last_name, "Tehrani");
        AppHost.tap(login.findViewById(R.id.alor_tv_button_set_name));
        // A one-letter first name is refused on the form. With the progress frame still GONE, no
        // request was started.
        assertNotNull(((TextView) login.findViewById(R.id.alor_met_first_name)).getError());
        assertEquals(View.GONE, login.findViewById(R.id.frame_progress).getVisibility());
    }

    @Test
    public void failedRequestsOfferTheRetryDialog() throws Exception {
        LoginOrRegisterActivity login = openLoginFromFirstPage();
        AppHost.backend.stop();
        try {
            Dialog dialog = requestCode(login, "9357770000");
            assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(login.getString(R.string.no_connection_to_net)));
        } finally {
            // AppHost.backend stays set, so the next AppHost.start would not restart it. It is
            // restarted here and api.url is pointed at its new address.
            System.setProperty("api.url", AppHost.backend.start());
        }
    }

    @Test
    public void profileLoadsChangesAreSavedAndComeBackOnReload() {
        signIn(SARA);
        EditProfileActivity profile = SettingsTest.openFromSettings(R.string.edit_profile, EditProfileActivity.class);
        assertTrue(waitFor(() -> text(profile, R.id.eda_met_email).equals("sara@example.com")));
        assertEquals("Ahmadi", text(profile, R.id.eda_met_family));
        type(profile, R.id.eda_met_family, "Ahmadi-Rad");
        type(profile, R.id.eda_met_email, "sara.rad@example.com");
        AppHost.tap(profile.findViewById(R.id.eda_btn_save));
        assertTrue(waitFor(profile::isFinishing));
        assertEquals("sara.rad@example.com", backendUser(SARA).get("email").getAsString());

        EditProfileActivity again = AppHost.launchShown(EditProfileActivity.class, new Intent());
        assertTrue(waitFor(() -> text(again, R.id.eda_met_family).equals("Ahmadi-Rad")));
        assertEquals("sara.rad@example.com", text(again, R.id.eda_met_email));

        type(again, R.id.eda_met_email, "not-an-address");
        AppHost.tap(again.findViewById(R.id.eda_btn_save));
        // An email without an address form is refused on the field, and the screen stays open.
        assertNotNull(((TextView) again.findViewById(R.id.eda_met_email)).getError());
        assertFalse(again.isFinishing());
    }

    @Test
    public void screensForSignedInUsersCloseForGuests() {
        // setUp does not sign in, so both screens see a guest, close themselves and show the
        // sign-in toast.
        for (Class<? extends Activity> screen : List.of(EditProfileActivity.class, InviteAFriend.class)) {
            Activity shown = AppHost.launchShown(screen, new Intent());
            assertTrue(shown.isFinishing());
            assertEquals(shown.getString(R.string.for_see_this_page_need_to_login_or_register), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void invitationFromTheHomeScreenCopiesAndSharesTheLink() {
        signIn(SARA);
        JsonElement sentences = AppHost.backend.config.remove("dynamic_txt");
        try {
            AppHost.launchShown(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
            awaitStarted();
        } finally {
            AppHost.backend.config.add("dynamic_txt", sentences);
        }
        WelcomeActivity home = AppHost.launchShown(WelcomeActivity.class, new Intent());
        View invite = home.findViewById(R.id.aw_btn_invitation);
        // The invitation button gets its listener only after the home screen's data arrives.
        assertTrue(waitFor(invite::hasOnClickListeners));
        AppHost.tap(invite);
        InviteAFriend screen = follow(InviteAFriend.class);
        String link = System.getProperty("api.url") + "invite/R1";
        assertEquals(link, text(screen, R.id.pagata_tv_text_link));

        AppHost.tap(screen.findViewById(R.id.pagata_btn_copy_to_clip_board));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the link in lower case.
        assertEquals(link.toLowerCase(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppHost.tap(screen.findViewById(R.id.pagata_btn_sent_to_friends));
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does, and its
        // text ends with the link.
        Intent share = AppHost.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }

    @Test
    public void updateScreenShowsTheVersionTextAndStoreLinks() {
        UpdateActivity update = SettingsTest.openFromSettings(R.string.need_to_update, UpdateActivity.class);
        assertTrue(waitFor(() -> AppHost.texts(update).contains("Direct download")));
        List<String> texts = AppHost.texts(update);
        assertTrue(texts.contains("Version 3.52: faster menus and a new wallet page."));
        assertTrue(texts.contains("App store"));
    }
}
