package com.telrera.manban.api.bean.sundry;

import java.util.List;

/**
 * A page of one sundry instance's stock movements.
 */
public class StockRecordItemList {
    public int pn;
    public int cpp;
    public int total_count;
    public List<StockRecord> stock_record_items;
}
