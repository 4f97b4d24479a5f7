package jobs;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evlerix.imi24.app.activity.CreditActivity;
import com.evlerix.imi24.app.utils.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void signIn() throws Exception {
        AppHost.start();
        SettingsStore prefs = new SettingsStore(RuntimeEnvironment.getApplication());
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
        prefs.setSetting(SettingsStore.SettingKey.USER, "access_token", "tok-user-1");
        prefs.setSetting(SettingsStore.SettingKey.USER, "q22", "500000");
    }

    @Test
    public void credit() {
        CreditActivity screen = AppHost.launch(CreditActivity.class, new Intent());
        AppHost.waitFor(() -> false);
        System.out.println(AppHost.texts(screen));
    }
}
