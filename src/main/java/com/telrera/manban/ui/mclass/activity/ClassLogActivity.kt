/*
 * Feeds the log-list base class the requests for one class's operation log, using the class id
 * from the launching intent. A refresh reloads from page 0 with a size covering every page loaded
 * so far; a load-more asks for the next page at the current size.
 */
package com.telrera.manban.ui.mclass.activity

import android.content.Context
import android.content.Intent

import com.telrera.manban.api.ClassesApi
import com.telrera.manban.api.bean.Logs

import com.orhanobut.logger.Logger

import io.reactivex.Observable

/**
 * 班级操作记录
 */
class ClassLogActivity : LogActivity() {

    private var classId: Int = -1
    private val classesApi: ClassesApi by lazy { retrofit.create(ClassesApi::class.java) }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        classId = intent.getIntExtra("class_id", -1)
        setTitleStr("班级操作记录")
    }

    override fun getObservable(): Observable<Logs> {
        val pn = 0
        // Example: with curPN=2 and curCPP=20, the refresh asks for 60 rows from page 0; if any
        // counter is still -1, it asks for 20.
        val cpp = if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
            (curPN + 1) * curCPP//保证数据不丢，不重复，通过此方法获取从0开始到当前页的所有数据量
        } else {
            20//首页默认20条
        }
        return classesApi.getClassLogs(classId, pn, cpp)
    }

    override fun getMoreObservable(): Observable<Logs> {
        Logger.e("pn = %d \t cpp = %d", curPN + 1, curCPP)
        return classesApi.getClassLogs(classId, curPN + 1, curCPP)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, classId: Int) {
            // Ids below 1 open nothing.
            if (classId < 1) {
                return
            }
            context.startActivity(Intent(context, ClassLogActivity::class.java).apply {
                putExtra("class_id", classId)
            })
        }
    }
}
