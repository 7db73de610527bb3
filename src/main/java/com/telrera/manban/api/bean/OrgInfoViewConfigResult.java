package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.ViewConfig;
import java.util.List;
import org.parceler.Parcel;

@Parcel
public class OrgInfoViewConfigResult {
    public Org org;
    public String org_lead;
    public List<ViewConfig> view_configs;
}
