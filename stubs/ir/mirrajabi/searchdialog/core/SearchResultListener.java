// Stand-in for the searchable dialog's SearchResultListener (ir.mirrajabi.searchdialog).
package ir.mirrajabi.searchdialog.core;

public interface SearchResultListener<T> {
    void onSelected(BaseSearchDialogCompat dialog, T item, int position);
}
