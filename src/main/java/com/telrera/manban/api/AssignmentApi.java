package com.telrera.manban.api;

import com.telrera.manban.api.bean.Comments;
import com.telrera.manban.api.bean.Moment;
import com.telrera.manban.api.bean.Praise;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.body.AssignmentPostPack;
import com.telrera.manban.api.body.PostPack;

import k.a.b0;

import p.z.a_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

/**
 * 作业相关
 */
public interface AssignmentApi {
    /**
     * 创建作业
     */
    @o_2("/assignments/create.json")
    b0<EmptyResult> createAssignments(@a_2 AssignmentPostPack assignmentPostPack);

    /**
     * 删除作业
     */
    @o_2("/assignments/delete.json")
    b0<EmptyResult> assignmentsDel(@a_2 PostPack assignmentPostPack);

    /**
     * 修改作业
     */
    @o_2("/assignments/v2/update.json")
    b0<EmptyResult> updateAssignments(@a_2 AssignmentPostPack assignmentPostPack);


    /**
     * 单个作业详情
     */
    @f_2("/assignments/detail")
    b0<Moment> assignmentsDetail(@t("assignment_id") Integer assignmentId);

    /**
     * 单个作业详情
     */
    @f_2("/assignments")
    b0<Moment> assignments(@t("assignment_id") Integer assignmentId);

    /**
     * 作业 给 家长点赞
     */
    @o_2("/assignments/homework_praise.json")
    b0<Praise> assignmentsPraise(@a_2 PostPack pack);

    /**
     * 给家长作业评论
     */
    @o_2("/assignments/add_homework_comment.json")
    b0<Comments> assignmentsAddComment(@a_2 PostPack pack);

    /**
     * 作业 通知 家长 关联 某个学生 推送 给 家长
     */
    @o_2("/assignments/notify.json")
    b0<EmptyResult> assignmentsNotify(@a_2 PostPack pack);

    /**
     * 作业 通知 家长 复数个 关联 作业 推送 给 家长
     */
    @o_2("/assignments/immediately_notify.json")
    b0<EmptyResult> assignmentsImmediatelyNotify(@a_2 PostPack pack);

    /**
     * 作业列表
     */
    @f_2("/assignments/homework/list")
    b0<Moment> getHomeworkList(@t("assignment_id") Integer assignmentId, @t("daka_timestamp") String timestamp);

    /**
     * 作业的详情
     */
    @f_2("/assignments/homework/detail")
    b0<Moment> assignmentHomeWorksDetail(@t("homework_id") Integer homeworkId);

    /**
     * 删除学生作业订正
     */
    @o_2("/assignments/homework/correction/deleted.json")
    b0<EmptyResult> assignmentsHomeworkCorrectionDelete(@a_2 PostPack pack);

    /**
     * 获取未交作业的学生列表
     */
    @f_2("/assignments/not_submit_homework/students/v2")
    b0<Moment> getNotSubmitStudents(@t("assignment_id") Integer assignmentId, @t("daka_timestamp") String timestamp);

}
