/*
 * Binds BaseNestedRefreshActivity's refresh layout and back arrow after the superclass has bound
 * the title bar. Unbinding runs in reverse: this class's fields are cleared first, then
 * super.unbind() runs. Both lookups are optional, so a layout without one of them leaves that
 * field null instead of failing.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.telrera.manban.R;

/**
 * Binds the optional refresh layout and back arrow on top of the title bar.
 */
public class BaseNestedRefreshActivity_ViewBinding extends BaseBackActivity2_ViewBinding {
  /**
   * Set while the views are bound; unbind clears it, so a second unbind throws.
   */
  private BaseNestedRefreshActivity target;

  @UiThread
  public BaseNestedRefreshActivity_ViewBinding(BaseNestedRefreshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseNestedRefreshActivity_ViewBinding(BaseNestedRefreshActivity target, View source) {
    super(target, source);

    this.target = target;

    // Returns null when the id is absent from the layout. A view with this id but of another type
    // makes the lookup fail.
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    BaseNestedRefreshActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.ivBack = null;

    super.unbind();
  }
}
