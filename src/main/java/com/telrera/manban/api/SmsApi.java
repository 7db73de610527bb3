package com.telrera.manban.api;

import com.telrera.manban.api.bean.SmsPriceResult;
import com.telrera.manban.api.bean.SmsResult;
import com.telrera.manban.api.bean.SmsShareResult;
import com.telrera.manban.api.bean.base.AliPaySign;
import com.telrera.manban.api.bean.base.WeChatPaySign;

import k.a.b0;

import p.z.c_2;
import p.z.e_2;
import p.z.f_2;
import p.z.o_2;
import p.z.t;

/**
 * SMS count, price, share and purchase endpoints, each scoped by an org or item id.
 */
public interface SmsApi {
    @f_2("sms/count")
    b0<SmsResult> getSmsCount(@t("org_id") int orgId);

    @f_2("sms/price2")
    b0<SmsPriceResult> getSmsPrice(@t("org_id") int orgId);

    @f_2("sms/share/resource")
    b0<SmsShareResult> shareSms(@t("org_id") int orgId);

    @e_2
    @o_2("sms/pay2 ")
    b0<AliPaySign> smsPay2(@c_2("item_id") int itemId, @c_2("channel") String channel);

    /**
     * Same path and fields as smsPay2; only the sign type the response is read into differs, so
     * pick the method that matches the channel sent.
     */
    @e_2
    @o_2("sms/pay2 ")
    b0<WeChatPaySign> smsPayWx(@c_2("item_id") int itemId, @c_2("channel") String channel);
}
