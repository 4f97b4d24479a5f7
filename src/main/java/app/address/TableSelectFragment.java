/*
 * Cart step where the customer or waiter picks a restaurant table and moves on. After the view is
 * created, initViews wires the cart activity's bottom buttons, builds the table adapter and starts
 * loadTables, whose encrypted request is answered in TableListCallback; submitOrder sends the cart
 * the same way and is answered in OrderSubmitCallback. Tapping a table and pressing next run the
 * same routing: a waiter opens a form or submits at once, a sitting-here coupon opens a form,
 * waiter mode submits through the activity, and otherwise the payment-type step opens. Preferences
 * and the cart must be supplied through the setters before onCreate and initViews read them.
 */
package app.address;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.model.RestaurantTable;
import com.evlerix.imi24.app.model.OrderRequest;
import com.evlerix.imi24.app.model.UserInfo;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.AutoFitGridLayoutTable;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import app.adapter.TableSelectAdapter;
import crypto.Cipher;
import crypto.CipherKeys;
import app.geocoding.GeocodingClient;
import retrofit2.Call;

public class TableSelectFragment extends BaseCartFragment {
    /**
     * Parsed from a stored setting in onCreate; it selects the branch where the activity submits
     * the order with the service type set to None.
     */
    public Boolean waiterMode;
    /**
     * Set by the adapter's selection callback; the next button refuses to advance while it is
     * null.
     */
    private RestaurantTable selectedTable;
    public ProgressBar progressBar;
    /**
     * Shown while an order is submitted; OrderSubmitCallback and GoHomeClickListener reach it
     * through this field and check it is still attached before use.
     */
    public FrameLayout progressFrame;
    /**
     * Backing list for the adapter; replaced once in initViews and then appended to by
     * TableListCallback.
     */
    public ArrayList<RestaurantTable> tables;
    /**
     * Also serves as the liveness check in TableListCallback, which ignores replies once this view
     * is detached.
     */
    ShimmerRecyclerView tableList;
    /**
     * Comes from onAttach, the setter, or getActivity in onViewCreated; supplies the bottom
     * buttons, totals, coupon checks and the final finish call.
     */
    ShoppingCartActivity cartActivity;
    View panelLayoutView;

    LinearLayout waiterLayout;
    private SlidingUpPanelLayout slidingPanel;
    private TextView nextStepButton, continueShoppingButton;
    /**
     * Built in onCreateView so it already exists when initViews attaches it to the next and
     * continue-shopping buttons.
     */
    private View.OnClickListener clickListener;
    private CartDatabase cartHelper;
    /**
     * Order being built; the chosen table, totals and service type are written into it before it
     * is handed to the next step or submitted.
     */
    private OrderInfo cart;

    /**
     * Shows the loading frame, encrypts the order request and posts it; OrderSubmitCallback
     * handles the reply, reusing this cipher and token to decrypt it and this order for a retry.
     */
    final void submitOrder(Context context, OrderInfo order) {
        AppUtils.showLoading(context, progressFrame, progressBar);

        // If key derivation throws, the stack trace is printed and the request still goes out with
        // keys null and apiKey empty.
        CipherKeys keys = null;
        String apiKey = "";
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
            // apiKey keeps only the result of the last deriveKey call and is sent as the first
            // argument of postToUrl.
            apiKey = keys.deriveKey("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The token keys the payload, is sent encrypted as the second part, and is needed again by
        // the callback to decrypt the reply.
        String token = AppUtils.generateToken(context);
        Cipher cipher = new Cipher(keys);
        cipher.setKey(token);

        // The request is built from the stored preferences and then given the order.
        OrderRequest data = new OrderRequest(preferences);
        data.setOrderInfo(order);

        // The payload is encrypted with the device token, the token itself with an empty key
        String json = AppUtils.gsonDefault().toJson(data);
        // Base64 without line wrapping keeps each encrypted part a single-line string.
        String hash = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);
        cipher.setKey("");
        String encryptedToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);

        // The payload goes first and the token second in the parts list.
        ArrayList<String> parts = new ArrayList<>();
        parts.add(hash);
        parts.add(encryptedToken);

        EncryptedRequest ers = new EncryptedRequest(context);
        ers.setEncryptedParts(parts);

        AppUtils.gsonDateTime().toJson(ers);

