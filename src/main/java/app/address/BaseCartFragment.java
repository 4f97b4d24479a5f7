package app.address;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.evlerix.imi24.app.activity.BaseActivity;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;

/**
 * A step of the checkout wizard in ShoppingCartActivity's fragment container. The creator of a
 * step hands it the activity, settings, database and the order being built through the setters.
 */
public class BaseCartFragment extends Fragment {
    ShoppingCartActivity cartActivity;
    SettingsStore preferences;
    CartDatabase database;
    OrderInfo cart;
    int colorPrimary, colorSecondary;

    public void setCartActivity(ShoppingCartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    public void setPreferences(SettingsStore preferences) {
        this.preferences = preferences;
    }

    public void setDatabase(CartDatabase database) {
        this.database = database;
    }

    public void setCart(OrderInfo cart) {
        this.cart = cart;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            colorPrimary = ((BaseActivity) context).colorPrimary;
            colorSecondary = ((BaseActivity) context).colorSecondary;
        }
    }
}
