package com.telrera.manban.api;

import com.telrera.manban.api.bean.HomeWorks;
import com.telrera.manban.api.bean.Moment;
import com.telrera.manban.api.bean.Moments;
import com.telrera.manban.api.bean.TeacherReviews;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.AssignmentsDakaAnalyses;
import com.telrera.manban.ui.workbench.entry.AssignmentsDetail;
import com.telrera.manban.ui.workbench.entry.SearchAssignmentResult;

import k.a.b0;

import p.z.a_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

public interface MomentsApi {

    /**
     * moments has two overloads on the same path, and the longer one adds teacher and time
     * filters. cursor is a boxed Long, so null can be passed.
     */
    @f_2("/moments")
    b0<Moments> moments(@t("org_id") Integer org_id, @t("cpp") Integer cpp, @t("cursor") Long cursor);

    @f_2("/moments")
    b0<Moments> moments(@t("org_id") Integer org_id, @t("cpp") Integer cpp, @t("cursor") Long cursor,
                        @t("teacher_id") String teacherId, @t("start_time") String startTime, @t("end_time") String endTime);

    @f_2("/assignments/search")
    b0<SearchAssignmentResult> momentsSearch(@t("kw") String kw);

    /**
     * assignment_id is boxed, so null can be passed.
     */
    @f_2("/assignments/daka_analyse")
    b0<AssignmentsDakaAnalyses> assignmentsDakaAnalyse(@t("assignment_id") Integer assignment_id);

    /**
     * class_ids is one String holding any number of ids. pn and cpp are int, so they cannot be
     * null.
     */
    @f_2("/assignments/list")
    b0<AssignmentsDetail> getAssignmentsList(@t("teacher_id")String teacher_id,@t("class_ids")String class_ids,
                                             @t("start_time")String start_time,@t("end_time")String end_time,
                                             @t("pn")int pn,@t("cpp")int cpp);

    //作业评语列表
    @f_2("/assignments/list/by_user")
    b0<HomeWorks> getHistoryHomeWorks(@t("pn") int pn,
                                      @t("cpp") int cpp);

    //课堂评语列表
    @f_2("/teacher_reviews/list/by_user")
    b0<TeacherReviews> getHistoryTeacherReviews(@t("pn") int pn,
                                                @t("cpp") int cpp);

    //添加作业订正
    @o_2("/assignments/homework/correction/update.json")
    b0<Moment> addHomeworkCorrection(@a_2 PostPack post);
}
