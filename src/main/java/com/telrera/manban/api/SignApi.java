package com.telrera.manban.api;

import androidx.annotation.o0;

import com.telrera.manban.api.bean.MoreInfo;
import com.telrera.manban.api.bean.SignDetails;
import com.telrera.manban.api.bean.TeacherPerfSetting;
import com.telrera.manban.api.bean.ask_for_leave.AskForLeaveDetail;
import com.telrera.manban.api.bean.ask_for_leave.AskForLeaveList;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.body.PostPackStrId;
import com.telrera.manban.api.body.SignTagRequest;
import com.telrera.manban.ui.sign.activity.stu_sign_detail.IncomeRecognitionDetailsBean;

import java.util.Map;

import k.a.b0;

import p.z.a_2;
import p.z.c_2;
import p.z.d_2;
import p.z.e_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

/**
 * Endpoints for sign records, leave requests, income recognition and teacher performance settings.
 */
public interface SignApi {

    /**
     * lesson_id and student_id together identify one sign; the two image Strings may be null.
     */
    @e_2
    @o_2("sign/create")
    b0<SignDetails> createSign(@c_2("lesson_id") int lessonId, @c_2("student_id") int studentId, @c_2("handwrite_image") @o0 String handwriteImage, @c_2("photo_image") @o0 String photoImage);

    @e_2
    @o_2("sign/note")
    b0<EmptyResult> modifySignNote(@c_2("lesson_id") int lessonId, @c_2("student_id") int studentId, @c_2("note") @o0 String note, @c_2("emphasize") @o0 int emphasize);

    /**
     * Cancelling returns SignDetails, the same bean as createSign.
     */
    @e_2
    @o_2("sign/cancel")
    b0<SignDetails> cancelSign(@c_2("lesson_id") int lessonId, @c_2("student_id") int studentId);

    @o_2("signs/v2/tag.json")
    b0<MoreInfo> signTags(@a_2 SignTagRequest signTagRequest);

    /**
     * The id here travels in a PostPackStrId body.
     */
    @o_2("/v2/ask_for_leave_result/result.json")
    b0<MoreInfo> askForLeaveResultResult(@a_2 PostPackStrId postPackStrId);

    @f_2("/ask_for_leave/detail")
    b0<AskForLeaveDetail> askForLeaveDetail(@t("ask_for_leave_id") int askForLeaveId);

    @f_2("/ask_for_leave_list")
    b0<AskForLeaveList> askForLeaveList(@t("lesson_id") int lessonId);

    @f_2("/sign/income_recognition_detail")
    b0<IncomeRecognitionDetailsBean> getIncomeRecognitionDetails(@t("lesson_id") int lessonId, @t("student_id") int studentId);

    /**
     * Field names and values come from a map the caller builds, so nothing here checks the keys.
     */
    @e_2
    @o_2("sign/batch_create ")
    b0<EmptyResult> createBatch(@d_2 Map<String, Object> fieldMap);

    @f_2("/org/teacher_perf_setting")
    b0<TeacherPerfSetting> getTeacherPerfSetting(@t("org_id") int orgId);

    /**
     * The same TeacherPerfSetting bean is both the request body and the result.
     */
    @o_2("/org/teacher_perf_setting/edit.json")
    b0<TeacherPerfSetting> updateTeacherPerfSetting(@a_2 TeacherPerfSetting teacherPerfSetting);
}
