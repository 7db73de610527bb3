/*
 * Binds the class list fragment's views: the constructor finds each required view by id under the
 * source view, assigns it to the fragment's field, and gives six of them a debouncing click
 * listener that calls onViewClicked with the clicked view, which switches on its id. unbind nulls
 * the fields, detaches those listeners and throws if called a second time.
 */
package com.telrera.manban.ui.mclass;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class ClassFragment_BACK_ViewBinding implements Unbinder {
  private ClassFragment_BACK target;

  /**
   * Each clickable view is also kept here, so unbind can remove its listener after the fragment's
   * fields are nulled.
   */
  private View btnCreateClassView;

  /**
   * tv_look_complete_class has no field in the fragment; this reference exists only to clear its
   * listener in unbind.
   */
  private View tvLookCompleteClassView;

  private View tvSearchView;

  private View ivCreateView;

  private View ibMakeUpClassView;

  private View tvFilterView;

  @UiThread
  public ClassFragment_BACK_ViewBinding(final ClassFragment_BACK target, View source) {
    this.target = target;

    View view;
    // findRequiredView and its typed variants throw when the id is absent from the layout, naming
    // the field in the message, so a layout lacking any of these views fails at bind time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_create, "field 'ivCreate' and method 'onViewClicked'");
    // castView checks the found view against the declared type, so changing the widget class in
    // the layout also fails here.
    target.ivCreate = Utils.castView(view, R.id.iv_create, "field 'ivCreate'", ImageView.class);
    ivCreateView = view;
    // Debouncing drops rapid repeat clicks; every listener forwards to the single onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.tvClosedCount = Utils.findRequiredViewAsType(source, R.id.tv_closed_count, "field 'tvClosedCount'", TextView.class);
    target.llViewClosed = Utils.findRequiredViewAsType(source, R.id.ll_view_closed, "field 'llViewClosed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_make_up_class, "field 'ibMakeUpClass' and method 'onViewClicked'");
    target.ibMakeUpClass = Utils.castView(view, R.id.ib_make_up_class, "field 'ibMakeUpClass'", ImageView.class);
    ibMakeUpClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // progressRoot is the ViewGroup the fragment shows and hides its loading layout in.
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    target.tvSimulateTopTip = Utils.findRequiredViewAsType(source, R.id.layout_simulate_top_tip_class, "field 'tvSimulateTopTip'", TextView.class);
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBarPlaceholder, "field 'statusBarPlaceholder'");
    view = Utils.findRequiredView(source, R.id.btn_create_class, "field 'btnCreateClass' and method 'onViewClicked'");
    target.btnCreateClass = Utils.castView(view, R.id.btn_create_class, "field 'btnCreateClass'", TextView.class);
    btnCreateClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    tvFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound only for its click; no field receives this view.
    view = Utils.findRequiredView(source, R.id.tv_look_complete_class, "method 'onViewClicked'");
    tvLookCompleteClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassFragment_BACK target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of touching released views.
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
    target.ivCreate = null;
    target.tvSearch = null;
    target.llEmptyView = null;
    target.tvClosedCount = null;
    target.llViewClosed = null;
    target.ibMakeUpClass = null;
    target.progressRoot = null;
    target.tvSimulateTopTip = null;
    target.statusBarPlaceholder = null;
    target.btnCreateClass = null;
    target.tvFilter = null;

    // Listeners are removed so the views no longer reach the fragment through these callbacks.
    ivCreateView.setOnClickListener(null);
    ivCreateView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    ibMakeUpClassView.setOnClickListener(null);
    ibMakeUpClassView = null;
    btnCreateClassView.setOnClickListener(null);
    btnCreateClassView = null;
    tvFilterView.setOnClickListener(null);
    tvFilterView = null;
    tvLookCompleteClassView.setOnClickListener(null);
    tvLookCompleteClassView = null;
  }
}
