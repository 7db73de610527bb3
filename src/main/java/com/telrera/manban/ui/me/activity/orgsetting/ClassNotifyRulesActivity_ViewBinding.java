/*
 * Binds the title TextView of ClassNotifyRulesActivity on top of the bindings its base class
 * makes, and clears it again on unbind.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;

public class ClassNotifyRulesActivity_ViewBinding extends BaseNotifyRulesActivity_ViewBinding {
  private ClassNotifyRulesActivity target;

  @UiThread
  public ClassNotifyRulesActivity_ViewBinding(ClassNotifyRulesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassNotifyRulesActivity_ViewBinding(ClassNotifyRulesActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no tv_title view of type TextView, so the layout used by the
    // activity must define it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassNotifyRulesActivity target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    super.unbind();
  }
}
