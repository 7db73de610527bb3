/*
 * Finds the list activity's views inside a source view and assigns them to its fields; unbind sets
 * those fields back to null.
 */
package com.telrera.manban.ui.common.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class BaseSysRecyclerActivity_ViewBinding implements Unbinder {
  private BaseSysRecyclerActivity target;

  @UiThread
  public BaseSysRecyclerActivity_ViewBinding(BaseSysRecyclerActivity target) {
    // The one-argument form searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSysRecyclerActivity_ViewBinding(BaseSysRecyclerActivity target, View source) {
    this.target = target;

    // recyclerView is required, so binding fails if it is missing; the header views use the
    // optional lookup and stay null when absent, which is why onCreate checks each one for null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivLeft = Utils.findOptionalViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.tvRight = Utils.findOptionalViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSysRecyclerActivity target = this.target;
    // target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivLeft = null;
    target.tvRight = null;
  }
}
