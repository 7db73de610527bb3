package com.telrera.manban.ui.common.base;

/**
 * BaseRecyclerFragActivity under the name some list screens use: a title bar and one list
 * (adapter(), list, layoutManager, recyclerView) with the same init hooks.
 */
public abstract class BaseRecyclerActivity2<T> extends BaseRecyclerFragActivity<T> {
}
