/*
 * Binds tv_empty_tip to SelectMakeUpLessonActivity on top of the base refresh bindings. The
 * one-argument constructor searches the window's decor view. unbind clears the field and throws if
 * it is called a second time.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity_ViewBinding;

public class SelectMakeUpLessonActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private SelectMakeUpLessonActivity target;

  @UiThread
  public SelectMakeUpLessonActivity_ViewBinding(SelectMakeUpLessonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMakeUpLessonActivity_ViewBinding(SelectMakeUpLessonActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no tv_empty_tip, naming the field in the message.
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectMakeUpLessonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmptyTip = null;

    super.unbind();
  }
}
