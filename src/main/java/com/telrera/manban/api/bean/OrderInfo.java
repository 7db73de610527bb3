/*
 * Data holder for an order list with totals. totalPriceCount joins total_price using Java's
 * default double text, so 120.0 prints as "120.0", while the lesson total goes through
 * ViewTextUtils.formatDouble.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.ext.utils.ViewTextUtils;

import java.util.List;

public class OrderInfo {

    public List<String> buttons;
    public List<Order> orders;
    public int reg_id;
    public boolean shared;

    public double remain_lesson_count;
    public double total_lesson_count;
    public double total_price;

    public String remain_desc;

    public String totalPriceCount() {
        return "共" + total_price + "元," + ViewTextUtils.formatDouble(total_lesson_count) + "课时";
    }

    public Caculation caculation;
}
