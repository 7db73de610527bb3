package com.telrera.manban.ui.me.activity

import android.app.Activity
import android.content.Intent

/**
 * Opens CreateOrSelOrgActivity in one of its modes: startBy is one of the texts that screen
 * branches on (its "start by" extra). With a request code it is started for a result.
 */
object CreateOrSelOrgLauncher {
    @JvmStatic
    @JvmOverloads
    fun start(activity: Activity, startBy: String, requestCode: Int = -1) {
        val intent = Intent(activity, CreateOrSelOrgActivity::class.java)
        intent.putExtra("start by", startBy)
        if (requestCode >= 0) activity.startActivityForResult(intent, requestCode) else activity.startActivity(intent)
    }
}
