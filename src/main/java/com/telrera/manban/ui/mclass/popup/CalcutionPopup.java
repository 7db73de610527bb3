/*
 * Shows course-consumption statistics in a full-screen popup with three vertical lists (income,
 * outcome, outdate) and labels for the totals and the remaining count. The constructor inflates
 * the layout and binds views through ButterKnife. It then creates the PopupWindow and gives each
 * RecyclerView an adapter over one of the three public backing lists. updateData refills those
 * lists in place and rewrites the labels, and show puts the window on screen. A tap on the root
 * view closes the popup.
 */
package com.telrera.manban.ui.mclass.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.Caculation;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课消的统计弹窗
 */
public class CalcutionPopup {
    @BindView(R.id.recycler_income)
    RecyclerView recyclerIncome;
    @BindView(R.id.recycler_outcome)
    RecyclerView recyclerOutcome;
    @BindView(R.id.recycler_outdate)
    RecyclerView recyclerOutdate;

    /**
     * Each adapter keeps a reference to its list instance, so updateData changes these lists with
     * clear and addAll; assigning a new list to a field would leave its RecyclerView showing the
     * old one.
     */
    public List<Caculation.Come> incomeList = new ArrayList<Caculation.Come>();
    public List<Caculation.Come> outcomeList = new ArrayList<Caculation.Come>();
    public List<Caculation.Come> outdateList = new ArrayList<Caculation.Come>();

    private CalcutionAdapter incomeAdapter;
    private CalcutionAdapter outcomeAdapter;
    private CalcutionAdapter outdateAdapter;

    private final PopupWindow popupWindow;

    @BindView(R.id.tv_total_income)
    TextView tvTotalIncome;
    @BindView(R.id.tv_total_outcome)
    TextView tvTotalOutcome;
    @BindView(R.id.tv_left_count)
    TextView tvLeftCount;

    @BindView(R.id.tv_total_outdate)
    TextView tvTotalOutdate;


    public CalcutionPopup(Activity activity) {

        View rootView = ViewUtils.inflate(activity, R.layout.layout_calcution);
        // Binding has to come before any recycler or text field is used below, because those
        // fields stay null until ButterKnife fills them.
        ButterKnife.bind(this, rootView);
        // MATCH_PARENT on both axes makes the popup cover the whole screen, and focusable true
        // lets it receive touch and key input.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Color 0 is fully transparent, so only the inflated layout's own content is drawn over
        // the activity.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));


        recyclerIncome.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        incomeAdapter = new CalcutionAdapter(incomeList);
        recyclerIncome.setAdapter(incomeAdapter);

        outcomeAdapter = new CalcutionAdapter(outcomeList);
        recyclerOutcome.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerOutcome.setAdapter(outcomeAdapter);

        outdateAdapter = new CalcutionAdapter(outdateList);
        recyclerOutdate.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerOutdate.setAdapter(outdateAdapter);


        // The root fills the screen, so a tap on any area whose child view does not handle the
        // click closes the popup.
        rootView.setOnClickListener(view -> {
            dismiss(view);
        });
    }

    private void dismiss(View view) {
        popupWindow.dismiss();
    }


    /**
     * A null section leaves its list and adapter unchanged, so the old rows stay on screen, while
     * an empty list clears them. The four labels are rewritten on every call from the caculation's
     * string helpers, and a null caculation throws NullPointerException on the first field access.
     */
    public void updateData(Caculation caculation) {
        if (caculation.income != null) {
            incomeList.clear();
            incomeList.addAll(caculation.income);
            incomeAdapter.notifyDataSetChanged();
        }
        if (caculation.outcome != null) {
            outcomeList.clear();
            outcomeList.addAll(caculation.outcome);
            outcomeAdapter.notifyDataSetChanged();
        }

        if (caculation.outdate != null) {
            outdateList.clear();
            outdateList.addAll(caculation.outdate);
            outdateAdapter.notifyDataSetChanged();
        }

        tvTotalIncome.setText(caculation.totalIncomeStr());
        tvTotalOutcome.setText(caculation.totalOutComeStr());
        tvTotalOutdate.setText(caculation.totalOutdateStr());

        tvLeftCount.setText(caculation.remainStr());
    }

    /**
     * Gravity.NO_GRAVITY with offsets 0,0 anchors the window at the top-left corner; view is used
     * only to find the window to attach to.
     */
    public void show(View view) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
        }
    }


    /**
     * Non-static inner class, so each adapter holds a reference to the popup. Each row shows the
     * item's title and its value formatted by ViewTextUtils.formatDouble.
     */
    class CalcutionAdapter extends BaseQuickAdapter<Caculation.Come, BaseViewHolder> {

        public CalcutionAdapter(List<Caculation.Come> show) {
            super(R.layout.item_lv_pop_cal, show);
        }

        @Override
        protected void convert(BaseViewHolder helper, Caculation.Come item) {

            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder h, Caculation.Come v) {
            h.setText(R.id.tv_title, v.title)
                    .setText(R.id.tv_value, ViewTextUtils.formatDouble(v.value));

        }
    }


}
