/*
 * Wraps an OrderDetails under the field order_info, so a response that nests the details in that
 * object maps onto it.
 */
package com.telrera.manban.api.bean.base;

public class OrderInfoDetails {

    public OrderDetails order_info;

}
