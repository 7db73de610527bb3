/*
 * Declares the Retrofit endpoints for teacher reviews, comments and praise, student follow-up
 * records and teacher performance statistics. Each method returns an RxJava Observable, and with
 * Retrofit's RxJava adapter the HTTP request runs when that Observable is subscribed. Every POST
 * method takes a PostPack that the configured converter serializes as the request body, while
 * every GET sends its arguments as query parameters. For each statistics measure there is an
 * overall call that takes org_id, start_date, end_date and filter_teacher_type, and a by_class
 * call that adds teacher_id. Where a by_lesson call exists, it adds class_id as well, and
 * getTeacherPerformance takes org_id alone.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.OneTeacherReview;
import com.telrera.manban.api.bean.AddOrUpdateActivityResult;
import com.telrera.manban.api.bean.ClassHours;
import com.telrera.manban.api.bean.ClassHoursByClass;
import com.telrera.manban.api.bean.ClassHoursByLesson;
import com.telrera.manban.api.bean.ClassroomsStudents;
import com.telrera.manban.api.bean.Comments;
import com.telrera.manban.api.bean.OneActivity;
import com.telrera.manban.api.bean.Praise;
import com.telrera.manban.api.bean.TeacherReviews;
import com.telrera.manban.api.bean.base.ReviewId;
import com.telrera.manban.api.body.PostPack;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime from these annotations, so a path or query name
 * typed here must match the server exactly, and changing a return type changes which bean the
 * response is parsed into. Query values are turned into strings and URL-encoded, so the date
 * strings of the statistics calls reach the server with their content unchanged. An int parameter
 * is always sent, while an Integer parameter set to null is dropped from the URL.
 */
public interface TeacherApi {

    /**
     * Asks for the students of one lesson, sending only lesson_id.
     */
    @GET("/teacher_reviews/student_list")
    Observable<ClassroomsStudents> studentList(@Query("lesson_id") int lessonId);

    /**
     * Uses the same endpoint as the one-argument overload. Retrofit leaves out a query parameter
     * whose value is null, so passing null for teacherReviews sends exactly the same request as
     * studentList(lessonId).
     */
    @GET("/teacher_reviews/student_list")
    Observable<ClassroomsStudents> studentList(@Query("lesson_id") int lessonId,
                                               @Query("teacher_reviews") Integer teacherReviews);

    /**
     * Reads all reviews for one lesson, while teacherReview further down reads one student's
     * review by adding student_id.
     */
    @GET("/teacher_reviews/list")
    Observable<TeacherReviews> teacherReviewsList(@Query("lesson_id") int lessonId);

    /**
     * Sends several reviews in one PostPack and returns a ReviewId, the same result type that
     * teacherReviewsUpdate gets from update.json.
     */
    @POST("teacher_reviews/batch_update.json")
    Observable<ReviewId> teacherReviewsBatchUpdate(@Body PostPack upload);

    /**
     * Adds a comment to a review. The reply is parsed into Comments, the same bean that
     * commentReply and studentActivityAddComment return, so code that handles one result can
     * handle all three.
     */
    @POST("/teacher_reviews/add_comment.json")
    Observable<Comments> teacherReviewsAddComment(@Body PostPack upload);

    /**
     * Praises a review and returns Praise, the same type that studnetActivityPraise returns for
     * student activities.
     */
    @POST("/teacher_reviews/praise.json")
    Observable<Praise> teacherReviewsPraise(@Body PostPack upload);

    /**
     * Creates a student follow-up record. The update.json call that follows returns the same
     * AddOrUpdateActivityResult, while the crm endpoints return OneActivity instead.
     */
    @POST("/students/activity/create.json")
    Observable<AddOrUpdateActivityResult> addStudentFollowUpRecord(@Body PostPack upload);

    /**
     * Updates an existing follow-up record; which record is meant rests entirely on what the
     * PostPack carries, because no id appears in the path or query.
     */
    @POST("/students/activity/update.json")
    Observable<AddOrUpdateActivityResult> updateStudentFollowUpRecord(@Body PostPack upload);

    /**
     * Posts to the crm activities create endpoint, not an update one, and yields OneActivity.
     */
    @POST("/crm/activities/create.json")
    Observable<OneActivity> updateActivity(@Body PostPack upload);


