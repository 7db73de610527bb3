/*
 * Builds a ColorStateList from an XML color resource, using the overload that takes a theme on API
 * 23 and up. It also offers a check that ends the current process when the device's API level is
 * below a given one.
 */
package com.telrera.manban.ext.utils

import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.os.Build
import android.os.Process
import org.xmlpull.v1.XmlPullParser

object ColorStateListLoader {

    /**
     * 从xml资源加载颜色选择器
     * 在API 23+使用新的API，在低版本使用废弃API
     */
    fun loadColorStateList(resources: Resources, colorId: Int): ColorStateList {
        val parser: XmlResourceParser = resources.getXml(colorId)
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // API 23+ 使用新的API
                ColorStateList.createFromXml(resources, parser, null)
            } else {
                // API 22及以下使用废弃API
                @Suppress("DEPRECATION")
                ColorStateList.createFromXml(resources, parser)
            }
        } finally {
            // The parser from getXml stays open until closed, so it is closed even when parsing
            // throws.
            parser.close()
        }
    }

    /**
     * 仅API 24以下直接杀死进程。
     */
    fun killIfOldAndroid() {
        killIfSdkBelow(Build.VERSION_CODES.N)
    }

    fun killIfSdkBelow(sdkVersion: Int = Build.VERSION_CODES.N) {
        // The comparison is strict: with the default N (24), a device on 24 keeps running while
        // one on 23 is killed.
        if (Build.VERSION.SDK_INT < sdkVersion) {
            Process.killProcess(Process.myPid())
        }
    }
}
