/*
 * Assigns FilterPopup's three option TextViews from the inflated view and clears them on unbind.
 * Each lookup throws if its id is missing or the view is not a TextView. unbind works once; a
 * second call throws IllegalStateException because target is cleared first.
 */
package com.telrera.manban.ui.mclass.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class FilterPopup_ViewBinding implements Unbinder {
  private FilterPopup target;

  @UiThread
  public FilterPopup_ViewBinding(FilterPopup target, View source) {
    this.target = target;

    // The quoted description names the field in the error thrown when its lookup fails.
    target.mFirstTextView = Utils.findRequiredViewAsType(source, R.id.tv_first, "field 'mFirstTextView'", TextView.class);
    target.mSecondTextView = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'mSecondTextView'", TextView.class);
    target.mThirdTextView = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'mThirdTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterPopup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw above.
    this.target = null;

    target.mFirstTextView = null;
    target.mSecondTextView = null;
    target.mThirdTextView = null;
  }
}
