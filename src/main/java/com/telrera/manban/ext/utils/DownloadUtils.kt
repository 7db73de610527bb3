/*
 * Saves an HTTP response body to a cache file and then shares that file, as a side step inside an
 * Rx stream. downloadFile subscribes the given response stream on the io scheduler, runs
 * saveDownloadedFile there for each emitted response, and delivers results on the main thread.
 * Saving needs status 200 and a content-disposition header, otherwise it throws and the stream
 * errors.
 */
package com.telrera.manban.ext.utils

import android.content.Context
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * @description:下载文件工具类
 */
object DownloadUtils {

    private fun saveDownloadedFile(name: String, context: Context, resp: Response<ResponseBody>) {
        // Any value of resp.code() other than 200 is thrown as HttpException before anything is written.
        if (resp.code() != 200) throw HttpException(resp)

        var fileName = name
        val disposition = resp.headers().get("content-disposition")
                ?: throw RuntimeException("服务端数据异常下载失败")
        //截取真正文件名
        try {
            // Decoding the whole header first makes a percent-encoded name readable, e.g.
            // filename*=UTF-8''a%20b.xls gives a b.xls.
            val decode = URLDecoder.decode(disposition, "UTF-8")
            // The name is taken after the '' separator, as in filename*=UTF-8''name. A header
            // without it keeps the given name.
            val strings = decode.split("''".toRegex()).toTypedArray()
            // File(...).name keeps only the last path segment, e.g. dir/report.xls gives
            // report.xls; an empty, "." or ".." result keeps the given name.
            val headerName = File(strings.getOrElse(1) { "" }).name
            if (headerName.isNotEmpty() && headerName != "." && headerName != "..") {
                fileName = headerName
            }
        } catch (e: UnsupportedEncodingException) {
            Logger.i("解码失败：$disposition")
            e.printStackTrace()
        }

        //保存文件
        val inputStream = resp.body()!!.byteStream()
        val excelType = FileUtil.excelType
        val localFile = FileUtil.getCacheFileInDir(context, excelType, fileName)
                ?: throw RuntimeException("生成本地文件失败")
        FileUtil.writeStreamToFile(inputStream, localFile)
        val absolutePath = localFile.path
        Logger.e("下载位置：$absolutePath")
        val file = File(absolutePath)
        FileUtil.shareFile(context, file)
    }

    /**
     * The responses pass on unchanged after saving, so a subscriber sees them on the main thread,
     * and a save failure arrives as onError.
     */
    fun downloadFile(context: Context, completableFuture: Observable<Response<ResponseBody>>,name: String): Observable<Response<ResponseBody>> {
        return completableFuture.subscribeOn(Schedulers.io())
                .doOnNext { saveDownloadedFile(name,context, it) }
                .observeOn(AndroidSchedulers.mainThread())
    }
}
