package com.telrera.manban.api;

import com.telrera.manban.api.bean.Comments;
import com.telrera.manban.api.body.PostPack;

import k.a.b0;

import p.z.a_2;
import p.z.o_2;

/**
 * 关于评论
 */
public interface CommentApi {

    /**
     * 删除评论
     */
    @o_2("/comment/delete.json")
    b0<Comments> delComment(@a_2 PostPack pack);
}
