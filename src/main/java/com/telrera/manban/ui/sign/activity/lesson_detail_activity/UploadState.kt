package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.telrera.manban.app.oss.PutObjParams
import io.reactivex.Observable

/**
 * The upload of one picked media file: the observable that compresses and puts it on OSS, its
 * progress, and once done the OSS task, the md5 file name and the status.
 */
class UploadState {
    /** Path of the local file being uploaded. */
    var filePath: String? = null
    var mimeType: String? = null
    var uploadResultStatus: UploadResultStatus = UploadResultStatus.NORMAL

    /** Compress-and-put observable; subscribing starts the upload. An audio's completes once its upload has ended. */
    var observable: Observable<PutObjParams>? = null
    var task: OSSAsyncTask<PutObjectResult>? = null
    var syncPutObjResult: PutObjectResult? = null

    /** Name of the file on OSS (its md5 plus the suffix), set when the upload finished. */
    var uploadMd5FileName: String? = null

    /** Bytes put so far and in all. */
    var fileCurrentToSize: Long = 0
    var fileToSize: Long = 0

    /** Video compress progress in percent (1 while it starts, 100 when done, -1 when skipped). */
    var compressProcess: Float? = null

    /** Fraction uploaded, 0..1. */
    var uploadProcess: Float = 0f

    /** Set when the user removed the media, so late callbacks are ignored. */
    var cancel: Boolean = false

    /** The same flag under the name most screens use. */
    var isCancel: Boolean
        get() = cancel
        @JvmName("setIsCancel")
        set(value) {
            cancel = value
        }
}
