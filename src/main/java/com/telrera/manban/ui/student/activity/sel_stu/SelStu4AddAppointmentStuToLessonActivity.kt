/*
 * Lets a user pick students to add as appointment students to one lesson, with each picked student
 * bound to a card that the lesson can consume. The lesson id comes from the intent extra
 * "lesson_id" and drives the student list, the card lookups, the search popup and every request.
 * Selections are kept in the inherited maps, keyed by student id. Confirming runs nextStep, then a
 * conflict check, then submit, which posts the card ids. The server may ask for confirmation, in
 * which case the same request is resent with confirmAdd set to true.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import androidx.collection.ArraySet

import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup
import com.telrera.manban.ui.reactnative.modules.RefreshLessonDetail
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddAppointmentStuToLessonAdapter
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.Search4AddAppointmentStuToLessonPopup

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus

/**
 * 增加约课学员
 */
@SuppressLint("AutoDispose")
class SelStu4AddAppointmentStuToLessonActivity : SelStuActivity() {
    companion object {
        /**
         * 开启新页面的快捷方式
         */
        fun <T : Activity> startForResult(activity: T, lessonId: Int, requestCode: Int) {
            // A negative id, such as the -1 default, stops the launch with a toast, so the page is
            // never opened without a lesson.
            if (lessonId < 0) {
                ToastUtils3.showToast("无效课程")
                return
            }
            val intent = Intent(activity, SelStu4AddAppointmentStuToLessonActivity::class.java)
            intent.putExtra("lesson_id", lessonId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getDataFromNet() {
        // When the stored update record for the org is finished, only an incremental check runs;
        // otherwise a batched full load starts from the last stored student id, which is kept in
        // mCursor.
        val su = studentViewModel.getStudentUpdateByOrgId()
        if (su?.is_finish == true) {
            checkStudentUpdateAndDeleteAndSaveUpdateTS(su)
        } else {
            // 全量更新学员列表，分批
            mCursor = studentViewModel.getOrgLastStudentIdByOrgId()
            getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
        }
    }

    override fun getStudents(): Observable<CStudentsResult> = lessonApi.getCanAppointmentStu(lessonId)

    override fun getSelStuAdapter(): SelStu4AddAppointmentStuToLessonAdapter = SelStu4AddAppointmentStuToLessonAdapter(list)


    override fun getSelStuSearchPopup(): Search4AddAppointmentStuToLessonPopup = Search4AddAppointmentStuToLessonPopup(this, orgId, lessonId)

    /**
     * The bind_card_before_class flag is ignored, and the filter group is hidden in every case.
     */
    override fun llFilterGroupVisibilityCheck(bind_card_before_class: Boolean) {
        // 直接关闭
        findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.GONE
    }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // Falls back to -1 when the extra is missing.
        lessonId = intent.getIntExtra("lesson_id", -1)
    }

    /**
     * 点击列表中条目
     */
    override val adapterItemClick: (checkBox: CheckBox, student: Student, position: Int) -> Unit by lazy {
        // Students already in the lesson cannot be toggled.
        single@{ checkBox: CheckBox, stu: Student, pos: Int ->
            if (stu.in_lesson) return@single
            // Unticking clears the chosen card and removes the entry from maps, so the student is
            // neither counted nor submitted.
            if (stu.checked) {
                stu.checked = false
                stu.tempStuCard = null
                maps.remove(stu.id)
                checkBox.isChecked = stu.checked
                adapter.refreshNotifyItemChanged(pos)
                refreshSelNum()
            } else {
                // 是否有选择课程消耗的卡
                getSelStuForTempBindPopup(addAppointmentStu, stu, checkBox, pos) {
                    // This callback runs only after a card is picked from the cards that
                    // getCanUseCards returns for this lesson and student.
                    selStuBindCard(stu) // 已选择 - 添加 绑定的卡
                }
                    .getDataFromNetForCardBind(
                        progressRoot, stu,
                        lessonApi.getCanUseCards(lessonId, stu.id)
                    )
            }
        }
    }

    /**
     * 列表中条目里面的子view
     */
    override val adapterItemChildClick: ((checkBox: CheckBox, student: Student, position: Int) -> Unit)? = null


    /**
     * Stays -1 until getDataFromLastContext reads the intent extra.
     */
    private var lessonId = -1


    /**
     * 添加约课学员
     */
    private fun addAppointmentStudent(confirmAdd: Boolean?) {
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        // The card ids go into a set, so students sharing a card id send it once: ids 5, 5 and 8
        // become {5, 8}.
        val cardIds = ArraySet<Int>()
        for (student in maps.values) {
            // Each selected student contributes the id of its temporary card; the student ids
            // themselves are not sent in this request.
            cardIds.add(student.tempStuCard.id)
        }
        addDisposable(lessonApi.addAppointment(
                PostPack.addAppointment(lessonId, cardIds, confirmAdd))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    val needMoreInfo = it.need_more_info
                    // A null need_more_info means the add succeeded. The lesson detail is told to
                    // refresh through EventBus, and the page closes.
                    if (needMoreInfo == null) {
                        EventBus.getDefault().post(RefreshLessonDetail())
                        ToastUtils3.showToast("添加约课学员成功")
                        finish()
                    } else {
                        // 继续
                        val confirmAddPopup = XPopup.Builder(this).isDestroyOnDismiss(true).isViewMode(true).asCustom(ConfirmAddConflictPop(this, needMoreInfo.title, needMoreInfo.content)).show() as ConfirmAddConflictPop
                        // Continuing resends the same card set with confirmAdd set to true, while
                        // the first call passes null.
                        confirmAddPopup.setBtnContinueDoOnClick { addAppointmentStudent(true) }
                    }
                },
                {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    // Completion clears the loading state that was shown at the start.
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }
            )
        )
    }

