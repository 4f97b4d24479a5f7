// Stand-in for PersianMaterialDateTimePicker's DatePickerDialog (the app's fork: 6-argument newInstance): picks a Persian date.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

/**
 * Shows three number spinners (year, month name, day) instead of the library's calendar grid and
 * year list.
 */
public class DatePickerDialog extends DialogFragment {
    public enum ViewMode {MONTH_AND_DAY_VIEW, YEAR_VIEW}

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year, month, day;
    private PersianCalendar minDate, maxDate;
    private boolean themeDark;
    private String typeface;

    /**
     * viewMode is ignored, and typeface is stored but never applied to any view; the library opens
     * in the chosen view and sets its font from the typeface.
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth,
                                               ViewMode viewMode, String typeface) {
        DatePickerDialog d = new DatePickerDialog();
        d.listener = listener;
        d.year = year;
        d.month = monthOfYear;
        d.day = dayOfMonth;
        d.typeface = typeface;
        return d;
    }

    public void setMinDate(PersianCalendar date) {
        minDate = date;
    }

    public void setMaxDate(PersianCalendar date) {
        maxDate = date;
    }

    public void setThemeDark(boolean dark) {
        themeDark = dark;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    private static int key(int y, int m, int d) {
        return y * 10000 + m * 100 + d;
    }

    private static NumberPicker picker(LinearLayout row, int min, int max, int value) {
        NumberPicker p = new NumberPicker(row.getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(Math.max(min, Math.min(max, value)));
        row.addView(p, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(getActivity());
        final NumberPicker y = picker(row, minDate != null ? minDate.getPersianYear() : year - 100,
                maxDate != null ? maxDate.getPersianYear() : year + 100, year);
        final NumberPicker m = picker(row, 0, 11, month);
        final NumberPicker d = picker(row, 1, 31, day);
        final PersianCalendar names = new PersianCalendar();
        String[] months = new String[12];
        for (int i = 0; i < 12; i++) {
            names.setPersianDate(1400, i, 1);
            months[i] = names.getPersianMonthName();
        }
        m.setDisplayedValues(months);
        NumberPicker.OnValueChangeListener days = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker p, int oldValue, int newValue) {
                names.setPersianDate(y.getValue(), m.getValue(), 30);
                d.setMaxValue(m.getValue() < 6 ? 31 : m.getValue() < 11 || names.getPersianDay() == 30 ? 30 : 29);
            }
        };
        y.setOnValueChangedListener(days);
        m.setOnValueChangedListener(days);
        days.onValueChange(m, 0, 0);
        return new AlertDialog.Builder(getActivity(), themeDark ? android.R.style.Theme_DeviceDefault_Dialog_Alert
                : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
                .setView(row)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    int py = y.getValue(), pm = m.getValue(), pd = d.getValue();
                    // A date outside the min/max range is clamped to the nearer limit only when OK
                    // is pressed; the library disables out-of-range days so they cannot be picked.
                    PersianCalendar limit = minDate != null && key(py, pm, pd) < key(minDate.getPersianYear(),
                            minDate.getPersianMonth(), minDate.getPersianDay()) ? minDate
                            : maxDate != null && key(py, pm, pd) > key(maxDate.getPersianYear(),
                            maxDate.getPersianMonth(), maxDate.getPersianDay()) ? maxDate : null;
                    if (limit != null) {
                        py = limit.getPersianYear();
                        pm = limit.getPersianMonth();
                        pd = limit.getPersianDay();
                    }
                    if (listener != null) listener.onDateSet(this, py, pm, pd);
                })
                .create();
    }
}
