/*
 * Connects a TecentTbsActivity to its layout. The constructor finds the back icon, title, progress
 * root and TBS group by id, stores them in the activity's fields, and sends back-icon clicks to
 * onViewClicked. The back icon is both a field and a click target, so it is looked up once, cast,
 * and also kept here for unbind. unbind clears the activity's fields and the listener, then
 * delegates to the parent binding.
 */
package com.telrera.manban.ui.me.activity.manage_org;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

import com.telrera.manban.R;

public class TecentTbsActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  private TecentTbsActivity target;

  private View ivLeftView;

  @UiThread
  public TecentTbsActivity_ViewBinding(TecentTbsActivity target) {
    // Uses the decor view, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @Override
  public void unbind() {
    TecentTbsActivity target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLeft = null;
    target.tvTitle = null;
    target.progressRoot = null;
    target.cl_tbs_group = null;

    // Clearing the listener releases the anonymous listener, which holds the activity through
    // target.
    ivLeftView.setOnClickListener(null);
    ivLeftView = null;

    super.unbind();
  }

  @UiThread
  public TecentTbsActivity_ViewBinding(TecentTbsActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // One lookup serves both the field and the click binding, so the error text names both uses.
    view = Utils.findRequiredView(source, com.telrera.manban.R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    // castView reuses the view already found and throws if it is not an AppCompatImageView.
    target.ivLeft = Utils.castView(view, com.telrera.manban.R.id.iv_left, "field 'ivLeft'", AppCompatImageView.class);
    ivLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progressRoot, "field 'progressRoot'", ViewGroup.class);
    target.cl_tbs_group = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.cl_tbs_group, "field 'cl_tbs_group'", ConstraintLayout.class);
  }
}
