/*
 * Base screen for QR-code payment flows. initData builds the student API. checkPayStatus polls a
 * payment's detail and hands each result, together with the polling subscription, to the
 * subclass's loopCheckPayStatusResultHandle, which decides when polling should stop. A single
 * error dialog is reused across calls, and while it is shown, both the back key and its OK button
 * close the screen.
 */
package com.telrera.manban.ui.me.activity.qrscan

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

abstract class QRActivity : BaseBackActivity2() {

    protected var stuApi: StudentApi? = null

    override fun initData() {
        stuApi = retrofit.create(StudentApi::class.java)
    }

    abstract fun paySuccess(createStuCardResult: CreateStuCardResult) //付款成功的处理


    abstract fun loopCheckPayStatusResultHandle(disposable: Disposable?, createStuCardResult: CreateStuCardResult?)

    /**
     * Returns RESULT_OK with extra "operate" = "finish" to the caller before closing, so the
     * previous screen can close itself too.
     */
    protected fun finishAndNotifyFinish() {
        //通知上个界面关闭 再关闭自己
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("operate", "finish")
        })
        finish()
    }

    protected fun checkPayStatus(paymentId: Int) {
        // Declared before it is assigned so the onNext lambda can refer to this same subscription
        // and pass it to the handler, which can dispose it to end the loop.
        var disposable: Disposable? = null
        // The first tick is at zero delay, so the first query goes out at once and then repeats
        // every 2 seconds.
        disposable = Observable.interval(0L, 2, TimeUnit.SECONDS)
                .flatMap {
                    stuApi?.paymentDetail(paymentId)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    loopCheckPayStatusResultHandle(disposable, it)
                }) {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }

        addDisposable(disposable)
    }

    override fun onBackPressed() {
        // While the error dialog is attached, back closes the whole screen instead of only the
        // dialog.
        if (errDialog?.isAdded == true)
            finish()
        else
            super.onBackPressed()
    }

    protected var errDialog: DoAndLoadingDialogFragment? = null

    protected fun showErrDialog(msg: String?) {
        val finalMsg = msg ?: "未知状态"

        // The dialog is built once; later calls reuse it.
        if (errDialog == null)

            errDialog = DoAndLoadingDialogFragment()
                    .setMsg(finalMsg)
                    .setCanceledOnTouchOutside(false)
                    .setDefPositiveClick(getString(R.string.ok)) { dialog: DialogInterface, _: Int ->
                        dialog.dismiss()
                        finish()
                    }

        // Each call updates the message, but the dialog is shown only if not already added, so
        // repeated errors replace the text instead of stacking dialogs.
        errDialog?.apply {
            setMsg(finalMsg)
            if (!isAdded)
                show(fragmentManager, "二维码扫描收款展示异常信息")
        }
    }

}
