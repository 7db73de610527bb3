/*
 * Wraps a single order id passed to the constructor.
 */
package com.telrera.manban.api.body;

public class OrderIdQuery {

    public int order_id;

    public OrderIdQuery(int order_id) {
        this.order_id = order_id;
    }
}
