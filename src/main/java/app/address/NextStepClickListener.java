/*
 * Handles the tap on the next-step and continue-shopping controls: it hands the looked-up userId
 * to the cart's order info, hides the soft keyboard, then posts a ReplaceFragmentRunnable with a
 * 300 ms delay to open order confirmation.
 */
package app.address;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.evlerix.imi24.app.utils.AppUtils;

class NextStepClickListener implements View.OnClickListener {
    final UserInfoFragment userInfoFragment;
    FragmentTransaction transaction;

    NextStepClickListener(final UserInfoFragment fragment) {
        userInfoFragment = fragment;
        transaction = null;
    }

    @Override
    public void onClick(final View view) {
        // An exception from the userId handoff is swallowed, so the keyboard hiding and navigation
        // below still run.
        try {
            userInfoFragment.cartListener.setUserId(userInfoFragment.userId);
        } catch (final Exception e) {

        }

        AppUtils.hideKeyboard(view.getContext(), view);
        final Handler handler = new Handler();
        handler.postDelayed(new ReplaceFragmentRunnable(this), 300);
    }
}
