/*
 * A search popup for picking students to add temporarily to one lesson: it pages search results
 * scoped by `orgId` and `lessonId`, and lets the user attach a class and an origin lesson to each
 * chosen student. Selecting a student calls two endpoints in sequence, classes for temp binding
 * and then lessons of the picked class, each shown in its own bottom popup. Only after a lesson
 * with an id is picked is the student marked checked and stored in `maps` under `student.id`.
 * Every change to the selection refreshes the count and posts a `lessonAddTempStudent`
 * `MessageEvent` on EventBus.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.bean.ForTempBindClass
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.StudentsSearch
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.student.activity.sel_stu.MessageEvent
import com.telrera.manban.ui.student.activity.sel_stu.SelStuActivity
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddTempStuToLessonAdapter
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.SearchPopupSelStu
import com.telrera.manban.view.CustomCircleAvatarImageView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class Search4AddTempStuToLessonPopupForAddTempShift(
    activity: Activity,
    orgId: Int,
    val lessonId: Int
) : SearchPopupSelStu(activity, orgId) {

    /**
     * First-page request: page index 0 with page size `curCPP` and the current search text.
     */
    override fun getObservableFromNet(): Observable<StudentsSearch>? {
        return studentApi.studentsSearch(orgId, lessonId, null, etSearch.text.toString(), 0, curCPP, searchAll)
    }

    /**
     * Load-more request uses `curPN + 1`, so after page 0 it asks for page 1 with the same text
     * and page size.
     */
    override fun setEnableLoadMore(): Observable<StudentsSearch>? {
        return studentApi.studentsSearch(orgId, lessonId, null, etSearch.text.toString(), curPN + 1, curCPP, searchAll)
    }

    override fun checkMaps() {
        checkMapsClass()
    }

    /**
     * Students with `in_lesson` set are ignored. A checked student is fully deselected here, while
     * an unchecked one starts the class-then-lesson picking chain instead of being checked
     * directly.
     */
    override val adapterItemClick: (kotlin.Function4<BaseQuickAdapter<*, *>?, Student, CheckBox, Int, Unit>) by lazy {
        { adapter, student, checkBox, position ->

            //已经上过这节课的学员不能添加
            if (!student.in_lesson) {

                // Deselection clears `tempClass` and the `maps` entry together, so the stored
                // selection and the binding stay in step.
                if (student.checked) {
                    //重置选中状态
                    student.checked = false
                    checkBox.isChecked = student.checked
                    student.tempClass = null
                    maps.remove(student.id)
                    adapter?.notifyDataSetChanged()
                    refreshSelNum()
                    //发送重置事件
                    EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.lessonAddTempStudent, student))
                    // Deselecting also closes this popup, after a 100 ms delay, once the event is
                    // posted.
                    dismiss(100L)
                } else {
                    //绑定班级
                    showSelClassPopup(activity, checkBox, student, position)
                }
            }
        }
    }


    override val adapterItemChildClick: (kotlin.Function4<BaseQuickAdapter<*, *>?, Student, CheckBox, Int, Unit>) by lazy {
        { adapter, student, checkBox, position ->
            //已经上过这节课的学员不能添加
            if (!student.in_lesson) {
                // Child clicks skip local selection and go straight to the class-bind data request
                // for this lesson.
                getDataFromNetForClassBind(progressRoot, studentApi, orgId, student, lessonId)
            }
        }
    }


    /**
     * The flag is not read: this variant always shows the statistics row and the bind-class title.
     */
    override fun setRlStatisticsArrangeVisibility(bindCardBeforeClass: Boolean) {
        tvTitle.text = SelStuActivity.selStuPopupTitleBindClass
        rlStatisticsArrange.visibility = View.VISIBLE
    }


    /**
     * Syncs `maps` with `ftbForStudent` when the temp-bind view closes; does nothing if no student
     * is set there.
     */
    override fun tempBindDismissInternal() {
        val curStu = ftbForStudent ?: return

        // The student stays selected only when a temp class is bound and it is checked; otherwise
        // it is removed and, if unbound, unchecked.
        if (curStu.tempClass == null) {
            curStu.checked = false
            maps.remove(curStu.id)
        } else {
            if (curStu.checked) {
                maps.put(curStu.id, curStu)
            } else {
                maps.remove(curStu.id)
            }
        }
        refreshSelNum()
        EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.lessonAddTempStudent, curStu))
    }

    override fun getSelStuAdapter(): SelStu4AddTempStuToLessonAdapter {
        return SelStu4AddTempStuToLessonAdapter(list)
    }

    /**
     * Classes are looked up with `mSession.currentOrgId` rather than the constructor's `orgId`,
     * for this student and lesson.
     */
    private fun showSelClassPopup(activity: Activity, checkBox: CheckBox, student: Student, position: Int) {
        addDisposable(
            studentApi.getClassesForTempBind(mSession.currentOrgId, student.id, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ classes  ->
                    if (classes?.classes != null && classes.classes.size > 0) {
                        // Drag is disabled and the popup is destroyed on dismiss, so each click
                        // builds a fresh class list popup.
                        val popupBuilder = XPopup.Builder(activity)
                            .isDestroyOnDismiss(true)
                            .isViewMode(false)
                            .enableDrag(false)
                        val rightPopup = popupBuilder.asCustom(BottomSelStudentAllocateClassPopup(activity, null)).show() as BottomSelStudentAllocateClassPopup
                        // Picking a class closes the class list before opening the lesson list for
                        // that class.
                        rightPopup.setItemOnClickListener { _, bindClass ->
                            rightPopup.dismiss()
                            showSelLessonInBindClass(activity, checkBox, student, position, bindClass)
                        }
                        rightPopup.setAddAllList(classes.classes)
                    } else {
                        // A null or empty class list ends the flow with a toast; the student stays
                        // unchecked.
                        ToastUtils3.showToast("此学员还未分班，无法调课")
                    }
                }, { err ->
                    RequestUiUtils.handleRequestError(err, null, null)
                }) {
                    // Completion callback; on error, handling goes to `handleRequestError`
                    // instead.
                    RequestUiUtils.stopRefreshing(null, null)
                }
        )
    }

    /**
     * Second step of the chain; `ftbc.mClass` must be non-null or the `!!` throws before any
     * request is made.
     */
    private fun showSelLessonInBindClass(activity: Activity, checkBox: CheckBox, student: Student, position: Int, ftbc: ForTempBindClass) {
        addDisposable(
            studentApi.getLessonsByClass(student.id, ftbc?.mClass!!.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    if (list.list != null && list.list.size > 0) {
                        val popupBuilder = XPopup.Builder(activity)
                            .isDestroyOnDismiss(true)
                            .enableDrag(false)
                        val rightPopup = popupBuilder.asCustom(BottomSelLessonInBindClassPopup(activity)).show() as BottomSelLessonInBindClassPopup
                        rightPopup.setItemOnClickListener { lessonX ->
                            //获取原排班的id
                            val originLessonId = lessonX.id
                            // A lesson without an id closes the lesson list and changes no
                            // selection state.
                            if (originLessonId == null) {
                                ToastUtils3.showToast("参数错误")
                                rightPopup.dismiss()
                                return@setItemOnClickListener
                            } else {
                                // The row is marked checked and redrawn before the binding fields
                                // are set.
                                student.checked = true
                                checkBox.isChecked = student.checked
                                adapter.refreshNotifyItemChanged(position)
                                // Adapter view positions count header views, so the header count
                                // is added to the data position to reach this row's avatar.
                                val viewByPosition = adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.iv_head) as CustomCircleAvatarImageView?
                                dismissSelStuDrawable = viewByPosition?.drawable
                                customCircleAvatarImageView = viewByPosition

                                // Setting the class and origin lesson just before the branch below
                                // means `tempClass` is non-null and `checked` is true here, so the
                                // student is put into `maps`.
                                student.tempClass = ftbc
                                student.origin_lesson_id = originLessonId

                                if (student.tempClass == null) {
                                    student.checked = false
                                    maps.remove(student.id)
                                } else {
                                    if (student.checked) {
                                        maps.put(student.id, student)
                                    } else {
                                        maps.remove(student.id)
                                    }
                                }
                                // The count is refreshed and the event posted only after `maps`
                                // has been updated.
                                refreshSelNum()
                                EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.lessonAddTempStudent, student))
                                rightPopup.dismiss()
                                // Both the lesson list and this search popup close once a valid
                                // lesson is chosen.
                                this@Search4AddTempStuToLessonPopupForAddTempShift.dismiss()
                            }
                        }

                        // The non-empty check above makes the `!!` on `list.list` hold.
                        rightPopup.setAddAllList(list.list!!)
                    } else {
                        // An empty or null lesson list only shows a toast; the student stays
                        // unchecked.
                        ToastUtils3.showToast("近期原班级未排课")
                    }
                }, { err ->
                    RequestUiUtils.handleRequestError(err, null, null)
                }) {
                    RequestUiUtils.stopRefreshing(null, null)
                }
        )
    }


    /**
     * Dispatches by item type: class items and student-card items go to their own handlers, and
     * any other item type is ignored.
     */
    override val ftbAdapterItemClickListener: ((kotlin.Function4<BaseQuickAdapter<*, *>?, View?, Int, Any, Unit>)) by lazy {
        { adapter, view, position, item ->
            when (item) {
                is ForTempBindClass -> {
                    onItemClickForTempBindClass(adapter, view, position, item)
                }
                is StudentCard -> {
                    onItemClickForSelOneOnOneWithStuCard(adapter, view, position, item)
                }
            }
        }
    }

}
