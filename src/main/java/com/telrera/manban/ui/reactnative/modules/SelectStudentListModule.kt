/*
 * Exposes a show method to JS that, when the top activity is an RNActivity, passes the callback to
 * its goSelStu4MoveRightsActivity. The vcIdentifier argument is unused, and with any other
 * activity nothing happens and the callback is never invoked.
 */
package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ui.reactnative.activity.RNActivity

open class SelectStudentListModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    override fun getName(): String {
        return "SelectStudentListModule"
    }

    @ReactMethod
    fun show(vcIdentifier: String, callback: Callback) {
        val topActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        if (topActivity is RNActivity) {
            topActivity.goSelStu4MoveRightsActivity(callback)
        }
    }
}
