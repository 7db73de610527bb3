/*
 * Connects StudentInfoActivity's bound view fields and its onViewClicked handler to views in its
 * layout, and undoes both in unbind. Each required view is looked up by id, cast to the field's
 * type and assigned to the field. The three clickable views are also kept in fields, so unbind can
 * detach their listeners. After unbind the target and these fields are null, and a second unbind
 * throws.
 */
package com.telrera.manban.ui.me.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class StudentInfoActivity_ViewBinding implements Unbinder {
  private StudentInfoActivity target;

  private View view2131296934;

  private View view2131296506;

  private View view2131296981;

  @UiThread
  public StudentInfoActivity_ViewBinding(StudentInfoActivity target) {
    // Searches from the window's decor view, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentInfoActivity_ViewBinding(final StudentInfoActivity target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.recyclerClass = Utils.findRequiredViewAsType(source, R.id.recycler_class, "field 'recyclerClass'", RecyclerView.class);
    // One lookup serves both the field and the click handler for this view.
    View view = Utils.findRequiredView(source, R.id.tv_modify_default_phone, "field 'tvModifyDefaultPhone' and method 'onViewClicked'");
    target.tvModifyDefaultPhone = Utils.castView(view, R.id.tv_modify_default_phone, "field 'tvModifyDefaultPhone'", TextView.class);
    view2131296934 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, then passes the clicked view to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerInfo = Utils.findRequiredViewAsType(source, R.id.recycler_info, "field 'recyclerInfo'", RecyclerView.class);
    target.llClassInfo = Utils.findRequiredView(source, R.id.ll_class_info, "field 'llClassInfo'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'onViewClicked'");
    view2131296981 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentInfoActivity target = this.target;
    // Fails on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvName = null;
    target.recyclerClass = null;
    target.tvModifyDefaultPhone = null;
    target.recyclerInfo = null;
    target.llClassInfo = null;

    // Removing the listeners means these views no longer reach the activity through them.
    view2131296934.setOnClickListener(null);
    view2131296934 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
    view2131296981.setOnClickListener(null);
    view2131296981 = null;
  }
}
