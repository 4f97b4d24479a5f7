/*
 * Search screen that sends a typed query to a server page by page and shows the matching products
 * in a pull-to-load list, where the user can add them to a local cart. The view is wired in
 * onViewCreated. The search box and the search button call performSearch, which resets paging and
 * starts a load, while the pull callback's onRefresh and onLoadMore call fetchResults.
 * fetchResults encrypts the request and hands the reply to SearchLoadCallback, which reads and
 * writes this fragment's items, pageNumber, hasMore and loading fields and adds each page to the
 * adapter. Cart handlers in the adapter listeners change a product's count in items, write the
 * cart database and report through notifyCartChanged, while the static quantityListener lets other
 * screens push counts back in.
 */
package app.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.MainActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.SearchParams;
import com.evlerix.imi24.app.model.Product3;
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

public class SearchFragment extends BaseFragment {


    /**
     * Callback through which a new count for a product id is pushed into this list. setupRecycler
     * installs the only implementation into quantityListener; it matches product ids only and
     * ignores the action argument.
     */
    interface QuantityChangeListener {
        void onQuantityChanged(int action, int productId, int quantity);
    }


    /**
     * Cleared by SearchLoadCallback when the server returns an empty product page.
     * hasLoadedAllItems reports its negation, so the list stops asking for more pages.
     * performSearch and onRefresh set it back to true.
     */
    public boolean hasMore = true;
    /**
     * True from the moment fetchResults enqueues a request until SearchLoadCallback gets a
     * response or a failure. isLoading exposes it so the pull widget can hold off a second
     * load-more while one is running.
     */
    public boolean loading = false;
    public boolean listWasEmpty = false;
    public PullToLoadView pullLoadView;
    public View mainView;
    public Imi24ProgressPullLoad  progressPullLoad;
    public View progressFrame;
    String layoutType, selectionMode;
    /**
     * Page to request next. It starts at 0, but performSearch, onRefresh and onResume set it to 1
     * before loading, and SearchLoadCallback increments it after each successful page, so a value
     * of 1 means the list is being rebuilt from scratch.
     */
    public int pageNumber = 0;
    /**
     * Products shown in the list. It is handed to the adapter built in setupRecycler, cleared by
     * SearchLoadCallback on page 1 and appended to on later pages, and the cart handlers index it
     * by adapter position.
     */
    ArrayList<Product3> items;
    /**
     * Static so other screens can reach the live search list. It is replaced each time
     * setupRecycler runs and refers to this fragment's items and pullLoadView.
     */
    public static QuantityChangeListener quantityListener;

