/*
 * Binds the title TextView of ClassUseRulesActivity on top of BaseUseRulesActivity's bindings and
 * clears it again on unbind.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;

public class ClassUseRulesActivity_ViewBinding extends BaseUseRulesActivity_ViewBinding {
  private ClassUseRulesActivity target;

  @UiThread
  public ClassUseRulesActivity_ViewBinding(ClassUseRulesActivity target) {
    // Without an explicit view, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassUseRulesActivity_ViewBinding(ClassUseRulesActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassUseRulesActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    super.unbind();
  }
}
