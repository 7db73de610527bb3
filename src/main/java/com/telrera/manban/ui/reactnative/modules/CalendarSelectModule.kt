package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ui.reactnative.activity.RNActivity

/**
 * The JS pages' calendar picker: RNActivity's calendar popup (one day, or a start and end day), the
 * chosen time handed back to the callback.
 */
class CalendarSelectModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    override fun getName(): String {
        return "CalendarSelectModule"
    }

    @ReactMethod
    fun show(options: ReadableMap, callback: Callback) {
        val topActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        if (topActivity is RNActivity) {
            topActivity.showCalendarSelectPopup(options, callback)
        }
    }
}
