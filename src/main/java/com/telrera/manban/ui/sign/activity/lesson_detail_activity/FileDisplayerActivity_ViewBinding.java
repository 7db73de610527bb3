/*
 * Connects a FileDisplayerActivity to its views. The constructor stores the title, loading root,
 * share icon and content frame in the activity's fields, then sends clicks on iv_close to
 * onViewClicked through a debouncing listener. unbind clears those same four fields and the
 * listener, then calls the base binding's unbind. Any field added here must also be nulled in
 * unbind.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity_ViewBinding;

import com.telrera.manban.R;

public class FileDisplayerActivity_ViewBinding extends BaseSwipeRefreshFragActivity_ViewBinding {
  private FileDisplayerActivity target;

  private View viewClicked;

  @UiThread
  public FileDisplayerActivity_ViewBinding(FileDisplayerActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileDisplayerActivity_ViewBinding(final FileDisplayerActivity target, View source) {
    super(target, source);
    this.target = target;
    target.tvTitle = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.tv_title, "field 'tvTitle'", TextView.class);
    // progress_root is bound here because this activity declares its own progressRoot field, which
    // shareFileToSystem uses for the loading layout.
    target.progressRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    target.iv_right = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.iv_right, "field 'iv_right'", ImageView.class);
    // The content frame bound here is the container that releaseContent empties.
    target.mFlRoot = Utils.findRequiredViewAsType(source, com.telrera.manban.R.id.content, "field 'mFlRoot'", FrameLayout.class);
    viewClicked = Utils.findRequiredView(source, com.telrera.manban.R.id.iv_close, "method 'onViewClicked'");
    // The debouncing listener drops rapid repeat clicks before calling onViewClicked.
    viewClicked.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FileDisplayerActivity target = this.target;
    // A second unbind finds target already null and throws. Clearing it first is what makes that
    // repeat call detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.progressRoot = null;
    target.iv_right = null;
    target.mFlRoot = null;

    // Removing the listener drops the closure that holds the activity.
    viewClicked.setOnClickListener(null);
    viewClicked = null;

    // The base binding is unbound last, after this class has cleared its own fields.
    super.unbind();
  }
}
