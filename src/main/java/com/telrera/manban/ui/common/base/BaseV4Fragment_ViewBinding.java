/*
 * Fills BaseV4Fragment's five optional view fields from the inflated view and clears them again in
 * unbind(). The fragment subclasses' bindings build on this one, calling its constructor first and
 * its unbind() last.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;

/**
 * Root binding for BaseV4Fragment: the title, progress root, refresh layout and title-bar icons, all optional.
 */
public class BaseV4Fragment_ViewBinding implements Unbinder {
  private BaseV4Fragment target;

  @UiThread
  public BaseV4Fragment_ViewBinding(BaseV4Fragment target, View source) {
    this.target = target;

    // Each lookup leaves its field null when the layout lacks that id, which is why the fragment
    // checks each field before using it.
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.progressRoot = Utils.findOptionalViewAsType(source, R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    target.refreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.ivLeft = Utils.findOptionalViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.ivRight = Utils.findOptionalViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseV4Fragment target = this.target;
    // A second unbind() throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment outlive its view without holding on to the old views.
    target.tvTitle = null;
    target.progressRoot = null;
    target.refreshLayout = null;
    target.ivLeft = null;
    target.ivRight = null;
  }
}
