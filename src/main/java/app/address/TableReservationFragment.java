/*
 * Runs the table-reservation step of the cart, where the user enters a party size and picks a date
 * and time, and stores both on a shared OrderInfo. The activity, preferences, cart and database
 * come in through the set* overrides, and onCreate reads the q52 flag from the preferences.
 * onCreateView builds the ReservationClickListener, and onViewCreated binds the views, including
 * views owned by the host activity, then shows any stored date and count. Tapping the date text
 * opens a Persian or Gregorian date picker, chosen by the q22 shared preference, followed by a
 * time picker. An accepted time is written to reservationModel as a UTC "yyyy-MM-dd HH:mm:ss"
 * string, and the click listener requires that string before it moves on.
 */
package app.address;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.activity.ShoppingCartActivity;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.CartDatabase;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.imi24.app.utils.SettingsStore.SettingKey;
import com.evlerix.indiv.zarin.catering.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import net.alhazmy13.hijridatepicker.date.gregorian.GregorianDatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import ui.PickerTheme;

public class TableReservationFragment extends BaseCartFragment {

    /**
     * Pads with one leading zero only below 10, so 7 gives "07" and 12 gives "12"; hours, minutes,
     * months and days all pass through it before display.
     */
    public static String formatTwoDigits(int n) {
        if (n < 10) {
            return "0" + n;
        } else {
            return String.valueOf(n);
        }
    }


    /**
     * This button belongs to the host activity's layout, not to this fragment's view, so it is
     * looked up through cartActivity.
     */
    private TextView nextStepButton;
    private TextView dateTimeText;
    private TextView continueShoppingView;
    /**
     * Package-private so that ReservationClickListener can read the typed count directly.
     */
    EditText peopleCountInput;
    LinearLayout nextStepWaiterLayout;
    LinearLayout noSlidingPanelLayout;
    private SlidingUpPanelLayout slidingLayout;
    /**
     * The cart given through setCart. This fragment and the click listener both write the count
     * and date into it, and NavigateRunnable passes the same object to the next fragment.
     */
    OrderInfo reservationModel;
    /**
     * Not used by this fragment itself; NavigateRunnable hands it to PaymentTypeFragment.
     */
    CartDatabase appHelper;
    private View.OnClickListener clickListener;
    /**
     * Set by setCartActivity or by onAttach. bindViews dereferences it and reads activity-level
     * views through it.
     */
    ShoppingCartActivity cartActivity;
    /**
     * Assigned in bindViews and read in onViewCreated for the calendar choice, so bindViews must
     * run first.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Boxed and null until onCreate runs; NavigateRunnable unboxes it when deciding between direct
     * submission and the payment screen.
     */
    public Boolean optionEnabled;

    /**
     * Mixes lookups in this fragment's view with lookups in the activity, so cartActivity and the
     * activity layout must both be ready. It also replaces preferences with the result of
     * settingsOrDefault.
     */
    private void bindViews(View view) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        preferences = AppUtils.settingsOrDefault(getContext(), preferences);
        nextStepButton = cartActivity.findViewById(R.id.asc_go_next_step);
        peopleCountInput = view.findViewById(R.id.atr_count_people_reservation);
        dateTimeText = view.findViewById(R.id.atr_date_time_reservation);
        nextStepWaiterLayout = cartActivity.findViewById(R.id.asc_go_next_step_waiter);
        continueShoppingView = cartActivity.findViewById(R.id.asc_ll_click_continue_shopping);
        noSlidingPanelLayout = cartActivity.findViewById(R.id.asc_ll_view_with_out_sliding_panel);

        // In zoodpazMode the activity's waiter layout is shown. In the other mode the activity's
        // sliding panel is hidden and the layout without a sliding panel is shown instead.
        if (cartActivity.zoodpazMode) {
            nextStepWaiterLayout.setVisibility(View.VISIBLE);
            noSlidingPanelLayout.setVisibility(View.GONE);
        } else {
            cartActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            nextStepWaiterLayout.setVisibility(View.GONE);
            noSlidingPanelLayout.setVisibility(View.VISIBLE);
        }
        nextStepButton.setText(getString(R.string.next_step));
        // The next-step button and the continue-shopping view share one listener, so both run the
        // same validation and navigation. clickListener is created in onCreateView, which runs
        // before this point.
        nextStepButton.setOnClickListener(clickListener);
        continueShoppingView.setOnClickListener(clickListener);

        dateTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateTimePicker();
            }

        });

        nextStepButton.setOnClickListener(clickListener);
        continueShoppingView.setOnClickListener(clickListener);

        peopleCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Removes one leading zero. setText runs this watcher again, so "007" becomes "07"
                // and then "7", and "0" becomes empty.
                if (s.toString().startsWith("0")) {
                    peopleCountInput.setText(s.toString().substring(1));
                }
            }

        });
        peopleCountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus, the text is saved as the count, and blank text saves 0, which
                // the click listener rejects. The cast requires the input to be a MaterialEditText
                // in the layout.
                if (!hasFocus) {
                    MaterialEditText editText = (MaterialEditText) v;
                    String count = AppUtils.isNotBlank(editText.getText().toString()) ?
                            editText.getText().toString() : "0";
                    reservationModel.setCount(Integer.parseInt(count));
                }
            }
        });
    }


    /**
     * The q22 shared preference defaults to "fa". The value "fa" selects the Persian pickers and
     * any other value the Gregorian ones. Nothing opens while the fragment has no FragmentManager.
     */
    private void showDateTimePicker() {

        if (getFragmentManager() != null) {
            if (PreferenceManager.getDefaultSharedPreferences(getContext()).getString("q22", "fa").
                    equals("fa")) {
                // Holds today's Persian date. It is the dialog's initial date and also its minimum
                // date through setMinDate below.
                PersianCalendar persianCalendar = new PersianCalendar();
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePickerDialog view, final int year, final int monthOfYear, final int dayOfMonth) {
                                // d and calendarCurrentDate record the moment the date is chosen.
                                // The later past-time check compares against this moment, not
                                // against the moment the time is chosen.
                                Date d = new Date();

                                d.setTime(System.currentTimeMillis());

                                Calendar calendarCurrentDate = Calendar.getInstance();

                                // Hours from 0 to 23 that the time picker will not offer. The list
                                // is built once for the chosen day.
                                final List<Integer> timesToDeny = new ArrayList<>();

                                // Reloaded for each picked date, so the opening hours read below
                                // reflect the current settings.
                                preferences = AppUtils.settingsOrDefault(getContext(), preferences);

                                final String startTime = preferences.getSetting(
                                        SettingKey.SETTING, "q17", "");
                                final String endTime = preferences.getSetting(
                                        SettingKey.SETTING, "q18", "");
                                final String startTimeBreak = preferences.getSetting(
                                        SettingKey.SETTING, "q19", "");
                                final String endTimeBreak = preferences.getSetting(
                                        SettingKey.SETTING, "q20", "");


                                // Each bound is text of the form "year-month-day HH:mm:00" with
                                // the 0-based month shifted up by one. Month index 2, day 5 and
                                // q17 "10:00" give "<year>-3-5 10:00:00". dateStB takes the q20
                                // time and dateEtB the q19 time, so dateStB is the later bound of
                                // the second interval.
                                final Date dateSt = AppUtils.parseDateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + startTime + ":00");
                                final Date dateEt = AppUtils.parseDateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + endTime + ":00");
                                final Date dateStB = AppUtils.parseDateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + endTimeBreak + ":00");
                                final Date dateEtB = AppUtils.parseDateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + startTimeBreak + ":00");

                                TimeZone utc = TimeZone.getTimeZone("UTC");


                                // Only the HH:mm part of each bound is kept and then reparsed in
                                // UTC with the same pattern as the hourly probe below. The
                                // comparison therefore uses only the time of day and ignores the
                                // picked date.
                                Date dateStFinal = AppUtils.parseDateInZone(AppUtils.formatDate(dateSt, "HH:mm"), utc, "HH:mm");
                                Date dateStBFinal = AppUtils.parseDateInZone(AppUtils.formatDate(dateStB, "HH:mm"), utc, "HH:mm");
                                Date dateEtFinal = AppUtils.parseDateInZone(AppUtils.formatDate(dateEt, "HH:mm"), utc, "HH:mm");
                                Date dateEtBFinal = AppUtils.parseDateInZone(AppUtils.formatDate(dateEtB, "HH:mm"), utc, "HH:mm");


                                // Each hour is checked only at minute 00. Example: q17=10:00,
                                // q18=15:00, q19=18:00, q20=23:00 allows hours 10 to 14 and 19 to
                                // 22, and blocks the rest. The exact minute is checked again once
                                // a time is picked.
                                for (int i = 0; i <= 23; i++) {
                                    Date dateCh = null;
                                    // A new UTC formatter for each hour parses "00:00" through
                                    // "23:00". If a parse failed, dateCh would stay null and that
                                    // hour would not be blocked.
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                                    sdf.setTimeZone(utc);
                                    try {
                                        dateCh = sdf.parse(formatTwoDigits(i) + ":00");
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // hours that fall in neither opening interval are blocked in the time picker
                                    if (dateStFinal != null && dateEtFinal != null && dateStBFinal != null && dateEtBFinal != null && dateCh != null) {
                                        // An hour is allowed if it equals the q17 time, or lies
                                        // strictly between q17 and q18, or strictly between q19
                                        // and q20. End times are excluded. If any bound is null,
                                        // no hour is blocked.
                                        boolean c = (dateEtFinal.after(dateCh) && dateStFinal.before(dateCh)) ||
                                                dateStFinal.equals(dateCh) ||
                                                (dateStBFinal.after(dateCh) && dateEtBFinal.before(dateCh));
                                        if (!c) {
                                            // The hour index itself is stored; for example, 15
                                            // blocks the whole 15:xx row in the picker.
                                            timesToDeny.add(i);
                                        }
                                    }
                                }


                                // The picker opens at the current hour and minute in 24-hour mode,
                                // uses PickerTheme.theme and receives the hours to block.
                                TimePickerDialog timePickerDialog =
                                        TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                                                                @Override
                                                                public void onTimeSet(RadialPickerLayout view, int startHour, int startMinute) {
                                                                    // The bounds are rebuilt from the same setting
                                                                    // strings, this time keeping the full picked date.
                                                                    // dateCh is the picked moment, and its hour and
                                                                    // minute are not padded, so 9:05 on month index 2,
                                                                    // day 5 gives "<year>-3-5 9:5:00".
                                                                    Date dateSt = AppUtils.parseDateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + startTime + ":00");
                                                                    Date dateEt = AppUtils.parseDateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + endTime + ":00");
                                                                    Date dateStB = AppUtils.parseDateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + endTimeBreak + ":00");
                                                                    Date dateEtB = AppUtils.parseDateTime(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + startTimeBreak + ":00");
                                                                    Date dateCh =
                                                                            AppUtils.parseDateTime(year + "-" +
                                                                                    (monthOfYear + 1) + "-" +
                                                                                    dayOfMonth + " " + startHour + ":" + startMinute +
                                                                                    ":00");

                                                                    TimeZone utc = TimeZone.getTimeZone("UTC");

                                                                    // Each bound is formatted with the full date and
                                                                    // time and then parsed back in UTC before the
                                                                    // comparison. dateCh does not go through this step.
                                                                    dateSt = AppUtils.parseDateInZone(AppUtils.formatDate(dateSt,"yyyy-MM-dd HH:mm:ss"),utc,"yyyy-MM-dd HH:mm:ss");
                                                                    dateEtB = AppUtils.parseDateInZone(AppUtils.formatDate(dateEtB,"yyyy-MM-dd HH:mm:ss"),utc,"yyyy-MM-dd HH:mm:ss");
                                                                    dateEt = AppUtils.parseDateInZone(AppUtils.formatDate(dateEt,"yyyy-MM-dd HH:mm:ss"),utc,"yyyy-MM-dd HH:mm:ss");
                                                                    dateStB = AppUtils.parseDateInZone(AppUtils.formatDate(dateStB,"yyyy-MM-dd HH:mm:ss"),utc,"yyyy-MM-dd HH:mm:ss");


                                                                    // True only when all four bounds parsed and the
                                                                    // picked time fails the test used for the hourly
                                                                    // list. If any bound is null, the time counts as
                                                                    // within opening hours.
                                                                    boolean persianDateOutOfOpeningTime = (dateStB != null && dateEt != null && dateSt != null && dateEtB != null) && !((dateEt.after(dateCh)
                                                                                    && dateSt.before(dateCh)) ||
                                                                                    (dateSt.equals(dateCh)) ||
                                                                                    (dateStB.after(dateCh) && dateEtB.before(dateCh))

                                                                    );


                                                                    // The picked Persian day is turned into a Gregorian
                                                                    // Calendar and the picked hour and minute are
                                                                    // applied, so its day, month and year can be
                                                                    // compared with today's.
                                                                    PersianCalendar newPersianDate = new PersianCalendar();
                                                                    newPersianDate.setPersianDate(year, monthOfYear, dayOfMonth);

                                                                    Calendar newCurrentDate = Calendar.getInstance();
                                                                    newCurrentDate.setTimeInMillis(newPersianDate.getTimeInMillis());
                                                                    newCurrentDate.set(Calendar.HOUR_OF_DAY, startHour);
                                                                    newCurrentDate.set(Calendar.MINUTE, startMinute);


                                                                    // True only for a time earlier than the recorded now
                                                                    // on today's date. Earlier days cannot be picked
                                                                    // because of the date picker's minimum.
                                                                    boolean selectedDateCh = newCurrentDate.get(Calendar.DATE) ==
                                                                            calendarCurrentDate.get(Calendar.DATE) &&
                                                                            newCurrentDate.get(Calendar.MONTH) ==
                                                                                    calendarCurrentDate.get(Calendar.MONTH) &&
                                                                            newCurrentDate.get(Calendar.YEAR) ==
                                                                                    calendarCurrentDate.get(Calendar.YEAR) &&
                                                                            newCurrentDate.getTime().before(d);


                                                                    // On acceptance, each part is padded: hour 9, minute
                                                                    // 5, month index 2 and day 5 become "09", "05", "03"
                                                                    // and "05", and the year is passed unpadded into the
                                                                    // date_time_reservation format.
                                                                    if (!selectedDateCh && !persianDateOutOfOpeningTime) {
                                                                        String minuteString = formatTwoDigits(startMinute);
                                                                        String hourString = formatTwoDigits(startHour);
                                                                        String monthString = formatTwoDigits(monthOfYear+1);
                                                                        String dayString = formatTwoDigits(dayOfMonth);
                                                                        dateTimeText.setText(String.format(
                                                                                getString(R.string.date_time_reservation),
                                                                                hourString,
                                                                                minuteString,
                                                                                String.valueOf(year),
                                                                                monthString,
                                                                                dayString
                                                                        ));

                                                                        // The stored value is dateCh formatted in UTC.
                                                                        // onViewCreated parses it back with the same pattern
                                                                        // and zone, and the click listener only checks that
                                                                        // it is non-null.
                                                                        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                                        df.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                                        String dateStartTime = df.format(dateCh);
                                                                        reservationModel.setDate(dateStartTime);
                                                                    } else {
                                                                        // In this branch a rejected time leaves the
                                                                        // displayed text and the stored date as they were,
                                                                        // so an earlier valid choice stays in place.
                                                                        if (persianDateOutOfOpeningTime) {
                                                                            Toast.makeText(getContext(),
                                                                                    String.format(getString(R.string.your_selected_time_not_in_open_rest),
                                                                                            getString(R.string.app_name)),
                                                                                    Toast.LENGTH_LONG)
                                                                                    .show();
                                                                        } else {
                                                                            Toast.makeText(getContext(),
                                                                                    getString(R.string.selected_time_befor_now),
                                                                                    Toast.LENGTH_LONG).show();
                                                                        }
                                                                    }
                                                                }
                                                            }, calendarCurrentDate.get(Calendar.HOUR_OF_DAY),
                                                calendarCurrentDate.get(Calendar.MINUTE),
                                                true, PickerTheme.theme, timesToDeny);

                                timePickerDialog.show(getFragmentManager(), "TPD");

                            }
                        },
                        persianCalendar.getPersianYear(),
                        persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay(),
                        DatePickerDialog.ViewMode.MONTH_AND_DAY_VIEW,
                        PickerTheme.theme
                );
                // The Persian date dialog is shown under the tag "DPD" through the fragment's
                // FragmentManager.
                datePickerDialog.setThemeDark(false);
                datePickerDialog.setMinDate(persianCalendar);
                datePickerDialog.show(getFragmentManager(), "DPD");
            } else {
                // Gregorian branch. now serves as both the initial date and the minimum date of
                // the dialog.
                Calendar now = Calendar.getInstance();
                GregorianDatePickerDialog datePickerDialog = GregorianDatePickerDialog.newInstance(
                        new GregorianDatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(GregorianDatePickerDialog view, final int year, final int month, final int day) {
                                // Records the moment the date is chosen, and this moment is used
                                // for the past-time check.
                                Date d = new Date();

                                d.setTime(System.currentTimeMillis());

                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(d);

                                // Nothing is added to this list in this branch, so the Gregorian
                                // time picker offers every hour and only onTimeSet checks the
                                // opening times.
                                ArrayList<Integer> timesToDeny = new ArrayList<>();

                                preferences = AppUtils.settingsOrDefault(getContext(), preferences);

                                final String startTime = preferences.getSetting(
                                        SettingKey.SETTING, "q17", "");
                                final String endTime = preferences.getSetting(
                                        SettingKey.SETTING, "q18", "");
                                final String startTimeBreak = preferences.getSetting(
                                        SettingKey.SETTING, "q19", "");
                                final String endTimeBreak = preferences.getSetting(
                                        SettingKey.SETTING, "q20", "");

                                // The picker opens at the current hour and minute in 24-hour mode
                                // with a null theme argument. The listener receives a third int,
                                // endHour, which the check does not read.
                                net.alhazmy13.hijridatepicker.time.TimePickerDialog timePickerDialog =
                                        net.alhazmy13.hijridatepicker.time.TimePickerDialog.newInstance(new net.alhazmy13.hijridatepicker.time.TimePickerDialog.OnTimeSetListener() {
                                                                 @Override
                                                                 public void onTimeSet(net.alhazmy13.hijridatepicker.time.TimePickerDialog view, int startHour, int startMinute, int endHour) {
                                                                     // The bounds and dateCh are built the same way as in
                                                                     // the Persian branch but with the Gregorian date.
                                                                     // Month index 0, day 9 and q17 "10:00" give
                                                                     // "<year>-1-9 10:00:00".
                                                                     Date dateSt = AppUtils.parseDateTime(year + "-" + (month + 1) + "-" + day + " " + startTime + ":00");
                                                                     Date dateEt = AppUtils.parseDateTime(year + "-" + (month + 1) + "-" + day + " " + endTime + ":00");
                                                                     Date dateStB = AppUtils.parseDateTime(year + "-" + (month + 1) + "-" + day + " " + endTimeBreak + ":00");
                                                                     Date dateEtB = AppUtils.parseDateTime(year + "-" + (month + 1) + "-" + day + " " + startTimeBreak + ":00");
                                                                     Date dateCh =
                                                                             AppUtils.parseDateTime(year + "-" +
                                                                                     (month + 1) + "-" +
                                                                                     day + " " + startHour + ":" + startMinute +
                                                                                     ":00");

                                                                     TimeZone utc = TimeZone.getTimeZone("UTC");

                                                                     dateSt = AppUtils.parseDateInZone(AppUtils.formatDate(dateSt, "yyyy-MM-dd HH:mm:ss"), utc, "yyyy-MM-dd HH:mm:ss");
                                                                     dateEtB = AppUtils.parseDateInZone(AppUtils.formatDate(dateEtB, "yyyy-MM-dd HH:mm:ss"), utc, "yyyy-MM-dd HH:mm:ss");
                                                                     dateEt = AppUtils.parseDateInZone(AppUtils.formatDate(dateEt, "yyyy-MM-dd HH:mm:ss"), utc, "yyyy-MM-dd HH:mm:ss");
                                                                     dateStB = AppUtils.parseDateInZone(AppUtils.formatDate(dateStB, "yyyy-MM-dd HH:mm:ss"), utc, "yyyy-MM-dd HH:mm:ss");

                                                                     // Uses the same rule as the Persian branch: a null
                                                                     // bound accepts the time, otherwise the time must
                                                                     // equal q17, lie strictly between q17 and q18, or
                                                                     // lie strictly between q19 and q20.
                                                                     boolean gregorianDateOutOfOpeningTime = (dateEt != null && dateStB != null && dateSt != null && dateEtB != null) && !((dateEt.after(dateCh)
                                                                             && dateSt.before(dateCh)) ||
                                                                             (dateSt.equals(dateCh)) ||
                                                                             (dateStB.after(dateCh) && dateEtB.before(dateCh))

                                                                     );

                                                                     // selectedCalendar reads dateCh in the device's
                                                                     // default zone so that it can be compared field by
                                                                     // field with today's calendar.
                                                                     Calendar selectedCalendar = Calendar.getInstance();
                                                                     selectedCalendar.setTime(dateCh);

                                                                     // Rejects only a time before the recorded now on
                                                                     // today's date.
                                                                     boolean selectedDateCh = selectedCalendar.get(Calendar.DATE) ==
                                                                             calendar.get(Calendar.DATE) &&
                                                                             selectedCalendar.get(Calendar.MONTH) ==
                                                                                     calendar.get(Calendar.MONTH) &&
                                                                             selectedCalendar.get(Calendar.YEAR) ==
                                                                                     calendar.get(Calendar.YEAR) &&
                                                                             dateCh.before(d);


                                                                     // On acceptance, the padded parts are shown and
                                                                     // dateCh is stored in UTC, exactly as in the Persian
                                                                     // branch.
                                                                     if (!selectedDateCh && !gregorianDateOutOfOpeningTime) {
                                                                         String minuteString = formatTwoDigits(startMinute);
                                                                         String hourString = formatTwoDigits(startHour);
                                                                         String monthString = formatTwoDigits(month + 1);
                                                                         String dayString = formatTwoDigits(day);
                                                                         dateTimeText.setText(String.format(
                                                                                 getString(R.string.date_time_reservation),
                                                                                 hourString,
                                                                                 minuteString,
                                                                                 String.valueOf(year),
                                                                                 monthString,
                                                                                 dayString
                                                                         ));

                                                                         DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                                         df.setTimeZone(TimeZone.getTimeZone("UTC"));
                                                                         String dateStartTime = df.format(dateCh);
                                                                         reservationModel.setDate(dateStartTime);
                                                                     } else {
                                                                         if (gregorianDateOutOfOpeningTime) {
                                                                             Toast.makeText(getContext(),
                                                                                     String.format(getString(R.string.your_selected_time_not_in_open_rest),
                                                                                             getString(R.string.app_name)),
                                                                                     Toast.LENGTH_LONG)
                                                                                     .show();
                                                                             // In this branch a rejected time clears the stored
                                                                             // date, and an out-of-hours time also clears the
                                                                             // text, so the click listener's date check fails
                                                                             // until a valid time is picked.
                                                                             dateTimeText.setText("");
                                                                             reservationModel.setDate(null);
                                                                         } else {
                                                                             Toast.makeText(getContext(),
                                                                                     getString(R.string.selected_time_befor_now),
                                                                                     Toast.LENGTH_LONG).show();
                                                                             reservationModel.setDate(null);
                                                                         }
                                                                     }
                                                                 }
                                                             }, calendar.get(Calendar.HOUR_OF_DAY),
                                                calendar.get(Calendar.MINUTE),
                                                true,
                                                null,
                                                timesToDeny
                                        );

                                // This dialog is shown through the activity's FragmentManager,
                                // unlike the date dialogs, which use the fragment's.
                                timePickerDialog.show(cartActivity.getFragmentManager(), "TPD");

                            }
                        },
                        now.get(Calendar.YEAR),
                        now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH)
                );
                datePickerDialog.setThemeDark(false);
                // The minimum date is today, so earlier days cannot be chosen in the Gregorian
                // picker.
                datePickerDialog.setMinDate(now);
                // The Gregorian date dialog uses the tag "HDPD", which is separate from the
                // Persian "DPD".
                datePickerDialog.show(getFragmentManager(), "HDPD");
            }
        }
    }


    @Override
    public void setCartActivity(ShoppingCartActivity cartActivity) {
        this.cartActivity = cartActivity;
    }

    @Override
    public void setCart(OrderInfo reservationModel) {
        this.reservationModel = reservationModel;
    }

    @Override
    public void setDatabase(CartDatabase appHelper) {
        this.appHelper = appHelper;
    }

    @Override
    public void setPreferences(SettingsStore preferences) {
        this.preferences = preferences;
    }

    public TableReservationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Uses the host as cartActivity whenever it is a ShoppingCartActivity, replacing any value
        // from setCartActivity. Any other host leaves the field as it was.
        if (context instanceof ShoppingCartActivity) {
            cartActivity = (ShoppingCartActivity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // preferences must already be set before onCreate. parseBoolean treats anything but
        // "true" (any case) as false, and the default is "true".
        optionEnabled = Boolean.parseBoolean(preferences.getSetting(SettingKey.SETTING, "q52", "true"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new listener is built for each view creation and holds a reference back to this
        // fragment, whose fields it reads when clicked.
        clickListener = new ReservationClickListener(TableReservationFragment.this);

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_table_reservation, container, false);


        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Shows a date restored from the model after parsing it in UTC. The Persian branch reads
        // the fields from a PersianCalendar set to that instant and the other branch from a
        // default Calendar. The fields are not padded here, so 9:05 shows as "9" and "5".
        if (AppUtils.isNotBlank(reservationModel.getDate())) {
            if (sharedPreferences.getString("q22", "fa").
                    equals("fa")) {
                Date dateDate = AppUtils.parseDateInZone(reservationModel.getDate(), TimeZone.getTimeZone("UTC"), "yyyy-MM-dd HH:mm:ss");
                PersianCalendar persianCalendarChoosedDate = new PersianCalendar();
                persianCalendarChoosedDate.setTime(dateDate);

                dateTimeText.setText(String.format(getString(R.string.date_time_reservation), persianCalendarChoosedDate.get(Calendar.HOUR_OF_DAY) + "", persianCalendarChoosedDate.get(Calendar.MINUTE) + "", persianCalendarChoosedDate.get(Calendar.YEAR) + "", (persianCalendarChoosedDate.get(Calendar.MONTH) + 1) + "", persianCalendarChoosedDate.get(Calendar.DAY_OF_MONTH) + ""));
            } else {


                Date dateDate = AppUtils.parseDateInZone(reservationModel.getDate(), TimeZone.getTimeZone("UTC"), "yyyy-MM-dd HH:mm:ss");
                Calendar calendarChoosedDate = Calendar.getInstance();
                calendarChoosedDate.setTime(dateDate);

                dateTimeText.setText(String.format(getString(R.string.date_time_reservation), calendarChoosedDate.get(Calendar.HOUR_OF_DAY) + "", calendarChoosedDate.get(Calendar.MINUTE) + "", calendarChoosedDate.get(Calendar.YEAR) + "", (calendarChoosedDate.get(Calendar.MONTH) + 1) + "", calendarChoosedDate.get(Calendar.DAY_OF_MONTH) + ""));
            }
        }

        // A count of 0 means the count was never set, and the input keeps its inflated content.
        if (reservationModel.getCount() != 0) {
            peopleCountInput.setText(String.valueOf(reservationModel.getCount()));
        }

        // Falls back to the host activity when neither setCartActivity nor onAttach has provided
        // one.
        if (cartActivity == null) {
            cartActivity = (ShoppingCartActivity) getActivity();
        }

        if (cartActivity != null) {
            slidingLayout = cartActivity.findViewById(R.id.asc_sliding_layout);
            if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {

            }
        }
    }
}
