/*
 * Handles the button on the order-success dialog: it clears the cart counts, asks AppUtils to go
 * to the home screen using the fragment's progress frame, dismisses the dialog, then finishes the
 * cart activity.
 */
package app.address;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;

class GoHomeClickListener implements View.OnClickListener {
    final OrderSubmitCallback callback;
    final AppUtils.InfoDialog dialog;

    GoHomeClickListener(OrderSubmitCallback callback, AppUtils.InfoDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AppUtils.resetCartCounts(v.getContext());
        AppUtils.handleAction(callback.fragment.getContext(), null, AppUtils.ActionType.Home, null,
                callback.fragment.getActivity(), callback.fragment.progressFrame);
        dialog.dialog.dismiss();
        callback.fragment.cartActivity.finish();
    }
}
