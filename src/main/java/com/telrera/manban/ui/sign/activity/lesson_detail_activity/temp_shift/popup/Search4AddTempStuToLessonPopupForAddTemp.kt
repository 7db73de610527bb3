/*
 * A bottom search popup that lets the user pick students to join this lesson as temporary
 * students, each tied to one of their classes. Searches and load-more pages are scoped by orgId
 * and lessonId. Tapping an unchecked student fetches the classes they can be temp-bound to and
 * opens a class picker. Confirming or deselecting updates the shared maps keyed by student id,
 * refreshes the selected count and posts a lessonAddTempStudent MessageEvent on EventBus so other
 * screens can follow the change.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.bean.ForTempBindClass
import com.telrera.manban.api.bean.StudentsSearch
import com.telrera.manban.api.bean.StudentCard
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

/**
 * 从底部弹出框新建臨時學員進入課堂(轉班)
 */
class Search4AddTempStuToLessonPopupForAddTemp(
    activity: Activity, orgId: Int, val lessonId: Int,
) : SearchPopupSelStu(activity, orgId) {

    /**
     * The bindCardBeforeClass flag is ignored here, so every call sets the bind-class title and
     * shows the arrange-statistics row.
     */
    override fun setRlStatisticsArrangeVisibility(bindCardBeforeClass: Boolean) {
        tvTitle.text = SelStuActivity.selStuPopupTitleBindClass
        rlStatisticsArrange.visibility = View.VISIBLE
    }

    /**
     * The first page is requested with page index 0 at the current page size. The query text is
     * read from etSearch when this runs.
     */
    override fun getObservableFromNet(): Observable<StudentsSearch>? {
        return studentApi.studentsSearch(
            orgId, lessonId, null, etSearch.text.toString(),
            0, curCPP, searchAll
        )
    }

    /**
     * Loading more asks for page curPN + 1, so after page 0 it requests page 1. The query is read
     * again, so editing the box between loads changes the filter for the next page.
     */
    override fun setEnableLoadMore(): Observable<StudentsSearch>? {
        return studentApi.studentsSearch(
            orgId,
            lessonId,
            null,
            etSearch.text.toString(),
            curPN + 1, curCPP, searchAll
        )
    }

    override fun getSelStuAdapter(): SelStu4AddTempStuToLessonAdapter {
        return SelStu4AddTempStuToLessonAdapter(list)
    }

    override fun checkMaps() {
        checkMapsClass()
    }

    /**
     * Routes the click by the item's runtime type. Any type other than these two does nothing.
     */
    override val ftbAdapterItemClickListener
            : (BaseQuickAdapter<*, *>?, View?, Int, Any) -> Unit by lazy {
        { adapterTemp, view, position, itemTemp ->
            when (itemTemp) {
                is ForTempBindClass -> onItemClickForTempBindClass(adapterTemp, view, position, itemTemp)
                is StudentCard -> onItemClickForSelOneOnOneWithStuCard(adapterTemp, view, position, itemTemp)
            }
        }
    }

    /**
     * Reconciles maps after the bind popup closes. The student stays in maps only if it has a
     * tempClass and is still checked. With no class bound it is also unchecked. If ftbForStudent
     * is null, nothing happens.
     */
    override fun tempBindDismissInternal() {
        val ftbStuFinal = ftbForStudent ?: return
        if (ftbStuFinal.tempClass == null) {
            // 什么都没有绑定的话
            ftbStuFinal.checked = false
            maps.remove(ftbStuFinal.id)
        } else {
            if (ftbStuFinal.checked) {
                maps[ftbStuFinal.id] = ftbStuFinal
            } else {
                maps.remove(ftbStuFinal.id)
            }
        }
        refreshSelNum()
        EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.lessonAddTempStudent, ftbStuFinal))
    }

    override val adapterItemClick:
            (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit by lazy {
        { adapter, item, cb, position ->
            if (!item.in_lesson) {  // 已经在上课的话, 直接不允许添加
                // A second tap on a checked student undoes the selection with no picker. It clears
                // the class, drops the student from maps, notifies listeners, then closes this
                // popup with a delay of 100.
                if (item.checked) { // 已经选中了的, 就是要去除临时学员了, 什么都不用弹框
                    // 已经被选中的话，再调用一次，就是取消
                    item.checked = false
                    cb.isChecked = false
                    item.tempClass = null // 去掉这个班级
                    maps.remove(item.id)
                    adapter?.notifyDataSetChanged()

                    refreshSelNum()

                    EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.lessonAddTempStudent, item))
                    dismiss(100)
                } else {
                    // 选择转班弹框
                    showSelClassPopup(activity, cb, item, position)
                }
            }
        }
    }

    override val adapterItemChildClick: (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit by lazy {
        { _, item, _, _ ->
            if (!item.in_lesson) {
                // A child-view click loads class-binding data for the student instead of toggling
                // the selection.
                getDataFromNetForClassBind(
                    progressRoot, studentApi, orgId, item, lessonId
                )
            }
        }
    }

    private fun showSelClassPopup(activity: Activity, cb: CheckBox, item: Student, position: Int) {
        // The request runs on the io scheduler and its results arrive on the main thread. It is
        // registered with addDisposable so the subscription can be disposed with the popup.
        addDisposable(studentApi.getClassesForTempBind(mSession.currentOrgId, item.id, lessonId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                val classes = bean.classes
                // A null or empty class list means the student has no class, so a toast is shown
                // and nothing is selected.
                if (!classes.isNullOrEmpty()) {
                    val popup = XPopup.Builder(activity)
                        .isDestroyOnDismiss(true)
                        .isViewMode(false)
                        .enableDrag(false)
                        .asCustom(BottomSelStudentAllocateClassPopup(activity, "课耗将归入原班级"))
                        .show() as BottomSelStudentAllocateClassPopup

                    // 点击了确认
                    popup.setItemOnClickListener { _, bindClass ->
                        item.checked = true
                        cb.isChecked = true
                        adapter.refreshNotifyItemChanged(position)
                        // getViewByPosition takes an adapter position, so header rows are added.
                        // With one header, data position 2 becomes adapter position 3. The
                        // nullable cast lets the drawable read go through a safe call.
                        val avatarView = adapter.getViewByPosition(
                            position + adapter.headerLayoutCount, R.id.civ
                        ) as CustomCircleAvatarImageView?
                        setDismissSelStuDrawable(avatarView?.drawable)
                        setCustomCircleAvatarImageView(avatarView)

                        item.tempClass = bindClass
                        // A null bindClass reverses the check set above. Otherwise the student is
                        // stored under its id, replacing any earlier entry.
                        if (bindClass == null) {
                            // 什么都没有绑定的话
                            item.checked = false
                            maps.remove(item.id)
                        } else {
                            if (item.checked) {
                                maps[item.id] = item
                            } else {
                                maps.remove(item.id)
                            }
                        }

                        refreshSelNum()

                        EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.lessonAddTempStudent, item))
                        // Closes this search popup first, then the class picker.
                        dismiss()
                        popup.dismiss()
                    }

                    // The class list is handed to the picker after it has been shown.
                    popup.addAllList = bean.classes
                } else {
                    ToastUtils3.showToast("此学员还未分班，无法来临时上课")
                }
            }, { e ->
                RequestUiUtils.handleRequestError(e, null, null)
            }, {
                // On completion, the refresh indicator is stopped.
                RequestUiUtils.stopRefreshing(null, null)
            })
        )
    }
}
