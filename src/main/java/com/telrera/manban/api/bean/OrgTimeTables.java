/*
 * Holds a list of OrgTimetable entries, made parcelable through the Parcel annotation.
 */
package com.telrera.manban.api.bean;

import com.telrera.manban.api.bean.base.OrgTimetable;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class OrgTimeTables {
    public List<OrgTimetable> timetable;
}
