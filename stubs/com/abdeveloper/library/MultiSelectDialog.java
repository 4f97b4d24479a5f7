// Stand-in for Android-Multi-Select-Dialog's MultiSelectDialog (com.abdeveloper.library): choose several items from a list.
package com.abdeveloper.library;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

public class MultiSelectDialog extends DialogFragment {
    public interface SubmitCallbackListener {
        void onSelected(ArrayList<Integer> selectedIds, ArrayList<String> selectedNames, String dataString);

        void onCancel();
    }

    private String title, positiveText, negativeText, hint;
    private int titleSize, minSelection;
    private ArrayList<MultiSelectModel> items = new ArrayList<>();
    private SubmitCallbackListener listener;

    public MultiSelectDialog title(String title) {
        this.title = title;
        return this;
    }

    public MultiSelectDialog titleSize(int size) {
        titleSize = size;
        return this;
    }

    public MultiSelectDialog positiveText(String text) {
        positiveText = text;
        return this;
    }

    public MultiSelectDialog negativeText(String text) {
        negativeText = text;
        return this;
    }

    public MultiSelectDialog hint(String hint) {
        this.hint = hint;
        return this;
    }

    public MultiSelectDialog setMinSelectionLimit(int limit) {
        minSelection = limit;
        return this;
    }

    public MultiSelectDialog multiSelectList(ArrayList<MultiSelectModel> list) {
        items = list;
        return this;
    }

    public MultiSelectDialog onSubmit(SubmitCallbackListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) names[i] = items.get(i).getName();
        final boolean[] checked = new boolean[names.length];
        TextView titleView = new TextView(getActivity());
        titleView.setText(title);
        if (titleSize > 0) titleView.setTextSize(titleSize);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, 0);
        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(titleView)
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(negativeText, (dialog, which) -> listener.onCancel())
                .setPositiveButton(positiveText, (dialog, which) -> {
                    ArrayList<Integer> ids = new ArrayList<>();
                    ArrayList<String> picked = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            ids.add(items.get(i).getId());
                            picked.add(items.get(i).getName());
                        }
                    }
                    if (ids.size() < minSelection) {
                        // The hint text appears here as a toast when too few items are ticked,
                        // whereas the library's own dialog shows it as the search field's hint;
                        // this stub has no search field.
                        Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
                        listener.onCancel();
                    } else {
                        listener.onSelected(ids, picked, TextUtils.join(", ", picked));
                    }
                })
                .create();
    }
}
