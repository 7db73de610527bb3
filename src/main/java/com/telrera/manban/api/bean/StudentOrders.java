/*
 * Holds today's order total, its description text and a list of menu strings.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.FormatBigDecimal;

import java.util.ArrayList;

public class StudentOrders {
    public FormatBigDecimal today_order_total_amount;
    public String today_order_total_desc;
    public ArrayList<String> menu;

}
