package jobs;

import android.app.Activity;
import android.content.Intent;

import com.evlerix.imi24.app.activity.*;
import com.evlerix.imi24.app.utils.SettingsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {
    static void signIn() {
        SettingsStore s = new SettingsStore(RuntimeEnvironment.getApplication());
        s.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
        s.setSetting(SettingsStore.SettingKey.USER, "access_token", "tok-user-1");
    }

    void show(Class<? extends Activity> c) throws Exception {
        AppHost.start();
        signIn();
        Activity a = AppHost.launch(c, new Intent(RuntimeEnvironment.getApplication(), c));
        AppHost.waitFor(() -> false);
        System.out.println("== " + c.getSimpleName() + " " + AppHost.texts(a));
        System.out.println("   next " + AppHost.nextStarted());
    }

    @Test public void message() throws Exception { show(MessageActivity.class); }
    @Test public void blog() throws Exception { show(BlogActivity.class); }
    @Test public void gallery() throws Exception { show(GalleryActivity.class); }
    @Test public void challenges() throws Exception { show(ChallengeListActivity.class); }
    @Test public void feedback() throws Exception { show(FeedBackActivity.class); }
}
