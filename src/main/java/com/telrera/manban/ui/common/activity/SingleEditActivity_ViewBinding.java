/*
 * Attaches SingleEditActivity's views and click handlers. tvTitle and etText are required, and a
 * missing one throws with the field's name. statusBarPlaceholder is looked up without that check
 * and may stay null. The back and save views both forward to onViewClicked through
 * DebouncingOnClickListener, which ignores a second click that arrives before the first has been
 * handled. Both views are kept in fields so unbind can detach their listeners. unbind may run only
 * once.
 */
package com.telrera.manban.ui.common.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class SingleEditActivity_ViewBinding implements Unbinder {
  private SingleEditActivity target;

  private View ivBack;

  private View tvSave;

  @UiThread
  public SingleEditActivity_ViewBinding(SingleEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingleEditActivity_ViewBinding(final SingleEditActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etText = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.et_text, "field 'etText'", EditText.class);
    // Plain lookup with no required check, matching the @Nullable field, so a layout without this
    // view leaves it null.
    target.statusBarPlaceholder = source.findViewById(com.telrera.manban.R.id.status_bar_placeholder);
    View view;
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.iv_back, "method 'onViewClicked'");
    // Kept so unbind can remove the listener later.
    ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.tv_save, "method 'onViewClicked'");
    tvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etText = null;
    target.statusBarPlaceholder = null;

    // Detaching the listeners stops later clicks from reaching an activity whose fields are now
    // null.
    ivBack.setOnClickListener(null);
    ivBack = null;
    tvSave.setOnClickListener(null);
    tvSave = null;
  }
}
