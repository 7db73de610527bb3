package com.telrera.manban.ext.utils

import android.content.Context
import h.o.a.j_2
import k.a.b0
import k.a.f1.b_2
import k.a.s0.d.a_2
import okhttp3.ResponseBody
import p.h_2
import p.r_2
import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * @description:下载文件工具类
 */
object DownloadUtils {

    private fun saveDownloadedFile(name: String, context: Context, resp: r_2<ResponseBody>) {
        // Any value of resp.b() other than 200 is thrown as h_2 before anything is written.
        if (resp.b() != 200) throw h_2(resp)

        var fileName = name
        val disposition = resp.f().d("content-disposition")
                ?: throw RuntimeException("服务端数据异常下载失败")
        //截取真正文件名
        try {
            val decode = URLDecoder.decode(disposition, "UTF-8")
            // The name is taken after the '' separator, as in filename*=UTF-8''name. A header
            // without it makes strings[1] throw an index exception that this catch does not
            // handle.
            val strings = decode.split("''".toRegex()).toTypedArray()
            // Only the last path segment is kept. An empty name, "." or ".." falls back to the
            // given name.
            val headerName = File(strings[1]).name
            if (headerName.isNotEmpty() && headerName != "." && headerName != "..") {
                fileName = headerName
            }
        } catch (e: UnsupportedEncodingException) {
            j_2.g("解码失败：$disposition")
            e.printStackTrace()
        }

        //保存文件
        val inputStream = resp.a()!!.byteStream()
        val excelType = FileUtil.getExcelType()
        val localFile = FileUtil.getCacheFileInDir(context, excelType, fileName)
                ?: throw RuntimeException("生成本地文件失败")
        FileUtil.writeStreamToFile(inputStream, localFile)
        val absolutePath = localFile.path
        j_2.e("下载位置：$absolutePath")
        val file = File(absolutePath)
        FileUtil.shareFile(context, file)
    }

    fun downloadFile(context: Context, completableFuture: b0<r_2<ResponseBody>>,name: String): b0<r_2<ResponseBody>> {
        return completableFuture.J5(b_2.d())
                .b4(a_2.c())
                .Y1 { saveDownloadedFile(name,context, it) }
    }
}
