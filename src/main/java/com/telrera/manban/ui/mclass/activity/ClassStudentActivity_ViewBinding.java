/*
 * Finds the activity's views by id in the given root view and assigns them to its fields. Clicks
 * on the edit-more, add and select-all views are routed to onViewClicked, and unbind undoes all of
 * this. The base class binding runs first in the constructor and last in unbind.
 */
package com.telrera.manban.ui.mclass.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2_ViewBinding;

public class ClassStudentActivity_ViewBinding extends BaseRefreshActivity2_ViewBinding {
  private ClassStudentActivity target;

  private View editMoreView;

  private View addView;

  private View selAllView;

  @UiThread
  public ClassStudentActivity_ViewBinding(ClassStudentActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassStudentActivity_ViewBinding(final ClassStudentActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description string ends up in the exception thrown when the id is missing from the
    // layout or the view has another type.
    target.tvSelectNum = Utils.findRequiredViewAsType(source, R.id.tv_select_num, "field 'tvSelectNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_more, "field 'tvEditMore' and method 'onViewClicked'");
    target.tvEditMore = Utils.castView(view, R.id.tv_edit_more, "field 'tvEditMore'", TextView.class);
    editMoreView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the next frame, so a double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottomSelPanel = Utils.findRequiredViewAsType(source, R.id.ll_bottom_sel_panel, "field 'llBottomSelPanel'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_sel_all, "field 'cbSelAll' and method 'onViewClicked'");
    target.cbSelAll = Utils.castView(view, R.id.cb_sel_all, "field 'cbSelAll'", CheckBox.class);
    selAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ClassStudentActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSelectNum = null;
    target.tvEditMore = null;
    target.llBottomSelPanel = null;
    target.tvAdd = null;
    target.cbSelAll = null;

    // Clearing the listeners drops their references to the activity so the views no longer keep it
    // alive.
    editMoreView.setOnClickListener(null);
    editMoreView = null;
    addView.setOnClickListener(null);
    addView = null;
    selAllView.setOnClickListener(null);
    selAllView = null;

    super.unbind();
  }
}
