/*
 * Binds a BaseRefreshActivity on top of the BaseBackActivity2 binding by adding its list and
 * refresh layout, and clears both before the parent's fields on unbind().
 */
package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.telrera.manban.R;

/**
 * Binds the list and the refresh layout, both optional, on top of the title bar.
 */
public class BaseRefreshActivity_ViewBinding extends BaseBackActivity2_ViewBinding {
  private BaseRefreshActivity target;

  @UiThread
  public BaseRefreshActivity_ViewBinding(BaseRefreshActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRefreshActivity_ViewBinding(BaseRefreshActivity target, View source) {
    super(target, source);

    this.target = target;

    // With a null recyclerView, initRecycler() and smoothScrollerToTop() skip the list, but
    // initRecycler() still builds the adapter and may add the footer.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseRefreshActivity target = this.target;
    // Fails on a second call, because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;

    super.unbind();
  }
}
