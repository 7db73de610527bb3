/*
 * Bridges network requests from React Native JavaScript to native code. `request` reads `url`,
 * `method` and `params` from the options map and picks one of four paths: an export-file download
 * saved to the cache, an image download returned as Base64, a plain OkHttp download saved to the
 * cache, or a GET/POST through `OrgApi` whose result is converted into a React map. Each path
 * reports back on the main thread through exactly one of the `success` or `fail` callbacks. The
 * exceptions are early returns and filtered-out results, where neither callback is called.
 */
package com.telrera.manban.ui.reactnative.modules

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.telrera.manban.api.DownloadApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.image.Base64Streams
import com.telrera.manban.progress.ApiErrorHolder
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.reactnative.util.Json2ReactConvert
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import retrofit2.HttpException

/**
 * 网络请求底层功能实现
 * */
class NativeNetWorkModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {
    /**
     * React Native exposes this module to JavaScript under this name.
     */
    override fun getName(): String = "RequestModule"

    // 调用方法
    @ReactMethod
    @SuppressLint("CheckResult")
    fun request(options: ReadableMap, success: Callback, fail: Callback) {

        // Values are read with `toString()`, so every option is handled as text. The parsed
        // `params` map may be null, and each branch below falls back to a call without parameters
        // in that case.
        val map: HashMap<String, Any> = options.toHashMap()

        val url = map["url"].toString()
        val method = map["method"].toString().uppercase(Locale.ROOT)
        val hashParams = json2HashMap(map["params"].toString())

        // An empty url or method returns silently, and neither callback is invoked.
        if (url.isEmpty()) return
        if (method.isEmpty()) return
        // Three upper-cased pseudo-methods select download behaviour. Every other value goes to
        // the generic API branch.
        when (method) {
            "GETEXPORTFILE" -> {
                val downloadApi = retrofit.create(DownloadApi::class.java)

                // The parameterised download is used only when `params` parsed to a map. Otherwise
                // the next line uses the url-only overload.
                var downLoad = if (hashParams == null) null else downloadApi.download(url, hashParams)
                downLoad = downLoad ?: downloadApi.download(url)

                // The response is read on an IO thread and mapped to a saved file path. The filter
                // drops an empty path, so if no cache file could be created, the stream completes
                // without calling either callback.
                downLoad!!
                    .subscribeOn(Schedulers.io())
                    .map { response ->
                        if (response.code() != 200) throw HttpException(response)
                        // 读取后端返回文件名
                        var fileName = response.headers()["content-disposition"]
                            ?: throw RuntimeException("服务端数据异常下载失败")

                        // Decoding runs before splitting so that percent-encoded names become
                        // readable before the text after '' is taken.
                        try {
                            // UTF-8解码
                            fileName = URLDecoder.decode(fileName, "UTF-8")
                            // 切割文件名称
                            val split = Regex("''").split(fileName).toTypedArray()
                            // A header like "attachment;filename*=UTF-8''report.xlsx" splits to
                            // "report.xlsx". Without '' the fallback name is used.
                            fileName = split.getOrElse(1) { name }
                        } catch (e: UnsupportedEncodingException) {
                            Logger.i("解码失败：$fileName")
                            fileName = name
                            e.printStackTrace()
                        }
                        // Slashes and backslashes become underscores, so "a/b.xlsx" is saved as
                        // "a_b.xlsx" and cannot add directory levels.
                        fileName = fileName.replace(Regex("""[\\/]"""), "_")
                        val `is` = response.body()!!.byteStream()
                        val file =
                            FileUtil.getCacheFileInDir(MbApplication.getMbApplication().baseContext,
                                FileUtil.excelType,
                                fileName)
                        // The body is written only when a cache file was obtained. A null file
                        // yields "", which the filter then drops.
                        file?.also { FileUtil.writeStreamToFile(`is`, it) }?.absolutePath ?: ""
                    }
                    .filter { it.isNotEmpty() }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ path -> success(path) }, { throwable ->
                        RequestUiUtils.handleRequestError(throwable, null, null)
                        // The error is passed both to the shared UI error handler and to
                        // JavaScript as a message plus parsed error text.
                        fail(ApiErrorHolder.getErrorMessage(throwable), ApiErrorHolder.parseErrorText(throwable))
                    })
            }

