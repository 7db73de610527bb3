/*
 * Exposes payment calls to React Native under the name "payModule". aliPay hands a signed order
 * string to the Alipay SDK on a new thread. It then maps the returned status code to a toast and
 * to a "success" or "fail ..." string on the JS callback. wxPay forwards its JSON and callback
 * unchanged to the application object.
 */
package com.telrera.manban.ui.reactnative.modules

import com.alipay.sdk.app.PayTask
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.pay.AliPayResult
import com.telrera.manban.ext.utils.pay.PayResultCode
import com.telrera.manban.ui.reactnative.activity.RNActivity

/**
 * 支付相关
 */
open class PayModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    /**
     * JS reaches this module as NativeModules.payModule.
     */
    override fun getName(): String {
        return "payModule"
    }


    @ReactMethod
    fun aliPay(paySign: String, callBack: Callback) {
        // The call only goes ahead when the foreground activity is an RNActivity; otherwise it
        // returns without ever invoking callBack.
        val rnActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        if (rnActivity is RNActivity) {
            Thread {

                val payTask = PayTask(rnActivity)
                // payV2 blocks until the Alipay flow finishes, which is why it runs on its own
                // thread; the true flag asks the SDK to show its loading indicator.
                val result = payTask.payV2(paySign, true) as MutableMap<String, String>
                val aliPayResult = AliPayResult(result, true)
                val resultStatus = aliPayResult.resultStatus()
                // When the status is null, callBack is never called.
                if (resultStatus != null) {
                    when {
                        // Success reports "success" to callBack; every other code reports a
                        // "fail " result, and the listed codes also show a toast.
                        PayResultCode.RS9000.code == resultStatus -> {
                            ToastUtils3.showToast(PayResultCode.RS9000.message)
                            callBack("success")
                        }
                        PayResultCode.RS4000.code == resultStatus -> {
                            ToastUtils3.showToast(aliPayResult.memo())
                            callBack("fail " + aliPayResult)
                        }
                        PayResultCode.RS5000.code == resultStatus -> {
                            ToastUtils3.showToast(aliPayResult.memo())
                            callBack("fail " + aliPayResult)
                        }
                        PayResultCode.RS6001.code == resultStatus -> {
                            ToastUtils3.showToast(PayResultCode.RS6001.message)
                            callBack("fail " + aliPayResult)
                        }
                        PayResultCode.RS6002.code == resultStatus -> {
                            ToastUtils3.showToast(aliPayResult.memo())
                            callBack("fail " + aliPayResult)
                        }
                        else -> {
                            callBack("fail " + aliPayResult)
                        }
                    }
                }
            }.start()
        }
    }

    @ReactMethod
    fun wxPay(
        json: String,
        callBack: Callback
    ) {
        // The callback passes through untouched, so MbApplication decides when to call it and with
        // what.
        MbApplication.getMbApplication().wxPay(json, callBack)
    }
}
