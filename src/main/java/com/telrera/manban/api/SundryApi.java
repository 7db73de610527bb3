/*
 * Retrofit declarations of the sundry endpoints: reads are GETs with query parameters, and writes
 * are POSTs with a JSON body. Each request runs when its Observable is subscribed. Most writes
 * take a caller-filled PostPack and return EmptyResult, so the caller learns only success or
 * failure.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.sundry.SundryInstanceStock;
import com.telrera.manban.api.bean.sundry.SundryUnits;
import com.telrera.manban.api.bean.sundry.StockRecordItemList;
import com.telrera.manban.api.bean.sundry.SundryList;
import com.telrera.manban.api.bean.sundry.SundryAttributeResult;
import com.telrera.manban.api.bean.AddOrUpdateSundry;
import com.telrera.manban.api.bean.AddSundry;
import com.telrera.manban.api.bean.EditSundry;
import com.telrera.manban.api.bean.Sundry;
import com.telrera.manban.api.bean.WaitReceivedSundryList;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.sundry.StockRecord;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ui.student.entrys.SundryDetail;
import com.telrera.manban.ui.student.entrys.SundryStockDetail;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Sundries (goods sold with orders): catalogue, attributes, stock and hand-over to students.
 */
public interface SundryApi {
    /**
     * Create and update take different body types, and only create returns AddOrUpdateSundry.
     */
    @POST("/sundries/create.json")
    Observable<AddOrUpdateSundry> addSundry(@Body AddSundry addSundry);

    @POST("/sundries/update.json")
    Observable<Sundry> editSundry(@Body EditSundry editSundry);

    /**
     * Delete reuses the EditSundry body and the create result type.
     */
    @POST("/sundries/delete.json")
    Observable<AddOrUpdateSundry> delSundry(@Body EditSundry editSundry);

    /**
     * A boxed id: Retrofit omits the parameter when it is null, while int parameters are always
     * sent.
     */
    @GET("/sundries/detail")
    Observable<SundryDetail> sundryDetail(@Query("sundry_id") Integer sundryId);

    @POST("/sundries/attributes/pre_add.json")
    Observable<EmptyResult> preAddSundryAttribute(@Body PostPack postPack);

    /**
     * Unlike preAddSundryAttribute, this one returns a SundryAttributeResult body.
     */
    @POST("/sundries/attributes/pre_delete_or_edit.json")
    Observable<SundryAttributeResult> preDeletedOrEditSundryAttribute(@Body PostPack postPack);

    /**
     * Keyed by the student order id; receivedSundries posts to the same /student_orders prefix.
     */
    @GET("/student_orders/wait_received_sundries")
    Observable<WaitReceivedSundryList> getWaitReceivedSundries(@Query("student_order_id") int studentOrderId);

    @POST("/student_orders/received_sundries.json")
    Observable<EmptyResult> receivedSundries(@Body PostPack postPack);

    @POST("/sundries/stock_in.json")
    Observable<EmptyResult> stockIn(@Body PostPack postPack);

    @GET("/sundries/stock_records/detail")
    Observable<SundryStockDetail> sundryStockRecordDetail(@Query("stock_record_id") int stockRecordId);

    @POST("/sundries/stock_records/abandoned.json")
    Observable<EmptyResult> sundryStockRecordAbandoned(@Body PostPack postPack);

    /**
     * Pages by pn and cpp like sundrySearch, but one filters by org and the other by keyword; a
     * null kw is left out of the query.
     */
    @GET("/sundries")
    Observable<SundryList> sundryList(@Query("org_id") int orgId, @Query("pn") int pn, @Query("cpp") int cpp);

    @GET("/sundries/search")
    Observable<SundryList> sundrySearch(@Query("kw") String kw, @Query("pn") int pn, @Query("cpp") int cpp);

    @POST("/sundries/stock_count.json")
    Observable<EmptyResult> sundryStockCount(@Body PostPack postPack);

    /**
     * A null instance id drops its parameter, while pn and cpp are always sent.
     */
    @GET("/sundries/stock_records/items")
    Observable<StockRecordItemList> sundryStockRecordItemList(@Query("sundry_instance_id") Integer sundryInstanceId, @Query("pn") int pn, @Query("cpp") int cpp);

    @GET("/sundries/units")
    Observable<SundryUnits> sundryUnit(@Query("org_id") int orgId);

    /**
     * The two attribute value ids are ints, so they are always sent, even as 0, while a null
     * sundryId is left out.
     */
    @GET("/sundries/instance_stock_count")
    Observable<SundryInstanceStock> sundryInstanceStockCount(@Query("sundry_id") Integer sundryId, @Query("attribute_value_id_1") int attributeValueId1, @Query("attribute_value_id_2") int attributeValueId2);
}
