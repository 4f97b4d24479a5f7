package jobs;

import android.content.Intent;

import com.evlerix.imi24.app.activity.DetailsOrderActivity;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import com.evlerix.imi24.app.utils.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    private void signIn(String userId, String token) throws Exception {
        AppHost.start();
        SettingsStore prefs = new SettingsStore(RuntimeEnvironment.getApplication());
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", userId);
        prefs.setSetting(SettingsStore.SettingKey.USER, "access_token", token);
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "qi05", "1");
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        System.out.println("splash -> " + AppHost.awaitStarted());
    }

    @Test
    public void explore() throws Exception {
        signIn("1", "tok-user-1");
        DetailsOrderActivity screen = AppHost.launch(DetailsOrderActivity.class, new Intent().putExtra("", 1001));
        AppHost.waitFor(() -> false);
        System.out.println(AppHost.texts(screen));
    }
}
