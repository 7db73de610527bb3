package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.telrera.manban.app.MbApplication
import com.telrera.manban.app.oss.OssClientUtils
import com.orhanobut.logger.Logger

open class RNAliyunOSSModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    /**
     * JavaScript finds this module by this exact string.
     */
    override fun getName(): String {
        return "RNAliyunOSSModule"
    }

    // 上传音频文件
    @ReactMethod
    fun asyncUploadWithAudioFile(options: ReadableMap, promise: Promise) {
        val topActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        val map = options.toHashMap()
        // The literal text "null" is treated the same as an absent or empty path.
        var path = map["path"]?.toString()
        if (!path.isNullOrEmpty() && path != "null") {
            path = path.replace("file:///", "", false)
            val bucketType = map["bucketType"]?.toString()
            var duration = map["duration"]?.toString()
            // A missing duration is sent as "0", so uploadAudio always receives a string.
            if (duration.isNullOrEmpty() || duration == "null") {
                duration = "0"
            }
            val writableNativeMap = WritableNativeMap()
            // A new client is built on every call, and bucketType may be null here.
            val client = OssClientUtils.init(retrofit, topActivity, bucketType)
            client.uploadAudio(path, duration, object : OssClientUtils.OnUploadResultCallback {
                override fun onResult(isSuccess: Boolean, objectKey: String?, callbackJson: String?, errorMessage: String?) {
                    if (isSuccess) {
                        // The url is parsed from the server's callback JSON, not built from
                        // objectKey.
                        val url = OssClientUtils.getUploadedUrl(callbackJson)
                        writableNativeMap.putString("url", url)
                        writableNativeMap.putString("objectKey", objectKey)
                        writableNativeMap.putString("status", "success")
                        promise.resolve(writableNativeMap)
                    } else {
                        // Uses fixed text here and does not pass errorMessage through.
                        promise.reject("500", "长传文件失败")
                    }
                }

                override fun uploadProgress(currentSize: Long, totalSize: Long) {
                    Logger.e("阿福日志：currentSize = $currentSize     totalSize = $totalSize")
                }
            })
        } else {
            // Rejects at once, without creating a client.
            promise.reject("500", "上传文件失败")
        }
    }

    // 上传图片文件
    @ReactMethod
    fun asyncUploadWithFile(options: ReadableMap, promise: Promise) {
        val topActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        val map = options.toHashMap()
        var path = map["path"]?.toString()
        if (!path.isNullOrEmpty() && path != "null") {
            path = path.replace("file:///", "", false)
            val bucketType = map["bucketType"]?.toString()
            // Only "face" selects 2; any other bucketType, including null, selects 15.
            val type = if (bucketType == "face") {
                2
            } else {
                15
            }
            // The format falls back to webp when it is absent, empty or the text "null".
            var imageType = map["format"]?.toString()
            if (imageType.isNullOrEmpty() || imageType == "null") {
                imageType = "webp"
            }
            val writableNativeMap = WritableNativeMap()
            val client = OssClientUtils.init(retrofit, topActivity, bucketType)
            // The stripped path is passed for both of the first two parameters.
            client.uploadImage(path, path, imageType, type, object : OssClientUtils.OnUploadResultCallback {
                override fun onResult(isSuccess: Boolean, objectKey: String?, callbackJson: String?, errorMessage: String?) {
                    if (isSuccess) {
                        val url = OssClientUtils.getUploadedUrl(callbackJson)
                        writableNativeMap.putString("url", url)
                        writableNativeMap.putString("objectKey", objectKey)
                        writableNativeMap.putString("status", "success")
                        promise.resolve(writableNativeMap)
                    } else {
                        // Passes on the client's errorMessage when there is one, otherwise a fixed
                        // message.
                        promise.reject("500", errorMessage ?: "上传文件失败")
                    }
                }

                override fun uploadProgress(currentSize: Long, totalSize: Long) {
                    Logger.e("阿福日志：currentSize = $currentSize     totalSize = $totalSize")
                }
            })
        } else {
            promise.reject("500", "上传文件失败")
        }
    }
}
