/*
 * Carries regular, simulated and grouped organisation lists, plus a flag for hiding the create
 * button, on top of EmptyResult.
 */
package com.telrera.manban.api.bean.orgs;

import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Org;

import java.util.List;

public class Orgs extends EmptyResult {
    public List<Org>   orgs; //机构列表
    public List<Org>   simulated_orgs; //模拟机构列表
    public List<Org>   orgs_in_group; //机构分组下的机构列表
    public Boolean     hidden_create_org; //是否需要隐藏创建机构的按钮
}
