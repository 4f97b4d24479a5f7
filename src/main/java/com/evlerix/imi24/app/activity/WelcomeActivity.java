/*
 * Home screen. onCreate runs init, which binds views, reads stored settings, sizes the slider and
 * calls loadHomeData to send an encrypted request; HomeDataCallback decrypts the reply into
 * homeData. That callback decides section visibility and calls setupHomeViews, which builds a
 * fresh adapter and click listener for every list before the callback fills them. Most taps store
 * a branch id, call AppUtils.fetchBranchOrder and continue in a ProductCallback that opens another
 * screen. homeData, showBranchesMode, currentBranchId and the list fields are package-private
 * because HomeDataCallback and the slider classes use them directly. onResume refreshes sections
 * from the cached reply, and swipe-to-refresh clears every adapter before requesting again.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evlerix.imi24.app.model.ActiveOrder;
import com.evlerix.imi24.app.model.AddressParts;
import com.evlerix.imi24.app.model.Blog;
import com.evlerix.imi24.app.model.Branch;
import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.CategoryItem;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.GalleryItem;
import com.evlerix.imi24.app.model.HomeResponse;
import com.evlerix.imi24.app.model.MessageItem;
import com.evlerix.imi24.app.model.Product;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.ShopMenuItem;
import com.evlerix.imi24.app.model.SliderItem;
import com.evlerix.imi24.app.model.SyncRequest;
import com.evlerix.imi24.app.model.VoiceItem;
import com.evlerix.imi24.app.model.WaitingTime;
import com.evlerix.imi24.app.model.WaitingTimeHolder;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.AutoSizeGridLayout;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;

import app.adapter.ActiveOrderAdapter;
import app.adapter.BlogAdapter2;
import app.adapter.BranchSelectAdapter;
import app.adapter.CategoryAdapter;
import app.adapter.CategoryAdapter2;
import app.adapter.IncompleteOrderAdapter;
import app.adapter.LanguageAdapter;
import app.adapter.NewestAdapter;
import app.adapter.OfferListAdapter;

import app.geocoding.GeocodingClient;

import androidx.activity.result.contract.ActivityResultContracts.RequestPermission;

import crypto.Cipher;
import crypto.CipherKeys;

public class WelcomeActivity extends BaseActivity implements LanguageAdapter.LanguageListener, CategoryAdapter.CategoryClickListener, BranchSelectAdapter.BranchSelectListener, OfferListAdapter.OnOfferClickListener
{

    /**
     * Notice shown by updateBranchState when the single branch is inactive; init hides it.
     */
    private TextView inactiveBranchText;
    /**
     * Read from int preference q76 in init and sent as the branch id of every home request.
     */
    private int             requestedBranchId;
    private TextView        blogTitleText;
    private LinearLayout    titleWelcomeLayout;
    private LinearLayout    welcomeUserLayout;
    private TextView        welcomeTitleText;
    private int             currentPage  = 1;
    String          invitationTitle;
    String          invitationText;
    private SliderLayout           imageSlider;
    private CartDatabase dbHelper;
    /**
     * Initial lists handed to the adapters built in setupHomeViews. Later content arrives through
     * adapter methods such as addItems, and newestItemList is replaced by the server's list in
     * HomeDataCallback.
     */
    ArrayList<Product3>     offerList        = new ArrayList<>();
    ArrayList<ShopMenuItem> categoryList     = new ArrayList<>();
    ArrayList<Blog>               blogList         = new ArrayList<>();
    ArrayList<Product>      newestItemList   = new ArrayList<>();
    ArrayList<CategoryItem> storyItemList    = new ArrayList<>();
    ArrayList<GalleryItem>         galleryList      = new ArrayList<>();
    ArrayList<ActiveOrder>  activeOrderList = new ArrayList<>();
    String               languageCode;
    /**
     * Last parsed reply. It is null until the first successful parse, and onResume and
     * swipe-to-refresh both test it.
     */
    HomeResponse         homeData;
    /**
     * Reloaded from the database by updateUserInfo. With one language or fewer, the language row
     * is hidden.
     */
    ArrayList<String>    languageList  = new ArrayList<>();
    private TextView             userFamilyNameText;
    String               userName;
    String               userFamily;
    LinearLayout         allItemsLayout;
    /**
     * 0 means no branch chosen yet. HomeDataCallback sets it, and updateBranchState and
     * loadNewestItems read it.
     */
    int                  currentBranchId;
    private VoiceItem            voiceTrack;
    LinearLayout        storyLayout;
    /**
     * Int preference "width", 125 when unset; init derives the slider size from it.
     */
    private int                  screenWidth;
    int                  sliderHeight;
    /**
     * Loading overlay passed to every fetchBranchOrder call. HomeDataCallback ignores replies once
     * it is detached.
     */
    View progressFrame18;
    private LinearLayout        sliderContainerLayout;
    private TextView             courseTitleText;
    private TextView             followTitleText;
    private TextView             coursesText;
    private AppCompatImageView   followImageView;
    private TextView             followNameText;
    FrameLayout          followPracticeFrame;
    FrameLayout          titleBackgroundFrame;
    FrameLayout          amazingOfferFrame;
    File voiceDir;
    RecyclerView         amazingOfferRecycler;
    private RecyclerView         newestRecycler;
    RecyclerView         coursesRecycler;
    RecyclerView         blogRecycler;
    RecyclerView         storyRecycler;
    RecyclerView         activeOrderRecycler;
    private RecyclerView incompleteOrderRecycler;
    RecyclerView         branchesRecycler;
    LinearLayout         aroundEditSearchLayout;
    LinearLayout         userProfileLayout;
    int                  sliderWidth;
    LinearLayout newestLayout;
    LinearLayout         blogLayout;
    LinearLayout         historyOrderLayout;
    LinearLayout         incompleteOrderLayout;
    private LinearLayout         registerOrLoginLayout;
    LinearLayout         followTitleLayout;
    SwipeRefreshLayout   refreshLayout;
    private TextView             invitationButton;
    private RecyclerView         languageRecycler;
    private TextView             showHistoryOrderText;
    private TextView             myAddressButton;
    private TextView             myOrderButton;
    private TextView             showAllBlogText;
    /**
     * True when the reply lists zero or one branch. It decides whether updateBranchState fetches,
     * whether the search tap loads a branch first, and which carts loadNewestItems reads.
     */
    public boolean showBranchesMode = false;
    String savedLanguageId;
    private float sliderMargin;
    /**
     * Name of an AppUtils.LayoutType that chooses the courses layout in setupHomeViews; CARD
     * unless the reply says otherwise.
     */
    String               listLayoutType = AppUtils.LayoutType.CARD.name();
    /**
     * Prefix for the relative image, file and stream paths in the reply; set in init and again in
     * setupSlider.
     */
    String imageBaseUrl;
    int                  invitationColor;
    int                  headerColor;
    /**
     * Int preference qp1. It is used as the branch id for the course-title fetch and for the
     * follow-practice product message.
     */
    int                  selectedProductId;
    /**
     * Shared with ActiveOrderAdapter. Each tick of countdownTimer updates every holder in the map.
     */
    HashMap<Integer, WaitingTimeHolder> waitingTimeHolders = new HashMap();
    /**
     * Created once by startCountdown and cancelled in onBackPressed and onDestroy.
     */
    CountDownTimer countdownTimer;
    /**
     * String preference q75, default "0", parsed as an int in loadHomeData.
     */
    private String  storedProfileId;
    String  followImageUrl;
    String  courseImageUrl;
    String  categoryImageUrl;
    String  warningImageUrl;
    String  blogImageUrl;
    /**
     * The follow* values are read from default shared preferences in onResume. setupFollowSection
     * copies them into voiceTrack when the reply carries no usable voice.
     */
    String  followLabel;
    String  followTitle;
    String  followMediaType;
    String  followDescription;
    String  followStatus;
    int titleBgColor;
    int titleTextColor;
    private final  ActivityResultLauncher<String> notificationPermissionLauncher
            = registerForActivityResult(new RequestPermission(),
                                        WelcomeActivity::onPermissionResult);

    /**
     * Asks for POST_NOTIFICATIONS only while notifications are disabled; the result goes to
     * updateNotificationTopic. It is reached from onCreate only on API 33 and later, and runs
     * before the activity starts, which registerForActivityResult requires.
     */
    private void requestNotificationPermission() {
        boolean enabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!enabled) {
            registerForActivityResult(new RequestPermission(), this::updateNotificationTopic)
                    .launch("android.permission.POST_NOTIFICATIONS");
        }
    }

    /**
     * Stores the answer as "true" or "false" under q39. A logged-in user's subscription is updated
     * through AppUtils; otherwise the device joins or leaves the Firebase topic named by
     * R.string.topic directly.
     */
    private void updateNotificationTopic(Boolean granted) {
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "q39", Boolean.toString(granted.booleanValue()));
        if (AppUtils.isLoggedIn(prefs)) {
            AppUtils.updateNotificationSubscription(this, prefs, granted);
        } else {
            if (granted) {
                FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.topic));
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getString(R.string.topic));
            }
        }

    }

    private static void onPermissionResult(Boolean granted) {
        granted.booleanValue();
    }

    /**
     * Does nothing unless showBranchesMode is on and the id is non-zero. After the branch loads,
     * the inactive notice shows when the reply has no branch list and setting q26 (default "1") is
     * not true under AppUtils.toBoolean; its text is formatted with setting q23. The left
     * action-bar tap that opens SettingActivity is attached only after a successful load.
     */
    final void updateBranchState(int branchId) {
        if (showBranchesMode && branchId != 0) {
            AppUtils.fetchBranchOrder(this, branchId, progressFrame18, new AppUtils.ProductCallback() {
                @Override
                public void onProductLoaded(BranchOrderResponse fullProduct) {
                    if (homeData.getShowBranch() == null && !AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "q26", "1"))) {
                        inactiveBranchText.setText(String.format(AppUtils.currentLocale(WelcomeActivity.this), getString(R.string.branch_is_not_active), prefs.getSetting(SettingsStore.SettingKey.SETTING, "q23", " ")));
                        inactiveBranchText.setVisibility(View.VISIBLE);
                    } else {
                        inactiveBranchText.setVisibility(View.GONE);
                    }
                    findViewById(R.id.action_bar_click_on_left).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WelcomeActivity.this, SettingActivity.class);
                            startActivity(intent);
                        }
                    });

                }

                @Override
                public void onLoadFailed() {
                }
            });
        }
    }

    /**
     * Category tap: stores the category's shop id under qi05, loads that branch's order data, then
     * hands the result and the item id to handleProductClick.
     */
    @Override
    public void onItemClick(ShopMenuItem item, int position) {
        prefs = AppUtils.settingsOrDefault(this, prefs);
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "qi05", String.valueOf(item.getShopId()));
        AppUtils.fetchBranchOrder(this, item.getShopId(), progressFrame18, new AppUtils.ProductCallback() {
            @Override
            public void onProductLoaded(BranchOrderResponse fullProduct) {
                if (branchesRecycler.getAdapter() != null) {
                    branchesRecycler.getAdapter().notifyDataSetChanged();
                }
                AppUtils.handleProductClick(prefs, WelcomeActivity.this, fullProduct, showBranchesMode, item.getItemId());

            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    /**
     * Branch tap: same flow as a category tap, but passes -1 as the product id because no product
     * was chosen.
     */
    @Override
    public void onBranchSelected(Branch branch, int position) {
        prefs = AppUtils.settingsOrDefault(this, prefs);
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "qi05", String.valueOf(branch.getId()));
        AppUtils.fetchBranchOrder(this, branch.getId(), progressFrame18, new AppUtils.ProductCallback() {
            @Override
            public void onProductLoaded(BranchOrderResponse fullProduct) {
                if (branchesRecycler.getAdapter() != null) {
                    branchesRecycler.getAdapter().notifyDataSetChanged();
                }
                AppUtils.handleProductClick(prefs, WelcomeActivity.this, fullProduct, showBranchesMode, -1);

            }

            @Override
            public void onLoadFailed() {
            }
        });
    }

    /**
     * Copies a Product into the Product3 form stored in the cart database, with empty plan and
     * property lists. The count is the product's quantity, which onAddToCart sets to 1 before
     * calling.
     */
    private Product3 toCartItem(Product admin) {
        Product3 item = new Product3();
        item.setProductId(admin.getId());
        item.setCount(admin.getQuantity());
        item.setTimeToReady(admin.getTime());
        item.setUnit(admin.getUnit());
        item.setCategoryId(admin.getCatId());
        item.setName(admin.getName());
        item.setPrice(admin.getPrice());
        item.setStock(admin.getStock());
        item.setMinCount(admin.getMinCount());
        item.setMaxCount(admin.getMaxCount());
        item.setActive(admin.getActive());
        item.setImageUrl(admin.getThumb());
        item.setDiscount(admin.getDiscount());
        item.setPlans(new ArrayList());
        item.setProperties(new ArrayList());
        return item;
    }

    /**
     * Builds a new list on each call: basket summaries from the cart database, then plan summaries
     * from getAroundItems. getAroundItems runs twice here, and each call opens and closes the
     * database.
     */
    public ArrayList<AddressParts> getDisplayItems() {
        dbHelper.openWritable();
        ArrayList<AddressParts> items = dbHelper.getBasketSummaries();
        dbHelper.close();
        if (AppUtils.isNotEmpty(getAroundItems())) {
            items.addAll(getAroundItems());
        }
        return items;
    }

    /**
     * Any non-zero parsed profile id counts as valid; 0, the default of q75, does not.
     */
    public boolean hasValidId(int parsedId) {
        return parsedId != 0;
    }

    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Requires homeData and listLayoutType to be set. It attaches new adapters to every list and
     * replaces their click listeners, so callers must fill the adapters after it returns. First it
     * stores the invitation flag and its colour under qp27 and qp28.
     */
    final void setupHomeViews() {
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "qp27", String.valueOf(homeData.getInvitation()));
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "qp28", homeData.getInvBgColor());
        applyHeaderColor();
        setupInvitation();
        setupFollowSection(progressFrame18);
        // The warning banner shows only when its text and both colours are non-blank.
        // Color.parseColor throws IllegalArgumentException on a malformed colour string.
        if (AppUtils.isNotBlank(warningImageUrl) && AppUtils.isNotBlank(homeData.getWarnBgColor()) &&
                AppUtils.isNotBlank(homeData.getWarnTxtColor())
        ) {
            titleWelcomeLayout.setVisibility(View.VISIBLE);
            titleBgColor = Color.parseColor(homeData.getWarnBgColor());
            titleTextColor = Color.parseColor(homeData.getWarnTxtColor());
            AppUtils.setHtmlTextView(warningImageUrl, welcomeTitleText);
            Drawable bgText;
            bgText = getResources().getDrawable(R.drawable.bg_text_welcome);
            bgText.setColorFilter(titleBgColor, PorterDuff.Mode.SRC_ATOP);
            titleBackgroundFrame.setBackground(bgText);
            welcomeTitleText.setTextColor(titleTextColor);
        } else {
            titleWelcomeLayout.setVisibility(View.GONE);
        }
        // Runs before LanguageAdapter is built further down, so that adapter gets the freshly
        // loaded languageList.
        updateUserInfo();
        if (AppUtils.isNotEmpty(homeData.getSlider())) {
            sliderContainerLayout.setVisibility(View.VISIBLE);
            setupSlider(homeData.getSlider());
        } else {
            sliderContainerLayout.setVisibility(View.GONE);
        }
        AppUtils.setHtmlTextView(categoryImageUrl, coursesText);
        AppUtils.setHtmlTextView(followImageUrl, followTitleText);
        AppUtils.setHtmlTextView(courseImageUrl, courseTitleText);
        // Loads the branch in selectedProductId, then opens the product whose id is voiceTrack's
        // product id. setupFollowSection above has already set voiceTrack; a non-integer id throws
        // NumberFormatException.
        courseTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.fetchBranchOrder(WelcomeActivity.this, selectedProductId, progressFrame18, new AppUtils.ProductCallback() {
                    @Override
                    public void onProductLoaded(BranchOrderResponse fullProduct) {
                        AppUtils.openProductInfo(WelcomeActivity.this, 0, Integer.parseInt(voiceTrack.getProductId()), null);

                    }

                    @Override
                    public void onLoadFailed() {
                    }
                });
            }
        });
        registerOrLoginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, LoginOrRegisterActivity.class);
                startActivity(intent);
            }
        });
        aroundEditSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In branch mode the branch stored under q27 (default "0") is loaded before the
                // search screen opens; otherwise the search screen opens at once. A non-numeric
                // q27 makes Integer.valueOf throw.
                if (showBranchesMode) {
                    String value = prefs.getSetting(SettingsStore.SettingKey.SETTING, "q27", "0");
                    AppUtils.fetchBranchOrder(
                            WelcomeActivity.this,
                            Integer.valueOf(value),
                            progressFrame18,
                            new AppUtils.ProductCallback() {
                                @Override
                                public void onProductLoaded(BranchOrderResponse branch) {
                                    Intent intent = new Intent(WelcomeActivity.this, SearchWelcomeActivity.class);
                                    startActivity(intent);
                                }

                                @Override
                                public void onLoadFailed() {
                                }
                            }
                    );
                } else {
                    Intent intent = new Intent(WelcomeActivity.this, SearchWelcomeActivity.class);
                    startActivity(intent);
                }
            }
        });
        // CARD uses a full-width vertical list with fixed size. The grid modes use
        // AutoSizeGridLayout with the column count given in each branch, turn off fixed size and
        // remove the item animator.
        if (listLayoutType.equals(AppUtils.LayoutType.CARD.name())) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            coursesRecycler.setLayoutParams(layoutParams);
            CategoryAdapter categoryFoodAdapter = new CategoryAdapter(this, categoryList, this, AppUtils.LayoutType.CARD.name());
            coursesRecycler.setAdapter(categoryFoodAdapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            coursesRecycler.setHasFixedSize(true);
            coursesRecycler.setLayoutManager(layoutManager);
        } else if (listLayoutType.equals(AppUtils.LayoutType.TWO_COL.name())) {
            CategoryAdapter categoryFoodAdapter = new CategoryAdapter(this, categoryList, this, AppUtils.LayoutType.TWO_COL.name());
            coursesRecycler.setAdapter(categoryFoodAdapter);
            AutoSizeGridLayout layoutManager = new AutoSizeGridLayout(this, 2);
            coursesRecycler.setLayoutManager(layoutManager);
            coursesRecycler.setHasFixedSize(false);
            coursesRecycler.setItemAnimator(null);
        } else if (listLayoutType.equals(AppUtils.LayoutType.THREE_COL.name())) {
            CategoryAdapter categoryFoodAdapter = new CategoryAdapter(this, categoryList, this, AppUtils.LayoutType.FOUR_COL.name());
            coursesRecycler.setAdapter(categoryFoodAdapter);
            AutoSizeGridLayout layoutManager = new AutoSizeGridLayout(this, 3);
            coursesRecycler.setLayoutManager(layoutManager);
            coursesRecycler.setHasFixedSize(false);
            coursesRecycler.setItemAnimator(null);
        } else if (listLayoutType.equals(AppUtils.LayoutType.FOUR_COL.name())) {
            CategoryAdapter categoryFoodAdapter = new CategoryAdapter(this, categoryList, this, AppUtils.LayoutType.FOUR_COL.name());
            coursesRecycler.setAdapter(categoryFoodAdapter);
            AutoSizeGridLayout layoutManager = new AutoSizeGridLayout(this, 4);
            coursesRecycler.setLayoutManager(layoutManager);
            coursesRecycler.setHasFixedSize(false);
            coursesRecycler.setItemAnimator(null);
        }
        showHistoryOrderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, HistoryOrderActivity.class);
                startActivity(intent);
            }
        });
        // The branch adapter starts empty; HomeDataCallback adds the reply's branches after this
        // method returns.
        BranchSelectAdapter branchesList = new BranchSelectAdapter(this, new ArrayList<Branch>(), this);
        branchesRecycler.setAdapter(branchesList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        branchesRecycler.setHasFixedSize(true);
        branchesRecycler.setLayoutManager(layoutManager);
        OfferListAdapter offerAdapter = new OfferListAdapter(this, offerList, homeData, this);
        amazingOfferRecycler.setAdapter(offerAdapter);
        // For "en" the offer row runs left to right. Any other language code, including the
        // default "fa", uses reverseLayout, so the first offer sits at the right edge.
        if (languageCode.equals("en")) {
            LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            amazingOfferRecycler.setHasFixedSize(true);
            amazingOfferRecycler.setLayoutManager(manager);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true);
            amazingOfferRecycler.setHasFixedSize(true);
            amazingOfferRecycler.setLayoutManager(manager);
        }
        LanguageAdapter languageAdapter = new LanguageAdapter(this, languageList, this);
        languageRecycler.setAdapter(languageAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        languageRecycler.setLayoutManager(manager);
        // A tap on an incomplete order loads that basket's branch by position in a fresh
        // getDisplayItems list. An inactive branch shows a toast using setting q23. Otherwise a
        // logged-in user goes to the cart, and a logged-out user goes to login with extra q6 and
        // request code 1003.
        IncompleteOrderAdapter incompleteOrderAdapter = new IncompleteOrderAdapter(this, getDisplayItems(), new IncompleteOrderAdapter.OnOrderClickListener() {
            @Override
            public void onItemClick(AddressParts item, int position) {

                AppUtils.fetchBranchOrder(
                        WelcomeActivity.this,
                        getDisplayItems().get(position).getBasketId(),
                        progressFrame18,
                        new AppUtils.ProductCallback() {
                            @Override
                            public void onProductLoaded(BranchOrderResponse branch) {
                                if (!AppUtils.toBoolean(branch.getBranch().getActive())) {
                                    Toast.makeText(
                                            WelcomeActivity.this,
                                            String.format(
                                                    AppUtils.currentLocale(WelcomeActivity.this),
                                                    getString(R.string.branch_is_not_active),
                                                    prefs.getSetting(SettingsStore.SettingKey.SETTING, "q23", " ")

                                            ),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                } else {
                                    if (AppUtils.isLoggedIn(prefs)) {
                                        Intent intent = new Intent(WelcomeActivity.this, ShoppingCartActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(WelcomeActivity.this, LoginOrRegisterActivity.class);
                                        intent.putExtra("q6", true);
                                        startActivityForResult(intent, 1003);
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed() {
                            }
                        }
                );
            }
        });
        incompleteOrderRecycler.setAdapter(incompleteOrderAdapter);
        LinearLayoutManager orderLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        incompleteOrderRecycler.setHasFixedSize(true);
        incompleteOrderRecycler.setLayoutManager(orderLayoutManager);
        ((IncompleteOrderAdapter) incompleteOrderRecycler.getAdapter()).replaceItems(getDisplayItems());
        // The adapter shares waitingTimeHolders, which the countdown ticker updates every second.
        // A tap loads the order's branch, then opens order details with the order id read from
        // homeData by position.
        ActiveOrderAdapter activeOrderAdapter = new ActiveOrderAdapter(this, activeOrderList, waitingTimeHolders, new ActiveOrderAdapter.OnOrderClickListener() {
            @Override
            public void onOrderClick(ActiveOrder order, int position) {
                AppUtils.fetchBranchOrder(
                        WelcomeActivity.this,
                        homeData.getActOrder().get(position).getBranchId(),
                        progressFrame18,
                        new AppUtils.ProductCallback() {
                            @Override
                            public void onProductLoaded(BranchOrderResponse branch) {
                                Intent intent = new Intent(WelcomeActivity.this, DetailsOrderActivity.class);
                                intent.putExtra("do0", homeData.getActOrder().get(position).getId());
                                intent.putExtra("", homeData.getActOrder().get(position).getId());
                                startActivity(intent);
                            }

                            @Override
                            public void onLoadFailed() {
                            }
                        }
                );
            }
        });
        activeOrderRecycler.setAdapter(activeOrderAdapter);
        LinearLayoutManager layoutManagmer = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        activeOrderRecycler.setLayoutManager(layoutManagmer);
        // Stories scroll horizontally with stackFromEnd, so the list is aligned to its end when it
        // is shorter than the row.
        CategoryAdapter2 categoryAdapter = new CategoryAdapter2(this, storyItemList, true);
        storyRecycler.setAdapter(categoryAdapter);
        LinearLayoutManager storyManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        storyRecycler.setHasFixedSize(true);
        storyManager.setStackFromEnd(true);
        storyRecycler.setLayoutManager(storyManager);
        // Adding to cart sets quantity 1 and inserts the item under its own branch. On success the
        // item leaves the row and ShoppingCartActivity.shouldFinishOnBack is set; on failure an
        // error toast shows. The database is closed in both cases.
        NewestAdapter newestAdapter = new NewestAdapter(this, newestItemList, new NewestAdapter.NewestListener() {
            @Override
            public void onAddToCart(Product item, int position) {
                item.setQuantity(1);
                dbHelper.openWritable();
                Product3 product = toCartItem(item);
                if(dbHelper.insertCartItem(product, item.getBranchId(), null)) {
                    ShoppingCartActivity.shouldFinishOnBack = Boolean.TRUE;
                    ((NewestAdapter) newestRecycler.getAdapter()).removeItem(position);
                    Toast.makeText(
                            WelcomeActivity.this,
                            String.format(getString(R.string.has_been_added_to_the_shopping_cart), item.getName()),
                            Toast.LENGTH_SHORT
                    ).show();
                }else{
                    Toast.makeText(
                            WelcomeActivity.this,
                            getString(R.string.problem_adding_to_cart),
                            Toast.LENGTH_SHORT
                    ).show();
                }
                dbHelper.close();
            }

            @Override
            public void onListEmpty() {
                newestLayout.setVisibility(View.GONE);
            }
        });
        newestRecycler.setAdapter(newestAdapter);
        LinearLayoutManager newestLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        newestRecycler.setHasFixedSize(true);
        storyManager.setStackFromEnd(true);
        newestRecycler.setLayoutManager(newestLayoutManager);
        BlogAdapter2 blogAdapter = new BlogAdapter2(this, blogList);
        blogRecycler.setAdapter(blogAdapter);

        // reverseLayout on a vertical list draws adapter position 0 at the bottom.
        LinearLayoutManager manager2 = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        blogRecycler.setLayoutManager(manager2);

    }

    /**
     * The register-or-login prompt replaces the welcome row only when the user is logged out and
     * at most one language exists. The greeting uses USER settings q1 and q2. The language row is
     * only ever hidden here, never shown again.
     */
    public void updateUserInfo() {
        userName = prefs.getSetting(SettingsStore.SettingKey.USER, "q1", "");
        userFamily = prefs.getSetting(SettingsStore.SettingKey.USER, "q2", "");
        dbHelper.openWritable();
        languageList = dbHelper.getLanguages();
        dbHelper.close();
        if (!AppUtils.isLoggedIn(prefs) && languageList.size() <= 1) {
            welcomeUserLayout.setVisibility(View.GONE);
            registerOrLoginLayout.setVisibility(View.VISIBLE);
        } else {
            welcomeUserLayout.setVisibility(View.VISIBLE);
            registerOrLoginLayout.setVisibility(View.GONE);
        }
        if (AppUtils.isLoggedIn(prefs)) {
            userFamilyNameText.setText(String.format(AppUtils.currentLocale(
                    this), getString(R.string.wlecome_user_to_app), userName, userFamily));
            userFamilyNameText.setVisibility(View.VISIBLE);
        } else {
            userFamilyNameText.setVisibility(View.GONE);
        }

        if (languageList.size() <= 1) {
            languageRecycler.setVisibility(View.GONE);
        }

    }

    /**
     * The invite button shows only when the reply's invitation flag is true, and its background is
     * tinted only when a colour is given. A tap shares the plain-text invitation through a chooser
     * when that text is non-blank, and otherwise opens InviteAFriend.
     */
    public void setupInvitation() {
        if (AppUtils.toBoolean(homeData.getInvitation())) {
            invitationButton.setVisibility(View.VISIBLE);
            AppUtils.setHtmlTextView(invitationTitle, invitationButton);
            if (AppUtils.isNotBlank(homeData.getInvBgColor())) {
                invitationColor = Color.parseColor(homeData.getInvBgColor());
                Drawable bgInv = getResources().getDrawable(R.drawable.bg_btn_inv_friend);
                bgInv.setColorFilter(invitationColor, PorterDuff.Mode.SRC_ATOP);
                invitationButton.setBackground(bgInv);
            }
            invitationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppUtils.isNotBlank(AppUtils.htmlToText(invitationText))) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.putExtra(Intent.EXTRA_TEXT, AppUtils.htmlToText(invitationText));
                        sendIntent.setType("text/plain");
                        startActivity(
                                Intent.createChooser(
                                        sendIntent,
                                        getString(R.string.select_one_app_to_share)
                                )
                        );
                    }
                    else
                        startActivity(new Intent(WelcomeActivity.this, InviteAFriend.class));
                }
            });
        } else {
            invitationButton.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces both listeners each time; called from HomeDataCallback and from onResume whenever
     * the profile row is shown.
     */
    final void setupProfileButtons() {
        myOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WelcomeActivity.this, HistoryOrderActivity.class);
                startActivity(intent);
            }
        });
        myAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(WelcomeActivity.this, null, AppUtils.ActionType.AddNewAddress, null, null, progressFrame18);
            }
        });
    }

    /**
     * Tints a separate drawable for each button with colorTertiary and sets the text to
     * colorAccent; called once at the end of init.
     */
    private void styleProfileButtons() {
        Drawable bgBtnProfile = getResources().getDrawable(R.drawable.bg_btn_user_profile);
        bgBtnProfile.setColorFilter(colorTertiary, PorterDuff.Mode.SRC_ATOP);
        myOrderButton.setBackground(bgBtnProfile);
        myOrderButton.setTextColor(colorAccent);
        Drawable drawable2 = getResources().getDrawable(R.drawable.bg_btn_user_profile);
        drawable2.setColorFilter(colorTertiary, PorterDuff.Mode.SRC_ATOP);
        myAddressButton.setBackground(drawable2);
        myAddressButton.setTextColor(colorAccent);
    }

    /**
     * Plan summaries from the cart database, appended by getDisplayItems after the basket
     * summaries.
     */
    public ArrayList<AddressParts> getAroundItems() {
        dbHelper.openWritable();
        ArrayList<AddressParts> items = dbHelper.getPlanSummaries();
        dbHelper.close();
        return items;
    }

    /**
     * The blog heading uses the BLOG_WP setting text when it is non-blank, and the default blog
     * string otherwise.
     */
    final void setupBlogSection() {
        if (AppUtils.isNotBlank(blogImageUrl)) {
            AppUtils.setHtmlTextView(blogImageUrl, blogTitleText);
        } else {
            blogTitleText.setText(getString(R.string.blog));
        }

        showAllBlogText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(WelcomeActivity.this, null, AppUtils.ActionType.Blog, null, null, progressFrame18);
            }
        });
    }

    /**
     * Uses the reply's voice when it has a non-blank id. Otherwise it fills voiceTrack from the
     * preference values read in onResume. onPause clears the reply's voice, so after a pause the
     * stored values are used. The section shows only when the reply has a follow block and the id
     * is not "0". A blank id leaves it visible but without image or tap handling.
     */
    private void setupFollowSection(View progressBar) {
        if (homeData.getFollowPractice() != null && homeData.getFollowPractice().getVoice() != null &&
                AppUtils.isNotBlank(homeData.getFollowPractice().getVoice().getId())) {
            voiceTrack = homeData.getFollowPractice().getVoice();
        } else {
            if (voiceTrack == null) {
                voiceTrack = new VoiceItem();
            }
            voiceTrack.setTitle(followTitle);
            voiceTrack.setDescription(followDescription);
            voiceTrack.setMediaType(followMediaType);
            voiceTrack.setLabel(followLabel);
            voiceTrack.setLanguageId(savedLanguageId);
            voiceTrack.setStatus(followStatus);
        }
        if (homeData.getFollowPractice() != null && !voiceTrack.getId().equals("0")) {
            followPracticeFrame.setVisibility(View.VISIBLE);
            followTitleLayout.setVisibility(View.VISIBLE);
            if (AppUtils.isNotBlank(voiceTrack.getId())) {
                // Makes sure the track's external files folder exists before anything is opened
                // from it.
                voiceDir = getExternalFilesDir(voiceTrack.getFolderName());
                voiceDir = new File(voiceDir, "");
                if (!voiceDir.exists()) {
                    voiceDir.mkdirs();
                }
                // The picture is the base URL with the track's file path appended; a load error
                // shows the placeholder drawable.
                String url = imageBaseUrl + voiceTrack.getFile();
                Picasso.get().load(url).error(R.drawable.ic_not_load_image).fit().centerCrop().into(followImageView);
                followNameText.setText(voiceTrack.getTitle());
                followPracticeFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A track with a file opens in the media player. One without a file opens
                        // the product info of its product id, with selectedProductId as the
                        // branch.
                        if (AppUtils.isNotBlank(voiceTrack.getFile())) {
                            AppUtils.openMedia(voiceTrack, voiceTrack.getFolderName(), WelcomeActivity.this, 0, new AppUtils.Marker() {
                            });
                        } else {
                            MessageItem messageItem = new MessageItem();
                            messageItem.setBranchId(selectedProductId);
                            AppUtils.handleAction(
                                    WelcomeActivity.this, voiceTrack.getProductId(), AppUtils.ActionType.ProductInfo2, messageItem, null, progressBar);
                        }
                    }
                });
            }
        } else {
            followPracticeFrame.setVisibility(View.GONE);
            followTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tints the offers frame only when the reply gives an offers colour; otherwise the previous
     * colour stays.
     */
    private void applyHeaderColor() {
        if (homeData.getOffers() != null && AppUtils.isNotBlank(homeData.getOffers().getBgColor())) {
            headerColor = Color.parseColor(homeData.getOffers().getBgColor());
            amazingOfferFrame.setBackgroundColor(headerColor);
        }
    }

    /**
     * Removes existing slides first, so the repeated calls from onResume do not pile up
     * duplicates. Each slide's image is the base URL plus its image path, and its bundle stores
     * that URL under "extra" and the index under "g1". The page indicator is hidden.
     */
    private void setupSlider(ArrayList<SliderItem> items) {
        imageBaseUrl = AppUtils.getBaseUrl();
        imageSlider.removeAllSliders();
        for (int i = 0; i < items.size(); i++) {
            BaseSliderView builder = new DefaultSliderView(this);
            builder.setPicasso(Picasso.get());
            builder.description(null)
                    .image(imageBaseUrl + items.get(i).getImg())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .setOnSliderClickListener(new SliderItemClickListener(this, items, i));
            builder.bundle(new Bundle());
            builder.getBundle().putString("extra", imageBaseUrl + items.get(i).getImg());
            builder.getBundle().putInt("g1", i);
            imageSlider.addSlider(builder);
        }
        imageSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
    }

    /**
     * Stores the offer's category id under qi05, loads the branch given by the offer's branch id,
     * then opens the offer's product. A failed load shows the loading view.
     */
    @Override
    public void onOfferClick(Product3 offers, int position) {
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "qi05", String.valueOf(offers.getCategoryId()));
        AppUtils.fetchBranchOrder(this, offers.getBranchId(), progressFrame18, new AppUtils.ProductCallback() {
            @Override
            public void onProductLoaded(BranchOrderResponse fullProduct) {
                AppUtils.openProductInfo(WelcomeActivity.this, 0, offers.getProductId(), null);
            }

            @Override
            public void onLoadFailed() {
                AppUtils.showViewLoading(progressFrame18);
            }
        });
    }

    @Override
    public void onLanguageSelected(int position) {
        // The position indexes the current languageList, which updateUserInfo reloads from the
        // database.
        AppUtils.changeLanguage(this, languageList.get(position));
    }

    /**
     * Removes products already in a local cart by id. For example, ids 5, 7 and 9 with 7 in a cart
     * display 5 and 9. Matches are removed from a copy, so the passed list, usually
     * newestItemList, keeps every product and onResume can filter again after cart changes. An
     * empty or null list returns early and leaves the adapter and section untouched.
     */
    final void filterNewestItems(ArrayList<Product> products) {
        if (!AppUtils.isNotEmpty(products)) {
            return;
        }
        ArrayList<Product3> cartItems = loadNewestItems();
        ArrayList<Product> filteredProducts = new ArrayList<>(products);
        for (int i = 0; i < cartItems.size(); i++) {
            for (int i1 = products.size() - 1; i1 >= 0; i1--) {
                if (cartItems.get(i).getProductId() == (products.get(i1).getId())) {
                    filteredProducts.remove(products.get(i1));
                }
            }
        }
        // Nothing left to show hides the whole section.
        if (filteredProducts.size() == 0) {
            newestLayout.setVisibility(View.GONE);
        }else{
            newestLayout.setVisibility(View.VISIBLE);
        }
        ((NewestAdapter) newestRecycler.getAdapter()).replaceItems(filteredProducts);
    }

    /**
     * In branch mode only the cart of currentBranchId is read; otherwise the carts of every listed
     * branch are read. Callers reach this only with a non-empty newest list, and that list exists
     * only after a successful reply.
     */
    private ArrayList<Product3> loadNewestItems(){
        CartDatabase db = new CartDatabase(this);
        db.openWritable();
        ArrayList<Product3> result = new ArrayList<>();
        if(showBranchesMode) {
            result.addAll(db.getCartItems(null, currentBranchId));
        }else{
            for (int i = 0; i < homeData.getShowBranch().size(); i++) {
                result.addAll(db.getCartItems(null, homeData.getShowBranch().get(i).getId()));
            }
        }
        db.close();
        return result;
    }

    /**
     * Shows the loading overlay and derives a request token from CipherKeys; if that throws, the
     * token is empty. It builds the sync request from settings, the parsed profile id, the
     * validity flag and requestedBranchId, encrypts it and posts it with the token. The same
     * cipher and device key go to HomeDataCallback so the reply can be decrypted.
     */
    final void loadHomeData(Context context) {
        prefs = AppUtils.settingsOrDefault(context, prefs);
        AppUtils.showLoading(context, progressFrame18, progressBar);
        CipherKeys keys = null;
        String token;
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
            token = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
            token = "";
        }
        Cipher cipher = new Cipher(keys);
        String deviceKey = AppUtils.generateToken(context);
        AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "q74", "true")).booleanValue();
        SyncRequest request = new SyncRequest(prefs);
        // q75 must hold an integer string; anything else throws NumberFormatException before any
        // request is sent.
        request.setProfileId(Integer.parseInt(storedProfileId));
        request.setBranchId(requestedBranchId);
        request.setValid(hasValidId(Integer.parseInt(storedProfileId)));
        String json = AppUtils.gsonDateTime().toJson(request);
        // the request body is encrypted with the device key, the device key itself with an empty key
        cipher.setKey(deviceKey);
        // NO_WRAP keeps each Base64 string on one line with no line breaks inside the JSON
        // payload.
        String encryptedBody = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);
        cipher.setKey("");
        String encryptedKey = Base64.encodeToString(cipher.encrypt(deviceKey), Base64.NO_WRAP);
        // Order matters: the encrypted body comes first and the encrypted device key second.
        ArrayList<String> payload = new ArrayList<>();
        payload.add(encryptedBody);
        payload.add(encryptedKey);
        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(payload);
        AppUtils.gsonDateTime().toJson(encryptedRequest);
        new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(token, encryptedRequest)
                .enqueue(new HomeDataCallback(this, cipher, deviceKey, context));
    }

    /**
     * Creates the ticker only once. It runs for 999999999 ms, about 11.6 days, ticking every 1000
     * ms. Each tick moves every holder's reference date forward by one second and writes the
     * remaining days, hours, minutes and seconds until the target date, so the display follows the
     * tick count rather than reading the clock.
     */
    public void startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = new CountDownTimer(999999999L, 1000L) {
                @Override
                public void onTick(long untilFinished) {
                    for (Map.Entry<Integer, WaitingTimeHolder> entry : waitingTimeHolders.entrySet()) {
                        int orderId = entry.getKey();
                        WaitingTimeHolder holder = entry.getValue();
                        Calendar execution = Calendar.getInstance();
                        execution.setTime(holder.referenceDate);
                        execution.add(Calendar.SECOND, 1);
                        holder.referenceDate.setTime(execution.getTimeInMillis());
                        WaitingTime waitingTime = AppUtils.durationOf(holder.targetDate, holder.referenceDate);
                        holder.dayView.setText(String.valueOf(waitingTime.days));
                        holder.minuteView.setText(String.valueOf(waitingTime.minutes));
                        holder.hourView.setText(String.valueOf(waitingTime.hours));
                        holder.secondView.setText(String.valueOf(waitingTime.seconds));
                    }
                }

                @Override
                public void onFinish() {
                }
            }.start();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The timer is cancelled here as well as in onDestroy so it stops ticking as soon as the
        // user leaves.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // POST_NOTIFICATIONS exists only from API 33, so older versions skip the request.
        if (Build.VERSION.SDK_INT >= 33) {
            requestNotificationPermission();
        }
        init();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (homeData != null && homeData.getFollowPractice() != null &&
                homeData.getFollowPractice().getVoice() != null
        ) {
            // Dropping the reply's voice makes the next setupFollowSection, run from onResume,
            // rebuild the track from stored preferences.
            homeData.getFollowPractice().setVoice(null);
        }
    }

    /**
     * Re-reads the stored follow-practice values and, once a reply exists, rebuilds the slider,
     * follow section and profile row. It then refreshes the incomplete and active order lists when
     * their adapters exist, filters the newest list against the carts again, and reloads user
     * info.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        followLabel = preferences.getString("qp2", "");
        followTitle = preferences.getString("qp3", "");
        followDescription = preferences.getString("qp4", "");
        followMediaType = preferences.getString("qp13", AppUtils.MediaType.VOICE.getString());
        savedLanguageId = preferences.getString("q75", "0");
        followStatus = preferences.getString("qp20", "0");
        if (homeData != null) {
            sliderContainerLayout.setVisibility(View.VISIBLE);
            if (AppUtils.isNotEmpty(homeData.getSlider())) {
                setupSlider(homeData.getSlider());
            } else {
                sliderContainerLayout.setVisibility(View.GONE);
            }
            // The follow section is rebuilt when a language id is stored or the reply has a follow
            // block.
            if (!savedLanguageId.equals("0") || homeData.getFollowPractice() != null) {
                setupFollowSection(progressFrame18);
            }
            if (AppUtils.isLoggedIn(prefs) && AppUtils.toBoolean(homeData.getProfile())) {
                userProfileLayout.setVisibility(View.VISIBLE);
                setupProfileButtons();
            } else {
                userProfileLayout.setVisibility(View.GONE);
            }
        }
        // A pending notification is shown only while hasNewNotification is false.
        if (ApplicationIndividual.lastNotification != null && !ApplicationIndividual.hasNewNotification) {
            showNotificationDialog();
        }
        getDisplayItems();
        if (incompleteOrderRecycler != null && incompleteOrderRecycler.getAdapter() != null) {
            if (AppUtils.toBoolean(homeData.getNotComOrder()) && AppUtils.isNotEmpty(
                    getDisplayItems())) {
                incompleteOrderLayout.setVisibility(View.VISIBLE);
                ((IncompleteOrderAdapter) incompleteOrderRecycler.getAdapter()).replaceItems(
                        getDisplayItems());
            } else {
                incompleteOrderLayout.setVisibility(View.GONE);
            }
        }
        if (activeOrderRecycler != null && activeOrderRecycler.getAdapter() != null) {
            if (AppUtils.isNotEmpty(homeData.getActOrder())) {
                historyOrderLayout.setVisibility(View.VISIBLE);
                ((ActiveOrderAdapter) activeOrderRecycler.getAdapter()).setOrders(
                        homeData.getActOrder());
            } else {
                historyOrderLayout.setVisibility(View.GONE);
            }
        }
        filterNewestItems(newestItemList);
        updateUserInfo();
    }

    /**
     * Reads stored settings and setting texts, binds every view, hides the sections that wait for
     * the reply, sizes the slider and starts the first request. The cast applies to the margin
     * before doubling: width 1080 with margin 24.6 gives 1080 - 48 = 1032 wide and 516 high.
     */
    private void init() {
        imageBaseUrl = AppUtils.getBaseUrl();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        storedProfileId = preferences.getString("q75", "0");
        selectedProductId = preferences.getInt("qp1", 0);
        warningImageUrl = AppUtils.getSettingValue(AppUtils.TextKey.WARNING_WP.getString(), this);
        blogImageUrl = AppUtils.getSettingValue(AppUtils.TextKey.BLOG_WP.getString(), this);
        invitationTitle = AppUtils.getSettingValue(AppUtils.TextKey.INV_TITLE.getString(), this);
        invitationText = AppUtils.getSettingValue(AppUtils.TextKey.INV_TEXT.getString(), this);
        categoryImageUrl = AppUtils.getSettingValue(AppUtils.TextKey.CAT_WP.getString(), this);
        followImageUrl = AppUtils.getSettingValue(AppUtils.TextKey.FOLLOW_WP.getString(), this);
        courseImageUrl = AppUtils.getSettingValue(AppUtils.TextKey.COURSE_WP.getString(), this);
        languageCode = preferences.getString("q22", "fa");
        requestedBranchId = preferences.getInt("q76", 0);
        sliderMargin = getResources().getDimension(R.dimen.aw_ff_view_slider_welcome);
        screenWidth = preferences.getInt("width", 125);
        // The cart helper is created only once and reused by every database method.
        if (dbHelper == null) {
            dbHelper = new CartDatabase(this);
        }
        userName = prefs.getSetting(SettingsStore.SettingKey.USER, "q1", "");
        userFamily = prefs.getSetting(SettingsStore.SettingKey.USER, "q2", "");
        progressBar = findViewById(R.id.progress);
        progressFrame18 = findViewById(R.id.frame_progress);
        allItemsLayout = findViewById(R.id.aw_all_item);
        sliderContainerLayout = findViewById(R.id.aw_ff_slider);
        imageSlider = findViewById(R.id.aw_slider_welcome);
        followTitleText = findViewById(R.id.aw_tv_follow_title);
        courseTitleText = findViewById(R.id.aw_tv_course_title);
        followNameText = findViewById(R.id.aw_tv_name_follow_practice);
        followImageView = findViewById(R.id.aw_img_view_follow_practice);
        coursesText = findViewById(R.id.aw_tv_courses);
        coursesRecycler = findViewById(R.id.aw_recycler_courses);
        followPracticeFrame = findViewById(R.id.aw_fl_follow_practice);
        welcomeUserLayout = findViewById(R.id.aw_ll_welcome_user);
        userFamilyNameText = findViewById(R.id.aw_name_family_user);
        languageRecycler = findViewById(R.id.aw_recycler_lang_app);
        followTitleLayout = findViewById(R.id.aw_ll_follow_title);
        branchesRecycler = findViewById(R.id.aw_recycler_show_branches);
        aroundEditSearchLayout = findViewById(R.id.aw_ll_around_edit_search);
        welcomeTitleText = findViewById(R.id.aw_title_welcome);
        invitationButton = findViewById(R.id.aw_btn_invitation);
        titleWelcomeLayout = findViewById(R.id.aw_ll_all_title_welcome);
        titleBackgroundFrame = findViewById(R.id.aw_bg_text_title_welcome);
        amazingOfferRecycler = findViewById(R.id.aw_recycler_amazing_offer);
        amazingOfferFrame = findViewById(R.id.aw_fl_amazing_offer);
        showHistoryOrderText = findViewById(R.id.aw_tv_show_history_order);
        incompleteOrderRecycler = findViewById(R.id.aw_recycler_order_incomplete);
        activeOrderRecycler = findViewById(R.id.aw_recycler_order_active);
        userProfileLayout = findViewById(R.id.aw_ll_user_profile);
        myAddressButton = findViewById(R.id.aw_btn_my_address);
        myOrderButton = findViewById(R.id.aw_btn_my_order);
        storyRecycler = findViewById(R.id.aw_recycler_show_story);
        newestRecycler = findViewById(R.id.aw_recycler_newest);
        newestLayout = findViewById(R.id.aw_ll_newest);
        showAllBlogText = findViewById(R.id.aw_tv_show_all_blog);
        blogRecycler = findViewById(R.id.aw_recycler_blog);
        blogTitleText = findViewById(R.id.aw_tv_blog_title);
        blogLayout = findViewById(R.id.aw_ll_blog);
        historyOrderLayout = findViewById(R.id.aw_ll_history_order);
        incompleteOrderLayout = findViewById(R.id.aw_ll_order_incomplete);
        refreshLayout = findViewById(R.id.aw_swipeRefreshLayout);
        inactiveBranchText = findViewById(R.id.aw_btn_inactive_single_branch);
        inactiveBranchText.setVisibility(View.GONE);
        registerOrLoginLayout = findViewById(R.id.aw_ll_register_or_login);
        refreshLayout = findViewById(R.id.aw_swipeRefreshLayout);
        storyLayout = findViewById(R.id.aw_ll_story);
        aroundEditSearchLayout.setVisibility(View.GONE);
        followPracticeFrame.setVisibility(View.GONE);
        followTitleLayout.setVisibility(View.GONE);
        welcomeUserLayout.setVisibility(View.GONE);
        allItemsLayout.setVisibility(View.GONE);
        sliderWidth = screenWidth - (int) sliderMargin * 2;
        sliderHeight = (screenWidth - (int) sliderMargin * 2) / 2;
        sliderContainerLayout.getLayoutParams().height = sliderHeight;
        sliderContainerLayout.getLayoutParams().width = sliderWidth;
        // Hidden here; loadHomeData shows it again at once through showLoading.
        AppUtils.hideView(progressFrame18);
        loadHomeData(this);
        // With a network, all sections are hidden. With no reply or no adapters yet, it only
        // reloads. Otherwise every adapter is cleared and the incomplete-order section is decided
        // again before reloading. Without a network, a snackbar appears and the indicator stops
        // after 300 ms.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkAvailable(WelcomeActivity.this)) {
                    allItemsLayout.setVisibility(View.GONE);
                    if (homeData == null || branchesRecycler.getAdapter() == null) {
                        loadHomeData(WelcomeActivity.this);
                        return;
                    }
                    ((BranchSelectAdapter) branchesRecycler.getAdapter()).clearBranches();
                    ((OfferListAdapter) amazingOfferRecycler.getAdapter()).clearItems();
                    ((ActiveOrderAdapter) activeOrderRecycler.getAdapter()).clearOrders();
                    ((CategoryAdapter2) storyRecycler.getAdapter()).clearItems();
                    ((NewestAdapter) newestRecycler.getAdapter()).clearItems();
                    ((BlogAdapter2) blogRecycler.getAdapter()).clear();
                    ((IncompleteOrderAdapter) incompleteOrderRecycler.getAdapter()).clearItems();
                    ((CategoryAdapter) coursesRecycler.getAdapter()).clear();
                    if (AppUtils.toBoolean(homeData.getNotComOrder()) &&
                            AppUtils.isNotEmpty(getDisplayItems())) {
                        incompleteOrderLayout.setVisibility(View.VISIBLE);
                        ((IncompleteOrderAdapter) incompleteOrderRecycler.getAdapter()).replaceItems(
                                getDisplayItems());
                    } else {
                        incompleteOrderLayout.setVisibility(View.GONE);
                    }
                    loadHomeData(WelcomeActivity.this);
                } else {
                    AppUtils.showSnackbar(
                            WelcomeActivity.this, getString(R.string.error_in_connection), -1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            stopRefreshing();
                        }
                    }, 300);
                }
            }
        });
        styleProfileButtons();
    }
}
