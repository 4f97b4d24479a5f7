/*
 * Robolectric tests that drive the order screens through AppHost, which launches activities, taps
 * views, waits for conditions and serves a backend whose order list the tests read and change.
 * Most tests sign a user in through settings and the splash screen, add or edit orders in
 * AppHost.backend.orders by copying its first entry, open a screen, and then check its texts, the
 * next started intent, a toast, a dialog, or the stored order after an action. Orders must be
 * added before the screen that fetches them opens. The @After method quiets and stops AppHost
 * after every test.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.ContactUs;
import com.evlerix.imi24.app.activity.DetailsOrderActivity;
import com.evlerix.imi24.app.activity.HistoryOrderActivity;
import com.evlerix.imi24.app.activity.LocationOrientedAddressActivity;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.OrderInfoActivity;
import com.evlerix.imi24.app.activity.OrderListApprovalActivity;
import com.evlerix.imi24.app.activity.ProductOfPlanOrderActivity;
import com.evlerix.imi24.app.activity.RateOrderActivity;
import com.evlerix.imi24.app.activity.SettingActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.srx.widget.PullToLoadView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import host.AppHost;

/** The order jobs: tracking, history, rating, re-order, approval and the order status messages. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /** Signs the user in and runs the splash, which stores the order steps of the server's config. */
    private void signIn(String userId, String token) throws Exception {
        // The user id and token are written before the splash launches, so it starts with a
        // signed-in user. awaitStarted then takes the screen the splash starts, so that intent is
        // not mistaken for one a later step checks.
        AppHost.start();
        SettingsStore prefs = new SettingsStore(RuntimeEnvironment.getApplication());
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", userId);
        prefs.setSetting(SettingsStore.SettingKey.USER, "access_token", token);
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "qi05", "1");
        AppHost.launchShown(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.awaitStarted();
    }

    /** Adds to the stand-in's store a copy of seeded order 1001 (user 1) under this id and status, due in an hour. */
    private JsonObject order(int id, String status) {
        // deepCopy leaves the seeded entry at index 0 untouched. The copy itself goes into the
        // list and is returned, so fields a caller adds afterwards are visible to the backend.
        // end_time is now plus 3,600,000 ms: for example, at 12:00:00 it reads 13:00:00 on the
        // same day.
        JsonObject o = AppHost.backend.orders.get(0).getAsJsonObject().deepCopy();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        o.addProperty("id", id);
        o.addProperty("number", String.valueOf(id));
        o.addProperty("status", status);
        o.addProperty("end_time", f.format(new Date(System.currentTimeMillis() + 3600_000)));
        AppHost.backend.orders.add(o);
        return o;
    }

    /**
     * Linear search by id. It returns the live entry, so it reflects what the app's requests
     * changed, and it returns null when no order has that id.
     */
    private JsonObject stored(int id) {
        for (int n = 0; n < AppHost.backend.orders.size(); n++) {
            JsonObject o = AppHost.backend.orders.get(n).getAsJsonObject();
            if (o.get("id").getAsInt() == id) return o;
        }
        return null;
    }

    /** Opens an order as the history list does. */
    private DetailsOrderActivity details(int id) {
        // waitFor blocks until the whole-content layout turns visible, which marks the details as
        // loaded. Its result is not asserted here, so a load that never finishes surfaces as a
        // later assertion failure.
        DetailsOrderActivity screen = AppHost.launchShown(DetailsOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsOrderActivity.class).putExtra("", id));
        AppHost.waitFor(() -> screen.findViewById(R.id.odca_ll_all_item).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Joining with "|" lets an assertion check neighbouring texts in order. For example,
     * "Accepting|Accepted|Preparing" matches only when those three labels follow each other.
     */
    private static String texts(Activity screen) {
        return String.join("|", AppHost.texts(screen));
    }

    /**
     * With no dialog shown this yields "", so a contains() check fails instead of throwing.
     */
    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? "" : String.join("|", AppHost.texts(d.getWindow().getDecorView()));
    }

    /** The class name of the next screen the app starts. */
    private static String started() {
        // A null result makes the caller's assertEquals fail with the expected class name in its
        // message.
        Intent next = AppHost.awaitStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** A fresh stand-in for each test: the tests change its store. */
    @After
    public void stopStandIn() {
        AppHost.quiet();
        AppHost.stop();
    }

    // ---- DetailsOrderActivity

    @Test
    public void detailsShowStepsCountdownBasketPlanAndQuestions() throws Exception {
        signIn("1", "tok-user-1");
        // The order is PREPARING, so the step labels should run up to Preparing. plan_id 1 brings
        // in the "Lunch week" plan, and the question list adds an "Occasion:" row answered
        // "Wedding".
        JsonObject o = order(3001, "PREPARING");
        o.addProperty("plan_id", 1);
        o.add("questions", JsonParser.parseString("[{\"question\":\"Occasion\",\"type\":\"TEXT\",\"value\":\"Wedding\"}]"));
        DetailsOrderActivity screen = details(3001);
        String shown = texts(screen);
        assertTrue(shown, shown.contains("Accepting|Accepted|Preparing"));
        assertTrue(shown, shown.contains("Margherita pizza"));
        assertTrue(shown, shown.contains("Occasion:|Wedding"));
        assertTrue(shown, shown.contains("Lunch week"));
        // end_time from order() lies an hour ahead, and the countdown row is expected to show for
        // it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.odca_ll_time_to_ready).getVisibility());
        // under way: no rating, no re-order
        assertEquals(View.GONE, screen.findViewById(R.id.odca_ll_comment_order).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.odca_ll_repeat_order).getVisibility());
    }

    @Test
    public void detailsOpenPlanLocationAndSupport() throws Exception {
        signIn("1", "tok-user-1");
        JsonObject o = order(3002, "ACCEPTED");
        o.addProperty("plan_id", 1);
        o.addProperty("status_code", 0);
        DetailsOrderActivity screen = details(3002);
        RecyclerView plans = screen.findViewById(R.id.odca_rv_info_plan);
        // Robolectric records started intents instead of running them, so the plan screen is
        // launched by hand from the captured intent. The plan screen must then show the plan's
        // products.
        AppHost.tap(plans.getChildAt(0).findViewById(R.id.dipia_btn_show_part_plan));
        Intent plan = AppHost.awaitStarted();
        assertEquals(ProductOfPlanOrderActivity.class.getName(), plan.getComponent().getClassName());
        ProductOfPlanOrderActivity planScreen = AppHost.launchShown(ProductOfPlanOrderActivity.class, plan);
        assertTrue(texts(planScreen), AppHost.waitFor(() -> texts(planScreen).contains("Classic burger")));
        // screen is still the details screen; its location and support controls are tapped after
        // the plan screen was opened.
        AppHost.tap(screen.findViewById(R.id.odca_tv_get_location));
        assertEquals(LocationOrientedAddressActivity.class.getName(), started());
        AppHost.tap(screen.findViewById(R.id.odca_btn_call_support));
        assertEquals(ContactUs.class.getName(), started());
    }

    @Test
    public void cancelAsksThenCancels() throws Exception {
        signIn("1", "tok-user-1");
        // An order in ACCEPTING can be cancelled. The confirm dialog's title is checked before OK
        // is tapped, and the screen then finishes with a toast naming the order.
        order(3003, "ACCEPTING");
        DetailsOrderActivity screen = details(3003);
        AppHost.tap(screen.findViewById(R.id.odca_btn_cancel_order));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(), dialogTexts().contains(screen.getString(R.string.title_cancle_order)));
        AppHost.tap(ask.findViewById(R.id.dtb_dialog_btn_ok));
        assertTrue(AppHost.waitFor(screen::isFinishing));
        assertEquals("Order 3003", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneOrderOffersRatingAndReorder() throws Exception {
        signIn("1", "tok-user-1");
        // Order 1001 is used as seeded. A hidden cancel button together with offered rating and
        // re-order buttons is what the screen shows for a finished order.
        DetailsOrderActivity screen = details(1001);
        assertEquals(View.GONE, screen.findViewById(R.id.odca_btn_cancel_order).getVisibility());
        AppHost.tap(screen.findViewById(R.id.odca_btn_comment_order));
        Intent rate = AppHost.awaitStarted();
        assertEquals(RateOrderActivity.class.getName(), rate.getComponent().getClassName());
        // The rating screen gets the same id under the same extra key that details() uses.
        assertEquals(1001, rate.getIntExtra("", 0));
        AppHost.tap(screen.findViewById(R.id.odca_btn_repeat_order));
        assertEquals(ShoppingCartActivity.class.getName(), started());
        // Re-ordering fills user 1's cart with one line, product 101 with count 1.
        List<Product3> cart = AppHost.cart(1);
        assertEquals(1, cart.size());
        assertEquals(101, cart.get(0).getProductId());
        assertEquals(1, cart.get(0).getCount());
    }

    @Test
    public void detailsRetryWhenTheServerIsDown() throws Exception {
        signIn("1", "tok-user-1");
        // Calling stopStandIn directly takes the backend down while the signed-in settings stay.
        stopStandIn();
        DetailsOrderActivity screen = AppHost.launch(DetailsOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsOrderActivity.class).putExtra("", 1001));
        assertTrue(AppHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.no_connection_to_net))));
        assertEquals(View.GONE, screen.findViewById(R.id.odca_ll_all_item).getVisibility());
        // The backend is restarted before Retry is tapped, so the second load can succeed, and the
        // final wait checks that it did.
        AppHost.start();
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dnc_btn_retry));
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.odca_ll_all_item).getVisibility() == View.VISIBLE));
    }

    @Test
    public void detailsOfAnUnknownOrderShowTheServersMessage() throws Exception {
        signIn("1", "tok-user-1");
        // No stored order has id 999, so the screen shows the server's message as a toast and
        // keeps its content hidden.
        DetailsOrderActivity screen = AppHost.launchShown(DetailsOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DetailsOrderActivity.class).putExtra("", 999));
        assertTrue(AppHost.waitFor(() -> "No such order".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.GONE, screen.findViewById(R.id.odca_ll_all_item).getVisibility());
    }

    // ---- HistoryOrderActivity

    @Test
    public void historyListsOrdersPageByPageAndOpensOne() throws Exception {
        signIn("1", "tok-user-1");
        // Ten new orders plus the two user 1 already has make twelve. The first load stops at ten,
        // and scrolling far past the end loads the remaining two.
        for (int n = 0; n < 10; n++) order(3100 + n, "DONE");
        HistoryOrderActivity screen = AppHost.launchShown(HistoryOrderActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> screen.orders.size() == 10));
        // The trailing "|" makes "Order 3109" match as a whole text and not as the prefix of a
        // longer one. 3109, the newest order, is expected on the first page.
        assertTrue(texts(screen), texts(screen).contains("Order 3109|"));
        RecyclerView list = screen.pullToLoadView.getRecyclerView();
        list.scrollBy(0, 100000);
        assertTrue(AppHost.waitFor(() -> screen.orders.size() == 12));
        // After the long scroll, child 0 is a row near the end. Scrolling back makes child 0 the
        // top row, order 3109, which the intent check expects.
        list.scrollToPosition(0);
        AppHost.waitFor(() -> list.getChildCount() > 0);
        AppHost.tap(list.getChildAt(0).findViewById(R.id.ha_item_click_on_all));
        Intent next = AppHost.awaitStarted();
        assertEquals(DetailsOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3109, next.getIntExtra("", 0));
    }

    @Test
    public void historyReordersAnApprovedUnpaidOrder() throws Exception {
        signIn("1", "tok-user-1");
        // created_at is set to the current moment in the same format as end_time. The status is
        // VERIFIED, the case where the history row offers payment.
        order(3200, "VERIFIED").addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        HistoryOrderActivity screen = AppHost.launchShown(HistoryOrderActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> screen.orders.size() == 3));
        RecyclerView list = screen.pullToLoadView.getRecyclerView();
        // The new order sits on top, as 3109 did. Its button opens the cart with the order id
        // under the "do0" extra.
        AppHost.tap(list.getChildAt(0).findViewById(R.id.ha_item_btn_tv_payment_or_see_detail));
        Intent cart = AppHost.awaitStarted();
        assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
        assertEquals(3200, cart.getIntExtra("do0", 0));
    }

    @Test
    public void historyNamesTheBranchOnlyOfOrdersThatHaveOne() throws Exception {
        signIn("1", "tok-user-1");
        // a shop of several branches, as the branch list stores it
        new SettingsStore(RuntimeEnvironment.getApplication()).setSetting(SettingsStore.SettingKey.SETTING, "qp33", "false");
        // Row 0, the new order with branch_id 99, must hide the branch label. Row 1, a seeded
        // order, must show its branch name.
        order(3300, "DONE").addProperty("branch_id", 99);
        HistoryOrderActivity screen = AppHost.launchShown(HistoryOrderActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> screen.orders.size() == 3));
        RecyclerView list = screen.pullToLoadView.getRecyclerView();
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ha_item_tv_branch_name).getVisibility());
        TextView named = list.getChildAt(1).findViewById(R.id.ha_item_tv_branch_name);
        assertEquals(View.VISIBLE, named.getVisibility());
        assertEquals("From Central branch", named.getText().toString());
    }

    @Test
    public void historyAsksAGuestToSignIn() throws Exception {
        // Only start, no signIn, so no user id or token is stored. The screen asks the guest to
        // sign in, and its button leads to LoginOrRegisterActivity.
        AppHost.start();
        HistoryOrderActivity screen = AppHost.launchShown(HistoryOrderActivity.class, new Intent());
        assertTrue(texts(screen), texts(screen).contains(screen.getString(R.string.need_login_or_register)));
        AppHost.tap(screen.progressLoad.getImi24Button());
        assertEquals(LoginOrRegisterActivity.class.getName(), started());
    }

    // ---- RateOrderActivity

    /** Opens the rating of order 1001 as its details screen does. */
    private RateOrderActivity rate() throws Exception {
        // rate() signs in itself, so tests that use it do not call signIn again.
        signIn("1", "tok-user-1");
        RateOrderActivity screen = AppHost.launchShown(RateOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RateOrderActivity.class).putExtra("", 1001));
        assertTrue(AppHost.waitFor(() -> texts(screen).contains("Margherita pizza")));
        return screen;
    }

    @Test
    public void rateSendsFacesAndCommentsAndTheStandInKeepsThem() throws Exception {
        RateOrderActivity screen = rate();
        RecyclerView list = screen.findViewById(R.id.roa_recycle_view_expandable);
        View row = list.getChildAt(0);
        // The fourth face on the first row is expected to store rate 4 on the first basket line.
        // The comment is typed straight into that row's EditText.
        AppHost.tap(row.findViewById(R.id.roa_expandable_aiv_rate_4));
        ((EditText) row.findViewById(R.id.roa_expandable_met_comment)).setText("Hot and tasty");
        AppHost.tap(screen.findViewById(R.id.roa_btn_send_comment));
        assertTrue(AppHost.waitFor(screen::isFinishing));
        JsonObject line = stored(1001).getAsJsonArray("basket").get(0).getAsJsonObject();
        assertEquals(4, line.get("rate").getAsInt());
        assertEquals("Hot and tasty", line.get("comment").getAsString());
    }

    @Test
    public void rateWithoutAFaceSendsNothing() throws Exception {
        RateOrderActivity screen = rate();
        // No face is chosen, so sending must only show the toast and leave the screen open.
        AppHost.tap(screen.findViewById(R.id.roa_btn_send_comment));
        assertEquals(screen.getString(R.string.plz_submit_comment), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    // ---- OrderListApprovalActivity, OrderInfoActivity

    /** The manager opens the approval list from the settings menu, then the waiting order 1002. */
    private OrderInfoActivity openWaitingOrder() throws Exception {
        // User 3 signs in with the manager token. The approval entry is found by its text in the
        // settings menu, and each launchShown uses the intent the previous tap started.
        signIn("3", "tok-manager-3");
        SettingActivity menu = AppHost.launchShown(SettingActivity.class, new Intent());
        AppHost.tapText(menu.getWindow().getDecorView(), menu.getString(R.string.approval));
        OrderListApprovalActivity list = AppHost.launchShown(OrderListApprovalActivity.class, AppHost.awaitStarted());
        assertTrue(AppHost.waitFor(() -> texts(list).contains("1002")));
        // The first row is expected to be order 1002, the one the list was checked to contain.
        RecyclerView rows = ((PullToLoadView) list.findViewById(R.id.pullToLoadView)).getRecyclerView();
        AppHost.tap(rows.getChildAt(0).findViewById(R.id.atola_card_view));
        OrderInfoActivity info = AppHost.launchShown(OrderInfoActivity.class, AppHost.awaitStarted());
        assertTrue(AppHost.waitFor(() -> texts(info).contains("Margherita pizza")));
        return info;
    }

    @Test
    public void approvalListOpensAnOrderToApprove() throws Exception {
        OrderInfoActivity info = openWaitingOrder();
        assertTrue(texts(info), texts(info).contains("Sara Ahmadi"));
        // Accepting finishes the screen and shows a toast naming the order.
        AppHost.tap(info.findViewById(R.id.oia_btn_accept));
        assertTrue(AppHost.waitFor(info::isFinishing));
        assertEquals("Order 1002", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rejectNeedsAReason() throws Exception {
        OrderInfoActivity info = openWaitingOrder();
        AppHost.tap(info.findViewById(R.id.oia_btn_reject));
        Dialog ask = ShadowDialog.getLatestDialog();
        EditText reason = ask.findViewById(R.id.dic_dialog_met_reason);
        // The first OK, with an empty reason, must put the error on the field and send nothing.
        // The second OK, after text is entered, rejects the order, and the backend stores both the
        // REJECTED status and the reason.
        AppHost.tap(ask.findViewById(R.id.dic_dialog_btn_ok));
        assertEquals(info.getString(R.string.plz_enter_reason), String.valueOf(reason.getError()));
        reason.setText("Out of dough");
        AppHost.tap(ask.findViewById(R.id.dic_dialog_btn_ok));
        assertTrue(AppHost.waitFor(info::isFinishing));
        assertEquals("REJECTED", stored(1002).get("status").getAsString());
        assertEquals("Out of dough", stored(1002).get("reject_reason").getAsString());
    }

    @Test
    public void approvalScreenCancelsAfterAsking() throws Exception {
        OrderInfoActivity info = openWaitingOrder();
        AppHost.tap(info.findViewById(R.id.oia_btn_cancle));
        // Cancelling asks through the same confirm-dialog OK button that the details screen's
        // cancel uses.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dtb_dialog_btn_ok));
        assertTrue(AppHost.waitFor(info::isFinishing));
    }

    // ---- BaseActivity's receiver

    @Test
    public void orderStatusMessagesShowInADialog() throws Exception {
        signIn("1", "tok-user-1");
        DetailsOrderActivity screen = details(1001);
        // The receiver is called directly instead of through a broadcast. An "Ok" status with a
        // "comsg" extra shows that message in a dialog.
        screen.receiver.onReceive(screen, new Intent("com.evlerix.imi24.rest.s.i.zarincatering.se")
                .putExtra("sts", "Ok").putExtra("comsg", "Your order is on its way"));
        assertTrue(dialogTexts(), dialogTexts().contains("Your order is on its way"));
        // A different action with an "Ok" status shows the order_is_not_ok text, and that dialog
        // is kept to compare against next.
        screen.receiver.onReceive(screen, new Intent("com.evlerix.imi24.rest.s.i.zarincatering.oino").putExtra("sts", "Ok"));
        Dialog notOk = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(), dialogTexts().contains(screen.getString(R.string.order_is_not_ok)));
        // a status that is not Ok shows nothing
        screen.receiver.onReceive(screen, new Intent("com.evlerix.imi24.rest.s.i.zarincatering.spr").putExtra("sts", "No"));
        // The latest dialog is still the same object, so the non-Ok message opened no new one.
        assertEquals(notOk, ShadowDialog.getLatestDialog());
    }
}
