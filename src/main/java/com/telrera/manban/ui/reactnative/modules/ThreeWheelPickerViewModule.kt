package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.ReactApplicationContext

/**
 * The JS pages' three-wheel picker. Registered by RnPackages; the methods the JS side calls on it are not in this tree (the JS bundle is not here), so it carries none.
 */
class ThreeWheelPickerViewModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    override fun getName(): String {
        return "ThreeWheelPickerViewModule"
    }
}
