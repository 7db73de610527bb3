package com.telrera.manban.ui.reactnative.modules

import androidx.lifecycle.ViewModelProvider
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.google.gson.Gson
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.app.MbApplication
import com.telrera.manban.app.room.student.StudentViewModel
import com.telrera.manban.ui.reactnative.activity.RNActivity

/**
 * The JS pages' access to the local student database: the org's students the student list keeps
 * (StudentViewModel), read by id and handed back as JSON.
 */
class StudentDatabaseModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    override fun getName(): String {
        return "StudentDatabaseModule"
    }

    @ReactMethod
    fun getStudentByStudentIds(studentIds: ReadableArray, callback: Callback) {
        val rnActivity = MbApplication.getMbApplication().lifecycleCallbacks.topActivity as? RNActivity ?: return
        val ids = studentIds.toArrayList().map { it.toString().toDouble().toInt() }
        val students = ViewModelProvider(rnActivity).get(StudentViewModel::class.java).getStudentByStudentIds(ids)
        callback(Gson().toJson(students.map { Student(it) }))
    }
}
