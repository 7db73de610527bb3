/*
 * Binds the empty-tip text view of SelectMakeUpLessonActivity on top of the base refresh bindings,
 * and clears it on unbind.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity_ViewBinding;

public class SelectMakeUpLessonActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private SelectMakeUpLessonActivity target;

  @UiThread
  public SelectMakeUpLessonActivity_ViewBinding(SelectMakeUpLessonActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMakeUpLessonActivity_ViewBinding(SelectMakeUpLessonActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectMakeUpLessonActivity target = this.target;
    // Nulling target first makes any second unbind throw here rather than clear the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmptyTip = null;

    super.unbind();
  }
}
