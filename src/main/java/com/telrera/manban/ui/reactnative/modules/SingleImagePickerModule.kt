/*
 * Bridges React Native calls to pick one image, either by opening the camera or through
 * PictureSelectorHelper's gallery picker, and reports the outcome through a callback taking
 * (error, result). Both methods act only when the top activity is an RNActivity; otherwise the
 * callback is never invoked.
 */
package com.telrera.manban.ui.reactnative.modules

import android.app.Activity
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.ui.reactnative.activity.RNActivity

/**
 * 单选相册
 */
open class SingleImagePickerModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    override fun getName(): String {
        return "RNSingleImagePickerModule"
    }

    @ReactMethod
    fun openCamera (callback: Callback) {
        val activity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        // RNActivity.openCamera handles the camera, including how the callback is answered.
        if (activity is RNActivity) {
            activity.openCamera(callback)
        }
    }

    @ReactMethod
    fun showImagePicker (options: ReadableMap, callback: Callback) {
        val activity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        if (activity is RNActivity) {
            activity.runOnUiThread {
                // 是否直接拍照，类型：boolean
                val hashMap = options.toHashMap()
                // Only a Boolean true under "openCamera" selects the camera; a missing key, false
                // or a string such as "true" falls through to the gallery picker.
                val openCamera = hashMap.get("openCamera")
                if(openCamera == true) {
                    activity.openCamera(callback)
                } else {
                    PictureSelectorHelper.pickMedia(
                        activity,
                        ArrayList(),
                        object: OnResultCallbackListener<LocalMedia> {
                            override fun onResult(result: ArrayList<LocalMedia>) {
                                // An empty result returns without calling the callback, so the
                                // JavaScript side gets no answer in that case.
                                if (CollectionUtils.isEmpty(result)) {
                                    return
                                }
                                val path = PictureSelectorHelper.getFilePath(result[0])
                                var writableMap = WritableNativeMap()
                                writableMap.putString("path", "file:///" + path)
                                callback(null, writableMap)
                            }

                            // A cancel is reported as an error message with a null result.
                            override fun onCancel() {
                                callback("用户取消了", null)
                            }
                        },
                        "",
                        1,
                        0);
                }

            }
        }
    }

}
