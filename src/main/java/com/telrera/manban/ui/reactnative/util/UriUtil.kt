package com.telrera.manban.ui.reactnative.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import java.io.File

/**
 * Files behind the URIs JS passes: a file URI or plain path is that file; a content URI is copied into
 * the cache dir first.
 */
object UriUtil {

    @JvmStatic
    fun uriToFile(uri: Uri, context: Context): File {
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) {
            return File(uri.path ?: uri.toString())
        }
        val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotEmpty() } ?: "shared"
        val file = File(context.cacheDir, "uri_${System.currentTimeMillis()}_$name")
        context.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        return file
    }
}
