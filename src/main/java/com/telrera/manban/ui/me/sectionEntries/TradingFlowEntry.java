/*
 * Row model for a trading flow list that is either a period header or a student order shown with
 * the many-card layout. Header rows copy the month, period text and total count out of a Period
 * when they are built; order rows keep the StudentOrder.
 */
package com.telrera.manban.ui.me.sectionEntries;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Period;
import com.telrera.manban.api.bean.base.ViewConfig;
import com.telrera.manban.api.body.student_order.StudentOrder;

public class TradingFlowEntry implements MultiItemEntity {

    public static final int TYPE_TIME_FILTER_ITEM = R.layout.item_lv_trading_flow_header;
    public static final int TYPE_ORDER_ITEM = R.layout.item_lv_trading_flow;
    public static final int TYPE_MANY_CARD_ORDER_ITEM = R.layout.item_lv_many_card_trading_flow;//多卡的支付流水

    private int itemType = -1;
    public Double total_price;

    public Period period;
    public String month;
    public String period_str;
    public Integer total_count;
    public ViewConfig viewConfig;
    private StudentOrder stuOrder;

    public TradingFlowEntry(StudentOrder stuOrder) {
        //默认多卡
        this.itemType = TYPE_MANY_CARD_ORDER_ITEM;
        this.stuOrder = stuOrder;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public StudentOrder getStuOrder() {
        return stuOrder;
    }

    /**
     * Also resets itemType to the many-card type, so calling this on a header entry turns it into
     * an order row while its header fields stay set.
     */
    public void setStuOrder(StudentOrder stuOrder) {
        this.itemType = TYPE_MANY_CARD_ORDER_ITEM;
        this.stuOrder = stuOrder;
    }

    /**
     * The copied month, period_str and total_count are read once here and do not follow later
     * changes to period; period must not be null.
     */
    public TradingFlowEntry(Period period, ViewConfig viewConfig) {
        this.itemType = TYPE_TIME_FILTER_ITEM;
        this.period = period;
        this.month = period.getMonth();
        this.period_str = period.getPeriod_str();
        this.total_count = period.getTotal_count();
        this.viewConfig = viewConfig;
    }

    /**
     * Same as the two-argument form, but leaves viewConfig null.
     */
    public TradingFlowEntry(Period period) {
        this.itemType = TYPE_TIME_FILTER_ITEM;
        this.period = period;
        this.month = period.getMonth();
        this.period_str = period.getPeriod_str();
        this.total_count = period.getTotal_count();
    }
}
