/*
 * Shows the details of a group class that runs in appointment mode: a horizontal strip of its
 * lessons, its usable card types, and an entry for its fixed students. On first display, onResume
 * renders the MClass passed in the arguments without a request. Later resumes and pull-to-refresh
 * fetch the class through classesApi.classDetails and redraw it with initUIFromNet. Screens opened
 * from here report back through onActivityResult: code 112 saves a new card-type set and code 3
 * asks the host activity to finish. When the lesson strip stops scrolling, the item nearest the
 * middle is centred and marked selected.
 */
package com.telrera.manban.ui.mclass.activity.class_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.ClassesApi
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.Base2RecyclerRefreshFragment
import com.telrera.manban.ui.common.span.CenteredImageSpan
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.mclass.activity.SelectClassCardActivity
import com.telrera.manban.ui.mclass.activity.add_lesson.AddLesson1Activity
import com.telrera.manban.ui.me.adapter.ClassCardSettingAdapter
import com.telrera.manban.ui.mclass.adapter.ClassDetailLessonAdapter
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithoutTvRight
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddStuToClassActivity

import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus
import org.parceler.Parcels

import kotlin.math.abs

/**
 *    Desc   :  预约课 课程相关详情
 */
@SuppressLint("AutoDispose")
class AppointmentClassDetailFrag : Base2RecyclerRefreshFragment<Lesson, CardType>(), ClassDetailCallBack {

    /**
     * -1 means no class is known yet. update() fills it from the arguments, or onCreateView from
     * saved state, and every request and launched screen uses it.
     */
    private var classId = -1

    /**
     * The latest class data, from the arguments or the last successful fetch. It stays null until
     * one arrives, and the click handlers read it at click time.
     */
    private var mclass: MClass? = null

    /**
     * Stays false until the first onResume. This separates the first display, which uses the
     * passed-in data, from later resumes, which reload.
     */
    private var onResume: Boolean = false

    private var classesApi: ClassesApi? = null

    private val fragDelegate: FragDelegate by lazy { FragDelegate() }

