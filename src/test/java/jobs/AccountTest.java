package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.evlerix.imi24.app.activity.BranchSelectActivity;
import com.evlerix.imi24.app.activity.FirstPageActivity;
import com.evlerix.imi24.app.activity.LoginOrRegisterActivity;
import com.evlerix.imi24.app.activity.SplashScreenActivity;
import com.evlerix.indiv.zarin.catering.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Before
    public void setUp() throws Exception {
        AppHost.start();
        AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        AppHost.awaitStarted();
    }

    private LoginOrRegisterActivity openLogin() {
        Activity first = AppHost.launch(FirstPageActivity.class, new Intent());
        first.findViewById(R.id.afp_tv_register_or_login).performClick();
        return AppHost.launch(LoginOrRegisterActivity.class, AppHost.nextStarted());
    }

    @Test
    public void knownUserLogsIn() {
        LoginOrRegisterActivity login = openLogin();
        System.out.println(AppHost.texts(login));
        ((TextView) login.findViewById(R.id.alor_met_phone_number)).setText("9121234567");
        login.findViewById(R.id.alor_tv_button_get_phone_number).performClick();
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = AppHost.backend.lastSmsCode("9121234567");
        assertNotNull(code);
        ((TextView) dialog.findViewById(R.id.alor_dialog_peet_send_code)).setText(code);
        dialog.findViewById(R.id.alor_dialog__ok_button).performClick();
        Intent next = AppHost.awaitStarted();
        assertEquals(BranchSelectActivity.class.getName(), next.getComponent().getClassName());
    }
}
