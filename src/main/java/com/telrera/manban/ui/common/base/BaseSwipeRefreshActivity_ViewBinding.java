/*
 * Binds a BaseSwipeRefreshActivity: after the BaseBackActivity2 binding runs, it looks up the
 * optional refresh layout, and on unbind() it clears that field before the parent's fields.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.telrera.manban.R;

/**
 * Binds the optional refresh layout on top of the title bar.
 */
public class BaseSwipeRefreshActivity_ViewBinding extends BaseBackActivity2_ViewBinding {
  private BaseSwipeRefreshActivity target;

  @UiThread
  public BaseSwipeRefreshActivity_ViewBinding(BaseSwipeRefreshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSwipeRefreshActivity_ViewBinding(BaseSwipeRefreshActivity target, View source) {
    super(target, source);

    this.target = target;

    // This is null when the layout has no refresh_layout id. The pull listener is attached
    // separately in onContentChanged.
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BaseSwipeRefreshActivity target = this.target;
    // target is the bound flag, so a repeated unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;

    super.unbind();
  }
}
