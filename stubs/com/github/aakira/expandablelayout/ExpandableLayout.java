// Stand-in for aakira ExpandableLayout's interface (com.github.aakira.expandablelayout).
package com.github.aakira.expandablelayout;

public interface ExpandableLayout {
    boolean isExpanded();

    void toggle();
}
