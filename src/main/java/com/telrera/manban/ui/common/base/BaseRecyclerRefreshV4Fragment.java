package com.telrera.manban.ui.common.base;

import android.content.Context;

/**
 * BaseRecyclerV4Fragment for a list in a pull-to-refresh layout (refreshLayout reports to
 * onRefresh()); hostContext() and getFragmentContext() give the context it is attached to.
 */
public abstract class BaseRecyclerRefreshV4Fragment<T> extends BaseRecyclerV4Fragment<T> {

    protected Context hostContext() {
        return getContext();
    }

    protected Context getFragmentContext() {
        return getContext();
    }
}
