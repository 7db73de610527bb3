package com.telrera.manban.api;

import com.telrera.manban.api.bean.base.STSToken;

import k.a.b0;

import p.z.f_2;

/**
 * 关于权限
 */
public interface AuthApi {

    /**
     * 申请sts token
     */
    @f_2("aliyun/oss/sts")
    b0<STSToken> requestSTSAuth();
}
