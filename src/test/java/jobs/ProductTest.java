/*
 * Drives the app's search, offers and product screens under Robolectric against the backend that
 * AppHost.start brings up. A test may first edit AppHost.backend's JSON lists (products, comments,
 * voices) so the screens load the changed data. It then launches a screen, waits with
 * AppHost.waitFor for the views to fill and taps as a user would. Results are read from the views,
 * the started intents, AppHost's cart, SettingsStore and the toasts Robolectric records.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static host.AppHost.started;
import static jobs.BrowseTest.firstClickable;
import static jobs.BrowseTest.row;
import static jobs.BrowseTest.shows;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.ImageSlider.FullScreenViewActivity;
import com.evlerix.imi24.app.activity.CommentActivity;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.OffersActivity;
import com.evlerix.imi24.app.activity.ProductInfoActivity2;
import com.evlerix.imi24.app.activity.ProductPlanActivity;
import com.evlerix.imi24.app.activity.SearchWelcomeActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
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

import host.AppHost;

/** The product jobs: search from home, the offers list and the product page with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
    /**
     * Made in setUp on the application context after AppHost.start; tests read stored settings
     * through it, and one writes user_id to act as a signed-in user.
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
        // Waits out the replies the app still expects before the host is stopped.
        AppHost.quiet();
        AppHost.stop();
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog still on screen counts: no dialog, or a dismissed one, gives null.
        return d != null && d.isShowing() ? d : null;
    }

    /** The product page as AppUtils.openProductInfo opens it. */
    private ProductInfoActivity2 product(int id) {
        ProductInfoActivity2 page = AppHost.launchShown(ProductInfoActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductInfoActivity2.class).putExtra("", id));
        // A launch alone shows an empty page; this waits until the content container is visible
        // and the product name has text, meaning the product's data has been bound.
        assertTrue(AppHost.waitFor(() -> page.findViewById(R.id.afi_coordinator_all_views).getVisibility() == View.VISIBLE
                && ((TextView) page.findViewById(R.id.afi_product_name)).length() > 0));
        return page;
    }

    /**
     * Returns the backend's own JSON object for the id, not a copy, so addProperty on it changes
     * what the backend serves, and a variant needs deepCopy first. A linear scan; null when no
     * entry has the id, which makes the caller's next call throw NullPointerException.
     */
    private static JsonObject stored(int productId) {
        for (int n = 0; n < AppHost.backend.products.size(); n++) {
            JsonObject p = AppHost.backend.products.get(n).getAsJsonObject();
            if (p.get("id").getAsInt() == productId) return p;
        }
        return null;
    }

    // ---- SearchWelcomeActivity

    private SearchWelcomeActivity search(String query) {
        // Types the query and taps search; results arrive later, so callers wait for them.
        SearchWelcomeActivity screen = AppHost.launch(SearchWelcomeActivity.class, new Intent());
        ((TextView) screen.findViewById(R.id.sf_met_search)).setText(query);
        AppHost.tap(screen.findViewById(R.id.sf_btn_search));
        return screen;
    }

    @Test
    public void searchFindsPagesAndAddsToTheProductsBranchCart() {
        // Eleven copies of product 401, ids 4101 to 4111, named "Salad no. n"; with the two stored
        // salads the query matches 13, paged as 10 and then 3.
        for (int n = 1; n <= 11; n++) {
            // deepCopy keeps product 401 itself unchanged; editing it directly would rename the
            // stored product.
            JsonObject extra = stored(401).deepCopy();
            extra.addProperty("id", 4100 + n);
            extra.addProperty("name", "Salad no. " + n);
            AppHost.backend.products.add(extra);
        }
        SearchWelcomeActivity screen = search("salad");
        assertTrue(AppHost.waitFor(() -> shows(screen, "Garden salad")));
        RecyclerView list = ((PullToLoadView) screen.findViewById(R.id.pullToLoadView)).getRecyclerView();
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the last row of the first page loads the next one; a count of 13 shows the
        // second page was appended, not swapped in.
        list.scrollToPosition(9);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 13));

        // Back to the top so the Chicken salad row is bound again; this wait's result is not
        // asserted.
        list.scrollToPosition(0);
        AppHost.waitFor(() -> shows(screen, "Chicken salad"));
        // The buy tap is checked through AppHost.cart(2), whose first item must be product 402.
        AppHost.tap(row(screen, "Chicken salad").findViewById(R.id.food_item_buy_view));
        assertEquals(402, AppHost.cart(2).get(0).getProductId());
    }

    @Test
    public void searchNeedsTwoLettersAndSaysWhenNothingIsFound() {
        // A one-letter query must neither list results nor show the not-found text.
        SearchWelcomeActivity screen = search("s");
        // A condition that can never hold, so this wait cannot end early; it gives any work the
        // short query started time to finish before the checks.
        AppHost.waitFor(() -> false);
        assertEquals(View.GONE, screen.findViewById(R.id.sf_tv_not_result_in_search).getVisibility());
        assertFalse(shows(screen, "Garden salad"));

        ((TextView) screen.findViewById(R.id.sf_met_search)).setText("sushi");
        // A longer query with no match makes the not-found text visible instead.
        AppHost.tap(screen.findViewById(R.id.sf_btn_search));
        assertTrue(AppHost.waitFor(() -> screen.findViewById(R.id.sf_tv_not_result_in_search).getVisibility() == View.VISIBLE));
    }

    @Test
    public void searchResultOpensTheProductOfItsBranch() {
        SearchWelcomeActivity screen = search("cake");
        assertTrue(AppHost.waitFor(() -> shows(screen, "Chocolate cake")));
        // Tapping the row's image starts ProductInfoActivity2 with product 501 under the extra key
        // product() also uses.
        AppHost.tap(row(screen, "Chocolate cake").findViewById(R.id.food_item_rounded_iv_image));
        assertEquals(501, started(ProductInfoActivity2.class).getIntExtra("", 0));
        // The same tap stores "2" under the qi05 setting.
        assertEquals("2", prefs.getSetting(SettingsStore.SettingKey.SETTING, "qi05", ""));
    }

    // ---- OffersActivity

    @Test
    public void offersListTheDiscountedProductsAndOpenThem() {
        // p09 is passed as false; three discounted products are expected at first.
        OffersActivity screen = AppHost.launchShown(OffersActivity.class, new Intent().putExtra("p09", false));
        assertTrue(AppHost.waitFor(() -> shows(screen, "Mushroom pizza")));
        assertTrue(shows(screen, "Cheese burger"));
        RecyclerView list = ((PullToLoadView) screen.findViewById(R.id.pullToLoadView)).getRecyclerView();
        assertEquals(3, list.getAdapter().getItemCount());
        // The scroll is inside the condition, so each retry scrolls again until the third row is
        // bound.
        assertTrue(AppHost.waitFor(() -> {
            list.scrollToPosition(2);
            return shows(screen, "Chicken salad");
        }));
        // Opening an offer starts product 402 and sets qi05 to "2", as from search.
        AppHost.tapText(screen.getWindow().getDecorView(), "Chicken salad");
        assertEquals(402, started(ProductInfoActivity2.class).getIntExtra("", 0));
        assertEquals("2", prefs.getSetting(SettingsStore.SettingKey.SETTING, "qi05", ""));
    }

    @Test
    public void offersLoadTheirNextPageBelowTheFirst() {
        // Twelve copies of the first product, ids 1101 to 1112, each with discount 10: 3 + 12 = 15
        // offers, paged as 10 and then 5.
        for (int n = 1; n <= 12; n++) {
            JsonObject extra = AppHost.backend.products.get(0).getAsJsonObject().deepCopy();
            extra.addProperty("id", 1100 + n);
            extra.addProperty("discount", 10);
            AppHost.backend.products.add(extra);
        }
        OffersActivity screen = AppHost.launchShown(OffersActivity.class, new Intent().putExtra("p09", false));
        RecyclerView list = ((PullToLoadView) screen.findViewById(R.id.pullToLoadView)).getRecyclerView();
        // Waiting for exactly 10 checks the first page is capped before any scroll.
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 10));
        list.scrollToPosition(9);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 15));
    }

    // ---- ProductInfoActivity2

    @Test
    public void productPageShowsDetailsTabsAndAddsToCart() {
        ProductInfoActivity2 page = product(101);
        for (String text : new String[]{"Margherita pizza", "Tomato, mozzarella and basil", "Weight: 1 piece",
                "Thin and crispy, just right.", "Mushroom pizza"}) {
            // The text doubles as the failure message, naming the missing string.
            assertTrue(text, shows(page, text));
        }
        // Tab titles come from string resources, so the check holds in either app language.
        for (int tab : new int[]{R.string.description, R.string.specifications, R.string.comments}) {
            assertTrue(shows(page, page.getString(tab)));
        }
        // As a guest the tap still puts one item of 101 in the cart, then starts the login screen.
        AppHost.tapText(page.getWindow().getDecorView(), page.getString(R.string.add_shopping_cart));
        assertEquals(1, AppHost.cartCount(101));
        started(LoginOrRegisterActivity.class);

        // With user_id written, the next add-to-cart starts the cart screen rather than login.
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
        ProductInfoActivity2 again = product(202);
        AppHost.tapText(again.getWindow().getDecorView(), again.getString(R.string.add_shopping_cart));
        started(ShoppingCartActivity.class);
        assertEquals(1, AppHost.cartCount(202));
    }

    @Test
    public void unknownProductClosesWithTheShopsMessage() {
        // Id 999 matches no backend product; product() is not used since its wait for a filled
        // page would never succeed.
        ProductInfoActivity2 page = AppHost.launchShown(ProductInfoActivity2.class,
                new Intent(RuntimeEnvironment.getApplication(), ProductInfoActivity2.class).putExtra("", 999));
        assertTrue(AppHost.waitFor(page::isFinishing));
        assertEquals("This product is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageOpensFullScreenAndCommentsOpenTheirPages() {
        // Twelve numbered copies of the first comment; with the two stored ones the comments
        // screen counts 14, paged as 10 and then 4.
        for (int n = 1; n <= 12; n++) {
            JsonObject c = AppHost.backend.comments.get(0).getAsJsonObject().deepCopy();
            c.addProperty("text", "Comment no. " + n);
            AppHost.backend.comments.add(c);
        }
        ProductInfoActivity2 page = product(101);
        // Robolectric records started activities without running them, so the full-screen intent
        // is launched here by hand; its pager must hold two pages.
        AppHost.tap(firstClickable(page.findViewById(R.id.afi_slider_product)));
        FullScreenViewActivity images = AppHost.launch(FullScreenViewActivity.class, started(FullScreenViewActivity.class));
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) images.findViewById(R.id.afv_vp_image)).getAdapter().getCount());
        // the page stays usable after the full-screen images open over it (pause, stop, saved state)
        AppHost.cover(page);

        // Tapping the review text opens CommentActivity, launched the same way.
        AppHost.tapText(page.getWindow().getDecorView(), "Thin and crispy, just right.");
        CommentActivity comments = AppHost.launch(CommentActivity.class, started(CommentActivity.class));
        assertTrue(AppHost.waitFor(() -> shows(comments, "A bit salty for me.")));
        RecyclerView list = ((PullToLoadView) comments.findViewById(R.id.pullToLoadView)).getRecyclerView();
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getItemCount() == 14));
    }

    @Test
    public void downloadTabOpensThePlansOfAnItemWithoutFile() {
        // Appends a deep copy of the first voice, so voices.get(1) is the new entry and the edits
        // below leave the first one untouched.
        AppHost.backend.voices.add(AppHost.backend.voices.get(0).getAsJsonObject().deepCopy());
        JsonObject voice = AppHost.backend.voices.get(1).getAsJsonObject();
        // The copy is tied to product 201, given a title to find it by and an empty file field.
        voice.addProperty("product_id", 201);
        voice.addProperty("description", "Lunch week talk");
        voice.addProperty("file", "");
        ProductInfoActivity2 page = product(201);
        // After the play tab is tapped, the new entry's description must show.
        AppHost.tapText(page.getWindow().getDecorView(), page.getString(R.string.play));
        assertTrue(AppHost.waitFor(() -> shows(page, "Lunch week talk")));
        // Tapping that entry starts ProductPlanActivity, which must list "A burger each workday".
        AppHost.tapText(page.getWindow().getDecorView(), "Lunch week talk");
        ProductPlanActivity plans = AppHost.launchShown(ProductPlanActivity.class, started(ProductPlanActivity.class));
        assertTrue(AppHost.waitFor(() -> shows(plans, "A burger each workday")));
    }

    @Test
    public void enquiryFormChecksItsFieldsAndReachesTheShop() {
        // Sets the inquiry flag on the backend's live product 101, so the page offers the
        // call-request button.
        stored(101).addProperty("inquiry", 1);
        ProductInfoActivity2 page = product(101);
        AppHost.tapText(page.getWindow().getDecorView(), page.getString(R.string.request_call_btn));
        Dialog form = dialog();
        ((TextView) form.findViewById(R.id.dpi_met_name)).setText("Nima");
        ((TextView) form.findViewById(R.id.dpi_met_phone)).setText("12");
        // A two-digit phone is rejected: the phone field gets the invalid-number error and the
        // form stays open.
        AppHost.tap(form.findViewById(R.id.dpi_btn_send));
        assertEquals(page.getString(R.string.plz_enter_valid_number), ((TextView) form.findViewById(R.id.dpi_met_phone)).getError().toString());
        assertTrue(form.isShowing());

        ((TextView) form.findViewById(R.id.dpi_met_phone)).setText("09121112233");
        ((TextView) form.findViewById(R.id.dpi_met_description)).setText("A party for twenty");
        // With an eleven-digit phone and a description the form is sent; the backend records one
        // enquiry with the typed name and product id 101.
        AppHost.tap(form.findViewById(R.id.dpi_btn_send));
        assertTrue(AppHost.waitFor(() -> AppHost.backend.enquiries.size() == 1));
        JsonObject sent = AppHost.backend.enquiries.get(0).getAsJsonObject();
        assertEquals("Nima", sent.get("name").getAsString());
        assertEquals(101, sent.get("product_id").getAsInt());
        // The confirmation toast is awaited, not read at once.
        assertTrue(AppHost.waitFor(() -> "Your request was sent; we will call you".equals(ShadowToast.getTextOfLatestToast())));
    }
}
