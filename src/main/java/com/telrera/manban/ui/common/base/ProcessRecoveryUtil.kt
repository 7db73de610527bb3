/*
 * Restarts the app: it starts the package's launch activity with CLEAR_TOP, then kills the current
 * process.
 */
package com.telrera.manban.ui.common.base

import android.content.Context
import android.content.Intent
import android.os.Process

/**
 *  重启应用工具类
 */
object ProcessRecoveryUtil {

     fun killOldProcessAndCreateNewProcess(context: Context) {
        // Without a launch intent, it returns early and the process stays alive.
        val intent: Intent = context.getPackageManager()
            .getLaunchIntentForPackage(context.getPackageName()) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
        Process.killProcess(Process.myPid())
    }
}
