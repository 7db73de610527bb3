/*
 * Looks up the two views that FirstGuideActivity declares with @BindView and writes them straight
 * into its package-visible fields. unbind clears them again.
 */
package com.telrera.manban.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class FirstGuideActivity_ViewBinding implements Unbinder {
  private FirstGuideActivity target;

  @UiThread
  public FirstGuideActivity_ViewBinding(FirstGuideActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstGuideActivity_ViewBinding(FirstGuideActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given type. The quoted field name goes
    // into that message.
    target.btnToLoginActivity = Utils.findRequiredViewAsType(source, R.id.btnToLoginActivity, "field 'btnToLoginActivity'", TextView.class);
    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vpGuide, "field 'vpGuide'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstGuideActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnToLoginActivity = null;
    target.vpGuide = null;
  }
}
