/*
 * Picks the screen that follows a valid reservation form, using the state of the listener's
 * fragment. When the cart activity has a VIP coupon for the RESERVE service, it opens
 * FormFragment. Otherwise it submits the order at once if optionEnabled is set, or it opens
 * PaymentTypeFragment. Each branch that opens a fragment passes on the same activity, preferences
 * and reservationModel, replaces asc_fragment_container and adds the step to the back stack.
 */
package app.address;

import android.view.View;

import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

class NavigateRunnable implements Runnable {
    final ReservationClickListener listener;
    final View view;

    NavigateRunnable(ReservationClickListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void run() {
        // The coupon check comes first, so a VIP coupon leads to the form even when optionEnabled
        // is true.
        if (listener.fragment.cartActivity.hasVipCoupon(AppUtils.ServiceType.RESERVE.name())) {
            BaseCartFragment formFragment = new FormFragment();
            formFragment.setCartActivity(listener.fragment.cartActivity);
            formFragment.setPreferences(listener.fragment.preferences);
            formFragment.setCart(listener.fragment.reservationModel);
            // The new transaction is kept in the listener's shared field, so a later click reuses
            // that field and overwrites it.
            listener.transaction = listener.fragment.getFragmentManager().beginTransaction();
            listener.transaction.replace(R.id.asc_fragment_container, formFragment);
            listener.transaction.addToBackStack(null);
            listener.transaction.commit();
        } else {
            // optionEnabled is unboxed here; the fragment's onCreate sets it, and onCreate runs
            // before the onCreateView that builds this listener.
            if (listener.fragment.optionEnabled) {
                listener.fragment.cartActivity.submitOrderWithProgress(view.getContext(), null, null);
            } else {
                BaseCartFragment paymentFragment = new PaymentTypeFragment();
                // Only this branch passes appHelper on to the next fragment.
                paymentFragment.setDatabase(listener.fragment.appHelper);
                paymentFragment.setCartActivity(listener.fragment.cartActivity);
                paymentFragment.setPreferences(listener.fragment.preferences);
                paymentFragment.setCart(listener.fragment.reservationModel);
                listener.transaction = listener.fragment.getFragmentManager().beginTransaction();
                listener.transaction.replace(R.id.asc_fragment_container, paymentFragment);
                listener.transaction.addToBackStack(null);
                listener.transaction.commit();
            }
        }
    }
}
