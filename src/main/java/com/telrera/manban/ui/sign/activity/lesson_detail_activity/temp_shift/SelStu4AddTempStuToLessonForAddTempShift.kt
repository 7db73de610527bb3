/*
 * An activity built on the shared student picker that lets the user choose students to add
 * temporarily to one lesson, the one whose id comes from the intent. Picking a student takes two
 * requests and two bottom popups: first the classes the student can be temp-bound from, then the
 * lessons of the chosen class. The picked lesson marks the student as checked and stores them in
 * `maps`, keyed by student id, along with their `tempClass` and `origin_lesson_id`. Submitting
 * first asks the server about lesson conflicts and may show a conflict popup. It then posts the
 * students, and the server may ask for a second confirmation, which resends the same request with
 * the confirm flag set.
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
import com.telrera.manban.api.bean.ForTempBindClass
import com.telrera.manban.api.bean.TempStudents
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.bean.base.Student_Class_Id
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.ParabolicFlyAnimator
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup
import com.telrera.manban.ui.reactnative.modules.RefreshLessonDetail
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup.BottomSelLessonInBindClassPopup
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup.BottomSelStudentAllocateClassPopup
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup.Search4AddTempStuToLessonPopupForAddTempShift
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.response.LessonInClass
import com.telrera.manban.ui.student.activity.sel_stu.SelStuActivity
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddTempStuToLessonAdapter
import com.telrera.manban.view.CustomCircleAvatarImageView

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * 选择学生加入班级
 */
@SuppressLint("AutoDispose")
class SelStu4AddTempStuToLessonForAddTempShift : SelStuActivity() {

    /**
     * 处理checkbox点击
     */
    override val adapterItemClick: (box: CheckBox, student: Student, position: Int) -> Unit by lazy {
        { box, student, position ->
            if (!student.in_lesson) {
                // Students already in the lesson ignore taps. Unchecking undoes everything a
                // selection set: it clears the temp class and drops the entry from `maps`.
                // Checking does not happen here; it goes through the class and lesson popups, and
                // only a picked lesson checks the box.
                if (student.checked) {
                    student.checked = false
                    student.tempClass = null
                    maps.remove(student.id)
                    box.isChecked = student.checked
                    adapter.refreshNotifyItemChanged(position)
                    refreshSelNum()
                } else {
                    showSelClassPopup(box, student, position)
                }
            }
        }
    }

    /**
     * This screen has no separate child-view click handler, so only the item click above reacts.
     */
    override val adapterItemChildClick: ((box: CheckBox, student: Student, position: Int) -> Unit)? = null

    /**
     * Stays -1 until `getDataFromLastContext` reads the intent extra, and -1 is also the fallback
     * when the extra is missing.
     */
    private var lessonId = -1

