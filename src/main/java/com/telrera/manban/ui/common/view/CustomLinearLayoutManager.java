package com.telrera.manban.ui.common.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager for a list nested in a refresh/scroll container: the list does not
 * scroll by itself (setScrollEnabled(true) turns that back on), so the container scrolls it.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = false;

    public CustomLinearLayoutManager(Context context) {
        super(context, RecyclerView.VERTICAL, false);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
