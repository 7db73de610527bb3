/*
 * Reuses the commission editor for an order that already exists. Instead of returning the list to
 * the caller, submit posts it with the order id to the server. The order id is read after the base
 * class loads the list and cap. The request runs off the main thread while a loading layout blocks
 * repeat submits.
 */
package com.telrera.manban.ui.me.activity

import android.app.Activity
import android.content.Intent

import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.Commission
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils

import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import org.parceler.Parcels

/**
 * 编辑已经成单的定额提成
 */
class QuotaCommissionFixActivity : QuotaCommissionActivity() {

    private val stuApi by lazy {
        retrofit.create(StudentApi::class.java)
    }

    /**
     * Stays -1 when the launching intent has no "student_order_id" extra.
     */
    private var studentOrderId: Int = -1

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        studentOrderId = intent.getIntExtra("student_order_id", -1)
    }

    override fun submit() {
        // A visible loading layout means a request is already in flight, so a second tap is
        // refused.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("加载中")
            return
        }
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        DeviceUtils.hideSoftInput(tvRight)
        addDisposable(
            stuApi.changeCommissions(PostPack.changeCommissions(studentOrderId, list))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When toastError returns true, the loading layout is removed and the screen
                    // stays open. Otherwise the screen finishes without setResult, so no list is
                    // handed back to the caller.
                    if (it?.toastError() == true) {
                        RequestUiUtils.stopRefreshing(null, progressRoot)
                    } else {
                        finish()
                    }
                }, {
                    // Errors and completion both remove the loading layout so the screen can be
                    // used again.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
        )
    }

    companion object {
        /**
         * Like the base launcher, but also passes the order id that getDataFromLastContext reads.
         */
        fun startForResult(activity: Activity, studentOrderId: Int, data: List<Commission>, maxValStr: String, requestCode: Int) {
            val intent = Intent(activity, QuotaCommissionFixActivity::class.java).apply {
                putExtra("commissions", Parcels.wrap(data))
                putExtra("student_order_id", studentOrderId)
                putExtra("num", maxValStr)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
