/*
 * Opens the registration fill screen pre-filled from an existing student order so that order can
 * be changed. start puts the order id and an optional Parceler-wrapped student in the intent, and
 * getDataFromLastContext reads them back into inherited fields. getDataFromNet loads the order
 * with getStudentOrdersInfoToCreate on an IO thread and hands the result to initListData on the
 * main thread. initListData inserts card rows above the add-card entry, rebuilds each sundry's
 * selection maps, swaps the add-sundry placeholder for a filled sundry row, and then refreshes the
 * bottom group.
 */
package com.telrera.manban.ui.student.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.bean.sundry.SundryInstance
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.student.adapter.FillInRegistrationItemEntity
import com.telrera.manban.ui.student.entrys.StudentOrdersInfoToCreateResult

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.ArrayList

import org.parceler.Parcels

@SuppressLint("AutoDispose")
class FromStudentOrderDetailChangeOrderFillActivity : FillInRegistrationActivity() {
    companion object {
        /**
         * studentOrderId is always put in the intent, but the student extra is left out when
         * student is null, and getDataFromLastContext then leaves the student fields unset.
         */
        fun start(context: Context, studentOrderId: Int, student: Student?) {
            val intent = Intent(context, FromStudentOrderDetailChangeOrderFillActivity::class.java)
            intent.putExtra("will_change_student_order_id", studentOrderId)
            student?.let {
                intent.putExtra("student", Parcels.wrap(it))
            }
            context.startActivity(intent)
        }
    }

