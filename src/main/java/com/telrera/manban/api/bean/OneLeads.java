package com.telrera.manban.api.bean;

import org.parceler.Parcel;

/** The reply of the calls that create or change one lead: that lead. */
@Parcel
public class OneLeads {
    public Leads leads;
}
