/*
 * Shows the students of one lesson, loaded from the teacher API by the id passed in the intent,
 * and switches between a review view and a batch-selection view. Each load rebuilds two parallel
 * entry lists: uncheckableList holds the not-reviewed students, then a reviewed header and the
 * review moments, and checkableList holds the same students as selectable rows. The shared adapter
 * list is refilled from one of them depending on whether the right title button is selected.
 * checkedMap holds the chosen students by id and outlives reloads, so the select-all box, the
 * count text and the row checkmarks are all derived from it together with each Student's checked
 * flag. Data is fetched again on every resume and pull-to-refresh.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.TeacherApi
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelectStuForLessonDetailAdapter
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStuForLessonDetailEntry
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

abstract class SelectStuForLessonDetailActivity : BaseRecyclerRefreshFragActivity<SelectStuForLessonDetailEntry>() {
    /**
     * Created on first use, after retrofit is available from the base class.
     */
    private val teacherApi by lazy { retrofit.create(TeacherApi::class.java) }
    /**
     * -1 means no lesson id arrived in the intent; fetching and both navigation paths are skipped
     * while it stays -1.
     */
    protected var lessonId = -1
    /**
     * Index 0 is always the shared header entry, so a size above 1 means at least one selectable
     * student.
     */
    private val checkableList = mutableListOf<SelectStuForLessonDetailEntry>()
    /**
     * Its positions line up with the adapter list only while batch mode is off, since only then is
     * the list filled from it.
     */
    private val uncheckableList = mutableListOf<SelectStuForLessonDetailEntry>()
    /**
     * Keyed by student id so that a selection survives a reload, where every Student object is
     * replaced by a new one.
     */
    protected val checkedMap = mutableMapOf<Int, Student>()
    override fun adapter(): BaseQuickAdapter<*, *> {
        return SelectStuForLessonDetailAdapter(list).apply {
            addFooterView(DeviceUtils.createMatchWidthView(this@SelectStuForLessonDetailActivity, this@SelectStuForLessonDetailActivity.resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
            DeviceUtils.inflateView(this@SelectStuForLessonDetailActivity, R.layout.layout_tip_empty_two_text).let { itemView ->
                itemView.findViewById<TextView>(R.id.tvPrimaryTip).text = "学员签到后才能进行点评"
                itemView.findViewById<TextView>(R.id.tvSubTip).text = "当前暂无学员签到"
                emptyView = itemView
            }

            // Keeps the empty view hidden until a response shows that both the student and the
            // review lists are empty.
            isUseEmpty(false)
            setOnItemClickListener { adapter, view, position ->
                adapter ?: return@setOnItemClickListener
                // A selected right button means batch mode, where a tap toggles a student instead
                // of opening a review.
                if (tvRight?.isSelected == true) {
                    itemClickCheckStu(adapter, view, position)
                } else {
                    itemClickTeachReview(adapter, view, position)
                }
            }

            setOnItemChildClickListener { adapter, view, position ->
                if (position !in 0 until uncheckableList.size) {
                    return@setOnItemChildClickListener
                }
                val item = uncheckableList[position]
                when (item.itemTypeVal) {
                    R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_stu -> {
                        val stu = item.teacherNotReviewStu ?: return@setOnItemChildClickListener
                        when {
                            // Opening the add-review screen needs a valid lesson id, so nothing
                            // happens while it is -1.
                            lessonId != -1 -> {
                                RNActivity.startAddEditTeacherReviewAndStudentWorks(
                                    this@SelectStuForLessonDetailActivity, stu, lessonId, "teacher_review"
                                )
                            }
                        }

                    }
                }
            }

        }
    }

    override fun getDataFromLastContext() {
        // Read before the rest of the setup runs, because every request and navigation call
        // depends on it.
        lessonId = intent.getIntExtra("lesson_id", -1)
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    override fun getDataFromNet() {
        if (lessonId == -1) {
            ToastUtils3.showToast("无效课程")
            return
        }
        // Disabled while loading so batch mode can't be toggled against lists that are being
        // rebuilt; resetTvRight turns it back on when the request ends.
        tvRight?.isEnabled = false
        addDisposable(
            teacherApi.studentList(lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { data ->
                        data ?: return@subscribe
                        // All three lists are cleared together so that checkableList and
                        // uncheckableList keep the same header at index 0.
                        list.clear()
                        uncheckableList.clear()
                        checkableList.clear()
                        val notReviewHeader = SelectStuForLessonDetailEntry("目前只对签到学员进行点评", R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_stu_header)
                        uncheckableList.add(notReviewHeader)
                        // The same header object sits in both lists and has no student, so taps
                        // and select-all skip it.
                        checkableList.add(notReviewHeader)

                        // Starts with every id selected before the reload; ids found again are
                        // removed, and whatever is left belongs to students no longer returned.
                        val fakeRecord = mutableSetOf<Int>().apply {
                            addAll(checkedMap.keys)
                        }
                        data.student_list?.forEach {
                            uncheckableList.add(
                                SelectStuForLessonDetailEntry(it)
                            )
                            checkableList.add(
                                SelectStuForLessonDetailEntry(it, R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_selectable_stu)
                            )
                            // A kept selection is copied onto the new Student object and the map
                            // now points at it, so later toggles change the object the adapter
                            // shows. Example: map ids {5, 9} and a response with students 5 and 7
                            // give student 5 checked, the map {5}, and 9 removed below.
                            if (checkedMap[it.id] != null) {
                                it.checked = true
                                checkedMap[it.id] = it
                                fakeRecord.remove(it.id)
                            }
                        }
                        // checked ids whose students are no longer in the current student_list are dropped
                        fakeRecord.forEach { key ->
                            checkedMap.remove(key)
                        }
                        // Called after the stale ids are dropped, so the count matches only
                        // students still listed.
                        resetSelStuNum()

                        // The reviewed section, with its count header, is added only when at least
                        // one review exists.
                        data.review_list?.takeIf { it.isNotEmpty() }?.let {
                            uncheckableList.add(
                                SelectStuForLessonDetailEntry("已点评(${it.size})人", R.layout.item_lv_sel_stu_for_lesson_detail_teacher_has_review_stu_header)
                            )
                            it.forEach { moment ->
                                uncheckableList.add(SelectStuForLessonDetailEntry(moment))
                            }
                        }

                        // True only if some entry is a real student rather than the header.
                        val supportUnselectable = checkableList.any {
                            it.teacherNotReviewStu != null
                        }
                        // Batch mode stays on after a reload only while there are students left to
                        // select.
                        if (tvRight?.isSelected == true && supportUnselectable) {
                            list.addAll(checkableList)
                        } else {
                            list.addAll(uncheckableList)
                        }
                        // Brings the button state and label in line with the list that was just
                        // chosen.
                        setTextViewSelectable(tvRight, tvRight?.isSelected == true && supportUnselectable)
                        (data.student_list.isNullOrEmpty().not() || data.review_list.isNullOrEmpty().not()).let {
                            // The empty view is used only when the response has neither students
                            // nor reviews.
                            adapter.isUseEmpty(it.not())
                        }
                        adapter.notifyDataSetChanged()
                    },
                    {
                        // The button is re-enabled after errors too, or it would stay disabled.
                        RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                        resetTvRight()
                    },
                    {
                        // In completion the button is enabled again, or reset and batch mode
                        // closed when no students came back.
                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                        resetTvRight()
                    }
                )

        )
    }

    /**
     * Reads the intent and shows the loading layout before the title, list and other views are set
     * up; the first fetch comes later, from onResume.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun initOtherView() {
        super.initOtherView()
        // Tapping anywhere in the frame acts as a tap on the select-all box.
        findViewById<FrameLayout>(R.id.flCbGroup)
            .setOnClickListener {
                findViewById<CheckBox>(R.id.cb_check_all_stu).performClick()
            }

        findViewById<CheckBox>(R.id.cb_check_all_stu)
            .setOnClickListener {
                // The box's checked state has already flipped when this runs, so it holds the new
                // choice.
                if (findViewById<CheckBox>(R.id.cb_check_all_stu).isChecked) {
                    checkableList.forEach {
                        it.teacherNotReviewStu?.let { student ->
                            student.checked = true
                            checkedMap[student.id] = student
                        }
                    }
                } else {
                    checkableList.forEach {
                        it.teacherNotReviewStu?.let { student ->
                            student.checked = false
                        }
                    }
                    // Cleared wholesale, since checkableList only holds current students and the
                    // map might not.
                    checkedMap.clear()
                }
                findViewById<TextView>(R.id.tvSelNum).text = "已选择 ${checkedMap.size} 个学员"
                adapter.notifyDataSetChanged()
            }
        (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
            DecorationUtils.createDividerDecoration(this, verticalLayoutManager().orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)
        )
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.setText("选择学员")
        tvRight?.setOnClickListener {
            // Before the first load there are no entries, so the button does nothing.
            if (checkableList.isEmpty()) return@setOnClickListener
            val curTv = it as TextView
            setTextViewSelectable(curTv, curTv.isSelected.not())
            list.clear()
            if (curTv.isSelected) {
                list.addAll(checkableList)
                findViewById<LinearLayout>(R.id.llBottomOptGroup).visibility = View.VISIBLE
                // Entering batch mode updates the select-all box and the count from the current
                // selections.
                resetSelStuNum()
            } else {
                list.addAll(uncheckableList)
                findViewById<LinearLayout>(R.id.llBottomOptGroup).visibility = View.GONE
            }
            adapter.notifyDataSetChanged()
        }
    }

    abstract fun selStu(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, selStu: Student)

    private fun itemClickCheckStu(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (position !in 0 until checkableList.size) {
            return
        }
        // The header at position 0 has no student and falls out here.
        val student = checkableList.getOrNull(position)?.teacherNotReviewStu ?: return
        student.checked = !student.checked
        if (student.checked) {
            checkedMap[student.id] = student
        } else {
            checkedMap.remove(student.id)
        }
        resetSelStuNum()
        // Only the tapped row is redrawn.
        adapter.refreshNotifyItemChanged(position)
    }

    private fun itemClickTeachReview(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        if (position !in 0 until list.size) {
            return
        }
        val item = list[position]
        // Only reviewed-student rows open the review detail; headers and not-reviewed rows are
        // ignored.
        if (item.itemTypeVal != R.layout.item_lv_sel_stu_for_lesson_detail_teacher_has_review_stu) {
            return
        }
        val teacherHasReviewStuMoment = item.teacherHasReviewStuMoment ?: return
        val stuId = teacherHasReviewStuMoment.student?.id ?: return
        // Both ids must be valid before the detail screen opens.
        if (lessonId >= 0 && stuId >= 0) {
            RNActivity.startTeacherReviewAndStudentWorksDetail(
                this, lessonId, stuId, 0, 0, "teacher_review"
            )
        }
    }

    private fun resetSelStuNum() {
        // the select-all box is checked only when no selectable student is left unchecked
        val anyUnchecked = checkableList.any {
            // The header entry yields null rather than false, so it never counts as unchecked.
            it.teacherNotReviewStu?.checked == false
        }
        findViewById<CheckBox>(R.id.cb_check_all_stu).isChecked = anyUnchecked.not()
        Logger.i("curCheck = ${findViewById<CheckBox>(R.id.cb_check_all_stu).isChecked} \t shouldCheck = ${anyUnchecked.not()}")
        findViewById<TextView>(R.id.tvSelNum).text = "已选择 ${checkedMap.size} 个学员"
    }

    private fun resetTvRight() {
        // Above 1 means the list holds a student besides the header.
        if (checkableList.size > 1) {
            tvRight?.isEnabled = true
        } else {
            // With no students the button is emptied and disabled, batch mode is left and the
            // bottom bar is hidden.
            tvRight?.text = null
            tvRight?.isEnabled = false
            tvRight?.isSelected = false
            findViewById<LinearLayout>(R.id.llBottomOptGroup).visibility = View.GONE
        }
    }

    private fun setTextViewSelectable(textView: TextView?, selectable: Boolean) {
        textView ?: return
        // isSelected is the batch-mode flag that the click handlers and the reload read back.
        textView.isSelected = selectable
        textView.text = if (textView.isSelected) "取消" else "批量"
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to this screen, so reviews added elsewhere appear; existing
        // selections carry over through checkedMap.
        getDataFromNet()
    }

    override fun initData() {}
    override fun layoutId() = R.layout.activity_select_stu_forlesson_detail
}
