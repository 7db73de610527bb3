/*
 * Reconciliation flow data: a list of FinancePeriod entries, with pn, cpp, total_count and month.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.FinancePeriod;

import java.util.List;

/**
 * 流水-对账流水
 */
public class FinanceFlow {

    public int pn;
    public int cpp;
    public int total_count;
    public List<FinancePeriod> periods;
    public String month;
}
