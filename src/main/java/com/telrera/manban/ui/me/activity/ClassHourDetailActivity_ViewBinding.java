/*
 * Puts the class-hour detail screen's left icon and progress container into the activity's fields
 * when constructed, after the parent recycler-screen binding has done its own views, and clears
 * both again on unbind.
 */
package com.telrera.manban.ui.me.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity_ViewBinding;

public class ClassHourDetailActivity_ViewBinding extends BaseRecyclerActivity_ViewBinding {
  private ClassHourDetailActivity target;

  @UiThread
  public ClassHourDetailActivity_ViewBinding(ClassHourDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassHourDetailActivity_ViewBinding(ClassHourDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    ClassHourDetailActivity target = this.target;
    // A second unbind fails fast here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.progressRoot = null;

    // Parent cleanup runs last, once this level's fields have been released.
    super.unbind();
  }
}
