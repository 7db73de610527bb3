/*
 * Parcelable bean describing a booking conflict by its title and its start and end time strings.
 */
package com.telrera.manban.api.bean.base;

import com.telrera.manban.ext.utils.DateUtils;

import org.parceler.Parcel;

@Parcel
public class BookingCourtConflict {
    public String start_time;
    public String booking_title;
    public String end_time;

    /**
     * Returns the formatted start date followed directly by an HH:mm - HH:mm range.
     */
    public String getStrDateTime() {
        String date = DateUtils.formatSeconds(start_time, "yyyy年MM月dd日(EEE)");
        String time = String.format("%s - %s", DateUtils.formatSeconds(start_time, "HH:mm"),
                DateUtils.formatSeconds(end_time, "HH:mm"));
        return date + time;
    }
}
