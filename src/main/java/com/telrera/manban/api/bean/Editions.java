/*
 * Response listing org editions, adding the editions and a price_func string to EmptyResult.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Edition;
import com.telrera.manban.api.bean.base.EmptyResult;

import java.util.List;

/**
 * 机构版本列表
 */
public class Editions extends EmptyResult {

    /**
     * 版本列表
     */
    public List<Edition> editions;
    public String price_func;
}
