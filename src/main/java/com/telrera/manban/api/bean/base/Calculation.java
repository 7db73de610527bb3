/*
 * Plain holder for a remain string and three lists of TV items named income, outcome and outdate.
 */
package com.telrera.manban.api.bean.base;

import java.util.List;

public class Calculation {
    public String remain;

    public List<TV> income;
    public List<TV> outcome;
    public List<TV> outdate;
}
