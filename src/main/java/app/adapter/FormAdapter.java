/*
 * Renders a list of form questions held as CartItem objects and writes each answer back into the
 * same objects. Each item's type string picks the row: SWITCH rows get a segmented group of radio
 * buttons, and every other type shares the edit-text layout. In that layout TEXT is typed
 * directly, while DATE_PICKER, TIME_PICKER, SELECT and MULTI_SELECT open a dialog from the click
 * container. Input paths store a stored value with setValue and the shown text with setAnswerText,
 * though a switch click sets only the value. Binding, listeners and dialog callbacks all index the
 * shared items list by position, so callbacks act on whatever item sits at the position captured
 * when the dialog opened.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.model.CartItem;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.model.SearchItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import ui.PickerTheme;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import com.abdeveloper.library.MultiSelectDialog;
import com.abdeveloper.library.MultiSelectModel;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import info.hoang8f.android.segmented.SegmentedGroup;

import net.alhazmy13.hijridatepicker.date.gregorian.GregorianDatePickerDialog;
import net.alhazmy13.hijridatepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FormAdapter extends RecyclerView.Adapter<FormAdapter.FormViewHolder> {


    /**
     * Used for inflating, resources, preferences and fragment managers; the picker and dialog
     * methods cast it to AppCompatActivity, so any other Activity makes those casts throw
     * ClassCastException.
     */
    private Activity activity;
    private OrderInfo userModel;
    /**
     * The constructor keeps the caller's list reference, while setItems replaces it with a copy;
     * in both cases the CartItem objects are shared with the caller.
     */
    private ArrayList<CartItem> items;
    private RoundedCornersTransformation cornerTransform;
    public SettingsStore settings;
    public String primaryColorHex;
    public String secondaryColorHex;
    /**
     * Left at 0 when the matching setting is blank, and then handed as 0 to the segmented group's
     * tint.
     */
    public int primaryColor;
    public int secondaryColor;

    public FormAdapter(Activity activity, OrderInfo orderingUserModel, ArrayList<CartItem> Iitems) {
        this.activity = activity;
        this.items = Iitems;
        cornerTransform = new RoundedCornersTransformation((int) activity.getResources().getDimension(R.dimen.radius_corner), 0);

        userModel = orderingUserModel;
        settings=AppUtils.settingsOrDefault(activity, settings);
        // Both colours are read under the keys "q62" and "q63" with an empty default, so an absent
        // setting skips parsing.
        primaryColorHex = settings.getSetting(SettingsStore.SettingKey.SETTING, "q62", "");
        secondaryColorHex = settings.getSetting(SettingsStore.SettingKey.SETTING, "q63", "");
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // otherwise, so a non-blank malformed setting makes this constructor fail.
        if (AppUtils.isNotBlank(primaryColorHex))
            primaryColor = Color.parseColor(primaryColorHex);
        if (AppUtils.isNotBlank(secondaryColorHex))
            secondaryColor = Color.parseColor(secondaryColorHex);

    }

    /**
     * Opens a date picker for the row at position; on a pick it writes both the value and the
     * answer text of items.get(position) and also sets editText directly.
     */
    private void showDatePicker(final MaterialEditText editText, final int position) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The "q22" preference, defaulting to "fa", picks the calendar. "fa" opens the Persian
        // picker and any other value the Gregorian one.
        if (sharedPreferences.getString("q22", "fa").equals("fa")) {
            // Used both as the initial selection and, through setMinDate below, as the earliest
            // selectable date, so this branch blocks past dates while the Gregorian branch sets no
            // minimum.
            PersianCalendar now = new PersianCalendar();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            // Converts the picked Persian year, month and day to an instant
                            // through PersianCalendar, then copies that instant into a Gregorian
                            // Calendar for formatting.
                            PersianCalendar persianCalendar = new PersianCalendar();
                            persianCalendar.setPersianDate(year, monthOfYear, dayOfMonth);
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(persianCalendar.getTimeInMillis());
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            // The value is the calendar date of that instant in UTC, which can
                            // differ from the device's local date depending on the time of day
                            // held by the calendar and the device offset.
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String formatted =AppUtils.toEnglishDigits( format.format(cal.getTime()));

                            // Display text is the Persian date with the zero-based month shifted
                            // up and no zero padding, e.g. year 1402, monthOfYear 0, dayOfMonth 5
                            // gives "1402-1-5", while the stored value is the Gregorian yyyy-MM-dd
                            // string.
                            String persianDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            items.get(position).setValue(formatted);
                            items.get(position).setAnswerText(persianDate);
                            // This setText also fires the row's TextWatcher; for DATE_PICKER it
                            // skips setValue and writes the same string as answer text, so the two
                            // stay equal.
                            editText.setText(persianDate);
                        }
                    },
                    now.getPersianYear(), // Initial year selection
                    now.getPersianMonth(), // Initial month selection
                    now.getPersianDay(), // Inital day selection
                    DatePickerDialog.ViewMode.MONTH_AND_DAY_VIEW,
                    PickerTheme.DEFAULT
            );
            dpd.setThemeDark(false);
            dpd.setMinDate(now);

            // Shown through the support fragment manager, which relies on the AppCompatActivity
            // cast.
            dpd.show(((AppCompatActivity) activity).getSupportFragmentManager(), "DPD");

        } else {

            Calendar now = Calendar.getInstance();


            GregorianDatePickerDialog dpd = GregorianDatePickerDialog.newInstance(
                    new GregorianDatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(GregorianDatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar cal = Calendar.getInstance();
                            // Calendar months are zero-based, matching monthOfYear, and the fields
                            // left unset keep the current time of day.
                            cal.set(year, monthOfYear, dayOfMonth);
                            // Formatted in the device's default time zone, unlike the Persian
                            // branch, so value and answer text are the same yyyy-MM-dd string.
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            String formatted = AppUtils.toEnglishDigits(format.format(cal.getTime()));

                            items.get(position).setValue(formatted);
                            items.get(position).setAnswerText( formatted);
                            editText.setText(items.get(position).getAnswerText());
                        }
                    },
                    now.get(Calendar.YEAR), // Initial year selection
                    now.get(Calendar.MONTH), // Initial month selection
                    now.get(Calendar.DAY_OF_MONTH) // Inital day selection
            );
            dpd.setThemeDark(false);
            dpd.show(((AppCompatActivity) activity).getSupportFragmentManager(), "DPD");
        }
    }


    /**
     * Opens a 24-hour time picker chosen by the same "q22" preference as the date picker; on a
     * pick it stores a UTC HH:mm value and an unpadded local answer text.
     */
    private void showTimePicker(final MaterialEditText editText, final int position) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (sharedPreferences.getString("q22", "fa").equals("fa")) {
            Calendar now = Calendar.getInstance();
            com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog tpd = com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog.newInstance(
                    new com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
                            PersianCalendar persianCalendar = new PersianCalendar();
                            // Starts from the current instant and replaces only hour and minute,
                            // so the time is placed on today's date before conversion.
                            Calendar cal1 =
                                    Calendar.getInstance();
                            cal1.setTimeInMillis(persianCalendar.getTimeInMillis());
                            cal1
                                    .set(Calendar.HOUR_OF_DAY, hourOfDay);
                            cal1.set(Calendar.MINUTE, minute);
                            // Rebuilt as "year-month-day hour:minute:00" with the month shifted to
                            // one-based; including today's date lets the UTC conversion use the
                            // offset in force today.
                            String format = cal1.get(Calendar.YEAR)
                                    + "-"
                                    + (cal1.get(Calendar.MONTH) + 1)
                                    + "-"
                                    + cal1.get(Calendar.DAY_OF_MONTH)
                                    + " "
                                    + hourOfDay +
                                    ":" + minute + ":" + "00";

                            // the answer id holds the picked time in UTC
                            Date dateFormatter1 = AppUtils.parseDateTime(format);
                            DateFormat formatter = new SimpleDateFormat("HH:mm");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String formNum = formatter.format(dateFormatter1);

                            items.get(position).setValue(formNum);
                            // The answer text is unpadded while the value is zero-padded, e.g.
                            // hour 9 and minute 5 give answer text "9:5" and a value formatted as
                            // HH:mm.
                            items.get(position).setAnswerText( hourOfDay + ":" + minute);
                            // Fires the TextWatcher, which for TIME_PICKER leaves the value alone
                            // and rewrites the same answer text.
                            editText.setText(items.get(position).getAnswerText());
                        }

                    },
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    true,
                    PickerTheme.DEFAULT,
                    new ArrayList<Integer>());

            tpd.show(((AppCompatActivity) activity).getSupportFragmentManager(), "TPD");
        } else {

            Calendar now = Calendar.getInstance();
            TimePickerDialog tpd = TimePickerDialog.newInstance(
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                            // The picked second is ignored; the date comes from the current clock
                            // and seconds are fixed at "00" in the string below.
                            long date = System.currentTimeMillis();
                            Calendar cal1 = Calendar.getInstance();
                            cal1.setTimeInMillis(date);
                            String format = cal1.get(Calendar.YEAR)
                                    + "-"
                                    + (cal1.get(Calendar.MONTH) + 1)
                                    + "-"
                                    + cal1.get(Calendar.DAY_OF_MONTH)
                                    + " "
                                    + hourOfDay +
                                    ":" + minute + ":" + "00";

                            Date dateFormatter1 = AppUtils.parseDateTime(format);
                            DateFormat formatter = new SimpleDateFormat("HH:mm");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String formNum = formatter.format(dateFormatter1);

                            items.get(position).setValue(formNum);
                            items.get(position).setAnswerText( hourOfDay + ":" + minute);
                            editText.setText(items.get(position).getAnswerText());
                        }
                    },
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    true,
                    null,
                    null);
            // Unlike the Persian branch, this dialog is shown through the platform fragment
            // manager rather than the support one.
            tpd.show(activity.getFragmentManager(), "TPD");
        }

    }

    /**
     * Shows a multi-select dialog over the row's options and, on submit, stores comma-joined ids
     * as the value and comma-joined titles as the answer text.
     */
    private void showMultiSelectDialog(final int position, final MaterialEditText editText) {

        ArrayList<MultiSelectModel> categorizedItems = new ArrayList<>();

        ArrayList<SearchItem> arr = items.get(position).getOptions();
        for (int i = 0; i < arr.size(); i++) {
            // Each option becomes a MultiSelectModel keyed by Integer.valueOf of its id and
            // labelled with its title.
            MultiSelectModel categorizedItem = new MultiSelectModel(Integer.valueOf(arr.get(i).getItemId()), arr.get(i).getTitle());
            categorizedItems.add(categorizedItem);
        }

        new MultiSelectDialog()
                .title(activity.getString(R.string.plz_select))
                .titleSize(16)
                .positiveText(activity.getString(R.string.ok))
                .negativeText(activity.getString(R.string.cancel))
                .hint(activity.getString(R.string.plz_select))
                .setMinSelectionLimit(1)
                .multiSelectList(categorizedItems)
                .onSubmit(new MultiSelectDialog.SubmitCallbackListener() {
                    @Override
                    public void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {

                        StringBuilder s = new StringBuilder();
                        StringBuilder title = new StringBuilder();
                        // Joins ids and names in the order the dialog returns them, with a comma
                        // only between entries, e.g. ids 3 and 7 named "A" and "B" give value
                        // "3,7" and answer "A,B".
                        for (int i = 0; i < selectedIds.size(); i++) {
                            if (i != 0) {
                                s.append(",");
                                title.append(",");
                            }
                            s.append(selectedIds.get(i));
                            title.append(selectedNames.get(i));
                        }

                        items.get(position).setValue(s.toString());
                        items.get(position).setAnswerText(title.toString());
                        editText.setText(title.toString());
                    }

                    // Cancelling leaves the row's stored value and answer text as they were.
                    @Override
                    public void onCancel() {

                    }
                })
                .show(((AppCompatActivity) activity).getSupportFragmentManager(), "DPD");

    }

    /**
     * Shows a searchable single-choice dialog over the row's options; choosing one stores its id
     * as the value, its title as the answer text, and closes the dialog.
     */
    private void showSelectDialog(final int position, Context context, final MaterialEditText editText) {
        ArrayList<SearchItem> searchItems = items.get(position).getOptions();
        SimpleSearchDialogCompat dialog = new SimpleSearchDialogCompat<SearchItem>(context,
                context.getString(R.string.plz_select),
                context.getString(R.string.plz_select), null, searchItems, new SearchResultListener<SearchItem>() {
            @Override
            public void onSelected(BaseSearchDialogCompat dialog, SearchItem item, int index) {

                items.get(position).setValue(String.valueOf(item.getItemId()));
                items.get(position).setAnswerText(String.valueOf(item.getTitle()));
                editText.setText(item.getTitle());
                dialog.dismiss();
            }
        });

        dialog.show();
        Boolean notCancelable = Boolean.FALSE;
        // Set after show; back presses and outside touches no longer close it, so the dismiss in
        // onSelected is what closes it after a pick.
        dialog.setCancelable(notCancelable);
        dialog.setCanceledOnTouchOutside(notCancelable);

    }

    /**
     * Copies the list so later adds or removals on the caller's list don't reach the adapter, then
     * rebinds every row.
     */
    public void setItems(ArrayList<CartItem> items) {
        this.items = new ArrayList<CartItem>(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FormViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 2 inflates the switch layout and every other value the edit-text layout. These
        // must match the values returned by getItemViewType below: 2 for SWITCH, 1 otherwise.
        if (viewType == 1) {
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_item_form_edit_text, parent, false);
            return new FormViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_item_form_swich_button, parent, false);
            return new FormViewHolder(view);

        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.fragment_item_form_edit_text, parent, false);
            return new FormViewHolder(view);

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {

        // Matches the type string exactly against the enum constant's name, so case or spelling
        // differences fall through to the edit-text layout.
        if (items.get(position).getType().equals(AppUtils.InputType.SWITCH.name())) {
            return 2;
        } else
            return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull final FormViewHolder holder, final int position) {
        CartItem question = items.get(position);

        holder.titleView.setText(question.getQuestion());

        if (question.isRequired())
            holder.requiredView.setVisibility(View.VISIBLE);
        else
            holder.requiredView.setVisibility(View.GONE);

        // Switch rows rebuild their radio buttons on every bind from the item's options.
        if ((items.get(position).getType().equals(AppUtils.InputType.SWITCH.name()))) {
            // Uses the colours parsed in the constructor, which are 0 when their settings are
            // blank.
            holder.segmentedGroup.setTintColor(primaryColor, secondaryColor);
            // The holder may be recycled from another switch row, so old buttons are removed
            // before new ones are added; without this buttons would pile up.
            holder.segmentedGroup.removeAllViewsInLayout();
            for (int i = 0; i < items.get(position).getOptions().size(); i++) {
                // Inflated without a parent, so the layout root's own layout parameters are not
                // applied until it is added to the group.
                final RadioButton rb = (RadioButton) activity.getLayoutInflater().inflate(R.layout.radio_button_item, null);

                rb.setText(items.get(position).getOptions().get(i).getTitle());
                rb.setChecked(false);
                final int index = i;
                // A click stores the option id as the answer id, then calls notifyDataSetChanged(). The
                // checked button is derived again from the answer id on the next bind.
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((RadioButton) view).setChecked(true);
                        items.get(position).setValue(String.valueOf(items.get(position).getOptions().get(index).getItemId()));
                        notifyDataSetChanged();
                    }
                });
                holder.segmentedGroup.addView(rb);
                // Compares the option id as a string with the stored value, so a value equal to an
                // option id checks that button.
                if (String.valueOf(items.get(position).getOptions().get(i).getItemId()).equals(items.get(position).getValue()))
                    rb.setChecked(true);
                // Called after each added button so the group redraws its segment backgrounds for
                // the current children.
                holder.segmentedGroup.updateBackground();

            }
        } else {

            // The select icon shows only for SELECT and MULTI_SELECT; every branch sets visibility
            // because recycled holders keep the last state.
            if (items.get(position).getType().equals(AppUtils.InputType.SELECT.name()) || items.get(position).getType().equals(AppUtils.InputType.MULTI_SELECT.name()))
                holder.selectIcon.setVisibility(View.VISIBLE);
            else
                holder.selectIcon.setVisibility(View.GONE);


            if (AppUtils.isNotBlank(question.getHint())) {
                holder.editText.setHint(question.getHint());
            } else {
                // Cleared explicitly so a recycled holder doesn't keep the previous question's
                // hint.
                holder.editText.setHint(null);
            }

            // TEXT rows hide the click container; every other type shows it, and its click
            // listener picks the dialog by type.
            if (items.get(position).getType().equals(AppUtils.InputType.TEXT.name()))
                holder.clickContainer.setVisibility(View.GONE);
            else
                holder.clickContainer.setVisibility(View.VISIBLE);


            // The shown text is the answer text, but only when the answer id is non-blank. This
            // setText also fires the TextWatcher, which writes the text back into the item at
            // getAdapterPosition().
            if (AppUtils.isNotBlank(question.getValue()))
                holder.editText.setText(question.getAnswerText());
            else
                holder.editText.setText("");

        }
    }


    /**
     * Inner class so its listeners can reach the adapter's items and dialog methods.
     */
    class FormViewHolder extends RecyclerView.ViewHolder  {

        TextView titleView;
        TextView requiredView;
        MaterialEditText editText;
        ImageView selectIcon;
        SegmentedGroup segmentedGroup;

        TextView answerView;
        LinearLayout clickContainer;

        @SuppressLint("RestrictedApi")
        FormViewHolder(android.view.View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.ff_text_question);
            editText = itemView.findViewById(R.id.ff_edit_text_answer);

            answerView = itemView.findViewById(R.id.ff_text_view_answer);

            selectIcon = itemView.findViewById(R.id.ff_img_select_item);
            segmentedGroup = itemView.findViewById(R.id.ff_segmented_question);
            requiredView = itemView.findViewById(R.id.ff_text_required_answer);
            clickContainer = itemView.findViewById(R.id.ff_ll_onClick);

            // Listeners are attached once per holder, and only to the edit-text layout, which has
            // no segmented group. They look up the row through getAdapterPosition() at event time
            // because the holder is rebound to other positions.
            if (segmentedGroup == null) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // The stored value follows typed text for any type other than the four
                        // dialog types; for those the dialog callback sets the value and only the
                        // answer text is mirrored here.
                        if (!items.get(getAdapterPosition()).getType().equals(AppUtils.InputType.TIME_PICKER.name())
                                && !items.get(getAdapterPosition()).getType().equals(AppUtils.InputType.DATE_PICKER.name())
                                && !items.get(getAdapterPosition()).getType().equals(AppUtils.InputType.SELECT.name())&& !items.get(getAdapterPosition()).getType().equals(AppUtils.InputType.MULTI_SELECT.name()))
                            items.get(getAdapterPosition()).setValue(editable.toString());
                        items.get(getAdapterPosition()).setAnswerText( editable.toString());
                    }
                });

                clickContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dispatches on the item type at click time; types outside the four listed
                        // do nothing on click.
                        if (items.get(getAdapterPosition()).getType().equals(AppUtils.InputType.DATE_PICKER.name())) {
                            showDatePicker(editText, getAdapterPosition());
                        } else if (items.get(getAdapterPosition()).getType().equals(AppUtils.InputType.TIME_PICKER.name())) {
                            showTimePicker(editText, getAdapterPosition());
                        } else if (items.get(getAdapterPosition()).getType().equals(AppUtils.InputType.SELECT.name())) {
                            showSelectDialog(getAdapterPosition(), view.getContext(), editText);
                        }
                        else if (items.get(getAdapterPosition()).getType().equals(AppUtils.InputType.MULTI_SELECT.name())) {
                            showMultiSelectDialog( getAdapterPosition(), editText);
                        }
                    }
                });
            }
        }


    }
}
