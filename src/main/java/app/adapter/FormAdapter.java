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

import com.mohamadamin.persianmaterialdatetimepicker.date.b_2;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.evlerix.imi24.app.model.CartItem;
import com.evlerix.imi24.app.model.OrderInfo;
import com.evlerix.imi24.app.model.SearchItem;
import com.evlerix.imi24.app.utils.AppUtils;
import com.evlerix.imi24.app.utils.SettingsStore;
import com.evlerix.indiv.zarin.catering.R;

import theme.PickerTheme;
import calendar.PersianCalendar;
import dialog.CategoryDialog;
import dialogbase.DialogHandle;
import dialogbase.ItemSelectListener;
import multiselect.MultiSelectDialog;
import multiselect.MultiSelectItem;
import transform.RoundedCornersTransform;

import info.hoang8f.android.segmented.SegmentedGroup;

import net.alhazmy13.hijridatepicker.date.gregorian.c_2;
import net.alhazmy13.hijridatepicker.time.f_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Each row is one CartItem question. Answers are written back into that item as an answer id and
 * an answer text, and the two can differ, as the pickers below show.
 */
public class FormAdapter extends RecyclerView.h_2<FormAdapter.FormViewHolder> {


    private Activity activity;
    private OrderInfo userModel;
    private ArrayList<CartItem> items;
    private RoundedCornersTransform cornerTransform;
    public SettingsStore settings;
    public String primaryColorHex;
    public String secondaryColorHex;
    public int primaryColor;
    public int secondaryColor;

    /**
     * The list is held by reference, so answers land in the caller's list until setItems replaces
     * it with a copy.
     */
    public FormAdapter(Activity activity, OrderInfo orderingUserModel, ArrayList<CartItem> Iitems) {
        this.activity = activity;
        this.items = Iitems;
        cornerTransform = new RoundedCornersTransform((int) activity.getResources().getDimension(R.dimen.radius_corner), 0);

        userModel = orderingUserModel;
        settings=AppUtils.settingsOrDefault(activity, settings);
        primaryColorHex = settings.getString(SettingsStore.Section.SETTING, "q62", "");
        secondaryColorHex = settings.getString(SettingsStore.Section.SETTING, "q63", "");
        // A blank setting leaves the color at 0. A non-blank value that Color.parseColor cannot
        // read throws IllegalArgumentException here.
        if (AppUtils.isNotBlank(primaryColorHex))
            primaryColor = Color.parseColor(primaryColorHex);
        if (AppUtils.isNotBlank(secondaryColorHex))
            secondaryColor = Color.parseColor(secondaryColorHex);

    }

