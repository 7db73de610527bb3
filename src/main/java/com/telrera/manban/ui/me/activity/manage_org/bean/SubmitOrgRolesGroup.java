package com.telrera.manban.ui.me.activity.manage_org.bean;

import java.util.Set;
import org.parceler.Parcel;

@Parcel
public class SubmitOrgRolesGroup {
    public Integer org_id;
    public Set<Integer> role_ids;
}
