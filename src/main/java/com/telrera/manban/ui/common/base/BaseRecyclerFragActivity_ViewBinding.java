/*
 * Binds BaseRecyclerFragActivity's views. The superclass binds the title bar, then the optional
 * list is looked up. unbind clears the list and then calls the superclass.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrera.manban.R;

/**
 * Binds the optional list on top of the title bar.
 */
public class BaseRecyclerFragActivity_ViewBinding extends BaseBackActivity2_ViewBinding {
  private BaseRecyclerFragActivity target;

  @UiThread
  public BaseRecyclerFragActivity_ViewBinding(BaseRecyclerFragActivity target) {
    // Binding against the window decor means the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseRecyclerFragActivity_ViewBinding(BaseRecyclerFragActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseRecyclerFragActivity target = this.target;
    // Guards against unbinding twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