    private fun initListData(result: StudentOrdersInfoToCreateResult) {
        willChangeOrderStatus = result.order?.status
        // A row with item_achieve "reg" becomes a card-type row and any other value becomes a
        // student-card row; a row whose item is null, or whose card_type or student_card is null,
        // adds nothing.
        result.card_items?.forEach {
            if (it.item_achieve == "reg") {
                it.item?.apply {
                    can_change_discount = it.can_change_discount
                    show_add_free = result.show_add_free
                    item_specs_desc = it.item_specs_desc
                    card_type = it.card_type
                }?.let { item ->
                    it.card_type?.apply {
                        // Inserting at the current index of itemEntryAddCard places each new row
                        // just above it, so rows keep the order of card_items, e.g. A then B ends
                        // as A, B, add-card.
                        insertAndNotify(
                            list.indexOf(itemEntryAddCard),
                            FillInRegistrationItemEntity.addCardTypeItem(itemEntryAddCard.topCorner, this, item)
                        )
                    }
                }
            } else {
                it.item?.apply {
                    item_specs_desc = it.item_specs_desc
                    can_change_discount = it.can_change_discount
                    show_add_free = result.show_add_free
                    student_card = it.student_card
                }?.let { item ->
                    it.student_card?.apply {
                        insertAndNotify(
                            list.indexOf(itemEntryAddCard),
                            FillInRegistrationItemEntity.addStudentCardItem(itemEntryAddCard.topCorner, this, item)
                        )
                    }
                }
            }
        }
        result.sundry_items?.apply {
            // The first map groups instance ids by the row's id, and the other two map each
            // instance id to its count and its spec text, so rows that share an id can later see
            // each other's choices.
            val selectId2SundryInstanceList = mutableMapOf<Int, ArrayList<Int>>()
            val mapSundryctaId2SundryInstanceCountBean = mutableMapOf<Int, Int>()
            val mapSunryInstanceId2SundryInstanceSpecValueBean = mutableMapOf<Int, String>()
            items?.forEach {
                // Each row with a given id resets its list to empty, but the lists are only filled
                // in the next loop, so rows with the same id still all add to one list.
                selectId2SundryInstanceList[it.id] = ArrayList()
                it.sundry_instance_id?.let { selectSundryInstanceId ->
                    it.count?.toInt()
                        ?.let { count -> mapSundryctaId2SundryInstanceCountBean[selectSundryInstanceId] = count }
                    it.sundry_specs?.let { specs ->
                        mapSunryInstanceId2SundryInstanceSpecValueBean[selectSundryInstanceId] = specs
                    }
                }

            }
            // Collect the selected instance ids of each sundry
            items?.forEach {
                it.sundry_instance_id?.let { selectSundryInstanceId ->
                    selectId2SundryInstanceList[it.id]?.add(selectSundryInstanceId)
                }
            }
            items?.forEach { sundry ->
                sundry.selectSundryInstanceDesc =
                    if (!sundry.sundry_specs.isNullOrEmpty()) sundry.sundry_specs else null

                sundry.sundry_instance_id?.let { instanceId ->
                    sundry.sundry_specs?.let { sundryInstanceDesc ->
                        sundry.selectSundryInstanceSpecValueMap[instanceId] = sundryInstanceDesc
                    }
                    sundry.selectSundryInstanceId = instanceId

                    // For a row with id 5 whose group holds instances 11 and 12 with counts 2 and
                    // 1, selectSundryInstanceMap becomes {11=2, 12=1}, and the spec text of each
                    // is copied the same way.
                    selectId2SundryInstanceList.forEach {
                        if (sundry.id == it.key) {
                            it.value.forEach { inId ->
                                mapSundryctaId2SundryInstanceCountBean[inId]?.let { count ->
                                    sundry.selectSundryInstanceMap[inId] = count
                                }
                                mapSunryInstanceId2SundryInstanceSpecValueBean[inId]?.let { spec ->
                                    sundry.selectSundryInstanceSpecValueMap[inId] = spec
                                }
                            }
                        }

                    }

                    // When the server gives no default instance, the row's own instance becomes
                    // the default and the selection built just above is cleared.
                    if (sundry.default_sundry_instance == null) {
                        // 构建默认数据
                        sundry.apply {
                            default_sundry_instance = SundryInstance().apply {
                                this.id = instanceId
                            }
                            selectSundryInstanceId = null
                            selectSundryInstanceMap.clear()
                            selectSundryInstanceSpecValueMap.clear()
                        }

                    }
                }


                sundry.amount?.let { amount ->
                    sundry.count?.toInt()?.let { intValue ->
                        sundry.count = intValue
                        // unit_amount is the total divided by the whole count, e.g. amount 30 and
                        // count 3 give 10.
                        sundry.unit_amount = amount.divide(BigDecimal(intValue))
                    }
                }

                // id is switched to sundry_id only after the grouping above, which keyed
                // everything by the row's original id.
                sundry.id = sundry.sundry_id
                // Rows whose id equals this row's new id exchange both selection maps in both
                // directions, so each ends with the union of the two.
                items?.forEach {
                    if (sundry.id == it.id) {

                        sundry.selectSundryInstanceSpecValueMap.putAll(it.selectSundryInstanceSpecValueMap)
                        sundry.selectSundryInstanceMap.putAll(it.selectSundryInstanceMap)
                        it.selectSundryInstanceSpecValueMap.putAll(sundry.selectSundryInstanceSpecValueMap)
                        it.selectSundryInstanceMap.putAll(sundry.selectSundryInstanceMap)

                    }
                }

            }


            // The add-sundry placeholder is replaced in place by one row built from the whole
            // sundry_items result, and only that position is redrawn.
            val indexOf = list.indexOf(itemEntryAddSundry)
            list.removeAt(indexOf)
            list.add(indexOf, FillInRegistrationItemEntity.addSundryItem(this))
            adapter.notifyItemChanged(indexOf)
        }
        refreshBottomGroup()
    }

    override fun getDataFromLastContext() {
        // A missing extra leaves the id at -1, which is still used for the request.
        intent.getIntExtra("will_change_student_order_id", -1).let {
            willChangeStudentOrderId = it
        }
        val student = Parcels.unwrap<Student>(intent.getParcelableExtra<Parcelable>("student"))
        student?.let {
            this.studentId = it.id
            this.studentName = it.name
            this.studentAvatarUri = it.avatar()
        }
    }

    override fun getDataFromNet() {
        super.getDataFromNet()
        // The loading layout is shown over progressRoot before the request is sent.
        showLoadingLayout(progressRoot, R.layout.loading_for_activity)
        addDisposable(
            studentAPi.getStudentOrdersInfoToCreate(willChangeStudentOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    initListData(it)
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    // The completion callback passes a null error to the same handler along with
                    // progressRoot.
                    RequestUiUtils.handleRequestError(null, null, progressRoot)
                })
        )
    }
}
