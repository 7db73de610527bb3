// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.github.CymChad), which no registry here serves:
// only the members this app calls.
package com.chad.library.adapter.base.entity;

import java.io.Serializable;

/** An entry of a sectioned list: either a section header (isHeader, header) or an item (t). */
public abstract class SectionEntity<T> implements Serializable {
    public boolean isHeader;
    public T t;
    public String header;

    public SectionEntity(boolean isHeader, String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.t = null;
    }

    public SectionEntity(T t) {
        this.isHeader = false;
        this.header = null;
        this.t = t;
    }
}
