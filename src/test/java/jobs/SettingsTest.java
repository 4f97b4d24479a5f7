/*
 * Reaches the settings screen as a user does, through the branch list, a branch and the shop's
 * toolbar, and checks what each entry does: the screen or page it starts, sign-in and sign-out,
 * the stored notifications choice and the language. setUp runs the splash until it starts a
 * screen, so every test begins from a launched app. Rows are found by their shown names and
 * scrolled into view one at a time, because a RecyclerView binds only the rows it has laid out.
 * The static helpers are package-visible for use by other tests in jobs.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.BranchSelectActivity;
import com.evlerix.imi24.app.activity.FirstPageActivity;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.MainActivity;
import com.evlerix.imi24.app.activity.SettingActivity;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;

/** The settings screen: its entries, sign-in and sign-out, the notifications switch and the language. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Runs the splash and waits, through AccountTest.awaitStarted, for the screen it starts.
        AppHost.launchShown(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AccountTest.awaitStarted();
    }

    /** The test ends once the app has handled every reply it asked for. */
    @After
    public void quiet() {
        AppHost.quiet();
    }

    /** The settings button of the shop's toolbar, reached as a user does: the branch list, a branch, its shop. */
    static SettingActivity openSettings() {
        View list = AppHost.launchShown(BranchSelectActivity.class, new Intent()).findViewById(R.id.pullToLoadView);
        // The branch list loads asynchronously; the tap waits until the Central branch row exists.
        assertTrue(AccountTest.waitFor(() -> AppHost.viewWithText(list, "Central branch") != null));
        AppHost.tapText(list, "Central branch");
        // The MainActivity reached through follow has the settings button on the left of its
        // action bar.
        AppHost.tap(AccountTest.follow(MainActivity.class).findViewById(R.id.action_bar_click_on_left));
        return AccountTest.follow(SettingActivity.class);
    }

    /**
     * Opens settings, taps the entry titled by the string resource and returns the screen of the
     * given class that the tap starts.
     */
    static <T extends Activity> T openFromSettings(int entry, Class<T> screen) {
        SettingActivity settings = openSettings();
        AppHost.tap(row(settings, settings.getString(entry)));
        return AccountTest.follow(screen);
    }

    /** The names of the entries, in order. */
    static List<String> names(SettingActivity settings) {
        List<String> names = new ArrayList<>();
        RecyclerView list = settings.findViewById(R.id.sa_rv_setting);
        // Visits every adapter position in order, scrolling each into view first, so names match
        // list order; for a guest the register_or_login entry comes first.
        for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
            names.add(((TextView) holder(list, n).findViewById(R.id.sra_tv_name)).getText().toString());
        }
        return names;
    }

    static View holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Idling the main looper runs the layout pass the scroll asked for; without it
        // findViewHolderForAdapterPosition can return null for a row not yet bound.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(SettingActivity settings, String name) {
        // The index comes from names, which scrolls the whole list itself; a name not in the list
        // gives -1.
        return holder(settings.findViewById(R.id.sa_rv_setting), names(settings).indexOf(name));
    }

    static String setting(String key) {
        // A new SettingsStore on each call, reading the SETTING group with an empty default for an
        // unset key.
        return new SettingsStore(RuntimeEnvironment.getApplication()).getSetting(SettingsStore.SettingKey.SETTING, key, "");
    }

    @Test
    public void everyEntryOpensItsScreen() {
        // Signed in, so the list shows the member entries and logout.
        AccountTest.signIn(AccountTest.SARA);
        SettingActivity settings = openSettings();
        List<String> names = names(settings);
        List<String> opened = new ArrayList<>();
        // Each entry before change_language is tapped in turn; the last three are checked only by
        // name below.
        for (String name : names.subList(0, names.indexOf(settings.getString(R.string.change_language)))) {
            AppHost.tap(row(settings, name));
            Intent next = AppHost.nextStarted();
            // With a component, the class name is kept without its package: the greedy .*\. drops
            // all up to the last dot, so .activity.BlogActivity becomes BlogActivity. Otherwise
            // the intent carries a web address, kept with the api.url prefix cut off: api.url +
            // fa/page/about_us gives fa/page/about_us.
            opened.add(next.getComponent() != null ? next.getComponent().getShortClassName().replaceAll(".*\\.", "")
                    : next.getDataString().replace(System.getProperty("api.url"), ""));
        }
        // Sixteen entries, in exactly this order.
        assertEquals(List.of("EditProfileActivity", "SelectAddressActivity", "fa/page/vip_membership", "HistoryCouponsPointsActivity",
                "CouponsPointsEducationActivity", "CreditActivity", "ChallengeListActivity", "BlogActivity", "GalleryActivity",
                "UpdateActivity", "HistoryOrderActivity", "MessageActivity", "ContactUs", "fa/page/privacy_and_policy",
                "fa/page/about_us", "fa/page/terms_conditions"), opened);
        assertEquals(List.of(settings.getString(R.string.change_language), settings.getString(R.string.notification),
                settings.getString(R.string.logout)), names.subList(names.size() - 3, names.size()));
    }

    @Test
    public void updateRowGoesWithALaterConfigWithoutAnUpdate() {
        String update = RuntimeEnvironment.getApplication().getString(R.string.need_to_update);
        assertTrue(names(openSettings()).contains(update));
        // Without update_info, a fresh splash loads app info again and a newly opened settings
        // list must lack the update row.
        AppHost.backend.appInfo.remove("update_info");
        try {
            AppHost.launchShown(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
            AccountTest.awaitStarted();
            assertFalse(names(openSettings()).contains(update));
        } finally {
            AppHost.stop();
        }
    }

    @Test
    public void guestSignsInFromSettingsAndComesBack() {
        SettingActivity settings = openSettings();
        assertEquals(settings.getString(R.string.register_or_login), names(settings).get(0));
        AppHost.tap(row(settings, settings.getString(R.string.register_or_login)));
        // The tap finishes settings at once; after sign-in, reopened settings must offer logout.
        assertTrue(settings.isFinishing());
        LoginOrRegisterActivity login = AccountTest.follow(LoginOrRegisterActivity.class);
        // The code entered is the last SMS code the backend recorded for that account.
        AccountTest.enterCode(AccountTest.requestCode(login, AccountTest.SARA), AppHost.backend.lastSmsCode(AccountTest.SARA));
        assertTrue(AccountTest.waitFor(login::isFinishing));
        assertTrue(names(openSettings()).contains(settings.getString(R.string.logout)));
    }

    @Test
    public void logoutForgetsTheUserAndReturnsToTheFirstPage() {
        AccountTest.signIn(AccountTest.SARA);
        SettingActivity settings = openSettings();
        AppHost.tap(row(settings, settings.getString(R.string.logout)));
        AccountTest.follow(FirstPageActivity.class);
        // Signing out empties the stored access token, read back through AccountTest.user.
        assertEquals("", AccountTest.user("access_token"));
    }

    @Test
    public void notificationsSwitchKeepsTheChoiceAndAsksForThePermission() {
        SettingActivity settings = openSettings();
        String notification = settings.getString(R.string.notification);
        // The first tap turns notifications off and stores "false" under q39.
        AppHost.tap(row(settings, notification));
        assertEquals("false", setting("q39"));
        // Turning them on without the permission requests POST_NOTIFICATIONS and leaves q39 at
        // "false".
        AppHost.tap(row(settings, notification));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("false", setting("q39"));
        // Once the permission is granted, the same tap stores "true".
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        AppHost.tap(row(settings, notification));
        assertEquals("true", setting("q39"));
    }

    @Test
    public void notificationsAllowedAtThePromptStayOn() {
        SettingActivity settings = openSettings();
        String notification = settings.getString(R.string.notification);
        // Off, then on again, which requests the permission as in the test above.
        AppHost.tap(row(settings, notification));
        AppHost.tap(row(settings, notification));
        assertEquals("false", setting("q39"));
        // the user allows it in the system's prompt
        shadowOf(settings.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Plays the prompt's answer: the grant is made in the shadow and reported with the request
        // code of the last request, after which q39 becomes "true".
        settings.onRequestPermissionsResult(shadowOf(settings).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("true", setting("q39"));
    }

    @Test
    public void languageDialogSwitchesTheLanguage() {
        SettingActivity settings = openSettings();
        AppHost.tap(row(settings, settings.getString(R.string.change_language)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView languages = dialog.findViewById(R.id.dgw_recycler);
        // Two languages are offered; tapping position 1 stores "en" under q22 in the default
        // shared preferences.
        assertEquals(2, languages.getAdapter().getItemCount());
        AppHost.tap(holder(languages, 1));
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(settings).getString("q22", ""));
    }
}
