package com.telrera.manban.ui.reactnative.activity

import com.telrera.manban.app.oss.OssClientUtils
import com.telrera.manban.ui.reactnative.entry.RNMedia

/**
 * Reports the OSS upload of a video picked on an RN page back to it: progress, then the result (the
 * object key is the file's md5 name, the body the server's answer).
 */
class VideoUploadCallback(private val activity: RNActivity, private val media: RNMedia) :
    OssClientUtils.OnUploadResultCallback {

    override fun onResult(success: Boolean, objectKey: String?, body: String?, errorInfo: String?) {
        activity.runOnUiThread {
            activity.rnMediaSuccessCallBack(media, success, objectKey, body, errorInfo)
            // videos go one at a time: the next starts when this one ends, uploaded or not
            activity.recursionUploadVideoWithVideoMap()
        }
    }

    override fun uploadProgress(currentSize: Long, totalSize: Long) {
        activity.rnMediaProgressCallBack(media, currentSize, totalSize)
    }
}
