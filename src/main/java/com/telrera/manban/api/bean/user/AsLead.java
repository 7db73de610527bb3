/*
 * Parceler-annotated holder of one nullable flag, as_lead.
 */
package com.telrera.manban.api.bean.user;

import org.parceler.Parcel;

@Parcel
public class AsLead {
    public Boolean as_lead;
}
