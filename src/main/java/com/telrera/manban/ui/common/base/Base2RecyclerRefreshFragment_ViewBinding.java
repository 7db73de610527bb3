/*
 * Binds the optional recyclerViewOne and recyclerViewTwo fields of Base2RecyclerRefreshFragment
 * from a root view the caller supplies, after the BaseV4Fragment binding has bound its own fields.
 * There is only the two-argument constructor, so the caller must always pass the view to search.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrera.manban.R;

public class Base2RecyclerRefreshFragment_ViewBinding extends BaseV4Fragment_ViewBinding {
  private Base2RecyclerRefreshFragment target;

  @UiThread
  public Base2RecyclerRefreshFragment_ViewBinding(Base2RecyclerRefreshFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerViewOne = Utils.findOptionalViewAsType(source, R.id.recyclerViewOne, "field 'recyclerViewOne'", RecyclerView.class);
    target.recyclerViewTwo = Utils.findOptionalViewAsType(source, R.id.recyclerViewTwo, "field 'recyclerViewTwo'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Base2RecyclerRefreshFragment target = this.target;
    // Nulling target first makes any later unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewOne = null;
    target.recyclerViewTwo = null;

    super.unbind();
  }
}
