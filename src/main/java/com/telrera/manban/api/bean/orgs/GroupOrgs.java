package com.telrera.manban.api.bean.orgs;

import org.parceler.Parcel;

@Parcel
public class GroupOrgs {
}
