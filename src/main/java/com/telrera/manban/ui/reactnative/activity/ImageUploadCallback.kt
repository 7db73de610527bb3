package com.telrera.manban.ui.reactnative.activity

import com.telrera.manban.app.oss.OssClientUtils
import com.telrera.manban.ui.reactnative.entry.RNMedia

/**
 * Reports the OSS upload of one image picked on a JS page back to its RNActivity: the progress,
 * then the result (the object key is the file's md5 name; a failure's reason shows as a toast).
 */
class ImageUploadCallback(private val activity: RNActivity, private val media: RNMedia) : OssClientUtils.OnUploadResultCallback {

    override fun onResult(success: Boolean, objectKey: String?, body: String?, errorInfo: String?) {
        activity.rnMediaSuccessCallBack(media, success, objectKey, body, if (success) null else errorInfo)
    }

    override fun uploadProgress(currentSize: Long, totalSize: Long) {
        activity.rnMediaProgressCallBack(media, currentSize, totalSize)
    }
}
