/*
 * Shows a refreshable list of a lesson's students so one can be picked, and leaves what a pick
 * does to subclasses. Intent extras supply the lesson id, an optional review filter and a
 * preselected student, and they must be read before any load. Loads run on every resume and
 * pull-to-refresh. Each response rebuilds the shared list from the student list and the students
 * of the review list, re-marking the preselected student by id. A tap moves the selected flag and
 * calls selStu.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.ClassroomApi
import com.telrera.manban.api.TeacherApi
import com.telrera.manban.api.bean.ClassroomsStudents
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStuForLessonDetailAdapter

import com.orhanobut.logger.Logger
import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.layout_tip_empty_two_text.view.*

import org.parceler.Parcels

/**
 * 选择一个 学员 用于点评
 *
 */
abstract class SelStuForLessonDetailActivity : BaseRecyclerRefreshFragActivity<Student>() {

    private val classroomApi: ClassroomApi by lazy {
        retrofit.create(ClassroomApi::class.java)
    }

    /**
     * Created on first access from the inherited retrofit instance; it serves the student list
     * request.
     */
    private val teacherApi: TeacherApi by lazy {
        retrofit.create(TeacherApi::class.java)
    }

    /**
     * -1 means no lesson id was passed; getDataFromNet then skips the request.
     */
    protected var lessonId: Int = -1// 这个值必须有先了
    /**
     * Null when the teacher_reviews extra is absent (read as -1), so the filter is sent as null
     * rather than -1.
     */
    private var teacherReviews: Int? = null

    /**
     * After a refresh this points at the matching instance from the current list, so clearing its
     * flag on the next tap affects the row on screen.
     */
    private var selStu: Student? = null// 被选中的学员, 如果 上一个 activity 也这么做了, 那么这里要用起来

    override fun getDataFromLastContext() {
        lessonId = this.intent.getIntExtra("lesson_id", -1)

        val vTR = this.intent.getIntExtra("teacher_reviews", -1)
        teacherReviews = if (vTR == -1) null else vTR

        selStu = Parcels.unwrap<Student>(this.intent.getParcelableExtra("student"))

        // Shown here, before any request, so the screen opens in its loading state below the title
        // divider.
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    override fun getDataFromNet() {
        // Without a lesson id nothing is requested, so the loading layout is left as it is.
        if (lessonId == -1) {
            Logger.e("interactionId == %d", lessonId, teacherReviews)
            return
        }
        // Fetches on the io scheduler and handles the result on the main thread, since the
        // callbacks touch the list and adapter.
        addDisposable(teacherApi.studentList(lessonId, teacherReviews)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ClassroomsStudents> { data ->
                    list.clear()
                    // With a preselected student, the object with the same id gets selected = true
                    // and replaces selStu, so the flag lives on the displayed instance; e.g. a
                    // preselected id 7 marks the row whose id is 7.
                    selStu?.let { selS ->
                        data?.student_list?.map { ss ->
                            ss.run {
                                if (id == selS.id) {
                                    selStu = this
                                    selStu?.run { selected = true }
                                }
                            }
                            list.add(ss)
                        }
                        // 有点评列表时在此处刷新并结束
                        data?.review_list?.map {
                            it.student?.run {
                                if (id == selS.id) {
                                    selStu = this
                                    selStu?.run { selected = true }
                                }
                                list.add(this)
                            }
                        }?.let {
                            adapter.isUseEmpty(list.isEmpty())
                            adapter.notifyDataSetChanged()
                            return@Consumer
                        }
                    }

                    // Fallback when no student was preselected or review_list is null: the list is
                    // rebuilt from both sources without marking a selection.
                    list.clear()
                    data?.student_list?.run { list.addAll(this) }
                    data?.review_list?.map { it.student?.run { list.add(this) } }

                    // The empty tip is shown only when neither source gave a row.
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                }, Consumer<Throwable> { e ->
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                }, Action {
                    // Runs on completion only; errors go through handleRequestError instead.
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.run {
            addItemDecoration(DividerDecorationFactory.createDivider(this@SelStuForLessonDetailActivity, verticalLayoutManager().orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
        }
    }

    /**
     * Intent extras are read before the title and list are built, so lessonId is set before any
     * load; the first load comes from onResume, since initData is empty.
     */
    override fun initDefCallOrder() {
        initStatusBar()

        getDataFromLastContext()
        initTitleGroup()
        this.initRecyclerView()
        this.initOtherView()
        this.initData()
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.applyStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.run { text = "选择学员" }
    }

    override fun initData() {}

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright

    /**
     * Called after a tap has moved the selection, with the tapped student; subclasses decide what
     * to open.
     */
    abstract fun selStu(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, selStu: Student)

    override fun adapter(): BaseQuickAdapter<*, *> {
        return SelStuForLessonDetailAdapter(list).apply {
            addFooterView(ViewUtils.createSpaceView(this@SelStuForLessonDetailActivity,
                    resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
            addHeaderView(ViewUtils.createSpaceView(this@SelStuForLessonDetailActivity,
                    resources.getDimensionPixelSize(R.dimen.macro_header_space_dp), R.color.transparent))

            emptyView = ViewUtils.inflate(this@SelStuForLessonDetailActivity, R.layout.layout_tip_empty_two_text).apply {
                tvPrimaryTip.text = "学员签到后才能进行点评"
                tvSubTip.text = "当前暂无学员签到"
            }

            // Keeps the empty tip hidden until a response arrives; getDataFromNet turns it on when
            // the list is empty.
            isUseEmpty(false)
            onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // Positions outside list, such as the footer, are ignored.
                    if (position < 0 || position >= list.size) {// 点击空的 footerview
                        return
                    } else {
                        // The old flag is cleared before the new one is set, so only one row shows
                        // as selected.
                        selStu?.run { selected = false }
                        selStu = list[position]
                        selStu?.run { selected = true }

                        selStu?.let {
                            selStu(adapter, view, position, it)
                        }

                        // Rebinds every row so both the old and the new selection redraw.
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }


    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list when the user returns from the screen that
        // selStu opened.
        getDataFromNet()
    }

}
