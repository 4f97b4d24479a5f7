package jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlerix.imi24.app.activity.BranchSelectActivity;
import com.evlerix.imi24.app.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void branches() {
        BranchSelectActivity screen = AppHost.launch(BranchSelectActivity.class, new Intent());
        AppHost.waitFor(() -> AppHost.texts(screen).contains("North branch"));
        System.out.println(AppHost.texts(screen));
        click(screen, "Central branch");
        Intent next = AppHost.awaitStarted();
        System.out.println(next);
        MainActivity main = AppHost.launch(MainActivity.class, next);
        AppHost.waitFor(() -> false);
        System.out.println(AppHost.texts(main));
    }
}
