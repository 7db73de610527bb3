/*
 * Binds the two text views of StudentManageActivity's header holder from its inflated root view;
 * unbind clears them, and calling unbind twice throws IllegalStateException.
 */
package com.telrera.manban.ui.me.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class StudentManageActivity$ViewHolder_ViewBinding implements Unbinder {
  private StudentManageActivity.ViewHolder target;

  @UiThread
  public StudentManageActivity$ViewHolder_ViewBinding(StudentManageActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Both views must exist under the given root, or the required lookup fails.
    target.tvAddStudent = Utils.findRequiredViewAsType(source, R.id.tv_add_student, "field 'tvAddStudent'", TextView.class);
    target.tvAddFromMac = Utils.findRequiredViewAsType(source, R.id.tv_add_from_mac, "field 'tvAddFromMac'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentManageActivity.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddStudent = null;
    target.tvAddFromMac = null;
  }
}
