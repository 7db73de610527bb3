package com.telrera.manban.app.ali_emas

import android.content.Context

import com.telrera.manban.R
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.LogUtils
import com.ut.device.UTDevice

import h.c.b.a.a_2
import h.c.b.a.b_2
import h.c.b.a.c_2

/**
 * Order matters: the SDK is handed the application first, then plugins are registered, and start
 * is called last.
 */
object AliEMAS {

    /**
     * 阿里云 ra
     */
    private fun initAliHaCrashReporter() {
        /**
         * 集成 CrashReporter SDK
         */
        a_2.i().b(c_2.crashreporter)
        /**
         * 集成 telescope 插件
         */
        a_2.i().b(c_2.telescope)
    }

    /**
     * 阿里云 aps ( Tlog日志平台)
     */
    private fun initAliHaTLog() {
        /**
         * 集成 Tlog SDK
         */
        a_2.i().b(c_2.tlog)
        /**
         * 设置日志级别为 INFO
         */
        h.c.b.a.e.h.b_2.t(h.c.b.a.e.h.a_2.INFO)
        h.c.b.a.e.h.b_2.a(true)
        LogUtils.logInfo("TLogService.isValid::" + h.c.b.a.e.h.b_2.a)
    }

    /**
     * 阿里云 apm ( 网络监听平台)
     */
    private fun initNetworkMonitor() {
        /**
         * 集成 Performance SDK
         */
        a_2.i().b(c_2.apm)
    }

    /**
     * Keep the plugin registrations ahead of the final call, because that call is the only one
     * that receives emasConf.
     */
    fun init() {
        val app = MbApplication.getMbApplication()

        /**
         * 步骤二 初始化AndroidSDK
         */
        a_2.i().p(app)

        /**
         * 设置相关参数
         */
        val emasConf = b_2()
        emasConf.a = app
        emasConf.b = app.applicationContext
        emasConf.c = app.getString(R.string.ali_emas_app_key)
        // This is a fixed literal, so it stays the same across builds until it is edited here.
        emasConf.e = "3.8.0[271]"
        emasConf.d = app.getString(R.string.ali_emas_app_secret)
        emasConf.g = "manban"
        // If reading the id fails, the fixed fallback text is stored here instead of an id, and
        // startup continues.
        emasConf.h = getAliUTDID(app)
        emasConf.f = false
        emasConf.i = app.getString(R.string.ali_emas_appmonitor_tlog_rsaSecret)

        LogUtils.logInfo("userNick:::" + getAliUTDID(app))

        /**
         *  步骤三 阿里云 ra ---> 集成 CrashReporter SDK
         */
        initAliHaCrashReporter()

        /**
         *  步骤三 阿里云 aps ---> 集成 Tlog SDK
         */
        initAliHaTLog()

        /**
         *  步骤三 阿里云 apm ---> 集成 Performance SDK
         */
        initNetworkMonitor()

        /**
         * 步骤四
         */
        a_2.i().m(true)

        /**
         * 步骤五  启动SDK
         */
        a_2.i().u(emasConf)

    }

    /**
     * Any Exception from UTDevice becomes the same fixed text, so callers always get a String and
     * never see an exception.
     */
    fun getAliUTDID(context: Context = MbApplication.getMbApplication()): String {
        return try {
            UTDevice.getUtdid(context)
        } catch (e: Exception) {
            "Get Ali-UTDID FAILED"
        }
    }
}
