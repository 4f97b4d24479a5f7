/*
 * Retry button of a no-connection dialog: a click sends the phone check again for the phone number
 * its PhoneLookupCallback kept, through that callback's user-info fragment and context, then
 * dismisses the dialog.
 */
package app.address;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class PhoneLookupRetryClickListener implements View.OnClickListener {
    final PhoneLookupCallback callback;
    final AppUtils.NoConnectionDialog dialog;

    PhoneLookupRetryClickListener(final PhoneLookupCallback callback, final AppUtils.NoConnectionDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        this.callback.userInfoFragment.sendPhoneCheck(this.callback.context, this.callback.phone);
        this.dialog.getDialog().dismiss();
    }
}
