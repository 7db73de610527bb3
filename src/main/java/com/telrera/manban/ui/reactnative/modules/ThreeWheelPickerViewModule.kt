package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ui.reactnative.activity.RNActivity

/**
 * The JS pages' three-wheel picker: RNActivity's day/hour popup with the three option lists and start
 * positions the JS side gives, the chosen items handed back to the callback.
 */
class ThreeWheelPickerViewModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    override fun getName(): String {
        return "ThreeWheelPickerViewModule"
    }

    @ReactMethod
    fun show(options: ReadableMap, callback: Callback) {
        val topActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        if (topActivity is RNActivity) {
            topActivity.showSelectDayOrHourPopup(options, callback)
        }
    }
}
