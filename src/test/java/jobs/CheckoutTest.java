package jobs;

import android.content.Context;
import android.content.Intent;

import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import com.evlerix.imi24.app.model.BranchOrderResponse;
import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {
    private BranchOrderResponse menu;

    private void shop(String token) throws Exception {
        AppHost.start();
        Context app = RuntimeEnvironment.getApplication();
        SettingsStore prefs = new SettingsStore(app);
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
        prefs.setSetting(SettingsStore.SettingKey.USER, "access_token", token);
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        System.out.println("after splash: " + AppHost.awaitStarted());
        AppUtils.fetchBranchOrder(app, 1, null, new AppUtils.ProductCallback() {
            public void onProductLoaded(BranchOrderResponse response) {
                menu = response;
            }

            public void onLoadFailed() {
            }
        });
        AppHost.waitFor(() -> menu != null);
    }

    private void add(int page, int index, int count) {
        Product3 p = menu.getProducts().get(page).getProducts().get(index);
        p.setCount(count);
        CartDatabase db = new CartDatabase(RuntimeEnvironment.getApplication());
        db.openWritable();
        db.insertCartItem(p, 1, null);
        db.close();
    }

    @Test
    public void explore() throws Exception {
        shop("tok-user-1");
        add(0, 0, 2);
        add(1, 1, 1);
        ShoppingCartActivity screen = AppHost.launch(ShoppingCartActivity.class, new Intent());
        AppHost.waitFor(() -> false);
        System.out.println(AppHost.texts(screen));
    }
}
