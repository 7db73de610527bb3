package com.telrera.manban.api.bean.base;

import java.util.List;

import org.parceler.Parcel;

/** The course-selection centre's goods (GET /org_store). */
@Parcel
public class OnlineCards {
    public List<OrgStoreGoods> goods;
}
