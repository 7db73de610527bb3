/*
 * Opens the hybrid web activity, either with a plain URL or with a hash route under BASE_URL that
 * carries its parameters as a JSON string. It also fetches a remote JSON file and stores its
 * positive upload-time value in shared preferences. That request runs asynchronously, and network
 * errors or malformed bodies end it without storing anything. getJSONType is a cheap shape check
 * run before the body is parsed.
 */
package com.telrera.manban.ui.common.web_view_activity

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.telrera.manban.ui.util.MvpSpUtils
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

object HybridDelegate {

    fun startHybridDevelopmentActivity(context: Context, url: String) {
        HybridDevelopmentActivity.start(context, url);
    }

    fun startHybridDevelopmentActivity(activity: Activity, paramsMap: Map<String, String?>, title: String, referType: String) {
        var params = H5Params()
        // For example, referType "course" yields BASE_URL + "/#/course".
        params.url = BASE_URL + "/#/" + referType
        // Gson skips null map values by default, so keys whose value is null are absent from the
        // JSON.
        params.params = Gson().toJson(paramsMap).toString()
        params.title = title
        HybridDevelopmentActivity.start(activity, params)
    }


    val BASE_URL = "https://app.example/h5"


    /**
     * 向服务器查询H5 的 upload time ,
     * 这个接口 和 H5 页面 息息相关
     */
    fun updateH5LoadTime() {
        val request = Request.Builder()
            .url("$BASE_URL/uploadTime.json")
            .build()
        val call = OkHttpClient().newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {

            }

            // This runs on OkHttp's background thread, and the body can be read only once.
            override fun onResponse(call: Call, response: Response) {
                val response = response.body?.string()
                response?.let {
                    if (!getJSONType(it)) {
                        return
                    }
                    val json = try {
                        JSONObject(response)
                    } catch (e: JSONException) {
                        return
                    }
                    // optLong gives 0 when the key is missing or not numeric, so the check below
                    // stores only a real value.
                    val sHtmlUploadJsonTime = json.optLong("h5UploadTime")

                    sHtmlUploadJsonTime.let {
                        if (it > 0)
                            MvpSpUtils.saveCommit("h5_update_cache_time", it)
                    }

                }
            }
        })
    }


    /**
     * Trims characters at or below a space from both ends, then requires matching outer braces or
     * brackets. For example, "  {\"a\":1}\n" trims to "{\"a\":1}" and returns true. Blank input
     * leaves st past len, so it trims to an empty string and returns false.
     */
    fun getJSONType(text: String): Boolean {
        if (text.isNotEmpty()) {
            var json = text
            var len = text.length - 1
            var st = 0
            var end = false
            // First st advances past leading whitespace; once a non-space character is found, len
            // moves back over trailing whitespace.
            while (st <= len) {
                val index = if (end) len else st
                val c = json[index]
                val match = c <= ' '
                if (!end) {
                    if (!match) {
                        end = true
                    } else {
                        st += 1
                    }
                } else {
                    if (!match) {
                        break
                    }
                    len -= 1
                }
            }

            json = json.subSequence(st, len + 1).toString()
            if (json.startsWith("{") && json.endsWith("}") || json.startsWith("[") && json.endsWith("]")) {
                return true
            }

        }
        return false
    }


}
