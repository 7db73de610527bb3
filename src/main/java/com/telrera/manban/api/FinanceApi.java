/*
 * Declares Retrofit endpoints for finance statistics, monthly income and expense flows, and
 * payment records. Read calls send their filters as query parameters, with date ranges passed as
 * boxed Long values. Create, update and delete calls post a PostPack body instead. No request is
 * sent until the returned Observable is subscribed.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.AchievementOrders;
import com.telrera.manban.api.bean.FinanceFlow;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.IncomeStatistics;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ui.me.activity.fiance_flow.PaymentsEntry;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FinanceApi {

    /**
     * start and end are boxed Long values, so a null bound is left out of the query string instead
     * of being sent as zero. The same holds for the commission statistics call below.
     */
    @GET("/finance/achievement_statics")
    Observable<IncomeStatistics> financeAchievementStatics(@Query("org_id") int orgId, @Query("start_date") Long start, @Query("end_date") Long end, @Query("type") String type);

    @GET("/finance/achievements_by_sale")
    Observable<AchievementOrders> financeChar_achievements_by_sale(@Query("org_id") int orgId, @Query("start_date") Long startDate, @Query("end_date") Long endDate,
                                                           @Query("user_id") int sale_id, @Query("type") String type);

    @GET("/finance/main_statics")
    Observable<IncomeStatistics> financeCharFlow(@Query("org_id") int orgId);

    /**
     * month is passed as a String, and pn and cpp are primitives, so both are sent on every call.
     */
    @GET("/finance/flow_by_month")
    Observable<FinanceFlow> financeFlow(@Query("org_id") int org_id, @Query("month") String month, @Query("pn") int pn, @Query("cpp") int cpp);

    @POST("/finance/add_income_or_expense.json")
    Observable<EmptyResult> addIncomeOrExoense(@Body PostPack post);

    @GET("/finance/payment/detail")
    Observable<PaymentsEntry> getPaymentDetail(@Query("payment_id") int payment_id);

    /**
     * Unlike the achievements-by-sale call, this one sends no org_id or type, only the date range
     * and the user id.
     */
    @GET("/finance/commissions_by_sale")
    Observable<AchievementOrders> financeChar_commissions_by_sale(@Query("start_date") Long startDate, @Query("end_date") Long endDate, @Query("user_id") int sale_id);

    @GET("/finance/commission_statics")
    Observable<IncomeStatistics> financeCommissionStatics(@Query("org_id") int orgId, @Query("start_date") Long start, @Query("end_date") Long end, @Query("type") String type);

    @POST("/finance/income_or_expense/update.json")
    Observable<EmptyResult> updateIncomeOrExoense(@Body PostPack post);

    /**
     * The delete is posted as a body, and its reply is parsed as a PaymentsEntry rather than an
     * EmptyResult.
     */
    @POST("/finance/income_or_expense/deleted.json")
    Observable<PaymentsEntry> delPaymentDetail(@Body PostPack post);

}
