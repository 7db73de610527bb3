/*
 * Starts the Alibaba HA adapter with crash reporting, the telescope plugin, TLog remote logging
 * and APM performance monitoring. init drives the sequence: it initialises the adapter with the
 * application and fills an AliHaConfig from string resources and the device UTDID. It then
 * registers the plugins through the three private helpers, turns debug on, and only then calls
 * start with that config. getAliUTDID also supplies the user nickname, and returns a fixed text
 * when the UTDID lookup throws.
 */
package com.telrera.manban.app.ali_emas

import android.content.Context

import com.telrera.manban.R
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.LogUtils
import com.ut.device.UTDevice

import com.alibaba.ha.adapter.AliHaAdapter
import com.alibaba.ha.adapter.AliHaConfig
import com.alibaba.ha.adapter.Plugin
import com.alibaba.ha.adapter.service.tlog.TLogLevel
import com.alibaba.ha.adapter.service.tlog.TLogService

object AliEMAS {

    /**
     * 阿里云 ra
     */
    private fun initAliHaCrashReporter() {
        /**
         * 集成 CrashReporter SDK
         */
        AliHaAdapter.getInstance().addPlugin(Plugin.crashreporter)
        /**
         * 集成 telescope 插件
         */
        AliHaAdapter.getInstance().addPlugin(Plugin.telescope)
    }

    /**
     * 阿里云 aps ( Tlog日志平台)
     */
    private fun initAliHaTLog() {
        /**
         * 集成 Tlog SDK
         */
        AliHaAdapter.getInstance().addPlugin(Plugin.tlog)
        /**
         * 设置日志级别为 INFO
         */
        TLogService.updateLogLevel(TLogLevel.INFO)
        // Turns on TLog debug output in addition to the INFO level set above; the next line logs
        // the value of TLogService.isValid once setup has run.
        TLogService.OpenDebug(true)
        LogUtils.logInfo("TLogService.isValid::" + TLogService.isValid)
    }

    /**
     * 阿里云 apm ( 网络监听平台)
     */
    private fun initNetworkMonitor() {
        /**
         * 集成 Performance SDK
         */
        AliHaAdapter.getInstance().addPlugin(Plugin.apm)
    }

    fun init() {
        val app = MbApplication.getMbApplication()

        /**
         * 步骤二 初始化AndroidSDK
         */
        AliHaAdapter.getInstance().init(app)

        /**
         * 设置相关参数
         */
        val emasConf = AliHaConfig()
        emasConf.application = app
        emasConf.context = app.applicationContext
        // The app key, the secret and the RSA public key below all come from string resources
        // rather than code.
        emasConf.appKey = app.getString(R.string.ali_emas_app_key)
        emasConf.appVersion = "3.8.0[271]"
        emasConf.appSecret = app.getString(R.string.ali_emas_app_secret)
        emasConf.channel = "manban"
        // The device UTDID serves as the user nickname, so reports are tied to the device rather
        // than to a signed-in user; if the lookup fails, the nickname becomes the fixed failure
        // text.
        emasConf.userNick = getAliUTDID(app)
        emasConf.isAliyunos = false
        emasConf.rsaPublicKey = app.getString(R.string.ali_emas_appmonitor_tlog_rsaSecret)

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
        AliHaAdapter.getInstance().openDebug(true)

        /**
         * 步骤五  启动SDK
         */
        AliHaAdapter.getInstance().start(emasConf)

    }

    /**
     * The default argument lets callers omit the context; any exception from UTDevice is caught
     * and turned into a readable marker string, so callers never receive an exception from here.
     */
    fun getAliUTDID(context: Context = MbApplication.getMbApplication()): String {
        return try {
            UTDevice.getUtdid(context)
        } catch (e: Exception) {
            "Get Ali-UTDID FAILED"
        }
    }
}
