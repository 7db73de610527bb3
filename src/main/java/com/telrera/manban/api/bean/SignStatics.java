/*
 * Groups Row entries between a start and an end date kept as strings.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Row;

import java.util.List;

public class SignStatics {
    public String start_date;
    public String end_date;
    public List<Row> rows;
}
