/*
 * Shows a picked student and an order item, and binds them when the right title button is tapped.
 * startForResult wraps the order, item and student with Parceler and adds two int ids, all under
 * string keys. getDataFromLastContext reads them back under the same keys, so the two lists of
 * keys must match. confirm sends the bind request on the io scheduler and handles the reply on the
 * main thread. The request is registered through addDisposable. The screen closes with RESULT_OK
 * only after a reply that is accepted.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.TextView

import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.Order
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.api.body.student_order.CreateStudentCard
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.parceler.Parcels

/**
 * Confirms relating a picked student to an order paid before its student was known: shows the
 * student and the bought item, and on "确定" binds them (StudentApi.stuOrderBindStu). The result
 * carries RELATED_KEY = RELATED_CONFIRM once bound.
 */
@SuppressLint("AutoDispose")
class ConfirmRelatedActivity : BaseBackFragActivity2() {

    companion object {
        const val RELATED_KEY = "related"
        const val RELATED_CONFIRM = 1
        const val RELATED_CANCELED = 2

        /**
         * requestCode is handed back to the caller's onActivityResult. RELATED_KEY is present in
         * the result data only when the bind succeeds.
         */
        fun startForResult(activity: Activity, order: Order, item: CreateStudentCard, student: Student, cardTypeId: Int, studentOrderId: Int, requestCode: Int) {
            val intent = Intent(activity, ConfirmRelatedActivity::class.java)
                .putExtra("order", Parcels.wrap(order))
                .putExtra("item", Parcels.wrap(item))
                .putExtra("student", Parcels.wrap(student))
                .putExtra("card_type_id", cardTypeId)
                .putExtra("student_order_id", studentOrderId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val stuApi: StudentApi by lazy { retrofit.create(StudentApi::class.java) }
    private var order: Order? = null
    private var item: CreateStudentCard? = null
    private var student: Student? = null
    /**
     * -1 marks an id extra that was not passed. It matches the default that getDataFromLastContext
     * uses when reading the extras.
     */
    private var cardTypeId = -1
    private var studentOrderId = -1

    override fun layoutId(): Int = R.layout.activity_confirm_related

    override fun getDataFromLastContext() {
        order = Parcels.unwrap<Order>(intent.getParcelableExtra("order"))
        item = Parcels.unwrap<CreateStudentCard>(intent.getParcelableExtra("item"))
        student = Parcels.unwrap<Student>(intent.getParcelableExtra("student"))
        cardTypeId = intent.getIntExtra("card_type_id", -1)
        studentOrderId = intent.getIntExtra("student_order_id", -1)
    }

    override fun initOtherView() {
        tvTitle?.text = "确认关联"
        tvRight?.text = "确定"
        // If the student or item is missing, the label is shown with an empty value, for example
        // just "学员：".
        findViewById<TextView>(R.id.tvRelatedStudent).text = "学员：${student?.name ?: ""}"
        findViewById<TextView>(R.id.tvRelatedItem).text = "购买：${item?.title ?: ""}"
        tvRight?.setOnClickListener { confirm() }
    }

    override fun initData() {
    }

    override fun getDataFromNet() {
    }

    private fun confirm() {
        // With no student id or no known order id, the tap does nothing and no request is sent.
        val studentId = student?.id ?: return
        if (studentOrderId == -1) return
        // The button is disabled while the request runs, so a second tap cannot send a second
        // bind. Both the error path and the completion path enable it again.
        tvRight?.isEnabled = false
        showLoadingLayout(progressRoot, R.id.tv_title)
        addDisposable(stuApi.stuOrderBindStu(PostPack.stuOrderBindStu(orgId, studentId, studentOrderId, item?.student_card_id))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null reply, or toastError returning false, counts as success. When toastError
                // returns true, the screen stays open.
                if (it == null || !it.toastError(this)) {
                    setResult(Activity.RESULT_OK, Intent().putExtra(RELATED_KEY, RELATED_CONFIRM))
                    finish()
                }
            }, {
                // On failure the shared handler updates the progress layout. There is no refresh
                // layout here, so null is passed.
                RequestUiUtils.handleRequestError(it, null, progressRoot)
                tvRight?.isEnabled = true
            }, {
                RequestUiUtils.stopRefreshing(null, progressRoot)
                tvRight?.isEnabled = true
            }))
    }
}
