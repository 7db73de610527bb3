/*
 * A Retrofit interface in which each call returns an RxJava Observable for one GET under the
 * dashboards path. The two rate calls and the leads-source call share the DashBoardRates body.
 */
package com.telrera.manban.ui.workbench.api;

import com.telrera.manban.ui.workbench.entry.DashBoard;
import com.telrera.manban.ui.workbench.entry.DashBoardRates;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The workbench dashboards. Times are Unix seconds as text; group_by is "class" or "teacher".
 */
public interface DashBoardApi {
    /**
     * Returns the base dashboard for dashboard_type over the start to end window.
     */
    @GET("/dashboards")
    Observable<DashBoard> getDashBoardBaseInfo(@Query("dashboard_type") String dashboardType, @Query("start_time") String startTime, @Query("end_time") String endTime);

    @GET("/dashboards/teacher_review_rates")
    Observable<DashBoardRates> getDashBoardTeacherReviewRate(@Query("group_by") String groupBy, @Query("start_time") String startTime, @Query("end_time") String endTime);

    @GET("/dashboards/reply_review_rates")
    Observable<DashBoardRates> getDashBoardTeacherReplyReviewRate(@Query("group_by") String groupBy, @Query("start_time") String startTime, @Query("end_time") String endTime);

    /**
     * Unlike the two rate calls, this one takes no group_by.
     */
    @GET("/dashboards/new_leads_source_distribution")
    Observable<DashBoardRates> getDashBoardNewLeadsSourceDistribution(@Query("start_time") String startTime, @Query("end_time") String endTime);
}
