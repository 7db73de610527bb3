/*
 * Edits an achievement's owner split and posts the change for one student order, closing the page
 * on success. start() puts the achievement and order id into the intent. getDataFromLastContext()
 * reads them after the base class does, and tvRightClick() posts on an IO thread and handles the
 * result on the main thread. If the id extra is missing, stuOrderId stays -1 and saving is
 * refused.
 */
package com.telrera.manban.ui.me.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.Achievement
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.ToastUtils3
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels
import java.math.BigDecimal

/**
 * 保存之后结束当前页面.
 */
@SuppressLint("AutoDispose")
class SetAchievementActivityWithPost : SetAchievementActivity() {

    private val stuApi by lazy { retrofit.create(StudentApi::class.java) }

    private var stuOrderId = -1


    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        stuOrderId = intent.getIntExtra("student_order_id", -1)

        achievement?.apply {
            owner?.apply {
                if (size == 1) {
                    // compareTo ignores scale, so 100.00 counts as 100; any other percent for a
                    // lone owner marks the split custom.
                    isCustom = (this[0].percent.compareTo(BigDecimal(100)) != 0)
                } else {
                    var ownerPercent: BigDecimal? = null
                    this.forEach { o ->
                        run {
                            //分给所有人的比例都要平均, 否则为自定义比例
                            if (ownerPercent == null) ownerPercent = o.percent
                            else {
                                if (ownerPercent!!.compareTo(o.percent) != 0) {
                                    isCustom = true
                                    // Because forEach and run are inline, this return leaves
                                    // getDataFromLastContext itself; owners at 60 and 40 stop here
                                    // with isCustom true.
                                    return
                                }
                            }
                        }
                    }
                    // Reached only when every owner had the same percent, such as 50 and 50, or
                    // when the list is empty.
                    isCustom = false
                }
            }
        }
    }

    override fun tvRightClick(achievement: Achievement?) {
        if (stuOrderId == -1) {
            ToastUtils3.showToast(R.string.string_data_err_please_reopen)
            return
        }
        //configLoadingUi
        showLoadingLayout(progressRoot, R.id.view_title_divider)

        val disposable = stuApi.changeStuAchievements(PostPack.changeStuAchievements(stuOrderId, achievement))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // Only a non-null response whose toastError() is false closes the page.
                    if (it?.toastError() == false) {
                        finish()
                    }
                }, {

                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {

                    // Completion hides the loading layout shown before the request.
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })

        addDisposable(disposable)
    }

    companion object {
        fun start(activity: Activity, achievement: Achievement?, student_order_id: Int) {
            val intent = Intent(activity, SetAchievementActivityWithPost::class.java)
            // This changes the caller's own object, not a copy, before it is parceled.
            achievement?.type = null
            intent.putExtra("achievement", Parcels.wrap(achievement))
            intent.putExtra("student_order_id", student_order_id)
            activity.startActivity(intent)
        }
    }

}
