/*
 * An order summary with price, descriptions, button labels and Order entries. It has package
 * access only and no @Parcel annotation.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.bean.Order;

import java.util.List;

class OrderDetails {

    public String remain_desc;
    public String total_desc;
    public double total_price;
    public String type;
    public int reg_id;
    public boolean shared;
    public List<String> buttons;
    public List<Order> orders;
}
