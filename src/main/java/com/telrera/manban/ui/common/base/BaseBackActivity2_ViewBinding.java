/*
 * Binds the title-bar and status-bar views of BaseBackActivity2 from a root view and clears them
 * again on unbind. Every lookup is optional, so views missing from the layout leave their fields
 * null rather than failing the bind.
 */
package com.telrera.manban.ui.common.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class BaseBackActivity2_ViewBinding implements Unbinder {
  private BaseBackActivity2 target;

  @UiThread
  public BaseBackActivity2_ViewBinding(BaseBackActivity2 target) {
    // The one-argument form searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseBackActivity2_ViewBinding(BaseBackActivity2 target, View source) {
    this.target = target;

    // tv_title comes from me.minetsh.imaging.R, while the other ids come from com.telrera.manban.R.
    target.tvTitle = Utils.findOptionalViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Each typed lookup names its field, which ButterKnife uses in its error if the view it finds
    // has a different type.
    target.tvLeft = Utils.findOptionalViewAsType(source, com.telrera.manban.R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.ivLeft = Utils.findOptionalViewAsType(source, com.telrera.manban.R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvRight = Utils.findOptionalViewAsType(source, com.telrera.manban.R.id.tv_right, "field 'tvRight'", TextView.class);
    target.ivRight = Utils.findOptionalViewAsType(source, com.telrera.manban.R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.progressRoot = Utils.findOptionalViewAsType(source, com.telrera.manban.R.id.progress_root, "field 'progressRoot'", ViewGroup.class);
    // These two fields are plain View, so a direct lookup without a type check is enough.
    target.titleGroup = source.findViewById(com.telrera.manban.R.id.title_group);
    target.statusBarPlaceholder = source.findViewById(com.telrera.manban.R.id.status_bar_placeholder);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseBackActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeated unbind throws, because target is cleared here before the fields are.
    this.target = null;

    target.tvTitle = null;
    target.tvLeft = null;
    target.ivLeft = null;
    target.tvRight = null;
    target.ivRight = null;
    target.progressRoot = null;
    target.titleGroup = null;
    target.statusBarPlaceholder = null;
  }
}
