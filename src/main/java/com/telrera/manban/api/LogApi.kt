/*
 * Declares one Retrofit GET endpoint that pages the logs of an order-rights record, filtered by
 * rights_id.
 */
package com.telrera.manban.api

import com.telrera.manban.api.bean.Logs
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Query

interface LogApi {

    @GET("/logs/order_rights")
    fun orderRightsLogs(@Query("rights_id") rights_id: Int, @Query("pn") pn: Int,
                        @Query("cpp") cpp: Int): Observable<Logs>

}
