// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.github.CymChad), which no registry here serves:
// only the members this app calls.
package com.chad.library.adapter.base.entity;

import java.util.List;

/** An item that can be opened to show its sub items below it. */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Nesting depth: 0 for top items. */
    int getLevel();
}
