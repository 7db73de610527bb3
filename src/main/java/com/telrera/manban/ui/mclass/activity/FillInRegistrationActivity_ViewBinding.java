/*
 * Binds only the tv_next view of FillInRegistrationActivity and forwards its debounced clicks to
 * the no-argument onViewClicked. unbind detaches that listener before the parent binding clears
 * the rest.
 */
package com.telrera.manban.ui.mclass.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity_ViewBinding;

public class FillInRegistrationActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
  /**
   * Null after unbind, so a second unbind call throws IllegalStateException.
   */
  private FillInRegistrationActivity target;

  private View tvNextView;

  @UiThread
  public FillInRegistrationActivity_ViewBinding(FillInRegistrationActivity target) {
    // Looks views up under the decor view, which holds the layout only after the content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FillInRegistrationActivity_ViewBinding(final FillInRegistrationActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onViewClicked'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is not passed on because the handler takes no arguments.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FillInRegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is removed before the reference is dropped, so a late tap cannot reach the
    // activity.
    tvNextView.setOnClickListener(null);
    tvNextView = null;

    super.unbind();
  }
}
