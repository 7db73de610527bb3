/*
 * Reads an organisation's SMS count, price list and share resource, and starts an SMS purchase.
 * The two purchase methods post the same form to the same path and differ only in the bean the
 * reply is parsed into.
 */
package com.telrera.manban.api;

import com.telrera.manban.api.bean.SmsPriceResult;
import com.telrera.manban.api.bean.SmsResult;
import com.telrera.manban.api.bean.SmsShareResult;
import com.telrera.manban.api.bean.base.AliPaySign;
import com.telrera.manban.api.bean.base.WeChatPaySign;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SmsApi {
    @GET("sms/count")
    Observable<SmsResult> getSmsCount(@Query("org_id") int orgId);

    @GET("sms/price2")
    Observable<SmsPriceResult> getSmsPrice(@Query("org_id") int orgId);

    @GET("sms/share/resource")
    Observable<SmsShareResult> shareSms(@Query("org_id") int orgId);

    /**
     * item_id and channel are form fields; the reply is parsed as an Alipay signature bean.
     */
    @FormUrlEncoded
    @POST("sms/pay2 ")
    Observable<AliPaySign> smsPay2(@Field("item_id") int itemId, @Field("channel") String channel);

    /**
     * Identical request to smsPay2; the caller must choose this method when the channel it sends
     * yields a WeChat Pay signature.
     */
    @FormUrlEncoded
    @POST("sms/pay2 ")
    Observable<WeChatPaySign> smsPayWx(@Field("item_id") int itemId, @Field("channel") String channel);
}
