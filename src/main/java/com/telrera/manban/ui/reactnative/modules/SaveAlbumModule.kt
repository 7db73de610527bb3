/*
 * Exposes a React Native method that turns a Base64 image into a JPEG file in the app cache and
 * then saves it with FileUtil.saveImage, showing a success toast. It only acts when the tracked
 * top activity is MainActivity or RNActivity and the data is non-empty; otherwise it returns
 * silently and JS gets no reply. Decoding and file writing run on the main thread inside
 * runOnUiThread.
 */
package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.Base64Streams
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity

open class SaveAlbumModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    /**
     * JS reaches this module under this name.
     */
    override fun getName(): String {
        return "SaveAlbumModule"
    }

    /**
     * 保存Base64格式的图片到相册
     */
    @ReactMethod
    fun saveImageToAlbum(base64Data: String?) {
        // With no tracked top activity the call ends here.
        val topActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity ?: return

        if ((topActivity is MainActivity || topActivity is RNActivity) && base64Data != null && base64Data.isNotEmpty()) {
            topActivity.runOnUiThread {
                val inputStream = Base64Streams.base64ToStream(base64Data)
                // The file name is the current time in milliseconds, so each call writes a new
                // file.
                val file = FileUtil.getCacheFileInDir(topActivity, FileUtil.imageType, "${System.currentTimeMillis()}.jpg")
                FileUtil.writeStreamToFile(inputStream, file!!)
                FileUtil.saveImage(file, file.name)
                ToastUtils3.showToast("保存成功！")
            }
        }
    }
}
