/*
 * Binds a BaseRefreshActivity2 in two steps: the parent binding fills the list and title-bar
 * fields, then this one adds the refresh layout and sub-title. unbind() clears them in the reverse
 * order.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.telrera.manban.R;

/**
 * Binds the refresh layout and the sub-title, both optional, on top of the list and title bar.
 */
public class BaseRefreshActivity2_ViewBinding extends BaseRecyclerFragActivity_ViewBinding {
  private BaseRefreshActivity2 target;

  @UiThread
  public BaseRefreshActivity2_ViewBinding(BaseRefreshActivity2 target) {
    // The one-argument form searches the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRefreshActivity2_ViewBinding(BaseRefreshActivity2 target, View source) {
    super(target, source);

    this.target = target;

    // Either field stays null when the layout lacks its id. The pull listener is attached
    // separately in onContentChanged, found by id rather than through this field.
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.tvSubTitle = Utils.findOptionalViewAsType(source, R.id.tv_sub_title, "field 'tvSubTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseRefreshActivity2 target = this.target;
    // target is the bound flag, so a repeated unbind() throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tvSubTitle = null;

    super.unbind();
  }
}
