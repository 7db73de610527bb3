/*
 * Shows a full-screen popup listing the income, outcome and outdate entries of a Caculation in
 * three vertical lists, each with its own total, plus a remaining count. The constructor inflates
 * the layout, binds the views with ButterKnife and gives each RecyclerView an adapter built on one
 * of the three public lists. init refills those same list objects in place and notifies the
 * adapters, so the adapters and the lists must stay the same objects. show places the window at
 * the top-left of the given view's window, and a tap on the root view closes it.
 */
package com.telrera.manban.ui.mclass.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.Caculation;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

public class CalculationPopup {
    @BindView(R.id.tv_total_income)
    TextView tvTotalIncome;
    @BindView(R.id.recycler_income)
    RecyclerView recyclerIncome;
    @BindView(R.id.tv_total_outcome)
    TextView tvTotalOutcome;
    @BindView(R.id.recycler_outcome)
    RecyclerView recyclerOutcome;
    @BindView(R.id.tv_left_count)
    TextView tvLeftCount;
    @BindView(R.id.tv_total_outdate)
    TextView tvTotalOutdate;
    @BindView(R.id.recycler_outdate)
    RecyclerView recyclerOutdate;
    /**
     * Each list is held by reference by its adapter; assigning a new list object here instead of
     * mutating it would leave the adapter showing the old rows.
     */
    public List<Caculation.Come> income = new ArrayList<>();
    public List<Caculation.Come> outcome = new ArrayList<>();
    public List<Caculation.Come> outdate = new ArrayList<>();
    private final PopupWindow calcutionPop;
    private CalcutionAdapter outcomeAdapter;
    private CalcutionAdapter incomeAdapter;
    private CalcutionAdapter outdateAdapter;

    public CalculationPopup(Activity act) {
        View view = DeviceUtils.inflateView(act, R.layout.layout_calcution);
        ButterKnife.bind(this, view);
        // The fourth argument makes the window focusable, so it takes input while shown and covers
        // the whole window at MATCH_PARENT in both directions.
        calcutionPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        calcutionPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        recyclerIncome.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
        incomeAdapter = new CalcutionAdapter(income);
        recyclerIncome.setAdapter(incomeAdapter);
        outcomeAdapter = new CalcutionAdapter(outcome);
        recyclerOutcome.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
        recyclerOutcome.setAdapter(outcomeAdapter);
        outdateAdapter = new CalcutionAdapter(outdate);
        recyclerOutdate.setLayoutManager(new LinearLayoutManager(act, LinearLayoutManager.VERTICAL, false));
        recyclerOutdate.setAdapter(outdateAdapter);

        // Any tap on the root view that no child consumes dismisses the popup.
        view.setOnClickListener(v -> calcutionPop.dismiss());
    }

    /**
     * Requires a non-null caculation and a completed constructor. A section whose list is null
     * keeps its previous rows, while a non-null empty list clears them. For example, income null
     * and outcome empty leaves the income rows as they were and empties the outcome list. The four
     * summary texts are overwritten on every call.
     */
    public void init(Caculation caculation) {
        if (caculation.income != null) {
            income.clear();
            income.addAll(caculation.income);
            incomeAdapter.notifyDataSetChanged();
        }
        if (caculation.outcome != null) {
            outcome.clear();
            outcome.addAll(caculation.outcome);
            outcomeAdapter.notifyDataSetChanged();
        }
        if (caculation.outdate != null) {
            outdate.clear();
            outdate.addAll(caculation.outdate);
            outdateAdapter.notifyDataSetChanged();
        }
        tvTotalIncome.setText(caculation.totalIncomeStr());
        tvTotalOutcome.setText(caculation.totalOutComeStr());
        tvTotalOutdate.setText(caculation.totalOutdateStr());
        tvLeftCount.setText(caculation.remainStr());
    }


    /**
     * NO_GRAVITY with offsets 0,0 puts the window's top-left at the top-left of the window that
     * holds view; view serves only to find that window.
     */
    public void show(View view) {
        if (calcutionPop != null) {
            calcutionPop.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }


    /**
     * Binds one Caculation.Come per row into item_lv_pop_cal, showing its title and its formatted
     * value.
     */
    class CalcutionAdapter extends BaseQuickAdapter<Caculation.Come, BaseViewHolder> {

        public CalcutionAdapter(List<Caculation.Come> data) {
            super(R.layout.item_lv_pop_cal, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Caculation.Come item) {
            // The value goes through Double.valueOf before ViewTextUtils.formatDouble formats it
            // for tv_value.
            helper.setText(R.id.tv_title,
                    item.title)
                    .setText(R.id.tv_value, ViewTextUtils.formatDouble(Double.valueOf(item.value)));
        }
    }
}
