/*
 * Base for React Native bridge modules: the constructor keeps the context and injects a Retrofit
 * instance and session from the application component, so subclasses can use both once
 * construction ends. Subclasses also get string helpers for file extensions, a bracket check on
 * JSON text, and turning a JSON object string into a HashMap.
 */
package com.telrera.manban.ui.reactnative.modules

import android.text.TextUtils
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.telrera.manban.app.MSession
import com.telrera.manban.app.MbApplication
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Retrofit
import javax.inject.Inject

/**
 * @描述 基类
 */
abstract class BaseRnModule : ReactContextBaseJavaModule {
    @Inject
    lateinit var retrofit:Retrofit

    @Inject
    lateinit var mSession: MSession

    val reactContext: ReactApplicationContext

    constructor(reactContext: ReactApplicationContext) : super(reactContext) {
        this.reactContext = reactContext
        // Injection runs in the constructor, so the lateinit fields are set before any method on
        // the instance runs.
        MbApplication.getMbApplication().component().inject(this)
    }

    /**
     * 获取格式
     */
    protected fun getFileType(fileName: String): String {
        var fileType = ""
        if (TextUtils.isEmpty(fileName)) {
            return fileType
        } else {
            // Takes the last dot, so "a.tar.gz" gives "gz", while "name." and a name without a dot
            // both give "".
            val dotIndex = fileName.lastIndexOf('.')
            if (dotIndex <= -1) {
                return fileType
            } else {
                fileType = fileName.substring(dotIndex + 1)
            }
        }
        return fileType
    }

    /**json的合法性验证
     */
    protected fun getJSONType(text: String): Boolean {
        if (text.length > 0) {
            var start = 0
            var end = text.length - 1
            var leftCheckOk = false
            // Trims characters at or below a space from both ends: start advances to the first
            // visible char, then end moves back; an all-blank string leaves an empty trimmed
            // sequence.
            while (start <= end) {
                val pos = if (leftCheckOk) end else start
                val isEmpty = text[pos] <= ' '
                if (leftCheckOk) { if (!isEmpty) break else end-- }
                else { if (!isEmpty) leftCheckOk = true else start++ }
            }
            val trimmed: CharSequence = text.subSequence(start, end + 1)
            // Only the outer brackets are checked, not parsed: "  {x} " passes, "{"a":1" does not.
            if (trimmed.startsWith("{") && trimmed.endsWith("}") || trimmed.startsWith("[") && trimmed.endsWith("]")) {
                return true
            }
        }
        return false
    }

    protected fun json2HashMap(jsonStr: String?): HashMap<String, Any?>? {
        if (jsonStr == null || jsonStr.length == 0 || jsonStr == "{}" || jsonStr == "") {
            return null
        }

        try {
            val jsonObject = JSONObject(jsonStr)
            val iterator = jsonObject.keys()
            val map = HashMap<String, Any?>()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Values keep their org.json types, so nested objects stay JSONObject or
                // JSONArray.
                map.put(key, jsonObject.get(key)!!)
            }
            return map
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return null
    }

    protected fun json2HashMapStringString(jsonStr: String?): HashMap<String, String?>? {
        if (jsonStr == null || jsonStr.length == 0 || jsonStr == "{}" || jsonStr == "") {
            return null
        }
        try {
            val jsonObject = JSONObject(jsonStr)
            val iterator = jsonObject.keys()
            val map = HashMap<String, String?>()
            while (iterator.hasNext()) {
                val key = iterator.next()
                // Every value is stringified, e.g. {"n":1,"b":true} gives "1" and "true".
                map.put(key, jsonObject.get(key).toString())
            }
            return map
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }
}