    /**
     * Both overloads open ClassDetailActivity with a "class_id" extra and differ only in the
     * receiver type.
     */
    companion object {
        fun start(context: Context, classId: Int) {
            val intent = Intent(context, ClassDetailActivity::class.java)
            intent.putExtra("class_id", classId)
            context.startActivity(intent)
        }

        fun start(activity: Activity, classId: Int) {
            val intent = Intent(activity, ClassDetailActivity::class.java)
            intent.putExtra("class_id", classId)
            activity.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.fragment_appointment_group_class_detail


    /**
     * initData runs last, so classesApi is still null while the views are set up. The safe calls
     * in getDataFromNet skip the request if it runs before this.
     */
    override fun initDefCallOrder(rootView: View) {
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView(rootView)
        initData()
    }

    /**
     * Reads the id and the wrapped class once, then clears the arguments.
     */
    override fun update() {
        classId = arguments?.getInt("class_id", -1) ?: -1
        mclass = Parcels.unwrap<MClass>(arguments?.getParcelable<Parcelable>("class"))
        arguments?.clear()
    }

    override fun initData() {
        classesApi = retrofit.create(ClassesApi::class.java)

    }

    /**
     * Runs the request on the io scheduler and handles results on the main thread. Success
     * replaces mclass and redraws the screen. Error and completion both let RequestUiUtils end the
     * refresh or loading state.
     */
    override fun getDataFromNet() {
        addDisposable(classesApi?.classDetails(classId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    mclass = it?.mclass
                    initUIFromNet(mclass)
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    /**
     * A null class returns with nothing changed. Everything below rebuilds the views from mc, so
     * calling it again is a full redraw.
     */
    public fun initUIFromNet(mc: MClass?) {
        mc ?: return

        fragDelegate.setClassCloseInfo(mc, requireView().findViewById(R.id.tvCompleteInfo))
        fragDelegate.setTitle(mc, tvTitle)

        val sb = fragDelegate.setClassName(mc, requireContext())
                .append(" ")
        // Each icon span covers exactly the word appended after the recorded index. If the name
        // plus its space is 4 characters, the group icon spans 5..8 (3 chars), the space follows,
        // and the appointment icon spans 9..16 (7 chars).
        val iconBeforeIndex3 = sb.length
        sb.append("集体班")
                .append(" ")
        val iconBeforeIndex4 = sb.length
        sb.append("集体班约课模式")

        sb.setSpan(CenteredImageSpan(context, R.drawable.ic_class_module_group), iconBeforeIndex3, iconBeforeIndex3 + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        sb.setSpan(CenteredImageSpan(context, R.drawable.ic_class_module_appointment_h20), iconBeforeIndex4, iconBeforeIndex4 + 7, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        requireView().findViewById<TextView>(R.id.tvClassName).text = sb

        // 老师信息
        var iconBeforeIndex1 = -1
        var iconBeforeIndex2 = -1
        var iconElesIndex1 = -1
        var iconElesIndex2 = -1
        var iconClassroomIndex1 = -1
        var iconClassroomIndex2 = -1
        // Each present part starts with a two-character label, and its span covers only that
        // label. A full-width space is added before a part only when text already exists. An index
        // left at -1 means the part is absent and gets no span. For example, with no teacher and
        // course "Math", the course span is 0..2 with no leading space.
        val builder = SpannableStringBuilder()
        if (!TextUtils.isEmpty(mc.teacher_name)) {
            iconBeforeIndex1 = 0
            iconBeforeIndex2 = 2
            builder.append("老师 ").append(mc.teacher_name)
        }

        if (!TextUtils.isEmpty(mc.course_name)) {
            if (builder.isNotEmpty()) builder.append("　")
            iconElesIndex1 = builder.length
            iconElesIndex2 = iconElesIndex1 + 2
            builder.append("课程 ").append(mc.course_name)
        }

        if (mc.classroom != null && !TextUtils.isEmpty(mc.classroom.name)) {
            if (builder.isNotEmpty()) builder.append("　")
            iconClassroomIndex1 = builder.length
            iconClassroomIndex2 = iconClassroomIndex1 + 2
            builder.append("教室 ").append(mc.classroom.name)
            // The learning station name goes in parentheses directly after the classroom name.
            if (mc.classroom.learning_station != null) {
                builder.append("(${mc.classroom.learning_station.getName()})")
            }
        }

        if (iconBeforeIndex1 != -1)
            builder.setSpan(CenteredImageSpan(context, R.drawable.ic_teacher_w13_h14_c0c0c0), iconBeforeIndex1, iconBeforeIndex2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        if (iconElesIndex1 != -1)
            builder.setSpan(CenteredImageSpan(context, R.drawable.ic_course_w13_h15), iconElesIndex1, iconElesIndex2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        if (iconClassroomIndex1 != -1)
            builder.setSpan(CenteredImageSpan(context, R.drawable.icon_class_room), iconClassroomIndex1, iconClassroomIndex2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // The info line is hidden when teacher, course and classroom are all empty.
        if (builder.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tv_teacher_name).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_teacher_name).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_teacher_name).text = builder
        }

        listOne.clear()

        var selPosition = -1// 是否有最近的一节课 有的话滚动到此处 否则去最后一个位置
        // The first lesson in list order that starts today or later is chosen. For [past, past,
        // today, future] selPosition is 2. If all are past, it falls back to 3, the last index.
        // With no lessons it stays -1, and the scroll call returns early.
        mc.lessons?.forEachIndexed { i, lesson ->
            if (selPosition == -1 && DateUtils.isTodayOrFuture(lesson.start_time)) {// 排除了已结束的课程
                selPosition = i
            }
            listOne.add(lesson)
        }

        if (selPosition < 0) selPosition = listOne.size - 1

        adapterOne?.notifyDataSetChanged()
        // The delay lets the rebuilt strip lay out its items. recyclerOneScrollToPosition needs an
        // attached item view and returns if none is found.
        recyclerViewOne?.postDelayed({
            recyclerOneScrollToPosition(selPosition)
        }, 300L)

        // 课包
        refreshAdapterTwo(mc.usable_card_types)
        // 学员

        if (mc.students == null || mc.students.isEmpty()) {
            // With no fixed students both texts are cleared. The click handler then opens student
            // selection instead of the student list.
            requireView().findViewById<CommonTextItem>(R.id.classStudent).leftText = null
            requireView().findViewById<CommonTextItem>(R.id.classStudent).rightText = null
        } else {
            requireView().findViewById<CommonTextItem>(R.id.classStudent).leftText = "固定学员 (${mc.students.size}名)"
            requireView().findViewById<CommonTextItem>(R.id.classStudent).rightText = "查看"
        }

    }

    /**
     * Replaces listTwo with the given types, and null counts as empty. The empty view is enabled
     * only for an empty list. The edit link goes INVISIBLE, keeping its space, because the empty
     * view's own button offers selection then.
     */
    public fun refreshAdapterTwo(cardTypes: Collection<CardType>?) {
        listTwo.clear()
        cardTypes?.let {
            listTwo.addAll(it)
        }
        adapterTwo?.isUseEmpty(listTwo.isEmpty())
        adapterTwo?.notifyDataSetChanged()
        requireView().findViewById<TextView>(R.id.tvEditEnableClassPackage).visibility = if (listTwo.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Handlers read mclass when clicked, so they follow the latest loaded data. With mclass null,
     * the view-more and student clicks do nothing.
     */
    override fun initOtherView(rootView: View) {
        super.initOtherView(rootView)

        requireView().findViewById<LinearLayout>(R.id.llViewMore).setOnClickListener {
            mclass?.apply {
                RNActivity.startClassAllLessons(requireContext(), classId, support_card_categories, type, deleted, closed)
            }
        }
        requireView().findViewById<TextView>(R.id.tvAddLesson).setOnClickListener {
            // A deleted class is checked before a closed one, so a class that is both shows the
            // deleted message.
            if (mclass?.deleted == true) {
                ToastUtils3.showToast("班级已删除，无法再增加学员")
            } else if (mclass?.closed == true) {
                ToastUtils3.showToast("班级已完结，无法再增加学员")
            } else {
                val groupClass = mclass?.isClassGroup() ?: false
                AddLesson1Activity.startForResult(
                        activity!!,
                        classId, 10,
                        groupClass,
                        mclass?.support_card_categories)
            }
        }

        // 多次更改课簿
        requireView().findViewById<TextView>(R.id.tvEditEnableClassPackage).setOnClickListener {
            // Builds the current selection keyed by card id, where a repeated id keeps the last
            // card. The result returns under code 112.
            val cardMap = mutableMapOf<Int, CardType>()
            mclass?.usable_card_types?.forEach {
                val cardId = it.id
                cardMap[cardId] = it
            }
            SelectClassCardActivity.startForResult(activity!!, cardMap, 112)
        }
        requireView().findViewById<CommonTextItem>(R.id.classStudent)?.setOnClickListener {
            mclass?.apply {
                if (students == null || students.isEmpty()) {
                    if (deleted) {
                        ToastUtils3.showToast("班级已删除，无法再增加学员")
                    } else if (closed) {
                        ToastUtils3.showToast("班级已完结，无法再增加学员")
                    } else {
                        activity?.let {
                            // 跳到选择学员
                            SelStu4AddStuToClassActivity.startForResult(it, classId, 0)
                        }
                    }
                } else {
                    RNActivity.startClassStudentList(requireContext(), classId, deleted, closed)
                }
            }
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        // Back is forwarded to the host activity through EventBus instead of the fragment handling
        // it.
        ivLeft?.setOnClickListener { v ->
            EventBus.getDefault().post(ClassDetailActivityMessageEvent(ClassDetailActivityMessageEvent.FLAG.BACK_PRESS))
        }

        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        // Settings needs the loaded class id, so a toast is shown while no class data exists.
        ivRight?.setOnClickListener(View.OnClickListener { if (mclass == null) {
            ToastUtils3.showToast("网络不可用，请检查网络是否畅通！")
        } else RNActivity.startClassSettingActivity(requireContext(), mclass!!.id) })
    }

    override fun initRecyclerViewOne() {
        recyclerViewOne?.layoutManager = horizontalLayoutManagerOne
        horizontalLayoutManagerOne?.setSmoothScrollbarEnabled(true)

        recyclerViewOne?.adapter = adapterOne
        // Tapping the already selected lesson opens its detail. Tapping any other lesson only
        // centres and selects it.
        adapterOne?.setOnItemClickListener { adapter, itemView, position ->
            if (position < 0 || position >= listOne.size) return@setOnItemClickListener

            // The cast holds because adapterOne() builds a ClassDetailLessonAdapter.
            val selIndex = (adapterOne!! as ClassDetailLessonAdapter).selIndex
            if (selIndex == position) {
                LessonDetailActivityWithoutTvRight.start(context, listOne[position].id)
            } else {
                recyclerOneScrollToPosition(position, itemView)
            }
        }

        recyclerViewOne?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Acts only once scrolling settles, so the snap does not fight a fling in
                // progress.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                if (horizontalLayoutManagerOne == null) return

                val layoutManager = horizontalLayoutManagerOne
                var firstVisibleItemPosition = layoutManager!!.findFirstCompletelyVisibleItemPosition()
                var lastVisibleItemPosition = layoutManager!!.findLastCompletelyVisibleItemPosition()
                // If no item is fully visible, positions 0..size are scanned instead.
                // findViewByPosition gives null for detached or out-of-range positions, and those
                // are skipped.
                if (firstVisibleItemPosition == RecyclerView.NO_POSITION || lastVisibleItemPosition == RecyclerView.NO_POSITION) {
                    if (listOne.size > 0) {
                        firstVisibleItemPosition = 0
                        lastVisibleItemPosition = listOne.size
                    }
                }
                // The best distance starts at the strip width. With width 1000 and items centred
                // at 300 and 620, the distances are 200 and 120, so the second item wins.
                var centerOfScreen = recyclerView.width.toFloat()
                var finalCenter = -1
                var view: View? = null

                // 选出中心离列表中线最近的项
                for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
                    view = layoutManager!!.findViewByPosition(i)
                    if (view == null) continue

                    val viewCenter = view!!.x + view!!.width / 2
                    val dis = abs(viewCenter - recyclerView.width / 2)
                    if (dis < centerOfScreen) {
                        finalCenter = i
                        centerOfScreen = dis
                    }
                }

                // The view here only supplies a width for the centring offset. If finalCenter
                // stays -1, the call returns without scrolling.
                recyclerOneScrollToPosition(finalCenter, view)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * The empty-state button opens card selection with no preselection under the same code 112, so
     * both paths share one result branch.
     */
    override fun initRecyclerViewTwo() {
        super.initRecyclerViewTwo()

        val emptyView = DeviceUtils.inflateView(context, R.layout.layout_center_bg_theme_text_white_btn)
        val tvBtn = emptyView?.findViewById<TextView>(R.id.tv) // 添加课包
        tvBtn?.text = "选择课卡类型"
        tvBtn?.setOnClickListener {
            // 多次更改课簿
            SelectClassCardActivity.startForResult(activity!!, null, 112)
        }
        adapterTwo?.emptyView = emptyView
        // The empty view stays off until refreshAdapterTwo finds the list empty, which avoids
        // showing it before data loads.
        adapterTwo?.isUseEmpty(false)

    }

    override fun getDataFromLastContext() {

    }

    override fun adapterOne(): BaseQuickAdapter<Lesson, BaseViewHolder> {
        return ClassDetailLessonAdapter(listOne)
    }

    override fun adapterTwo(): BaseQuickAdapter<CardType, BaseViewHolder> {
        return ClassCardSettingAdapter(listTwo)
    }

    /**
     * Saved state is used only when update() left the sentinel. Bundle.getInt without a default
     * gives 0 when the key is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (classId == -1) {
            classId = savedInstanceState?.getInt("class_id") ?: -1
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The first resume draws the data already held. Each later resume, such as returning from a
     * child screen, reloads from the network.
     */
    override fun onResume() {
        super.onResume()
        if (onResume) {
            getDataFromNet()
        } else {
            // 首次显示时使用传入的班级数据
            onResume = true
            initUIFromNet(mclass)
        }
    }

    /**
     * Only the id is saved, not the class data.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("class_id", classId)
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Any result other than RESULT_OK is ignored. Code 3 makes the host activity finish through
     * EventBus.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Activity.RESULT_OK != resultCode) {
            return
        }

        when (requestCode) {
            112 -> {
                val map = Parcels.unwrap<MutableMap<Int, CardType>>(data?.getParcelableExtra<Parcelable>("card_types"))
                changeUsableCardTypes(map)
            }

            3 -> {
                EventBus.getDefault().post(ClassDetailActivityMessageEvent(ClassDetailActivityMessageEvent.FLAG.FINISH))
            }
        }
    }

    /**
     * Sends only the selected ids. On success, the local card list is replaced with the map values
     * instead of refetching. If mclass is null, nothing is stored and refreshAdapterTwo gets null,
     * which empties the list.
     */
    private fun changeUsableCardTypes(map: Map<Int, CardType>) {
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        addDisposable(classesApi
                ?.changeUsableCardTypes(PostPack.changeUsableCardTypes(classId, map.keys))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    mclass?.usable_card_types?.clear()
                    mclass?.usable_card_types?.addAll(map.values)
                    refreshAdapterTwo(mclass?.usable_card_types)
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }))
    }

    /**
     * Returns with no effect for a negative position, an empty list, or a missing layout manager,
     * strip or anchor view. Otherwise it centres the item and records it as the adapter's
     * selection.
     */
    fun recyclerOneScrollToPosition(position: Int, view: View? = null) {
        if (position < 0 || listOne.size <= 0) {
            return
        }
        val layoutManager = horizontalLayoutManagerOne
        layoutManager ?: return

        val recyclerView: RecyclerView? = recyclerViewOne
        recyclerView ?: return

        var anchorView = view
        if (anchorView == null) {
            anchorView = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
        }
        anchorView ?: return

        // This centres the target on the assumption that it is as wide as the anchor. With a width
        // of 1080 and an item of 300, the offset is 390.
        val offset = (recyclerView.width - anchorView.width) / 2
        layoutManager.scrollToPositionWithOffset(position, offset)
        (adapterOne as ClassDetailLessonAdapter).selIndex = position
    }
}
