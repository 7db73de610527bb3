/*
 * Holds a month string, counts and totals, a ViewConfig and a list of Period records; the boxed
 * fields can be null, while the int fields default to zero.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Period;
import com.telrera.manban.api.bean.base.ViewConfig;

import java.util.List;

public class TradingFlow {
    public String month;
    public Integer in_arrear;
    public Integer need_allocation;
    public Integer need_stu_info;
    public int need_stu_info_count;

    public ViewConfig view_config;

    public int pn;
    public int cpp;

    public Double total_price;
    public int total_count;
    public Boolean show_plus;
    public Integer unpaid;

    public List<Period> periods;
}
