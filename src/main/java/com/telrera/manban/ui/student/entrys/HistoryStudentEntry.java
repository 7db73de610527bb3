/*
 * Row model for a multi-type list with two kinds of row: a student row, or a period filter header.
 * Each constructor sets the item type to the matching layout resource id, which is the same value
 * as the two public constants.
 */
package com.telrera.manban.ui.student.entrys;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Period;
import com.telrera.manban.api.bean.base.Student;

public class HistoryStudentEntry implements MultiItemEntity {

    private int itemType = -1;

    @Override
    public int getItemType() {
        return itemType;
    }

    public static final int TYPE_STUDENT_ITEM = R.layout.item_lv_new_history_student_layout;
    public static final int TYPE_TIME_FILTER_ITEM = R.layout.item_lv_history_student_filter_header;

    public HistoryStudentEntry(Student student) {
        itemType = R.layout.item_lv_new_history_student_layout;
        this.student = student;
    }

    public Student student;

    /**
     * month and period_str are copied out of the period once, here. A null period throws at this
     * point.
     */
    public HistoryStudentEntry(Period period) {
        itemType = R.layout.item_lv_history_student_filter_header;
        this.period = period;
        this.month = period.getMonth();
        this.period_str = period.getPeriod_str();
    }

    public Period period;
    public String period_str;
    public String month;
    public Double total_price;
}
