package com.telrera.manban.api.bean;

import org.parceler.Parcel;

/** The lead a create or update answers with. */
@Parcel
public class OneLeads {
    public Leads leads;
}
