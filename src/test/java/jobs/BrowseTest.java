/*
 * Drives the browsing screens under Robolectric against AppHost's local backend: the branch list,
 * the home screen, and a branch's shop with its category tabs, search and nested categories. Most
 * tests change the backend's stored branches, categories, products or orders before opening a
 * screen. They then check what the screen shows, which activity it starts, and what it wrote to
 * settings or the cart. setUp starts the host, and tearDown stops it, clears "api.url" and resets
 * the user role, so no test's changes reach the next. The helpers that open screens wait for a
 * known row before returning, and home runs the splash first so the server's config is stored.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static host.AppHost.started;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evlerix.imi24.app.activity.BlogActivity;
import com.evlerix.imi24.app.activity.BranchSelectActivity;
import com.evlerix.imi24.app.activity.DetailsOrderActivity;
import com.evlerix.imi24.app.activity.GalleryInfoItemActivity;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.MainActivity;
import com.evlerix.imi24.app.activity.MultiCategoryActivity;
import com.evlerix.imi24.app.activity.OffersActivity;
import com.evlerix.imi24.app.activity.ProductInfoActivity2;
import com.evlerix.imi24.app.activity.SearchWelcomeActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import com.evlerix.imi24.app.activity.WelcomeActivity;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.CartDatabase;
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

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import host.AppHost;

/** The browsing jobs: the branch list, the home screen and the shop of a branch with its nested categories. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    /**
     * The tests write a signed-in user here and read back the settings a tap stores.
     */
    private SettingsStore prefs;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        prefs = new SettingsStore(RuntimeEnvironment.getApplication());
    }

    /** A fresh stand-in for each test: the tests change its store. */
    @After
    public void tearDown() {
        AppHost.quiet();
        // Stopping the host after quiet ends each test's changes to the backend's lists along with
        // the test.
        AppHost.stop();
        System.setProperty("api.url", "");
        // userType is static, so a test that makes the user a waiter would otherwise leave that
        // role set for the next test.
        ApplicationIndividual.userType = AppUtils.UserRole.user;
    }

    private void signIn() {
        // Writes user 1's id and token into the USER settings; the cart test later clears the id
        // to reach sign-in.
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
        prefs.setSetting(SettingsStore.SettingKey.USER, "access_token", "tok-user-1");
    }

    /** Runs the splash, which stores the server's config (languages, texts), as every start does. */
    private void start() {
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // awaitStarted waits for and takes the activity the splash starts, so later started checks
        // begin after it.
        AppHost.awaitStarted();
    }

    static boolean shows(Activity screen, String text) {
        // True when viewWithText finds a view with this text under the window's decor view.
        return AppHost.viewWithText(screen.getWindow().getDecorView(), text) != null;
    }

    /** The list row (RecyclerView child) holding this text. */
    static View row(Activity screen, String text) {
        View view = AppHost.viewWithText(screen.getWindow().getDecorView(), text);
        // Climbs from the view holding the text until its parent is a RecyclerView; the text must
        // be on screen, because a null view throws here.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int branchIcon(Activity screen, String branch) {
        ImageView icon = row(screen, branch).findViewById(R.id.atbs_img_view_active);
        // The icon is compared by the drawable resource it was created from, which the shadow
        // records.
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private static String hhmm(int minutesFromNow) {
        // Formats the clock time that many minutes from now; at 14:05, hhmm(60) gives "15:05" and
        // hhmm(-60) gives "13:05".
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + minutesFromNow * 60000L));
    }

    private BranchSelectActivity branches() {
        BranchSelectActivity screen = AppHost.launch(BranchSelectActivity.class, new Intent());
        // Waits for the "North branch" row so callers start from a loaded list.
        assertTrue(AppHost.waitFor(() -> shows(screen, "North branch")));
        return screen;
    }

    private static List<String> titles(List<ProductPage> pages) {
        List<String> titles = new ArrayList<>();
        // Keeps the pages' order, so the assertions check order as well as content.
        for (ProductPage page : pages) titles.add(page.getTitle());
        return titles;
    }

    /**
     * A finger's pull down the refresh layout from its top. Robolectric draws no frames, so the end
     * of the spinner's animation, where the layout calls its refresh listener, is called here on the
     * spinner's image.
     */
    private static void pull(ViewGroup view) throws Exception {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Twenty moves, from y 30 to 600 in 30 px steps, all stamped with the down time.
        for (int y = 30; y <= 600; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, 600, 0));
        // One second of idling lets the layout's posted steps run before the spinner's animation
        // end is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // onAnimationEnd is protected on View, so reflection with setAccessible is used to reach
        // it.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < view.getChildCount(); i++) {
            // Only ImageView children are called, since the spinner is an image.
            if (view.getChildAt(i) instanceof ImageView) {
                animationEnd.invoke(view.getChildAt(i));
            }
        }
    }

    private static String dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns "" when there is no dialog or it isn't showing; otherwise returns all its texts
        // joined by "|", so one contains check covers every line of the dialog.
        return d == null || !d.isShowing() ? "" : String.join("|", AppHost.texts(d.getWindow().getDecorView()));
    }

    // ---- BranchSelectActivity

    @Test
    public void pickedBranchLoadsItsMenuAndOpensTheShop() {
        BranchSelectActivity screen = branches();
        assertTrue(shows(screen, "Airport kiosk"));
        AppHost.tapText(screen.getWindow().getDecorView(), "North branch");
        // started checks that the tap started MainActivity and returns its intent.
        Intent shop = started(MainActivity.class);
        // Opened from the branch list, "m1" is -1; the slider test below expects 1.
        assertEquals(-1, shop.getIntExtra("m1", 0));
        // The tap stores the branch id "2" under "qi05" and its name under "q23", and leaves the
        // branch's two categories in pendingPages, in order.
        assertEquals("2", prefs.getSetting(SettingsStore.SettingKey.SETTING, "qi05", ""));
        assertEquals("North branch", prefs.getSetting(SettingsStore.SettingKey.SETTING, "q23", ""));
        assertEquals(List.of("Salads", "Desserts"), titles(MainActivity.pendingPages));
    }

    @Test
    public void backOnTheBranchesAsksASignedInUserToTapAgain() {
        // The test signs in first, because this guard is checked for a signed-in user.
        signIn();
        BranchSelectActivity screen = branches();
        // as on a device that has been up for more than the two seconds the guard waits
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The action bar's right image acts as back here; the first press keeps the screen open
        // and shows the tap-again message.
        AppHost.tap(screen.findViewById(R.id.action_bar_img_right));
        assertFalse(screen.isFinishing());
        assertTrue(AppHost.waitFor(() -> shows(screen, screen.getString(R.string.doubleClick))));
    }

    @Test
    public void iconFollowsActiveFlagAndOpeningHoursAndPullRefreshes() {
        // Branch index 1 is North: its first opening range starts in 60 minutes and ends in 120,
        // and its second range is blank, so it is closed now.
        JsonObject north = AppHost.backend.branches.get(1).getAsJsonObject();
        north.addProperty("from_time1", hhmm(60));
        north.addProperty("to_time1", hhmm(120));
        north.addProperty("from_time2", "");
        north.addProperty("to_time2", "");
        BranchSelectActivity screen = branches();
        // Central shows active and the kiosk inactive from their stored data, while North's icon
        // shows it closed.
        assertEquals(R.drawable.ic_active_branch, branchIcon(screen, "Central branch"));
        assertEquals(R.drawable.ic_deactive_branch, branchIcon(screen, "North branch"));
        assertEquals(R.drawable.ic_deactive_branch, branchIcon(screen, "Airport kiosk"));

        // Moving the start an hour back opens North now; the new name lets the wait tell the
        // reloaded row from the old one.
        north.addProperty("from_time1", hhmm(-60));
        north.addProperty("name", "North branch (open)");
        ((PullToLoadView) screen.findViewById(R.id.pullToLoadView)).initLoad();
        assertTrue(AppHost.waitFor(() -> shows(screen, "North branch (open)")));
        assertEquals(R.drawable.ic_active_branch, branchIcon(screen, "North branch (open)"));
    }

    @Test
    public void waiterPickLoadsTheMenuThroughTheWaiterRequest() {
        // Setting the static role makes the app act for a waiter, signed in as user 2; tearDown
        // puts the role back.
        ApplicationIndividual.userType = AppUtils.UserRole.waiter;
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", "2");
        prefs.setSetting(SettingsStore.SettingKey.USER, "access_token", "tok-waiter-2");
        BranchSelectActivity screen = branches();
        AppHost.tapText(screen.getWindow().getDecorView(), "Central branch");
        started(MainActivity.class);
        assertEquals(List.of("Pizza", "Burgers", "Drinks"), titles(MainActivity.pendingPages));
        // The waiter's first page has view type 2.
        assertEquals(2, MainActivity.pendingPages.get(0).getViewType());
        assertEquals("Central branch", prefs.getSetting(SettingsStore.SettingKey.SETTING, "q23", ""));

        // the waiter's branch is kept: the next list goes straight to its menu
        AppHost.launch(BranchSelectActivity.class, new Intent());
        started(MainActivity.class);
    }

    @Test
    public void failedBranchListOffersRetry() throws Exception {
        // serverDown returns the working URL it replaced; setting it back before the retry lets
        // the second request succeed.
        String url = ContentTest.serverDown();
        BranchSelectActivity screen = AppHost.launch(BranchSelectActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> dialogTexts().contains(screen.getString(R.string.no_connection_to_net))));
        System.setProperty("api.url", url);
        // The retry button in the no-connection dialog sends the request again.
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dnc_btn_retry));
        assertTrue(AppHost.waitFor(() -> shows(screen, "North branch")));
    }

    @Test
    public void emptyMenuOfABranchStaysOnTheList() {
        // Walks from the end so that removing an entry doesn't shift the ones still to be checked;
        // this removes every category of shop 2, which is North.
        for (int n = AppHost.backend.categories.size() - 1; n >= 0; n--) {
            if (AppHost.backend.categories.get(n).getAsJsonObject().get("shop_id").getAsInt() == 2) {
                AppHost.backend.categories.remove(n);
            }
        }
        BranchSelectActivity screen = branches();
        AppHost.tapText(screen.getWindow().getDecorView(), "North branch");
        // With no categories, the tap shows the empty-branch toast and starts nothing.
        assertTrue(AppHost.waitFor(() -> screen.getString(R.string.empty_item_for_branch).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, AppHost.nextStarted());
    }

    // ---- WelcomeActivity

    private WelcomeActivity home() {
        // start runs the splash first so the server's config is stored before the home loads.
        start();
        WelcomeActivity home = AppHost.launchShown(WelcomeActivity.class, new Intent());
        // Waits for the branch row, which shows the home has loaded.
        assertTrue(AppHost.waitFor(() -> shows(home, "Central branch")));
        return home;
    }

    @Test
    public void homeShowsWhatTheStoreHolds() {
        WelcomeActivity home = home();
        List<String> texts = AppHost.texts(home);
        for (String text : new String[]{"North branch", "Our kitchen", "Events", "All offers", "Mushrooms, cheese and garlic",
                "Beef with cheddar", "Chef's talk", "Chocolate cake"}) {
            // Each text comes from the backend's stored data; on failure, the message lists every
            // text on the screen.
            assertTrue(text + " in " + texts, shows(home, text));
        }
        assertTrue(shows(home, "Warm the oven well, keep the dough thin and add the basil last."));
        assertTrue(shows(home, "English"));
        assertTrue(shows(home, "Invite your friends"));
        assertFalse(shows(home, home.getString(R.string.my_address)));
    }

    @Test
    public void homeWithNeitherBranchesNorCategoriesShowsTheRest() {
        for (int n = 0; n < AppHost.backend.branches.size(); n++) {
            // Every branch is marked hidden and every category is moved to shop 0, leaving the
            // home with neither; the newest product must still show.
            AppHost.backend.branches.get(n).getAsJsonObject().addProperty("hidden", 1);
        }
        AppHost.backend.categories.forEach(c -> c.getAsJsonObject().addProperty("shop_id", 0));
        start();
        WelcomeActivity home = AppHost.launchShown(WelcomeActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> shows(home, "Chocolate cake")));
    }

    @Test
    public void homeTapsLeadWhereTheCodeSends() {
        WelcomeActivity home = home();
        View root = home.getWindow().getDecorView();
        AppHost.tapText(root, "Central branch");
        // A branch tap from the home also passes "m1" as -1.
        assertEquals(-1, started(MainActivity.class).getIntExtra("m1", 0));
        AppHost.tapText(root, "Beef with cheddar");
        // The product's id 202 travels under the empty key "", and the tap stores "1" under
        // "qi05".
        assertEquals(202, started(ProductInfoActivity2.class).getIntExtra("", 0));
        assertEquals("1", prefs.getSetting(SettingsStore.SettingKey.SETTING, "qi05", ""));
        AppHost.tapText(root, "All offers");
        started(OffersActivity.class);
        // Each tap is checked in turn with started, so a missing activity fails at its own step.
        AppHost.tapText(root, home.getString(R.string.products_menu));
        started(SearchWelcomeActivity.class);
        AppHost.tapText(root, "Our kitchen");
        started(GalleryInfoItemActivity.class);
        AppHost.tapText(root, home.getString(R.string.more));
        started(BlogActivity.class);
        AppHost.tapText(root, "Invite your friends");
        // The invite tap starts a chooser; the share intent inside it, under EXTRA_INTENT, carries
        // the text.
        Intent share = AppHost.awaitStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Share your code"));
    }

    @Test
    public void sliderTapOpensTheMenuAtItsCategory() {
        while (AppHost.backend.sliders.size() > 1) AppHost.backend.sliders.remove(1);
        WelcomeActivity first = home();
        // in English the tabs run left to right
        AppHost.tapText(first.getWindow().getDecorView(), "English");
        // The language change recreates the screen, so the test waits until a different
        // WelcomeActivity is resumed and then uses that one.
        assertTrue(AppHost.waitFor(() -> AppHost.resumed(WelcomeActivity.class) != first));
        WelcomeActivity home = AppHost.resumed(WelcomeActivity.class);
        assertTrue(AppHost.waitFor(() -> shows(home, "Central branch")));
        View slide = firstClickable(home.findViewById(R.id.aw_slider_welcome));
        AppHost.tap(slide);
        Intent menu = started(MainActivity.class);
        // A slider opens the menu with "m1" set to 1 and the category pages in order.
        assertEquals(1, menu.getIntExtra("m1", 0));
        assertEquals(List.of("Pizza", "Burgers", "Drinks"), titles(MainActivity.pendingPages));
        // Launching MainActivity with the slider's intent builds its tabs; after quiet, the
        // current tab must be Pizza.
        ViewPager tabs = AppHost.launch(MainActivity.class, menu).findViewById(R.id.viewpager);
        AppHost.quiet();
        assertEquals("Pizza", tabs.getAdapter().getPageTitle(tabs.getCurrentItem()));
    }

    static View firstClickable(View view) {
        // Searches depth first, the view itself before its children and the children in order;
        // returns null when nothing at or below it has a click listener.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void newestProductGoesIntoItsBranchCart() {
        WelcomeActivity home = home();
        AppHost.tapText(home.getWindow().getDecorView(), home.getString(R.string.add_shopping_cart));
        // The toast names the added product.
        assertEquals(home.getString(R.string.has_been_added_to_the_shopping_cart, "Chocolate cake"), ShadowToast.getTextOfLatestToast());
        // cart(2) is branch 2's cart, which holds one row for product 501.
        ArrayList<Product3> cart = AppHost.cart(2);
        assertEquals(1, cart.size());
        assertEquals(501, cart.get(0).getProductId());
        // The result is ignored: a condition that never holds lets the wait run its full length so
        // the home can refresh.
        AppHost.waitFor(() -> false);
        // Once added, the newest product no longer shows on the home.
        assertFalse(shows(home, "Chocolate cake"));
    }

    @Test
    public void activeOrderCountsDownAndOpensItsDetails() {
        signIn();
        // A copy of the first order, with id 1500 and status PREPARING, is added and set to end 30
        // minutes and 30 seconds from now.
        JsonObject order = AppHost.backend.orders.get(0).getAsJsonObject().deepCopy();
        order.addProperty("id", 1500);
        order.addProperty("number", "1500");
        order.addProperty("status", "PREPARING");
        order.addProperty("end_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
                .format(new Date(System.currentTimeMillis() + 30 * 60000L + 30000)));
        AppHost.backend.orders.add(order);
        WelcomeActivity home = home();
        assertTrue(shows(home, home.getString(R.string.number, "1500")));
        TextView minutes = home.findViewById(R.id.atao_minute_waiting_text_ordre_active);
        TextView seconds = home.findViewById(R.id.atao_second_waiting_text_ordre_active);
        // With 30:30 left, the minute field reads 30; the extra 30 seconds keep it at 30 while the
        // test runs.
        assertEquals("30", minutes.getText().toString());
        String before = seconds.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three idle seconds must change the seconds field, which shows the countdown is running.
        assertFalse(before.equals(seconds.getText().toString()));
        AppHost.tapText(home.getWindow().getDecorView(), home.getString(R.string.view_order));
        Intent details = started(DetailsOrderActivity.class);
        // The details screen gets order id 1500 under the empty key.
        assertEquals(1500, details.getIntExtra("", 0));
    }

    @Test
    public void incompleteCartLeadsToTheCartOrToSignIn() {
        // The cart row is written straight to the database: product 311, count 2, branch 1.
        CartDatabase db = new CartDatabase(RuntimeEnvironment.getApplication());
        db.openWritable();
        Product3 tea = new Product3();
        tea.setProductId(311);
        tea.setCount(2);
        db.insertCartItem(tea, 1, null);
        db.close();
        signIn();
        // The second stored order is set to "VERIFIED" before the home loads.
        AppHost.backend.orders.get(1).getAsJsonObject().addProperty("status", "VERIFIED");
        WelcomeActivity home = home();
        // While signed in, the next-step tap opens the cart.
        AppHost.tapText(home.getWindow().getDecorView(), home.getString(R.string.next_step));
        started(ShoppingCartActivity.class);

        // Clearing the user id makes the same tap open sign-in with "q6" set to true.
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", "");
        AppHost.tapText(home.getWindow().getDecorView(), home.getString(R.string.next_step));
        assertTrue(started(LoginOrRegisterActivity.class).getBooleanExtra("q6", false));
    }

    @Test
    public void languageTapSwitchesTheApp() {
        WelcomeActivity home = home();
        AppHost.tapText(home.getWindow().getDecorView(), "English");
        // The tap stores "en" under "q22" in the default preferences, and the app's locale follows
        // it.
        assertEquals("en", PreferenceManager.getDefaultSharedPreferences(home).getString("q22", ""));
        assertEquals("en", AppUtils.currentLocale(home).getLanguage());
        // the screen is made again in English
        assertTrue(AppHost.waitFor(() -> AppHost.resumed(WelcomeActivity.class) != home));
        WelcomeActivity again = AppHost.resumed(WelcomeActivity.class);
        assertEquals("en", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(AppHost.waitFor(() -> shows(again, "Central branch")));
    }

    @Test
    public void homeSurvivesAProductOpeningOverIt() {
        WelcomeActivity home = home();
        AppHost.tapText(home.getWindow().getDecorView(), "Beef with cheddar");
        started(ProductInfoActivity2.class);
        // The home is put through being covered by the product screen and must still show its
        // branch row afterwards.
        AppHost.cover(home);
        assertTrue(shows(home, "Central branch"));
    }

    @Test
    public void failedHomeRequestOffersRetry() throws Exception {
        start();
        String url = ContentTest.serverDown();
        WelcomeActivity home = AppHost.launch(WelcomeActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> dialogTexts().contains(home.getString(R.string.no_connection_to_net))));
        // the user closes the message and pulls the still empty home down instead
        ShadowDialog.getLatestDialog().onBackPressed();
        // The pull asks again against the same down server, so the same message comes back.
        pull(home.findViewById(R.id.aw_swipeRefreshLayout));
        assertTrue(AppHost.waitFor(() -> dialogTexts().contains(home.getString(R.string.no_connection_to_net))));
        // The working URL is restored before the retry, so the retried request succeeds.
        System.setProperty("api.url", url);
        AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dnc_btn_retry));
        assertTrue(AppHost.waitFor(() -> shows(home, "Central branch")));
    }

    // ---- MainActivity and MultiCategoryActivity

    /** The shop of the Central branch as the branch list opens it. */
    private MainActivity shop() {
        BranchSelectActivity list = branches();
        AppHost.tapText(list.getWindow().getDecorView(), "Central branch");
        // The shop is launched from the intent the branch tap started, because started only
        // returns that intent.
        MainActivity shop = AppHost.launch(MainActivity.class, started(MainActivity.class));
        assertTrue(AppHost.waitFor(() -> shows(shop, "Margherita pizza")));
        return shop;
    }

    @Test
    public void shopShowsCategoryTabsAndLoadsMoreAtTheListEnd() {
        // Twelve copies of the first product, ids 1101 to 1112, give the list more rows than its
        // first load shows.
        for (int n = 1; n <= 12; n++) {
            JsonObject extra = AppHost.backend.products.get(0).getAsJsonObject().deepCopy();
            extra.addProperty("id", 1100 + n);
            extra.addProperty("name", "Pizza no. " + n);
            AppHost.backend.products.add(extra);
        }
        MainActivity shop = shop();
        for (String tab : new String[]{"Pizza", "Burgers", "Drinks"}) assertTrue(shows(shop, tab));
        RecyclerView list = (RecyclerView) row(shop, "Margherita pizza").getParent();
        // The first load shows 10 rows; scrolling to the last one, index 9, loads the next set and
        // the count reaches 15.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 15));
    }

    @Test
    public void plusAndMinusFollowCartCountAndBadge() {
        MainActivity shop = shop();
        TextView badge = shop.findViewById(R.id.am_tab_cart).findViewById(R.id.am_tab_badge);
        View margherita = row(shop, "Margherita pizza");
        AppHost.tap(margherita.findViewById(R.id.food_item_click_on_plus));
        AppHost.tap(margherita.findViewById(R.id.food_item_click_on_plus));
        // The row counter shows the count in Persian digits, "۲" for 2, while the badge shows "2";
        // the cart holds 2 of product 101.
        assertEquals("۲", ((TextView) margherita.findViewById(R.id.food_item_tv_counter)).getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        assertEquals(2, AppHost.cartCount(101));

        AppHost.tap(margherita.findViewById(R.id.food_item_click_on_minus));
        AppHost.tap(margherita.findViewById(R.id.food_item_click_on_minus));
        // Back at zero, the badge hides and branch 1's cart has no rows.
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, AppHost.cart(1).size());
    }

    @Test
    public void searchTabFindsProductsOfTheShop() {
        MainActivity shop = shop();
        AppHost.tapText(shop.getWindow().getDecorView(), shop.getString(R.string.search));
        // The search field exists only after the tab's page is built, so the test waits for it.
        AppHost.waitFor(() -> shop.findViewById(R.id.sf_met_search) != null);
        ((TextView) shop.findViewById(R.id.sf_met_search)).setText("burger");
        // the keyboard's next key moves on and searches nothing
        ((TextView) shop.findViewById(R.id.sf_met_search)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        // The search button sends the query, which returns the two burgers and no pizza.
        AppHost.tap(shop.findViewById(R.id.sf_btn_search));
        assertTrue(AppHost.waitFor(() -> shows(shop, "Classic burger")));
        assertEquals(2, ((RecyclerView) row(shop, "Classic burger").getParent()).getAdapter().getItemCount());
        assertFalse(shows(shop, "Margherita pizza"));
    }

    @Test
    public void nestedCategoryOpensItsChildrenThenTheirProducts() {
        // With every branch hidden, the home shows the "Drinks" category to tap.
        for (int n = 0; n < AppHost.backend.branches.size(); n++) {
            AppHost.backend.branches.get(n).getAsJsonObject().addProperty("hidden", 1);
        }
        start();
        WelcomeActivity home = AppHost.launchShown(WelcomeActivity.class, new Intent());
        assertTrue(AppHost.waitFor(() -> shows(home, "Drinks")));
        AppHost.tapText(home.getWindow().getDecorView(), "Drinks");
        // A category with children opens MultiCategoryActivity, which is launched from its intent
        // to show "Hot drinks" and "Cold drinks".
        Intent children = started(MultiCategoryActivity.class);
        MultiCategoryActivity list = AppHost.launch(MultiCategoryActivity.class, children);
        assertTrue(shows(list, "Hot drinks"));
        assertTrue(shows(list, "Cold drinks"));
        AppHost.tapText(list.getWindow().getDecorView(), "Hot drinks");
        // A child category opens the shop with its own products: Coffee and Tea, but not Lemonade.
        MainActivity shop = AppHost.launch(MainActivity.class, started(MainActivity.class));
        assertTrue(AppHost.waitFor(() -> shows(shop, "Coffee")));
        assertTrue(shows(shop, "Tea"));
        assertFalse(shows(shop, "Lemonade"));
    }
}
