/*
 * Wheel adapter backed by an ArrayList; size, lookup by index and reverse lookup all go straight
 * to the list.
 */
package com.zalrelin.pickerviewlibrary.adapter;

import java.util.ArrayList;

/**
 * 默认实现, 基于list
 */

public class ListWheelAdapter<T> implements WheelAdapter {

    /**
     * 默认可见的条目数
     */
    public static final int DEFAULT_VISIBLE_ITEMS = 4;

    /**
     * The caller's list is kept by reference, so later changes to it show up in getSize and
     * getItem.
     */
    private ArrayList<T> items;
    private int visibleItemCount;

    public ListWheelAdapter(ArrayList<T> items) {
        this(items, DEFAULT_VISIBLE_ITEMS);
    }

    public ListWheelAdapter(ArrayList<T> items, int visibleItemCount) {
        this.items = items;
        this.visibleItemCount = visibleItemCount;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An index outside 0 to size-1 returns an empty string instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    @Override
    public int indexOf(Object item) {
        // Matches with equals and returns the first match, or -1 when the item is absent.
        return items.indexOf(item);
    }

}
