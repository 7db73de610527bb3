/*
 * Binds a ClassFragment's view fields to views in its layout and sends clicks from seven views to
 * the fragment's single onViewClicked handler. The constructor looks up each id under source,
 * casts it to the field's type and stores it on the target. For each clickable view it also keeps
 * a reference here, so that unbind can detach the listener later. unbind undoes all of this: it
 * clears the target's fields, removes every listener and drops its own references. It may run only
 * once after construction; a second call throws.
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
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import com.telrera.manban.R;

public class ClassFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private ClassFragment target;

  /**
   * These click views are held only so unbind can remove their listeners. tv_look_complete_class
   * has no field on the target, so the target's fields could not stand in for them.
   */
  private View ivCreateClickView;
  private View tvSearchClickView;
  private View ibMakeUpClassClickView;
  private View ibAskLeaveClassClickView;
  private View btnCreateClassClickView;
  private View tvFilterClickView;
  private View tvLookCompleteClassClickView;

  @UiThread
  public ClassFragment_ViewBinding(final ClassFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails fast if the id is missing from source or the view is not a
    // RecyclerView; the quoted text names the field in that error message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    // The lookup and the cast are separate steps because the same view serves both a field and a
    // click listener, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.iv_create, "field 'ivCreate' and method 'onViewClicked'");
    target.ivCreate = Utils.castView(view, R.id.iv_create, "field 'ivCreate'", ImageView.class);
    ivCreateClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a burst of taps reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view calls the same handler with itself as the argument, so the fragment
        // must tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llEmptyView = Utils.findRequiredViewAsType(source, R.id.ll_empty_view, "field 'llEmptyView'", LinearLayout.class);
    target.tvClosedCount = Utils.findRequiredViewAsType(source, R.id.tv_closed_count, "field 'tvClosedCount'", TextView.class);
    target.llViewClosed = Utils.findRequiredViewAsType(source, R.id.ll_view_closed, "field 'llViewClosed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_make_up_class, "field 'ibMakeUpClass' and method 'onViewClicked'");
    target.ibMakeUpClass = Utils.castView(view, R.id.ib_make_up_class, "field 'ibMakeUpClass'", ImageView.class);
    ibMakeUpClassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_ask_leave_class, "field 'ib_ask_leave_class' and method 'onViewClicked'");
    target.ib_ask_leave_class = Utils.castView(view, R.id.ib_ask_leave_class, "field 'ib_ask_leave_class'", ImageView.class);
    ibAskLeaveClassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.progressRoot = Utils.findRequiredViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    // Bound as a plain View, without a cast, so any view type with this id is accepted.
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.statusBarPlaceholder, "field 'statusBarPlaceholder'");
    view = Utils.findRequiredView(source, R.id.btn_create_class, "field 'btnCreateClass' and method 'onViewClicked'");
    target.btnCreateClass = Utils.castView(view, R.id.btn_create_class, "field 'btnCreateClass'", TextView.class);
    btnCreateClassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "field 'tvFilter' and method 'onViewClicked'");
    target.tvFilter = Utils.castView(view, R.id.tv_filter, "field 'tvFilter'", TextView.class);
    tvFilterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only the click is bound here; the fragment has no field for this view, so this reference is
    // the only one that unbind can use.
    view = Utils.findRequiredView(source, R.id.tv_look_complete_class, "method 'onViewClicked'");
    tvLookCompleteClassClickView = view;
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
    // The field is nulled before anything else is cleared, so a repeated unbind hits the exception
    // instead of clearing twice.
    ClassFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the fragment stop holding views after its view hierarchy is gone.
    target.recyclerView = null;
    target.refreshLayout = null;
    target.ivCreate = null;
    target.tvSearch = null;
    target.llEmptyView = null;
    target.tvClosedCount = null;
    target.llViewClosed = null;
    target.ibMakeUpClass = null;
    target.ib_ask_leave_class = null;
    target.progressRoot = null;
    target.statusBarPlaceholder = null;
    target.btnCreateClass = null;
    target.tvFilter = null;

    // Each anonymous listener holds the target, so removing it breaks the link from the view back
    // to the fragment.
    ivCreateClickView.setOnClickListener(null);
    ivCreateClickView = null;
    tvSearchClickView.setOnClickListener(null);
    tvSearchClickView = null;
    ibMakeUpClassClickView.setOnClickListener(null);
    ibMakeUpClassClickView = null;
    ibAskLeaveClassClickView.setOnClickListener(null);
    ibAskLeaveClassClickView = null;
    btnCreateClassClickView.setOnClickListener(null);
    btnCreateClassClickView = null;
    tvFilterClickView.setOnClickListener(null);
    tvFilterClickView = null;
    tvLookCompleteClassClickView.setOnClickListener(null);
    tvLookCompleteClassClickView = null;
  }
}
