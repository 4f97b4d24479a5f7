package host;

import android.app.Activity;
import android.content.Intent;

import com.evlerix.imi24.app.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as its users do, in its host: the launcher activity with the backend stand-in
 * running; follows each screen the app starts and prints its class and texts, and writes a PNG of
 * it under target/screens. Run: mvn -B test -Dtest=StartApp (not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.start();
        System.out.println("backend stand-in at " + System.getProperty("api.url"));
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Class<? extends Activity> screenClass = SplashScreenActivity.class;
        for (int n = 1; screenClass != null && n <= 8; n++) {
            Activity screen = AppHost.launch(screenClass, intent);
            Intent next = AppHost.awaitStarted();
            System.out.println("== screen " + n + ": " + screenClass.getSimpleName());
            for (String text : AppHost.texts(screen)) {
                System.out.println("   " + text.replace('\n', ' '));
            }
            AppHost.screenshot(screen, new File("target/screens/" + n + "-" + screenClass.getSimpleName() + ".png"));
            if (next == null || next.getComponent() == null) {
                break;
            }
            intent = next;
            screenClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        }
    }
}
