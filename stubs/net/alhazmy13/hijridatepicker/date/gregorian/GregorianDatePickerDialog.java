// Stand-in for HijriDatePicker's GregorianDatePickerDialog (net.alhazmy13.hijridatepicker): picks a Gregorian date.
package net.alhazmy13.hijridatepicker.date.gregorian;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class GregorianDatePickerDialog extends DialogFragment {
    public interface OnDateSetListener {
        void onDateSet(GregorianDatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year, month, day;
    private Calendar minDate, maxDate;
    private boolean themeDark;

    public static GregorianDatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        GregorianDatePickerDialog d = new GregorianDatePickerDialog();
        d.listener = listener;
        d.year = year;
        d.month = monthOfYear;
        d.day = dayOfMonth;
        return d;
    }

    public void setMinDate(Calendar date) {
        minDate = date;
    }

    public void setMaxDate(Calendar date) {
        maxDate = date;
    }

    public void setThemeDark(boolean dark) {
        themeDark = dark;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The platform DatePickerDialog with a device-default theme stands in for the library's
        // own picker, so setThemeDark only switches between dark and light alert themes.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), themeDark ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                if (listener != null) listener.onDateSet(GregorianDatePickerDialog.this, y, m, d);
            }
        }, year, month, day);
        if (minDate != null) dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        if (maxDate != null) dialog.getDatePicker().setMaxDate(maxDate.getTimeInMillis());
        return dialog;
    }
}
