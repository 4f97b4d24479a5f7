/*
 * Runs SplashScreenActivity under Robolectric with different intents, stored users and backend
 * flags, and checks which activity it starts next. The routes covered are the first page, branch
 * selection, welcome, update, order history and a payment link. Maintenance and connection
 * failures are checked through the dialogs the splash shows and their code or retry buttons. Flags
 * are changed on the backend object AppHost.start returns and reset in tearDown.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evlerix.imi24.app.activity.BranchSelectActivity;
import com.evlerix.imi24.app.activity.FirstPageActivity;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import com.evlerix.imi24.app.activity.UpdateActivity;
import com.evlerix.imi24.app.activity.WelcomeActivity;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;
import host.AppHost;

/** The start: config, the splash's routing, maintenance, forced update, no network, deep links, the first page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        // Kept so tests can change the config and app info the splash fetches.
        backend = AppHost.start();
    }

    @After
    public void tearDown() {
        AppHost.quiet();
        // Puts the three flags tests here turn on back to off, so a later test does not inherit
        // them.
        backend.config.addProperty("welcome", 0);
        backend.config.addProperty("android_repair", 0);
        backend.appInfo.addProperty("force_update", false);
    }

    private static SplashScreenActivity splash(Intent intent) {
        return AppHost.launch(SplashScreenActivity.class, intent);
    }

    private static String started(Intent intent) {
        // Launches the splash and returns the class name of the next started activity, or null
        // when awaitStarted returns no intent.
        splash(intent);
        Intent next = AppHost.awaitStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static FirstPageActivity firstPage() {
        assertEquals(FirstPageActivity.class.getName(), started(new Intent(Intent.ACTION_MAIN)));
        // The splash only records the intent, so the first page is launched separately with a
        // blank intent.
        return AppHost.launch(FirstPageActivity.class, new Intent());
    }

    @Test
    public void guestStartReachesFirstPageWithItsButtons() {
        FirstPageActivity page = firstPage();
        assertTrue(AppHost.texts(page).containsAll(java.util.Arrays.asList("Catering", "Persian", "English", "Select branch", "Log in or register")));
        TextView order = page.findViewById(R.id.afp_tv_online_order);
        // The unsigned shift keeps the alpha byte of the ARGB color: 0xFF336699 >>> 24 gives 255
        // and a transparent 0x00336699 gives 0, so the online-order text must not be invisible.
        assertNotEquals(0, order.getCurrentTextColor() >>> 24);

        AppHost.tap(order);
        assertEquals(BranchSelectActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        AppHost.tap(page.findViewById(R.id.afp_tv_register_or_login));
        Intent login = AppHost.nextStarted();
        assertEquals(LoginOrRegisterActivity.class.getName(), login.getComponent().getClassName());
        // The login intent carries q44 set to true.
        assertTrue(login.getBooleanExtra("q44", false));
    }

    @Test
    public void languageChoiceIsKeptAndApplied() {
        FirstPageActivity page = firstPage();
        // The second child of the segmented group is the English button, unchecked at first.
        RadioButton english = (RadioButton) ((android.view.ViewGroup) page.findViewById(R.id.afp_segmented_lang)).getChildAt(1);
        assertFalse(english.isChecked());
        AppHost.tap(english);
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(page).getString("q22", ""));
        // The choice is stored under q22 and the page's resources switch to the English locale.
        assertEquals("en", page.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void loggedInStartOpensBranchSelect() {
        SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());
        // With user_id and an access token stored, the splash starts branch selection instead of
        // the first page.
        store.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
        store.setSetting(SettingsStore.SettingKey.USER, "access_token", "tok-user-1");
        assertEquals(BranchSelectActivity.class.getName(), started(new Intent(Intent.ACTION_MAIN)));
    }

    @Test
    public void showWelcomeOpensWelcome() {
        // welcome set to 1 in the config routes the splash to WelcomeActivity.
        backend.config.addProperty("welcome", 1);
        assertEquals(WelcomeActivity.class.getName(), started(new Intent(Intent.ACTION_MAIN)));
    }

    @Test
    public void forcedUpdateOpensUpdate() {
        backend.appInfo.addProperty("force_update", true);
        assertEquals(UpdateActivity.class.getName(), started(new Intent(Intent.ACTION_MAIN)));
    }

    @Test
    public void maintenanceAsksForTheRepairCode() {
        // android_repair set to 1 makes the splash show its maintenance panel.
        backend.config.addProperty("android_repair", 1);
        SplashScreenActivity screen = splash(new Intent(Intent.ACTION_MAIN));
        View panel = screen.findViewById(R.id.ar_fl_all_item);
        assertTrue(AppHost.waitFor(() -> panel.getVisibility() == View.VISIBLE));
        assertTrue(AppHost.texts(panel).contains("We are improving the app"));
        AppHost.tap(screen.findViewById(R.id.ar_btn_show_dialog_repair_code));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = dialog.findViewById(R.id.dic_dialog_met_reason);
        View ok = dialog.findViewById(R.id.dic_dialog_btn_ok);

        // An empty code sets an error on the field; 1111 starts nothing and keeps the splash open;
        // 2468 is accepted and leads to the first page.
        AppHost.tap(ok);
        assertEquals("Please enter the code.", String.valueOf(code.getError()));
        code.setText("1111");
        AppHost.tap(ok);
        assertNull(AppHost.nextStarted());
        assertFalse(screen.isFinishing());
        code.setText("2468");
        AppHost.tap(ok);
        assertEquals(FirstPageActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void noNetworkShowsRetryAndRetryStarts() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so it can be put back before the retry; with none active
        // the splash shows the no-connection dialog.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        splash(new Intent(Intent.ACTION_MAIN));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("No connection to the internet."));
        shadowOf(cm).setActiveNetworkInfo(network);
        AppHost.tap(dialog.findViewById(R.id.dnc_btn_retry));
        // With the network back, the retry leads to the first page.
        assertEquals(FirstPageActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void failedConfigRequestShowsRetry() throws Exception {
        // With the backend stopped the config request fails and the splash shows a retry dialog.
        backend.stop();
        try {
            splash(new Intent(Intent.ACTION_MAIN));
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        } finally {
            // start's return value is written back to api.url; finally restarts the server even
            // when the wait fails.
            System.setProperty("api.url", backend.start());
        }
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dnc_btn_retry));
        assertEquals(FirstPageActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
    }

    @Test
    public void deepLinkAppOpensBranchSelect() {
        splash(new Intent(Intent.ACTION_VIEW, Uri.parse("cateringapp://app")));
        Intent next = AppHost.awaitStarted();
        assertEquals(BranchSelectActivity.class.getName(), next.getComponent().getClassName());
        // The mask test requires FLAG_ACTIVITY_CLEAR_TOP among the intent's flags, whatever others
        // are set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void deepLinksOfHistoryAndPayment() {
        // The HISTORY host routes to HistoryOrderActivity.
        assertEquals("com.evlerix.imi24.app.activity.HistoryOrderActivity", started(new Intent(Intent.ACTION_VIEW, Uri.parse("cateringapp://HISTORY"))));
        Uri payment = Uri.parse("https://catering.invalid/mobile/payment?id=1");
        splash(new Intent(Intent.ACTION_VIEW, payment));
        // A payment link starts two intents in order: WelcomeActivity first, then one carrying the
        // payment URI unchanged, read with nextStarted.
        Intent home = AppHost.awaitStarted(), browser = AppHost.nextStarted();
        assertEquals(WelcomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(payment, browser.getData());
    }
}
