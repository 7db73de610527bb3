/*
 * Binds MainActivity's container, eight tab labels and eight tab frames, and sends clicks on all
 * eight frames to the single target.onViewClicked(View). Each clickable frame is also kept in a
 * private field so unbind can clear its listener later. Lookups fail fast with an exception naming
 * the field when a required view is absent or has the wrong type. unbind clears every field it set
 * and throws if called twice.
 */
package com.telrera.manban.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Kept only so unbind can remove the listener set on this view.
   */
  private View viewFlMainSign;

  private View viewFlMainClass;

  private View viewFlMainStudent;

  private View viewFlMainCrm;

  private View viewFlMainCommand;

  private View viewFlMainMe;

  private View viewFlMainData;

  private View viewFlMainManage;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view is not of the expected
    // type.
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field \'flContainer\'", FrameLayout.class);
    target.tvMainSign = Utils.findRequiredViewAsType(source, R.id.tv_main_sign, "field \'tvMainSign\'", TextView.class);
    target.tvMainClass = Utils.findRequiredViewAsType(source, R.id.tv_main_class, "field \'tvMainClass\'", TextView.class);
    target.tvMainStudent = Utils.findRequiredViewAsType(source, R.id.tv_main_student, "field \'tvMainStudent\'", TextView.class);
    target.tvMainCrm = Utils.findRequiredViewAsType(source, R.id.tv_main_crm, "field \'tvMainCrm\'", TextView.class);
    target.tvMainMe = Utils.findRequiredViewAsType(source, R.id.tv_main_me, "field \'tvMainMe\'", TextView.class);
    target.tvMainCommand = Utils.findRequiredViewAsType(source, R.id.tv_main_command, "field \'tvMainCommand\'", TextView.class);
    target.tvMainData = Utils.findRequiredViewAsType(source, R.id.tv_main_data, "field \'tvMainData\'", TextView.class);
    target.tvMainManage = Utils.findRequiredViewAsType(source, R.id.tv_main_manage, "field \'tvMainManage\'", TextView.class);
    // Looked up as a plain View first, so the same object can be cast into the activity field,
    // kept for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.fl_main_sign, "field \'flMainSign\' and method \'onViewClicked\'");
    target.flMainSign = Utils.castView(view, R.id.fl_main_sign, "field \'flMainSign\'", FrameLayout.class);
    viewFlMainSign = view;
    // The debouncing listener ignores repeat clicks in quick succession. All eight frames call the
    // same handler with the clicked view, so the activity tells tabs apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_main_class, "field \'flMainClass\' and method \'onViewClicked\'");
    target.flMainClass = Utils.castView(view, R.id.fl_main_class, "field \'flMainClass\'", FrameLayout.class);
    viewFlMainClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_main_student, "field \'flMainStudent\' and method \'onViewClicked\'");
    target.flMainStudent = Utils.castView(view, R.id.fl_main_student, "field \'flMainStudent\'", FrameLayout.class);
    viewFlMainStudent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_main_crm, "field \'flMainCrm\' and method \'onViewClicked\'");
    target.flMainCrm = Utils.castView(view, R.id.fl_main_crm, "field \'flMainCrm\'", FrameLayout.class);
    viewFlMainCrm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_main_command, "field \'flMainCommand\' and method \'onViewClicked\'");
    target.flMainCommand = Utils.castView(view, R.id.fl_main_command, "field \'flMainCommand\'", FrameLayout.class);
    viewFlMainCommand = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_main_me, "field \'flMainMe\' and method \'onViewClicked\'");
    target.flMainMe = Utils.castView(view, R.id.fl_main_me, "field \'flMainMe\'", FrameLayout.class);
    viewFlMainMe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is fl_main_data but the activity field is flMainDatasource, so error messages name
    // flMainDatasource.
    view = Utils.findRequiredView(source, R.id.fl_main_data, "field \'flMainDatasource\' and method \'onViewClicked\'");
    target.flMainDatasource = Utils.castView(view, R.id.fl_main_data, "field \'flMainDatasource\'", FrameLayout.class);
    viewFlMainData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Here too the field name, flMainManager, differs from the id fl_main_manage.
    view = Utils.findRequiredView(source, R.id.fl_main_manage, "field \'flMainManager\' and method \'onViewClicked\'");
    target.flMainManager = Utils.castView(view, R.id.fl_main_manage, "field \'flMainManager\'", FrameLayout.class);
    viewFlMainManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is read and cleared first, so a second unbind call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference in the activity so it no longer holds the layout.
    target.flContainer = null;
    target.tvMainSign = null;
    target.tvMainClass = null;
    target.tvMainStudent = null;
    target.tvMainCrm = null;
    target.tvMainMe = null;
    target.tvMainCommand = null;
    target.tvMainData = null;
    target.tvMainManage = null;
    target.flMainSign = null;
    target.flMainClass = null;
    target.flMainStudent = null;
    target.flMainCrm = null;
    target.flMainCommand = null;
    target.flMainMe = null;
    target.flMainDatasource = null;
    target.flMainManager = null;

    // Removing the listeners drops the anonymous classes, which capture target, so the views stop
    // referring to the activity.
    viewFlMainSign.setOnClickListener(null);
    viewFlMainSign = null;
    viewFlMainClass.setOnClickListener(null);
    viewFlMainClass = null;
    viewFlMainStudent.setOnClickListener(null);
    viewFlMainStudent = null;
    viewFlMainCrm.setOnClickListener(null);
    viewFlMainCrm = null;
    viewFlMainCommand.setOnClickListener(null);
    viewFlMainCommand = null;
    viewFlMainMe.setOnClickListener(null);
    viewFlMainMe = null;
    viewFlMainData.setOnClickListener(null);
    viewFlMainData = null;
    viewFlMainManage.setOnClickListener(null);
    viewFlMainManage = null;
  }
}
