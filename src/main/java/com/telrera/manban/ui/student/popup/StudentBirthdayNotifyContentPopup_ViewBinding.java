/*
 * Connects the popup's tvContent field to the tv_content view in the inflated layout, and clears
 * it on unbind. The lookup throws if that view is missing from the layout.
 */
package com.telrera.manban.ui.student.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class StudentBirthdayNotifyContentPopup_ViewBinding implements Unbinder {
  private StudentBirthdayNotifyContentPopup target;

  @UiThread
  public StudentBirthdayNotifyContentPopup_ViewBinding(StudentBirthdayNotifyContentPopup target,
      View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentBirthdayNotifyContentPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so a second unbind call finds null and throws
    // instead of running twice.
    this.target = null;

    target.tvContent = null;
  }
}
