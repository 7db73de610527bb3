/*
 * Income trend points as Coordinate lists by week, by day and by month.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class IncomeStatisticsTrend {
    public List<Coordinate> by_week;
    public List<Coordinate> by_day ;
    public List<Coordinate> by_month;
}
