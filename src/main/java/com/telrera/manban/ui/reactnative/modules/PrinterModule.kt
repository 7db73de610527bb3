/*
 * Converts text to GB2312 bytes for printing and returns them to JS as a comma-separated string of
 * decimal values.
 */
package com.telrera.manban.ui.reactnative.modules

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset

open class PrinterModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    override fun getName(): String {
        return "printerModule"
    }

    /**
     * Because the method is synchronous, JS gets the string directly as a return value rather than
     * through a callback.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getTextByte(text: String?): String {
        text ?: return ""
        var textByte: ByteArray? = null
        if (text != "") {
            try {
                textByte = text.toByteArray(charset("GB2312"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
        }
        // Bytes are signed, so "ab" gives "97, 98" while non-ASCII characters give negative
        // values; null or empty text yields "".
        return textByte?.joinToString(", ") ?: ""
    }
}
