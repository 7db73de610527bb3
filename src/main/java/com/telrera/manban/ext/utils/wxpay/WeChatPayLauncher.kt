/*
 * Sends a WeChat Pay request built from a WeChatPaySign, sharing one lazily created IWXAPI across
 * calls; WeChatPayLauncher exposes the same call as a static method for Java and Kotlin callers.
 */
package com.telrera.manban.ext.utils.wxpay

import android.content.Context

import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.telrera.manban.api.bean.base.WeChatPaySign
import com.telrera.manban.ext.utils.ToastUtils3

import com.orhanobut.logger.Logger

/**
 * Created and registered with the app id on the first pay call, then reused.
 */
private var api: IWXAPI? = null

fun pay(context: Context, weChatPaySign: WeChatPaySign): Boolean {
    if (api == null) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID")
        api?.registerApp("YOUR_WECHAT_APP_ID")
    }

    api?.let {
        // The sendReq result is only logged; true is returned once a request has been sent.
        return if (it.isWXAppInstalled) {
            val req = PayReq()
            req.appId = weChatPaySign.appid
            req.partnerId = weChatPaySign.partnerid
            req.prepayId = weChatPaySign.prepayid
            req.packageValue = weChatPaySign.pack
            req.nonceStr = weChatPaySign.noncestr
            // The numeric timestamp is sent as its decimal string.
            req.timeStamp = weChatPaySign.timestamp.toString()
            req.sign = weChatPaySign.sign
            val send = it.sendReq(req)
            Logger.w("send:Boolean = $send")
            true
        } else {
            // Without the WeChat app installed, a toast is shown and false is returned.
            ToastUtils3.showToast("请安装微信客户端")
            false
        }
    }

    return true
}

/** pay for callers that name it WeChatPayLauncher.pay (Java and Kotlin). */
object WeChatPayLauncher {
    @JvmStatic
    fun pay(context: Context, weChatPaySign: WeChatPaySign): Boolean =
        com.telrera.manban.ext.utils.wxpay.pay(context, weChatPaySign)
}