            "GETIMAGEFILE" -> {
                val downloadApi = retrofit.create(DownloadApi::class.java)

                var downLoad = if (hashParams == null) null
                else downloadApi.download(url, hashParams)

                downLoad = downLoad ?: downloadApi.download(url)

                // The body stream is encoded to Base64 on the IO thread, and the string is
                // delivered to `success` on the main thread.
                downLoad!!
                    .subscribeOn(Schedulers.io())
                    .map { response -> Base64Streams.streamToBase64(response.body()!!.byteStream()) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ base64 -> success(base64) }, { throwable ->
                        RequestUiUtils.handleRequestError(throwable, null, null)
                        fail(ApiErrorHolder.getErrorMessage(throwable), ApiErrorHolder.parseErrorText(throwable))
                    })
            }

            "DOWNLOADFILE" -> {
                // This branch uses a new plain OkHttpClient instead of the shared `retrofit`
                // instance. `enqueue` runs its callbacks off the main thread, so every callback
                // below is posted to the main looper.
                val client = OkHttpClient()
                val request = Request.Builder()
                    .url(url)
                    .get()
                    .build()
                client.newCall(request).enqueue(object : okhttp3.Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        Handler(Looper.getMainLooper()).post {
                            // Network failures report the fixed code 99999 rather than an HTTP
                            // status.
                            fail(99999, e.message ?: "下载文件失败")
                        }
                    }

                    override fun onResponse(call: Call, response: Response) {
                        // `use` closes the response on every exit, including the early returns.
                        response.use {
                            if (!response.isSuccessful) {
                                Handler(Looper.getMainLooper()).post {
                                    fail(response.code, "下载文件失败")
                                }
                                return
                            }

                            val fileName = getDownloadFileName(url, response)
                            val file = FileUtil.getCacheFileInDir(
                                MbApplication.getMbApplication().baseContext,
                                FileUtil.emptyType,
                                fileName
                            )
                            val body = response.body
                            // A missing cache file or a missing body is reported as a failure with
                            // code 99999.
                            if (file == null || body == null) {
                                Handler(Looper.getMainLooper()).post {
                                    fail(99999, "下载文件失败")
                                }
                                return
                            }

                            // The stream is written synchronously on OkHttp's thread before
                            // `success` is posted, so JavaScript receives a complete file.
                            FileUtil.writeStreamToFile(body.byteStream(), file)
                            Handler(Looper.getMainLooper()).post {
                                success(file.absolutePath)
                            }
                        }
                    }
                })
            }

            else -> {

                val request = retrofit.create(OrgApi::class.java)

                var observable: Observable<*>? = null
                // Only "GET" uses the GET endpoint. Any other method name, for example "PUT", is
                // sent as a POST.
                if (method == "GET") {
                    if (hashParams != null) {
                        observable = request.rnModuleRequestDoGet(url, hashParams)
                    }
                    observable = observable ?: request.rnModuleRequestDoGet(url)
                } else {
                    if (hashParams != null) {
                        // For urls ending in ".json", the raw `params` string is posted as an
                        // application/json body. Other urls send the parsed map.
                        observable = if (url.endsWith(".json")) {
                            request.rnModuleRequestDoPost(url,
                                RequestBody.create("application/json".toMediaTypeOrNull(), map["params"].toString()))
                        } else {
                            request.rnModuleRequestDoPost(url, hashParams)
                        }
                    }
                    observable = observable ?: request.rnModuleRequestDoPost(url)
                }

                observable!!.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ t: Any? ->
                        if (t != null) {
                            // The result is serialised with Gson, reparsed as a JSONObject and
                            // converted to a React map. A null result calls no callback.
                            success(Json2ReactConvert.jsonToReact(JSONObject(Gson().toJson(t))))
                        }
                    }, { throwable ->
                        RequestUiUtils.handleRequestError(throwable, null, null)
                        fail(ApiErrorHolder.getErrorMessage(throwable), ApiErrorHolder.parseErrorText(throwable))
                    })
            }
        }
    }

    /**
     * Resolves a name for a downloaded file. It prefers `filename*` from Content-Disposition, then
     * `filename`, then the last segment of the url, and falls back to a timestamped name when all
     * of these come out empty.
     */
    private fun getDownloadFileName(url: String, response: Response): String {
        val contentDisposition = response.header("content-disposition")
        var fileName = contentDisposition?.let {
            val filenameStarMatchResult =
                Regex("""filename\*=\s*(?:UTF-8'')?([^;]+)""", RegexOption.IGNORE_CASE).find(it)
            filenameStarMatchResult?.groupValues?.getOrNull(1)
                ?: Regex("""filename=\s*"?([^";]+)"?""", RegexOption.IGNORE_CASE).find(it)
                    ?.groupValues?.getOrNull(1)
        }?.trim()?.trim('"')

        // 没有从响应头取到文件名时，用地址的最后一段
        if (fileName.isNullOrEmpty()) {
            // Query and fragment are stripped first, so "/files/x.pdf?t=1#top" yields "x.pdf". A
            // url ending in "/" yields "".
            fileName = url.substringBefore("?").substringBefore("#").substringAfterLast("/")
        }

        try {
            // Percent escapes are decoded, so "a%20b.pdf" becomes "a b.pdf", and URLDecoder also
            // turns '+' into a space. If decoding throws, the undecoded name is kept.
            fileName = URLDecoder.decode(fileName, "UTF-8")
        } catch (e: Exception) {
            Logger.i("解码下载文件名失败：$fileName")
        }

        // Path separators are replaced as in the export branch. A name that is still empty becomes
        // "download_" plus the current time in milliseconds.
        return fileName?.replace(Regex("""[\\/]"""), "_")?.takeIf { it.isNotEmpty() }
            ?: "download_${System.currentTimeMillis()}"
    }
}
