/*
 * Fills and clears the seven view fields of a CalculationPopup from its inflated layout. The
 * constructor looks up each id in source and casts the view to the field's type, and it throws if
 * a view is missing or of the wrong type. unbind nulls every field and works only once, because it
 * clears the target reference first. ButterKnife.bind in CalculationPopup uses this class to do
 * its binding.
 */
package com.telrera.manban.ui.mclass.popup;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class CalculationPopup_ViewBinding implements Unbinder {
  private CalculationPopup target;

  @UiThread
  public CalculationPopup_ViewBinding(CalculationPopup target, View source) {
    this.target = target;

    // The quoted field description appears in the exception thrown when the id is absent or the
    // view is not a TextView.
    target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
    target.recyclerIncome = Utils.findRequiredViewAsType(source, R.id.recycler_income, "field 'recyclerIncome'", RecyclerView.class);
    target.tvTotalOutcome = Utils.findRequiredViewAsType(source, R.id.tv_total_outcome, "field 'tvTotalOutcome'", TextView.class);
    target.recyclerOutcome = Utils.findRequiredViewAsType(source, R.id.recycler_outcome, "field 'recyclerOutcome'", RecyclerView.class);
    target.tvLeftCount = Utils.findRequiredViewAsType(source, R.id.tv_left_count, "field 'tvLeftCount'", TextView.class);
    target.tvTotalOutdate = Utils.findRequiredViewAsType(source, R.id.tv_total_outdate, "field 'tvTotalOutdate'", TextView.class);
    target.recyclerOutdate = Utils.findRequiredViewAsType(source, R.id.recycler_outdate, "field 'recyclerOutdate'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalculationPopup target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws here and does not
    // repeat the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalIncome = null;
    target.recyclerIncome = null;
    target.tvTotalOutcome = null;
    target.recyclerOutcome = null;
    target.tvLeftCount = null;
    target.tvTotalOutdate = null;
    target.recyclerOutdate = null;
  }
}
