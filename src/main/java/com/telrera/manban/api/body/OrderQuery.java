/*
 * Bundles order fields into one object; every number is boxed, so a field left unset stays null
 * rather than zero.
 */
package com.telrera.manban.api.body;

public class OrderQuery  {
    public Integer order_id;
    public Integer student_id;
    public Integer student_card_id;
    public Double lesson_count;
    public Double used_lesson_count;

    public String expire_date;
    public Integer days;
    public Integer cs_id;
    public String note;
    public Double price;
    public Integer card_type_id;
}
