/*
 * Groups one period's totals, student orders, students and reward-point records for Parceler. The
 * getters return fields unchanged.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.body.student_order.StudentOrder;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class Period {
    public String period_str;
    public String month;
    /**
     * Totals mix types: amounts are FormatBigDecimal, total_reg, total_renew, total_cross and
     * total_experience_course are Strings, and total_count is an Integer.
     */
    public FormatBigDecimal total_paid_amount;
    public String total_reg;
    public String total_renew;
    public List<StudentOrder> list;
    public List<Student> students;
    public FormatBigDecimal total_arrears_amount;
    public String total_cross;
    public String total_experience_course;
    public FormatBigDecimal total_price;
    public FormatBigDecimal total_refund_amount;
    public Integer total_count;
    /** The reward-point records of the period. */
    public List<com.telrera.manban.api.bean.RewardPointRecord> reward_points_record;

    /**
     * Each getter returns the stored field as it is, null included.
     */
    public String getPeriod_str() {
        return period_str;
    }

    public List<Student> getStudents() {
        return students;
    }

    public List<StudentOrder> getList() {
        return list;
    }

    public String getMonth() {
        return month;
    }

    public FormatBigDecimal getTotal_paid_amount() {
        return total_paid_amount;
    }

    public Integer getTotal_count() {
        return total_count;
    }
}
