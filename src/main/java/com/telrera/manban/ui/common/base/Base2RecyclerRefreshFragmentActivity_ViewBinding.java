/*
 * Does the same view binding as the plain activity variant, but for
 * Base2RecyclerRefreshFragmentActivity, whose parent binding is the swipe-refresh
 * fragment-activity one. Both RecyclerView fields are optional, so a layout that lacks either id
 * leaves that field null instead of failing.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrera.manban.R;

public class Base2RecyclerRefreshFragmentActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  private Base2RecyclerRefreshFragmentActivity target;

  @UiThread
  public Base2RecyclerRefreshFragmentActivity_ViewBinding(Base2RecyclerRefreshFragmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Base2RecyclerRefreshFragmentActivity_ViewBinding(Base2RecyclerRefreshFragmentActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // ButterKnife puts the quoted field name in its error if the view it finds is not a
    // RecyclerView.
    target.recyclerViewOne = Utils.findOptionalViewAsType(source, R.id.recyclerViewOne, "field 'recyclerViewOne'", RecyclerView.class);
    target.recyclerViewTwo = Utils.findOptionalViewAsType(source, R.id.recyclerViewTwo, "field 'recyclerViewTwo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Base2RecyclerRefreshFragmentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewOne = null;
    target.recyclerViewTwo = null;

    // Parent fields are cleared only after this class's own, the reverse of the constructor's
    // parent-first binding.
    super.unbind();
  }
}