    //评论回复
    @POST("/comment/reply.json")
    Observable<Comments> commentReply(@Body PostPack upload);

    /**
     * Comments on a student activity, in parallel with teacherReviewsAddComment for reviews.
     */
    @POST("/students/add_activity_comment.json")
    Observable<Comments> studentActivityAddComment(@Body PostPack upload);

    /**
     * 赞
     */
    @POST("/students/activity_praise.json")
    Observable<Praise> studnetActivityPraise(@Body PostPack upload);

    /**
     * 老师绩效
     */
    @GET("/statics/teacher_performance")
    Observable<ClassHours> getTeacherPerformance(@Query("org_id") int orgId);


    /**
     * 返回老师上课次数和排课次数之和
     */
    @GET("/statics/teacher_performance/consume_class_hour")
    Observable<ClassHours> getConsumeClassHour(@Query("org_id") int orgId,
                                               @Query("start_date") String startDate,
                                               @Query("end_date") String endDate,
                                               @Query("filter_teacher_type") String filterTeacherType);

    /**
     * 返回老师上课次数和排课次数之和 按班级进行统计
     */
    @GET("/statics/teacher_performance/consume_class_hour/by_class")
    Observable<ClassHoursByClass> getConsumeClassHourByClass(@Query("org_id") int orgId,
                                                             @Query("teacher_id") int teacherId,
                                                             @Query("start_date") String startDate,
                                                             @Query("end_date") String endDate,
                                                             @Query("filter_teacher_type") String filterTeacherType);

    /**
     * 返回老师上课次数和排课次数之和 按课进行统计
     */
    @GET("/statics/teacher_performance/consume_class_hour/by_lesson")
    Observable<ClassHoursByLesson> getConsumeClassHourByLesson(@Query("org_id") int orgId,
                                                               @Query("class_id") int classId,
                                                               @Query("teacher_id") int teacherId,
                                                               @Query("start_date") String startDate,
                                                               @Query("end_date") String endDate,
                                                               @Query("filter_teacher_type") String filterTeacherType);
    /**
     * 返回老师课的排课总人次
     */
    @GET("/statics/teacher_performance/consume_amount")
    Observable<ClassHours> getConsumeAmountByClassHour(@Query("org_id") int orgId,
                                                       @Query("start_date") String startDate,
                                                       @Query("end_date") String endDate,
                                                       @Query("filter_teacher_type") String filterTeacherType);
    /**
     * 返回老师课的排课总人次 按班级进行统计
     */
    @GET("/statics/teacher_performance/consume_amount/by_class")
    Observable<ClassHoursByClass> getConsumeAmountByClassHourStatisticsByClass(@Query("org_id") int orgId,
                                                                               @Query("teacher_id") int teacherId,
                                                                               @Query("start_date") String startDate,
                                                                               @Query("end_date") String endDate,
                                                                               @Query("filter_teacher_type") String filterTeacherType);

    /**
     * 返回老师排课次数
     */
    @GET("/statics/teacher_performance/teach_count")
    Observable<ClassHours> getTeachCount(@Query("org_id") int orgId,
                                               @Query("start_date") String startDate,
                                               @Query("end_date") String endDate,
                                               @Query("filter_teacher_type") String filterTeacherType);

    /**
     * 返回老师排课次数 按班级进行统计
     */
    @GET("/statics/teacher_performance/teach_count/by_class")
    Observable<ClassHoursByClass> getTeachCountByClass(@Query("org_id") int orgId,
                                                             @Query("teacher_id") int teacherId,
                                                             @Query("start_date") String startDate,
                                                             @Query("end_date") String endDate,
                                                             @Query("filter_teacher_type") String filterTeacherType);

    /**
     * 返回老师排课次数 按课进行统计
     */
    @GET("/statics/teacher_performance/teach_count/by_lesson")
    Observable<ClassHoursByLesson> getTeachCountByLesson(@Query("org_id") int orgId,
                                                               @Query("class_id") int classId,
                                                               @Query("teacher_id") int teacherId,
                                                               @Query("start_date") String startDate,
                                                               @Query("end_date") String endDate,
                                                               @Query("filter_teacher_type") String filterTeacherType);


