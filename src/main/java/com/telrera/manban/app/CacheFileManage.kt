/*
 * Measures and clears the app's disk caches: a video cache directory, an image cache directory and
 * Glide's photo cache directory. Both sizing and clearing walk each directory recursively. A null
 * path counts as empty and as already cleared. Both paths are resolved once from the application
 * instance, when the object is first used.
 */
package com.telrera.manban.app

import com.bumptech.glide.Glide
import com.telrera.manban.ext.utils.FileUtil
import java.io.File

object CacheFileManage {

    private val context = MbApplication.getMbApplication()

    private val cacheComperssVideoPath: String? = FileUtil.getCacheDirPath(context, FileUtil.videoType)
    private val cacheImagePath: String? = FileUtil.getCacheDirPath(context, FileUtil.imageType)


    /**
     * 删除文件，或删除目录下的所有文件
     */
    private fun delDirectory(f: File): Boolean {
        // A missing path counts as success; for a directory, its children are deleted but the
        // directory itself is kept.
        if (!f.exists()) return true
        if (f.isFile) {
            if (!f.delete()) return false
        } else if (f.isDirectory) {
            val childFiles = f.listFiles()
            // any stops at the first child that fails, so later siblings are not attempted; a null
            // listing counts as success.
            if (null != childFiles
                    && childFiles.any { !delDirectory(it) }
            ) return false
        } else return false
        return true
    }

    /**
     * 获取某个目录的空间大小
     */
    private fun getDirectorySize(f: File): Long {
        if (!f.exists()) return 0
        var directorySize = 0L
        if (f.isDirectory) {
            // A null listing leaves the size at 0 bytes.
            f.listFiles()?.let {
                directorySize = it.map { f -> getDirectorySize(f) }.sum()
            }
        } else if (f.isFile) {
            return f.length()
        }
        return directorySize
    }


    /**
     * 清空缓存
     *
     */
    fun clearAppCacheSize(): Boolean {
        // All clears run before the results are combined, so a failed video clear does not skip
        // images.
        val isVideoCacheCleared = cacheComperssVideoPath?.let { delDirectory(File(it)) } ?: true
        val isImageCacheCleared = cacheImagePath?.let {
            delDirectory(
                File(it)
            )
        } ?: true
        val isImageLoaderCacheCleared = Glide.getPhotoCacheDir(MbApplication.getMbApplication())?.let { delDirectory(it) } ?: true
        // Glide's in-memory cache is cleared as well, and Glide requires this call on the main
        // thread.
        Glide.get(MbApplication.getMbApplication()).clearMemory()
        return isVideoCacheCleared && isImageCacheCleared && isImageLoaderCacheCleared
    }

    /**
     * 获取缓存大小
     */
    fun getAppCacheSizeLong(): Long {
        //获得应用压缩后视频缓存的大小
        val sizeCacheComperssVideoPath = cacheComperssVideoPath?.let { getDirectorySize(File(it)) } ?: 0L
        val sizeCacheImagePath = cacheImagePath?.let { getDirectorySize(File(it)) } ?: 0L
        val sizeImageLoader = Glide.getPhotoCacheDir(MbApplication.getMbApplication())?.let { getDirectorySize(it) } ?: 0L
        return sizeCacheImagePath + sizeCacheComperssVideoPath + sizeImageLoader
    }


    fun getAppCacheSizeLong2Str(cacheSize: Long): String {
        var unit = "B"
        var size: Float = cacheSize.toFloat()
        // The thresholds are strict, so exactly 1024 bytes stays in B. For example, 1536 gives
        // "1.5 KB", and 1048576 gives "1024.0 KB" rather than MB.
        when {
            size > 1024f * 1024f * 1024f -> {
                unit = "GB"
                size /= (1024f * 1024f * 1024f)
            }
            size > 1024f * 1024f -> {
                unit = "MB"
                size /= (1024f * 1024f)
            }
            size > 1024 -> {
                unit = "KB"
                size /= 1024f
            }
        }
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1f", size) + " " + unit
    }


    //获取缓存大小的str
    fun getAppCacheSizeStr(): String = getAppCacheSizeLong2Str(getAppCacheSizeLong())
}
