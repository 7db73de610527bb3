/*
 * Parceler-parcelable reply with an Org, staff and org counts, and nested ViewConfigs flags for
 * showing staff and org management.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Org;
import org.parceler.Parcel;

@Parcel
public class OrgGroupMainViewConfigResult {
    public Org org;
    public Integer staff_count;
    public Integer org_count;
    public ViewConfigs view_configs;

    public static class ViewConfigs {
        public Boolean show_staff_manage;
        public Boolean show_org_manage;
    }
}
