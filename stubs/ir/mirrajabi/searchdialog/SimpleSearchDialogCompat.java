// Stand-in for the searchable dialog's SimpleSearchDialogCompat (ir.mirrajabi.searchdialog): pick one item by title.
package ir.mirrajabi.searchdialog;

import android.content.Context;
import android.widget.Filter;

import java.util.ArrayList;

import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;
import ir.mirrajabi.searchdialog.core.Searchable;

public class SimpleSearchDialogCompat<T extends Searchable> extends BaseSearchDialogCompat<T> {
    public SimpleSearchDialogCompat(Context context, String title, String searchHint, Filter filter,
                                    ArrayList<T> items, SearchResultListener<T> listener) {
        // The filter argument is dropped and the base class's own title search is used instead;
        // the library passes the filter on.
        super(context, title, searchHint, items, listener);
    }
}
