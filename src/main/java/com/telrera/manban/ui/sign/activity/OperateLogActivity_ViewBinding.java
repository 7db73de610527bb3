/*
 * Binds OperateLogActivity's back icon, list and status-bar placeholder, and clears them on
 * unbind. After the base binding runs, the back icon is stored as ivBack and given a listener that
 * calls onViewClicked with no argument, since that handler takes none. unbind nulls the target
 * first, so a second call throws.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class OperateLogActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  private OperateLogActivity target;

  private View ivBackView;

  @UiThread
  public OperateLogActivity_ViewBinding(OperateLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OperateLogActivity_ViewBinding(final OperateLogActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Found once with a description that covers both the field and the click, then cast to
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // The placeholder field is a plain View, so no cast is needed.
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.status_bar_placeholder, "field 'statusBarPlaceholder'");
  }

  @Override
  public void unbind() {
    OperateLogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.recyclerView = null;
    target.statusBarPlaceholder = null;

    // The listener is removed before the reference is dropped, so the icon no longer calls the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    super.unbind();
  }
}
