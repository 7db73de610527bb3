/*
 * Turns request failures, mostly Retrofit HttpExceptions, into text by parsing the HTTP error body
 * as EmptyResult with Gson. The companion keeps the last parsed result in cachedResult, which
 * parseErrorResult and parseErrorText both write and parseErrorText also reads. Because of that
 * shared state, the text one call returns can depend on an earlier call. describeError and
 * getErrorMessage never touch the cache.
 */
package com.telrera.manban.progress

import com.google.gson.Gson
import com.telrera.manban.api.bean.base.EmptyResult
import retrofit2.HttpException

class ApiErrorHolder {

    companion object ApiErrorParser {

        var cachedResult: EmptyResult? = null

        /**
         * An HTTP error becomes only its status code as text, for example "401", which
         * postErrorEvent compares against. Any other throwable gives its message, or "null" when
         * it has none.
         */
        fun getErrorMessage(throwable: Throwable) = when (throwable) {
            is HttpException -> "${throwable.code()}"
            else -> "${throwable.message}"
        }

        // 读取 HttpException 的错误体并缓存解析结果
        fun parseErrorResult(throwable: Throwable): EmptyResult? {
            // Updates cachedResult only when Gson returns a value or null. If parsing throws,
            // there is no body, or the throwable is not an HttpException, it returns null and
            // leaves the cache unchanged.
            return if (throwable is HttpException) {
                throwable.response()?.errorBody()?.string()?.let {
                    try {
                        cachedResult = Gson().fromJson(it, EmptyResult::class.java)
                        cachedResult
                    } catch (error: Throwable) {
                        null
                    }
                }
            } else {
                null
            }
        }

        // 如果 cachedResult 为 null，则尝试从 HttpException 里面获取错误信息
        fun parseErrorText(throwable: Throwable): String? {
            // Only HTTP errors reset cachedResult, and a non-JSON body sets it to null; a body the
            // global handler has already read (empty now) keeps its parse; other throwables return
            // null.
            val body = (throwable as? HttpException)?.response()?.errorBody()?.string()
            if (throwable is HttpException) {
                if (!body.isNullOrEmpty()) cachedResult = body.takeIf { isJsonBody(it) }
                    ?.let { Gson().fromJson(it, EmptyResult::class.java) }
            }
            // 错误结果从两个地方都拿不到才返回 null
            return (if (throwable is HttpException) cachedResult?.error else null) ?: run {
                // Fallback when the cache gives no error: for a body of "Not Found" the cache was
                // cleared, Gson throws on the plain text, and the raw text "Not Found" is
                // returned.
                body?.let {
                    try { Gson().fromJson(it, EmptyResult::class.java).error } catch (error: Throwable) { it }
                }
            }
        }

        /**
         * Never returns null. The fixed strings separate a failed parse or a missing error field
         * (1, because !! throws inside the try), a body that cannot be read (2), and a throwable
         * that is not an HttpException (3).
         */
        fun describeError(throwable: Throwable): String {
            return when (throwable) {
                is HttpException -> throwable.response()?.errorBody()?.string()?.let {
                    try { Gson().fromJson(it, EmptyResult::class.java).error!! } catch (error: Throwable) { "未找到资源路径 1" }
                } ?: "未找到资源路径 2"
                else -> "未找到资源路径 3"
            }
        }

        /**
         * Strips leading and trailing characters up to the space character, then checks only the
         * outer brackets. For example, " {\"a\":1}\n" is true and "{oops" is false.
         */
        fun isJsonBody(body: String): Boolean = body.trim { it <= ' ' }.let {
            (it.startsWith("{") && it.endsWith("}")) || (it.startsWith("[") && it.endsWith("]"))
        }
    }
}
