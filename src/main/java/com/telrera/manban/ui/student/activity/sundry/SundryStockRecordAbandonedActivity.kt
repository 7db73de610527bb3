/*
 * Lets the user void one stock record by entering a required reason and confirming it. `start`
 * passes the record id in, and `getDataFromLastContext` reads it back. The title bar's right
 * button opens a confirmation dialog. Confirming checks the reason, locks the button, shows a
 * loading layout and calls `submit`. `submit` posts the request off the main thread and closes the
 * screen with `RESULT_OK` on success; on failure or completion it hides the loading state and
 * unlocks the button.
 */
package com.telrera.manban.ui.student.activity.sundry

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import com.telrera.manban.R
import com.telrera.manban.api.SundryApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_sundry_stock_record_abandoned.*

@SuppressLint("AutoDispose")
class SundryStockRecordAbandonedActivity : BaseBackFragActivity2() {

    companion object {
        /**
         * The extra key here must match the key `getDataFromLastContext` reads, or the record id
         * arrives as -1.
         */
        fun start(context: Context, stockRecordId: Int) {
            val intent = Intent(context, SundryStockRecordAbandonedActivity::class.java)
            intent.putExtra("stock_record_id", stockRecordId)
            context.startActivity(intent)
        }
    }

    // Lazy, so the API service is created from `retrofit` only when `submit` first runs.
    private val sundryApi by lazy {
        retrofit.create(SundryApi::class.java)
    }
    // Stays -1 until `getDataFromLastContext` runs, and stays -1 if the extra is missing.
    private var stockRecordId = -1

    @SuppressLint("CheckResult")
    private fun showDialog(view: View) {
        AlertDialog.Builder(this)
            .setTitle("作废后，库存数量也将随之变化。请确认是否删除此记录？?")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                val trim = editText.text.toString().trim()
                // The text is trimmed first, so a reason of only spaces counts as empty and
                // nothing is sent.
                if (trim.isEmpty()) {
                    ToastUtils3.showToast("作废原因必填")
                    return@setPositiveButton
                }
                // Disabling the button stops a second submission while the request runs; the error
                // and completion callbacks in `submit` re-enable it.
                tvRight?.run {
                    isEnabled = false
                }
                DeviceUtils.hideSoftInput(view)
                // raw view id of the loading layout
                progress_root.showLoadingLayout(R.id.view_title_divider)
                submit(trim)

            }
            .show()
    }

    private fun submit(reason: String) {
        val pack = PostPack.stockRecordAbandoned(stockRecordId, reason)
        // The request runs on the IO scheduler and its callbacks run on the main thread, because
        // they touch views.
        addDisposable(sundryApi.sundryStockRecordAbandoned(pack)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ToastUtils3.showToast("作废成功")
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                // The error goes to `RequestUiUtils` with `progress_root`, which holds the loading
                // layout shown before `submit`.
                RequestUiUtils.handleRequestError(it, null, progress_root)
                tvRight?.run {
                    isEnabled = true
                }
            }, {
                // Completion clears the loading state and re-enables the button.
                RequestUiUtils.stopRefreshing(null, progress_root)
                tvRight?.run {
                    isEnabled = true
                }
            }))

    }


    override fun getDataFromLastContext() {
        stockRecordId = intent.getIntExtra("stock_record_id", -1)
    }

    override fun initOtherView() {
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.setText("作废出入库记录")
        tvRight?.text = "确定"
        // The clicked view is passed on so `showDialog` can hide the soft keyboard through it.
        tvRight?.setOnClickListener {
            showDialog(it)
        }
    }

    override fun layoutId(): Int = R.layout.activity_sundry_stock_record_abandoned


    override fun initData() {
    }

    override fun getDataFromNet() {
    }
}
