/*
 * Wires HandwriteSignActivity's three views and its click handler, and releases them on unbind.
 * The class-name label is both a field and a click target, so it is found once, cast to TextView
 * and given a listener; the save and redraw views only take clicks. Every click goes to
 * onViewClicked, which branches on the view id. This binding implements Unbinder directly, so
 * unbind has no parent binding to call.
 */
package com.telrera.manban.ui.sign.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.telrera.manban.R;

public class HandwriteSignActivity_ViewBinding implements Unbinder {
  private HandwriteSignActivity target;

  private View tvClassNameView;
  private View tvSaveView;
  private View ivRedrawView;

  @UiThread
  public HandwriteSignActivity_ViewBinding(HandwriteSignActivity target) {
    // Looks up all ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HandwriteSignActivity_ViewBinding(final HandwriteSignActivity target, View source) {
    this.target = target;

    View view;
    // If the view is missing, the lookup throws with this text naming the field and method that
    // need it.
    view = Utils.findRequiredView(source, R.id.tv_class_name_lesson_no, "field 'tvClassNameLessonNo' and method 'onViewClicked'");
    target.tvClassNameLessonNo = Utils.castView(view, R.id.tv_class_name_lesson_no, "field 'tvClassNameLessonNo'", TextView.class);
    tvClassNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The pad and student-name views are fields only, so they get no listener.
    target.signaturePad = Utils.findRequiredViewAsType(source, R.id.signature_pad, "field 'signaturePad'", SignaturePad.class);
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_redraw, "method 'onViewClicked'");
    ivRedrawView = view;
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
    HandwriteSignActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClassNameLessonNo = null;
    target.signaturePad = null;
    target.tvStudentName = null;

    // Listeners are removed so the views no longer call back into the activity after unbind.
    tvClassNameView.setOnClickListener(null);
    tvClassNameView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
    ivRedrawView.setOnClickListener(null);
    ivRedrawView = null;
  }
}
