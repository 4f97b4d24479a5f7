// Stand-in for PersianMaterialDateTimePicker's RadialPickerLayout: the time picker's view (hour and minute wheels).
package com.mohamadamin.persianmaterialdatetimepicker.time;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Two NumberPicker wheels stand in for the library's circular clock face, and the hour wheel
 * leaves out the disabled hours.
 */
public class RadialPickerLayout extends LinearLayout {
    private final List<Integer> hours = new ArrayList<>();
    private final NumberPicker hourPicker, minutePicker;

    public RadialPickerLayout(Context context, int hour, int minute, List<Integer> disabledHours) {
        super(context);
        for (int h = 0; h < 24; h++) if (disabledHours == null || !disabledHours.contains(h)) hours.add(h);
        String[] labels = new String[hours.size()];
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(hours.get(i));
        hourPicker = wheel(0, Math.max(0, labels.length - 1), Math.max(0, hours.indexOf(hour)));
        if (labels.length > 0) hourPicker.setDisplayedValues(labels);
        minutePicker = wheel(0, 59, minute);
    }

    private NumberPicker wheel(int min, int max, int value) {
        NumberPicker p = new NumberPicker(getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        addView(p, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    /** The picked hour, or -1 when every hour is disabled. */
    public int getHours() {
        return hours.isEmpty() ? -1 : hours.get(hourPicker.getValue());
    }

    public int getMinutes() {
        return minutePicker.getValue();
    }
}
