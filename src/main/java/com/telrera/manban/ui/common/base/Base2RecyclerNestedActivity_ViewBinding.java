/*
 * Binds the two recycler fields of Base2RecyclerNestedActivity after the parent binding, and
 * clears them on unbind.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrera.manban.R;

public class Base2RecyclerNestedActivity_ViewBinding extends BaseNestedRefreshActivity_ViewBinding {
  private Base2RecyclerNestedActivity target;

  @UiThread
  public Base2RecyclerNestedActivity_ViewBinding(Base2RecyclerNestedActivity target) {
    // The window's decor view serves as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Base2RecyclerNestedActivity_ViewBinding(Base2RecyclerNestedActivity target, View source) {
    super(target, source);

    this.target = target;

    // recycler_first is required, and a missing view fails here; recycler_second is optional and
    // may be bound as null.
    target.recyclerFirst = Utils.findRequiredViewAsType(source, R.id.recycler_first, "field 'recyclerFirst'", RecyclerView.class);
    target.recyclerSecond = Utils.findOptionalViewAsType(source, R.id.recycler_second, "field 'recyclerSecond'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Base2RecyclerNestedActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerFirst = null;
    target.recyclerSecond = null;

    // The fields here are cleared before the parent's unbind runs.
    super.unbind();
  }
}
