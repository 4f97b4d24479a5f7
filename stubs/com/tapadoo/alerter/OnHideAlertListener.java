// Stand-in for Alerter's OnHideAlertListener (com.tapadoo.alerter).
package com.tapadoo.alerter;

public interface OnHideAlertListener {
    void onHide();
}