    /**
     * 老师排课总时长
     */
    @GET("/statics/teacher_performance/teach_hour")
    Observable<ClassHours> getTeachHour(@Query("org_id") int orgId,
                                        @Query("start_date") String startDate,
                                        @Query("end_date") String endDate,
                                        @Query("filter_teacher_type") String filterTeacherType);

    /**
     * 老师排课总时长 按班级进行统计
     */
    @GET("/statics/teacher_performance/teach_hour/by_class")
    Observable<ClassHoursByClass> getTeachHourByClass(@Query("org_id") int orgId,
                                                      @Query("teacher_id") int teacherId,
                                                      @Query("start_date") String startDate,
                                                      @Query("end_date") String endDate,
                                                      @Query("filter_teacher_type") String filterTeacherType);

    /**
     * 老师排课总时长 按课进行统计
     */
    @GET("/statics/teacher_performance/teach_hour/by_lesson")
    Observable<ClassHoursByLesson> getTeachHourByLesson(@Query("org_id") int orgId,
                                                        @Query("class_id") int classId,
                                                        @Query("teacher_id") int teacherId,
                                                        @Query("start_date") String startDate,
                                                        @Query("end_date") String endDate,
                                                        @Query("filter_teacher_type") String filterTeacherType);


    /**
     * 老师授课总人次
     */
    @GET("/statics/teacher_performance/teach_student_count")
    Observable<ClassHours> getTeacherStudentCount(@Query("org_id") int orgId,
                                                  @Query("start_date") String startDate,
                                                  @Query("end_date") String endDate,
                                                  @Query("filter_teacher_type") String filterTeacherType);

    /**
     * 老师授课总人次 按班级进行统计
     */
    @GET("/statics/teacher_performance/teach_student_count/by_class")
    Observable<ClassHoursByClass> getTeacherStudentCountByClass(@Query("org_id") int orgId,
                                                                @Query("teacher_id") int teacherId,
                                                                @Query("start_date") String startDate,
                                                                @Query("end_date") String endDate,
                                                                @Query("filter_teacher_type") String filterTeacherType);


    /**
     * 老师授课总人次 按课进行统计
     */
    @GET("/statics/teacher_performance/teach_student_count/by_lesson")
    Observable<ClassHoursByLesson> getStudentCountByLessonTitle(@Query("org_id") int orgId,
                                                                @Query("class_id") int classId,
                                                                @Query("teacher_id") int teacherId,
                                                                @Query("start_date") String startDate,
                                                                @Query("end_date") String endDate,
                                                                @Query("filter_teacher_type") String filterTeacherType);

    /**
     * 返回老师课的排课总人次 按课进行统计
     */
    @GET("/statics/teacher_performance/consume_amount/by_lesson")
    Observable<ClassHoursByLesson> getconsumeAmountByLessonTitle(@Query("org_id") int orgId,
                                                                 @Query("class_id") int classId,
                                                                 @Query("teacher_id") int teacherId,
                                                                 @Query("start_date") String startDate,
                                                                 @Query("end_date") String endDate,
                                                                 @Query("filter_teacher_type") String filterTeacherType);

    /**
     * Posts a follow-up record update to the crm student_activities endpoint; unlike
     * updateStudentFollowUpRecord, it returns OneActivity.
     */
    @POST("/crm/student_activities/update.json")
    Observable<OneActivity> crmUpdateStudentFollowUpRecord(@Body PostPack upload);

    /**
     * Fetches a single review identified by the pair lesson_id and student_id, both sent as query
     * parameters.
     */
    @GET("/teacher_reviews/detail")
    Observable<OneTeacherReview> teacherReview(@Query("lesson_id") int lessonId, @Query("student_id") int studentId);

    /**
     * Deletes the review described by the PostPack, and the response is parsed into EmptyResult.
     */
    @POST("/teacher_reviews/delete.json")
    Observable<EmptyResult> teacherReviewsDel(@Body PostPack upload);

    /**
     * Updates a review and returns its ReviewId.
     */
    @POST("/teacher_reviews/update.json")
    Observable<ReviewId> teacherReviewsUpdate(@Body PostPack upload);
}
