/*
 * Declares the Retrofit endpoints for classrooms and learning stations. Each method returns an
 * RxJava Observable that sends its request when subscribed, and every path starts with a slash, so
 * it resolves from the host root.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.ClassRoomObj;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean;
import com.telrera.manban.ui.me.activity.manage_org.bean.DelClassRoomBody;
import com.telrera.manban.ui.me.activity.manage_org.bean.FormFields;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStations;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ClassroomApi {

    /**
     * Adding and updating both send a generic PostPack and read back a ClassRoomBean, the same
     * bean getClassRoomList returns.
     */
    @POST("/classroom/add.json")
    Observable<ClassRoomBean> addClassRoom(@Body PostPack pack);

    @POST("/classroom/update.json")
    Observable<ClassRoomBean> updateClassRoom(@Body PostPack pack);

    /**
     * Deletion uses its own DelClassRoomBody and reads the reply as a plain Object, so no typed
     * bean is produced.
     */
    @POST("/classroom/delete.json")
    Observable<Object> delClassRoom(@Body DelClassRoomBody body);

    /**
     * classRoomId is an Integer, so null leaves classroom_id out of the query.
     */
    @GET("/classroom/fields")
    Observable<FormFields> getClassRoomFields(@Query("classroom_id") Integer classRoomId);

    /**
     * 获得教室列表
     */
    @GET("/classroom/list")
    Observable<ClassRoomBean> getClassRoomList();

    /**
     * 增加上课地点的 站点
     */
    @POST("/learning_station/add.json")
    Observable<EmptyResult> addLearningStation(@Body PostPack postPack);

    /**
     * 删除上课地点的 站点
     */
    @POST("/learning_station/delete.json")
    Observable<EmptyResult> delLearningStation(@Body PostPack postPack);

    /**
     * 更新学习站点信息
     */
    @POST("/learning_station/update.json")
    Observable<EmptyResult> updateLearningStation(@Body PostPack postPack);

    /**
     * 拉取全部 学习站点信息
     */
    @GET("/learning_station/list")
    Observable<LearningStations> getLearningStations();

    /**
     *  当前课程下可用的 教室列表
     */
    @GET("/classrooms")
    Observable<ClassRoomObj> classroomList(@Query("lesson_id") int lessonId);

}
