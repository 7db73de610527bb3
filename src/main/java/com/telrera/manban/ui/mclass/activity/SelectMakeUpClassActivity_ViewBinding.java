/*
 * Binds the index bar and empty-tip text view of a SelectMakeUpClassActivity to its fields after
 * the base refresh binding has bound the shared views, and clears both fields again on unbind.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity_ViewBinding;
import com.telrera.manban.ui.common.view.IndexBar;

public class SelectMakeUpClassActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private SelectMakeUpClassActivity target;

  @UiThread
  public SelectMakeUpClassActivity_ViewBinding(SelectMakeUpClassActivity target) {
    // With no source view given, the window's decor view is the search root, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMakeUpClassActivity_ViewBinding(SelectMakeUpClassActivity target, View source) {
    super(target, source);

    this.target = target;

    target.alphabetBar = Utils.findRequiredViewAsType(source, R.id.alphabetBar, "field 'alphabetBar'", IndexBar.class);
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectMakeUpClassActivity target = this.target;
    // Nulling target below makes any second unbind throw here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alphabetBar = null;
    target.tvEmptyTip = null;

    super.unbind();
  }
}
