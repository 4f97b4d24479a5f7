// Stand-in for the searchable dialog's Searchable (ir.mirrajabi.searchdialog): an item with a title to search.
package ir.mirrajabi.searchdialog.core;

public interface Searchable {
    String getTitle();
}
