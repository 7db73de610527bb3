/*
 * Festivals within a date range, stored in a map under string keys.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Festival;

import java.util.Map;

public class Festivals {
    public String start_date;
    public String end_date;

    public Map<String, Festival> festivals;
}
