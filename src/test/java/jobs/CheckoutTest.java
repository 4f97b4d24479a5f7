/*
 * Drives the cart screen and its step fragments under Robolectric: cart signs a user in through
 * SettingsStore, runs the splash and the branch list, fills CartDatabase with chosen products and
 * opens ShoppingCartActivity, and settle then pumps the main looper until no request has been in
 * flight for four rounds. Tests move between steps with next, which taps continue, and read the
 * current step with step; most check both the screen's texts and the orders, users and config held
 * in AppHost.backend. shop and openWithABreak change config and branch 1 for one test, and
 * restoreShop puts back what they saved after trimming vipServices to its first entry.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.BranchSelectActivity;
import com.evlerix.imi24.app.activity.DetailsOrderActivity;
import com.evlerix.imi24.app.activity.HistoryOrderActivity;
import com.evlerix.imi24.app.activity.MainActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.address.FormFragment;
import app.address.PaymentTypeFragment;
import app.address.SelectAddressFragment;
import app.address.TableReservationFragment;
import app.address.TableSelectFragment;
import host.AppHost;

/**
 * The cart and the checkout wizard in its container: the cart's items and totals, the service
 * step, table, reservation, VIP form and payment steps, the waiter's customer step, and paying an
 * order again from the history.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    /**
     * Config values as they were before this test's first change to each key; restoreShop writes
     * them back.
     */
    private final Map<String, JsonElement> changed = new HashMap<>();
    /**
     * Branch 1 as it was before openWithABreak, or null when the test left its hours alone.
     */
    private JsonObject branchBefore;
    /**
     * Language that cart stores before running the splash; the Persian tests set "fa" before
     * calling cart.
     */
    private String language = "en";

    /** Changes a shop setting of the stand-in's config for this test (the splash stores it). */
    private void shop(String key, Object value) throws Exception {
        AppHost.start();
        // Only the first change of a key records its old value, so after shop("k", 1) then
        // shop("k", 2) the restore gives back the value from before both.
        if (!changed.containsKey(key)) changed.put(key, AppHost.backend.config.get(key));
        // Gson turns the value into a JSON tree, so numbers and strings both fit.
        AppHost.backend.config.add(key, new com.google.gson.Gson().toJsonTree(value));
    }

    @After
    public void restoreShop() {
        // Pending replies are waited out first so none lands while the backend is put back; then
        // vipServices is cut back to its first entry, dropping a coupon a test appended.
        AppHost.quiet();
        while (AppHost.backend.vipServices.size() > 1) AppHost.backend.vipServices.remove(1);
        // Each saved config key gets its old value again.
        for (Map.Entry<String, JsonElement> e : changed.entrySet()) AppHost.backend.config.add(e.getKey(), e.getValue());
        if (branchBefore != null) {
            // Branch 1's keys are rewritten from the deep copy, undoing the test's hours.
            for (String key : branchBefore.keySet()) AppHost.backend.branches.get(0).getAsJsonObject().add(key, branchBefore.get(key));
        }
    }

    /** Opens branch 1 for this test from 11:00 to 15:30 and from 18:00 to 23:00. */
    private void openWithABreak() throws Exception {
        AppHost.start();
        JsonObject branch = AppHost.backend.branches.get(0).getAsJsonObject();
        // The deep copy is taken before the edits, for restoreShop.
        branchBefore = branch.deepCopy();
        branch.addProperty("from_time1", "11:00");
        branch.addProperty("to_time1", "15:30");
        branch.addProperty("from_time2", "18:00");
        branch.addProperty("to_time2", "23:00");
    }

    /**
     * Signs in as sign-in stores it, runs the splash (which stores the shop's config and opens the
     * branch list), picks branch 1 there (which loads its menu, a waiter's through the waiter
     * request), puts these products in its cart (the pizza twice) and opens the cart as the shop's
     * cart tab does.
     */
    private ShoppingCartActivity cart(String userId, String token, int... productIds) throws Exception {
        AppHost.start();
        Context app = RuntimeEnvironment.getApplication();
        // The language preference is written and fonts are applied for it before the splash runs.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("q22", language).apply();
        AppUtils.applyFontsForLanguage((android.app.Application) app);
        SettingsStore prefs = new SettingsStore(app);
        // These are the values the app reads as the signed-in user; "2" with tok-waiter-2 is the
        // waiter account in these tests.
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", userId);
        prefs.setSetting(SettingsStore.SettingKey.USER, "access_token", token);
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        BranchSelectActivity branches = AppHost.follow(BranchSelectActivity.class);
        // Waits for the branch list to load before tapping its branch, which starts MainActivity.
        assertTrue(AppHost.waitFor(() -> AppHost.viewWithText(branches.getWindow().getDecorView(), "Central branch") != null));
        AppHost.tapText(branches.getWindow().getDecorView(), "Central branch");
        AppHost.started(MainActivity.class);
        CartDatabase db = new CartDatabase(app);
        db.openWritable();
        // Each menu product whose id was asked for is inserted into the cart database; product 101
        // gets a count of 2, any other 1, and no ids leave the cart empty.
        for (ProductPage page : MainActivity.pendingPages) {
            for (Product3 p : page.getProducts()) {
                for (int id : productIds) {
                    if (p.getProductId() == id) {
                        p.setCount(id == 101 ? 2 : 1);
                        db.insertCartItem(p, 1, null);
                    }
                }
            }
        }
        // The database is closed before the cart screen opens and reads it.
        db.close();
        ShoppingCartActivity screen = AppHost.launchShown(ShoppingCartActivity.class, new Intent());
        // Lets the cart's own requests finish before the test reads the screen.
        settle();
        return screen;
    }

    /** Runs the main looper (its clock too: the steps post their moves 300 ms on) until no request is under way. */
    private static void settle() {
        // Gives up after 10 seconds of real time without failing; a test then fails at its next
        // assertion.
        long end = System.currentTimeMillis() + 10_000;
        for (int quiet = 0; quiet < 4 && System.currentTimeMillis() < end; ) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // A round with a request in flight resets the count; four quiet rounds in a row end
            // the loop, which advances the looper at least 400 ms, past the steps' 300 ms posted
            // moves.
            quiet = AppHost.inFlight() ? 0 : quiet + 1;
            try {
                // A short real sleep lets network threads deliver replies between rounds.
                Thread.sleep(25);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Taps the payment method row with this name. */
    private static void payBy(ShoppingCartActivity screen, String name) {
        RecyclerView list = screen.findViewById(R.id.asc_recycler_view_item_payment);
        // Scrolls to each position in turn so its row is bound, taps the first row whose texts
        // include the name, and fails when no row has it.
        for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
            list.scrollToPosition(n);
            settle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(n);
            if (row != null && AppHost.texts(row.itemView).contains(name)) {
                AppHost.tapText(row.itemView, name);
                settle();
                return;
            }
        }
        throw new AssertionError("no payment method " + name);
    }

    private static Fragment step(ShoppingCartActivity screen) {
        // The step currently in the wizard's fragment container.
        return screen.getSupportFragmentManager().findFragmentById(R.id.asc_fragment_container);
    }

    private static void next(ShoppingCartActivity screen) {
        // Taps continue and settles, so the next step or a refusal message is in place on return.
        AppHost.tap(screen.findViewById(R.id.asc_ll_click_continue_shopping));
        settle();
    }

    /** The cart's next step, then the service row of this type (address rows are USER_ADDRESS). */
    private static void service(ShoppingCartActivity screen, String type) {
        next(screen);
        // After the first next the step must be SelectAddressFragment; its addressList is in
        // adapter order.
        SelectAddressFragment f = (SelectAddressFragment) step(screen);
        RecyclerView list = screen.findViewById(R.id.saa_shimmer);
        for (int n = 0; n < f.addressList.size(); n++) {
            // Taps the first row of the wanted type; when none matches, the second next runs with
            // nothing chosen.
            if (f.addressList.get(n).getType().equals(type)) {
                AppHost.tap(list.findViewHolderForAdapterPosition(n).itemView.findViewById(R.id.saa_click_on_all_item));
                break;
            }
        }
        next(screen);
    }

    private static void tapRow(RecyclerView list, int position) {
        // Taps the whole bound row at that position, then settles.
        AppHost.tap(list.findViewHolderForAdapterPosition(position).itemView);
        settle();
    }

    private static List<String> dialogTexts() {
        return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static JsonObject lastOrder() {
        // The order appended last to the backend, the one the app has just placed.
        return AppHost.backend.orders.get(AppHost.backend.orders.size() - 1).getAsJsonObject();
    }

    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        // Collects every NumberPicker under the view depth first in child order, so a time dialog
        // gives its hour wheel before its minute wheel.
        if (view instanceof NumberPicker) found.add((NumberPicker) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** Sets a time picker's hour and minute wheels and presses OK. */
    private static void pickTime(Dialog dialog, int hour, int minute) {
        List<NumberPicker> w = wheels(dialog.getWindow().getDecorView(), new ArrayList<>());
        // The hour wheel's value is an index into its displayed hours, which need not cover all 24
        // (the Persian picker leaves out closed hours), so the index of "20" is looked up; the
        // minute wheel is set directly.
        w.get(0).setValue(Arrays.asList(w.get(0).getDisplayedValues()).indexOf(String.valueOf(hour)));
        w.get(1).setValue(minute);
        // OK is pressed through the dialog's positive button, and settle lets the step take the
        // time.
        AppHost.tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
    }

    private static void touch(View button) {
        // Sends a down then an up touch event at 0,0 instead of calling performClick, after
        // checking the button is on screen.
        assertTrue("not shown: " + button, button.isShown());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    // ---- the cart

    @Test
    public void cartShowsTheBranchItemsWithTaxDiscountAndTotal() throws Exception {
        ShoppingCartActivity screen = cart("1", "tok-user-1", 101, 202);
        List<String> texts = AppHost.texts(screen);
        // 2 pizzas at 185,000 and a burger at 175,000 less 15%: 518,750; tax 9%: 46,687.5
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Margherita pizza", "Cheese burger", "185,000", "148,750",
                "2", "46,687.5 ", "26,250 ", "565,437.5 ")));
        // The price details dialog shows the list price, 2 × 185,000 + 175,000 = 545,000, and the
        // same total as the cart.
        AppHost.tap(screen.findViewById(R.id.asc_ll_click_price_details));
        assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("545,000"));
        assertTrue(dialogTexts().toString().contains("565,437.5"));
    }

    @Test
    public void countsAndRemovalAreSavedAndTotalledAgain() throws Exception {
        ShoppingCartActivity screen = cart("1", "tok-user-1", 101, 202);
        RecyclerView list = screen.findViewById(R.id.foc_recycler);
        // One more pizza makes 3: 3 × 185,000 + 148,750 = 703,750, plus 9% tax 63,337.5, gives
        // 767,087.5.
        touch(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.atsc_item_plus_img));
        assertEquals(3, screen.cartItems.get(0).getCount());
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).contains("767,087.5 "));
        View burger = list.findViewHolderForAdapterPosition(1).itemView;
        // The burger is lowered, then removed entirely; both the rows and the saved cart lose it.
        touch(burger.findViewById(R.id.atsc_item_minus_img));
        AppHost.tap(burger.findViewById(R.id.atsc_btn_delete_all));
        settle();
        assertEquals(1, screen.cartItems.size());
        // AppHost.cart(1) must hold one item too, so the removal was saved, not only shown.
        assertEquals(1, AppHost.cart(1).size());
        assertFalse(AppHost.texts(screen).contains("Cheese burger"));
        // Three pizzas alone: 555,000 plus 49,950 tax makes 604,950.
        assertTrue(AppHost.texts(screen).contains("604,950 "));
    }

    @Test
    public void anEmptyCartSaysSoAndGoesNoFurther() throws Exception {
        // No product ids, so nothing is inserted and continue must not reach the service step.
        ShoppingCartActivity screen = cart("1", "tok-user-1");
        assertTrue(AppHost.texts(screen).contains(screen.getString(R.string.cart_is_empty)));
        next(screen);
        assertFalse(step(screen) instanceof SelectAddressFragment);
    }

    @Test
    public void closedHoursAndAnInactiveBranchAreShownBeforeOrdering() throws Exception {
        // Turns on open_hours_check, then gives branch 1 one range from an hour to two hours from
        // now, so it is closed when the cart opens; at 14:05 that is 15:05 to 16:05.
        shop("open_hours_check", 1);
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        AppHost.start();
        JsonObject branch = AppHost.backend.branches.get(0).getAsJsonObject();
        JsonObject old = branch.deepCopy();
        String from = hhmm.format(new Date(System.currentTimeMillis() + 3600_000));
        String to = hhmm.format(new Date(System.currentTimeMillis() + 7200_000));
        branch.addProperty("from_time1", from);
        branch.addProperty("to_time1", to);
        branch.addProperty("from_time2", "");
        branch.addProperty("to_time2", "");
        try {
            cart("1", "tok-user-1", 101);
            // The closed-hours dialog names the opening time.
            assertTrue(dialogTexts().toString(), dialogTexts().toString().contains(from));
            // With that setting changed to "0", a new cart screen shows a dialog naming the
            // branch, and its close button finishes the screen.
            new SettingsStore(RuntimeEnvironment.getApplication()).setSetting(SettingsStore.SettingKey.SETTING, "qi01", "0");
            ShoppingCartActivity inactive = AppHost.launchShown(ShoppingCartActivity.class, new Intent());
            assertTrue(dialogTexts().toString(), dialogTexts().toString().contains("Central branch"));
            AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dtb_dialog_close_btn));
            assertTrue(inactive.isFinishing());
        } finally {
            // Branch 1's old hours come back even when an assertion failed.
            for (String key : old.keySet()) branch.add(key, old.get(key));
        }
    }

    // ---- submitting from the service step

    @Test
    public void deliveryOrderIsStoredAndItsDetailsShown() throws Exception {
        ShoppingCartActivity screen = cart("1", "tok-user-1", 101, 202);
        next(screen);
        // The first next shows the user's saved address rows.
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).containsAll(Arrays.asList("12 Garden Street", "Home")));
        // Choosing the address row and continuing sends the order and starts the details screen.
        service(screen, "USER_ADDRESS");
        Intent details = AppHost.awaitStarted();
        assertEquals(DetailsOrderActivity.class.getName(), details.getComponent().getClassName());
        JsonObject order = lastOrder();
        // The details intent carries the new order's id.
        assertEquals(order.get("id").getAsInt(), details.getIntExtra("", 0));
        assertEquals("USER_ADDRESS", order.get("service_type").getAsString());
        assertEquals("12 Garden Street, unit 4", order.get("address").getAsString());
        // The stored payable is the cart's 565,437.5 as a whole number, 565,438.
        assertEquals(565438, order.get("payable").getAsInt());
        // Placing the order empties the saved cart.
        assertEquals(0, AppHost.cart(1).size());
        DetailsOrderActivity shown = AppHost.launchShown(DetailsOrderActivity.class, details);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(shown).toString().contains(order.get("number").getAsString())));
        // the stored order's amounts: the list price and, after the product discounts and the tax, the payable sum
        assertEquals("545,000", ((TextView) shown.findViewById(R.id.odca_tv_order_price)).getText().toString());
        assertEquals("565,438", ((TextView) shown.findViewById(R.id.odca_tv_total_payable)).getText().toString());
    }

    @Test
    public void theServiceStepAndReservationRefuseMissingChoices() throws Exception {
        shop("address_scope", "NOT_AREA");
        ShoppingCartActivity screen = cart("1", "tok-user-1", 101);
        // Two nexts with no row chosen stay on the service step and show the select-address
        // message.
        next(screen);
        next(screen);
        assertTrue(AppHost.texts(screen).contains(screen.getString(R.string.plz_select_your_address)));
        service(screen, "RESERVE");
        // The reservation step checks the people count first, then the date; each next stops at
        // the first missing one.
        next(screen);
        assertTrue(AppHost.texts(screen).contains(screen.getString(R.string.plz_insert_your_count)));
        ((EditText) screen.findViewById(R.id.atr_count_people_reservation)).setText("3");
        next(screen);
        assertTrue(AppHost.texts(screen).contains(screen.getString(R.string.plz_insert_your_date)));
        assertTrue(step(screen) instanceof TableReservationFragment);
    }

    @Test
    public void aFailedOrderRequestOffersRetry() throws Exception {
        ShoppingCartActivity screen = cart("1", "tok-user-1", 101);
        int orders = AppHost.backend.orders.size();
        next(screen);
        // The first service row is chosen before the address is switched.
        AppHost.tap(((RecyclerView) screen.findViewById(R.id.saa_shimmer)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.saa_click_on_all_item));
        String api = System.getProperty("api.url");
        // Points the app at port 9 on the local host, where nothing answers in these tests, for
        // the order request.
        System.setProperty("api.url", "http://127.0.0.1:9/");
        try {
            next(screen);
            // The wait's outcome is not asserted; the unchanged order count is.
            AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts().contains(screen.getString(R.string.no_connection_to_net)));
            assertEquals(orders, AppHost.backend.orders.size());
        } finally {
            // The real api.url is back before the retry.
            System.setProperty("api.url", api);
        }
        // Retry in the no-connection dialog sends the order again, now reaching the backend: one
        // new order and the details screen.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dnc_btn_retry));
        settle();
        assertEquals(DetailsOrderActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
        assertEquals(orders + 1, AppHost.backend.orders.size());
    }

    // ---- the waiter, tables, the VIP form and reservations

    @Test
    public void waiterFindsTheCustomerAndOrdersAtATable() throws Exception {
        shop("address_scope", "NOT_AREA");
        // User 2 with that token is the waiter, whose cart starts at the customer step.
        ShoppingCartActivity screen = cart("2", "tok-waiter-2", 101);
        findSara(screen);
        // the cart step shows the waiter's menu items with their prices, as a customer's
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).containsAll(Arrays.asList("Margherita pizza", "185,000")));
        service(screen, "SITTING_HERE");
        assertTrue(step(screen) instanceof TableSelectFragment);
        tapRow(screen.findViewById(R.id.fts_gride_shimmer), 1);
        assertTrue(AppHost.waitFor(() -> dialogTexts().toString().contains(lastOrder().get("number").getAsString())));
        JsonObject order = lastOrder();
        // The order belongs to the customer found by phone (user 1), not the waiter, and to the
        // table in row 1, id 2.
        assertEquals(1, order.get("user_id").getAsInt());
        assertEquals(2, order.get("table_id").getAsInt());
        // 2 pizzas at 185,000 and 9% tax
        assertEquals(33_300, order.get("tax").getAsDouble(), 0.01);
        assertEquals(403_300, order.get("payable").getAsDouble(), 0.01);
    }

    @Test
    public void waiterWithAVipCouponSendsTheOrderFromTheForm() throws Exception {
        shop("address_scope", "NOT_AREA");
        // A copy of the first VIP service marked WAITER makes the table pick open the form instead
        // of ordering; restoreShop removes it.
        JsonObject coupon = AppHost.backend.vipServices.get(0).getAsJsonObject().deepCopy();
        coupon.addProperty("type_address", "WAITER");
        AppHost.backend.vipServices.add(coupon);
        ShoppingCartActivity screen = cart("2", "tok-waiter-2", 101);
        findSara(screen);
        service(screen, "SITTING_HERE");
        int orders = AppHost.backend.orders.size();
        tapRow(screen.findViewById(R.id.fts_gride_shimmer), 1);
        assertTrue(step(screen) instanceof FormFragment);
        // Nothing is sent until the form is submitted.
        assertEquals(orders, AppHost.backend.orders.size());
        RecyclerView form = screen.findViewById(R.id.ff_shimmer_recycler_view);
        pickFirstOccasion(form);
        next(screen);
        assertEquals(DetailsOrderActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
        assertEquals(1, lastOrder().get("user_id").getAsInt());
        assertTrue(lastOrder().get("questions").toString().contains("Occasion"));
    }

    @Test
    public void waiterLookupRefusesAnUnknownOrOverlongNumber() throws Exception {
        ShoppingCartActivity screen = cart("2", "tok-waiter-2", 101);
        EditText phone = screen.findViewById(R.id.fiu_met_uesr_name);
        // A ten-digit number no customer has: the backend's answer appears as a toast.
        phone.setText("9129999999");
        AppHost.tap(screen.findViewById(R.id.fiu_ll_check));
        assertTrue(AppHost.waitFor(() -> "No customer has this number".equals(ShadowToast.getTextOfLatestToast())));
        // Twelve digits: the field's error is checked right after the tap, with no wait for a
        // reply.
        phone.setText("912123456789");
        AppHost.tap(screen.findViewById(R.id.fiu_ll_check));
        assertEquals(screen.getString(R.string.error_in_phone_number), phone.getError().toString());
    }

    @Test
    public void tableWithTheVipFormSendsItsAnswers() throws Exception {
        shop("address_scope", "NOT_AREA");
        ShoppingCartActivity screen = cart("1", "tok-user-1", 101);
        service(screen, "SITTING_HERE");
        // Table row 0 opens the FormFragment step for this user.
        tapRow(screen.findViewById(R.id.fts_gride_shimmer), 0);
        assertTrue(step(screen) instanceof FormFragment);
        assertTrue(AppHost.texts(screen).containsAll(Arrays.asList("VIP table", "Occasion", "Flowers on the table", "Notes")));
        RecyclerView form = screen.findViewById(R.id.ff_shimmer_recycler_view);
        pickFirstOccasion(form);
        // Row 1 is answered "Yes" and row 2, the free-text notes, gets its text.
        AppHost.tapText(form.findViewHolderForAdapterPosition(1).itemView, "Yes");
        settle();
        ((EditText) form.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ff_edit_text_answer)).setText("Window seat");
        next(screen);
        assertEquals(DetailsOrderActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
        String questions = lastOrder().get("questions").toString();
        assertTrue(questions, questions.contains("Occasion") && questions.contains("Window seat"));
        // Table row 0 is table id 1.
        assertEquals(1, lastOrder().get("table_id").getAsInt());
    }

    /** The waiter looks the customer Sara up by her number, then goes on from the customer step. */
    private static void findSara(ShoppingCartActivity screen) {
        ((EditText) screen.findViewById(R.id.fiu_met_uesr_name)).setText("9121234567");
        AppHost.tap(screen.findViewById(R.id.fiu_ll_check));
        // The lookup must show the customer's name before next leaves the customer step.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen).toString().contains("Sara Ahmadi")));
        next(screen);
    }

    /** Answers the VIP form's first question (Occasion) with its first option. */
    private static void pickFirstOccasion(RecyclerView form) {
        // Tapping the first question opens a dialog of options; the first ListView in it is found
        // and its first item clicked.
        AppHost.tap(form.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ff_ll_onClick));
        ListView options = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        options.performItemClick(options.getChildAt(0), 0, 0);
        settle();
    }

    private static ListView listIn(View view) {
        // Depth-first search returning the first ListView, or null when there is none.
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theVipFormRefusesAnEmptyRequiredField() throws Exception {
        shop("address_scope", "NOT_AREA");
        ShoppingCartActivity screen = cart("1", "tok-user-1", 101);
        int orders = AppHost.backend.orders.size();
        service(screen, "SITTING_HERE");
        tapRow(screen.findViewById(R.id.fts_gride_shimmer), 0);
        // Continuing from the form with no answers shows the required-question message and places
        // no order.
        next(screen);
        assertTrue(AppHost.texts(screen).contains(screen.getString(R.string.plz_fill_all_required_question)));
        assertEquals(orders, AppHost.backend.orders.size());
    }

    @Test
    public void reservationTakesPeopleAndATimeWithinOpeningHours() throws Exception {
        shop("address_scope", "NOT_AREA");
        ShoppingCartActivity screen = cart("1", "tok-user-1", 101);
        service(screen, "RESERVE");
        ((EditText) screen.findViewById(R.id.atr_count_people_reservation)).setText("4");
        AppHost.tap(screen.findViewById(R.id.atr_date_time_reservation));
        settle();
        DialogFragment date = (DialogFragment) step(screen).getParentFragmentManager().findFragmentByTag("HDPD");
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) date.getDialog();
        // A year on, month index 4 (May, since DatePicker months start at 0), day 10.
        picker.updateDate(picker.getDatePicker().getYear() + 1, 4, 10);
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        // The time dialog opens after the date and takes 20:30.
        pickTime(((android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag("TPD")).getDialog(), 20, 30);
        String shown = ((android.widget.TextView) screen.findViewById(R.id.atr_date_time_reservation)).getText().toString();
        // The field must show 20, 30, 05 and 10.
        assertTrue(shown, shown.contains("20") && shown.contains("30") && shown.contains("05") && shown.contains("10"));
        next(screen);
        settle();
        assertEquals(DetailsOrderActivity.class.getName(), AppHost.awaitStarted().getComponent().getClassName());
        assertEquals(4, lastOrder().get("count").getAsInt());
        // The order's date string includes "-05-10 ", month and day as picked.
        assertTrue(lastOrder().get("date").getAsString(), lastOrder().get("date").getAsString().contains("-05-10 "));
    }

    @Test
    public void aReservationTimeOutsideOpeningHoursIsRefused() throws Exception {
        shop("address_scope", "NOT_AREA");
        openWithABreak();
        ShoppingCartActivity screen = cart("1", "tok-user-1", 101);
        service(screen, "RESERVE");
        AppHost.tap(screen.findViewById(R.id.atr_date_time_reservation));
        settle();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog)
                ((DialogFragment) step(screen).getParentFragmentManager().findFragmentByTag("HDPD")).getDialog();
        picker.updateDate(picker.getDatePicker().getYear() + 1, 4, 10);
        AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        // 16:10 falls in the break between 15:30 and 18:00
        pickTime(((android.app.DialogFragment) screen.getFragmentManager().findFragmentByTag("TPD")).getDialog(), 16, 10);
        assertEquals(String.format(screen.getString(R.string.your_selected_time_not_in_open_rest), screen.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
        // A refused time leaves the field empty.
        assertEquals("", ((android.widget.TextView) screen.findViewById(R.id.atr_date_time_reservation)).getText().toString());
    }

    /** Opens the Persian date picker, takes the same day a year on and returns that year: the time picker opens. */
    private static int persianDateAYearOn(ShoppingCartActivity screen) {
        AppHost.tap(screen.findViewById(R.id.atr_date_time_reservation));
        settle();
        Fragment date = step(screen).getParentFragmentManager().findFragmentByTag("DPD");
        // In this language the date step must use the Persian DatePickerDialog.
        assertTrue(date instanceof com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog);
        Dialog dialog = ((DialogFragment) date).getDialog();
        // Its first wheel is the year; one is added and OK pressed, after which the time dialog
        // opens.
        NumberPicker year = wheels(dialog.getWindow().getDecorView(), new ArrayList<>()).get(0);
        int persianYear = year.getValue() + 1;
        year.setValue(persianYear);
        AppHost.tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        return persianYear;
    }

    @Test
    public void persianLanguageGetsThePersianPickersWithTheSameOpeningRanges() throws Exception {
        shop("address_scope", "NOT_AREA");
        // Set before cart, which stores it ahead of the splash.
        language = "fa";
        openWithABreak();
        ShoppingCartActivity screen = cart("1", "tok-user-1", 101);
        service(screen, "RESERVE");
        TextView shown = screen.findViewById(R.id.atr_date_time_reservation);
        persianDateAYearOn(screen);
        Dialog time = ((DialogFragment) step(screen).getParentFragmentManager().findFragmentByTag("TPD")).getDialog();
        // the break's hours are not offered, and 15:40 is past the first range's end
        List<String> hours = Arrays.asList(wheels(time.getWindow().getDecorView(), new ArrayList<>()).get(0).getDisplayedValues());
        assertTrue(hours.toString(), hours.contains("12") && hours.contains("19") && !hours.contains("16"));
        String before = shown.getText().toString();
        // 15:40 is refused with the toast and leaves the field as it was.
        pickTime(time, 15, 40);
        assertEquals(String.format(screen.getString(R.string.your_selected_time_not_in_open_rest), screen.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
        assertEquals(before, shown.getText().toString());
        // A second pass through both pickers with 19:15, within 18:00 to 23:00, fills the field
        // with the Persian year.
        int persianYear = persianDateAYearOn(screen);
        pickTime(((DialogFragment) step(screen).getParentFragmentManager().findFragmentByTag("TPD")).getDialog(), 19, 15);
        assertTrue(shown.getText().toString(), AppUtils.toEnglishDigits(shown.getText().toString()).contains(String.valueOf(persianYear)));
    }

    @Test
    public void persianPickersTakeALaterTimeToday() throws Exception {
        shop("address_scope", "NOT_AREA");
        language = "fa";
        ShoppingCartActivity screen = cart("1", "tok-user-1", 101);
        service(screen, "RESERVE");
        AppHost.tap(screen.findViewById(R.id.atr_date_time_reservation));
        settle();
        Dialog date = ((DialogFragment) step(screen).getParentFragmentManager().findFragmentByTag("DPD")).getDialog();
        // OK on the date picker's first shown date takes today.
        AppHost.tap(((AlertDialog) date).getButton(DialogInterface.BUTTON_POSITIVE));
        settle();
        // today, at 23:58: later than now except in a day's last two minutes, and before branch 1 closes at 23:59
        pickTime(((DialogFragment) step(screen).getParentFragmentManager().findFragmentByTag("TPD")).getDialog(), 23, 58);
        String shown = AppUtils.toEnglishDigits(((TextView) screen.findViewById(R.id.atr_date_time_reservation)).getText().toString());
        assertTrue(shown, shown.contains("23") && shown.contains("58"));
    }

    // ---- paying an order again from the history

    /** An approved, unpaid order of user 1 (as the history lists it) and the cart its pay button opens. */
    private ShoppingCartActivity payAgain(int id) throws Exception {
        // An empty cart signs user 1 in and runs the splash and branch pick.
        cart("1", "tok-user-1");
        // A copy of the first backend order with a new id and number, approved, unpaid and created
        // now, is added so the history lists it with a pay button.
        JsonObject o = AppHost.backend.orders.get(0).getAsJsonObject().deepCopy();
        o.addProperty("id", id);
        o.addProperty("number", String.valueOf(id));
        o.addProperty("status", "VERIFIED");
        o.addProperty("paid", false);
        o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()));
        AppHost.backend.orders.add(o);
        HistoryOrderActivity history = AppHost.launchShown(HistoryOrderActivity.class, new Intent());
        // Waits for the history's orders, then finds the row with this id.
        assertTrue(AppHost.waitFor(() -> history.orders.size() > 0));
        int row = 0;
        while (history.orders.get(row).getId() != id) row++;
        AppHost.tap(history.pullToLoadView.getRecyclerView().findViewHolderForAdapterPosition(row).itemView
                .findViewById(R.id.ha_item_btn_tv_payment_or_see_detail));
        Intent intent = AppHost.awaitStarted();
        // The pay button's intent carries the order id; opening the cart with it lands on the
        // payment step.
        assertEquals(id, intent.getIntExtra("do0", 0));
        ShoppingCartActivity screen = AppHost.launchShown(ShoppingCartActivity.class, intent);
        settle();
        assertTrue(step(screen) instanceof PaymentTypeFragment);
        // No raw %1$s placeholder may remain among the shown texts.
        assertFalse(AppHost.texts(screen).toString(), AppHost.texts(screen).toString().contains("%1$s"));
        return screen;
    }

    @Test
    public void payingAnOpenOrderInCash() throws Exception {
        ShoppingCartActivity screen = payAgain(3901);
        // the order's 185,000 with its tax (9%) and delivery (20,000)
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).containsAll(Arrays.asList("Cash", "Online payment",
                "16,650 ", "20,000 ", "221,650 ")));
        // Cash asks for confirmation; after it, the dialog names the order number and the backend
        // marks the order paid by CASH.
        payBy(screen, "Cash");
        AppHost.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.yes_send));
        assertTrue(AppHost.waitFor(() -> dialogTexts().toString().contains("3901")));
        JsonObject order = lastOrder();
        assertEquals("CASH", order.get("payment_method").getAsString());
        assertTrue(order.get("paid").getAsBoolean());
    }

    @Test
    public void onlinePaymentOpensTheGatewayWhichAnswersUnpaid() throws Exception {
        ShoppingCartActivity screen = payAgain(3902);
        payBy(screen, "Online payment");
        Intent gateway = AppHost.awaitStarted();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        // The gateway page is fetched from the intent's URL and must say unpaid; the order stays
        // unpaid.
        try (InputStream page = new URL(gateway.getDataString()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("unpaid"));
        }
        assertFalse(lastOrder().get("paid").getAsBoolean());
    }

    @Test
    public void pointsAndWalletCreditAskBeforePaying() throws Exception {
        AppHost.start();
        // The first backend user gets 150 points, too few for this order.
        AppHost.backend.users.get(0).getAsJsonObject().addProperty("points", 150.0);
        ShoppingCartActivity screen = payAgain(3903);
        payBy(screen, "Points");
        assertTrue(dialogTexts().contains(screen.getString(R.string.unfortunately_your_points_are_not_enough_to_pay_for_this_order)));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(AppHost.texts(screen).toString(), AppHost.texts(screen).toString().contains("You have 150 points, worth"));
        // Wallet credit asks whether the whole sum is paid by credit; confirming sends it.
        payBy(screen, "Wallet credit");
        assertTrue(dialogTexts().toString(), dialogTexts().contains(screen.getString(R.string.is_payment_made_entirely_by_credit)));
        double credit = AppHost.backend.users.get(0).getAsJsonObject().get("remaining_credit").getAsDouble();
        AppHost.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.yes_send));
        String sent = screen.getString(R.string.number_order_recived, "3903");
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && dialogTexts().contains(sent)));
        assertTrue(lastOrder().get("paid").getAsBoolean());
        // The credit falls by the order's 221,650: 185,000 + 16,650 tax + 20,000 delivery.
        assertEquals(credit - 221650, AppHost.backend.users.get(0).getAsJsonObject().get("remaining_credit").getAsDouble(), 0.01);
    }
}
