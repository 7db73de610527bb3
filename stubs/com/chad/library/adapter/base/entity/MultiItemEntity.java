// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.github.CymChad), which no registry here serves:
// only the members this app calls.
package com.chad.library.adapter.base.entity;

/** An item that names its view type in a BaseMultiItemQuickAdapter. */
public interface MultiItemEntity {
    int getItemType();
}
