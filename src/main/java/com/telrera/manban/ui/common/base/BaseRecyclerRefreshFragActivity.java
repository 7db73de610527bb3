package com.telrera.manban.ui.common.base;

/**
 * BaseRefreshActivity2 under the name its fragment-hosting list screens use: a title bar, one
 * pull-to-refresh list (adapter(), list, layoutManager, recyclerView, refreshLayout) and the same
 * init hooks.
 */
public abstract class BaseRecyclerRefreshFragActivity<T> extends BaseRefreshActivity2<T> {
}
