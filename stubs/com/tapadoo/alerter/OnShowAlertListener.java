// Stand-in for Alerter's OnShowAlertListener (com.tapadoo.alerter).
package com.tapadoo.alerter;

public interface OnShowAlertListener {
    void onShow();
}
