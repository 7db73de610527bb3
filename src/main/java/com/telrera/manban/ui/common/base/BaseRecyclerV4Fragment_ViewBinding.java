/*
 * Adds the optional recyclerView lookup to the BaseV4Fragment binding, and on unbind() clears it
 * before the base fields.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.telrera.manban.R;

/**
 * Binds the optional list on top of BaseV4Fragment's views.
 */
public class BaseRecyclerV4Fragment_ViewBinding extends BaseV4Fragment_ViewBinding {
  private BaseRecyclerV4Fragment target;

  @UiThread
  public BaseRecyclerV4Fragment_ViewBinding(BaseRecyclerV4Fragment target, View source) {
    // The base binding runs first, so the title-bar fields are set before the list.
    super(target, source);

    this.target = target;

    // This is null when the layout has no recyclerView id, and initRecyclerView() then attaches
    // neither layoutManager nor adapter.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseRecyclerV4Fragment target = this.target;
    // A second unbind() fails here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