    /**
     * 冲突检查
     */
    private fun checkConflict() {
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        // Only the selected student ids are sent here, and cards play no part until submit.
        addDisposable(lessonApi.addStudentToLessonsCheckLessonConflict(PostPack.addStudentToLessonsCheckLessonConflict(lessonId, maps.keys, null))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it.conflicts.isNullOrEmpty()) {
                        // The loading layout is left up because submit shows it again, and its own
                        // completion handler clears it.
                        submit()
                    } else {
                        // Loading is cleared before the popup so the user can read the conflicts,
                        // and choosing to continue submits anyway.
                        RequestUiUtils.stopRefreshing(null, progressRoot)
                        it.conflicts?.let { conflicts ->
                            (XPopup.Builder(this)
                                .isDestroyOnDismiss(true).isViewMode(true).isRequestFocus(false)
                                .asCustom(LessonConflictPopup(this)) as LessonConflictPopup)
                                .apply {
                                    setBtnContinueDoClick {
                                        submit()
                                    }
                                    refreshConflictList(conflicts)
                                }.show()
                        }
                    }
                },
                {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                },
                { }
            ))
    }

    /**
     * 提交
     */
    private fun submit() {
        // The first attempt always goes without confirmation; a confirmation the server needs
        // comes back through need_more_info.
        addAppointmentStudent(null)
    }

    override fun initOtherView() {
        super.initOtherView()
        tvTitle?.text = "增加约课学员"
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).visibility = View.VISIBLE
        super.subItemWithAnim = true
        // The next-step button becomes the final confirm, since this page submits directly from
        // nextStep.
        findViewById<TextView>(R.id.tv_next_step).setText(R.string.ok)
    }

    override fun nextStep() {
        // An empty selection is rejected before any request is made.
        if (CollectionUtils3.isEmpty(maps)) {
            ToastUtils3.showToast("请选择至少一位学员！")
        } else {
            checkConflict()
        }
    }
}
