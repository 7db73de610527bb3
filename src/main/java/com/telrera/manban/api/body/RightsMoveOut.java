/*
 * Plain holder describing rights moved out of one order_rights_id to a target student, student
 * card and card type, with a Long time and a reason.
 */
package com.telrera.manban.api.body;

import java.math.BigDecimal;

public class RightsMoveOut {
    public Integer order_rights_id;
    public BigDecimal move_out_class_hour;
    public BigDecimal move_out_amount;
    public BigDecimal move_in_class_hour;
    public Integer to_student_id;
    public Integer to_student_card_id;
    public Integer to_card_type_id;
    public Long time;
    public String reason;

    /**
     * Assigns all nine fields as given, with no checks. BigDecimal keeps fractional hours and
     * amounts exact, and any boxed argument may be null.
     */
    public RightsMoveOut(Integer order_rights_id, BigDecimal move_out_class_hour, BigDecimal move_out_amount, BigDecimal move_in_class_hour, Integer to_student_id, Integer to_student_card_id, Integer to_card_type_id, Long time, String reason) {
        this.order_rights_id = order_rights_id;
        this.move_out_class_hour = move_out_class_hour;
        this.move_out_amount = move_out_amount;
        this.move_in_class_hour = move_in_class_hour;
        this.to_student_id = to_student_id;
        this.to_student_card_id = to_student_card_id;
        this.to_card_type_id = to_card_type_id;
        this.time = time;
        this.reason = reason;
    }
}
