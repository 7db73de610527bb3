package com.telrera.manban.api;

import com.telrera.manban.api.bean.ExportAllUIData;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.body.PostPack;

import java.util.Map;

import k.a.b0;

import okhttp3.ResponseBody;

import p.r_2;
import p.z.a_2;
import p.z.f_2;
import p.z.k_2;
import p.z.o_2;
import p.z.t;
import p.z.u;
import p.z.w;
import p.z.y;

/**
 * Every call here except getExportAllUIData and postExportAllDataToMail returns the raw
 * ResponseBody wrapped, so callers get the file bytes and must handle them, not a parsed bean.
 */
public interface DownloadApi {
    /**
     * Both download overloads send the X-RN-REQUEST:1 header, and the path is given per call
     * rather than fixed in the annotation.
     */
    @w
    @f_2
    @k_2("X-RN-REQUEST:1")
    b0<r_2<ResponseBody>> download(@y String path);

    /**
     * Same as the single-path download, plus a map of extra fields whose values are typed Object.
     */
    @w
    @f_2
    @k_2("X-RN-REQUEST:1")
    b0<r_2<ResponseBody>> download(@y String path, @u Map<String, Object> fields);

    /**
     * 签到收支表
     */
    @w
    @f_2("/statics/teacher_performance/consume_class_hour/excel")
    b0<r_2<ResponseBody>> downConsumeClassHourExcel(@t("org_id") int orgId, @t("start_date") String startDate, @t("end_date") String endDate, @t("filter_teacher_type") String filterTeacherType);

    @w
    @f_2("/statics/classsign/excel")
    b0<r_2<ResponseBody>> downSignReport(@t("class_id") int classId, @t("start_date") String startDate, @t("end_date") String endDate);

    @w
    @f_2("/statics/teacher_performance/teach_count/excel")
    b0<r_2<ResponseBody>> downTeachCountExcel(@t("org_id") int orgId, @t("start_date") String startDate, @t("end_date") String endDate, @t("filter_teacher_type") String filterTeacherType);

    @w
    @f_2("/statics/teacher_performance/teach_hour/excel")
    b0<r_2<ResponseBody>> downTeachHourExcel(@t("org_id") int orgId, @t("start_date") String startDate, @t("end_date") String endDate, @t("filter_teacher_type") String filterTeacherType);

    /**
     * Unlike the three teacher_performance exports above, this export and the consume_amount one
     * send no org_id.
     */
    @w
    @f_2("/statics/teacher_performance/teach_student_count/excel")
    b0<r_2<ResponseBody>> downTeacherStudentCountExcel(@t("start_date") String startDate, @t("end_date") String endDate, @t("filter_teacher_type") String filterTeacherType);

    @w
    @f_2("/statics/teacher_performance/consume_amount/excel")
    b0<r_2<ResponseBody>> downTeachConsumeAmountExcel(@t("start_date") String startDate, @t("end_date") String endDate, @t("filter_teacher_type") String filterTeacherType);

    @w
    @f_2("/streams/export_to_excel")
    b0<r_2<ResponseBody>> downSignExcel(@t("stream_id") int streamId);

    /**
     * 作业打卡表
     */
    @w
    @f_2("/assignments/daka_analyse/excel")
    b0<r_2<ResponseBody>> downAssignmentDakaAnalyseExcel(@t("assignment_id") Integer assignmentId);

    /**
     * Although the path ends in excel, this returns a parsed ExportAllUIData, not a file body.
     */
    @w
    @f_2("/statics/all/excel")
    b0<ExportAllUIData> getExportAllUIData(@t("org_id") int org_id);

    /**
     * storeId is sent under the key refer_id, not store_id.
     */
    @w
    @f_2("/mini_store/qr_code")
    b0<r_2<ResponseBody>> getMiniStoreQrCode(@t("org_id") int orgId, @t("refer_id") int storeId, @t("refer_type") String referType);

    @f_2("/crm/smart_form/qr_code")
    @w
    b0<r_2<ResponseBody>> getCrmSmartFormQrCode(@t("smart_form_id") int smartFormId);

    /**
     * Returns only EmptyResult, so no file comes back from this call.
     */
    @o_2("/statics/all_export/excel.json")
    b0<EmptyResult> postExportAllDataToMail(@a_2 PostPack post);

    /**
     * classId is boxed, so a caller can pass null here, while orgId cannot be null. filters is one
     * String, so any structure in it is built by the caller.
     */
    @f_2("/students/export_by_org/with_filters")
    @w
    b0<r_2<ResponseBody>> downStuByOrg(@t("org_id") int orgId, @t("filters") String filters, @t("status") String status, @t("class_id") Integer classId);

    @f_2("/statics/sales_achievement_or_commission/excel")
    @w
    b0<r_2<ResponseBody>> sales_achievement_or_commission(@t("org_id") int orgId, @t("start_date") String startDate, @t("end_date") String endDate, @t("type") String type);
}
