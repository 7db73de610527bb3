package com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry;

import com.telrera.manban.api.bean.Moment;

import java.util.List;

import org.parceler.Parcel;

/**
 * Answer of /assignments/daka_analyse: the assignment and each student's check-in count.
 */
@Parcel
public class AssignmentsDakaAnalyses {
    public Moment assignment;
    public List<DakaAnalyseData> data;
}
