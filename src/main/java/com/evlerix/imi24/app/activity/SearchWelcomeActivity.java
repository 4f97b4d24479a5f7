/*
 * Search screen where the user enters a query of at least two characters and pages through
 * matching products in a pull-to-load list. The list's adapter and card layout are chosen from a
 * stored card-style setting. init reads settings and views, setupListeners wires the search
 * triggers, and setupRecycler builds the adapter and the PullCallback that calls loadPage;
 * SearchResponseCallback then fills the list and advances page. The products list is shared by the
 * adapters, the cart listeners and the response callback, all of which index it by position, and
 * the plus, minus and buy actions write quantities to the cart database and refresh the cart
 * counts.
 */
package com.evlerix.imi24.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.rengwuxian.materialedittext.MaterialEditText;
import app.address.ProductPagerFragment;
import app.adapter.ProductAdapter;
import app.adapter.ProductAdapter2;
import app.adapter.SmallProductAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.model.SearchParams;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import com.srx.widget.PullCallback;

import retrofit2.Call;

import java.util.ArrayList;

public class SearchWelcomeActivity extends BaseActivity {
    private MaterialEditText searchField;
    private AppCompatImageView searchButton;
    /**
     * Package-private because SearchResponseCallback shows and hides it.
     */
    TextView noResultText;
    public PullToLoadView pullLoadView;
    public Imi24ProgressPullLoad progressView;
    public View mainView;
    private CartDatabase database;
    public View progressFrame16;
    /**
     * hasMore and loading are reported to the pull view through hasLoadedAllItems and isLoading.
     * loadPage sets loading, and the response callback clears it and may clear hasMore.
     */
    public boolean hasMore = true;
    public boolean loading = false;
    public boolean cartLoaded = false;
    /**
     * The next page to request. It is 0 until the first search, is set to 1 by resetPaging and
     * onRefresh, and is incremented by the response callback after each successful page.
     */
    public int page = 0;
    /**
     * Name of a card style, read in init. It chooses the adapter class in setupRecycler and the
     * matching casts in searchProducts, onRefresh and the response callback.
     */
    String viewType;
    /**
     * Name of a selection mode; it decides what a buy click does in both product adapters.
     */
    String selectMode;
    private int plusMargin = 0;
    private int pendingPosition = 0;
    /**
     * The last submitted query. onLoadMore and onRefresh reuse it, so later pages search for the
     * same text.
     */
    String searchQuery = "";
    /**
     * Model list whose inner list is passed to the adapter in setupRecycler; listener positions
     * index into it.
     */
    ProductPage products;
    /**
     * dbEnabled comes from settings and showPrice simply mirrors it; showPrice is passed to
     * ProductAdapter and ProductAdapter2.
     */
    boolean dbEnabled;
    boolean showPrice;
    /**
     * Must run after setContentView because it looks views up. It also creates the cart database
     * helper and the products list that setupRecycler hands to the adapters.
     */
    private void init() {
        // Each setting falls back to its default when nothing is stored: card style SNAP,
        // selection mode NUMERIC, and dbEnabled true.
        viewType = String.valueOf(prefs.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.CardStyle.SNAP.name()));
        selectMode = String.valueOf(prefs.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.FieldType.NUMERIC.name()));
        dbEnabled = AppUtils.toBoolean(prefs.getSetting(SettingsStore.SettingKey.SETTING, "", "true"));
        if (dbEnabled) {
            showPrice = true;
        } else {
            showPrice = false;
        }
        searchField = findViewById(R.id.sf_met_search);
        searchButton = findViewById(R.id.sf_btn_search);
        noResultText = findViewById(R.id.sf_tv_not_result_in_search);
        noResultText.setVisibility(View.GONE);
        pullLoadView = findViewById(R.id.pullToLoadView);
        mainView = findViewById(R.id.ha_view_main);
        progressView = findViewById(R.id.lec_all);
        // The progress view gets the list as its other view; hideErrorView shows that view and
        // showConnectionError hides it.
        progressView.findViews();
        progressView.setImi24OtherView(pullLoadView);
        progressFrame16 = findViewById(R.id.frame_progress);
        // The search field is focused and the keyboard is shown so the user can type straight
        // away.
        searchField.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchField, InputMethodManager.SHOW_IMPLICIT);
        AppUtils.hideView(progressFrame16);
        pullLoadView.setComplete();
        database = new CartDatabase(this);
        // Distance the image and minus controls move when a card's counter appears or disappears.
        plusMargin = (int) getResources().getDimension(R.dimen.food_item_mines_plus_margin);
        // The list is created only if products is still null, and it starts as an empty list so
        // later size checks never meet a null list.
        if (products == null) {
            products = new ProductPage();
            if (products.getProducts() == null) {
                products.setProducts(new ArrayList<Product3>());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must come before setupRecycler, because the adapters are built from
        // products.getProducts() and from viewType.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);
        init();
        setupListeners();
        setupRecycler(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!AppUtils.isNotEmpty(products.getProducts())) {
            cartLoaded = false;
        } else {
            database.openWritable();
            for (int i = 0; i < products.getProducts().size(); i++) {
                database.getCartItems(products, products.getProducts().get(i).getBranchId());
            }
            database.close();
            pullLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code that the ProductAdapter BTN_SEL buy flow uses to start
        // ShoppingCartActivity. The returned product replaces the one in the model list.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                Product3 p = (Product3) bundle.getSerializable("");
                if (p != null) {
                    int position = bundle.getInt("");
                    // A position of -1 means none was returned, so the product is found by
                    // productId. The scan keeps the last match; if nothing matches, the list is
                    // left unchanged but the listener below is still notified.
                    if (position == -1 && AppUtils.isNotEmpty(products.getProducts())) {
                        for (int i = 0; i < products.getProducts().size(); i++) {
                            if (products.getProducts().get(i).getProductId() == p.getProductId())
                                position = i;
                        }
                    }
                    if (position != -1) products.getProducts().set(position, p);
                    if (ProductPagerFragment.productListener != null) {
                        ProductPagerFragment.productListener.updateObserverViewAndValue(p.getCategoryId(), p.getProductId(), p.getCount());
                    }
                }
            }
        }
    }

    /**
     * Sends the category, id and current count of the product at position p to the static
     * ProductPagerFragment listener, if one is registered, so that list can reflect the change.
     */
    private void trackProductAt(int p) {
        if (ProductPagerFragment.productListener != null) {
            ProductPagerFragment.productListener.updateObserverViewAndValue(products.getProducts().get(p).getCategoryId(), products.getProducts().get(p).getProductId(), products.getProducts().get(p).getCount());

        }
    }

    /**
     * Builds the encrypted request for the current page and enqueues it. The search parameters are
     * turned into JSON and encrypted under a fresh token, and the token is encrypted under another
     * key; both are Base64-encoded and sent as the request's two parts. The callback gets the same
     * cipher and token so it can decrypt the reply.
     */
    final void loadPage(final Context container, String query) {
        prefs = AppUtils.settingsOrDefault(container, prefs);
        hideErrorView();
        String key="";
        CipherKeys keys = null;
        // Only the result of the second derivation is kept; it becomes the first argument of
        // postToUrl. If derivation throws, the exception is only printed and the request goes
        // ahead with whatever key holds.
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            key = keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Cipher cipher = new Cipher(keys);

        final String keyToken = AppUtils.generateToken(container);
        SearchParams searchParams = new SearchParams(prefs);
        // The offset is always 0; paging is carried by page alone.
        searchParams.getFilter().setOffset(0);
        searchParams.setQuery(query);
        searchParams.setPage(page);
        String json = AppUtils.gsonDateTime().toJson(searchParams);
        // Order matters: the body is encrypted under keyToken before the cipher is rekeyed to
        // encrypt the token itself. That is why SearchResponseCallback calls setKey(keyToken)
        // again before decrypting. NO_WRAP keeps each encoded part on one line.
        cipher.setKey(keyToken);
        String c = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);
        cipher.setKey("");
        String tk = Base64.encodeToString(cipher.encrypt(keyToken), Base64.NO_WRAP);
        ArrayList<String> values = new ArrayList<>();
        values.add(c);
        values.add(tk);
        EncryptedRequest r = new EncryptedRequest(container);
        r.setEncryptedParts(values);
        Call<String> call = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(key, r);
        // loading is set before enqueue, so isLoading reports true while the request is in flight.
        loading = true;
        call.enqueue(new SearchResponseCallback(this, cipher, keyToken, container));
    }

    /**
     * Reverses showConnectionError: the background becomes transparent and the list is shown
     * again. loadPage calls it at the start of each request.
     */
    private void hideErrorView() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView.showOtherView();
    }

    interface SearchListener {
    }

    /**
     * Replaced with a new empty SearchListener at the end of each setupRecycler call.
     */
    public static SearchListener placeholderListener;

    private void setupListeners() {
        // Both search triggers store the field text in searchQuery before searching, so later
        // pages and refreshes use the same query.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the search or done IME action, or a hardware Enter. The Enter case
                // requires ACTION_DOWN, so one key press does not search again on key-up; the
                // event is null for some IME actions, hence the null check.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) ||
                        (actionId == EditorInfo.IME_ACTION_DONE) ||
                        (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) &&
                                (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    searchQuery = searchField.getText().toString();
                    searchProducts(v.getContext(), searchQuery);
                    AppUtils.hideKeyboard(v.getContext(), v);
                    // Returning true consumes the action; other actions return false and keep
                    // their default handling.
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //invoke the action on click emulating pressing search key
                searchQuery = searchField.getText().toString();
                searchProducts(v.getContext(), searchQuery);
                AppUtils.hideKeyboard(v.getContext(), v);
            }
        });
        searchField.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Fewer than two characters turn the text the error colour, matching the minimum
                // that searchProducts enforces; for example "a" shows as an error and "ab" shows
                // black.
                if (s.length() < 2) {
                    searchField.setTextColor(searchField.getContext().getResources().getColor(R.color.error));
                } else {
                    searchField.setTextColor(searchField.getContext().getResources().getColor(R.color.black));
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

        });
    }

    /**
     * Ignores blank queries and queries shorter than two characters. Otherwise it resets paging,
     * clears the adapter, hides the no-result text and shows the progress frame. The request is
     * not sent here; it starts through the pull view's initLoad.
     */
    private void searchProducts(Context context, String query) {
        if (AppUtils.isNotBlank(query) && query.length() >= 2) {
            resetPaging();
            if (AppUtils.isNetworkAvailable(context)) {
                // This check runs after resetPaging has replaced products with a new empty list.
                if (products.getProducts().size() == 0) {
                    pullLoadView.initLoad();
                }
            } else {
                // When offline, the error panel is shown with a retry button that calls initLoad;
                // the adapter is still cleared below.
                showConnectionError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pullLoadView.initLoad();
                    }
                });
            }
            // The cast must match the adapter created in setupRecycler for the same viewType.
            if (viewType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || viewType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
                ((ProductAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearProducts();
            } else if (viewType.equals(AppUtils.CardStyle.SNAP.name())) {
                ((ProductAdapter2) pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
            } else {
                ((SmallProductAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
            }
            noResultText.setVisibility(View.GONE);
            AppUtils.showViewLoading(progressFrame16);
        }
    }

    /**
     * Prepares a fresh search: no load in flight, more pages assumed, page 1 next, and an empty
     * model list.
     */
    private void resetPaging() {
        loading = false;
        hasMore = true;
        page = 1;
        products.setProducts(new ArrayList<Product3>());
    }

    /**
     * Creates one of three adapters from viewType, each built on products.getProducts() and each
     * with its own shimmer layout. It then installs the PullCallback that drives refresh and
     * paging.
     */
    private void setupRecycler(final Context context) {
        // hasMore is still true at this point, so load-more starts enabled.
        pullLoadView.isLoadMoreEnabled(hasMore);
        if (viewType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || viewType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
            ShimmerRecyclerView recyclerView = pullLoadView.getRecyclerView();
            // Used for both LARGE_PIC and SMALL_PIC. Its listeners write quantity changes straight
            // to the cart database.
            final ProductAdapter adapter = new ProductAdapter(context, products.getProducts(), showPrice, new ProductAdapter.ProductActionListener() {
                @Override
                public void onItemClick(View view, int position, final Product3 product) {
                    // Tapping a card first fetches the order data for the product's branch, with
                    // progressFrame16 passed along. The product page opens only once that data has
                    // loaded; a failed load does nothing.
                    AppUtils.fetchBranchOrder(SearchWelcomeActivity.this, product.getBranchId(), progressFrame16, new AppUtils.ProductCallback() {
                        @Override
                        public void onProductLoaded(BranchOrderResponse production) {
                            AppUtils.openProductInfo(SearchWelcomeActivity.this, 0, product.getProductId(), null);
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
                }

                @Override
                public void onMinusClick(View view, TextView count, ImageView image, ImageView minus, View cntr, int position) {

                    // A count never goes below 0. For example, 2 becomes 1 and the cart row is
                    // updated, while 1 becomes 0, the row is deleted and the counter controls are
                    // hidden.
                    int c = products.getProducts().get(position).getCount();
                    if (c == 0) {
                        return;
                    }
                    c--;
                    products.getProducts().get(position).setCount(c);
                    database.openWritable();
                    if (c == 0) {
                        view.animate().alpha(0.0f).setDuration(500);
                        database.deleteCartItem(products.getProducts().get(position));
                        minus.setVisibility(View.GONE);
                        count.setVisibility(View.GONE);
                        cntr.setVisibility(View.GONE);
                        int margin = plusMargin;
                        // Moves the image and minus controls back to where they were before the
                        // first plus click.
                        image.animate().translationY(0).setDuration(500).start();
                        minus.animate().translationY(-margin).setDuration(500).start();
                    } else {
                        database.updateCartItem(products.getProducts().get(position));
                    }
                    count.setText(String.valueOf(c));
                    // The cart counts are refreshed while the database is still open; it is closed
                    // only afterwards.
                    MainActivity.refreshCartCounts(database, prefs);
                    database.close();
                    trackProductAt(position);
                }

                @Override
                public void onPlusClick(View view, TextView count, ImageView image, ImageView minus, View cntr, int position, View container) {
                    // The capacity check uses the count before adding one; when it returns true,
                    // nothing changes.
                    if (AppUtils.showCapacityError(products.getProducts().get(position),products.getProducts().get(position).getCount(), view.getContext())) {
                        return;
                    }
                    int c = products.getProducts().get(position).getCount() + 1;
                    products.getProducts().get(position).setCount(c);
                    database.openWritable();
                    // The first unit inserts a cart row under the product's own branch id and
                    // reveals the minus, count and counter views; each later unit updates that
                    // row.
                    if (c == 1) {
                        view.animate().alpha(0.1f).setDuration(500);
                        database.insertCartItem(products.getProducts().get(position), products.getProducts().get(position).getBranchId(), null);
                        minus.setVisibility(View.VISIBLE);
                        count.setVisibility(View.VISIBLE);
                        cntr.setVisibility(View.VISIBLE);
                        int margin = plusMargin;
                        image.animate().translationY(-margin).setDuration(500).start();
                        minus.animate().translationY(margin).setDuration(500).start();
                    } else {
                        database.updateCartItem(products.getProducts().get(position));
                    }
                    count.setText(String.valueOf(c));
                    MainActivity.refreshCartCounts(database, prefs);
                    database.close();
                    trackProductAt(position);
                }

                @Override
                public void onSelectClick(View view, final TextView count, ImageView image, ImageView minus, View cntr, final int position, View container) {
                    // A select click behaves like a card tap.
                    onItemClick(view, position, products.getProducts().get(position));
                }

                @Override
                public void onBuyClick(final View v, final TextView buyText, final int position, Product3 product, final View buyContainer, final TextView buyLabel) {

                    // The clicked product's id is saved in settings before the action is chosen.
                    prefs.setSetting(SettingsStore.SettingKey.SETTING, "", String.valueOf(products.getProducts().get(position).getProductId()));

                    // Products with options always open the product page. Otherwise the selection
                    // mode decides: BTN_TXT opens the page, BTN_MULTI toggles the count between 0
                    // and 1, and BTN_SEL adds one unit and opens the cart.
                    if (AppUtils.toBoolean(product.hasOptions())) {
                        AppUtils.openProductInfo(v.getContext(), position, products.getProducts().get(position).getProductId(), null);
                    } else if (selectMode.equals(AppUtils.FieldType.BTN_TXT.name())) {
                        AppUtils.openProductInfo(v.getContext(), position, products.getProducts().get(position).getProductId(), null);
                    } else if (selectMode.equals(AppUtils.FieldType.BTN_MULTI.name())) {


                        // Toggle: a count of 0 becomes 1, and any other count becomes 0.
                        if (products.getProducts().get(position).getCount() == 0) {
                            products.getProducts().get(position).setCount(1);
                        } else {
                            products.getProducts().get(position).setCount(0);
                        }

                        if (products.getProducts().get(position).getCount() != 0) {
                            if (SearchWelcomeActivity.this != null) {
                                // When adding, the cart row is inserted in the animation's onStart
                                // callback, so the write happens when the fly-to-cart animation
                                // begins, not at the click itself.
                                AppUtils.animateToCart(SearchWelcomeActivity.this, buyContainer, 0.3f, 1000, 200, new AppUtils.AnimationCallback() {
                                    @Override
                                    public void onStart(Context context) {
                                        database.openWritable();
                                        v.animate().alpha(0.1f).alpha(0.1f).setDuration(500);
                                        buyText.setBackgroundResource(R.drawable.bg_buy_select);
                                        buyText.setTextColor(context.getResources().getColor(R.color.white));
                                        database.insertCartItem(products.getProducts().get(position), products.getProducts().get(position).getBranchId(), null);
                                        database.close();
                                        MainActivity.refreshCartCounts(database, prefs);
                                        trackProductAt(position);
                                    }

                                    @Override
                                    public void onEnd(Context context) {

                                    }
                                });
                            }
                        } else {
                            v.animate().alpha(0.0f).setDuration(500);
                            buyText.setBackgroundResource(R.drawable.bg_buy);
                            buyText.setTextColor(getResources().getColor(R.color.btn_buy));
                            database.openWritable();
                            database.deleteCartItem(products.getProducts().get(position));
                            database.close();
                            MainActivity.refreshCartCounts(database, prefs);
                            trackProductAt(position);
                        }
                    } else if (selectMode.equals(AppUtils.FieldType.BTN_SEL.name())) {
                        // Logged-in users get count 1 and a cart row, and ShoppingCartActivity
                        // opens with request 1001, which onActivityResult handles. Everyone else
                        // is sent to the login screen with request 1003.
                        if (AppUtils.isLoggedIn(prefs)) {
                            database.openWritable();
                            products.getProducts().get(position).setCount(1);
                            Intent intent;
                            intent = new Intent(v.getContext(), ShoppingCartActivity.class);
                            intent.putExtra("", position);
                            intent.putExtra("", products.getProducts().get(position).getProductId());

                            startActivityForResult(intent, 1001);
                            database.insertCartItem(products.getProducts().get(position), products.getProducts().get(position).getBranchId(), null);
                            database.close();
                            MainActivity.refreshCartCounts(database, prefs);
                        } else {
                            Intent login = new Intent(v.getContext(), LoginOrRegisterActivity.class);
                            startActivityForResult(login, 1003);
                        }
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_single_product);
            // set up the RecyclerView
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else if (viewType.equals(AppUtils.CardStyle.SNAP.name())) {
            final ShimmerRecyclerView recyclerView = pullLoadView.getRecyclerView();
            // Adapter for the SNAP style. Its minus and buy actions show or hide whole button and
            // counter containers instead of animating offsets.
            ProductAdapter2 adapter = new ProductAdapter2(context, products.getProducts(), showPrice, true, new ProductAdapter2.OnProductActionListener() {
                @Override
                public void onItemClick(View view, int position, final Product3 product) {
                    AppUtils.fetchBranchOrder(SearchWelcomeActivity.this, product.getBranchId(), progressFrame16, new AppUtils.ProductCallback() {
                        @Override
                        public void onProductLoaded(BranchOrderResponse production) {
                            AppUtils.openProductInfo(SearchWelcomeActivity.this, 0, product.getProductId(), null);
                        }

                        @Override
                        public void onLoadFailed() {

                        }
                    });
                }

                @Override
                public void onMinusClick(View view, TextView count, View minus, View plus, int position) {

                    // Same rules as the other minus handler. When the count reaches 0, the plus
                    // button comes back and the count and minus views are hidden; the count text
                    // goes through formatPriceString.
                    int c = products.getProducts().get(position).getCount();
                    if (c == 0) {
                        return;
                    }
                    c--;
                    products.getProducts().get(position).setCount(c);
                    database.openWritable();
                    if (c == 0) {
                        view.animate().alpha(0.0f).setDuration(500);
                        database.deleteCartItem(products.getProducts().get(position));

                        plus.setVisibility(View.VISIBLE);
                        count.setVisibility(View.GONE);
                        minus.setVisibility(View.GONE);
                    } else {
                        database.updateCartItem(products.getProducts().get(position));
                    }
                    count.setText(String.valueOf(AppUtils.formatPriceString(String.valueOf(Integer.valueOf(c)), context)));
                    MainActivity.refreshCartCounts(database, prefs);
                    database.close();
                }

                @Override
                public void onPlusClick(View view, TextView count, ImageView image, ImageView minus, View cntr, int position, View container) {
                    if (AppUtils.showCapacityError(products.getProducts().get(position), products.getProducts().get(position).getCount(), view.getContext())) {
                        return;
                    }
                    int c = products.getProducts().get(position).getCount() + 1;
                    products.getProducts().get(position).setCount(c);
                    database.openWritable();
                    if (c == 1) {
                        view.animate().alpha(0.1f).setDuration(500);
                        database.insertCartItem(products.getProducts().get(position), products.getProducts().get(position).getBranchId(), null);
                        minus.setVisibility(View.VISIBLE);
                        count.setVisibility(View.VISIBLE);
                        cntr.setVisibility(View.VISIBLE);
                        // This branch only runs for SNAP, so the offset animation is skipped here.
                        if (!viewType.equals(AppUtils.CardStyle.SNAP.name())) {
                            int margin = plusMargin;
                            image.animate().translationY(-margin).setDuration(500).start();
                            minus.animate().translationY(margin).setDuration(500).start();
                        }
                        // In BTN_SEL mode the first unit also opens the cart with request 1002
                        // when the user is logged in, or the login screen with request 1003.
                        if (selectMode.equals(AppUtils.FieldType.BTN_SEL.name())) {
                            if (AppUtils.isLoggedIn(prefs)) {
                                Intent intent = new Intent(view.getContext(), ShoppingCartActivity.class);
                                intent.putExtra("", position);
                                intent.putExtra("", products.getProducts().get(position).getProductId());
                                startActivityForResult(intent, 1002);
                            } else {
                                Intent login = new Intent(view.getContext(), LoginOrRegisterActivity.class);
                                login.putExtra("", true);
                                startActivityForResult(login, 1003);
                            }
                        }
                    } else {
                        database.updateCartItem(products.getProducts().get(position));
                    }
                    count.setText(String.valueOf(c));
                    MainActivity.refreshCartCounts(database, prefs);
                    database.close();
                    trackProductAt(position);
                }

                @Override
                public void onSelectClick(View view, final TextView count, ImageView image, ImageView minus, View cntr, final int position, View container) {
                    onItemClick(view, position, products.getProducts().get(position));
                }

                @Override
                public void onBuyClick(final View v, final View buttonsContainer, final View counterContainer, final View selectContainer, final int position, Product3 product, final View progress, final TextView buyText) {
                    // Products with options open their page. In BTN_MULTI mode the count toggles
                    // between 0 and 1; in CHECKBOX mode only one product can be selected at a
                    // time.
                    if (AppUtils.toBoolean(product.hasOptions())) {
                        AppUtils.openProductInfo(v.getContext(), position, products.getProducts().get(position).getProductId(), null);
                    } else if (selectMode.equals(AppUtils.FieldType.BTN_MULTI.name())) {
                        if (products.getProducts().get(position).getCount() == 0) {
                            products.getProducts().get(position).setCount(1);
                        } else {
                            products.getProducts().get(position).setCount(0);
                        }

                        if (products.getProducts().get(position).getCount() != 0) {
                            database.openWritable();
                            v.animate().alpha(0.1f).alpha(0.1f).setDuration(500);
                            buttonsContainer.setVisibility(View.GONE);
                            counterContainer.setVisibility(View.VISIBLE);

                            // Unlike the plus handler, the cart row here is stored under the
                            // branch id read from settings, not under the product's own branch id.
                            database.insertCartItem(products.getProducts().get(position), Integer.valueOf(AppUtils.getBranchId(prefs)), null);
                            database.close();
                            MainActivity.refreshCartCounts(database, prefs);
                            trackProductAt(position);
                        } else {
                            v.animate().alpha(0.0f).setDuration(500);
                            buttonsContainer.setVisibility(View.VISIBLE);
                            counterContainer.setVisibility(View.GONE);
                            database.openWritable();
                            database.deleteCartItem(products.getProducts().get(position));
                            database.close();
                            MainActivity.refreshCartCounts(database, prefs);
                            trackProductAt(position);
                        }
                    } else if (selectMode.equals(AppUtils.FieldType.CHECKBOX.name())) {
                        // All cart rows for the settings branch are deleted first. Then the
                        // clicked product's count is toggled and every other count is set to 0.
                        // Example: with item 0 selected, tapping item 2 clears item 0 and selects
                        // item 2, and tapping item 2 again leaves nothing selected.
                        database.openWritable();
                        database.deleteCartItemsByBasket(Integer.parseInt(AppUtils.getBranchId(prefs)));
                        database.close();
                        for (int i = 0; i < products.getProducts().size(); i++) {
                            if (position == i) {
                                if (products.getProducts().get(position).getCount() == 0) {
                                    products.getProducts().get(position).setCount(1);
                                } else {
                                    products.getProducts().get(position).setCount(0);
                                }
                            } else {
                                products.getProducts().get(i).setCount(0);
                            }
                        }
                        // Redraws the other rows whose counts were just set to 0.
                        pullLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

                        if (products.getProducts().get(position).getCount() != 0) {
                            database.openWritable();
                            v.animate().alpha(0.1f).setDuration(500);
                            buttonsContainer.setVisibility(View.GONE);
                            counterContainer.setVisibility(View.VISIBLE);

                            database.insertCartItem(products.getProducts().get(position), Integer.valueOf(AppUtils.getBranchId(prefs)), null);
                            database.close();
                            MainActivity.refreshCartCounts(database, prefs);
                            trackProductAt(position);
                        } else {
                            v.animate().alpha(0.0f).setDuration(500);
                            buttonsContainer.setVisibility(View.VISIBLE);
                            counterContainer.setVisibility(View.GONE);
                            database.openWritable();
                            database.deleteCartItem(products.getProducts().get(position));
                            database.close();
                            MainActivity.refreshCartCounts(database, prefs);
                            trackProductAt(position);
                        }

                    }
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_small_product);
            // set up the RecyclerView
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else {
            final ShimmerRecyclerView recyclerView = pullLoadView.getRecyclerView();
            // Default style: rows only open the product page on tap and have no cart controls.
            SmallProductAdapter adapter = new SmallProductAdapter(context, products.getProducts(), new SmallProductAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position, Product3 product) {
                    AppUtils.openProductInfo(context, position, product.getProductId(), null);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setDemoLayoutReference(R.layout.layout_shimmer_small_product);
            // set up the RecyclerView
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        }
        // Reports loading and hasMore to the pull view, and turns load-more and pull-to-refresh
        // into loadPage calls that use the saved query.
        pullLoadView.setPullCallback(new PullCallback() {
            // load the next page
            @Override
            public void onLoadMore() {
                loadPage(context, searchQuery);
            }

            // pull to refresh
            @Override
            public void onRefresh() {
                // When online, the refresh shows the shimmer, clears the adapter, sets page to 1
                // and loads again. The model list is replaced when the page-1 response arrives.
                if (AppUtils.isNetworkAvailable(context)) {
                    hasMore = true;
                    pullLoadView.getRecyclerView().showShimmerAdapter();

                    if (viewType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || viewType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
                        ((ProductAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearProducts();
                    } else if (viewType.equals(AppUtils.CardStyle.SNAP.name())) {
                        ((ProductAdapter2) pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    } else {
                        ((SmallProductAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    }
                    pullLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    page = 1;
                    loadPage(context, searchQuery);
                } else {
                    showConnectionError(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pullLoadView.initLoad();
                        }
                    });
                    // When offline, the error panel and a snackbar are shown, and the refresh
                    // indicator is completed after 300 ms.
                    AppUtils.showSnackbar(SearchWelcomeActivity.this, getString(R.string.error_in_connection), -1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullLoadView.setComplete();
                        }
                    }, 300);
                }
            }

            // whether a request is running
            @Override
            public boolean isLoading() {
                return loading;
            }

            // whether all pages are loaded
            @Override
            public boolean hasLoadedAllItems() {
                return !hasMore;
            }
        });

        placeholderListener = new SearchListener() {
        };
    }

    /**
     * Replaces the list with an error panel: hides the shimmer, fills in the title, text and
     * animation, wires the retry button, tints the background and hides the list. hideErrorView
     * reverses this on the next loadPage.
     */
    private void showConnectionError(View.OnClickListener butttonClick) {
        pullLoadView.getRecyclerView().hideShimmerAdapter();
        progressView.setImi24Title(getString(R.string.error_in_connection));
        progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressView.setAnimImi24LottieAnimationView("first_data/f8");
        progressView.setButtonOnClick(butttonClick);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.hideOtherView();
    }
}
