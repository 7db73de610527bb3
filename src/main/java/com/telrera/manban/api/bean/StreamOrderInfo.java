/*
 * Pairs order information with a stream id; it is not a Parcel type.
 */
package com.telrera.manban.api.bean;

public class StreamOrderInfo {
    public OrderInfo order_info;
    public int stream_id;
}
