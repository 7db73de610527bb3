package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Org;

/**
 * "获取当前机构信息"接口返回的数据
 */
public class CurrentOrgResult {

    /**
     * This field is not initialised here, so it stays null until assigned.
     */
    public Org org;
}
