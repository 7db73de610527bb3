package com.telrera.manban.api;

import com.telrera.manban.api.bean.ClassRoomObj;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean;
import com.telrera.manban.ui.me.activity.manage_org.bean.DelClassRoomBody;
import com.telrera.manban.ui.me.activity.manage_org.bean.FormFields;
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStations;

import k.a.b0;

import p.z.a_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

/**
 * Covers both classrooms and learning stations. Station calls return EmptyResult; classroom add
 * and update return ClassRoomBean.
 */
public interface ClassroomApi {

    @o_2("/classroom/add.json")
    b0<ClassRoomBean> addClassRoom(@a_2 PostPack pack);

    @o_2("/classroom/update.json")
    b0<ClassRoomBean> updateClassRoom(@a_2 PostPack pack);

    /**
     * The result is untyped Object, so any response fields need a cast.
     */
    @o_2("/classroom/delete.json")
    b0<Object> delClassRoom(@a_2 DelClassRoomBody body);

    /**
     * The boxed Integer classroom_id allows a null argument.
     */
    @f_2("/classroom/fields")
    b0<FormFields> getClassRoomFields(@t("classroom_id") Integer classRoomId);

    /**
     * 获得教室列表
     */
    @f_2("/classroom/list")
    b0<ClassRoomBean> getClassRoomList();

    /**
     * 增加上课地点的 站点
     */
    @o_2("/learning_station/add.json")
    b0<EmptyResult> addLearningStation(@a_2 PostPack postPack);

    /**
     * 删除上课地点的 站点
     */
    @o_2("/learning_station/delete.json")
    b0<EmptyResult> delLearningStation(@a_2 PostPack postPack);

    /**
     * 更新学习站点信息
     */
    @o_2("/learning_station/update.json")
    b0<EmptyResult> updateLearningStation(@a_2 PostPack postPack);

    /**
     * 拉取全部 学习站点信息
     */
    @f_2("/learning_station/list")
    b0<LearningStations> getLearningStations();

    /**
     *  当前课程下可用的 教室列表
     */
    @f_2("/classrooms")
    b0<ClassRoomObj> classroomList(@t("lesson_id") int lessonId);

}
