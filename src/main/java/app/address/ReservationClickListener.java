/*
 * Checks the reservation form when the next-step or continue-shopping view is tapped. It copies
 * the typed count into reservationModel and shows a snackbar if the count is 0 or no date is set.
 * Otherwise it hides the keyboard and schedules a NavigateRunnable.
 */
package app.address;

import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.indiv.zarin.catering.R;

class ReservationClickListener implements View.OnClickListener {

    final TableReservationFragment fragment;

    /**
     * Written only by NavigateRunnable, which starts a new transaction on each navigation.
     */
    FragmentTransaction transaction;


    ReservationClickListener(TableReservationFragment fragment) {
        this.fragment = fragment;
        this.transaction = null;
    }

    @Override
    public void onClick(final View v) {
        // A blank or non-numeric entry throws and is ignored, so the count saved earlier, when the
        // field lost focus, is checked instead.
        try {
            int peopleCount = Integer.parseInt(fragment.peopleCountInput.getText().toString());
            fragment.reservationModel.setCount(peopleCount);
        } catch (Exception ignored) {
        }
        if (fragment.reservationModel.getCount() == 0) {
            AppUtils.showViewSnackbar(v, fragment.getString(R.string.plz_insert_your_count), -1);
        } else if (fragment.reservationModel.getDate() == null){
            AppUtils.showViewSnackbar(v, fragment.getString(R.string.plz_insert_your_date), -1);

        }else {
            AppUtils.hideKeyboard(v.getContext(), v);
            // The Handler posts to the current thread's looper, so navigation runs 300 ms after
            // the keyboard is asked to hide.
            new Handler().postDelayed(new NavigateRunnable(this, v), 300);
        }
    }
}
