/*
 * Binds the back button and the progress root of the per-class sales statistics screen onto its
 * activity, after the base recycler binding has bound its shared views; unbind clears both fields,
 * then the base bindings, and may run only once.
 */
package com.telrera.manban.ui.me.activity.fiance_flow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity_ViewBinding;

public class SalesStatisticsDivideByClassActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
  private SalesStatisticsDivideByClassActivity target;

  @UiThread
  public SalesStatisticsDivideByClassActivity_ViewBinding(SalesStatisticsDivideByClassActivity target) {
    // The window's decor view is used as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesStatisticsDivideByClassActivity_ViewBinding(SalesStatisticsDivideByClassActivity target,
                                                          View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw when the id is missing from the layout.
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    SalesStatisticsDivideByClassActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.progressRoot = null;

    super.unbind();
  }
}
