/*
 * Binds StudentManageActivity's views from a root view onto the activity's fields. It also routes
 * clicks on the export text and the back icon to the activity's onViewClicked. The constructor
 * looks up every required view, and unbind later clears those fields and listeners. unbind must
 * run once, after the constructor, because a second call finds target null and throws.
 */
package com.telrera.manban.ui.me.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.view.IndexBar;

public class StudentManageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null on the first unbind, so it also marks whether unbinding has already happened.
   */
  private StudentManageActivity target;

  /**
   * Kept so unbind can detach the export click listener; the activity's tvExport field points at
   * the same view.
   */
  private View viewTvExport;

  private View viewIvBack;

  @UiThread
  public StudentManageActivity_ViewBinding(StudentManageActivity target) {
    // The activity's decor view is the search root, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentManageActivity_ViewBinding(final StudentManageActivity target, View source) {
    this.target = target;

    target.tvStudentCount = Utils.findRequiredViewAsType(source, R.id.tv_student_count, "field 'tvStudentCount'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.alphabetBar = Utils.findRequiredViewAsType(source, R.id.alphabetBar, "field 'alphabetBar'", IndexBar.class);
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.tv_export, "field 'tvExport' and method 'onViewClicked'");
    target.tvExport = Utils.castView(view, R.id.tv_export, "field 'tvExport'", TextView.class);
    viewTvExport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back icon has no activity field, so only its listener and this reference are kept.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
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
    StudentManageActivity target = this.target;
    // Copying to a local first lets the field be cleared before the views are touched, so a second
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStudentCount = null;
    target.recyclerView = null;
    target.alphabetBar = null;
    target.tvExport = null;

    viewTvExport.setOnClickListener(null);
    viewTvExport = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
