// Stand-in for PersianMaterialDateTimePicker's TimePickerDialog (the app's fork: theme and disabled hours): picks a time.
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.List;

public class TimePickerDialog extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hour, minute;
    private List<Integer> disabledHours;

    /**
     * is24HourMode and typeface are ignored in this stub; the library's dialog shows a 12-hour
     * face with AM/PM unless is24HourMode is true.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute,
                                               boolean is24HourMode, String typeface, List<Integer> disabledHours) {
        TimePickerDialog d = new TimePickerDialog();
        d.listener = listener;
        d.hour = hourOfDay;
        d.minute = minute;
        d.disabledHours = disabledHours;
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout view = new RadialPickerLayout(getActivity(), hour, minute, disabledHours);
        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null && view.getHours() >= 0) {
                        listener.onTimeSet(view, view.getHours(), view.getMinutes());
                    }
                })
                .create();
    }
}
