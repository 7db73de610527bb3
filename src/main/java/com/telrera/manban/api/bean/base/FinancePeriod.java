/*
 * A finance period: its month, a display string, the student orders, and income and expense totals
 * as BigDecimal.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.api.body.student_order.StudentOrder;

import java.math.BigDecimal;
import java.util.List;

public class FinancePeriod {
    public String month;
    public String period_str;
    public List<StudentOrder> list;
    public BigDecimal total_income ;
    public BigDecimal total_expense;
}
