/*
 * Plain holder pairing a sundry instance id with a stock count, both set through its constructor;
 * it carries no Parcel mark.
 */
package com.telrera.manban.api.bean.sundry;

public class StockCountData {
    public Integer sundry_instance_id;
    public Integer stock_count;

    public StockCountData(Integer sundry_instance_id, Integer stock_count) {
        this.sundry_instance_id = sundry_instance_id;
        this.stock_count = stock_count;
    }
}
