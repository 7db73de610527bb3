/*
 * Binds the back icon and progress container of TeacherStatisticsDivideByClassActivity after its
 * recycler-activity parent binding has bound its own views, and releases them again in unbind,
 * which throws if it is called twice.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity_ViewBinding;

public class TeacherStatisticsDivideByClassActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
  private TeacherStatisticsDivideByClassActivity target;

  @UiThread
  public TeacherStatisticsDivideByClassActivity_ViewBinding(TeacherStatisticsDivideByClassActivity target) {
    // Uses the decor view, so the content view must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherStatisticsDivideByClassActivity_ViewBinding(TeacherStatisticsDivideByClassActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    TeacherStatisticsDivideByClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are cleared before super.unbind, so the parent's views are released last.
    target.ivLeft = null;
    target.progressRoot = null;

    super.unbind();
  }
}
