/*
 * Describes a staff member or a staff group ("staff" or "org" in type), with group members nested
 * in items, and is marked for Parceler.
 */
package com.telrera.manban.api.bean.base;

import android.text.TextUtils;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Staff {

    public static final String STAFF_TYPE_STAFF = "staff";//员工
    public static final String STAFF_TYPE_ORG = "org";//员工的组

    public int id;
    public int total_user_count;
    public String type;//staff是员工, org是员工群组
    public String name;
    public String avatar_uri;
    public String mobile;
    public String role_desc;
    public String logo_uri;//org的logo
    public int org_id;
    public int user_id;
    public Long create_time;
    public ArrayList<Staff> items;
    public boolean unactivated;//是否未激活

    /**
     * An unactivated entry gets "(未激活)" added to its name, or to mobile when name is null or
     * empty: "A" becomes "A(未激活)".
     */
    public String getName() {
        if (unactivated)
            return TextUtils.isEmpty(name) ? mobile + "(未激活)" : name + "(未激活)";
        else
            return name;
    }
}
