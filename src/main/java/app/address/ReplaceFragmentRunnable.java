/*
 * Carries out the delayed navigation posted by NextStepClickListener. It builds an
 * OrderConfirmFragment, hands it the user-info fragment's database, cart activity, settings and
 * order info, and replaces the cart container with it. The transaction goes on the back stack, so
 * Back returns to the user-info step.
 */
package app.address;

import com.evlerix.indiv.zarin.catering.R;

class ReplaceFragmentRunnable implements Runnable {
    final NextStepClickListener listener;

    ReplaceFragmentRunnable(final NextStepClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public void run() {
        OrderConfirmFragment orderConfirmFragment = new OrderConfirmFragment();
        orderConfirmFragment.setDatabase(listener.userInfoFragment.database);
        orderConfirmFragment.setCartActivity(listener.userInfoFragment.cartActivity);
        orderConfirmFragment.setPreferences(listener.userInfoFragment.preferences);
        orderConfirmFragment.setCart(listener.userInfoFragment.cartListener);
        listener.transaction = listener.userInfoFragment.getFragmentManager().beginTransaction();
        listener.transaction.replace(R.id.asc_fragment_container, orderConfirmFragment);
        listener.transaction.addToBackStack(null);
        listener.transaction.commit();
    }
}
