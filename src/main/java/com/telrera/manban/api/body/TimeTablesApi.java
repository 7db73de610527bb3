/*
 * Retrofit interface for timetable groups, with one GET by org id and two POSTs sending a PostPack
 * body. Each returns an RxJava Observable that makes the call when subscribed, and Retrofit leaves
 * a null org_id out of the query string.
 */
package com.telrera.manban.api.body;

import com.telrera.manban.api.bean.OrgTimeTables;
import com.telrera.manban.api.bean.base.EmptyResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TimeTablesApi {
    /**
     * 获取单个上课时间组
     */
    @GET("/timetables/one")
    Observable<OrgTimeTables> timetablesOne(@Query("org_id") Integer org_id);

    /**
     * 新增上课时间组
     */
    @POST("/timetables/add.json")
    Observable<EmptyResult> timetablesAdd(@Body PostPack postPack);

    /**
     * 删除上课时间组
     */
    @POST("/timetables/delete.json")
    Observable<EmptyResult> timetablesDel(@Body PostPack postPack);


}