    /**
     * Pixel distance that the plus and close controls slide when a product's count moves between 0
     * and 1. It is read from a dimension resource in initViews.
     */
    private int itemMarginPx = 0;
    private int lastCount = 0;
    TextView notFoundText;
    private MaterialEditText searchInput;
    private AppCompatImageView searchButton;
    /**
     * Last submitted search text. onLoadMore, onRefresh and onResume reuse it, so paging and
     * refresh keep querying the same term even if the input box was edited since.
     */
    String query = "";
    private CartDatabase cartDb;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled, which is the code the ProductAdapter buy handler uses
        // when it opens ShoppingCartActivity. The product returned in the extras replaces the
        // listed copy, and its count is forwarded to ProductPagerFragment.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Bundle bundle1 = data.getExtras();
            if (bundle1 == null)
                return;
            Product3 product = (Product3) bundle1.getSerializable("");
            if (product != null) {
                int pos = bundle1.getInt("");
                // With no usable position (-1), the list is scanned by product id. If several
                // entries share that id, the last one wins. If none matches, pos stays -1 and
                // nothing is replaced, though the listener is still told.
                if (pos == -1 && AppUtils.isNotEmpty(items)) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getProductId() == product.getProductId()) {
                            pos = i;
                        }
                    }
                }
                if (pos != -1) items.set(pos, product);
                if (ProductPagerFragment.productListener != null) {
                    ProductPagerFragment.productListener.updateObserverViewAndValue(product.getCategoryId(), product.getProductId(), product.getCount());
                }
            }
        }
    }


    /**
     * Starts a new search for q, but ignores blank input and anything shorter than two characters,
     * the same limit afterTextChanged flags by turning the text red. It resets paging, empties the
     * visible adapter and shows the progress frame. With no network it shows the no-connection
     * panel instead, and that panel's retry button calls initLoad.
     */
    private void performSearch(Context context, String q) {
        if (AppUtils.isNotBlank(q) && q.length() >= 2) {
            resetPaging();

            if (AppUtils.isNetworkAvailable(context)) {
                // resetPaging has just replaced items with a new empty list, so this check passes
                // whenever the network is up.
                if (items.size() == 0) {
                    pullLoadView.initLoad();
                }
            } else {
                showNoConnection(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pullLoadView.initLoad();
                    }
                });
            }
            // The adapter type must match the one setupRecycler chose for layoutType, or this cast
            // throws. LARGE_PIC and SMALL_PIC use ProductAdapter, SNAP uses ProductAdapter2, and
            // any other style uses SmallProductAdapter.
            if (layoutType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || layoutType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
                ((ProductAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearProducts();
            } else {
                if (layoutType.equals(AppUtils.CardStyle.SNAP.name())) {
                    ((ProductAdapter2) pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
                } else {
                    ((SmallProductAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
                }
            }
            // Hides the not-found message from an earlier search; SearchLoadCallback shows it
            // again if the new results are empty.
            notFoundText.setVisibility(View.GONE);
            AppUtils.showViewLoading(progressFrame);
        }
    }

    /**
     * Requests page pageNumber of query from the server. The search parameters are serialized to
     * JSON and encrypted with a token from AppUtils.generateToken, and the token is then encrypted
     * as well. The two Base64 strings, parameters first and token second, form the parts of an
     * EncryptedRequest. The cipher and the token are passed to SearchLoadCallback so the reply can
     * be decrypted with the same token.
     */
    final void fetchResults(Context context, String query) {
        // Refreshes settings through settingsOrDefault before SearchParams is built from it.
        settings = AppUtils.settingsOrDefault(context, settings);

        showLoading();
        CipherKeys cipherKeys = null;
        String key = "";
        try {
            cipherKeys = new CipherKeys();
            cipherKeys.deriveKey("");
            // Only the result of this second deriveKey call is kept; it is passed to postToUrl
            // along with the request.
            key = cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
            cipherKeys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Cipher mCipher = new Cipher(cipherKeys);
        String token = AppUtils.generateToken(context);


        SearchParams params = new SearchParams(settings);
        params.setQuery(query);
        // pageNumber is sent as it is. SearchLoadCallback advances it only after a successful
        // page, so after a failed request the next load asks for the same page again.
        params.setPage(pageNumber);


        String toJson = AppUtils.gsonDateTime().toJson(params);
        // the request is encrypted with the token, the token itself with an empty IV
        mCipher.setKey(token);

        byte[] data = mCipher.encrypt(toJson);

        String EncryptedData = Base64.encodeToString(data, Base64.NO_WRAP);
        // Switches the cipher to its second key before encrypting the token. This cipher object is
        // shared with SearchLoadCallback, which sets the token back as the key before decrypting
        // the reply.
        mCipher.setKey("");
        String EncryptedToken = Base64.encodeToString(mCipher.encrypt(token), Base64.NO_WRAP);
        ArrayList<String> values = new ArrayList<>();
        values.add(EncryptedData);
        values.add(EncryptedToken);

        EncryptedRequest encryptedRequest = new EncryptedRequest(context);
        encryptedRequest.setEncryptedParts(values);
        AppUtils.gsonDateTime().toJson(encryptedRequest);
        // The request goes to AppUtils.getApiUrl() through a GeocodingClient service, and the
        // reply arrives at SearchLoadCallback.
        Call<String> call = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(key, encryptedRequest);
        // Set before enqueueing so isLoading reports true for the whole round trip.
        // SearchLoadCallback clears it in both onResponse and onFailure.
        SearchFragment.this.loading = true;
        call.enqueue(new SearchLoadCallback(this, mCipher, token, context));
    }

    /**
     * Sets the background to transparent, replacing the no-connection color from showNoConnection,
     * and calls showOtherView, the counterpart of the hideOtherView call there.
     */
    private void showLoading() {
        mainView.setBackgroundColor(getResources().getColor(R.color.transparent));
        progressPullLoad.showOtherView();
    }

    /**
     * Binds the views and reads two display settings. layoutType picks the card style and adapter,
     * defaulting to SMALL_PIC, and selectionMode picks how the buy button acts, defaulting to
     * NUMERIC. items is created only when it is null, so a list the fragment already holds
     * survives the view being rebuilt.
     */
    private void initViews(View v) {
        layoutType = String.valueOf(settings.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.CardStyle.SMALL_PIC.name()));
        selectionMode = String.valueOf(settings.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.FieldType.NUMERIC.name()));

        searchInput = v.findViewById(R.id.sf_met_search);
        searchButton = v.findViewById(R.id.sf_btn_search);

        notFoundText = v.findViewById(R.id.sf_tv_not_result_in_search);
        notFoundText.setVisibility(View.GONE);

        pullLoadView = v.findViewById(R.id.pullToLoadView);

        mainView = v.findViewById(R.id.ha_view_main);
        progressPullLoad = (Imi24ProgressPullLoad) v.findViewById(R.id.lec_all);
        progressPullLoad.findViews();
        progressPullLoad.setImi24OtherView(pullLoadView);
        progressFrame = v.findViewById(R.id.frame_progress);
        // Focuses the search box and asks for the soft keyboard so the user can type straight
        // away.
        searchInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        AppUtils.hideView(progressFrame);
        pullLoadView.setComplete();
        // The single CartDatabase instance used by every cart handler; each handler opens it
        // writable and closes it again around its own edit.
        cartDb = new CartDatabase(getContext());

        itemMarginPx = (int) getResources().getDimension(R.dimen.food_item_mines_plus_margin);

        if (items == null) {
            items = new ArrayList<>();
        }
    }

    /**
     * The keyboard's search or done action and the search button both copy the text into query,
     * call performSearch and hide the keyboard. The text watcher only recolors the text, showing
     * the error color below two characters and black otherwise.
     */
    private void setupListeners() {
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is checked for null because IME actions can arrive without a KeyEvent.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    SearchFragment.this.query = searchInput.getText().toString();
                    performSearch(v.getContext(), SearchFragment.this.query);
                    AppUtils.hideKeyboard(v.getContext(), v);
                    return true;
                }
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFragment.this.query = searchInput.getText().toString();
                performSearch(v.getContext(), SearchFragment.this.query);
                AppUtils.hideKeyboard(v.getContext(), v);
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() < 2) {
                    searchInput.setTextColor(searchInput.getContext().getResources().getColor(R.color.error));
                } else {
                    searchInput.setTextColor(searchInput.getContext().getResources().getColor(R.color.black));
                }
            }
        });
    }

    /**
     * Prepares a fresh search: page 1, more pages assumed, no load in progress and a new empty
     * items list.
     */
    private void resetPaging() {
        this.loading = false;
        this.hasMore = true;
        this.pageNumber = 1;
        items = new ArrayList<>();
    }

    /**
     * Builds the adapter for layoutType around items, installs the pull callback that drives
     * paging, and sets the static quantityListener. In the ProductAdapter and ProductAdapter2
     * listeners, each cart change updates the product's count in items, writes the cart database,
     * refreshes MainActivity's cart counts and, in most paths, calls notifyCartChanged.
     */
    private void setupRecycler(final Context context, View v) {
        // Load-more is enabled from hasMore as it stands at setup; later changes to hasMore reach
        // the widget through hasLoadedAllItems.
        pullLoadView.isLoadMoreEnabled(hasMore);
        if (layoutType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || layoutType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
            final ShimmerRecyclerView rv = pullLoadView.getRecyclerView();
            ProductAdapter adapter = new ProductAdapter(context, items, Boolean.TRUE,
                    new ProductAdapter.ProductActionListener() {
                        @Override
                        public void onItemClick(View view, int position, Product3 item) {
                            AppUtils.openProductInfo(context, position, item.getProductId(), null);
                        }

                        @Override
                        public void onPlusClick(final View view, final TextView quantityView, final ImageView controlsClose, final ImageView plus, final View clickedView, final int position, View plusView) {
                            // The increment runs only when showCapacityError returns false. It
                            // happens in the animation's onStart callback, so the count changes as
                            // the fly-to-cart animation begins.
                            if (!AppUtils.showCapacityError(items.get(position), items.get(position).getCount(), view.getContext())) {
                                AppUtils.animateToCart(getActivity(), plusView, 0.3f, 1000, 200, new AppUtils.AnimationCallback() {
                                    @Override
                                    public void onStart(Context context) {
                                        int quantity = items.get(position).getCount();
                                        quantity++;
                                        items.get(position).setCount(quantity);
                                        cartDb.openWritable();
                                        // Going from 0 to 1 creates the cart row, using the branch
                                        // id from settings, and reveals the plus, count and
                                        // clicked views. Any higher count only updates the
                                        // existing row.
                                        if (quantity == 1) {
                                            view.animate().alpha(.1f).setDuration(500);
                                            cartDb.insertCartItem(items.get(position), Integer.valueOf(AppUtils.getBranchId(settings)), null);
                                            plus.setVisibility(View.VISIBLE);
                                            quantityView.setVisibility(View.VISIBLE);
                                            clickedView.setVisibility(View.VISIBLE);
                                            controlsClose.animate().translationY(-itemMarginPx).setDuration(500).start();
                                            plus.animate().translationY(itemMarginPx).setDuration(500).start();
                                        } else {
                                            cartDb.updateCartItem(items.get(position));
                                        }

                                        quantityView.setText(String.valueOf(quantity));
                                        // Cart counts are refreshed while the database is still
                                        // open from openWritable above, and it is closed right
                                        // after.
                                        MainActivity.refreshCartCounts(cartDb, settings);
                                        cartDb.close();
                                        notifyCartChanged(position);
                                    }

                                    @Override
                                    public void onEnd(Context context) {

                                    }
                                });
                            }

                        }

                        @Override
                        public void onMinusClick(View view, final TextView quantityView, final ImageView controlsClose, final ImageView plus, final View clickedView, final int position) {
                            // A count of 0 returns early, so the count never goes negative. For
                            // example, a count of 2 becomes 1 and only updateCartItem runs, while
                            // a count of 1 becomes 0, deletes the cart row, hides the controls and
                            // slides them back.
                            int quantity = items.get(position).getCount();
                            if (quantity == 0)
                                return;
                            quantity--;

                            items.get(position).setCount(quantity);
                            cartDb.openWritable();
                            if (quantity == 0) {
                                view.animate().alpha(0.0f).setDuration(500);
                                cartDb.deleteCartItem(items.get(position));
                                plus.setVisibility(View.GONE);
                                quantityView.setVisibility(View.GONE);
                                clickedView.setVisibility(View.GONE);
                                controlsClose.animate().translationY(0).setDuration(500).start();
                                plus.animate().translationY(-itemMarginPx).setDuration(500).start();
                            } else {
                                cartDb.updateCartItem(items.get(position));
                            }
                            quantityView.setText(String.valueOf(quantity));
                            MainActivity.refreshCartCounts(cartDb, settings);
                            cartDb.close();
                            notifyCartChanged(position);
                        }

                        @Override
                        public void onSelectClick(View view, TextView quantityView, ImageView controlsClose, ImageView plus, View clickedView, int position, View plusView) {
                            // Selecting a product acts like tapping it and opens the product info
                            // screen.
                            onItemClick(view, position, items.get(position));
                        }

                        @Override
                        public void onBuyClick(View view, final TextView buyText, final int position, Product3 item, View controlsContainer, TextView quantityView) {
                            // Re-reads the selection mode from settings on every tap rather than
                            // using the field set in initViews.
                            String selectionMode = String.valueOf(settings.getSetting(SettingsStore.SettingKey.SETTING, "", AppUtils.FieldType.NUMERIC.name()));
                            // Products whose hasOptions is true always open the info screen.
                            // Otherwise BTN_TXT opens it too, BTN_MULTI toggles the product in and
                            // out of the cart, BTN_SEL adds it and opens the cart screen, and any
                            // other mode does nothing here.
                            if (AppUtils.toBoolean(item.hasOptions())) {
                                AppUtils.openProductInfo(view.getContext(), position, items.get(position).getProductId(), null);
                            } else {
                                if (selectionMode.equals(AppUtils.FieldType.BTN_TXT.name())) {
                                    AppUtils.openProductInfo(view.getContext(), position, items.get(position).getProductId(), null);
                                } else if (selectionMode.equals(AppUtils.FieldType.BTN_MULTI.name())) {
                                    // Toggles between 0 and 1. A product with count 0 is added
                                    // with count 1, and one with any other count, such as 3, drops
                                    // to 0 and its row is deleted.
                                    if (items.get(position).getCount() == 0)
                                        items.get(position).setCount(1);
                                    else
                                        items.get(position).setCount(0);

                                    if (items.get(position).getCount() != 0) {
                                        // The row is inserted inside the animation's onStart, and
                                        // only while the fragment has an activity.
                                        if (getActivity() != null) {
                                            AppUtils.animateToCart(getActivity(), controlsContainer, 0.3f, 1000, 200, new AppUtils.AnimationCallback() {
                                                @Override
                                                public void onStart(Context context) {
                                                    cartDb.openWritable();
                                                    view.animate().alpha(.1f).alpha(.1f).setDuration(500);
                                                    buyText.setBackgroundResource(R.drawable.bg_buy_select);
                                                    buyText.setTextColor(context.getResources().getColor(R.color.white));
                                                    cartDb.insertCartItem(items.get(position), Integer.valueOf(AppUtils.getBranchId(settings)), null);
                                                    cartDb.close();
                                                    MainActivity.refreshCartCounts(cartDb, settings);
                                                    notifyCartChanged(position);
                                                }

                                                @Override
                                                public void onEnd(Context context) {

                                                }
                                            });

                                        }

                                    } else {
                                        // Removing resets the buy text to its unselected
                                        // background and color and deletes the cart row.
                                        view.animate().alpha(0.0f).setDuration(500);
                                        buyText.setBackgroundResource(R.drawable.bg_buy);
                                        buyText.setTextColor(getResources().getColor(R.color.btn_buy));
                                        cartDb.openWritable();
                                        cartDb.deleteCartItem(items.get(position));
                                        cartDb.close();
                                        MainActivity.refreshCartCounts(cartDb, settings);
                                        notifyCartChanged(position);
                                    }

                                } else if (selectionMode.equals(AppUtils.FieldType.BTN_SEL.name())) {
                                    // A logged-in user gets the product set to count 1 and
                                    // ShoppingCartActivity opened under request code 1001, whose
                                    // result onActivityResult applies back to items. Anyone else
                                    // is sent to the login screen under request code 1003.
                                    if (AppUtils.isLoggedIn(settings)) {
                                        cartDb.openWritable();
                                        items.get(position).setCount(1);
                                        Intent intent = new Intent(view.getContext(), ShoppingCartActivity.class);
                                        intent.putExtra("", position);
                                        intent.putExtra("", items.get(position).getProductId());
                                        startActivityForResult(intent, 1001);
                                        // startActivityForResult returns before the new screen
                                        // runs, so the cart row written here is already in place
                                        // when ShoppingCartActivity starts.
                                        cartDb.insertCartItem(items.get(position), Integer.valueOf(AppUtils.getBranchId(settings)), null);
                                        cartDb.close();
                                        MainActivity.refreshCartCounts(cartDb, settings);
                                    } else {
                                        Intent intent = new Intent(view.getContext(), LoginOrRegisterActivity.class);
                                        startActivityForResult(intent, 1003);
                                    }
                                }
                            }
                        }
                    });


            rv.setAdapter(adapter);
            rv.setDemoLayoutReference(R.layout.layout_shimmer_single_product);
            rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        } else {
            // SNAP cards use ProductAdapter2. Its plus handler takes the branch id from the
            // product itself, while its buy handlers take it from settings.
            if (layoutType.equals(AppUtils.CardStyle.SNAP.name())) {
                final ShimmerRecyclerView rv2 = pullLoadView.getRecyclerView();
                ProductAdapter2 adapter2 = new ProductAdapter2(context, items, true, false,
                        new ProductAdapter2.OnProductActionListener() {
                            @Override
                            public void onItemClick(View view, int position, Product3 item) {
                                AppUtils.openProductInfo(view.getContext(), 0, item.getProductId(), null);
                            }

                            @Override
                            public void onSelectClick(View view, TextView quantity, ImageView addButton, ImageView removeButton, View button, int pos, View plus) {
                                onItemClick(view, pos, items.get(pos));
                            }

                            @Override
                            public void onPlusClick(View view, final TextView quantity, final ImageView addButton, final ImageView removeButton, final View button, final int position, View plus) {
                                if (!AppUtils.showCapacityError(items.get(position), items.get(position).getCount(), view.getContext())) {
                                    int quantityInt = items.get(position).getCount();
                                    quantityInt++;
                                    items.get(position).setCount(quantityInt);
                                    cartDb.openWritable();
                                    // First unit: the row is inserted and the remove, count and
                                    // button views are shown. In BTN_SEL mode the cart screen is
                                    // also opened under request code 1002 if the user is logged
                                    // in, and the login screen under 1003 if not.
                                    if (quantityInt == 1) {
                                        view.animate().alpha(.1f).setDuration(500);
                                        cartDb.insertCartItem(items.get(position), items.get(position).getBranchId(), null);
                                        removeButton.setVisibility(View.VISIBLE);
                                        quantity.setVisibility(View.VISIBLE);
                                        button.setVisibility(View.VISIBLE);
                                        if (!layoutType.equals(AppUtils.CardStyle.SNAP.name())) {
                                            addButton.animate().translationY(-itemMarginPx).setDuration(500).start();
                                            removeButton.animate().translationY(itemMarginPx).setDuration(500).start();
                                        }
                                        if (selectionMode.equals(AppUtils.FieldType.BTN_SEL.name())) {
                                            if (AppUtils.isLoggedIn(settings)) {
                                                Intent intent = new Intent(view.getContext(), ShoppingCartActivity.class);
                                                intent.putExtra("", position);
                                                intent.putExtra("", items.get(position).getProductId());
                                                startActivityForResult(intent, 1002);
                                            } else {
                                                Intent intent = new Intent(view.getContext(), LoginOrRegisterActivity.class);
                                                intent.putExtra("", true);
                                                SearchFragment.this.startActivityForResult(intent, 1003);
                                            }
                                        }
                                    } else {
                                        cartDb.updateCartItem(items.get(position));
                                    }
                                    quantity.setText(String.valueOf(quantityInt));
                                    MainActivity.refreshCartCounts(cartDb, settings);
                                    cartDb.close();
                                    notifyCartChanged(position);
                                }
                            }

                            @Override
                            public void onMinusClick(View view, final TextView quantity, final View addButton, final View removeButton, final int position) {
                                // Same zero guard as the other minus handler. Reaching 0 deletes
                                // the row and hides the count and add views, and the count text is
                                // formatted through toEnglishDigitsWithContext.
                                int quantityInt = items.get(position).getCount();
                                if (quantityInt == 0)
                                    return;
                                quantityInt--;
                                items.get(position).setCount(quantityInt);
                                cartDb.openWritable();
                                if (quantityInt == 0) {
                                    view.animate().alpha(0.0f).setDuration(500);
                                    cartDb.deleteCartItem(items.get(position));
                                    removeButton.setVisibility(View.VISIBLE);
                                    quantity.setVisibility(View.GONE);
                                    addButton.setVisibility(View.GONE);
                                } else {
                                    cartDb.updateCartItem(items.get(position));
                                }
                                quantity.setText(String.valueOf(AppUtils.toEnglishDigitsWithContext(quantityInt, context)));
                                MainActivity.refreshCartCounts(cartDb, settings);
                                cartDb.close();
                            }

                            @Override
                            public void onBuyClick(View view, final View buyText, final View controlsContainer, final View plus, final int position, Product3 item, View rightBtn, TextView count) {
                                if (AppUtils.toBoolean(item.hasOptions())) {
                                    AppUtils.openProductInfo(view.getContext(), position, items.get(position).getProductId(), null);
                                } else {
                                    // Only BTN_MULTI and CHECKBOX act in this adapter. BTN_MULTI
                                    // toggles the product between 0 and 1 and swaps the buy text
                                    // for the quantity controls, or back again.
                                    if (selectionMode.equals(AppUtils.FieldType.BTN_MULTI.name())) {
                                        if (items.get(position).getCount() == 0)
                                            items.get(position).setCount(1);
                                        else
                                            items.get(position).setCount(0);

                                        if (items.get(position).getCount() != 0) {
                                            cartDb.openWritable();
                                            view.animate().alpha(.1f).alpha(.1f).setDuration(500);
                                            buyText.setVisibility(View.GONE);
                                            controlsContainer.setVisibility(View.VISIBLE);
                                            cartDb.insertCartItem(items.get(position), Integer.valueOf(AppUtils.getBranchId(settings)), null);
                                            cartDb.close();
                                            MainActivity.refreshCartCounts(cartDb, settings);
                                            notifyCartChanged(position);
                                        } else {
                                            view.animate().alpha(0.0f).setDuration(500);
                                            buyText.setVisibility(View.VISIBLE);
                                            controlsContainer.setVisibility(View.GONE);
                                            cartDb.openWritable();
                                            cartDb.deleteCartItem(items.get(position));
                                            cartDb.close();
                                            MainActivity.refreshCartCounts(cartDb, settings);
                                            notifyCartChanged(position);
                                        }
                                    } else if (selectionMode.equals(AppUtils.FieldType.CHECKBOX.name())) {
                                        // Keeps a single product in the basket: every cart row for
                                        // the branch is deleted, every other item's count is set
                                        // to 0 and the tapped item toggles. For example, counts
                                        // [0, 1, 0] and a tap on position 0 give [1, 0, 0] with
                                        // one new row, and a second tap gives [0, 0, 0].
                                        cartDb.openWritable();
                                        cartDb.deleteCartItemsByBasket(Integer.parseInt(AppUtils.getBranchId(settings)));
                                        cartDb.close();
                                        for (int i = 0; i < items.size(); i++) {
                                            if (position == i) {
                                                if (items.get(position).getCount() == 0)
                                                    items.get(position).setCount(1);
                                                else
                                                    items.get(position).setCount(0);
                                            } else {
                                                items.get(i).setCount(0);
                                            }
                                        }
                                        // The whole list is redrawn because other rows may have
                                        // just lost their selection.
                                        pullLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();

                                        if (items.get(position).getCount() != 0) {
                                            cartDb.openWritable();
                                            view.animate().alpha(.1f).setDuration(500);
                                            buyText.setVisibility(View.GONE);
                                            controlsContainer.setVisibility(View.VISIBLE);
                                            cartDb.insertCartItem(items.get(position), Integer.valueOf(AppUtils.getBranchId(settings)), null);
                                            cartDb.close();
                                            MainActivity.refreshCartCounts(cartDb, settings);
                                            notifyCartChanged(position);
                                        } else {
                                            view.animate().alpha(0.0f).setDuration(500);
                                            buyText.setVisibility(View.VISIBLE);
                                            controlsContainer.setVisibility(View.GONE);
                                            cartDb.openWritable();
                                            cartDb.deleteCartItem(items.get(position));
                                            cartDb.close();
                                            MainActivity.refreshCartCounts(cartDb, settings);
                                            notifyCartChanged(position);
                                        }
                                    }
                                }
                            }
                        });
                rv2.setAdapter(adapter2);
                rv2.setDemoLayoutReference(R.layout.layout_shimmer_small_product);
                rv2.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            } else {
                // Any other style uses SmallProductAdapter, whose only listener opens product
                // info.
                ShimmerRecyclerView rv3 = pullLoadView.getRecyclerView();
                SmallProductAdapter adapter3 = new SmallProductAdapter(context, items, new SmallProductAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Product3 product) {
                        AppUtils.openProductInfo(context, position, product.getProductId(), null);
                    }
                });
                rv3.setAdapter(adapter3);
                rv3.setDemoLayoutReference(R.layout.layout_shimmer_small_product);
                rv3.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            }
        }
        // The pull widget calls these methods to page and refresh. isLoading and hasLoadedAllItems
        // read loading and hasMore, which fetchResults and SearchLoadCallback keep up to date.
        pullLoadView.setPullCallback(new PullCallback() {
            // load the next page
            @Override
            public void onLoadMore() {
                // Requests the current pageNumber, which SearchLoadCallback advanced after the
                // previous page.
                fetchResults(context, query);
            }

            // refresh from the first page
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with the adapter emptied and shimmer placeholders
                // shown; SearchLoadCallback hides the shimmer when page 1 comes back.
                if (AppUtils.isNetworkAvailable(context)) {
                    SearchFragment.this.hasMore = true;
                    pullLoadView.getRecyclerView().showShimmerAdapter();
                    if (layoutType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || layoutType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
                        ((ProductAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearProducts();
                    } else if (layoutType.equals(AppUtils.CardStyle.SNAP.name())) {
                        ((ProductAdapter2) pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    } else {
                        ((SmallProductAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
                    }
                    pullLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                    pageNumber = 1;
                    fetchResults(context, query);
                } else {
                    showNoConnection(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pullLoadView.initLoad();
                        }
                    });
                    AppUtils.showViewSnackbar(v, getString(R.string.error_in_connection), -1);
                    // Offline refresh: after the no-connection panel and the snackbar, setComplete
                    // is posted 300 ms later to end the refresh state.
                    new Handler()
                            .postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pullLoadView.setComplete();
                                }
                            }, 300);
                }
            }

            // whether a request is in progress
            @Override
            public boolean isLoading() {
                return SearchFragment.this.loading;
            }

            // whether all pages were loaded
            @Override
            public boolean hasLoadedAllItems() {
                return !SearchFragment.this.hasMore;
            }
        });

        // Every item whose product id matches gets the new count, and the whole list is redrawn.
        // While pullLoadView is null, the update is skipped.
        quantityListener = new QuantityChangeListener() {
            @Override
            public void onQuantityChanged(int action, int productId, int newQuantity) {
                if (pullLoadView != null) {
                    for (int i = 0; i < items.size(); i++) {
                        if (items.get(i).getProductId() == productId) {
                            items.get(i).setCount(newQuantity);
                        }
                    }
                    pullLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * Sends the product's category id, product id and current count to ProductPagerFragment's
     * static listener, when one is registered.
     */
    private void notifyCartChanged(int position) {
        if (ProductPagerFragment.productListener != null) {
            ProductPagerFragment.productListener.updateObserverViewAndValue(items.get(position).getCategoryId(),items.get(position).getProductId(), items.get(position).getCount());
        }
    }

    /**
     * Hides the shimmer, fills progressPullLoad with the connection error title, text and
     * animation, attaches onTryAgain to its button, tints the background and calls hideOtherView.
     * showLoading reverses the tint and the view switch.
     */
    private void showNoConnection(View.OnClickListener onTryAgain) {
        pullLoadView.getRecyclerView().hideShimmerAdapter();
        progressPullLoad.setImi24Title(getString(R.string.error_in_connection));
        progressPullLoad.setImi24Text(getString(R.string.error_in_connection_check_your_connection));
        progressPullLoad.setAnimImi24LottieAnimationView("first_data/f8");
        progressPullLoad.setButtonOnClick(onTryAgain);
        mainView.setBackgroundColor(getResources().getColor(R.color.lec_no_connection));
        progressPullLoad.hideOtherView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!AppUtils.isNotEmpty(items)) {
            listWasEmpty = false;
        }
        // Each resume rebuilds the list from page 1. The adapter is emptied, and if a query was
        // entered it is fetched again; otherwise the shimmer is hidden at once. This relies on
        // onViewCreated having set pullLoadView and layoutType, which happens before the fragment
        // resumes.
        pullLoadView.getRecyclerView().showShimmerAdapter();
        if (layoutType.equals(AppUtils.CardStyle.LARGE_PIC.name()) || layoutType.equals(AppUtils.CardStyle.SMALL_PIC.name())) {
            ((ProductAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearProducts();
        } else if (layoutType.equals(AppUtils.CardStyle.SNAP.name())) {
            ((ProductAdapter2) pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
        } else {
            ((SmallProductAdapter) pullLoadView.getRecyclerView().getActualAdapter()).clearItems();
        }
        pullLoadView.getRecyclerView().getActualAdapter().notifyDataSetChanged();
        pageNumber = 1;
        if (AppUtils.isNotBlank(query)) {
            fetchResults(pullLoadView.getContext(), query);
        } else {
            pullLoadView.getRecyclerView().hideShimmerAdapter();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initViews sets the views, layoutType, selectionMode and items that
        // setupListeners and setupRecycler use.
        initViews(view);
        setupListeners();
        setupRecycler(getContext(), view);

    }
}
