/*
 * Lets a single request override OkHttp's connect, read and write timeouts by carrying millisecond
 * values in three custom headers, which are removed before the request goes on down the chain.
 */
package com.telrera.manban.app.okhttp_interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

class TimeoutInterceptor : Interceptor {
    private val CONNECT_TIMEOUT = "CONNECT_TIMEOUT"
    private val READ_TIMEOUT = "READ_TIMEOUT"
    private val WRITE_TIMEOUT = "WRITE_TIMEOUT"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        //获取header中设置的超时时间
        val connectTimeoutHeader = request.header(CONNECT_TIMEOUT)
        val readTimeoutHeader = request.header(READ_TIMEOUT)
        val writeTimeoutHeader = request.header(WRITE_TIMEOUT)
        /**如果为空则使用默认的超时时间*/
        val connectTimeout =
                if (connectTimeoutHeader == null) 20000 else Integer.valueOf(connectTimeoutHeader)
        // For all three timeouts, a missing header means 20000 ms (20 s) and "5000" means 5 s. A
        // non-numeric value makes Integer.valueOf throw NumberFormatException out of intercept.
        val readTimeout = if (readTimeoutHeader == null) 20000 else Integer.valueOf(readTimeoutHeader)
        val writeTimeout = if (writeTimeoutHeader == null) 20000 else Integer.valueOf(writeTimeoutHeader)

        /**删除掉刚刚我们自己设置的header,避免在真正请求时别传出去*/
        val builder = request.newBuilder()
        builder.removeHeader(CONNECT_TIMEOUT)
        builder.removeHeader(READ_TIMEOUT)
        builder.removeHeader(WRITE_TIMEOUT)

        /**在这里真正对某一个请求进行超时时间的设置，上面的 connectTimeout ，writeTimeout，readTimeout 就是自己设定的值*/
        return chain.withConnectTimeout(connectTimeout, TimeUnit.MILLISECONDS)
                .withReadTimeout(readTimeout, TimeUnit.MILLISECONDS)
                .withWriteTimeout(writeTimeout, TimeUnit.MILLISECONDS)
                .proceed(builder.build())
    }
}
