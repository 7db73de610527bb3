/*
 * A Retrofit interface for two workbench lists; each call takes the page as pn and cpp query
 * values and returns an RxJava Observable of one page.
 */
package com.telrera.manban.ui.workbench.api;

import com.telrera.manban.ui.workbench.entry.AppointmentLessons;
import com.telrera.manban.ui.workbench.entry.TrialLessons;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paged lists of the workbench tab.
 */
public interface WorkBenchApi {
    @GET("/workbench/appointment_lessons")
    Observable<AppointmentLessons> getWorkBenchAppointmentLessons(@Query("pn") int pn, @Query("cpp") int cpp);

    /**
     * TrialLessonsActivity asks for pn 0 and cpp 20 here.
     */
    @GET("/workbench/trial_lessons")
    Observable<TrialLessons> getWorkBenchTrialLessons(@Query("pn") int pn, @Query("cpp") int cpp);
}
