/*
 * Plain holder whose five public fields are all filled by its one constructor. The boxed types let
 * each field be null, and amount is a BigDecimal so it stays exact.
 */
package com.telrera.manban.api.body;

import java.math.BigDecimal;

public class OrderRightsFreePost {
    public Integer student_card_id;
    public Integer student_id;
    public BigDecimal amount;
    public Long expire_date;
    public String reason;

    public OrderRightsFreePost(Integer student_card_id, Integer student_id, BigDecimal amount, Long expire_date, String reason) {
        this.student_card_id = student_card_id;
        this.student_id = student_id;
        this.amount = amount;
        this.expire_date = expire_date;
        this.reason = reason;
    }
}
