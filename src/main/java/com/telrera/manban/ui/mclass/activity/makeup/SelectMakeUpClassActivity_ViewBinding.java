/*
 * Binds SelectMakeUpClassActivity's index bar and empty tip after the base refresh binding has
 * bound its own views. The one-argument constructor searches the window's decor view. unbind
 * clears both fields, then the base binding, and throws IllegalStateException if it runs a second
 * time.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseRefreshActivity_ViewBinding;
import com.telrera.manban.ui.common.view.IndexBar;

public class SelectMakeUpClassActivity_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private SelectMakeUpClassActivity target;

  @UiThread
  public SelectMakeUpClassActivity_ViewBinding(SelectMakeUpClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMakeUpClassActivity_ViewBinding(SelectMakeUpClassActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required: a layout without either id fails here, with the quoted field name
    // in the message.
    target.alphabetBar = Utils.findRequiredViewAsType(source, R.id.alphabet_bar, "field 'alphabetBar'", IndexBar.class);
    target.tvEmptyTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_tip, "field 'tvEmptyTip'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectMakeUpClassActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alphabetBar = null;
    target.tvEmptyTip = null;

    super.unbind();
  }
}
