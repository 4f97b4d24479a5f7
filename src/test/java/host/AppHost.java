package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.evlerix.imi24.app.model.Product3;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.squareup.picasso.PicassoProvider;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.geocoding.GeocodingClient;
import backend.BackendStandIn;

/**
 * The host's part of a run, as a device does it: the backend stand-in on loopback with the app's API
 * setting pointed at it, Picasso's provider started, Retrofit's callbacks on the main thread, and the
 * screens the app starts launched, waited for, read and drawn.
 */
public final class AppHost {
    public static BackendStandIn backend;

    private AppHost() {
    }

    /** Starts the stand-in once per class loader and points the app at it. */
    public static BackendStandIn start() throws java.io.IOException {
        // Retrofit and OkHttp pick their Android platform (callbacks on the main looper) by this name.
        System.setProperty("java.vm.name", "Dalvik");
        if (backend == null) {
            backend = new BackendStandIn();
            System.setProperty("api.url", backend.start());
        }
        // the reverse geocoder's setting: the stand-in (GET /reverse), wherever it runs now
        System.setProperty("geocoder.url", System.getProperty("api.url"));
        Robolectric.setupContentProvider(PicassoProvider.class);
        return backend;
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on OkHttp's threads). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /**
     * Lets a test end only once the app has handled every reply it asked for: runs the main looper
     * until no request of the app's one client is in flight and what the replies posted has run.
     */
    public static void quiet() {
        int[] quiet = {0};
        assertTrue("a request of the app is still in flight", waitFor(() -> (quiet[0] = inFlight() ? 0 : quiet[0] + 1) == 2));
    }

    /** The rows of a branch's cart, as the app's database holds them. */
    public static ArrayList<Product3> cart(int branchId) {
        CartDatabase db = new CartDatabase(RuntimeEnvironment.getApplication());
        db.openReadable();
        ArrayList<Product3> rows = db.getCartItems(null, branchId);
        db.close();
        return rows;
    }

    /** How many of a product the cart holds. */
    public static int cartCount(int productId) {
        CartDatabase db = new CartDatabase(RuntimeEnvironment.getApplication());
        db.openReadable();
        int count = db.findCartItemQuantity(productId, null);
        db.close();
        return count;
    }

    /** Whether a request of the app's one client is in flight. */
    public static boolean inFlight() {
        Dispatcher requests = GeocodingClient.httpClient == null ? null : GeocodingClient.httpClient.dispatcher();
        return requests != null && requests.runningCallsCount() + requests.queuedCallsCount() > 0;
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next screen the app starts and returns its intent, or null. */
    public static Intent awaitStarted() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** Waits for the next screen the app starts, which must be this one, and returns its intent. */
    public static Intent started(Class<? extends Activity> screen) {
        Intent next = awaitStarted();
        assertNotNull("nothing started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The next screen the app starts, launched with the app's intent. */
    public static <T extends Activity> T follow(Class<T> screen) {
        return launchShown(screen, started(screen));
    }

    /** Stops the stand-in, so that the next start() seeds a fresh one. */
    public static void stop() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /** The texts of the shown TextViews (and so buttons) of a screen, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** Draws the screen into a PNG (needs Robolectric's native graphics). */
    public static void screenshot(Activity screen, File file) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Launches a screen as a device shows it: the stand-in answers its first requests once its window is attached. */
    public static <T extends Activity> T launchShown(Class<T> screen, Intent intent) {
        synchronized (backend) {
            return launch(screen, intent);
        }
    }

    /** What a device does to a screen when another opens over it: pauses and stops it and saves its state. */
    public static Bundle cover(Activity screen) {
        Instrumentation device = InstrumentationRegistry.getInstrumentation();
        Bundle state = new Bundle();
        device.callActivityOnPause(screen);
        device.callActivityOnStop(screen);
        device.callActivityOnSaveInstanceState(screen, state);
        return state;
    }

    /** The resumed screen of this class, or null. */
    public static <T extends Activity> T resumed(Class<T> screen) {
        for (Activity shown : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (screen.isInstance(shown)) {
                return screen.cast(shown);
            }
        }
        return null;
    }

    /** The shown view whose text (trimmed) is this one, or null. */
    public static View viewWithText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text as a finger does: the innermost view around it that listens for clicks. */
    public static void tapText(View root, String text) {
        View view = viewWithText(root, text);
        if (view == null) {
            throw new AssertionError("no shown text " + text + " in " + texts(root));
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** Taps a view as a finger does: only one that is shown (it and every view around it visible, in a window). */
    public static void tap(View view) {
        if (!view.isShown()) {
            StringBuilder around = new StringBuilder();
            for (Object v = view; v instanceof View; v = ((View) v).getParent()) around.append("\n  in ").append(v);
            throw new AssertionError("a user can't tap a view that isn't shown: " + around);
        }
        view.performClick();
    }
}
