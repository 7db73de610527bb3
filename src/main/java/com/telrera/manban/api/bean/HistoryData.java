package com.telrera.manban.api.bean;

import com.telrera.manban.api.body.student_order.StudentOrder;
import com.telrera.manban.ui.workbench.entry.TrialLessonsRecord;

import org.parceler.Parcel;

import java.util.List;

/**
 * One page of a lead's earlier follow-up data (history_data_type says which): its paging and the
 * trial lessons or student orders of that page.
 */
@Parcel
public class HistoryData {
    public int pn;
    public int cpp;
    public int total_count;
    public List<TrialLessonsRecord> trial_lessons;
    public List<StudentOrder> history_orders;
}
