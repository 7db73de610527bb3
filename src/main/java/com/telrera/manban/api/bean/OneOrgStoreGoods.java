package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.OrgStoreGoods;

import org.parceler.Parcel;

/** The reply of the one-goods query: that goods. */
@Parcel
public class OneOrgStoreGoods {
    public OrgStoreGoods goods;
}
