/*
 * Extends EmptyResult with organization data: the lead user, org, staff, tab and menu name lists,
 * and permission flags. The Boolean flags can be null, unlike the int counters, which are zero
 * when never set.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.AuthorizedApplication;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Staff;
import com.telrera.manban.api.bean.user.User;

import java.util.ArrayList;

public class OrgResult extends EmptyResult {

    public User lead;
    public Org org;
    public ArrayList<String> tabs;
    public Staff staff;
    public int staff_count;

    public AuthorizedApplication authorized_application;
    public Boolean can_manage_org_setting;
    public Boolean can_manage_staff;
    public int simulate_member;

    public ArrayList<String> top_menu;
}
