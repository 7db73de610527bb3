/*
 * Row model for a finance flow list that is either a period header with income and expense totals
 * or a single student order; the constructor used decides which.
 */
package com.telrera.manban.ui.me.sectionEntries;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.R;
import com.telrera.manban.api.body.student_order.StudentOrder;

public class FinanceFlowEntry implements MultiItemEntity {

    /**
     * Item types are layout resource ids, so each type value also names its row layout.
     */
    public static final int TYPE_TIME_FILTER_ITEM = R.layout.item_lv_trading_flow_header;
    public static final int TYPE_ORDER_ITEM = R.layout.item_lv_trading_flow;

    private int itemType = -1;

    public String month;
    public String period_str;
    public String total_income;
    public String total_expense;
    private StudentOrder stuOrder;

    /**
     * The header fields stay null for order rows, and stuOrder stays null for header rows.
     */
    public FinanceFlowEntry(StudentOrder stuOrder) {
        this.itemType = TYPE_ORDER_ITEM;
        this.stuOrder = stuOrder;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public StudentOrder getStuOrder() {
        return stuOrder;
    }

    public FinanceFlowEntry(String month, String period_str, String total_income, String total_expense) {
        this.itemType = TYPE_TIME_FILTER_ITEM;
        this.month = month;
        this.period_str = period_str;
        this.total_income = total_income;
        this.total_expense = total_expense;
    }
}
