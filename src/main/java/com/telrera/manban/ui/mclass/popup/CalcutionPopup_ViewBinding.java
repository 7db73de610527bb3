/*
 * Assigns the popup's seven view fields from views looked up by id under source, and sets them
 * back to null on unbind. Each lookup throws, with a message naming the field, if the id is
 * missing or the view has the wrong type. unbind works once; a second call throws because target
 * is already null.
 */
package com.telrera.manban.ui.mclass.popup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrera.manban.R;

public class CalcutionPopup_ViewBinding implements Unbinder {
    private CalcutionPopup target;

    @UiThread()
    public CalcutionPopup_ViewBinding(CalcutionPopup target, View source) {
        this.target = target;

        // The first failing lookup stops the constructor, so the fields after it are never
        // assigned.
        target.tvTotalIncome = Utils.findRequiredViewAsType(source, R.id.tv_total_income, "field 'tvTotalIncome'", TextView.class);
        target.recyclerIncome = Utils.findRequiredViewAsType(source, R.id.recycler_income, "field 'recyclerIncome'", RecyclerView.class);
        target.tvTotalOutcome = Utils.findRequiredViewAsType(source, R.id.tv_total_outcome, "field 'tvTotalOutcome'", TextView.class);
        target.recyclerOutcome = Utils.findRequiredViewAsType(source, R.id.recycler_outcome, "field 'recyclerOutcome'", RecyclerView.class);
        target.tvLeftCount = Utils.findRequiredViewAsType(source, R.id.tv_left_count, "field 'tvLeftCount'", TextView.class);
        target.tvTotalOutdate = Utils.findRequiredViewAsType(source, R.id.tv_total_outdate, "field 'tvTotalOutdate'", TextView.class);
        target.recyclerOutdate = Utils.findRequiredViewAsType(source, R.id.recycler_outdate, "field 'recyclerOutdate'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CalcutionPopup target = this.target;
        // target is cleared before the fields are reset, so a repeated unbind is detected on entry
        // instead of dereferencing a cleared binding.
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
