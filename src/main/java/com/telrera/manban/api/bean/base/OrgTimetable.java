/*
 * Holds one timetable entry: an optional id and start and end times kept as strings.
 */
package com.telrera.manban.api.bean.base;

import org.parceler.Parcel;

@Parcel
public class OrgTimetable {

    public Integer id;

    public String start_time;

    public String end_time;
}
