/*
 * Lets the user pick students from the organization and add them as temporary attendees of one
 * lesson, each bound to a class chosen for them. Tapping an unselected student fetches the classes
 * they may be temporarily bound to and, once one is picked in a popup, stores the student in the
 * shared `maps` selection keyed by student id; tapping a selected student removes them again. The
 * next-step button runs a lesson conflict check, then `submit` turns `maps` into a `TempStudents`
 * request, which may need a second confirmed send before the lesson detail is refreshed and the
 * screen closes. `lessonId` comes from the launching intent and feeds the student list, the class
 * lookup, the search popup and every request.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.TempStudents
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.bean.base.Student_Class_Id
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.ParabolicFlyAnimator
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup
import com.telrera.manban.ui.reactnative.modules.RefreshLessonDetail
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup.BottomSelStudentAllocateClassPopup
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup.Search4AddTempStuToLessonPopupForAddTemp
import com.telrera.manban.ui.student.activity.sel_stu.SelStuActivity
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddTempStuToLessonAdapter
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.view.CustomCircleAvatarImageView

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

@SuppressLint("AutoDispose")
class SelStu4AddTempStuToLessonForAddTemp : SelStuActivity() {
    /**
     * Stays -1 until `getDataFromLastContext` reads the intent extra.
     */
    private var lessonId = -1

    /**
     * Null, so item child views get no click handling here; only whole-item taps select students.
     */
    override val adapterItemChildClick: ((checkBox: CheckBox, student: Student, position: Int) -> Unit)? = null

    /**
     * Students already in the lesson are ignored; others are toggled, and selecting always goes
     * through the class popup.
     */
    override val adapterItemClick: ((checkBox: CheckBox, student: Student, position: Int) -> Unit) by lazy {
        { checkBox: CheckBox, student: Student, position: Int ->

            if (student.in_lesson) {
                //已经在课上了，就忽略掉吧
            } else {
                // Deselecting clears the chosen class and drops the student from `maps`, so
                // `submit` will not send them.
                if (student.checked) {
                    student.checked = false
                    student.tempClass = null
                    maps.remove(student.id)
                    checkBox.isChecked = student.checked
                    //更新列表
                    adapter.refreshNotifyItemChanged(position)
                    //更新右边的数量图标
                    refreshSelNum()
                } else {
                    // The student is not marked checked here; that only happens when a class is
                    // picked in the popup.
                    showSelClassPopup(checkBox, student, position)
                }
            }


        }
    }

    /**
     * Sends the lesson id with every selected student id; with no conflicts it submits at once,
     * otherwise the user must confirm through the conflict popup.
     */
    private fun checkConflict() {
        showLoadingLayout(progressRoot, R.id.titleGroup)
        addDisposable(
                lessonApi
                        .addStudentToLessonsCheckLessonConflict(PostPack.addStudentToLessonsCheckLessonConflict(this@SelStu4AddTempStuToLessonForAddTemp.lessonId, maps.keys, null))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // A null conflict list counts as no conflicts.
                            if (it.conflicts.isNullOrEmpty()) {
                                submit()
                            } else {

                                // Hides the loading layout before showing the popup so the user
                                // can act on it.
                                RequestUiUtils.stopRefreshing(null, progressRoot)
                                it.conflicts?.let { conflicts ->
                                    XPopup.Builder(this)
                                            .isDestroyOnDismiss(true)
                                            .isViewMode(true)
                                            .isRequestFocus(false)
                                            .asCustom(LessonConflictPopup(this))
                                            .let {
                                                val conflictPopup = it as LessonConflictPopup
                                                // Continuing submits the same selection unchanged,
                                                // whatever the listed conflicts were.
                                                conflictPopup.setBtnContinueDoClick {
                                                    submit()
                                                }
                                                conflictPopup.refreshConflictList(conflicts)
                                                it.show()
                                            }
                                }
                            }
                        }, {
                            RequestUiUtils.handleRequestError(it, null, progressRoot)

                        }, {
                        })
        )

    }

    /**
     * Builds the request from `maps`, pairing each student id with the id of the class picked for
     * them.
     */
    private fun submit() {
        val tempStudent = TempStudents(orgId, lessonId)
        // Entries whose `tempClass`, `mClass` or class id is null add nothing to the request.
        maps.keys.forEach {
            val student = maps[it] ?: return@forEach
            val tClass = student.tempClass?.mClass

            tClass?.id?.let { cid ->
                tempStudent.students.add(Student_Class_Id(
                        student.id,
                        cid
                ))
            }
        }

        // The first send always goes out unconfirmed; the server may then ask for confirmation.
        addTempStudentFun(tempStudent, false)
    }

    /**
     * Loads the candidate list from an endpoint that is given both the organization and this
     * lesson.
     */
    override fun getStudents(): Observable<CStudentsResult> {
        return studentApi.getStudentForTempAdd(orgId, lessonId)
    }

    /**
     * 获取学员可临时绑定的班级，并弹出班级选择
     */
    private fun showSelClassPopup(checkBox: CheckBox, student: Student, position: Int) {
        // The loading layout stays up until the request errors or completes.
        showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.id.titleGroup)
        addDisposable(studentApi.getClassesForTempBind(mSession.currentOrgId, student.id, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                            val bindClasses = it.classes
                            // A null or empty class list means the student cannot attend
                            // temporarily, so only a toast is shown and nothing is selected.
                            if (!bindClasses.isNullOrEmpty()) {
                                XPopup.Builder(this)
                                        .isDestroyOnDismiss(true)
                                        .isViewMode(true)
                                        .enableDrag(false)
                                        .asCustom(BottomSelStudentAllocateClassPopup(this, "课耗将归入原班级"))
                                        .show()
                                        .let {
                                            val popup = it as BottomSelStudentAllocateClassPopup
                                            // Runs when a class is tapped in the popup; it marks
                                            // the student, animates the avatar, records the class
                                            // and updates `maps`.
                                            popup.itemOnClickListener = listener@{ _, bindClass ->
                                                student.checked = true
                                                checkBox.isChecked = true
                                                adapter.refreshNotifyItemChanged(position)
                                                // `shoppingAnimDuration` is in seconds, so the count
                                                // refresh waits for the fly animation to end; for
                                                // example 0.6 becomes 600 ms.
                                                findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).postDelayed({
                                                    refreshSelNum()
                                                }, (shoppingAnimDuration * 1000).toLong())

                                                // 头像飞入已选区域的动画
                                                val animTargetView = mAdapter.getViewByPosition(position + mAdapter.headerLayoutCount, R.id.iv_avatar)
                                                // The adapter counts header views, so the row is
                                                // looked up at `position` plus `headerLayoutCount`;
                                                // with one header, position 3 is row 4. The
                                                // animation runs only if an avatar view of this type
                                                // is found there.
                                                if (animTargetView is CustomCircleAvatarImageView) {
                                                ParabolicFlyAnimator.flyAvatarToTarget(
                                                        animTargetView,
                                                        findViewById<FrameLayout>(R.id.flSelStuHeaderGroup),
                                                        this@SelStu4AddTempStuToLessonForAddTemp,
                                                        findViewById<LibPlRelativeLayout>(R.id.progress_root),
                                                        shoppingAnimDuration
                                                )
                                                }
                                                student.tempClass = bindClass

                                                if (bindClass == null) {
                                                    student.checked = false
                                                    maps.remove(student.id)
                                                } else {
                                                    // `checked` was set to true above, so a non-null
                                                    // class puts the student into `maps`.
                                                    if (student.checked) maps[student.id] = student else maps.remove(student.id)
                                                }
                                                refreshSelNum()
                                                it.dismiss()
                                            }
                                            // The class list is handed to the popup after it is
                                            // shown, once the click listener is in place.
                                            popup.setAddAllList(bindClasses)
                                        }
                            } else {
                                // Toast: this student has not been assigned to a class yet, so
                                // they cannot attend as a temporary student.
                                ToastUtils3.showToast("此学员还未分班，无法来临时上课")
                            }
                        }, {
                            RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        }, {
                            RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        })
        )
    }


    override fun initOtherView() {
        super.initOtherView()
        // Screen title: choose students to join the class.
        tvTitle?.text = "选择学员加入班级"
        // Shows the statistics bar that holds the selected-count view refreshed by
        // `refreshSelNum`.
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).visibility = View.VISIBLE
        super.setSubItemWithAnim(true)
        findViewById<TextView>(R.id.tv_next_step).setText(R.string.submit)

    }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // Falls back to -1 when the extra is missing; `startForResult` never launches with a
        // negative id.
        lessonId = intent.getIntExtra("lesson_id", -1)
    }

    /**
     * When the stored student update record for the org is marked finished, it runs the update and
     * delete check; otherwise it sets `mCursor` from the last stored student id and continues the
     * full student load from there.
     */
    override fun getDataFromNet() {
        val sUpdate = studentViewModel.getStudentUpdateByOrgId()
        if (sUpdate?.is_finish == true) {
            checkStudentUpdateAndDeleteAndSaveUpdateTS(sUpdate)
        } else {
            mCursor = studentViewModel.getOrgLastStudentIdByOrgId()
            getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
        }
    }

    override fun llFilterGroupVisibilityCheck(needGone: Boolean) {
        // The filter group is hidden whatever `needGone` says.
        findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.GONE
    }


    @SuppressLint("AutoDispose")
    override fun nextStep() {
        // Toast asks the user to select at least one student. Nothing is sent while `maps` is
        // empty.
        if (CollectionUtils3.isEmpty(maps)) {//如果没有
            ToastUtils3.showToast("请选择至少一位学员！")
            return
        }
        checkConflict()
    }


    /**
     * 添加 临时学生
     */
    private fun addTempStudentFun(tempStudent: TempStudents, confirm: Boolean) {
        showLoadingLayout(progressRoot, R.id.titleGroup)
        // `false` on the first send; `true` only when the user accepts the server's confirmation
        // popup.
        tempStudent.confirmAdd = confirm
        addDisposable(lessonApi.addTempStudent(tempStudent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ confirmAdd ->
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                    // A non-null `need_more_info` means the server wants confirmation. Its title
                    // and content fill the popup, and continuing resends the same `tempStudent`
                    // with the confirm flag set. Without it the add succeeded: the lesson detail
                    // is told to refresh, a success toast is shown and the activity finishes.
                    confirmAdd.need_more_info?.let {
                        XPopup.Builder(this)
                                .isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .asCustom(ConfirmAddConflictPop(this, it.title, it.content))
                                .show()
                                .also {
                                    (it as ConfirmAddConflictPop).setBtnContinueDoOnClick {
                                        addTempStudentFun(tempStudent, true)
                                    }
                                }

                    } ?: run {
                        EventBus.getDefault().post(RefreshLessonDetail())
                        ToastUtils3.showToast("增加临时上课学员成功")
                        finish()
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }


    companion object {

        /**
         * 打开选择临时上课学员页面
         */
        fun <T : Activity> startForResult(activity: T, lessonId: Int, requestCode: Int) {
            // Negative lesson ids only show an invalid-lesson toast and start nothing.
            if (lessonId < 0) {
                ToastUtils3.showToast("无效课程")
                return
            }
            val intent = Intent(activity, SelStu4AddTempStuToLessonForAddTemp::class.java)
            intent.putExtra("lesson_id", lessonId)
            activity.startActivityForResult(intent, requestCode)
        }

    }


    /**
     * The adapter works on the inherited `list`, the same objects whose `checked` and `tempClass`
     * fields the click handling changes.
     */
    override fun getSelStuAdapter(): SelStu4AddTempStuToLessonAdapter {
        return SelStu4AddTempStuToLessonAdapter(list)
    }

    /**
     * The search popup gets the org and lesson ids so its results are scoped to this lesson.
     */
    override fun getSelStuSearchPopup(): Search4AddTempStuToLessonPopupForAddTemp {
        return Search4AddTempStuToLessonPopupForAddTemp(this, orgId, lessonId)
    }
}
