/*
 * Groups three StatisticsByX values, by day, by week and by month.
 */
package com.telrera.manban.api.bean.base;

public class StudentStatisticsAll {
    public StatisticsByX by_day;
    public StatisticsByX by_week;
    public StatisticsByX by_month;
}