    private void showDatePicker(final MaterialEditText editText, final int position) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The "q22" preference, defaulting to "fa", picks the calendar. "fa" opens the Persian
        // picker and "en" the Gregorian one; any other value opens nothing.
        if (sharedPreferences.getString("q22", "fa").equals("fa")) {
            PersianCalendar now = new PersianCalendar();
            b_2 dpd = b_2.Z(
                    new b_2.e_2() {
                        @Override
                        public void x(b_2 view, int year, int monthOfYear, int dayOfMonth) {
                            // The answer id is the picked Persian date converted to Gregorian
                            // yyyy-MM-dd in UTC. The answer text keeps the Persian numbers with
                            // the month made 1-based and no zero padding.
                            PersianCalendar persianCalendar = new PersianCalendar();
                            persianCalendar.setDate(year, monthOfYear, dayOfMonth);
                            Calendar cal = Calendar.getInstance();
                            cal.setTimeInMillis(persianCalendar.getTimeInMillis());
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            format.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String formatted =AppUtils.toEnglishDigits( format.format(cal.getTime()));

                            String fomatGre = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                            items.get(position).setAnswerId(formatted);
                            items.get(position).setAnswerText(fomatGre);
                            editText.setText(fomatGre);
                        }
                    },
                    now.getYear(), // Initial year selection
                    now.getMonth(), // Initial month selection
                    now.getDay(), // Inital day selection
                    b_2.f_2.MONTH_AND_DAY_VIEW,
                    PickerTheme.DEFAULT
            );
            dpd.d0(false);
            dpd.c0(now);

            dpd.show(((AppCompatActivity) activity).getSupportFragmentManager(), "DPD");

        } else if (sharedPreferences.getString("q22", "fa").equals("en")) {

            Calendar now = Calendar.getInstance();


            c_2 dpd = c_2.c0(
                    new c_2.d_2() {
                        @Override
                        public void m(c_2 view, int year, int monthOfYear, int dayOfMonth) {
                            Calendar cal = Calendar.getInstance();
                            // cal.set changes only year, month and day, so the time of day stays
                            // that of now. Answer id and answer text get the same yyyy-MM-dd
                            // string.
                            cal.set(year, monthOfYear, dayOfMonth);
                            DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            String formatted = AppUtils.toEnglishDigits(format.format(cal.getTime()));

                            items.get(position).setAnswerId(formatted);
                            items.get(position).setAnswerText( formatted);
                            editText.setText(items.get(position).getAnswerText());
                        }
                    },
                    now.get(Calendar.YEAR), // Initial year selection
                    now.get(Calendar.MONTH), // Initial month selection
                    now.get(Calendar.DAY_OF_MONTH) // Inital day selection
            );
            dpd.h0(false);
            dpd.show(((AppCompatActivity) activity).getSupportFragmentManager(), "DPD");
        }
    }


    private void showTimePicker(final MaterialEditText editText, final int position) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        if (sharedPreferences.getString("q22", "fa").equals("fa")) {
            Calendar now = Calendar.getInstance();
            com.mohamadamin.persianmaterialdatetimepicker.time.e_2 tpd = com.mohamadamin.persianmaterialdatetimepicker.time.e_2.n0(
                    new com.mohamadamin.persianmaterialdatetimepicker.time.e_2.h_2() {
                        @Override
                        public void a(RadialPickerLayout view, int hourOfDay, int minute) {
                            // Only the hour and minute come from the picker; the date part is the
                            // current day. The PersianCalendar here only supplies the current time
                            // in millis.
                            PersianCalendar persianCalendar = new PersianCalendar();
                            Calendar cal1 =
                                    Calendar.getInstance();
                            cal1.setTimeInMillis(persianCalendar.getTimeInMillis());
                            cal1
                                    .set(Calendar.HOUR_OF_DAY, hourOfDay);
                            cal1.set(Calendar.MINUTE, minute);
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
                            // The answer id is the HH:mm of the parsed Date formatted in UTC. The
                            // answer text keeps the picked local numbers unpadded, e.g. hour 9 and
                            // minute 5 give "9:5".
                            DateFormat formatter = new SimpleDateFormat("HH:mm");
                            formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                            String formNum = formatter.format(dateFormatter1);

                            items.get(position).setAnswerId(formNum);
                            items.get(position).setAnswerText( hourOfDay + ":" + minute);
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
            f_2 tpd = f_2.E(
                    new f_2.i_2() {
                        @Override
                        public void a(f_2 view, int hourOfDay, int minute, int second) {
                            // Same scheme as the Persian branch: today's date with the picked hour
                            // and minute. The answer id is HH:mm in UTC and the answer text is
                            // unpadded "H:m".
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

                            items.get(position).setAnswerId(formNum);
                            items.get(position).setAnswerText( hourOfDay + ":" + minute);
                            editText.setText(items.get(position).getAnswerText());
                        }
                    },
                    now.get(Calendar.HOUR_OF_DAY),
                    now.get(Calendar.MINUTE),
                    true,
                    null,
                    null);
            // This picker is shown through the activity's platform fragment manager, while the
            // other dialogs use the support fragment manager.
            tpd.show(activity.getFragmentManager(), "TPD");
        }

    }

    private void showMultiSelectDialog(final int position, final MaterialEditText editText) {

        ArrayList<MultiSelectItem> categorizedItems = new ArrayList<>();

        ArrayList<SearchItem> arr = items.get(position).getOptions();
        for (int i = 0; i < arr.size(); i++) {
            MultiSelectItem categorizedItem = new MultiSelectItem(Integer.valueOf(arr.get(i).getItemId()), arr.get(i).getTitle());
            categorizedItems.add(categorizedItem);
        }

        new MultiSelectDialog()
                .title(activity.getString(R.string.plz_select))
                .titleSize(16)
                .positiveText(activity.getString(R.string.ok))
                .negativeText(activity.getString(R.string.cancel))
                .hint(activity.getString(R.string.plz_select))
                .selectionLimit(1)
                .items(categorizedItems)
                .submitCallback(new MultiSelectDialog.SubmitCallback() {
                    @Override
                    public void onSubmit(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString) {

                        StringBuilder s = new StringBuilder();
                        StringBuilder title = new StringBuilder();
                        // Ids and names are joined with commas in the same order, so the nth id
                        // matches the nth name. An empty selection stores empty strings.
                        for (int i = 0; i < selectedIds.size(); i++) {
                            if (i != 0) {
                                s.append(",");
                                title.append(",");
                            }
                            s.append(selectedIds.get(i));
                            title.append(selectedNames.get(i));
                        }

                        items.get(position).setAnswerId(s.toString());
                        items.get(position).setAnswerText(title.toString());
                        editText.setText(title.toString());
                    }

                    // Cancelling leaves the stored answer unchanged.
                    @Override
                    public void onCancel() {

                    }
                })
                .show(((AppCompatActivity) activity).getSupportFragmentManager(), "DPD");

    }

    private void showSelectDialog(final int position, Context context, final MaterialEditText editText) {
        ArrayList<SearchItem> searchItems = items.get(position).getOptions();
        CategoryDialog dialog = new CategoryDialog<SearchItem>(context,
                context.getString(R.string.plz_select),
                context.getString(R.string.plz_select), null, searchItems, new ItemSelectListener<SearchItem>() {
            @Override
            public void onSelected(DialogHandle dialog, SearchItem item, int index) {

                // The option id is stored as text so it can be compared with String.valueOf of an
                // option id, as the switch rows do.
                items.get(position).setAnswerId(String.valueOf(item.getItemId()));
                items.get(position).setAnswerText(String.valueOf(item.getTitle()));
                editText.setText(item.getTitle());
                dialog.dismiss();
            }
        });

        dialog.show();
        // Both options are set to FALSE only after show(); onSelected dismisses the dialog itself.
        Boolean notCancelable = Boolean.FALSE;
        dialog.setCancelableOption(notCancelable);
        dialog.setCancelOnTouchOutsideOption(notCancelable);

    }

    /**
     * The list is copied, so later changes to the passed list do not reach the adapter, and
     * answers are written into the copy.
     */
    public void setItems(ArrayList<CartItem> items) {
        this.items = new ArrayList<CartItem>(items);
        j();
    }

    @NonNull
    @Override
    public FormViewHolder r(@NonNull ViewGroup parent, int viewType) {
        // viewType 2 inflates the switch layout and every other value the edit-text layout. These
        // must match the values returned by g below: 2 for SWITCH, 1 otherwise.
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
    public int e() {
        return items.size();
    }

    @Override
    public int g(final int position) {

        // The type is compared to enum name strings, so a null type throws NullPointerException.
        if (items.get(position).getType().equals(AppUtils.InputType.SWITCH.name())) {
            return 2;
        } else
            return 1;
    }

    @Override
    public void p(@NonNull final FormViewHolder holder, final int position) {
        CartItem question = items.get(position);

        holder.titleView.setText(question.getQuestion());

        // Both branches set visibility because holders are reused across rows.
        if (question.isRequired())
            holder.requiredView.setVisibility(View.VISIBLE);
        else
            holder.requiredView.setVisibility(View.GONE);

        if ((items.get(position).getType().equals(AppUtils.InputType.SWITCH.name()))) {
            // Switch rows rebuild their buttons on every bind. removeAllViewsInLayout drops the
            // buttons left from the previous binding first.
            holder.segmentedGroup.f(primaryColor, secondaryColor);
            holder.segmentedGroup.removeAllViewsInLayout();
            for (int i = 0; i < items.get(position).getOptions().size(); i++) {
                final RadioButton rb = (RadioButton) activity.getLayoutInflater().inflate(R.layout.radio_button_item, null);

                rb.setText(items.get(position).getOptions().get(i).getTitle());
                rb.setChecked(false);
                final int index = i;
                // A click stores the option id as the answer id, then calls j(). The checked
                // button is derived again from the answer id on the next bind.
                rb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((RadioButton) view).setChecked(true);
                        items.get(position).setAnswerId(String.valueOf(items.get(position).getOptions().get(index).getItemId()));
                        j();
                    }
                });
                holder.segmentedGroup.addView(rb);
                // A button starts checked only when its option id, as a string, equals the stored
                // answer id.
                if (String.valueOf(items.get(position).getOptions().get(i).getItemId()).equals(items.get(position).getAnswerId()))
                    rb.setChecked(true);
                holder.segmentedGroup.g();

            }
        } else {

            if (items.get(position).getType().equals(AppUtils.InputType.SELECT.name()) || items.get(position).getType().equals(AppUtils.InputType.MULTI_SELECT.name()))
                holder.selectIcon.setVisibility(View.VISIBLE);
            else
                holder.selectIcon.setVisibility(View.GONE);


            if (AppUtils.isNotBlank(question.getHint())) {
                holder.editText.setHint(question.getHint());
            }

            // Only TEXT rows hide the click container. For every other type, a tap on it opens the
            // picker or dialog chosen in the holder.
            if (items.get(position).getType().equals(AppUtils.InputType.TEXT.name()))
                holder.clickContainer.setVisibility(View.GONE);
            else
                holder.clickContainer.setVisibility(View.VISIBLE);


            // The shown text is the answer text, but only when the answer id is non-blank. This
            // setText also fires the TextWatcher, which writes the text back into the item at l().
            if (AppUtils.isNotBlank(question.getAnswerId()))
                holder.editText.setText(question.getAnswerText());
            else
                holder.editText.setText("");

        }
    }


    class FormViewHolder extends RecyclerView.e0_2  {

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
            // no segmented group. They look up the row through l() at event time because the
            // holder is rebound to other positions.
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
                        // For typed answers the answer id follows the text. For picker and select
                        // types the answer id set by the dialog is kept, and only the answer text
                        // is updated.
                        if (!items.get(l()).getType().equals(AppUtils.InputType.TIME_PICKER.name())
                                && !items.get(l()).getType().equals(AppUtils.InputType.DATE_PICKER.name())
                                && !items.get(l()).getType().equals(AppUtils.InputType.SELECT.name())&& !items.get(l()).getType().equals(AppUtils.InputType.MULTI_SELECT.name()))
                            items.get(l()).setAnswerId(editable.toString());
                        items.get(l()).setAnswerText( editable.toString());
                    }
                });

                clickContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap is dispatched on the row's type; TEXT and any unknown type do
                        // nothing.
                        if (items.get(l()).getType().equals(AppUtils.InputType.DATE_PICKER.name())) {
                            showDatePicker(editText, l());
                        } else if (items.get(l()).getType().equals(AppUtils.InputType.TIME_PICKER.name())) {
                            showTimePicker(editText, l());
                        } else if (items.get(l()).getType().equals(AppUtils.InputType.SELECT.name())) {
                            showSelectDialog(l(), view.getContext(), editText);
                        }
                        else if (items.get(l()).getType().equals(AppUtils.InputType.MULTI_SELECT.name())) {
                            showMultiSelectDialog( l(), editText);
                        }
                    }
                });
            }
        }


    }
}
