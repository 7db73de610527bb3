/*
 * Shows the classes of one learning station. start puts the station id and name into the intent,
 * getDataFromLastContext reads them back, and getDataFromNet loads the station's classes, then
 * sets the titles and refills the inherited list and adapter. getDataFromLastContext must run
 * first, or the id stays -1 and nothing is fetched.
 */
package com.telrera.manban.ui.mclass.activity.class_group_list

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation
import io.github.dalbeno.libprogresslayout.hideLoading
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 班级列表页
 * 按分校分组
 */
@SuppressLint("AutoDispose")
class ClassGroupListByLearningStationActivity : ClassGroupListActivity() {

    companion object {
        /**
         * These extra keys must match the ones read in getDataFromLastContext.
         */
        fun start(context: Context, learningStationId: Int,learningStationName: String) {
            val intent = Intent(context, ClassGroupListByLearningStationActivity::class.java)
            intent.putExtra("learning_station_id", learningStationId)
            intent.putExtra("learning_station_name", learningStationName)
            context.startActivity(intent)
        }
    }

    /**
     * -1 means no station; getDataFromNet sends no request while it holds this value.
     */
    private var learningStationId = -1
    private var learningStationName: String? = null

    /**学习站**/
    private var learningStation: LearningStation? = null

    override fun getDataFromLastContext() {
        learningStationId = intent.getIntExtra("learning_station_id", -1)
        learningStationName = intent.getStringExtra("learning_station_name")
    }

    override fun getDataFromNet() {
        val learningStationId = this.learningStationId
        if (learningStationId == -1) {
            return
        }
        // The request runs on the IO scheduler; the callbacks run on the main thread because they
        // update views.
        classesApi?.showClassesByLearningStation(learningStationId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ resp ->
                    if (resp == null) {
                        return@subscribe
                    }
                    learningStation = resp.learning_station
                    // The name passed to start is overwritten by the server's name, which may be
                    // null.
                    learningStationName = learningStation?.name
                    tvTitle?.text = learningStation?.name
                    headerPrimaryTitle.text = learningStation?.name
                    learningStation?.apply {
                        this@ClassGroupListByLearningStationActivity.tvTitle?.text = name
                    }
                    // Clearing before adding replaces the rows, so a refresh never appends
                    // duplicates.
                    list.clear()
                    list.addAll(resp.classCourse)
                    adapter.isUseEmpty(list.isNullOrEmpty())
                    adapter.notifyDataSetChanged()
                }, { e ->
                    progressRoot.hideLoading()
                    refreshLayout?.isRefreshing = false
                    RequestUiUtils.postErrorEvent(e)
                }, {
                    // The indicators are cleared on completion rather than in the success
                    // callback, so they stay up until the stream ends.
                    progressRoot.hideLoading()
                    refreshLayout?.isRefreshing = false
                }).also { disposable ->
                    addDisposable(disposable)
                }
    }

}
