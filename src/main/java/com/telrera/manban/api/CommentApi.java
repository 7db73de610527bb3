package com.telrera.manban.api;

import com.telrera.manban.api.bean.Comments;
import com.telrera.manban.api.body.PostPack;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 关于评论
 */
public interface CommentApi {

    /**
     * 删除评论
     */
    @POST("/comment/delete.json")
    Observable<Comments> delComment(@Body PostPack pack);
}
