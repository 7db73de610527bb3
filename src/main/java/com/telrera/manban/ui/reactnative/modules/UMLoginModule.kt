package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.ReactApplicationContext

/**
 * The JS login page's Umeng one-tap sign-in. Registered by RnPackages; the methods the JS side calls on it are not in this tree (the JS bundle is not here), so it carries none.
 */
class UMLoginModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    override fun getName(): String {
        return "UMLoginModule"
    }
}
