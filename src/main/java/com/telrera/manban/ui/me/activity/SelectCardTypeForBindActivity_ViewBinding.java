/*
 * Binds the tv_btn view of SelectCardTypeForBindActivity to its tvBtn field, routes its clicks to
 * onViewClicked, and undoes both in unbind.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

public class SelectCardTypeForBindActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
  private SelectCardTypeForBindActivity target;

  private View viewTvBtn;

  @UiThread
  public SelectCardTypeForBindActivity_ViewBinding(SelectCardTypeForBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCardTypeForBindActivity_ViewBinding(final SelectCardTypeForBindActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks tv_btn. The view is also kept in
    // viewTvBtn so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onViewClicked'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    viewTvBtn = view;
    // DebouncingOnClickListener swallows rapid repeat clicks, so a double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelectCardTypeForBindActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBtn = null;

    viewTvBtn.setOnClickListener(null);
    viewTvBtn = null;

    super.unbind();
  }
}
