/*
 * Parceler-parcelable reply with an Org and a User in org_lead. Its nested ViewConfigs holds
 * top-menu strings and an org_info_manage flag.
 */
package com.telrera.manban.api.bean;

import java.util.ArrayList;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.ViewConfig;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class OrgInfoViewConfigResult {
    public Org org;
    public User org_lead;
    public ViewConfigs view_configs;

    public static class ViewConfigs {
        public ArrayList<String> top_menu;
        public Boolean org_info_manage;
    }
}
