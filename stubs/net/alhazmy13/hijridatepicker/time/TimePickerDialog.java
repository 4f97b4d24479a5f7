// Stand-in for HijriDatePicker's TimePickerDialog (net.alhazmy13.hijridatepicker): picks a time, skipping disabled hours.
package net.alhazmy13.hijridatepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends DialogFragment {
    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second);
    }

    private OnTimeSetListener listener;
    private int hour, minute;
    private List<Integer> disabledHours;

    /**
     * is24HourMode and typeface are ignored in this stub, and the second is always passed as 0;
     * the library's dialog shows a 12-hour face with AM/PM unless is24HourMode is true.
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
        final List<Integer> hours = new ArrayList<>();
        for (int h = 0; h < 24; h++) if (disabledHours == null || !disabledHours.contains(h)) hours.add(h);
        String[] labels = new String[hours.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(hours.get(i));
        LinearLayout row = new LinearLayout(getActivity());
        final NumberPicker h = new NumberPicker(getActivity());
        final NumberPicker m = new NumberPicker(getActivity());
        h.setMaxValue(Math.max(0, labels.length - 1));
        if (labels.length > 0) h.setDisplayedValues(labels);
        h.setValue(Math.max(0, hours.indexOf(hour)));
        m.setMaxValue(59);
        m.setValue(minute);
        row.addView(h, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(m, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return new AlertDialog.Builder(getActivity())
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null && !hours.isEmpty()) listener.onTimeSet(this, hours.get(h.getValue()), m.getValue(), 0);
                })
                .create();
    }
}
