/*
 * Robolectric tests that drive the wallet, credit top-up, points and coupons history and guide
 * screens against the backend held by AppHost. Before each test a user is signed in through
 * SettingsStore, and after it AppHost.quiet runs. Each test launches a screen with
 * AppHost.launchShown, waits with AppHost.waitFor for an adapter count, a dialog or a text, and
 * then reads the screen's text with AppHost.texts. Tests that change the backend's lists or stop
 * it undo that in a finally block, so later tests see the backend as it was.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.activity.CouponsPointsEducationActivity;
import com.evlerix.imi24.app.activity.CreditActivity;
import com.evlerix.imi24.app.activity.HistoryCouponsPointsActivity;
import com.evlerix.imi24.app.activity.IncreaseCreditActivity;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.google.gson.JsonObject;
import com.srx.widget.PullToLoadView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppHost;

/** The wallet (balance, history, top-up at a gateway), the points and coupons history and their guide. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private SettingsStore prefs;

    @Before
    public void signIn() throws Exception {
        // The backend must be running before any screen launches, because the stored access token
        // is only checked when a request arrives.
        AppHost.start();
        prefs = new SettingsStore(RuntimeEnvironment.getApplication());
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
        // tok-user-1 is the access token of the backend's first user, so every request the screens
        // send is answered for that user.
        prefs.setSetting(SettingsStore.SettingKey.USER, "access_token", "tok-user-1");
        // The value is set to "0" so that the check in the wallet test can pass only if the wallet
        // screen overwrites it with the balance it loaded.
        prefs.setSetting(SettingsStore.SettingKey.USER, "q22", "0");
    }

    /** The test ends once the app has handled every reply it asked for. */
    @After
    public void quiet() {
        AppHost.quiet();
    }

    /**
     * The string is built with the same resource and price formatter the screen uses, with an
     * empty third argument, so the comparison must match character for character.
     */
    private static String balance(Activity screen, double amount) {
        return screen.getString(R.string.your_current_credit_, AppUtils.formatPriceString(String.valueOf(amount), screen), "");
    }

    private static Dialog awaitDialog() {
        // A one-element array lets the lambda store the dialog it found, because a lambda cannot
        // assign a local variable.
        Dialog[] shown = new Dialog[1];
        // isShowing is checked because getLatestDialog can still return a dialog that was already
        // dismissed, as in the retry test.
        AppHost.waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing());
        return shown[0];
    }

    /**
     * Nothing is awaited here: callers read the toast or the dialog that the tap causes.
     */
    private static IncreaseCreditActivity topUp(String amount) {
        IncreaseCreditActivity screen = AppHost.launchShown(IncreaseCreditActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.cria_met_mount)).setText(amount);
        AppHost.tap(screen.findViewById(R.id.cria_btn_ok));
        return screen;
    }

    @Test
    public void walletShowsTheBalanceAndItsHistoryPageByPage() {
        JsonObject sara = AppHost.backend.users.get(0).getAsJsonObject();
        int before = AppHost.backend.credits.size();
        // With the two seeded rows plus eleven copies, the user has 13 credit rows. The backend
        // pages them 10 at a time, so the first page holds 10 rows and the second holds 3.
        for (int n = 0; n < 11; n++) {
            AppHost.backend.credits.add(AppHost.backend.credits.get(1).deepCopy());
        }
        try {
            CreditActivity wallet = AppHost.launchShown(CreditActivity.class, new Intent());
            ShimmerRecyclerView list = ((PullToLoadView) wallet.findViewById(R.id.pullToLoadView)).getRecyclerView();
            // The wallet list has loaded only its first page here, so it shows 10 rows.
            assertTrue(AppHost.waitFor(() -> list.getActualAdapter().getItemCount() == 10));
            List<String> shown = AppHost.texts(wallet);
            assertTrue(shown.contains(balance(wallet, sara.get("remaining_credit").getAsDouble())));
            // This is the seeded top-up row of 600000, shown with the increase label.
            assertTrue(shown.contains(AppUtils.formatPriceString("600000", wallet) + "  " + wallet.getString(R.string.increase)));
            assertTrue(shown.contains(wallet.getString(R.string.consumption_credit_in_order_, "1001")));
            // The wallet screen must have stored the loaded remaining_credit here. signIn set this
            // value to "0", so the assert shows that the screen wrote it.
            assertEquals(sara.get("remaining_credit").getAsString(), prefs.getSetting(SettingsStore.SettingKey.USER, "q22", ""));
            // Scrolling to the last loaded row makes the list ask for page 2, which brings the
            // count to 10 + 3 = 13.
            list.scrollToPosition(9);
            assertTrue(AppHost.waitFor(() -> list.getActualAdapter().getItemCount() == 13));
        } finally {
            // Rows are removed from index before onward, so the seeded rows stay in place even
            // when an assertion above failed.
            while (AppHost.backend.credits.size() > before) {
                AppHost.backend.credits.remove(before);
            }
        }
    }

    @Test
    public void topUpPaysAtTheGatewayThenGoesBackToTheWallet() {
        CreditActivity wallet = AppHost.launchShown(CreditActivity.class, new Intent());
        AppHost.tap(wallet.findViewById(R.id.cra_btn_add_credit));
        Intent next = AppHost.awaitStarted();
        assertEquals(IncreaseCreditActivity.class.getName(), next.getComponent().getClassName());

        IncreaseCreditActivity screen = topUp("200000");
        // The dialog lists the backend's gateways. "Online gateway" is the only one.
        Dialog gateways = awaitDialog();
        AppHost.tapText(gateways.getWindow().getDecorView(), "Online gateway");
        // Two intents start, and the test does not rely on their order. The ACTION_VIEW intent
        // opens the gateway page, and the other one returns to the wallet.
        Intent first = AppHost.awaitStarted();
        Intent second = AppHost.awaitStarted();
        Intent page = Intent.ACTION_VIEW.equals(first.getAction()) ? first : second;
        Intent back = page == first ? second : first;
        // The gateway URL is the backend's base URL plus pay/credit/<id>?amount=200000. api.url
        // holds that base, as set again in the retry test.
        assertTrue(page.getDataString(), page.getDataString().startsWith(System.getProperty("api.url") + "pay/credit/"));
        assertTrue(page.getDataString().endsWith("amount=200000"));
        assertEquals(CreditActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        // the gateway answered unpaid: the wallet shows the same balance
        CreditActivity again = AppHost.launchShown(CreditActivity.class, back);
        // The balance is read back from the backend, which the unpaid gateway page left unchanged.
        double credit = AppHost.backend.users.get(0).getAsJsonObject().get("remaining_credit").getAsDouble();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(again).contains(balance(again, credit))));
    }

    @Test
    public void topUpAmountIsChecked() {
        topUp(" ");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_amount_of_credit_you_want), ShadowToast.getTextOfLatestToast());
        // without a currency setting the amount is in rials: at least 50,000
        topUp("30000");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.credit_amount_starts_from_50000_rial), ShadowToast.getTextOfLatestToast());
        // Neither invalid amount may open the gateway dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedRequestsOfferTheRetryDialog() throws Exception {
        // With the server stopped, every request the screens send fails.
        AppHost.backend.stop();
        try {
            CreditActivity wallet = AppHost.launchShown(CreditActivity.class, new Intent());
            Dialog dialog = awaitDialog();
            assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(wallet.getString(R.string.no_connection_to_net)));
            // The dialog is dismissed so that the next awaitDialog waits for the new dialog from
            // the top-up rather than returning this one.
            dialog.dismiss();
            topUp("200000");
            assertTrue(AppHost.texts(awaitDialog().getWindow().getDecorView()).contains(wallet.getString(R.string.no_connection_to_net)));
        } finally {
            // start binds a new free port, so api.url is updated for the tests that follow.
            System.setProperty("api.url", AppHost.backend.start());
        }
    }

    @Test
    public void pointsAndCouponsTabsShowTheirHistories() {
        HistoryCouponsPointsActivity screen = AppHost.launchShown(HistoryCouponsPointsActivity.class, new Intent());
        // "Your coupons" is the title the backend returns for coupon requests. Its arrival is the
        // signal that the lists have loaded.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen).contains("Your coupons")));
        List<String> shown = AppHost.texts(screen);
        // The seeded user has 120 points, which are read as a long, so the title is "Your points:
        // 120".
        assertTrue(shown.contains("Your points: " + AppHost.backend.users.get(0).getAsJsonObject().get("points").getAsLong()));
        // "Order 1001" is the reason on the seeded points row, and "Welcome gift" below is the
        // reason on the seeded coupon row.
        assertTrue(shown.contains("Order 1001"));
        assertTrue(shown.contains("Welcome gift"));
        AppHost.tapText(screen.getWindow().getDecorView(), screen.getString(R.string.coupons));
        // Tapping the coupons tab moves the pager to page index 1.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.ahcp_view_pager)).getCurrentItem());
    }

    @Test
    public void onlyTheOfferedClubGetsATab() {
        // When q43 is "false", the coupon title still arrives, but neither the points tab's label
        // nor the tab strip is shown.
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "q43", "false");
        HistoryCouponsPointsActivity screen = AppHost.launchShown(HistoryCouponsPointsActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen).contains("Your coupons")));
        assertFalse(AppHost.texts(screen).contains(screen.getString(R.string.history_point)));
        assertFalse(screen.findViewById(R.id.ahcp_tab_layout).isShown());
    }

    @Test
    public void guideExplainsPointsAndCoupons() {
        CouponsPointsEducationActivity screen = AppHost.launchShown(CouponsPointsEducationActivity.class, new Intent());
        // The guide's texts come from string resources, so they are read right after launch
        // without waiting for the backend.
        List<String> shown = AppHost.texts(screen);
        assertTrue(shown.contains(screen.getString(R.string.points_education)));
        assertTrue(shown.contains(screen.getString(R.string.coupons_education)));
        assertNotNull(screen.findViewById(R.id.view_pager));
    }
}
