/*
 * Feeds push messages straight into FireBaseMessagingService under Robolectric and checks the
 * banner drawn over an open settings screen, the dialog it opens and that dialog's buttons. The
 * static ApplicationIndividual.lastNotification holds the shown message and is checked after each
 * step. receive delivers a message and idles the main looper; tapBanner builds on it to reach the
 * dialog. Which buttons show and what they start depend on the stored user_id and the action_type.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evlerix.imi24.app.activity.BlogActivity;
import com.evlerix.imi24.app.activity.SettingActivity;
import com.evlerix.imi24.app.utils.ApplicationIndividual;
import com.evlerix.imi24.app.utils.FireBaseMessagingService;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import host.AppHost;

/** Push messages: the banner in the open screen, its dialog and action; a new token. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final SettingsStore settings = new SettingsStore(RuntimeEnvironment.getApplication());
    private SettingActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // lastNotification is static; clearing it keeps a value from an earlier test from breaking
        // the null checks.
        ApplicationIndividual.lastNotification = null;
    }

    /** The test ends once the app has handled every reply it asked for. */
    @After
    public void quiet() {
        AppHost.quiet();
    }

    /** The push server sends a message with this action (and a notification part, unless null) to the app's service. */
    private void receive(String actionType, RemoteMessage.Notification notification) {
        // The banner is looked for in this freshly launched screen, kept in the screen field for
        // the tests.
        screen = AppHost.launch(SettingActivity.class, new Intent());
        Map<String, String> data = new HashMap<>();
        data.put("action_type", actionType);
        // action_value is "1" in every message here; only the action type varies.
        data.put("action_value", "1");
        // onMessageReceived is called directly on a created service; idling the looper afterwards
        // runs the UI work it posted before the caller looks at the screen.
        Robolectric.buildService(FireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, notification));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Receives a push with this action and taps its banner; returns the dialog it opens. */
    private Dialog tapBanner(String actionType) {
        receive(actionType, new RemoteMessage.Notification("Pizza night", "Two pizzas for one tonight"));
        assertTrue(AppHost.texts(screen).contains("Two pizzas for one tonight"));
        // Taps the parent of the title text, the view holding the banner.
        AppHost.tap(((View) AppHost.viewWithText(screen.getWindow().getDecorView(), "Pizza night").getParent()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Two pizzas for one tonight"));
        return dialog;
    }

    @Test
    public void pushShowsItsBannerAndItsDialogOpensTheActionsScreen() {
        // A stored user_id makes the dialog's view button show; compare aGuestGetsNoViewButton.
        settings.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
        Dialog dialog = tapBanner("Blog");
        assertEquals("Pizza night", ApplicationIndividual.lastNotification.getTitle());
        View view = dialog.findViewById(R.id.dtb_dialog_btn_ok);
        assertEquals(View.VISIBLE, view.getVisibility());
        // For the Blog action the tap starts BlogActivity, clears lastNotification and closes the
        // dialog.
        AppHost.tap(view);
        assertEquals(BlogActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertNull(ApplicationIndividual.lastNotification);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aGuestGetsNoViewButton() {
        Dialog dialog = tapBanner("Blog");
        // Without user_id the view button is GONE and only the action button shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.dtb_dialog_btn_ok).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dtb_dialog_btn_action).getVisibility());
    }

    @Test
    public void aPushWithoutActionOnlyHasOk() {
        settings.setSetting(SettingsStore.SettingKey.USER, "user_id", "1");
        Dialog dialog = tapBanner("NONE");
        // NONE hides the action button; the OK button then only clears lastNotification and starts
        // nothing.
        assertEquals(View.GONE, dialog.findViewById(R.id.dtb_dialog_btn_action).getVisibility());
        AppHost.tap(dialog.findViewById(R.id.dtb_dialog_btn_ok));
        assertNull(ApplicationIndividual.lastNotification);
        assertNull(AppHost.nextStarted());
    }

    @Test
    public void aDataOnlyPushShowsNothing() {
        // No notification part: no banner text appears and nothing is kept in lastNotification.
        receive("Blog", null);
        assertFalse(AppHost.texts(screen).contains("Pizza night"));
        assertNull(ApplicationIndividual.lastNotification);
    }

    @Test
    public void aNewTokenIsStored() {
        Robolectric.buildService(FireBaseMessagingService.class).create().get().onNewToken("token-2");
        // The new token is stored under the q6 setting key.
        assertEquals("token-2", settings.getSetting(SettingsStore.SettingKey.SETTING, "q6", ""));
    }
}
