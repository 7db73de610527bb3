/*
 * Lets the user pick organisation students to add to one class, building on the shared
 * student-selection screen of SelStuActivity. The caller launches it through startForResult with a
 * class id, which getDataFromLastContext reads back into classId. Taps on list rows add or remove
 * students in maps, keyed by student id, either directly or through a card-binding popup. Pressing
 * next runs checkConflict, which asks the server for lesson conflicts. It then calls submit,
 * either at once or after the user confirms in a conflict popup. A successful submit posts a
 * refresh event, returns RESULT_OK and closes the screen.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.ClassID_StudentIDs
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup
import com.telrera.manban.ui.reactnative.modules.RefreshClassStudentList
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddStuToClassAdapter
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.Search4AddStuToClassPopup

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

@SuppressLint("AutoDispose")
class SelStu4AddStuToClassActivity : SelStuActivity() {

    /**
     * Holds -1 until getDataFromLastContext reads the intent extra. It scopes the student query,
     * the conflict check, the submit body, the card lookup and the search popup.
     */
    private var classId: Int = -1

    companion object {
        fun <T : Activity> startForResult(activity: T, classId: Int, requestCode: Int) {
            // A negative id, such as the -1 sentinel, only shows a toast and never starts the
            // screen, so a launched instance always carries an id of 0 or above.
            if (classId < 0) {
                ToastUtils3.showToast("无效课程")
                return
            }
            val toIntent = Intent(activity, SelStu4AddStuToClassActivity::class.java)
            toIntent.putExtra("class_id", classId)
            activity.startActivityForResult(toIntent, requestCode)

        }

    }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()

        // Falls back to -1 when the extra is absent, matching the field's initial value.
        classId = intent.getIntExtra("class_id", -1)

    }

    /**
     * Null means rows register no child-click handling; all selection goes through
     * adapterItemClick.
     */
    override val adapterItemChildClick: ((CheckBox, Student, Int) -> Unit)? = null

    /**
     * Built lazily so the lambda can use instance state. Rows whose student is already in the
     * class ignore taps. With bind_card_before_class set, a checked student goes to
     * clickStuNeedBindCard, and an unchecked one opens the card popup, which calls selStuBindCard
     * on confirm. Without it, the tap toggles the selection directly.
     */
    override val adapterItemClick: ((CheckBox, Student, Int) -> Unit)? by lazy {
        { checkBox, student, position ->
            if (!student.in_class) {
                if (bind_card_before_class) {
                    if (student.checked) {
                        clickStuNeedBindCard(student, checkBox, position)
                    } else {
                        // Card data for this class and student is fetched before the popup is
                        // built and then handed to getDataFromNetForCardBind.
                        val cardContent = cardApi.getAllCardForClass(classId, student.id)

                        getSelStuForTempBindPopup(selStuPopupTitleBindCard, student, checkBox, position) {
                            selStuBindCard(student)
                        }
                                .getDataFromNetForCardBind(progressRoot, student, cardContent)
                    }
                } else {
                    // The model flag and the checkbox are flipped together so the row and the
                    // selection stay in step.
                    student.checked = !student.checked
                    checkBox.isChecked = student.checked
                    // Keying by id means selecting the same student again replaces its entry
                    // instead of duplicating it.
                    if (student.checked) {
                        maps[student.id] = student
                    } else {
                        maps.remove(student.id)
                    }
                    // Only a new selection plays the selection animation; a removal just updates
                    // the count.
                    if (student.checked) {
                        selStuNoTempWithAnim(position)
                    } else {
                        refreshSelNum()
                    }
                }
            }
        }
    }


    override fun initAddHeader(hide: Boolean) {
        if (!hide) {
            // A view can have only one parent, so the header is added only while it is detached,
            // which keeps repeated calls from adding it twice.
            if (tvAddStudent.parent == null) {
                adapter.addHeaderView(tvAddStudent)
            }
        } else {
            adapter.removeHeaderView(tvAddStudent)
        }
    }

    /**
     * A student created from this screen counts as selected at once.
     */
    override fun addNewStuResult(student: Student) {
        student.checked = true

        maps[student.id] = student

        refreshSelNum()

    }

    override fun getDataFromNet() {
        val instance = studentViewModel.getStudentUpdateByOrgId()
        // Runs an incremental update check only when a stored update record exists and is marked
        // finished. Otherwise it resumes the full fetch from the last stored student id.
        if (instance != null && instance.is_finish == true) {
            checkStudentUpdateAndDeleteAndSaveUpdateTS(instance)
        } else {
            mCursor = studentViewModel.getOrgLastStudentIdByOrgId()
            getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
        }
    }

    override fun getStudents(): Observable<CStudentsResult> {
        // With no filters, filterStr stays null.
        val filterStr: String? = filters?.let { Gson().toJson(it) }
        return studentApi.getStudentsByOrg(
            orgId,
            filterStr,
            Student.StudentStatus.in_progress.name,
            classId
        )
    }

    override fun initOtherView() {
        super.initOtherView()
        tvTitle?.text = "选择学员加入班级"

        // Opens the bottom selection bar right away and relabels its button as submit, since this
        // screen finishes in one step.
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).isVisible = true
        super.setSubItemWithAnim(true) //打开底部弹出栏
        findViewById<TextView>(R.id.tv_next_step).setText(R.string.submit) //修改为确定
    }

    override fun nextStep() {
        // An empty selection stops here with a toast, so no request is sent.
        if (CollectionUtils3.isEmpty(maps)) {
            ToastUtils3.showToast("请选择至少一位学员！")
            return
        }

        //判断是否有课程冲突
        checkConflict()
    }

    /**
     * The loading layout stays up when there are no conflicts, because submit shows it again. With
     * conflicts, loading stops before the popup appears.
     */
    private fun checkConflict() {
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        // Only the selected ids go to the conflict check; the two trailing arguments are passed as
        // null.
        addDisposable(lessonApi.addStudentsToClassCheckLessonConflict(PostPack.addStudentsToClassCheckLessonConflict(classId, maps.keys, null, null))
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe({ result ->
                                             if (result.conflicts.isNullOrEmpty()) {
                                                 submit()
                                             } else {
                                                 RequestUiUtils.stopRefreshing(null, progressRoot)

                                                 result.conflicts?.let { conflicts1 ->

                                                     //弹窗开始
                                                     val popup = XPopup.Builder(this)
                                                             .isDestroyOnDismiss(true)
                                                             .isViewMode(true)
                                                             .isRequestFocus(false)
                                                             .asCustom(LessonConflictPopup(this)) as LessonConflictPopup
                                                     // Students are submitted only through this continue
                                                     // button; dismissing the popup submits nothing.
                                                     popup.setBtnContinueDoClick {
                                                         submit()
                                                     }
                                                     popup.refreshConflictList(conflicts1)
                                                     popup.show()

                                                 }


                                             }
                                         }, { e -> RequestUiUtils.handleRequestError(e, null, progressRoot) }, {}))
    }

    fun submit() {
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        // The request carries the whole selection map, not just its keys as in the conflict check.
        val ds = ClassID_StudentIDs(classId, maps)

        addDisposable(studentApi.addStudentToClass(ds)
                              .subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe({
                                             RequestUiUtils.stopRefreshing(null, progressRoot)
                                             // The event tells subscribers to reload the class
                                             // roster before this screen returns RESULT_OK and
                                             // closes.
                                             EventBus.getDefault().post(RefreshClassStudentList())
                                             setResult(Activity.RESULT_OK)
                                             finish()
                                         }, { e -> RequestUiUtils.handleRequestError(e, null, progressRoot) }, {
                                             // The completion callback also clears the loading
                                             // layout.
                                             RequestUiUtils.stopRefreshing(null, progressRoot)
                                         }))
    }

    override fun getSelStuAdapter(): SelStu4AddStuToClassAdapter {
        return SelStu4AddStuToClassAdapter(list)
    }

    override fun getSelStuSearchPopup(): Search4AddStuToClassPopup {
        return Search4AddStuToClassPopup(this, orgId, classId)
    }

    override fun llFilterGroupVisibilityCheck(show: Boolean) {
        // The filter group's visibility depends only on bind_card_before_class.
        if (bind_card_before_class) {
            findViewById<LinearLayout>(R.id.ll_filter_group).isVisible = true
        } else {
            findViewById<LinearLayout>(R.id.ll_filter_group).isVisible = false
        }
    }

}
