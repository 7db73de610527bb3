/*
 * Monthly income summary: sales achievement and commission lists, a trend breakdown and per-card
 * income points, all wrapped for parcels.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.bean.SalesAchievement;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class IncomeStatistics {
    public List<SalesAchievement> sales_achievement ;
    public String month;
    public List<SalesAchievement> sales_commission;
    public IncomeStatisticsTrend income_trend;
    public List<Coordinate> income_by_card;
}
