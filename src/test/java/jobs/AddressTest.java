package jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evlerix.imi24.app.activity.LocationOrientedAddressActivity;
import com.evlerix.imi24.app.activity.SelectAddressActivity;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Before
    public void signIn() throws Exception {
        AppHost.start();
        SettingsStore prefs = new SettingsStore(RuntimeEnvironment.getApplication());
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
        prefs.setSetting(SettingsStore.SettingKey.USER, "access_token", "tok-user-1");
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "qp25", "LOCATION");
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "", "LOCATION");
    }

    @Test
    public void explore() {
        SelectAddressActivity screen = AppHost.launch(SelectAddressActivity.class, new Intent());
        AppHost.waitFor(() -> false);
        System.out.println(AppHost.texts(screen));
        screen.findViewById(R.id.saa_tv_send_my_address).performClick();
        Intent next = AppHost.nextStarted();
        System.out.println(next + " " + next.getExtras());
        LocationOrientedAddressActivity loc = AppHost.launch(LocationOrientedAddressActivity.class, next);
        AppHost.waitFor(() -> false);
        System.out.println(AppHost.texts(loc));
    }
}
