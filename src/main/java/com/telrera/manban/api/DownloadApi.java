/*
 * Declares Retrofit endpoints that fetch exported spreadsheets and QR code images, plus one call
 * that posts a request for a full data export. Most methods return the raw Response<ResponseBody>
 * and are marked @Streaming, so the caller gets the status and headers and must read and close the
 * body stream itself instead of receiving a parsed bean. The two generic download overloads take a
 * caller-supplied URL and add a fixed request header, while the report methods fix the path and
 * pass their filters as query parameters. No request is sent until the returned Observable is
 * subscribed.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.ExportAllUIData;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.body.PostPack;

import java.util.Map;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    @Streaming
    @GET
    @Headers("X-RN-REQUEST:1")
    Observable<Response<ResponseBody>> download(@Url String path);

    /**
     * Same request as the one-argument overload, with each map entry appended as a query
     * parameter. Retrofit rejects a null key or value in the map with an IllegalArgumentException.
     */
    @Streaming
    @GET
    @Headers("X-RN-REQUEST:1")
    Observable<Response<ResponseBody>> download(@Url String path, @QueryMap Map<String, Object> fields);

    /**
     * 签到收支表
     */
    @Streaming
    @GET("/statics/teacher_performance/consume_class_hour/excel")
    Observable<Response<ResponseBody>> downConsumeClassHourExcel(@Query("org_id") int orgId, @Query("start_date") String startDate, @Query("end_date") String endDate, @Query("filter_teacher_type") String filterTeacherType);

    /**
     * This is the class-scoped export: it takes class_id instead of the org_id the
     * teacher-performance exports use, and it has no teacher-type filter.
     */
    @Streaming
    @GET("/statics/classsign/excel")
    Observable<Response<ResponseBody>> downSignReport(@Query("class_id") int classId, @Query("start_date") String startDate, @Query("end_date") String endDate);

    @Streaming
    @GET("/statics/teacher_performance/teach_count/excel")
    Observable<Response<ResponseBody>> downTeachCountExcel(@Query("org_id") int orgId, @Query("start_date") String startDate, @Query("end_date") String endDate, @Query("filter_teacher_type") String filterTeacherType);

    @Streaming
    @GET("/statics/teacher_performance/teach_hour/excel")
    Observable<Response<ResponseBody>> downTeachHourExcel(@Query("org_id") int orgId, @Query("start_date") String startDate, @Query("end_date") String endDate, @Query("filter_teacher_type") String filterTeacherType);

    /**
     * Unlike the consume-hour, teach-count and teach-hour exports above, this call and the
     * consume-amount export send no org_id query parameter.
     */
    @Streaming
    @GET("/statics/teacher_performance/teach_student_count/excel")
    Observable<Response<ResponseBody>> downTeacherStudentCountExcel(@Query("start_date") String startDate, @Query("end_date") String endDate, @Query("filter_teacher_type") String filterTeacherType);

    @Streaming
    @GET("/statics/teacher_performance/consume_amount/excel")
    Observable<Response<ResponseBody>> downTeachConsumeAmountExcel(@Query("start_date") String startDate, @Query("end_date") String endDate, @Query("filter_teacher_type") String filterTeacherType);

    @Streaming
    @GET("/streams/export_to_excel")
    Observable<Response<ResponseBody>> downSignExcel(@Query("stream_id") int streamId);

    /**
     * 作业打卡表
     */
    @Streaming
    @GET("/assignments/daka_analyse/excel")
    Observable<Response<ResponseBody>> downAssignmentDakaAnalyseExcel(@Query("assignment_id") Integer assignmentId);

    /**
     * Returns a parsed ExportAllUIData bean instead of a raw body, so the response goes through
     * the configured converter like an ordinary JSON call.
     */
    @Streaming
    @GET("/statics/all/excel")
    Observable<ExportAllUIData> getExportAllUIData(@Query("org_id") int org_id);

    /**
     * The storeId argument is sent under the query name refer_id, together with refer_type.
     */
    @Streaming
    @GET("/mini_store/qr_code")
    Observable<Response<ResponseBody>> getMiniStoreQrCode(@Query("org_id") int orgId, @Query("refer_id") int storeId, @Query("refer_type") String referType);

    @GET("/crm/smart_form/qr_code")
    @Streaming
    Observable<Response<ResponseBody>> getCrmSmartFormQrCode(@Query("smart_form_id") int smartFormId);

    /**
     * Not a download: it posts a PostPack body and gets back only an EmptyResult, so the response
     * carries no file.
     */
    @POST("/statics/all_export/excel.json")
    Observable<EmptyResult> postExportAllDataToMail(@Body PostPack post);

    /**
     * classId is a boxed Integer, and Retrofit omits null query values. Passing null therefore
     * drops class_id, and null filters or status are dropped the same way. org_id is a primitive,
     * so it is sent on every call.
     */
    @GET("/students/export_by_org/with_filters")
    @Streaming
    Observable<Response<ResponseBody>> downStuByOrg(@Query("org_id") int orgId, @Query("filters") String filters, @Query("status") String status, @Query("class_id") Integer classId);

    @GET("/statics/sales_achievement_or_commission/excel")
    @Streaming
    Observable<Response<ResponseBody>> sales_achievement_or_commission(@Query("org_id") int orgId, @Query("start_date") String startDate, @Query("end_date") String endDate, @Query("type") String type);

    /**
     * classIds is a single String, so the caller must join several class ids into one value before
     * the call.
     */
    @Streaming
    @GET("/students/signs/excel")
    Observable<Response<ResponseBody>> downSignListExcel(@Query("start_date") String startDate, @Query("end_date") String endDate, @Query("student_id") int studentId, @Query("class_ids") String classIds);
}
