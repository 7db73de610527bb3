package com.telrera.manban.ui.reactnative.util

import android.app.Activity
import android.content.ContentResolver
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Resolves a URI the JS side hands over to a file: a file:// URI (or a plain path) is that file; a
 * content:// URI is copied into the app's cache first.
 */
object UriUtil {

    @JvmStatic
    fun uriToFile(uri: Uri, activity: Activity): File {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return File(uri.path ?: uri.toString())
        }
        val name = (uri.lastPathSegment ?: "shared").substringAfterLast('/')
        val file = File(activity.cacheDir, "${System.currentTimeMillis()}_$name")
        activity.contentResolver.openInputStream(uri).use { input ->
            FileOutputStream(file).use { output ->
                input?.copyTo(output)
            }
        }
        return file
    }
}
