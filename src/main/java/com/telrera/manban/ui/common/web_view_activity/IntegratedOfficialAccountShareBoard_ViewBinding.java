/*
 * Wires the share board's five buttons to the board's single onViewClicked handler, which tells
 * them apart by the view passed in. The constructor finds each required view in source, keeps a
 * reference to it, and attaches a debounced listener. unbind uses the kept references to remove
 * those listeners, and it may run only once.
 */
package com.telrera.manban.ui.common.web_view_activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

/**
 * Binds the board's four share buttons and its cancel to its onViewClicked. unbind releases them.
 */
public final class IntegratedOfficialAccountShareBoard_ViewBinding implements Unbinder {
  private IntegratedOfficialAccountShareBoard target;

  private View weixinView;

  private View qqView;

  private View qzoneView;

  private View weixinCircleView;

  /**
   * Holds the tv_cancel view.
   */
  private View fifthView;

  @UiThread
  public IntegratedOfficialAccountShareBoard_ViewBinding(IntegratedOfficialAccountShareBoard target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and its message includes the given
    // description.
    view = Utils.findRequiredView(source, R.id.tv_weixin, "method 'onViewClicked'");
    weixinView = view;
    // The debouncing listener stops a fast double tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qq, "method 'onViewClicked'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_qzone, "method 'onViewClicked'");
    qzoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weixin_circle, "method 'onViewClicked'");
    weixinCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    fifthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing each listener stops a later click from reaching the released target.
    weixinView.setOnClickListener(null);
    weixinView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    qzoneView.setOnClickListener(null);
    qzoneView = null;
    weixinCircleView.setOnClickListener(null);
    weixinCircleView = null;
    fifthView.setOnClickListener(null);
    fifthView = null;
  }
}
