/*
 * Builds media URLs by appending processing parameters straight onto url, with no parsing, no
 * encoding and no check for an existing query or suffix.
 */
package com.telrera.manban.ext.utils.image

import java.util.Locale

object UrlHelper {

    /**
     * 构建带尺寸的缩略图 URL。
     */
    fun buildSizedUrl(url: String, w: Int, h: Int, blur: Int): String {
        // Height comes before width in the suffix, and a blur above 0 adds a second segment after
        // the '|'.
        var suffix = "@" + h + "h" + "_" + w + "w_1e_1c|"
        if (blur > 0) {
            suffix += blur.toString() + "-2ci"
        }
        return url + suffix
    }

    /**
     * 获取视频快照帧 URL。
     */
    fun buildVideoSnapshotUrl(url: String, tMs: Long): String {
        // Locale.US keeps the digits of tMs in ASCII, whatever the device locale.
        val indexStr = String.format(Locale.US, "?x-oss-process=video/snapshot,t_%d,f_jpg,m_fast,ar_auto", tMs)
        return url + indexStr
    }

    /**
     * 获取视频快照帧 URL（带尺寸）。
     */
    fun buildVideoSnapshotSizedUrl(url: String, tMs: Long, w: Int, h: Int): String {
        // This is the same snapshot request with w and h fields added.
        val indexStr = String.format(
            Locale.US,
            "?x-oss-process=video/snapshot,t_%d,f_jpg,w_%d,h_%d,m_fast,ar_auto", tMs, w, h
        )
        return url + indexStr
    }
}
