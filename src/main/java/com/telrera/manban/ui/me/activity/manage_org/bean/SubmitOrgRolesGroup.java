/*
 * An org id together with the role ids to submit for it.
 */
package com.telrera.manban.ui.me.activity.manage_org.bean;

import java.util.List;
import org.parceler.Parcel;

@Parcel
public class SubmitOrgRolesGroup {
    public Integer org_id;
    public List<Integer> role_ids;
}
