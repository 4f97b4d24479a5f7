/*
 * Shows a paged, pull-to-load list of products for one category and keeps each product's cart
 * quantity in step with a local cart database. onCreate reads the list and card styles from
 * settings and may seed MainActivity.productPages with an empty first page. onViewCreated binds
 * products, categoryId and pageData to that first page, then initViews and setupRecycler build the
 * views, pick an adapter by card style and install the pull callback. Each load goes through
 * fetchProducts, which posts an encrypted request, and ProductLoadCallback, which decrypts the
 * reply, appends it to the adapter and advances pageIndex. The loading, hasMore, readyToLoad and
 * pageIndex fields are shared between the pull callback and the response callback.
 */
package app.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.MainActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.model.ProductRequest;
import com.evlerix.imi24.app.model.CartListener;
import com.evlerix.imi24.app.model.ShopMenuItem;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.Challenge;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.srx.widget.PullToLoadView;

import java.util.ArrayList;

import app.adapter.ProductAdapter;
import app.adapter.ProductAdapter2;
import app.adapter.SmallProductAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import com.srx.widget.PullCallback;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SingleProductFragment extends BaseFragment implements ProductAdapter.ProductActionListener,
        SmallProductAdapter.OnItemClickListener, ProductAdapter2.OnProductActionListener {

    /**
     * Static, so other screens reach whichever instance was assigned last; updateCart calls it,
     * and both initViews and createCartListener replace it.
     */
    public static CartListener cartListener;
    public View mainView;
    public PullToLoadView pullView;
    public Imi24ProgressPullLoad progressView;
    public View frameLayout;
    /**
     * Cleared when the server returns an empty product page; hasLoadedAllItems reports its
     * negation, and onRefresh sets it back to true.
     */
    public boolean hasMore = true;
    /**
     * Set to true just before a request is enqueued and back to false in either callback method;
     * the pull view reads it through isLoading.
     */
    public boolean loading = false;
    /**
     * The same list object as the first entry of MainActivity.productPages, taken in
     * onViewCreated; every click handler indexes it by adapter position. It stays null if
     * productPages is empty at that point.
     */
    public ArrayList<Product3> products;
    public ArrayList<Challenge> extraItems;
    /**
     * The first page entry; the response callback stores the product list back into it and
     * re-registers it as the only entry in MainActivity.productPages.
     */
    public ProductPage pageData;
    /**
     * When false, the first onRefresh call only sets it to true and fetches nothing; onCreate sets
     * it to true up front whenever it seeds a new page.
     */
    public boolean readyToLoad = false;
    /**
     * Page number sent with each request. onRefresh resets it to 1, and each successful non-empty
     * reply increments it, so load-more asks for the following page.
     */
    public int pageIndex = 0;
    /**
     * Cart button mode read from settings; it decides what the onBuyClick and onPlusClick handlers
     * do.
     */
    String buttonType;
    /**
     * Card style read from settings; it selects the adapter class, and every later cast of
     * getActualAdapter must match that choice.
     */
    String picType;
    /**
     * Taken from the first page; 0 makes updateCart call updateCategoryItem with the product's own
     * category instead of updateDefaultTabItem.
     */
    int categoryId = 0;
    public View linearLayout;
    TextView textView;
    private String listType;
    private ShopMenuItem selectedCategory;
    /**
     * Stays -1 unless arguments supply a value; used as the category of a seeded page and in
     * setupRecycler's check for closing the activity.
     */
    private int initialId = -1;
    /**
     * Pixel offset, truncated from a dimension resource, by which the buy and select buttons slide
     * when a quantity moves between zero and one.
     */
    private int plusMargin = 0;
    /**
     * Reused for every write; each handler opens it writable and closes it again around its own
     * changes.
     */
    private CartDatabase cartDatabase;

    /**
     * Tells the search screen's quantity listener, if one is registered, and then the static
     * cartListener about the new count at pos. It relies on initViews having assigned
     * cartListener, and pos must be a valid index into products.
     */
    private void updateCart(int pos) {
        if (SearchFragment.quantityListener != null) {
            SearchFragment.quantityListener.onQuantityChanged(products.get(pos).getBasketId(), products.get(pos).getProductId(), products.get(pos).getCount());
        }
        if (categoryId == 0) {
            cartListener.updateCategoryItem(products.get(pos).getCategoryId(), products.get(pos).getProductId(), products.get(pos).getCount());
        } else {
            cartListener.updateDefaultTabItem(products.get(pos).getProductId(), products.get(pos).getCount());
        }
    }

    /**
     * Sends product list request with pagination parameters to the API.
     */
    final void fetchProducts(Context context) {
        // Falls back to a default settings object when none is held yet, so the request can be
        // built even if the field is unset.
        settings = AppUtils.settingsOrDefault(context, settings);
        // Switches the progress view back to the list before the request, undoing any error state
        // shown earlier.
        showContent();
        String aesKey = "";

        // Only the second deriveKey result is kept; it is sent as the first argument of postToUrl.
        // If construction or derivation throws, the trace is printed and aesKey keeps its initial
        // value.
        CipherKeys cipherKeys = null;
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            aesKey = cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher cipher = new Cipher(cipherKeys);

        // A fresh token per request; the callback receives it and uses it again to decrypt the
        // reply.
        String privateKey = AppUtils.generateToken(context);

        ProductRequest productRequest = new ProductRequest(settings);
        productRequest.setCategoryId(categoryId);
        productRequest.setPage(pageIndex);

        // The request body carries the settings plus categoryId and the current pageIndex, so the
        // page requested is whatever pageIndex holds at call time.
        String jsonRequest = AppUtils.gsonDateTime().toJson(productRequest);
        // The request is encrypted with the token, the token itself with the default key.
        cipher.setKey(privateKey);
        // NO_WRAP keeps the Base64 text on one line so it travels as a single JSON string.
        String encryptedJson = Base64.encodeToString(cipher.encrypt(jsonRequest), Base64.NO_WRAP);

        // The key is changed only after the JSON has been encrypted; swapping these steps would
        // encrypt the request with the wrong key.
        cipher.setKey("");
        String encryptedToken = Base64.encodeToString(cipher.encrypt(privateKey), Base64.NO_WRAP);

        // Order matters to the receiver: the encrypted request comes first, the encrypted token
        // second.
        ArrayList<String> params = new ArrayList<>();
        params.add(encryptedJson);
        params.add(encryptedToken);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(params);
        AppUtils.gsonDateTime().toJson(encryptedRequest);

        GeocodingClient client = new GeocodingClient(AppUtils.getApiUrl());
        Call<String> call = client
                .getService()
                .postToUrl(aesKey, encryptedRequest);

        // Marked before enqueueing so the pull view sees a load in progress and does not start a
        // second one.
        loading = true;
        call.enqueue(new ProductLoadCallback(this, cipher, privateKey, context));
    }

    /**
     * Counterpart of showErrorState: restores the transparent background and shows the pull view
     * registered with the progress view in initViews.
     */
    private void showContent() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressView.showOtherView();
    }

    /**
     * Initializes UI components and sets up initial data.
     */
    private void initViews(View v) {
        // Must run after onCreate, since it reads the settings field, and before any click handler
        // compares buttonType.
        buttonType = String.valueOf(settings.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.FieldType.NUMERIC.name()));
        // Only refreshLists does anything, redrawing the current adapter; the other three
        // callbacks are empty.
        cartListener = new CartListener() {
            @Override
            public void refreshLists() {
                pullView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

            }

            @Override
            public void updateObserverViewAndValue(int branchId, int productId, int adj) {
            }

            @Override
            public void updateCategoryItem(int branchId, int productId, int qty) {
            }

            @Override
            public void updateDefaultTabItem(int productId, int qty) {

            }
        };

        pullView = v.findViewById(R.id.pullToLoadView);
        // Swipe gestures are turned off, so loads are started in code through initLoad and by
        // scrolling to the end.
        pullView.setSwipeEnable(false);

        mainView = v.findViewById(R.id.ha_view_main);

        progressView = v.findViewById(R.id.lec_all);
        // findViews has to run before setImi24OtherView so the progress view has its children when
        // it is given the list view to toggle.
        progressView.findViews();
        progressView.setImi24OtherView(pullView);

        frameLayout = v.findViewById(R.id.frame_progress);

        cartDatabase = new CartDatabase(getContext());
        plusMargin = (int) getResources().getDimension(R.dimen.food_item_mines_plus_margin);

        AppUtils.hideView(frameLayout);
        linearLayout = v.findViewById(R.id.sp_scrollview);
        textView = v.findViewById(R.id.sp_item_category);
        // listType is set in onCreate, so onCreate must have run first. Only the categorised mode
        // shows the breadcrumb row.
        if (listType.equals(AppUtils.PlanType.CATEGORISE.name())) {
            textView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            // Builds the breadcrumb from the category stack: titles A and B give "A > B" followed
            // by two spaces, since each title gets a space and the separator is skipped after the
            // last one.
            StringBuilder categoryPath = new StringBuilder();
            if (AppUtils.isNotEmpty(MainActivity.categoryStack)) {
                for (int i = 0; i < MainActivity.categoryStack.size(); i++) {
                    categoryPath.append(MainActivity.categoryStack.get(i).categoryTitle).append(" ");
                    if (i != MainActivity.categoryStack.size() - 1) {
                        categoryPath.append(">");
                    }
                    categoryPath.append(" ");
                }
                // Whenever getLanguage returns a non-empty string, the row and the text are both
                // mirrored horizontally.
                if (!AppUtils.getLanguage(v.getContext()).equals("")) {
                    linearLayout.setScaleX(-1);
                    textView.setScaleX(-1);
                }
            }


            textView.setText(categoryPath.toString());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes and removes every stacked entry except the first; for a stack of
                    // three, entries two and one go. The first is flagged with clearStack, then
                    // this activity finishes.
                    if (AppUtils.isNotEmpty(MainActivity.categoryStack)) {
                        while (MainActivity.categoryStack.size() != 1) {
                            MainActivity.categoryStack.get(MainActivity.categoryStack.size() - 1).finish();
                            MainActivity.categoryStack.remove(MainActivity.categoryStack.size() - 1);
                        }
                        MainActivity.categoryStack.get(0).clearStack = true;
                    }
                    getActivity().finish();
                }
            });
        } else {
            textView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Configures and sets up the RecyclerView with data and adapters.
     */
    private void setupRecycler(Context context, View view) {

        // Reads hasMore once at setup; later changes reach the pull view through
        // hasLoadedAllItems.
        pullView.isLoadMoreEnabled(hasMore);

        ShimmerRecyclerView shimmerRecyclerView = pullView.getRecyclerView();

        // The large, small and full-cell styles share ProductAdapter and differ only in the
        // shimmer placeholder layout.
        if (picType.equals(AppUtils.CardStyle.LARGE_PIC.name())
                || picType.equals(AppUtils.CardStyle.SMALL_PIC.name())
                || picType.equals(AppUtils.CardStyle.FULL_CELL.name())) {

            shimmerRecyclerView.setAdapter(new ProductAdapter(context, products, true, this));

            if (picType.equals(AppUtils.CardStyle.LARGE_PIC.name())) {
                shimmerRecyclerView.setDemoLayoutReference(R.layout.layout_shimmer_large_item_product);
            } else if (picType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
                shimmerRecyclerView.setDemoLayoutReference(R.layout.layout_shimmer_product);
            } else {
                shimmerRecyclerView.setDemoLayoutReference(R.layout.layout_shimmer_small_product);
            }
            shimmerRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        } else if (picType.equals(AppUtils.CardStyle.SNAP.name())) {
            shimmerRecyclerView.setAdapter(new ProductAdapter2(context, products, true, false, this));
            shimmerRecyclerView.setDemoLayoutReference(R.layout.layout_shimmer_product_snap_cart);

        } else {
            shimmerRecyclerView.setAdapter(new SmallProductAdapter(context, products, this));
            shimmerRecyclerView.setDemoLayoutReference(R.layout.layout_shimmer_small_product);
        }

        // Whatever adapter was chosen, the list ends up with a vertical, non-reversed linear
        // layout.
        shimmerRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        pullView.setPullCallback(new PullCallback() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void onRefresh() {
                // A real refresh clears the adapter with the cast that matches picType, shows the
                // shimmer, resets pageIndex to 1 and fetches page one. Offline, it shows the error
                // state with a retry button and ends the pull animation after 300 ms.
                if (AppUtils.isNetworkAvailable(context)) {
                    if (readyToLoad) {
                        hasMore = true;

                        pullView.getRecyclerView().showShimmerAdapter();
                        if (picType.equals(AppUtils.CardStyle.LARGE_PIC.name())
                                || picType.equals(AppUtils.CardStyle.SMALL_PIC.name())
                                || picType.equals(AppUtils.CardStyle.FULL_CELL.name())) {
                            ((ProductAdapter) pullView.getRecyclerView().getActualAdapter()).clearProducts();
                        } else if (picType.equals(AppUtils.CardStyle.SNAP.name())) {
                            ((ProductAdapter2) pullView.getRecyclerView().getActualAdapter()).clearItems();
                        } else {
                            ((SmallProductAdapter) pullView.getRecyclerView().getActualAdapter()).clearItems();
                        }
                        pullView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                        pageIndex = 1;
                        fetchProducts(context);
                    } else {
                        // The first refresh while readyToLoad is false only arms it, so nothing is
                        // requested until the next refresh.
                        readyToLoad = true;
                    }
                } else {
                    showErrorState(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry button restarts loading through initLoad, the same call
                            // the initial setup uses.
                            pullView.initLoad();
                        }
                    });
                    AppUtils.showViewSnackbar(view, getString(R.string.error_in_connection), Snackbar.LENGTH_SHORT);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullView.setComplete();
                        }
                    }, 300);
                }
            }

            @Override
            public void onLoadMore() {
                // Requests the current pageIndex without resetting anything, so it continues from
                // the page after the last successful reply.
                fetchProducts(context);
            }

            @Override
            public boolean hasLoadedAllItems() {
                // Reports true once a reply has returned an empty product list.
                return !hasMore;
            }
        });


        if (AppUtils.isNetworkAvailable(context)) {
            // In single-product mode, with no initial id, no extra items and no products, the host
            // activity is closed instead of loading.
            if (initialId == -1 && !AppUtils.isNotEmpty(extraItems) && !AppUtils.isNotEmpty(products) && listType.equals(AppUtils.PlanType.SINGLE_PRO.name())) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                // The pull animation is ended after 100 ms, and initLoad starts the first load.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullView.setComplete();
                    }
                }, 100);
                pullView.initLoad();
            }
        } else {
            // With no network at setup, nothing is requested; the error state's button retries
            // through initLoad.
            showErrorState(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pullView.initLoad();
                }
            });
        }

    }

    /**
     * Displays empty state UI when no products are available.
     */
    final void showEmptyState() {

        // Used by the response callback when the first reply is empty and no products are held;
        // its button goes to the home action.
        pullView.getRecyclerView().hideShimmerAdapter();

        progressView.setImi24Title(getString(R.string.have_not_item_menu));

        progressView.setButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.handleAction(getContext(), null, AppUtils.ActionType.Home, null, getActivity(), frameLayout);
            }
        });
    }

    /**
     * Displays error state UI when request fails.
     */
    private void showErrorState(View.OnClickListener clickListener) {

        // Hides the shimmer and the list, shows the connection message and animation, and tints
        // the background; showContent reverses the view switch.
        pullView.getRecyclerView().hideShimmerAdapter();

        progressView.setImi24Title(getString(R.string.error_in_connection));
        progressView.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressView.setAnimImi24LottieAnimationView("first_data/f8");

        progressView.setButtonOnClick(clickListener);

        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressView.hideOtherView();
    }

    @Override
    public void onMinusClick(View root_small_pro_mines, TextView tv_small_pro_count, ImageView im_small_pro_buy_select, ImageView im_small_pro_buy,
                  View im_small_pro_mines, int pos) {
        // A count already at zero is ignored, so the minus button cannot go negative. From 2 the
        // count drops to 1 and the row is updated; from 1 it drops to 0, the row is deleted and
        // the count controls slide back.
        int quantity = products.get(pos).getCount();
        if (quantity == 0) {
            return;
        }
        products.get(pos).setCount(--quantity);
        cartDatabase.openWritable();
        if (quantity == 0) {
            root_small_pro_mines.animate().alpha(0).setDuration(500);
            cartDatabase.deleteCartItem(products.get(pos));
            im_small_pro_buy.setVisibility(View.GONE);
            tv_small_pro_count.setVisibility(View.GONE);
            im_small_pro_mines.setVisibility(View.GONE);
            im_small_pro_buy_select.animate().translationY(0).setDuration(500).start();
            im_small_pro_buy.animate().translationY(-plusMargin).setDuration(500).start();
        } else {
            cartDatabase.updateCartItem(products.get(pos));
        }
        tv_small_pro_count.setText(String.valueOf(AppUtils.toEnglishDigitsWithContext(quantity, getContext())));

        // Cart counts are refreshed while the database is still open; it is closed right after.
        MainActivity.refreshCartCounts(cartDatabase, settings);

        cartDatabase.close();

    }

    @Override
    public void onBuyClick(View root_small_pro_buy, TextView tv_small_pro_buy, int position, Product3 product, View root_small_pro_bp, TextView tv_small_pro_price) {
        // Products with options always open the product info screen instead of changing the cart.
        if (AppUtils.toBoolean(product.hasOptions())) {
            AppUtils.openProductInfo(root_small_pro_buy.getContext(), position, products.get(position).getProductId(), null);
        } else {
            // In text-button mode every buy tap opens the info screen.
            if (buttonType.equals(AppUtils.FieldType.BTN_TXT.name())) {
                AppUtils.openProductInfo(root_small_pro_buy.getContext(), position, products.get(position).getProductId(), null);
            } else if (buttonType.equals(AppUtils.FieldType.BTN_MULTI.name())) {
                // The count toggles between 0 and 1 before any animation, so the branch below sees
                // the new value.
                if (products.get(position).getCount() == 0) {//add
                    products.get(position).setCount(1);
                } else {//remove
                    products.get(position).setCount(0);
                }
                if (products.get(position).getCount() != 0) {
                    if (getActivity() != null) {
                        // Adding waits for the fly-to-cart animation to end; the row insert,
                        // button styling and listener updates happen in onEnd.
                        AppUtils.animateToCart(getActivity(), root_small_pro_bp, 0.3f, 1000, 200, new AppUtils.AnimationCallback() {
                            @Override
                            public void onEnd(Context context) {
                                cartDatabase.openWritable();
                                root_small_pro_buy.animate().alpha(0.1f).alpha(0.1f).setDuration(500);
                                tv_small_pro_buy.setBackgroundResource(R.drawable.bg_buy_select);
                                tv_small_pro_buy.setTextColor(context.getResources().getColor(R.color.white));
                                // The branch id from settings is parsed with Integer.valueOf,
                                // which throws NumberFormatException if it is not a decimal
                                // number.
                                cartDatabase.insertCartItem(products.get(position), Integer.valueOf(AppUtils.getBranchId(settings)), null);
                                cartDatabase.close();
                                MainActivity.refreshCartCounts(cartDatabase, settings);
                                updateCart(position);
                            }

                            @Override
                            public void onStart(Context context) {

                            }
                        });
                    }
                } else {
                    // Removal takes effect at once: the button is restyled, the row deleted, the
                    // cart counts refreshed and the listeners told.
                    root_small_pro_buy.animate().alpha(0).setDuration(500);
                    tv_small_pro_buy.setBackgroundResource(R.drawable.bg_buy);
                    tv_small_pro_buy.setTextColor(getResources().getColor(R.color.btn_buy));
                    cartDatabase.openWritable();
                    cartDatabase.deleteCartItem(products.get(position));
                    cartDatabase.close();
                    MainActivity.refreshCartCounts(cartDatabase, settings);
                    updateCart(position);
                }
            } else if (buttonType.equals(AppUtils.FieldType.BTN_SEL.name())) {
                // Select mode needs a logged-in user; otherwise the login screen opens with
                // request code 1003.
                if (AppUtils.isLoggedIn(settings)) {
                    // When the count is already 1, the existing row is deleted before the item is
                    // inserted again with count 1.
                    if (products.get(position).getCount() == 1) {
                        cartDatabase.openWritable();
                        cartDatabase.deleteCartItem(products.get(position));
                        cartDatabase.close();
                    }
                    cartDatabase.openWritable();
                    products.get(position).setCount(1);
                    Intent intent = new Intent(root_small_pro_buy.getContext(), ShoppingCartActivity.class);
                    intent.putExtra("", position);
                    intent.putExtra("", products.get(position).getProductId());
                    // ShoppingCartActivity is started with request code 1001, and the cart row is
                    // written right after the start call.
                    startActivityForResult(intent, 1001);
                    cartDatabase.insertCartItem(products.get(position), Integer.valueOf(AppUtils.getBranchId(settings)), null);
                    cartDatabase.close();
                    MainActivity.refreshCartCounts(cartDatabase, settings);
                } else {
                    startActivityForResult(new Intent(root_small_pro_buy.getContext(), LoginOrRegisterActivity.class), 1003);
                }
            }

        }
    }

    @Override
    public void onItemClick(View root_small_pro_pu, int position, Product3 product) {
        // The product is looked up by position in products, not taken from the argument.
        AppUtils.openProductInfo(root_small_pro_pu.getContext(), position, products.get(position).getProductId(), null);

    }

    @Override
    public void onSelectClick(View root_small_pro_mines, TextView tv_small_pro_count, ImageView im_small_pro_buy_select, ImageView im_small_pro_buy, View im_small_pro_mines, int pos, View root_buy_button) {
        // Delegates to onItemClick, passing the first product of pageData; onItemClick resolves
        // the product by pos.
        onItemClick(root_small_pro_mines, pos, (Product3) pageData.getProducts().get(0));
    }

    @Override
    public void onPlusClick(View root_small_pro_mines, TextView tv_small_pro_count, ImageView im_small_pro_buy, ImageView im_small_pro_buy_select, View im_small_pro_mines, int position, View root_buy_button) {
        // The capacity check uses the count before the increment, and nothing happens when there
        // is no activity to animate in.
        if (getActivity() != null && !AppUtils.showCapacityError(products.get(position), products.get(position).getCount(), root_small_pro_mines.getContext())) {

            AppUtils.animateToCart(getActivity(), root_buy_button, 0.3f, 1000, 200, new AppUtils.AnimationCallback() {
                @Override
                public void onEnd(Context context) {
                    // The count is read and incremented only when the animation ends, so it
                    // reflects any change made while the animation ran.
                    int quantity = products.get(position).getCount() + 1;
                    products.get(position).setCount(quantity);

                    cartDatabase.openWritable();
                    // Going from 0 to 1 inserts a row and reveals the count controls; any higher
                    // count, such as 3 to 4, only updates the row.
                    if (quantity == 1) {
                        root_small_pro_mines.animate().alpha(0.1f).setDuration(500);
                        cartDatabase.insertCartItem(products.get(position), Integer.valueOf(AppUtils.getBranchId(settings)), null);
                        im_small_pro_buy_select.setVisibility(View.VISIBLE);
                        tv_small_pro_count.setVisibility(View.VISIBLE);
                        im_small_pro_mines.setVisibility(View.VISIBLE);
                        // In snap style the buttons are shown but not slid by plusMargin.
                        if (!picType.equals(AppUtils.CardStyle.SNAP.name())) {
                            im_small_pro_buy.animate().translationY(-plusMargin).setDuration(500).start();
                            im_small_pro_buy_select.animate().translationY(plusMargin).setDuration(500).start();

                        }
                        if (buttonType.equals(AppUtils.FieldType.BTN_SEL.name())) {
                            if (AppUtils.isLoggedIn(settings)) {
                                Intent intent = new Intent(root_small_pro_mines.getContext(), ShoppingCartActivity.class);
                                intent.putExtra("", position);
                                intent.putExtra("", products.get(position).getProductId());
                                // Started from the activity, so request code 1002 is delivered to
                                // the activity's onActivityResult, not to this fragment.
                                getActivity().startActivityForResult(intent, 1002);
                            } else {
                                Intent intent = new Intent(root_small_pro_mines.getContext(), LoginOrRegisterActivity.class);
                                intent.putExtra("", true);
                                // The login screen is started from the fragment with request code
                                // 1003, like the other login paths.
                                startActivityForResult(intent, 1003);
                            }
                        }
                    } else {
                        cartDatabase.updateCartItem(products.get(position));
                    }
                    tv_small_pro_count.setText(AppUtils.toEnglishDigitsWithContext(quantity, getContext()));

                    MainActivity.refreshCartCounts(cartDatabase, settings);

                    cartDatabase.close();
                }

                @Override
                public void onStart(Context context) {

                }
            });

        }
    }

    /**
     * Installs a fresh static listener with the same behaviour as the one in initViews and returns
     * it; only refreshLists does anything.
     */
    public CartListener createCartListener() {
        cartListener = new CartListener() {
            @Override
            public void refreshLists() {
                pullView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
            }

            @Override
            public void updateObserverViewAndValue(int branchId, int productId, int adj) {
            }

            @Override
            public void updateCategoryItem(int branchId, int productId, int qty) {
            }

            @Override
            public void updateDefaultTabItem(int productId, int qty) {

            }
        };

        return cartListener;
    }

    @Override
    public void onMinusClick(View root_small_pro_mines, TextView tv_small_pro_count, View im_small_pro_buy_select, View im_small_pro_buy, int pos) {
        // Same decrement rule as the other onMinusClick: a count of zero is ignored, and reaching
        // zero deletes the row. Here the buy view is shown again rather than hidden, and no slide
        // animation runs.
        int quantity = products.get(pos).getCount();
        if (quantity == 0) {
            return;
        }
        products.get(pos).setCount(--quantity);
        cartDatabase.openWritable();
        if (quantity == 0) {
            root_small_pro_mines.animate().alpha(0).setDuration(500);
            cartDatabase.deleteCartItem(products.get(pos));
            im_small_pro_buy.setVisibility(View.VISIBLE);
            tv_small_pro_count.setVisibility(View.GONE);
            im_small_pro_buy_select.setVisibility(View.GONE);
        } else
            cartDatabase.updateCartItem(products.get(pos));


        tv_small_pro_count.setText(String.valueOf(AppUtils.toEnglishDigitsWithContext(quantity, getContext())));


        MainActivity.refreshCartCounts(cartDatabase, settings);


        cartDatabase.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list mode defaults to multi-product and the card style to small picture when the
        // settings hold no value.
        listType = settings.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.PlanType.MULTI_PRO.name());
        picType = String.valueOf(settings.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.CardStyle.SMALL_PIC.name()));
        if (getArguments() != null) {
            // Both arguments are optional; without arguments selectedCategory stays null and
            // initialId stays -1.
            selectedCategory = (ShopMenuItem) getArguments().getSerializable("");
            initialId = getArguments().getInt("", -1);
        }

        // Categorised mode with a category starts from scratch: productPages is replaced by one
        // root page for that category, numbered 1, with an empty product list.
        if (listType.equals(AppUtils.PlanType.CATEGORISE.name()) && selectedCategory != null) {
            readyToLoad = true;
            MainActivity.productPages = new ArrayList<ProductPage>();
            ProductPage productPage = new ProductPage();
            productPage.setRoot(true);
            productPage.setCategoryId(selectedCategory.getItemId());
            productPage.setPageNumber(1);
            productPage.setProducts(new ArrayList<Product3>());
            MainActivity.productPages.add(productPage);
        } else if (selectedCategory == null && !AppUtils.isNotEmpty(MainActivity.productPages)) {
            readyToLoad = true;
            MainActivity.productPages = new ArrayList<ProductPage>();
            ProductPage productPage = new ProductPage();
            productPage.setRoot(true);
            productPage.setCategoryId(initialId);
            productPage.setPageNumber(1);
            productPage.setProducts(new ArrayList<Product3>());
            MainActivity.productPages.add(productPage);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_singel_product, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds products, categoryId and pageData to the first page. initViews has to run before
        // setupRecycler, which uses pullView, progressView and listType.
        if (AppUtils.isNotEmpty(MainActivity.productPages)) {
            products = MainActivity.productPages.get(0).getProducts();
            categoryId = MainActivity.productPages.get(0).getCategoryId();
            pageData = MainActivity.productPages.get(0);
        }
        initViews(view);
        //Initial RecyclerView
        setupRecycler(getContext(), view);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list on return so quantities changed on other screens, such as the cart or
        // product info, are shown.
        pullView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
    }

    @Override
    public void onBuyClick(View root_small_pso_pu, View im_small_pso_mins, View im_small_pso_buy, View root_small_pro_bp, int position, Product3 product, View root_small_pso_buy, TextView tv_small_pso_buy) {
        // Buy handler for the snap adapter; as in the other one, products with options open the
        // info screen.
        if (AppUtils.toBoolean(product.hasOptions())) {
            AppUtils.openProductInfo(root_small_pso_pu.getContext(), position, products.get(position).getProductId(), null);
        } else {

            if (buttonType.equals(AppUtils.FieldType.BTN_MULTI.name())) {

                // Same toggle as the small-card handler, but it swaps visibility between the minus
                // and buy views instead of restyling a text button.
                if (products.get(position).getCount() == 0) {//add
                    products.get(position).setCount(1);
                } else {//remove
                    products.get(position).setCount(0);
                }
                if (products.get(position).getCount() != 0) {
                    if (getActivity() != null) {
                        AppUtils.animateToCart(getActivity(), root_small_pso_buy, 0.3f, 1000, 200, new AppUtils.AnimationCallback() {
                            @Override
                            public void onEnd(Context context) {
                                cartDatabase.openWritable();
                                root_small_pso_pu.animate().alpha(0.1f).alpha(0.1f).setDuration(500);
                                im_small_pso_mins.setVisibility(View.GONE);
                                im_small_pso_buy.setVisibility(View.VISIBLE);
                                cartDatabase.insertCartItem(products.get(position), Integer.valueOf(AppUtils.getBranchId(settings)), null);
                                cartDatabase.close();
                                MainActivity.refreshCartCounts(cartDatabase, settings);
                                updateCart(position);
                            }

                            @Override
                            public void onStart(Context context) {

                            }
                        });
                    }
                } else {//remove from cart
                    root_small_pso_pu.animate().alpha(0).setDuration(500);
                    im_small_pso_mins.setVisibility(View.VISIBLE);
                    im_small_pso_buy.setVisibility(View.GONE);
                    cartDatabase.openWritable();
                    cartDatabase.deleteCartItem(products.get(position));
                    cartDatabase.close();
                    MainActivity.refreshCartCounts(cartDatabase, settings);
                    updateCart(position);
                }
            } else if (buttonType.equals(AppUtils.FieldType.CHECKBOX.name())) {
                // Checkbox mode allows one chosen product per basket: all cart rows for the branch
                // are deleted first.
                cartDatabase.openWritable();
                cartDatabase.deleteCartItemsByBasket(Integer.parseInt(AppUtils.getBranchId(settings)));
                cartDatabase.close();
                // Every other product is zeroed and the tapped one toggled. Counts [1,0,0] become
                // [0,0,1] after tapping index 2, and become [0,0,0] after tapping index 0.
                for (int i = 0; i < products.size(); i++) {
                    if (position == i) {
                        if (products.get(position).getCount() == 0) {//add
                            products.get(position).setCount(1);
                        } else {//remove
                            products.get(position).setCount(0);
                        }

                    } else {
                        products.get(i).setCount(0);

                    }
                }
                // Redraws every row at once so the zeroed products lose their selection before the
                // insert animation runs.
                pullView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                if (products.get(position).getCount() != 0) {
                    if (getActivity() != null) {
                        AppUtils.animateToCart(getActivity(), root_small_pso_buy, 0.3f, 1000, 200, new AppUtils.AnimationCallback() {
                            @Override
                            public void onEnd(Context context) {
                                cartDatabase.openWritable();
                                root_small_pso_pu.animate().alpha(0.1f).setDuration(500);
                                im_small_pso_mins.setVisibility(View.GONE);
                                im_small_pso_buy.setVisibility(View.VISIBLE);
                                // Only the tapped product is inserted, after the animation ends;
                                // the rows for the others were already removed above.
                                cartDatabase.insertCartItem(products.get(position), Integer.valueOf(AppUtils.getBranchId(settings)), null);
                                cartDatabase.close();
                                MainActivity.refreshCartCounts(cartDatabase, settings);
                                updateCart(position);
                            }

                            @Override
                            public void onStart(Context context) {

                            }
                        });
                    }
                } else {
                    root_small_pso_pu.animate().alpha(0).setDuration(500);
                    im_small_pso_mins.setVisibility(View.VISIBLE);
                    im_small_pso_buy.setVisibility(View.GONE);
                    cartDatabase.openWritable();
                    cartDatabase.deleteCartItem(products.get(position));
                    cartDatabase.close();
                    MainActivity.refreshCartCounts(cartDatabase, settings);
                    updateCart(position);
                }


            }


        }
    }

    /**
     * Handles product load callback from server.
     * Decrypts response, handles pagination, and updates UI.
     */
    private static class ProductLoadCallback implements Callback<String> {

        /**
         * The class is static, so the fragment is held explicitly and all fragment state is
         * reached through this field.
         */
        private final SingleProductFragment fragment;
        private final Cipher cipher;
        /**
         * The token that encrypted the request; the reply is decrypted with it.
         */
        private final String privateKey;
        private final Context context;

        ProductLoadCallback(SingleProductFragment fragment, Cipher cipher, String privateKey, Context context) {
            this.fragment = fragment;
            this.cipher = cipher;
            this.privateKey = privateKey;
            this.context = context;
        }

        /**
         * Runs on each reply: it ends the loading state, decrypts and parses the body, then either
         * appends the page and advances pageIndex, marks the end of the list, or reports the
         * error.
         */
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            // Verify view is still attached before updating UI
            if (fragment.pullView == null || !ViewCompat.isAttachedToWindow(fragment.pullView)) {
                // Once the list is detached, no products are added; the shimmer is still hidden on
                // page one, and a 404 logs the user out.
                if (fragment.pageIndex == 1) {
                    fragment.pullView.getRecyclerView().hideShimmerAdapter();
                }
                if (response.code() == 404) {
                    AppUtils.logoutUser(AppUtils.settingsOrDefault(context, fragment.settings));
                }
                return;
            }

            // Cleared before any branch below, so a failed decrypt or parse still allows the next
            // load.
            fragment.loading = false;
            // The pull view's loading animation is ended 300 ms after the reply.
            new Handler().postDelayed(new HideLoadingRunnable(this), 300L);
            if (fragment.pageIndex == 1) {
                fragment.pullView.getRecyclerView().hideShimmerAdapter();
            }
            if (response.isSuccessful()) {
                String encryptedResponse = response.body();
                // Required because fetchProducts left the other key set after encrypting the
                // token.
                cipher.setKey(privateKey);
                try {
                    // A decrypt failure shows a generic error and returns, leaving pageIndex
                    // unchanged so the same page is asked for again.
                    byte[] decrypted = cipher.decrypt(encryptedResponse);
                    encryptedResponse = new String(decrypted, "utf-8");
                } catch (Exception e) {
                    AppUtils.showError(context);
                    return;
                }
                ProductPage listResult;
                try {
                    // A body that does not parse as a ProductPage is reported the same way and
                    // also leaves pageIndex unchanged.
                    listResult = AppUtils.gsonDateTime().fromJson(encryptedResponse, ProductPage.class);
                } catch (Exception ex) {
                    AppUtils.showError(context);
                    return;
                }

                if (listResult.getStatus()) {
                    // Only a present but empty list ends paging; the empty state appears only if
                    // nothing was loaded before. A null list goes to the else branch.
                    if (listResult.getProducts() != null && listResult.getProducts().size() == 0) {
                        fragment.hasMore = false;
                        if (fragment.products.size() == 0) {
                            fragment.showEmptyState();
                        }
                    } else {
                        if (AppUtils.isNotEmpty(listResult.getProducts())) {
                            // Before the page is shown, the stored cart quantities for this
                            // category and branch are merged into the received products.
                            CartDatabase cartDatabase = new CartDatabase(context);
                            cartDatabase.openReadable();
                            listResult.setCategoryId(fragment.categoryId);
                            cartDatabase.getCartItems(listResult, Integer.parseInt(AppUtils.getBranchId(fragment.settings)));
                            cartDatabase.close();
                        }


                        // productPages is rebuilt to hold just pageData, so it carries the
                        // accumulated list rather than separate pages.
                        MainActivity.productPages = new ArrayList<>();

                        if (AppUtils.isNotEmpty(listResult.getProducts())) {

                            // The cast must match the adapter chosen in setupRecycler for the same
                            // picType.
                            if (fragment.picType.equals(AppUtils.CardStyle.LARGE_PIC.name())
                                    || fragment.picType.equals(AppUtils.CardStyle.SMALL_PIC.name())
                                    || fragment.picType.equals(AppUtils.CardStyle.FULL_CELL.name())) {
                                ((ProductAdapter) fragment.pullView.getRecyclerView().getActualAdapter()).addProducts(listResult.getProducts());
                            } else if (fragment.picType.equals(AppUtils.CardStyle.SNAP.name())) {
                                ((ProductAdapter2) fragment.pullView.getRecyclerView().getActualAdapter()).addItems(listResult.getProducts());
                            } else {
                                ((SmallProductAdapter) fragment.pullView.getRecyclerView().getActualAdapter()).addItems(listResult.getProducts());
                            }

                            fragment.pageData.setProducts(fragment.products);

                        }
                        MainActivity.productPages.add(fragment.pageData);
                        if (fragment.pageIndex == 1) {
                            fragment.pullView.getRecyclerView().hideShimmerAdapter();
                        }
                        // Runs even when the product list is null. For example, a refresh sets
                        // pageIndex to 1, the reply raises it to 2, and the next load-more
                        // requests page 2.
                        fragment.pageIndex++;
                    }
                } else if (AppUtils.isNotBlank(listResult.getMessage())) {
                    Toast.makeText(context, listResult.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppUtils.handleErrorCode(context, response.code(), true);
                }
            } else {
                // A non-2xx HTTP reply is handed to the status-code handler with the flag set to
                // false.
                AppUtils.handleErrorCode(context, response.code(), false);
            }
        }

        /**
         * Handles product load failure from server.
         * Stops loading indicator and shows error dialog to user.
         */
        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // Verify view is still attached before updating UI
            if (fragment.pullView == null || !ViewCompat.isAttachedToWindow(fragment.pullView)) {
                // When the list is detached, the failure is dropped without clearing loading or
                // showing a dialog.
                return;
            }

            // Clears the flag so a retry can start, then ends the pull animation after 300 ms.
            fragment.loading = false;
            new Handler().postDelayed(new HideLoadingRunnableRetry(this), 300L);

            final AppUtils.NoConnectionDialog dialog = new AppUtils.NoConnectionDialog(
                    context,
                    fragment.getString(R.string.no_connection_to_net),
                    true,
                    false,
                    true
            );
            // Retry re-sends the same pageIndex, since a failure never advances it.
            dialog.setRetryListener(new RetryClickListener(this, dialog));
        }

        /**
         * Helper runnable to hide loading indicator after a response.
         */
        private class HideLoadingRunnable implements Runnable {
            /**
             * Reaches the fragment through the callback rather than holding it directly.
             */
            final ProductLoadCallback callback;

            HideLoadingRunnable(ProductLoadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Ends the pull view's loading animation; it runs 300 ms after a reply.
                callback.fragment.pullView.setComplete();
            }
        }

        /**
         * Helper runnable to hide loading indicator after failure.
         */
        private class HideLoadingRunnableRetry implements Runnable {
            final ProductLoadCallback callback;

            HideLoadingRunnableRetry(ProductLoadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void run() {
                // Same action as HideLoadingRunnable, run 300 ms after a failed request.
                callback.fragment.pullView.setComplete();
            }
        }

        /**
         * Helper click listener to retry product fetch on dialog retry button.
         */
        private class RetryClickListener implements View.OnClickListener {
            /**
             * Keeps the dialog so it can be dismissed after the retry request is started.
             */
            final ProductLoadCallback callback;
            final AppUtils.NoConnectionDialog dialog;

            RetryClickListener(ProductLoadCallback callback, AppUtils.NoConnectionDialog dialog) {
                this.callback = callback;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View v) {
                // Uses the context captured with the original request and the unchanged pageIndex,
                // then closes the dialog.
                callback.fragment.fetchProducts(callback.context);
                dialog.getDialog().dismiss();
            }
        }
    }


}
