/*
 * Fills the base registration form from an order that already exists and submits the student onto
 * it. The order id comes in the intent, and getDataFromNet then loads that order's card and sundry
 * items into the form's rows. Submitting sends the base order, with that id set, to its own
 * endpoint. On success the caller gets RESULT_OK and the student's info screen replaces this one.
 */
package com.telrera.manban.ui.student.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.api.body.student_order.CreateStudentOrder
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity
import com.telrera.manban.ui.student.adapter.FillInRegistrationItemEntity
import com.telrera.manban.ui.student.entrys.StudentOrdersInfoToCreateResult
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 报名 of a student onto an order made before the student existed (统一报名): the order's cards and
 * sundries are shown, submitting binds the student to that order, then the student's info screen
 * opens and this form closes.
 */
@SuppressLint("AutoDispose")
class FillUnifiedFinish2StuInfoActivity : FillInRegistrationActivity() {

    companion object {
        fun start(context: Context, studentId: Int, studentOrderId: Int?, studentName: String?, studentAvatarUri: String?) {
            val intent = Intent(context, FillUnifiedFinish2StuInfoActivity::class.java).apply {
                putExtra("student_id", studentId)
                // A null order id is stored as -1, which getDataFromNet treats as no order to
                // load.
                putExtra("student_order_id", studentOrderId ?: -1)
                putExtra("student_name", studentName)
                putExtra("student_avatar_uri", studentAvatarUri)
            }
            context.startActivity(intent)
        }
    }

    private var studentOrderId: Int = -1

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        studentOrderId = intent.getIntExtra("student_order_id", -1)
    }

    override fun getDataFromNet() {
        super.getDataFromNet()
        // With an id of zero or below, only the base load runs.
        if (studentOrderId <= 0) return
        showLoadingLayout(progressRoot, R.layout.loading_for_activity)
        addDisposable(
            studentAPi.getStudentOrdersInfoToCreate(studentOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    initListData(it)
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                })
        )
    }

    private fun initListData(result: StudentOrdersInfoToCreateResult) {
        willChangeOrderStatus = result.order?.status
        result.card_items?.forEach { cardItem ->
            val item = cardItem.item ?: return@forEach
            // The card item's own student card wins over the one on its item.
            val studentCard = cardItem.student_card ?: item.student_card
            val cardType = cardItem.card_type
            val entity = when {
                // A student card row is used unless the item is "reg" or no student card exists.
                // Otherwise a card type row is used, and an item with neither is skipped.
                cardItem.item_achieve != "reg" && studentCard != null ->
                    FillInRegistrationItemEntity.addStudentCardItem(itemEntryAddCard.topCorner, studentCard, item)
                cardType != null -> FillInRegistrationItemEntity.addCardTypeItem(itemEntryAddCard.topCorner, cardType, item)
                else -> return@forEach
            }
            // Inserting at the add-card row's current index pushes that row down, so items stay
            // above it in arrival order. For example, with the row at 2, the first item lands at
            // 2, the row moves to 3, and the second item lands at 3.
            insertAndNotify(list.indexOf(itemEntryAddCard), entity)
        }
        result.sundry_items?.let {
            val index = list.indexOf(itemEntryAddSundry)
            // The sundry items replace the add-sundry row in place rather than adding a row.
            list[index] = FillInRegistrationItemEntity.addSundryItem(it)
            adapter.notifyItemChanged(index)
        }
        refreshBottomGroup()
    }

    override fun buildOrder(): CreateStudentOrder = super.buildOrder().apply {
        student_order_id = studentOrderId
    }

    override fun submitRequest(order: CreateStudentOrder): Observable<*> = studentAPi.createStudentOrderAndOrderInfo(order)

    override fun onSubmitSuccess() {
        setResult(Activity.RESULT_OK)
        StudentInfoActivity.start(this, studentId)
        finish()
    }
}
