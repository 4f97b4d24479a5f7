/*
 * Hosts the shop screen as a bar of tabs: menu and search swap fragments into one container, while
 * cart, orders and messages open their own screens. Cart, orders, messages and notifications each
 * keep a badge in a static field. Menu pages left in pendingPages are taken over in onCreate.
 * onResume reloads cart quantities into those pages when refreshOnResume is set, and it always
 * recounts the cart badge for the current branch. The public statics belong to the class, not to
 * one screen, so their values stay across instances of this activity.
 */
package com.evlerix.imi24.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.model.ShopMenuItem;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import java.util.ArrayList;

import app.address.ProductPagerFragment;
import app.address.SearchFragment;
import app.address.SingleProductFragment;
import app.address.SubProductFragment;

/**
 * The shop of the chosen branch: its menu (one list or a tab per category), search, and a bar with
 * the cart, order, message and notification badges. The statics are shared with the product lists.
 */
public class MainActivity extends BaseActivity {

    /**
     * Menu pages whose products get cart quantities loaded in onResume.
     */
    public static ArrayList<ProductPage> categories = new ArrayList<>();
    public static ArrayList<ProductPage> productPages;
    /**
     * Pages handed over for the next onCreate, which moves them into categories and productPages
     * and then clears this field, so they are used once.
     */
    public static ArrayList<ProductPage> pendingPages;
    public static ArrayList<SubProductFragment> subFragments = new ArrayList<>();
    public static ArrayList<MultiCategoryActivity> categoryStack;
    /**
     * Taken from the "m1" extra, and -1 when the extra is absent.
     */
    public static int selectedCategoryId = -1;
    /**
     * Makes the next onResume reload cart items into every category page; it is cleared as soon as
     * it is read.
     */
    public static boolean refreshOnResume;
    public static boolean goToHistory;
    /**
     * Set in onCreate; refreshCartCounts checks cartBadge for null, since it can run before then.
     */
    public static Badge cartBadge, badgeItem, messageBadge, notificationBadge;

    /** A small red mark on a bar item; the cart's shows the number of items. */
    public static class Badge {
        final TextView view;

        Badge(TextView view) {
            this.view = view;
        }

        public void show(boolean animate) {
            // With animate, the badge starts fully transparent and fades in; without it, the fade
            // starts at full opacity, so nothing visible changes.
            view.setAlpha(animate ? 0f : 1f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f);
        }

        public void hide(boolean animate) {
            // Hides the badge at once whatever animate is.
            view.setVisibility(View.GONE);
        }
    }

    /** Recounts the cart of the current branch and shows the count on the cart badge. */
    public static void refreshCartCounts(CartDatabase db, SettingsStore settings) {
        // Counts through its own CartDatabase on the same context, so the open or closed state of
        // the caller's database is left alone.
        CartDatabase counter = new CartDatabase(db.getContext());
        counter.openReadable();
        // The stored branch id is parsed as an int; a value that is not a number makes parseInt
        // throw.
        int count = counter.getTotalQuantity(Integer.parseInt(AppUtils.getBranchId(settings)));
        counter.close();
        if (cartBadge != null) {
            cartBadge.view.setText(String.valueOf(count));
            // The count text is set even when it is zero, but the badge is then hidden.
            if (count > 0) {
                cartBadge.show(false);
            } else {
                cartBadge.hide(false);
            }
        }
    }

    /**
     * Sets a tab's label and click action and returns a Badge for that tab's badge view.
     */
    private Badge setupTab(int tabId, int label, View.OnClickListener listener) {
        View tab = findViewById(tabId);
        ((TextView) tab.findViewById(R.id.am_tab_label)).setText(label);
        tab.setOnClickListener(listener);
        return new Badge((TextView) tab.findViewById(R.id.am_tab_badge));
    }

    private void showFragment(Fragment fragment) {
        // Replaces the container's fragment without a back stack, so Back leaves the activity
        // instead of going to the previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.am_container, fragment).commit();
    }

    /**
     * Picks the menu view: with no "q23" category and a plan other than SINGLE_PRO it is the
     * pager, otherwise a single list; the plan setting defaults to MULTI_PRO, so a missing setting
     * gives the pager.
     */
    private Fragment menuFragment() {
        ShopMenuItem category = (ShopMenuItem) getIntent().getSerializableExtra("q23");
        String listType = prefs.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.PlanType.MULTI_PRO.name());
        if (category == null && !listType.equals(AppUtils.PlanType.SINGLE_PRO.name())) {
            return new ProductPagerFragment();
        }
        Fragment fragment = new SingleProductFragment();
        if (category != null) {
            ProductPage page = new ProductPage();
            page.setCategoryId(category.getItemId());
            page.setProducts(new ArrayList<>());
            // The shared page list is replaced by one empty page for the chosen category, which
            // the single list then loads.
            productPages = new ArrayList<>();
            productPages.add(page);
            Bundle args = new Bundle();
            args.putSerializable("", category);
            fragment.setArguments(args);
            // the list of one category (picked in MultiCategoryActivity) loads its first page at once
            ((SingleProductFragment) fragment).readyToLoad = true;
        }
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupHomeToolbar(null, true);
        selectedCategoryId = getIntent().getIntExtra("m1", -1);
        if (pendingPages != null) {
            categories = pendingPages;
            productPages = pendingPages;
            pendingPages = null;
        }

        setupTab(R.id.am_tab_menu, R.string.products_menu, v -> showFragment(menuFragment()));
        setupTab(R.id.am_tab_search, R.string.search, v -> showFragment(new SearchFragment()));
        cartBadge = setupTab(R.id.am_tab_cart, R.string.bottom_nav_shpping_cart,
                v -> startActivity(new Intent(this, ShoppingCartActivity.class)));
        badgeItem = setupTab(R.id.am_tab_orders, R.string.my_order,
                v -> startActivity(new Intent(this, HistoryOrderActivity.class)));
        messageBadge = setupTab(R.id.am_tab_messages, R.string.message,
                v -> startActivity(new Intent(this, MessageActivity.class)));
        notificationBadge = setupTab(R.id.am_tab_notifications, R.string.notification, v -> {
            // The badge is hidden on every tap, but the dialog opens only when there is a last
            // notification to show.
            notificationBadge.hide(true);
            if (ApplicationIndividual.lastNotification != null) {
                showNotificationDialog();
            }
        });
        // On a recreation the fragment manager restores the shown fragment, so a new one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(menuFragment());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CartDatabase db = new CartDatabase(this);
        if (refreshOnResume) {
            refreshOnResume = false;
            db.openReadable();
            // Loads the current branch's cart items into each page.
            for (ProductPage page : categories) {
                db.getCartItems(page, Integer.parseInt(AppUtils.getBranchId(prefs)));
            }
            db.close();
        }
        // The badge is recounted on every resume, whether or not the pages were reloaded.
        refreshCartCounts(db, prefs);
    }
}
