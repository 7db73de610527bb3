/*
 * Opens ClassNoResortKtActivity for a class and passes its ID under the class_id key that the
 * activity reads.
 */
@file:JvmName("ClassNoResortKtActivityKt")

package com.telrera.manban.ui.mclass.activity

import android.app.Activity
import android.content.Intent

/**
 * 课节序号重新设置
 */
fun start(activity: Activity, classId: Int) {
    val starter = Intent(activity, ClassNoResortKtActivity::class.java)
    starter.putExtra("class_id", classId)
    activity.startActivity(starter)
}
