package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.ReactApplicationContext

/**
 * The JS pages' batch upload of pictures and videos. Registered by RnPackages; the methods the JS side calls on it are not in this tree (the JS bundle is not here), so it carries none.
 */
class MultipleUploadMediaModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    override fun getName(): String {
        return "MultipleUploadMediaModule"
    }
}
