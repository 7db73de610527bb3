/*
 * Connects BaseManagerActivity's annotated fields and its click handler to views in the layout,
 * and disconnects them in unbind. The one-argument constructor searches from the window's decor
 * view. The two-argument constructor looks up each view by id, failing when a required one is
 * missing, and sends taps on the add and back buttons through debouncing listeners to
 * onViewClicked. unbind clears the fields and listeners, and it may run only once.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity_ViewBinding;

public class BaseManagerActivity_ViewBinding extends BaseBackActivity_ViewBinding {
  private BaseManagerActivity target;

  /**
   * Kept only so that unbind can remove the click listeners.
   */
  private View tvAddView;

  private View ivBackView;

  @UiThread
  public BaseManagerActivity_ViewBinding(BaseManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseManagerActivity_ViewBinding(final BaseManagerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Plain findViewById lets this view be absent, matching the @Nullable field; the other lookups
    // throw when the view is missing.
    target.statusBarPlaceholder = source.findViewById(R.id.statusBarPlaceholder);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BaseManagerActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvTitle = null;
    target.tvAdd = null;
    target.statusBarPlaceholder = null;

    tvAddView.setOnClickListener(null);
    tvAddView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    super.unbind();
  }
}
