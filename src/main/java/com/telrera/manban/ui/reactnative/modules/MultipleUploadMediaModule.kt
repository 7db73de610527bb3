/*
 * Each JS call is handed to the activity on top of the stack only when that activity is an
 * RNActivity; otherwise it is dropped without error or callback. Starting an upload first converts
 * the JS array into RNMedia objects. Ending an upload and removing a media pass straight through.
 */
package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.reactnative.entry.RNMedia

/**
 * The JS pages' batch upload of pictures, videos and audio: RNActivity compresses and uploads each
 * media to OSS and reports its progress to JS (refreshUploadMediaProgress).
 */
class MultipleUploadMediaModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    /**
     * JS looks up this module by this name.
     */
    override fun getName(): String {
        return "MultipleUploadMediaModule"
    }

    @ReactMethod
    fun startUploadWithMedias(medias: ReadableArray) {
        val topActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity
        if (topActivity is RNActivity) {
            // The ReadableArray becomes plain lists and maps, which Gson writes to JSON and parses
            // back so each entry is an RNMedia. Keys with no matching RNMedia field are ignored.
            val list: ArrayList<RNMedia> = Gson().fromJson(Gson().toJson(medias.toArrayList()),
                object : TypeToken<ArrayList<RNMedia>>() {}.type)
            topActivity.startUploadWithMedias(list)
        }
    }

    @ReactMethod
    fun endUpload() {
        (MbApplication.getMbApplication().lifecycleCallbacks.topActivity as? RNActivity)?.endUpload()
    }

    /**
     * The JS file id is passed on unchanged for the activity to match against its media.
     */
    @ReactMethod
    fun removeMedia(fileId: String) {
        (MbApplication.getMbApplication().lifecycleCallbacks.topActivity as? RNActivity)?.removeMedia(fileId)
    }
}
