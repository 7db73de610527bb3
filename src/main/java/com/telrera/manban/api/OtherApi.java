package com.telrera.manban.api;

import com.telrera.manban.api.bean.Festivals;

import k.a.b0;

import p.z.f_2;
import p.z.t;

/**
 * Festival lookup for a date range.
 */
public interface OtherApi {
    /**
     * Dates travel as plain Strings, so the caller sets their format.
     */
    @f_2("/calendars/festival")
    b0<Festivals> getCalendarsFestival(@t("start_date") String startDate, @t("end_date") String endDate);
}
