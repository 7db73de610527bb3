/*
 * Parceler-parcelable holder of a single OrgStore in field org_store.
 */
package com.telrera.manban.api.bean;

import org.parceler.Parcel;

@Parcel
public class OneOrgStore {
    public OrgStore org_store;
}
