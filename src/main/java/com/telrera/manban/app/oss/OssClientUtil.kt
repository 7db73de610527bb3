package com.telrera.manban.app.oss

import android.media.MediaMetadataRetriever
import com.alibaba.sdk.android.oss.ClientConfiguration
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSS
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.telrera.manban.R
import com.telrera.manban.api.AuthApi
import com.telrera.manban.api.bean.base.STSToken
import com.telrera.manban.app.MSession
import com.telrera.manban.app.MbApplication
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor
import io.reactivex.Observable
import retrofit2.Retrofit

/**
 * Uploads files to the org's OSS bucket with a short-lived STS token from the app's server
 * (/aliyun/oss/sts). The object is named by the file's MD5, which the server later resolves.
 * Images are compressed first; the *NoErr variants never fail their Observable, they report
 * problems in the PutObjParams they emit. Its fields come from the app's component.
 */
class OssClientUtil {

    @JvmField
    var hostSelInterceptor: HostSelectionInterceptor? = null
    @JvmField
    var retrofit: Retrofit? = null
    @JvmField
    var mSession: MSession? = null

    init {
        MbApplication.getMbApplication().component().inject(this)
    }

    /** Compresses and uploads an image in this thread; the result (or the error) is in the PutObjParams. */
    fun syncCompressAndPutImageObjNoErr(
        filePath: String,
        progress: (PutObjectRequest, Long, Long) -> Unit,
        completed: OSSCompletedCallback<PutObjectRequest, PutObjectResult>?
    ): Observable<PutObjParams> = Observable.fromCallable {
        val compressed = compressImageOrNull(filePath)
        syncPut(filePath, compressed ?: filePath, "image/jpeg", progress, completed)
    }

    fun syncCompressAndPutImageObjNoErr(
        filePath: String,
        progress: (PutObjectRequest, Long, Long) -> Unit,
        completed: () -> Unit
    ): Observable<PutObjParams> =
        syncCompressAndPutImageObjNoErr(filePath, progress, null).doFinally { completed() }

    /**
     * Uploads a video in this thread. No video encoder is available here, so the file goes up as
     * it is and compression is reported as done at once.
     */
    fun syncCompressAndPutVideoObjNoErr(
        filePath: String,
        compressProgress: (Float) -> Unit,
        progress: (PutObjectRequest, Long, Long) -> Unit,
        completed: OSSCompletedCallback<PutObjectRequest, PutObjectResult>?
    ): Observable<PutObjParams> = Observable.fromCallable {
        compressProgress(1f)
        syncPut(filePath, filePath, "video/mp4", progress, completed)
    }

    fun syncCompressAndPutVideoObjNoErr(
        filePath: String,
        compressProgress: (Float) -> Unit,
        progress: (PutObjectRequest, Long, Long) -> Unit,
        completed: () -> Unit
    ): Observable<PutObjParams> =
        syncCompressAndPutVideoObjNoErr(filePath, compressProgress, progress, null).doFinally { completed() }

    /**
     * Compresses an image and starts its upload; emits the PutObjParams with the running task,
     * and [callback] hears how the upload ends. A failed token request or compression fails the
     * Observable.
     */
    fun asyncCompressAndPutImageObj(
        filePath: String,
        progress: (PutObjectRequest, Long, Long) -> Unit,
        callback: OSSCompletedCallback<PutObjectRequest, PutObjectResult>
    ): Observable<PutObjParams> = Observable.fromCallable {
        val uploadPath = compressImageOrNull(filePath) ?: filePath
        val token = stsToken()
        val md5Name = Md5Utils.getMD5(uploadPath)
        val put = putRequest(token, md5Name, uploadPath, "image/jpeg", progress)
        val task = ossClient(token).asyncPutObject(put, callback)
        PutObjParams(filePath, md5Name, task)
    }

    private fun compressImageOrNull(filePath: String): String? =
        ImageCompressUtilKt.compressToFile(MbApplication.getMbApplication(), MAX_IMAGE_WIDTH, MAX_IMAGE_HEIGHT, filePath)

    private fun syncPut(
        filePath: String, uploadPath: String, contentType: String,
        progress: (PutObjectRequest, Long, Long) -> Unit,
        completed: OSSCompletedCallback<PutObjectRequest, PutObjectResult>?
    ): PutObjParams {
        val params = PutObjParams(filePath, "")
        var put: PutObjectRequest? = null
        try {
            val token = stsToken()
            params.uploadMd5FileName = Md5Utils.getMD5(uploadPath)
            put = putRequest(token, params.uploadMd5FileName, uploadPath, contentType, progress)
            val result = ossClient(token).putObject(put)
            params.syncPutObjResult = result
            completed?.onSuccess(put, result)
        } catch (e: ClientException) {
            params.syncClientException = e
            completed?.onFailure(put, e, null)
        } catch (e: ServiceException) {
            params.syncServiceException = e
            completed?.onFailure(put, null, e)
        } catch (e: Throwable) {
            params.otherException = e
            completed?.onFailure(put, ClientException(e), null)
        }
        return params
    }

    private fun stsToken(): STSToken {
        val api = (retrofit ?: throw IllegalStateException("no Retrofit")).create(AuthApi::class.java)
        return api.requestSTSAuth().blockingFirst()
    }

    private fun ossClient(token: STSToken): OSS {
        val conf = ClientConfiguration().apply {
            connectionTimeout = 15 * 1000
            socketTimeout = 300 * 1000
            maxConcurrentRequest = 5
            maxErrorRetry = 2
        }
        val credentials = OSSStsTokenCredentialProvider(token.accessKeyId, token.accessKeySecret, token.securityToken)
        val app = MbApplication.getMbApplication()
        return OSSClient(app, app.getString(R.string.oss_endpoint), credentials, conf)
    }

    private fun putRequest(
        token: STSToken, objectKey: String, uploadPath: String, contentType: String,
        progress: (PutObjectRequest, Long, Long) -> Unit
    ): PutObjectRequest = PutObjectRequest(token.bucketName, objectKey, uploadPath).apply {
        metadata = ObjectMetadata().apply {
            setContentMD5(OssClientUtils.stringToBase64(objectKey))
            setContentType(contentType)
        }
        setProgressCallback { request, currentSize, totalSize -> progress(request, currentSize, totalSize) }
    }

    companion object {
        private const val MAX_IMAGE_WIDTH = 1080f
        private const val MAX_IMAGE_HEIGHT = 1920f
        /** Videos whose longer side is above this are scaled down before upload. */
        private const val MAX_VIDEO_SIDE = 960

        @JvmStatic
        fun videoNeedCompress(path: String): Boolean =
            maxOf(getVideoWidth(path), getVideoHeight(path)) > MAX_VIDEO_SIDE

        @JvmStatic
        fun getVideoWidth(path: String): Int = videoMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)

        @JvmStatic
        fun getVideoHeight(path: String): Int = videoMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)

        private fun videoMetadata(path: String, key: Int): Int {
            val retriever = MediaMetadataRetriever()
            return try {
                retriever.setDataSource(path)
                retriever.extractMetadata(key)?.toIntOrNull() ?: 0
            } catch (e: Exception) {
                0
            } finally {
                retriever.release()
            }
        }
    }
}
