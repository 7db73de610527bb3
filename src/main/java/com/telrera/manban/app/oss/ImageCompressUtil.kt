/*
 * Loads a scaled image from a path, re-encodes it at falling quality until it fits a size limit,
 * and writes it to a file. The path-based compressToFile loads with a timestamp query appended.
 * Only when the error message reports a missing file does it retry once through tryCompressToFile
 * with the plain path. The nullable-size overload picks a unique cache file, compresses as WebP
 * with a 15 MB limit, and returns the output path. It returns null on failure, and the input path
 * when a width or height is missing or not positive.
 */
package com.telrera.manban.app.oss

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.image.ImageLoader
import app.tlog.TLogBridge
import com.orhanobut.logger.Logger
import java.io.ByteArrayOutputStream
import java.io.File

object ImageCompressUtilKt {
    private var bitmapConfig = Bitmap.Config.RGB_565

    /**
     * 按质量逐步压缩，直到不超过 maxSizeKB 或质量降到 0
     */
    fun compressImage(image: Bitmap, maxSizeKB: Int, format: String): Bitmap {
        // WEBP_LOSSY exists only from API 30 (R), so older versions use the deprecated WEBP
        // constant. Any format other than "webp" becomes JPEG.
        val myFormat = when (format) {
            "webp" -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                @Suppress("DEPRECATION")
                Bitmap.CompressFormat.WEBP_LOSSY
            } else {
                @Suppress("DEPRECATION")
                Bitmap.CompressFormat.WEBP
            }
            else -> Bitmap.CompressFormat.JPEG
        }
        val stream = ByteArrayOutputStream()
        //将bitmap放入字节数组流中
        image.compress(myFormat, 100, stream)  //100 不压缩
        //将字节数组输出流转化为字节数组byte[]
        var quality = 90
        // Sizes are whole KB by integer division. Quality steps through 90, 80, … 10 while the
        // size is over the limit. After encoding at 10, quality becomes 0 and the loop stops, so
        // an image still too large is returned at quality 10.
        var actualSize = stream.toByteArray().size / 1024 //KB
        while (actualSize > maxSizeKB && quality > 0) {
            stream.reset()
            image.compress(myFormat, quality, stream)
            actualSize = stream.toByteArray().size / 1024
            quality -= 10
        }
        val byteArray: ByteArray = stream.toByteArray()
        // The input bitmap is recycled here, so callers must not use it afterwards. The result is
        // a fresh decode of the compressed bytes.
        image.recycle()
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    fun compressToFile(context: Context,
                       newWidth: Float,
                       newHeight: Float,
                       inputImagePath: String,
                       outPutImagePath: String,
                       format: String,
                       maxSizeMB: Int): Boolean {
        return try {
            val srcBitmap = ImageLoader.loadScaledBitmap(context, "${inputImagePath}?v=${System.currentTimeMillis()}", newWidth, newHeight, 0)
            // maxSizeMB * 1024 converts to the KB unit compressImage expects, so 15 MB gives 15360
            // KB.
            val resultFile = compressImage(srcBitmap, maxSizeMB * 1024, format)
            FileUtil.saveBitmapAsJpeg(resultFile, File(outPutImagePath))
            true
        } catch (e: Throwable) {
            // Only a message containing the missing-file text triggers the retry. Any other
            // Throwable, including errors such as OutOfMemoryError, returns false without logging.
            if (e.message?.contains("No such file or directory") == true) {
                tryCompressToFile(context, newWidth, newHeight, inputImagePath, outPutImagePath, format, maxSizeMB)
            } else {
                false
            }
        }
    }

    /**
     * 只尝试一次：不加时间戳参数重新加载图片
     *
     * return 是否压缩并保存成功
     */
    fun tryCompressToFile(context: Context,
                          newWidth: Float,
                          newHeight: Float,
                          inputImagePath: String,
                          outPutImagePath: String,
                          format: String,
                          maxSizeMB: Int): Boolean {
        return try {
            val srcBitmap = ImageLoader.loadScaledBitmap(context, inputImagePath, newWidth, newHeight, 0)
            val resultFile = compressImage(srcBitmap, maxSizeMB * 1024, format)
            FileUtil.saveBitmapAsJpeg(resultFile, File(outPutImagePath))
            true
        } catch (e: Throwable) {
            Logger.e(e, "图片本地化失败")
            false
        }
    }

    /**
     * 压缩图片，宽高无效时直接返回原图路径
     * @param inputImagePath 原图路径
     */
    fun compressToFile(context: Context, newWidth: Float?, newHeight: Float?, inputImagePath: String): String? {
        return if (newWidth != null && newHeight != null && newWidth > 0 && newHeight > 0) {
            // If no cache file can be obtained, outPutFilePath is null and the method returns
            // null.
            val outPutFilePath = FileUtil.getUniqueCacheFile(context, FileUtil.imageType).let {
                it?.absolutePath
            }
            TLogBridge.logInfo("compressToFile", "outPutFilePath:", outPutFilePath)
            // The existence check is only logged and does not change which path is written.
            val exists = outPutFilePath?.let {
                File(it)
            }?.exists() ?: false
            if (exists) {
                TLogBridge.logInfo("compressToFile", "exists:", "存在此路径")
            } else {
                TLogBridge.logInfo("compressToFile", "exists:", "不存在此路径")
            }
            outPutFilePath?.let {
                //压缩上限
                val limitOfCompress = 15
                // Inside this let, outPutFilePath is already known to be non-null. A failed
                // compression yields null rather than the original path.
                if (compressToFile(context, newWidth, newHeight, inputImagePath, outPutFilePath, "webp", limitOfCompress)) {
                    outPutFilePath
                } else {
                    null
                }
            }
        } else {
            Logger.w("未经压缩 , 直接返回原图")
            inputImagePath
        }
    }
}
