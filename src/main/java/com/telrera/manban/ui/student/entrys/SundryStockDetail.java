/*
 * Plain holder of public fields: a payment, a stock record with a list of its items, two string
 * lists, a related student order and a show_refund flag. It has no behaviour of its own.
 */
package com.telrera.manban.ui.student.entrys;

import com.telrera.manban.api.bean.base.Payment;
import com.telrera.manban.api.bean.sundry.StockRecord;
import com.telrera.manban.api.bean.sundry.StockRecordItem;
import com.telrera.manban.api.body.student_order.StudentOrder;

import java.util.ArrayList;

public class SundryStockDetail {

    public Payment payment;
    public StockRecord stock_record;
    public ArrayList<StockRecordItem> stock_record_items;
    public ArrayList<String> stock_record_items_desc;
    public ArrayList<String> menu;
    public StudentOrder related_student_order;

    public boolean show_refund;
}
