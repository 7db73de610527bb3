/*
 * Fetches festival calendar data between two dates, sending both strings as given and leaving out
 * a null one.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.Festivals;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OtherApi {
    @GET("/calendars/festival")
    Observable<Festivals> getCalendarsFestival(@Query("start_date") String startDate, @Query("end_date") String endDate);
}
