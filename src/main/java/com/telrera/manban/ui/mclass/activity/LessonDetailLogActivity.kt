/*
 * Feeds the log-list base class the requests for one lesson's operation log, with the lesson id
 * read from the intent extra. Refresh and load-more size their pages the same way the class log
 * screen does.
 */
package com.telrera.manban.ui.mclass.activity

import android.content.Context
import android.content.Intent

import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.Logs

import io.reactivex.Observable

class LessonDetailLogActivity : LogActivity() {
    private var lessonId: Int = -1
    private val lessonApi: LessonApi by lazy { retrofit.create(LessonApi::class.java) }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        lessonId = intent.getIntExtra("lesson_id",-1)
        setTitleStr("课节操作记录")
    }

    override fun getObservable(): Observable<Logs> {
        // Refetching pages 0 through curPN as one block keeps rows from being lost or repeated.
        // Example: curPN=1 and curCPP=20 give 40.
        val cpp = if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
            (curPN + 1) * curCPP//保证数据不丢，不重复，通过此方法获取从0开始到当前页的所有数据量
        } else {
            20//首页默认20条
        }
        return lessonApi.getLessonDetailLogs(lessonId,0, cpp)
    }

    override fun getMoreObservable(): Observable<Logs> {
        return lessonApi.getLessonDetailLogs(lessonId,curPN + 1, curCPP)
    }

    companion object {
        fun start(context: Context, lessonId: Int) {
            // Invalid ids below 1 are ignored silently.
            if (lessonId < 1) return
            context.startActivity(Intent(context, LessonDetailLogActivity::class.java).apply {
                putExtra("lesson_id", lessonId)
            })
        }
    }
}
