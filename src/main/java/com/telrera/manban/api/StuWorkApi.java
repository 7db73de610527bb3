package com.telrera.manban.api;

import com.telrera.manban.api.bean.Comments;
import com.telrera.manban.api.bean.OneStudentWork;
import com.telrera.manban.api.bean.Praise;
import com.telrera.manban.api.bean.base.StudentWorkList;
import com.telrera.manban.api.body.PostPack;

import k.a.b0;

import p.z.a_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

/**
 * Student-work endpoints. Both reads take a boxed Integer id. Praise and comment send a general
 * PostPack, so this interface fixes none of their field names.
 */
public interface StuWorkApi {

    /**
     * 获取课次里面的作业列表
     */
    @f_2("/student_works/list")
    b0<StudentWorkList> studentWorksList(@t("lesson_id") Integer lesson_id);


    /**
     * 获取某个学生作品
     */
    @f_2("/student_works")
    b0<OneStudentWork> studentWork(@t("student_works_id") Integer student_works_id);

    /**
     * 点赞或取消点赞
     */
    @o_2("/student_works/praise.json")
    b0<Praise> studentWorksPraise(@a_2 PostPack postPack);

    /**
     * 添加评论
     */
    @o_2("/student_works/add_comment.json")
    b0<Comments> studentWorksAddComment(@a_2 PostPack postPack);

}