    companion object {
        fun <T : Activity> startForResult(activity: T, lessonId: Int, requestCode: Int) {
            // A negative id is rejected with a toast before any activity is launched, so this
            // screen is never opened through this helper with an invalid lesson.
            if (lessonId < 0) {
                ToastUtils3.showToast("无效课程")
                return
            }
            val intent = Intent(activity, SelStu4AddTempStuToLessonForAddTempShift::class.java)
            // The key "lesson_id" must match the one read in `getDataFromLastContext`.
            intent.putExtra("lesson_id", lessonId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getSelStuAdapter() = SelStu4AddTempStuToLessonAdapter(list)

    override fun getSelStuSearchPopup(): Search4AddTempStuToLessonPopupForAddTempShift {
        // The search popup gets the same org and lesson ids as the list, so both are built from
        // the same lesson context.
        return Search4AddTempStuToLessonPopupForAddTempShift(this, orgId, lessonId)
    }

    override fun initOtherView() {
        super.initOtherView()
        tvTitle?.setText("选择学员加入班级")
        // The statistics bar is made visible here. It also serves as the view on which the delayed
        // selection-count refresh is posted later.
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).visibility = View.VISIBLE
        super.setSubItemWithAnim(true)
        findViewById<TextView>(R.id.tv_next_step).setText(R.string.submit)
    }

    override fun llFilterGroupVisibilityCheck(bind_card_before_class: Boolean) {
        // The filter group is hidden whatever value `bind_card_before_class` has.
        findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.GONE
    }

    @SuppressLint("AutoDispose")
    override fun nextStep() {
        // With nothing in `maps`, only a toast is shown and no request is sent.
        if (CollectionUtils3.isEmpty(maps)) {
            ToastUtils3.showToast("请选择至少一位学员！")
            return
        }
        checkConflict()
    }

    private fun checkConflict() {
        // The conflict check sends the target lesson id and the ids of the selected students,
        // which are the keys of `maps`.
        val orderPostPack = PostPack.addStudentToLessonsCheckLessonConflict(lessonId, maps.keys, null)
        addDisposable(lessonApi.addStudentToLessonsCheckLessonConflict(orderPostPack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                    // With no conflicts the submit goes straight ahead. Otherwise the conflicts
                    // are listed in a popup: its continue button submits anyway, and dismissing it
                    // sends nothing.
                    if (result.conflicts.isNullOrEmpty()) {
                        submit()
                    } else {
                        result.conflicts?.let { conflicts ->
                            (XPopup.Builder(this)
                                    .dismissOnBackPressed(true)
                                    .dismissOnTouchOutside(true)
                                    .isRequestFocus(false)
                                    .asCustom(LessonConflictPopup(this)) as LessonConflictPopup)
                                    .apply {
                                        setBtnContinueDoClick {
                                            submit()
                                        }
                                        refreshConflictList(conflicts)
                                    }
                                    .show()
                        }
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }

    private fun showSelClassPopup(box: CheckBox, student: Student, position: Int) {
        // The loading layout shown here is removed by the error or completion handler of the
        // request below.
        showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.id.titleGroup)
        addDisposable(studentApi.getClassesForTempBind(mSession.currentOrgId, student.id, lessonId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe ({
                val classes = it.classes
                // When the student has no class, a toast is shown and the box stays unchecked,
                // because nothing has touched `checked` yet.
                if (classes.isNullOrEmpty()) {
                    ToastUtils3.showToast("此学员还未分班，无法调课")
                    return@subscribe
                }
                val popup = XPopup.Builder(this)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(false)
                    .asCustom(BottomSelStudentAllocateClassPopup(this, null))
                    .show() as BottomSelStudentAllocateClassPopup
                // The popup is closed before the second step starts, so only one bottom sheet is
                // open at a time.
                popup.setItemOnClickListener { _, item ->
                    popup.dismiss()
                    showSelLessonInBindClass(box, student, position, item)
                }
                popup.setAddAllList(classes)
            }, {
                RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }, {
                RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }))
    }

    /**
     * The second step loads the lessons of the chosen class for this student. The lesson picked
     * here becomes the origin lesson the student is shifted away from.
     */
    private fun showSelLessonInBindClass(box: CheckBox, student: Student, position: Int, ftbc: ForTempBindClass) {
        showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.id.titleGroup)
        addDisposable(studentApi.getLessonsByClass(student.id, ftbc.mClass.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // No recent lessons in that class means the student cannot be shifted, so the
                    // selection stops with the box still unchecked.
                    if (it.list.isNullOrEmpty()) {
                        ToastUtils3.showToast("近期原班级未排课")
                        return@subscribe
                    }
                    val popup = XPopup.Builder(this)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .hasShadowBg(false)
                            .asCustom(BottomSelLessonInBindClassPopup(this))
                            .show() as BottomSelLessonInBindClassPopup
                    popup.setItemOnClickListener { item ->
                        val lessonId = item.id
                        if (lessonId == null) {
                            ToastUtils3.showToast("参数错误")
                            popup.dismiss()
                            return@setItemOnClickListener
                        }
                        student.checked = true
                        box.isChecked = student.checked
                        adapter.refreshNotifyItemChanged(position)
                        // The count refresh is delayed until the fly animation ends. The delay is
                        // `shoppingAnimDuration` × 1000 in milliseconds, so 0.5 gives 500 ms.
                        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).postDelayed({
                            refreshSelNum()
                        }, (shoppingAnimDuration.times(1000)).toLong())
                        // Adapter positions include header rows, so the header count is added:
                        // list position 3 with one header looks up adapter position 4.
                        val headerImg = mAdapter.getViewByPosition(position + mAdapter.headerLayoutCount, R.id.civ_header_img)
                        if (headerImg is CustomCircleAvatarImageView) {
                            val endView = findViewById<FrameLayout>(R.id.flSelStuHeaderGroup)
                            // The avatar animates from the list row to the selected-students
                            // header group, over the same duration used for the delayed refresh.
                            ParabolicFlyAnimator.flyAvatarToTarget(headerImg, endView, this, findViewById<LibPlRelativeLayout>(R.id.progress_root), shoppingAnimDuration)
                        }
                        // `submit` later reads these two fields: the class id comes from
                        // `tempClass`, and the origin lesson comes from `origin_lesson_id`.
                        student.tempClass = ftbc
                        student.origin_lesson_id = item.id
                        // The rule kept here is that a student sits in `maps` only while checked
                        // and holding a temp class; otherwise the entry is removed.
                        if (student.tempClass == null) {
                            student.checked = false
                            maps.remove(student.id)
                        } else {
                            if (student.checked) {
                                maps[student.id] = student
                            } else {
                                maps.remove(student.id)
                            }
                        }
                        refreshSelNum()
                        popup.dismiss()
                    }
                    // 列表末尾追加一个空课节项
                    it.list.add(LessonInClass())
                    // The popup receives the server's lessons plus the extra item appended just
                    // above.
                    popup.setAddAllList(it.list)
                }, {
                    RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }, {
                    RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }))
    }

    private fun submit() {
        // The request is built from the selected entries only. A student whose temp class or class
        // id is null is skipped, so such a student is not sent.
        val students = TempStudents(orgId, lessonId)
        maps.keys.forEach { key ->
            val student = maps[key] ?: return@forEach
            val classTemplateId = student.tempClass?.mClass?.id ?: return@forEach
            // Each entry pairs the student id with the bound class id and the lesson the student
            // is moved from.
            students.students.add(Student_Class_Id(student.id, classTemplateId, student.origin_lesson_id))
        }
        showLoadingLayout(progressRoot, R.id.activity_fl_loading_holder)
        addTempStudentFun(students, false)
    }


    private fun addTempStudentFun(students: TempStudents, isConfirmAdd: Boolean) {
        // The first call sends `false`. Only the confirmation popup below resends with `true`.
        students.setConfirmAdd(isConfirmAdd)
        addDisposable(lessonApi.addTempShiftStudent(students)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val needMoreInfo = it.need_more_info
                    // A null `need_more_info` means the add went through: the lesson detail is
                    // told to refresh over EventBus and this screen closes.
                    if (needMoreInfo == null) {
                        EventBus.getDefault().post(RefreshLessonDetail())
                        finish()
                        return@subscribe
                    } else {
                        //二次确认
                        (XPopup.Builder(this@SelStu4AddTempStuToLessonForAddTempShift)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asCustom(ConfirmAddConflictPop(this, needMoreInfo.title, needMoreInfo.content))
                                .show() as ConfirmAddConflictPop)
                                .setBtnContinueDoOnClick { addTempStudentFun(students, true) }
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }

    override fun getStudents(): Observable<CStudentsResult> {
        // The list shown comes from the temp-add endpoint for this org and lesson, not from the
        // general student list.
        return studentApi.getStudentForTempAdd(orgId, lessonId)
    }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // This runs after the superclass has read its own extras, and it fills the `lessonId` that
        // the requests above use.
        lessonId = intent.getIntExtra("lesson_id", -1)
    }

    override fun getDataFromNet() {
        val studentUpdate = studentViewModel.getStudentUpdateByOrgId()
        // A missing update record, or one whose `is_finish` is null or false, means loading was
        // not finished. In that case paging resumes from the last stored student id; otherwise the
        // stored update is checked.
        if (studentUpdate == null || (studentUpdate != null && studentUpdate.is_finish != true)) {
            mCursor = studentViewModel.getOrgLastStudentIdByOrgId()
            getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
        } else {
            checkStudentUpdateAndDeleteAndSaveUpdateTS(studentUpdate)
        }
    }

}
