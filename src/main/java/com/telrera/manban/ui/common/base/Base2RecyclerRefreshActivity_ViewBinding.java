/*
 * Binds and clears the two optional recycler views of Base2RecyclerRefreshActivity, on top of the
 * swipe-refresh bindings of its parent binding class. The constructor lets the parent bind first
 * and then looks up both RecyclerViews; unbind clears them before handing over to the parent.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrera.manban.R;

public class Base2RecyclerRefreshActivity_ViewBinding extends BaseSwipeRefreshActivity_ViewBinding {
  private Base2RecyclerRefreshActivity target;
  @UiThread
  public Base2RecyclerRefreshActivity_ViewBinding(Base2RecyclerRefreshActivity target) {
    // With no root view given, the search runs over the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Base2RecyclerRefreshActivity_ViewBinding(Base2RecyclerRefreshActivity target, View source) {
    super(target, source);
    this.target = target;
    target.recyclerViewOne = Utils.findOptionalViewAsType(source, R.id.recyclerViewOne, "field 'recyclerViewOne'", RecyclerView.class);
    target.recyclerViewTwo = Utils.findOptionalViewAsType(source, R.id.recyclerViewTwo, "field 'recyclerViewTwo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Base2RecyclerRefreshActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewOne = null;
    target.recyclerViewTwo = null;

    super.unbind();
  }
}
