/*
 * Connects SelectStudentActivity's annotated fields and its click handler to the inflated views.
 * The constructor looks up tv_title, tv_next and recyclerView under the root view and assigns them
 * to the activity. It also attaches debouncing click listeners to tv_next, iv_back and
 * tv_add_student, all of which forward to onViewClicked, which switches on the view id. unbind
 * reverses this by clearing the activity fields, removing the listeners and dropping the held
 * views.
 */
package com.telrera.manban.ui.mclass.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class SelectStudentActivity_ViewBinding implements Unbinder {
  private SelectStudentActivity target;

  private View tvNextView;

  private View ivBackView;

  private View tvAddStudentView;

  @UiThread
  public SelectStudentActivity_ViewBinding(SelectStudentActivity target) {
    // Without an explicit root, the window's decor view is searched, so the layout must already be
    // set when binding happens, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectStudentActivity_ViewBinding(final SelectStudentActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw if the id is missing, using the quoted description in the
    // message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    // The view is kept so that unbind can remove its listener later.
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_student, "method 'onViewClicked'");
    tvAddStudentView = view;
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
    SelectStudentActivity target = this.target;
    // target is cleared by the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvNext = null;
    target.recyclerView = null;

    tvNextView.setOnClickListener(null);
    tvNextView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvAddStudentView.setOnClickListener(null);
    tvAddStudentView = null;
  }
}
