/*
 * Opens a media picker for React Native and returns the chosen files as a list of maps, each with
 * a generated id and a file URI. The picker runs on the top activity's UI thread. Its result
 * listener invokes the JS callback with an error-first pair: null and the array on success, or a
 * message and null on cancel.
 */
package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity

import java.util.ArrayList

open class MultipleImagePickerModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {
    override fun getName(): String {
        return "RNMultipleImagePickerModule"
    }

    @ReactMethod
    fun showImagePicker(options: ReadableMap, callback: Callback) {
        val activity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        // Any other top activity, or none, returns without invoking the callback.
        if (!(activity is RNActivity || activity is MainActivity)) return

        var map = options.toHashMap();
        var type = map["type"]?.toString() ?: "";
        var maxCount = map["max_count"]?.toString()?.toDouble()?.toInt() ?: 0;

        activity.runOnUiThread {
            PictureSelectorHelper.pickMediaOfType(activity, type, mutableListOf(), object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // An empty selection returns without invoking the callback.
                    if (CollectionUtils.isEmpty(result)) {
                        return
                    }

                    val images = WritableNativeArray()

                    result.forEachIndexed { index, localMedia ->
                        val realPath = PictureSelectorHelper.getFilePath(localMedia);
                        images.pushMap(
                            WritableNativeMap().apply {
                                // For example, type "image", time 1700 and index 2 give
                                // "image-17002"; the index keeps ids within one batch distinct.
                                putString("fileId", "${type}-${System.currentTimeMillis()}${index}")
                                putString("path", "file:///${realPath}")
                            }
                        )
                    }
                    callback.invoke(null, images)
                }

                override fun onCancel() {
                    callback.invoke("用户取消了", null)
                }
            }, "", maxCount, maxCount)
        }
    }
}