        final Call<String> call;
        // A new client is built for every call, pointed at the API URL from AppUtils.
        call = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(apiKey, ers);
        // The callback gets this same cipher object plus the token, so it can re-key it and
        // decrypt the reply.
        call.enqueue(new OrderSubmitCallback(this, context, cipher, token, order));
    }

    /**
     * Requests the table list with the same two-part encryption as submitOrder, but sends user
     * info built from preferences instead of an order; TableListCallback hides the shimmer and
     * fills the adapter.
     */
    final void loadTables(Context context) {

        tableList.showShimmerAdapter();

        CipherKeys keys = null;
        String apiKey = "";
        try {
            keys = new CipherKeys();
            keys.deriveKey("");
            keys.deriveKey("");
            keys.deriveKey("");
            apiKey = keys.deriveKey("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String token = AppUtils.generateToken(context);
        Cipher cipher = new Cipher(keys);
        cipher.setKey(token);

        UserInfo data = new UserInfo(preferences);

        // Unlike submitOrder, which uses gsonDefault, the user info is serialised with the
        // date-time Gson.
        String json = AppUtils.gsonDateTime().toJson(data);
        String hash = Base64.encodeToString(cipher.encrypt(json), Base64.NO_WRAP);
        cipher.setKey("");
        String encryptedToken = Base64.encodeToString(cipher.encrypt(token), Base64.NO_WRAP);

        ArrayList<String> parts = new ArrayList<>();
        parts.add(hash);
        parts.add(encryptedToken);

        EncryptedRequest ers = new EncryptedRequest(context);
        ers.setEncryptedParts(parts);

        AppUtils.gsonDateTime().toJson(ers);

        Call<String> call;
        call = new GeocodingClient(AppUtils.getApiUrl()).getService().postToUrl(apiKey, ers);
        call.enqueue(new TableListCallback(this, cipher, token, context));
    }

    /**
     * cartActivity must already be non-null here, set by onAttach or the setter, because the
     * getActivity fallback in onViewCreated runs only after this method returns.
     */
    private void initViews(final View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        progressFrame = (FrameLayout) view.findViewById(R.id.frame_progress);
        tableList = (ShimmerRecyclerView) view.findViewById(R.id.fts_gride_shimmer);

        nextStepButton = (TextView) cartActivity.findViewById(R.id.asc_go_next_step);
        waiterLayout = (LinearLayout) cartActivity.findViewById(R.id.asc_go_next_step_waiter);
        continueShoppingButton = (TextView) cartActivity.findViewById(R.id.asc_ll_click_continue_shopping);
        panelLayoutView = cartActivity.findViewById(R.id.asc_ll_view_with_out_sliding_panel);
        // The waiter button row and the non-sliding panel are hidden on this step, and the
        // progress frame starts hidden.
        waiterLayout.setVisibility(View.GONE);
        panelLayoutView.setVisibility(View.GONE);
        AppUtils.hideView(progressFrame);

        // Waiters see a different label on the next button than other users.
        if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
            nextStepButton.setText(getString(R.string.next_step_));
        } else {
            nextStepButton.setText(getString(R.string.next_step));
        }

        nextStepButton.setOnClickListener(clickListener);
        continueShoppingButton.setOnClickListener(clickListener);
        cartHelper = new CartDatabase(getContext());
        tables = new ArrayList<>();
        // A tap on a table stores it in the cart and runs at once the same routing as the next
        // button; the two copies differ only in which view they use, so a change to one needs the
        // same change to the other.
        final TableSelectAdapter adapter = new TableSelectAdapter(getContext(), null, tables, new TableSelectAdapter.OnTableSelectedListener() {
            @Override
            public void onSelected(RestaurantTable table) {
                selectedTable = table;
                cart.setTableId(selectedTable.getId());

                if (selectedTable == null) {
                    AppUtils.showViewSnackbar(view, getString(R.string.plz_select_your_table), -1);
                } else {
                    if (getFragmentManager() != null) {
                        // With a WAITER coupon the form step opens; without one the activity's
                        // totals are copied into the cart and the order is submitted from this
                        // fragment.
                        if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
                            if (cartActivity.hasVipCoupon(AppUtils.ServiceType.WAITER.name())) {
                                FormFragment formFragment = new FormFragment();
                                formFragment.setDatabase(cartHelper);
                                formFragment.setCartActivity(cartActivity);
                                formFragment.setPreferences(preferences);
                                formFragment.setCart(cart);
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.asc_fragment_container, formFragment);
                                // Added to the back stack so Back returns to table selection.
                                transaction.addToBackStack(null);
                                transaction.commit();
                                // Returning here skips the direct submission that follows.
                                return;
                            }
                            cart.setTotalPrice(cartActivity.itemsTotal);
                            cart.setValueAdded(cartActivity.valueAddedTax);
                            submitOrder(view.getContext(), cart);
                        } else if (cartActivity.hasVipCoupon(AppUtils.ServiceType.SITTING_HERE.name())) {
                            FormFragment formFragment = new FormFragment();
                            formFragment.setCartActivity(cartActivity);
                            formFragment.setPreferences(preferences);
                            formFragment.setCart(cart);
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.asc_fragment_container, formFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        } else if (waiterMode) {
                            // The cart's service type is set to None before the activity submits
                            // it with its own progress handling.
                            cart.setServiceType(AppUtils.ServiceType.None.name());
                            cartActivity.submitOrderWithProgress(view.getContext(), null, null);
                        } else {
                            // Default path: the payment-type step gets the database, activity,
                            // preferences and cart.
                            PaymentTypeFragment paymentTypeFragment = new PaymentTypeFragment();
                            paymentTypeFragment.setDatabase(cartHelper);
                            paymentTypeFragment.setCartActivity(cartActivity);
                            paymentTypeFragment.setPreferences(preferences);
                            paymentTypeFragment.setCart(cart);
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.asc_fragment_container, paymentTypeFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    } else {
                        // Without a fragment manager the cart screen is closed and a load-problem
                        // toast is shown.
                        cartActivity.finish();
                        Toast.makeText(getContext(), getString(R.string.problem_in_load), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        tableList.setAdapter(adapter);
        // ShimmerRecyclerView shows this layout as placeholder rows while showShimmerAdapter is
        // active.
        tableList.setDemoLayoutReference(R.layout.layout_shimmer_select_table);
        RecyclerView.LayoutManager layoutManager = new AutoFitGridLayoutTable(getContext(), 1);
        tableList.setLayoutManager(layoutManager);
        tableList.setHasFixedSize(false);
        tableList.setItemAnimator(null);
        if (cart.getTableId() != 0 && AppUtils.isNotEmpty(tables)) {
            for (int i = 0; i < tables.size(); i++) {
                if (tables.get(i).getId() == cart.getTableId()) {
                    adapter.selectPosition(i);
                    break;
                }
            }
        }
        // A fresh list replaces the one the adapter was built with; TableListCallback appends to
        // this new list and passes it to the adapter through setItems.
        tables = new ArrayList<>();
        loadTables(getContext());
    }

    @Override
    public void setCartActivity(ShoppingCartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    @Override
    public void setCart(OrderInfo cart) {
        this.cart = cart;
    }

    @Override
    public void setDatabase(CartDatabase cartHelper) {
        this.cartHelper = cartHelper;
    }

    @Override
    public void setPreferences(SettingsStore preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a ShoppingCartActivity host fills cartActivity here; any other host leaves it to
        // the setter or the fallback in onViewCreated.
        if (context instanceof ShoppingCartActivity) {
            cartActivity = (ShoppingCartActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws if setPreferences has not been called before the fragment is created.
        String temp = preferences.getSetting(SettingsStore.SettingKey.SETTING, "", "true");
        waiterMode = AppUtils.toBoolean(temp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The listener is created before inflation so initViews, run from onViewCreated, can
        // attach it to the activity's buttons.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing next with no table chosen shows a snackbar and stays on this step.
                if (selectedTable == null) {
                    AppUtils.showViewSnackbar(v, getString(R.string.plz_select_your_table), -1);
                } else {
                    if (getFragmentManager() != null) {
                        if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
                            if (cartActivity.hasVipCoupon(AppUtils.ServiceType.WAITER.name())) {
                                FormFragment formFragment = new FormFragment();
                                formFragment.setDatabase(cartHelper);
                                formFragment.setCartActivity(cartActivity);
                                formFragment.setPreferences(preferences);
                                formFragment.setCart(cart);
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.asc_fragment_container, formFragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                                return;
                            }
                            cart.setTotalPrice(cartActivity.itemsTotal);
                            cart.setValueAdded(cartActivity.valueAddedTax);
                            submitOrder(v.getContext(), cart);
                        } else if (cartActivity.hasVipCoupon(AppUtils.ServiceType.SITTING_HERE.name())) {
                            FormFragment formFragment = new FormFragment();
                            formFragment.setCartActivity(cartActivity);
                            formFragment.setPreferences(preferences);
                            formFragment.setCart(cart);
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.asc_fragment_container, formFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        } else if (waiterMode) {
                            cart.setServiceType(AppUtils.ServiceType.None.name());
                            cartActivity.submitOrderWithProgress(v.getContext(), null, null);
                        } else {
                            PaymentTypeFragment paymentTypeFragment = new PaymentTypeFragment();
                            paymentTypeFragment.setDatabase(cartHelper);
                            paymentTypeFragment.setCartActivity(cartActivity);
                            paymentTypeFragment.setPreferences(preferences);
                            paymentTypeFragment.setCart(cart);
                            FragmentManager fragmentManager = getFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.replace(R.id.asc_fragment_container, paymentTypeFragment);
                            transaction.addToBackStack(null);
                            transaction.commit();
                        }
                    } else {
                        cartActivity.finish();
                        Toast.makeText(getContext(), getString(R.string.problem_in_load), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        View view = inflater.inflate(R.layout.fragment_table_select, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews runs before the cartActivity fallback below, so it depends on cartActivity
        // having been set earlier.
        initViews(view);

        if (cartActivity == null) {
            cartActivity = (ShoppingCartActivity) getActivity();
        }

        if (cartActivity != null) {
            // The sliding panel lives in the cart activity's layout, so it is looked up only when
            // an activity is available.
            slidingPanel = cartActivity.findViewById(R.id.asc_sliding_layout);
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED)
                ;
        }
    }
}
