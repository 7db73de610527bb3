/*
 * Login response holding the auth token, the user profile and two organization lists, added to the
 * fields inherited from EmptyResult.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Profile;

import java.util.List;

public class LoginBean extends EmptyResult {

    public String auth_token;
    public Profile profile;
    public List<Org> orgs;//机构列表
    public List<Org> orgs_in_group;//机构集团列表
}
