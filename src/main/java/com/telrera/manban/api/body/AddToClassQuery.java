/*
 * Public-field bundle of a class id, student ids, a notify int with its name, and buy info
 * entries.
 */
package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.base.BuyInfo;

import java.util.List;

public class AddToClassQuery {

    public int class_id;
    public List<Integer> student_ids;
    public int notify;
    public String notify_name;
    public List<BuyInfo> buy_info;

}
