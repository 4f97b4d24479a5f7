/*
 * Shows the cart's rows in a list and fills rows that only hold an id and a count with product
 * data from the session's stored menu. It keeps the activity's subtotal, discounted base and VAT
 * in step after each count change or removal. Each such change is written to the cart database,
 * opened and closed around the single write, before updateTotals recomputes. The activity's
 * next-step label and continue row both lead to SelectAddressFragment, but only while the cart has
 * items, and they hand it the same database, activity, settings and order object.
 */
package app.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.model.ProductPage;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.Imi24ProgressPullLoad;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.imi24.app.utils.UiHelper;
import com.evlerix.indiv.zarin.catering.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;

import app.adapter.CartAdapter;

/**
 * The default first checkout step: the cart's items, whose counts are saved to the cart database
 * and summed into the activity's totals. The next step is SelectAddressFragment.
 */
public class OrderConfirmFragment extends BaseCartFragment implements CartAdapter.CartListener {
    /**
     * Pull-load view that switches between the cart list and the empty-cart panel; updateTotals
     * shows or hides the list through it.
     */
    public Imi24ProgressPullLoad U;
    /**
     * Created in onViewCreated; updateTotals asks it for each row's option price, so totals can
     * only be computed once the view has been set up.
     */
    private CartAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_confirm, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Falls back to the host activity, stored settings and a new database when the creator did
        // not hand them in through the setters; the cast requires the host to be
        // ShoppingCartActivity.
        if (cartActivity == null) {
            cartActivity = (ShoppingCartActivity) getActivity();
        }
        preferences = AppUtils.settingsOrDefault(getContext(), preferences);
        if (database == null) {
            database = new CartDatabase(getContext());
        }
        // The VIP flag is read from a stored setting, with "0" when it is absent, and converted by
        // AppUtils.toBoolean.
        cartActivity.vipEnabled = AppUtils.toBoolean(preferences.getSetting(SettingsStore.SettingKey.SETTING, "q41", "0"));
        // Runs before the adapter is built, so the adapter starts from the filled rows.
        fillFromMenu();
        if (cartActivity.vipEnabled && cartActivity.session != null) {
            cartActivity.vipCoupons = cartActivity.session.getAddressTypes();
        }

        RecyclerView recyclerView = view.findViewById(R.id.foc_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new CartAdapter(getContext(), cartActivity.cartItems, null, cart, this, cartActivity.slidingPanel);
        recyclerView.setAdapter(adapter);

        U = view.findViewById(R.id.lec_all);
        U.findViews();
        U.setImi24OtherView(recyclerView);
        U.setImi24Title(getString(R.string.cart_is_empty));
        UiHelper.setMenuButtonText(getContext(), this);
        // The empty-cart panel's button closes the whole cart screen.
        U.setButtonOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cartActivity.finish();
            }
        });

        View.OnClickListener nextListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty cart the click does nothing and the user stays on this step.
                if (!AppUtils.isNotEmpty(cartActivity.cartItems)) {
                    return;
                }
                // The next step receives the same objects this step uses, so the counts and the
                // order built here carry over.
                BaseCartFragment fragment = new SelectAddressFragment();
                fragment.setDatabase(database);
                fragment.setCartActivity(cartActivity);
                fragment.setPreferences(preferences);
                fragment.setCart(cart);

                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.asc_fragment_container, fragment);
                // Put on the back stack so that Back returns to this list.
                transaction.addToBackStack(null);
                transaction.commit();
            }
        };
        TextView nextStepView = cartActivity.findViewById(R.id.asc_go_next_step);
        nextStepView.setText(getString(R.string.next_step));
        nextStepView.setOnClickListener(nextListener);
        // The continue row shares the next-step listener, so it moves forward too instead of
        // leaving the cart.
        cartActivity.findViewById(R.id.asc_ll_click_continue_shopping).setOnClickListener(nextListener);
        // Computes the first totals and shows the empty panel at once if the cart starts empty.
        updateTotals();
    }

    /** Completes the cart rows (product ids and counts) with the products of the branch's stored menu. */
    private void fillFromMenu() {
        // Without a session or a stored menu the rows are left as they are.
        if (cartActivity.session == null || cartActivity.session.getProducts() == null) {
            return;
        }
        for (ProductPage page : cartActivity.session.getProducts()) {
            for (Product3 product : page.getProducts()) {
                for (int i = 0; i < cartActivity.cartItems.size(); i++) {
                    Product3 row = cartActivity.cartItems.get(i);
                    // Only rows that have no name yet are filled, so a row completed on an earlier
                    // pass is not replaced again.
                    if (row.getProductId() == product.getProductId() && row.getName() == null) {
                        // The menu product is copied through a JSON round trip, so setting the
                        // count, basket id and cart items changes only the copy and not the menu
                        // entry.
                        Product3 item = AppUtils.gsonDefault().fromJson(AppUtils.gsonDefault().toJson(product), Product3.class);
                        item.setCount(row.getCount());
                        item.setBasketId(row.getBasketId());
                        item.setCartItems(row.getCartItems());
                        cartActivity.cartItems.set(i, item);
                    }
                }
            }
        }
    }

    /**
     * Sums the cart at list and at discounted prices into the activity and shows the empty view
     * when no item is left.
     */
    void updateTotals() {
        ArrayList<Product3> items = cartActivity.cartItems;
        double subtotal = 0, base = 0;
        for (Product3 item : items) {
            // Each unit costs its list price plus its chosen options; with a price of 100, options
            // of 20 and a count of 2, the subtotal grows by 240 and the base grows by twice the
            // discounted 120.
            double price = item.getPrice() + adapter.optionsPrice(item);
            subtotal += price * item.getCount();
            base += AppUtils.discountPrice(item.getDiscount(), price) * item.getCount();
        }
        cartActivity.cartSubtotal = subtotal;
        cartActivity.baseAmount = base;
        // The order object receives the current rows before the totals are shown.
        cart.setProperties(items);
        // VAT is taken from the discounted base at the activity's VAT rate, so it must be set
        // before refreshTotals redraws.
        cartActivity.valueAddedTax = AppUtils.percentOf(cartActivity.valueAddedType, base);
        cartActivity.refreshTotals();
        if (items.isEmpty()) {
            U.hideOtherView();
        } else {
            U.showOtherView();
        }
    }

    @Override
    public void onQuantityChanged(int i, int pendingCount, TextView priceView, TextView discountedPriceView, View minCountCard, TextView minCountView) {
        // Writes the row at i as it now stands and closes the database before recomputing the
        // totals.
        database.openWritable();
        database.updateCartItem(cartActivity.cartItems.get(i));
        database.close();
        updateTotals();
    }

    @Override
    public void onItemRemoved(int i) {
        database.openWritable();
        // The row is removed from the list and that same object is deleted from the database, so
        // the list and the database lose the same item.
        database.deleteCartItem(cartActivity.cartItems.remove(i));
        database.close();
        updateTotals();
    }

    /**
     * This step takes no action on the adapter events from here down.
     */
    @Override
    public void onItemClicked(int position) {
    }

    @Override
    public void onNoteChanged(String note) {
    }

    @Override
    public void onPriceUpdated(Product3 item, TextView priceView, TextView discountedPriceView) {
    }

    @Override
    public void onDiscountApply(TextView discountCodeView, MaterialEditText discountCodeInput, ProgressBar discountProgress, AppCompatImageView discountCheck) {
    }

    @Override
    public void onSuggestionClicked(Product3 item, int position, int i) {
    }
}
