package com.telrera.manban.api.bean.sundry;

/**
 * The instance of a sundry that a choice of attribute values names, with its stock.
 */
public class SundryInstanceStock {
    public Integer sundry_instance_id;
    public Integer stock_count;
    public Integer wait_received_count;
}
