/*
 * Loads a form of questions for the current cart, shows it in a shimmer list, and moves the order
 * on once every required answer is filled in. Whoever creates the fragment injects the activity,
 * cart, database and preferences through the setter overrides, or onAttach picks up the activity.
 * Then onCreate reads wizardMode, onCreateView builds the click listener that the next-step and
 * continue-shopping views share, and onViewCreated calls bindViews. bindViews either reuses the
 * activity's cached DiscountInfo or calls sendCartRequest, whose FormLoadCallback later writes
 * straight into the public fields response, items, titleView and recyclerView.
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.snackbar.Snackbar;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.model.AuthRequest;
import com.evlerix.imi24.app.model.CartItem;
import com.evlerix.imi24.app.model.DiscountInfo;
import com.evlerix.imi24.app.model.EncryptedRequest;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

import app.adapter.FormAdapter;
import app.geocoding.GeocodingClient;
import crypto.CipherKeys;
import crypto.Cipher;

public class FormFragment extends BaseCartFragment {

    /**
     * Parsed in onCreate from a setting whose default is "true". For users who are not waiters,
     * true submits the order at once and false opens the payment-type step.
     */
    public Boolean wizardMode;
    TextView titleView;
    private TextView nextStepButton;
    private View.OnClickListener clickListener;
    private SlidingUpPanelLayout slidingPanel;
    public ProgressBar progressBar;
    public FrameLayout progressFrame;
    private CartDatabase helper;
    /**
     * The list backing FormAdapter. FormLoadCallback appends fetched items to it, and the click
     * listener scans it for required entries that have no answer.
     */
    public ArrayList<CartItem> items;
    private OrderInfo cartModel;
    LinearLayout waiterLayout;
    LinearLayout panelFreeLayout;
    private TextView continueView;
    ShoppingCartActivity cartActivity;
    /**
     * The latest DiscountInfo, taken from the activity cache or set by FormLoadCallback. It is
     * handed back to the activity before the payment step opens.
     */
    DiscountInfo response;
    ShimmerRecyclerView recyclerView;

    /**
     * Builds a request with two Base64 parts and posts it to a path from CipherKeys. The path is
     * the result of the fourth deriveKey call, and the three earlier results are dropped.
     * cartModel must be set through setCart before this runs.
     */
    final void sendCartRequest(Context context) {
        AppUtils.showLoading(context, progressFrame, progressBar);
        CipherKeys keys = null;
        String apiPath = "";
        try {
            keys = new CipherKeys();keys.deriveKey("");keys.deriveKey("");keys.deriveKey("");apiPath = keys.deriveKey("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same token goes to FormLoadCallback, so the response is decrypted with the key that
        // encrypted the payload.
        String headerToken = AppUtils.generateToken(context);
        Cipher cipher = new Cipher(keys);
        // The payload is encrypted with the device token, the token itself with an empty key
        cipher.setKey(headerToken);
        AuthRequest authRequest = new AuthRequest(preferences);
        authRequest.setPayload(cartModel.getCartJson());
        // NO_WRAP keeps the Base64 text free of line breaks, so each part is a single string.
        String token = Base64.encodeToString(cipher.encrypt(AppUtils.gsonDateTime().toJson(authRequest)), Base64.NO_WRAP);
        cipher.setKey("");
        String headerEncrypted = Base64.encodeToString(cipher.encrypt(headerToken), Base64.NO_WRAP);
        ArrayList<String> prms = new ArrayList<>();
        // The part order is fixed: the encrypted payload first, then the encrypted header token.
        prms.add(token);prms.add(headerEncrypted);
        EncryptedRequest request = new EncryptedRequest(context);
        request.setEncryptedParts(prms);
        AppUtils.gsonDateTime().toJson(request);
        GeocodingClient apiClient = new GeocodingClient(AppUtils.getApiUrl());
        // The Cipher instance is shared with the callback, and the callback sets its key again
        // before decrypting.
        apiClient.getService().postToUrl(apiPath, request).enqueue(new FormLoadCallback(this, context, cipher, headerToken));
    }

    /**
     * Looks up views both in the fragment's own layout and in the activity, so cartActivity must
     * already be set by setCartActivity or onAttach. onViewCreated only falls back to getActivity
     * after this method has run.
     */
    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.progress);
        progressFrame = view.findViewById(R.id.frame_progress);
        recyclerView = view.findViewById(R.id.ff_shimmer_recycler_view);
        nextStepButton = cartActivity.findViewById(R.id.asc_go_next_step);
        titleView = cartActivity.findViewById(R.id.ff_text_title);
        waiterLayout = cartActivity.findViewById(R.id.asc_go_next_step_waiter);
        continueView = cartActivity.findViewById(R.id.asc_ll_click_continue_shopping);
        panelFreeLayout = cartActivity.findViewById(R.id.asc_ll_view_with_out_sliding_panel);
        // With zoodpazMode the waiter layout is shown and the sliding panel is left alone.
        // Otherwise the panel is hidden and the layout without it is shown instead.
        if (cartActivity.zoodpazMode) {
            waiterLayout.setVisibility(View.VISIBLE);
            panelFreeLayout.setVisibility(View.GONE);
        } else {
            cartActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            waiterLayout.setVisibility(View.GONE);
            panelFreeLayout.setVisibility(View.VISIBLE);
        }

        // The progress frame starts hidden. sendCartRequest below shows it again while a request
        // is pending.
        AppUtils.hideView(progressFrame);
        if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter))
            nextStepButton.setText(getString(R.string.next_step_));
        else
            nextStepButton.setText(getString(R.string.next_step));
        nextStepButton.setOnClickListener(clickListener);
        continueView.setOnClickListener(clickListener);
        // Replaces any helper that setDatabase injected with a new CartDatabase for the current
        // context.
        helper = new CartDatabase(getContext());
        items = new ArrayList<>();
        // The cached form is reused only while the cart is not locked. For example, coming back
        // from the payment step with discountInfo set and cartLocked false skips the network
        // request.
        if (cartActivity.discountInfo != null && !cartActivity.cartLocked) {
            response = cartActivity.discountInfo;
            titleView.setText(response.getTitle());
            items = response.getItems();
        } else {
            sendCartRequest(view.getContext());
        }
        // While a request is pending the list is empty, and FormLoadCallback fills it later
        // through setItems.
        FormAdapter adapter = new FormAdapter(cartActivity, null, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The shimmer is hidden right away even if a request is still pending; the progress frame
        // shows the loading state instead.
        recyclerView.hideShimmerAdapter();
    }

    /**
     * The setters below are the injection points, used for example by the click listener when it
     * builds PaymentTypeFragment.
     */
    @Override
    public void setCartActivity(ShoppingCartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    @Override
    public void setCart(OrderInfo cartModel) {
        this.cartModel = cartModel;
    }

    @Override
    public void setDatabase(CartDatabase helper) {
        this.helper = helper;
    }

    @Override
    public void setPreferences(SettingsStore preferences) {
        this.preferences = preferences;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is only taken from the context when it is a ShoppingCartActivity; otherwise
        // any injected value stays.
        if (context instanceof ShoppingCartActivity)
            cartActivity = (ShoppingCartActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // preferences must be injected before onCreate. A missing setting gives "true", and
        // parseBoolean returns true only for "true" in any letter case.
        wizardMode = Boolean.parseBoolean(preferences.getSetting(SettingsStore.SettingKey.SETTING, "", "true"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no items at all, the user is asked to complete the form instead of being
                // moved on.
                if (AppUtils.isNotEmpty(items)) {
                    FragmentManager fm = getFragmentManager();
                    if (fm != null) {
                        Boolean gotoNext = true;
                        if (AppUtils.isNotEmpty(items)) {
                            // Stops at the first required item with a blank value. With three
                            // items where the second is required and empty, gotoNext becomes false
                            // and a snackbar is shown.
                            for (int i = 0; i < items.size(); i++) {
                                if (!AppUtils.isNotBlank(items.get(i).getValue()) && items.get(i).isRequired()) {
                                    gotoNext = false;
                                    break;
                                }
                            }
                        }
                        if (gotoNext) {
                            if (ApplicationIndividual.userType.equals(AppUtils.UserRole.waiter)) {
                                // Waiters submit at once, with the activity's itemsTotal copied
                                // into the cart first.
                                cartModel.setTotalPrice(cartActivity.itemsTotal);
                                cartActivity.submitOrderWithProgress(view.getContext(), null, null);
                            } else {
                                if (wizardMode) {
                                    // Wizard mode submits at once, with the service type set to
                                    // None.
                                    cartModel.setServiceType(AppUtils.ServiceType.None.name());
                                    cartActivity.submitOrderWithProgress(view.getContext(), null, null);
                                } else {
                                    AppUtils.hideKeyboard(view.getContext(), view);
                                    // Caches the response on the activity so that returning
                                    // through the back stack lets bindViews reuse it without
                                    // fetching again.
                                    cartActivity.discountInfo = response;
                                    BaseCartFragment paymentFragment = new PaymentTypeFragment();
                                    paymentFragment.setDatabase(helper);
                                    paymentFragment.setCartActivity(cartActivity);
                                    paymentFragment.setPreferences(preferences);
                                    paymentFragment.setCart(cartModel);
                                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                                    ft.replace(R.id.asc_fragment_container, paymentFragment);
                                    // Puts the transaction on the back stack, so pressing back
                                    // returns to this form.
                                    ft.addToBackStack(null);
                                    ft.commit();
                                }
                            }
                        } else {
                            AppUtils.showViewSnackbar(view, getString(R.string.plz_fill_all_required_question), Snackbar.LENGTH_SHORT);
                        }
                    } else {
                        // With no fragment manager the step cannot continue, so the activity is
                        // closed and a load-problem toast is shown.
                        cartActivity.finish();
                        Toast.makeText(getContext(), getString(R.string.problem_in_load), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppUtils.showViewSnackbar(view, getString(R.string.plz_complete_form), Snackbar.LENGTH_SHORT);
                }
            }
        };
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        if (cartActivity == null)
            cartActivity = (ShoppingCartActivity) getActivity();
        if (cartActivity != null) {
            // The sliding panel is read from the activity only after bindViews has run.
            slidingPanel = cartActivity.findViewById(R.id.asc_sliding_layout);
            if (slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            }
        }
    }

}
