/*
 * Installs itself as the process-wide uncaught exception handler and keeps the previous handler
 * for delegation when handleException returns false. On a crash it shows toasts from separate
 * Looper threads and logs and reports the throwable. It then waits, calls finishAll on the
 * application's lifecycle callbacks and exits with status 1.
 */
package com.telrera.manban.app.exception

import android.os.Looper
import android.widget.Toast

import com.telrera.manban.app.MbApplication

import com.orhanobut.logger.Logger

class GlobalExceptionHandler : Thread.UncaughtExceptionHandler {
    private var defExceptionHandler: Thread.UncaughtExceptionHandler? = null

    fun init(): GlobalExceptionHandler {
        defExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
        return this
    }


    private inner class ToastThread : Thread() {
        private var msg: String = ""

        override fun run() {
            // The crashing thread may be any thread, so this new thread prepares its own Looper
            // for the Toast and then loops to keep it alive while the toast shows.
            Looper.prepare()
            Toast.makeText(MbApplication.getMbApplication(), msg, Toast.LENGTH_SHORT).show()
            Looper.loop()
        }

        fun setMsg(msg: String): Thread {
            this.msg = msg
            return this
        }

        @Synchronized
        fun start(msg: String) {
            this.msg = msg
            super.start()
        }
    }

    private fun handleException(thread: Thread?, throwable: Throwable?): Boolean {
        ToastThread().start("发生意外，正在保护现场...")
        Logger.e(throwable, "未捕获的全局异常")

        when (throwable) {
            null -> ErrorReport.reportUM("未知错误")
            else -> ErrorReport.reportUM(throwable)
        }

        try {
            // The sleeps give the toast threads time to appear before the process exits; an
            // interruption is reported rather than rethrown, so shutdown still goes on.
            Thread.sleep(2000)
            ToastThread().start("处理完成应用即将退出")
            Thread.sleep(1000)
        } catch (e: Throwable) {
            ErrorReport.reportUM(e)
        }

        MbApplication.getMbApplication().lifecycleCallbacks.finishAll()
        System.exit(1)
        return true
    }


    override fun uncaughtException(thread: Thread?, throwable: Throwable?) {
        if (!handleException(thread, throwable)) {
            defExceptionHandler?.uncaughtException(thread, throwable)
        }
    }
}
