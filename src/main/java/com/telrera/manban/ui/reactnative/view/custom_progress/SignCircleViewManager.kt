package com.telrera.manban.ui.reactnative.view.custom_progress

import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.telrera.manban.ui.common.view.SignCircle

/**
 * Lets the JS pages show the sign-in ring (SignCircle) as a native view.
 */
class SignCircleViewManager : SimpleViewManager<SignCircle>() {

    override fun getName(): String {
        return "SignCircle"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): SignCircle {
        return SignCircle(reactContext)
    }
}
