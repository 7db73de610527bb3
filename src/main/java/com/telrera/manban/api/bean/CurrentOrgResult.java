package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Staff;

import java.util.ArrayList;

/**
 * "获取当前机构信息"接口返回的数据
 */
public class CurrentOrgResult extends EmptyResult {

    /**
     * This field is not initialised here, so it stays null until assigned.
     */
    public Org org;

    /** the org's main tabs (keys such as sign, class, student, crm, command, me, data, manage) */
    public ArrayList<String> tabs;

    public Staff staff;
}
