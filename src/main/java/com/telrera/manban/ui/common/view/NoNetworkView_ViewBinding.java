/*
 * Fills the four bound fields of a NoNetworkView with views found by id and clears them again on
 * unbind. Utils.findRequiredViewAsType fails when an id is missing or has the wrong view type.
 * unbind may run only once, because the target is cleared on the first call.
 */
package com.telrera.manban.ui.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class NoNetworkView_ViewBinding implements Unbinder {
  private NoNetworkView target;

  @UiThread
  public NoNetworkView_ViewBinding(NoNetworkView target) {
    // Uses the target view itself as the root for the lookups.
    this(target, target);
  }

  @UiThread
  public NoNetworkView_ViewBinding(NoNetworkView target, View source) {
    this.target = target;

    target.mNoNetworkTextView = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'mNoNetworkTextView'", TextView.class);
    target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'mTvAction'", TextView.class);
    target.ivNoWifi = Utils.findRequiredViewAsType(source, R.id.iv_no_wifi, "field 'ivNoWifi'", ImageView.class);
    target.ivNotFound = Utils.findRequiredViewAsType(source, R.id.iv_not_found, "field 'ivNotFound'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoNetworkView target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoNetworkTextView = null;
    target.mTvAction = null;
    target.ivNoWifi = null;
    target.ivNotFound = null;
  }
}
