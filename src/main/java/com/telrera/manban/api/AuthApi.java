package com.telrera.manban.api;

import com.telrera.manban.api.bean.base.STSToken;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * 关于权限
 */
public interface AuthApi {

    /**
     * 申请sts token
     */
    @GET("aliyun/oss/sts")
    Observable<STSToken> requestSTSAuth();
}
