package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.telrera.manban.R
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet

/**
 * The JS login page's Umeng one-tap sign-in: asks U-Verify for the login token, as LoginActivity
 * does, and hands its answer (the token, or the failure with its code) to the callback; the JS side
 * signs in with the token.
 */
class UMLoginModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    override fun getName(): String {
        return "UMLoginModule"
    }

    @ReactMethod
    fun getLoginToken(timeout: Int, callback: Callback) {
        val rnActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity as? RNActivity ?: return
        rnActivity.runOnUiThread {
            lateinit var helper: UMVerifyHelper
            helper = UMVerifyHelper.getInstance(rnActivity, object : UMTokenResultListener {
                override fun onTokenSuccess(ret: String) {
                    // 600001: the authorisation page is up, the token comes in a later call
                    if (UMTokenRet.fromJson(ret).code == "600001") return
                    helper.quitLoginPage()
                    callback(ret)
                }

                override fun onTokenFailed(ret: String) {
                    helper.quitLoginPage()
                    callback(ret)
                }
            })
            helper.setAuthSDKInfo(rnActivity.resources.getString(R.string.umeng_verify_secret))
            helper.getLoginToken(rnActivity, timeout)
        }
    }
}
