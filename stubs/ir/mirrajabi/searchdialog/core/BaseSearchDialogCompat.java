// Stand-in for the searchable dialog's BaseSearchDialogCompat (ir.mirrajabi.searchdialog): a dialog with a search box over a list.
package ir.mirrajabi.searchdialog.core;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView of titles, refiltered synchronously on each text change, stands in for the library's
 * RecyclerView list.
 */
public class BaseSearchDialogCompat<T extends Searchable> extends Dialog {
    protected final EditText searchBox;

    public BaseSearchDialogCompat(Context context, String title, String searchHint, final ArrayList<T> items,
                                  final SearchResultListener<T> listener) {
        super(context);
        setTitle(title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        searchBox = new EditText(context);
        searchBox.setHint(searchHint);
        final ListView list = new ListView(context);
        final List<T> shown = new ArrayList<>(items);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        for (T item : items) adapter.add(item.getTitle());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = shown.get(position);
                listener.onSelected(BaseSearchDialogCompat.this, item, items.indexOf(item));
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String q = s.toString().toLowerCase();
                shown.clear();
                adapter.clear();
                for (T item : items) {
                    if (String.valueOf(item.getTitle()).toLowerCase().contains(q)) {
                        shown.add(item);
                        adapter.add(item.getTitle());
                    }
                }
            }
        });
        root.addView(searchBox);
        root.addView(list);
        setContentView(root);
    }
}
