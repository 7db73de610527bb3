package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.bean.StudentCard;

import org.parceler.Parcel;

/**
 * One move-out of order rights into another student's card. Amounts are in cents, create_time in
 * seconds.
 */
@Parcel
public class RightsMoveOutRecord {
    public Integer id;
    public FormatBigDecimal move_out_count;
    public FormatBigDecimal move_out_amount;
    public Student student;
    public StudentCard student_card;
    public String note;
    public Long create_time;
    public OperateUser op_user;
}
