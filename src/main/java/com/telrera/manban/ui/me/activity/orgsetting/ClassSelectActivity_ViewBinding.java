/*
 * Binds ClassSelectActivity's letter index bar on top of the base refresh activity's bindings and
 * clears it on unbind.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity_ViewBinding;
import com.telrera.manban.ui.common.view.IndexBar;

public class ClassSelectActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ClassSelectActivity target;

  @UiThread
  public ClassSelectActivity_ViewBinding(ClassSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassSelectActivity_ViewBinding(ClassSelectActivity target, View source) {
    super(target, source);

    this.target = target;

    // Requires an IndexBar with id alphabetBar in the layout; a missing view or a view of a
    // different type throws here.
    target.alphabetBar = Utils.findRequiredViewAsType(source, R.id.alphabetBar, "field 'alphabetBar'", IndexBar.class);
  }

  @Override
  public void unbind() {
    ClassSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alphabetBar = null;

    // The subclass field is cleared before the base class releases its own bindings.
    super.unbind();
  }
}
