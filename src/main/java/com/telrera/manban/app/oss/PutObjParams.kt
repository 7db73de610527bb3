/*
 * Carries one OSS upload of a local file stored under an md5-based name: an optional async task,
 * the put result, and separate fields for client, service, compression and other exceptions, each
 * null unless set.
 */
package com.telrera.manban.app.oss

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectResult

class PutObjParams(
        /**
         *  文件原始目录
         */
        val filePath: String,
        /**
         * 上传使用的md5文件名
         */
        var uploadMd5FileName: String,

        val task: OSSAsyncTask<PutObjectResult>? = null,

        /**
         * 上传成功后的结果
         */
        var syncPutObjResult: PutObjectResult? = null,
        var syncClientException: ClientException? = null,
        var syncServiceException: ServiceException? = null,

        /**
         * 压缩异常
         */
        var compressException: Throwable? = null,
        var otherException: Throwable? = null
) {
    /**
     * Starts a fresh upload record: the task, the result and all four exception fields are null.
     */
    constructor(filePath: String, md5Name: String) : this(filePath, md5Name, null, null, null, null, null, null)
}
