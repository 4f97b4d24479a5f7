/*
 * Exercises the address screens end to end under Robolectric against AppHost's local backend, and
 * reads back the backend's address list to see what was saved. Before each test, user 1 is signed
 * in and the backend's address scope is copied into the app's settings. The map tests drive the
 * screen through helpers in a fixed order: openMap launches it, pick drags the map and reverse
 * geocodes the point, and confirm fills the detail and area fields and submits. Tests that add or
 * change stored addresses remove them again so later tests see the same list, and two tests swap a
 * server URL property for the length of the test.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evlerix.imi24.app.activity.ContactUs;
import com.evlerix.imi24.app.activity.LocationOrientedAddressActivity;
import com.evlerix.imi24.app.activity.SelectAddressActivity;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import com.evlerix.imi24.app.model.Address;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;

import host.AppHost;

/** The user's addresses, a place picked on the map and named by the reverse geocoder, and the contact page. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    @Before
    public void signIn() throws Exception {
        // start runs before any preference is written, so the settings below go into the app the
        // test drives.
        AppHost.start();
        SettingsStore prefs = new SettingsStore(RuntimeEnvironment.getApplication());
        prefs.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
        prefs.setSetting(SettingsStore.SettingKey.USER, "access_token", "tok-user-1");
        // The value under "qp25" is copied from the backend's config entry "address_scope", so the
        // app and the backend agree on it in every test.
        prefs.setSetting(SettingsStore.SettingKey.SETTING, "qp25", AppHost.backend.config.get("address_scope").getAsString());
    }

    /** The test ends once the app has handled every reply it asked for. */
    @After
    public void quiet() {
        AppHost.quiet();
    }

    /** The map screen as the checkout's address step opens it to add an address. */
    private static LocationOrientedAddressActivity openMap(Intent intent) {
        // setClass replaces any component on the caller's intent and keeps its extras, so each
        // test passes only the extras it needs.
        intent.setClass(RuntimeEnvironment.getApplication(), LocationOrientedAddressActivity.class);
        return AppHost.launchShown(LocationOrientedAddressActivity.class, intent);
    }

    /** Drags the map as a finger does and presses "select location": the point is reverse geocoded. */
    private static void pick(LocationOrientedAddressActivity screen, float dx, float dy) {
        View map = screen.getSupportFragmentManager().findFragmentById(R.id.ola_map).getView();
        long t = SystemClock.uptimeMillis();
        // The three events share one down time and come 10 ms apart, moving the finger from (100,
        // 100) by dx and dy; pick(screen, 40, -30) ends at (140, 70).
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        AppHost.tap(screen.findViewById(R.id.ola_btn_select_location));
        // quiet lets the app handle the geocoder's reply, and the five idle seconds then run work
        // posted with a delay on the main looper before the caller checks the screen.
        AppHost.quiet();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /**
     * Fills the detail and area fields and presses the same select button, which submits the
     * address once the edit frame is showing.
     */
    private static void confirm(Activity screen, String detail, String area) {
        ((EditText) screen.findViewById(R.id.ola_met_address)).setText(detail);
        ((EditText) screen.findViewById(R.id.ola_met_neighbourhood)).setText(area);
        AppHost.tap(screen.findViewById(R.id.ola_btn_select_location));
    }

    private static void snackbar(Activity screen, int message) {
        // Passes once the message's text is on the screen, and fails when waitFor gives up.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen).contains(screen.getString(message))));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // it goes away
    }

    /**
     * Finds the stored address whose text ends with the "##-#-##" marker and the given detail,
     * e.g. "Garden Street##-#-##Old detail 12" for "Old detail 12"; returns null when none
     * matches, and skips entries without "address".
     */
    private static JsonObject stored(String detail) {
        for (JsonElement e : AppHost.backend.addresses) {
            if (e.getAsJsonObject().has("address") && e.getAsJsonObject().get("address").getAsString().endsWith("##-#-##" + detail)) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void myAddressesAreListed() {
        // the app starts: the stand-in learns the device's user, whom this screen's request doesn't name
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // awaitStarted takes the activity the splash starts, so the later nextStarted check sees
        // only what the row tap starts.
        AppHost.awaitStarted();
        SelectAddressActivity screen = AppHost.launchShown(SelectAddressActivity.class, new Intent());
        // The "choose another address" text shows the list has loaded before its rows are checked.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen).contains(screen.getString(R.string.choose_another_address))));
        assertTrue(AppHost.texts(screen).contains("Home"));
        assertTrue(AppHost.texts(screen).contains("12 Garden Street"));
        // this screen's own address scope is a hidden setting: with none, a row opens no form
        AppHost.tapText(screen.getWindow().getDecorView(), "Home");
        // nextStarted returning null means the tap started no activity.
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void placePickedOnTheMapIsNamedAndSaved() {
        // "ss7" false opens the screen to add an address; the edit test below passes true.
        LocationOrientedAddressActivity screen = openMap(new Intent().putExtra("ss7", false));
        pick(screen, 40, -30);
        // The edit frame shows only after the picked point has been named.
        assertTrue(screen.findViewById(R.id.ola_frame_edit).isShown());
        confirm(screen, "Building 7, floor 2", "Central");
        assertTrue(AppHost.waitFor(screen::isFinishing));
        JsonObject saved = stored("Building 7, floor 2");
        assertNotNull(saved);
        assertTrue(saved.get("address").getAsString().startsWith("Tehran\u060c Garden Street\u060c Point "));
        assertEquals(1, saved.get("user_id").getAsInt());
        double lat = Double.parseDouble(saved.get("lat").getAsString());
        // The drag must move the point: a latitude of exactly 34.1076 would mean the map never
        // moved, and a latitude more than 0.01 away is further than a 40 by 30 pixel drag goes.
        assertTrue("the map moved from the start", lat != 34.1076 && Math.abs(lat - 34.1076) < 0.01);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Removing the saved entry leaves the backend's list as it was for the next test.
        AppHost.backend.addresses.remove(saved);
    }

    @Test
    public void aPlaceTheGeocoderFailsToNameIsNotSaved() throws Exception {
        String geocoder = System.getProperty("geocoder.url");
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", ex -> {
            // Every request gets a 503 with no body (length -1), so the point can't be named.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        busy.start();
        // The property points the geocoder at the busy server before the screen opens; the finally
        // block restores the value read at the start.
        System.setProperty("geocoder.url", "http://127.0.0.1:" + busy.getAddress().getPort() + "/");
        try {
            LocationOrientedAddressActivity screen = openMap(new Intent().putExtra("ss7", false));
            int count = AppHost.backend.addresses.size();
            pick(screen, 40, -30);
            confirm(screen, "Building 7, floor 2", "Central");
            AppHost.quiet();
            // With no name for the point, nothing is saved: the screen stays open and the count
            // taken before the pick is unchanged.
            assertFalse(screen.isFinishing());
            assertEquals(count, AppHost.backend.addresses.size());
        } finally {
            busy.stop(0);
            System.setProperty("geocoder.url", geocoder);
        }
    }

    @Test
    public void addressFieldsAreChecked() {
        LocationOrientedAddressActivity screen = openMap(new Intent().putExtra("ss7", false));
        pick(screen, 10, 10);
        // Each confirm is checked by its own message: an empty detail, then the short "Unit 4"
        // while "Building 7, floor 2" passes, then the one-letter area "C" while "Central" passes.
        confirm(screen, "", "Central");
        snackbar(screen, R.string.plz_enter_your_address);
        confirm(screen, "Unit 4", "Central");
        snackbar(screen, R.string.plz_enter_valid_address);
        confirm(screen, "Building 7, floor 2", "C");
        snackbar(screen, R.string.plz_enter_valid_area);
        // None of the three attempts saved anything, so the screen is still open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void savedAddressIsEditedThenDeleted() {
        // deepCopy leaves the first stored address unchanged while id 9001 and the old detail are
        // set on the copy, which is then added as an address of its own.
        JsonObject home = AppHost.backend.addresses.get(0).getAsJsonObject().deepCopy();
        home.addProperty("id", 9001);
        home.addProperty("address", "Garden Street##-#-##Old detail 12");
        AppHost.backend.addresses.add(home);
        // The app's own Gson reads the entry into an Address so it can travel in the intent under
        // "ss5".
        Address address = AppUtils.gsonDateTime().fromJson(home, Address.class);
        // "ss7" true opens the screen on an existing address, with its latitude and longitude
        // under "ss88" and "ss99"; the same intent opens the screen twice below.
        Intent edit = new Intent().putExtra("ss5", address).putExtra("ss7", true).putExtra("q12", 0)
                .putExtra("ss88", address.getLatitude()).putExtra("ss99", address.getLongitude());
        try {
            LocationOrientedAddressActivity screen = openMap(edit);
            // The detail field is filled from the part of the stored text after the marker.
            assertEquals("Old detail 12", ((EditText) screen.findViewById(R.id.ola_met_address)).getText().toString());
            confirm(screen, "New detail 34", "Central");
            assertTrue(AppHost.waitFor(screen::isFinishing));
            // The edit kept id 9001 and replaced the detail, so the old text is no longer in the
            // store.
            assertEquals(9001, stored("New detail 34").get("id").getAsInt());
            assertNull(stored("Old detail 12"));

            LocationOrientedAddressActivity again = openMap(edit);
            AppHost.tap(again.findViewById(R.id.ola_fl_delete));
            // The delete asks first in an AlertDialog, and the test presses its positive button to
            // confirm.
            AppHost.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
            assertTrue(AppHost.waitFor(again::isFinishing));
            assertNull(stored("New detail 34"));
        } finally {
            // The finally block removes the added entry even when an assertion fails.
            AppHost.backend.addresses.remove(home);
        }
    }

    @Test
    public void mapScreenWorksWithoutPlayServices() {
        // GPS switched off: the screen asks Play services' location settings, which this host lacks
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider switched off, the pick must still reach the edit frame.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        LocationOrientedAddressActivity screen = openMap(new Intent().putExtra("ss7", false));
        pick(screen, -20, 20);
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.ola_frame_edit).isShown());
    }

    @Test
    public void contactPageListsGroupsAndOpensALink() {
        ContactUs screen = AppHost.launchShown(ContactUs.class, new Intent());
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen).contains("Call us")));
        assertTrue(AppHost.texts(screen).contains("Find us"));
        assertTrue(screen.findViewById(R.id.uci_work_time_card_view).isShown());
        // Tapping the branch row opens its phone link; awaitStarted returns the intent the tap
        // started.
        AppHost.tapText(screen.getWindow().getDecorView(), "Central branch");
        assertEquals("tel:02122223344", AppHost.awaitStarted().getDataString());
    }

    @Test
    public void failedRequestsShowTheirErrors() throws Exception {
        LocationOrientedAddressActivity screen = openMap(new Intent().putExtra("ss7", false));
        pick(screen, 30, 30);
        int count = AppHost.backend.addresses.size();
        // Stopping the backend makes every later request fail: first the save, then the contact
        // page's load.
        AppHost.backend.stop();
        try {
            confirm(screen, "Building 7, floor 2", "Central");
            // A failed save shows the "try again" toast and leaves the screen open.
            assertTrue(AppHost.waitFor(() -> screen.getString(R.string.plz_try_again).equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(screen.isFinishing());
            ContactUs contact = AppHost.launchShown(ContactUs.class, new Intent());
            // The one-slot array lets the lambda hand out the dialog it found, because a lambda
            // can't assign a local variable.
            Dialog[] dialog = new Dialog[1];
            assertTrue(AppHost.waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null));
            assertTrue(AppHost.texts(dialog[0].getWindow().getDecorView()).contains(contact.getString(R.string.no_connection_to_net)));
        } finally {
            // The finally block restarts the backend, points "api.url" at the address that start
            // returns, and starts the host again so later tests have a server.
            System.setProperty("api.url", AppHost.backend.start());
            AppHost.start();
        }
        // Read after the restart, the unchanged count shows the failed save stored nothing.
        assertEquals(count, AppHost.backend.addresses.size());
    }
}
