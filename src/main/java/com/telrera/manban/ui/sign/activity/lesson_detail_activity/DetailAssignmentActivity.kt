/*
 * Shows one assignment's detail screen: the assignment rows in a refreshable list, and below them
 * a two-page pager of students who have and have not handed in. getDataFromNet loads the detail
 * with momentId from the intent, rebuilds the list through MomentDelegate, sets the title-bar
 * menus and the activity result, and decides whether the pager section is shown. For check-in
 * (DAKA) assignments a horizontal timetable picks a timestamp, and sendRequestStudentSubmitFrag
 * passes the assignment id and that timestamp to both page fragments. Scroll, layout and touch
 * hooks keep the pager sized to the scroll view and pull the tab strip to the top on a fling.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.telrera.manban.R
import com.telrera.manban.api.AssignmentApi
import com.telrera.manban.api.bean.DakaTimeTable
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.base.Transcripts
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.reactnative.modules.RefreshLessonDetail
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.AssignmentDetailTimeTableAdapter
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegateCallback
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.ShareLargeImgDelegate2
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.ShareLargeImgDelegateCallback
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.fragment.StudentWorkNotSubmitFragment
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.fragment.StudentWorkSubmitFragment
import com.telrera.manban.ui.workbench.activity.EditDakaAssignmentsActivity
import com.telrera.manban.ui.workbench.activity.EditNormalAssignmentsActivity
import com.telrera.manban.ui.workbench.entry.AssignmentsDetail
import com.telrera.manban.view.HorScrollViewPager
import com.telrera.manban.view.MbGestureDetector

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus
import org.parceler.Parcels

@SuppressLint("AutoDispose")
open class DetailAssignmentActivity :
    BaseRecyclerRefreshFragActivity<ClassroomInteractionDetailEntry>() {
    /**
     * Gate for setSubmitCountAndNotSubmitCount: while 0, the next call rebuilds the pager adapter
     * with real tab titles and raises it to 1, so titles are set once per instance; onDestroy puts
     * it back to 0.
     */
    private var loadFragTimes = 0

    companion object {

        /**
         * Opens the screen for a result; while it runs, getDataFromNet sets RESULT_OK with the
         * loaded assignment wrapped under "moment", or RESULT_CANCELED when none came back.
         */
        fun startForResult(activity: Activity, assignmentId: Int, requestCode: Int) {
            val intent = Intent(activity, DetailAssignmentActivity::class.java)
            intent.putExtra("moment_id", assignmentId)
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * When flag is given it replaces the intent's flags rather than adding to them; only the
         * "moment_id" extra is passed.
         */
        fun start(context: Context, assignmentId: Int, flag: Int? = null) {
            val intent = Intent(context, DetailAssignmentActivity::class.java)
            intent.putExtra("moment_id", assignmentId)
            flag?.let { intent.flags = it }
            context.startActivity(intent)
        }

    }

    /**
     * Timestamp last sent to the page fragments, kept as a string; null for normal assignments.
     * The timetable click compares against it to skip re-requesting the same slot.
     */
    open var timeStamp: String? = null

    /**
     * Built on first use from the base class's retrofit instance, so it must not be touched before
     * that is ready.
     */
    val assignmentApi: AssignmentApi by lazy {
        retrofit.create(AssignmentApi::class.java)
    }


    /**
     * Backing list shared with classDetailLessonAdapter; it is cleared and refilled in place so
     * the adapter keeps the same list object.
     */
    private val assignmentDakaTimeTables = mutableListOf<DakaTimeTable>()
    /**
     * Both page fragments get progressRoot, so their loading state shares the screen's progress
     * layout.
     */
    private val StudentWorkNotSubmit: StudentWorkNotSubmitFragment by lazy {
        StudentWorkNotSubmitFragment(progressRoot)
    }
    /**
     * Page index of the not-submitted fragment in the pager; getItem and getPageTitle match on
     * these two indices.
     */
    private val studentWoktNotSubmitFragIndex = 1

    private val studentWorkSubmit: StudentWorkSubmitFragment by lazy {
        StudentWorkSubmitFragment(progressRoot)
    }
    private val studentWoktSubmitFragIndex = 0


    /**
     * -1 until getDataFromLastContext reads the extra; the menu click needs it above 0 and
     * assignmentDel needs it at least 0.
     */
    var momentId: Int = -1
    open var assignment: Moment? = null
    /**
     * Menu codes from the latest detail response, used to show the title-bar buttons and to build
     * the bottom menu.
     */
    private val menu: MutableList<String> = mutableListOf()

    /**
     * Delegate that owns the adapter and the rows of list; the callback lets it reach this
     * screen's views, fragment manager and startActivityForResult.
     */
    private val delegate: MomentDelegate by lazy {
        MomentDelegate(
            this,
            list,
            refreshLayout,
            progressRoot,
            object : MomentDelegateCallback {
                override fun updateSimilarInteractionGuideShow(id: Int) {
                    // 不用处理
                }

                // Fills tvSubmitStuNum with both counts joined by a comma and shows it;
                // findViewById may return null, in which case nothing happens.
                override fun updateAssignmentStudentCount(assignmentId: Int, submitStudentCount: Int, notSubmitStudentCount: Int) {

                    findViewById<TextView>(R.id.tvSubmitStuNum)?.also {
                        val stringBuilder = StringBuilder()

                        stringBuilder.append("$submitStudentCount" + "人已打卡")

                        stringBuilder.append("," + "$notSubmitStudentCount" + "人未打卡")

                        it.visibility = View.VISIBLE
                        it.text = stringBuilder
                    }


                }

                override fun activityStartForResult(intent: Intent, requestCode: Int) {
                    startActivityForResult(intent, requestCode)
                }

                override fun openVideoPlayer(moment: Moment) {

                }

                override fun getStatusBarPlaceholder(): View? {
                    return findViewById(R.id.status_bar_placeholder)
                }

                override fun getLlRecyclerHeaderView(): View? {
                    return null
                }

                override fun notifyDelegateAdapterNotifyDataSetChanged() {
                    adapter?.notifyDataSetChanged()
                }

                override fun activityGetSupportFragmentManager(): FragmentManager? {
                    return this@DetailAssignmentActivity.supportFragmentManager
                }
            },
            itemClick,
            itemChildClick
        )
    }

    /**
     * The list adapter the base class uses is the delegate's, so list and the delegate's dataMap
     * must stay in step.
     */
    override fun adapter() = delegate.adapter

    /** Public so the delegates' disposable consumers can hand theirs to this screen. */
    public override fun addDisposable(disposable: Disposable?) {
        super.addDisposable(disposable)
    }

    override fun layoutId(): Int {
        return R.layout.activity_lesson_detail_assignment_refresh_with_statusbar
    }

    override fun initData() {}


    override fun getDataFromLastContext() {
        momentId = intent.getIntExtra("moment_id", -1)

    }

    /**
     * Order matters: getDataFromLastContext must run before getDataFromNet so momentId is set, and
     * initTitleGroup runs before any menu is loaded, so both title buttons start hidden.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()

        getDataFromNet()
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.also {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    /**
     * Links the tabs to the pager and keeps both pages alive off screen, then installs a
     * placeholder adapter with empty titles until counts arrive.
     */
    override fun initOtherView() {
        super.initOtherView()


        // 设置 TabLayout 和 ViewPager
        // Pager 关联
        findViewById<TabLayout>(R.id.tabLayoutStudentWorkDetail).setupWithViewPager(findViewById<HorScrollViewPager>(R.id.viewPager))
        findViewById<HorScrollViewPager>(R.id.viewPager).offscreenPageLimit = 2

        initTabLayout("", "")

    }

    /**
     * Called after layout, scroll and page changes; only when the not-submitted page is current
     * does it ask that fragment to realign its option group.
     */
    private fun fixFragViewPosition() {
        // NotSubmitFrag
        if (findViewById<HorScrollViewPager>(R.id.viewPager).currentItem == studentWoktNotSubmitFragIndex) {
            StudentWorkNotSubmit.stuClassConsumeFragOptGroupFix()
        }
    }

    @SuppressLint("SetTextI18n")
    open fun setSubmitCountAndNotSubmitCount(submitCount: Int?, notSubmitCount: Int?) {
        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
        val submitFragTitle =
            if (assignment?.assignment_type == AssignmentsDetail.ASSIGNMENT_TYPE.NORMAL.strVal) {
                "已提交"

            } else {
                "已打卡"
            }
        val notSubmitFragTitle =
            if (assignment?.assignment_type == AssignmentsDetail.ASSIGNMENT_TYPE.NORMAL.strVal) {
                "未提交"
            } else {
                "未打卡"
            }

        val stringBuilder = StringBuilder()
        submitCount?.also { submitStuCount ->
            if (assignment?.assignment_type == AssignmentsDetail.ASSIGNMENT_TYPE.DAKA.strVal) {
                stringBuilder.append("$submitStuCount" + "人已打卡")
            } else {
                stringBuilder.append("$submitStuCount" + "人已提交")
            }
        }
        notSubmitCount?.also { notSubmitStuCount ->

            if (assignment?.assignment_type == AssignmentsDetail.ASSIGNMENT_TYPE.DAKA.strVal) {
                stringBuilder.append("," + "$notSubmitStuCount" + "人未打卡")
            } else {
                stringBuilder.append("," + "$notSubmitStuCount" + "人未提交")
            }
        }




        if (stringBuilder.isNotEmpty()) {
            findViewById<TextView>(R.id.tvSubmitStuNum).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvSubmitStuNum).text = stringBuilder
        } else {
            findViewById<TextView>(R.id.tvSubmitStuNum).visibility = View.GONE
        }



        // Rebuilding the adapter on every call would reset the pager, so titles are applied only
        // on the first call.
        if (loadFragTimes == 0) {
            ++loadFragTimes
            // 设置submitFrag
            initTabLayout(submitFragTitle, notSubmitFragTitle)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun initTabLayout(submitFragTitle: String, notSubmitFragTitle: String) {
        // 遮罩布局布局接收事件
        findViewById<View>(R.id.viewCover).setOnTouchListener { _, _ ->
            true

        }

        findViewById<HorScrollViewPager>(R.id.viewPager).adapter =
            object : androidx.fragment.app.FragmentPagerAdapter(supportFragmentManager, 0) {
                override fun getPageTitle(position: Int): CharSequence? {
                    if (position == studentWoktSubmitFragIndex) {
                        return submitFragTitle
                    } else if (position == studentWoktNotSubmitFragIndex) {
                        return notSubmitFragTitle
                    }
                    return super.getPageTitle(position)
                }

                override fun getItem(position: Int): Fragment {
                    if (position == studentWoktSubmitFragIndex) {
                        return studentWorkSubmit
                    } else if (position == studentWoktNotSubmitFragIndex) {
                        return StudentWorkNotSubmit
                    }
                    // Only reached for positions other than 0 and 1, which getCount never
                    // produces.
                    return Fragment()

                }

                override fun getCount(): Int {
                    return 2
                }
            }


        // Makes the pager exactly fill the scroll view below the tab strip. Example: scroll view
        // 1800 px, tabs 120 px gives a pager of 1680 px. Layout params are written only when the
        // height differs, since writing them causes another layout pass and this listener fires on
        // every one.
        findViewById<TabLayout>(R.id.tabLayoutStudentWorkDetail).viewTreeObserver.addOnGlobalLayoutListener {

            if (findViewById<TabLayout>(R.id.tabLayoutStudentWorkDetail).height > 0
            ) {
                val viewPagerHeight = findViewById<NestedScrollView>(R.id.nest_scroll_view).height -
                        findViewById<TabLayout>(R.id.tabLayoutStudentWorkDetail).height
                if (viewPagerHeight != findViewById<HorScrollViewPager>(R.id.viewPager).height) {
                    findViewById<HorScrollViewPager>(R.id.viewPager).layoutParams =
                        findViewById<HorScrollViewPager>(R.id.viewPager).layoutParams.also { layoutParams ->
                            layoutParams.height = viewPagerHeight
                        }
                }
            }

            fixFragViewPosition()
        }

        findViewById<TabLayout>(R.id.tabLayoutStudentWorkDetail).addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            fixFragViewPosition()
        }

        findViewById<NestedScrollView>(R.id.nest_scroll_view).setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            fixFragViewPosition()
        }

        findViewById<HorScrollViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    fixFragViewPosition()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })

        // Routes the pager's touch dispatch through its sub hook and supplies a listener that gets
        // the scroll deltas sX, sY, the down event and the raw event; whatever it returns is
        // handed back to HorScrollViewPager.
        findViewById<HorScrollViewPager>(R.id.viewPager).dispatchTouchEventHook =
            findViewById<HorScrollViewPager>(R.id.viewPager).dispatchTouchEventHookSub
        findViewById<HorScrollViewPager>(R.id.viewPager).dispatchTouchEventHookScrollListener = { sX, sY, downMotionEvent, rawEvent ->
            var resultEvent = downMotionEvent

            when {
                // Positive sY: clear the fling listener so a fling does not snap the tabs up, and
                // return the raw event instead of the down event.
                sY > 0 -> {
                    /**注意 向上滑动的 速度 > 0；向下滑动的 速度 < 0*/
                    // 当前在滑动处理中，就取消
                    if (mGestureDetector.flingListener != null) mGestureDetector.flingListener = null
                    resultEvent = rawEvent
                }
                // Negative sY: arm the fling snap and scroll the outer view by -(sY - 1); for sY =
                // -5 that is 6 px.
                sY < 0 -> {
                    // 当前 Fling 监听 没有设置，就设置
                    if (mGestureDetector.flingListener == null) mGestureDetector.flingListener = onFling
                    nestScrollVerticalScroll(-(sY - 1).toInt())

                }
                else -> {
                    // Zero sY: nothing changes and the down event is returned.
                    mGestureDetector.flingListener
                }
            }

            rawEvent?.also { mGestureDetector.onTouchEvent(it) }
            resultEvent
        }
    }


    /**
     * Gesture detector fed each raw event from the pager hook; its fling listener is set or
     * cleared by that hook.
     */
    private val mGestureDetector: MbGestureDetector by lazy {
        MbGestureDetector(this)
    }

    /**
     * On any fling while armed, scroll the outer view so the tab strip reaches the top, and report
     * the fling as handled.
     */
    private val onFling: (MotionEvent?, MotionEvent?, Float, Float) -> Boolean = { e1, e2, velocityX, velocityY ->
        tabLayoutSmoothToTop()
        true
    }


    /**
     * Only scrolls while the first visible y is above tabLayoutTitle's top. Example: visible top
     * 200, title top 600, sY 6 calls scrollTo(0, 206); once it reaches 600 it stops moving.
     */
    private fun nestScrollVerticalScroll(sY: Int) {
        val tmpScrollView = findViewById<NestedScrollView>(R.id.nest_scroll_view)
        val scrollViewFirstVisibleY = viewFirstVisibleY(tmpScrollView)
        if (scrollViewFirstVisibleY < findViewById<View>(R.id.tabLayoutTitle).top) {
            findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollTo(0, scrollViewFirstVisibleY + sY)
        }
    }


    /**
     * nest_scroll_view 的首个可见位置是否已到达 tabLayoutTitle 的顶部
     *
     * @return true 越过，false 未越过
     */
    private fun tabLayoutTitleAtTop(): Boolean {
        val nestedScrollView = findViewById<NestedScrollView>(R.id.nest_scroll_view)
        val scrollViewFirstVisibleY = viewFirstVisibleY(nestedScrollView)
        val expectTop: Int = findViewById<View>(R.id.tabLayoutTitle).top
        return scrollViewFirstVisibleY >= expectTop
    }

    /**
     * Returns the top of the part of the view on screen, in the view's own coordinates, as
     * getLocalVisibleRect reports it.
     */
    private fun viewFirstVisibleY(view: View): Int {
        val visibleRect = Rect()
        view.getLocalVisibleRect(visibleRect)
        return visibleRect.top
    }

    /**
     * Animates only when the title has not reached the top yet, so repeated flings do not restart
     * the scroll.
     */
    fun tabLayoutSmoothToTop() {
        if (!tabLayoutTitleAtTop()) {
            findViewById<NestedScrollView>(R.id.nest_scroll_view).smoothScrollTo(0, findViewById<View>(R.id.tabLayoutTitle).top)
        }
    }

    /**
     * Shows the content loading layout, records the timestamp, and asks both fragments to load for
     * the current assignment id; with no assignment loaded the id passed is null.
     */
    private fun sendRequestStudentSubmitFrag(timeStamp: String?) {
        showLoadingLayout(progressRoot, R.id.lib_progress_loading_for_assignment_content)

        this.timeStamp = timeStamp
        studentWorkSubmit.getDataFromDataWithAssignmentIdAndDakaTimeStamp(assignment?.id, timeStamp)
        StudentWorkNotSubmit.getDataFromDataWithAssignmentIdAndDakaTimeStamp(assignment?.id, timeStamp)
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Each load replaces the activity result, the menu, the list rows and the pager visibility
     * from the response; a null response cancels the result and clears the list. Errors go to
     * handleRequestError and completion stops the refresh indicators.
     */
    override fun getDataFromNet() {
        showLoadingLayout(progressRoot, R.id.lib_progress_loading_for_assignment_content)

        addDisposable(
            assignmentApi.assignmentsDetail(momentId)
                .subscribeOn(Schedulers.io()) // 这里是 异步执行；
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Marks the assignment with the assignment interaction type before it is
                    // wrapped for the result and given to the delegate.
                    it?.assignment?.type = Interaction.Type.assignment.value
                    it?.assignment?.also { assignment ->
                        Intent().also { intent ->
                            val parcelable = Parcels.wrap(assignment)
                            intent.putExtra("moment", parcelable)
                            setResult(Activity.RESULT_OK, intent)
                        }
                    } ?: setResult(Activity.RESULT_CANCELED)
                    menu.clear()
                    it?.menu?.also {
                        menu.addAll(it)
                    }
                    // The more button needs the transcript edit or delete code, while the bottom
                    // menu itself lists only the interaction edit and delete codes.
                    ivRight?.visibility =
                        if (menu.contains(Transcripts.Menu.TRANSCRIPTS_EDIT.strVal) || menu.contains(Transcripts.Menu.TRANSCRIPTS_DEL.strVal)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                    findViewById<AppCompatImageView>(R.id.iv_right_1).visibility =
                        if (menu.contains(Interaction.Menu.INTERACTION_SHARE.strVal)) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }


                    // Saved before the type checks below, because setSubmitCountAndNotSubmitCount
                    // and the menus read this field.
                    assignment = it?.assignment
                    list.clear()
                    // Both the list and the delegate's map are cleared before rows are added, so a
                    // reload does not duplicate rows.
                    delegate.dataMap.clear()

                    // The second argument is true when the response's button list contains
                    // "daka_analyse", and null when there is no button list.
                    it?.also { moment ->
                        moment.assignment?.also { assignment ->
                            delegate.listAssignmentDataAdd(assignment = assignment, moment.button?.contains("daka_analyse"))
                        }
                    }


                    // The empty view is used only when the delegate added no rows.
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()

                    // DAKA assignments need a send_time; without it, or when it does not parse as
                    // a Long, the section is hidden.
                    if (it?.assignment?.assignment_type == AssignmentsDetail.ASSIGNMENT_TYPE.DAKA.strVal) {
                        it?.assignment?.send_time?.toLong()?.also { sendTime ->


                            // 打卡作业需要，初始化 timeTable表

                            /**--------------- 打卡作业 begin--------------*/
                            // setTimeTable
                            it?.daka_timetable?.also { daka_timetable ->
                                assignmentDakaTimeTables.clear()

                                assignmentDakaTimeTables.addAll(daka_timetable)
                                classDetailLessonAdapter.notifyDataSetChanged()
                            }


                            var hadTimeStamp = false
                            // Each entry with default_choice true triggers a fragment request; the
                            // section is shown only when at least one did.
                            assignmentDakaTimeTables.forEach {
                                if (it.default_choice == true) {
                                    // 默认选中的
                                    sendRequestStudentSubmitFrag(it.timestamp.toString())
                                    hadTimeStamp = true
                                }
                            }


                            if (hadTimeStamp) {
                                findViewById<View>(R.id.tabLayoutTitle).visibility = View.VISIBLE
                                findViewById<HorScrollViewPager>(R.id.viewPager).visibility = View.VISIBLE
                                findViewById<RecyclerView>(R.id.recyclerViewTwo).visibility = View.VISIBLE
                            } else {
                                findViewById<View>(R.id.tabLayoutTitle).visibility = View.GONE
                                findViewById<HorScrollViewPager>(R.id.viewPager).visibility = View.GONE
                                findViewById<RecyclerView>(R.id.recyclerViewTwo).visibility = View.GONE }


                        } ?: kotlin.run {
                            findViewById<View>(R.id.tabLayoutTitle).visibility = View.GONE
                            findViewById<HorScrollViewPager>(R.id.viewPager).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recyclerViewTwo).visibility = View.GONE
                        }
                        /**--------------- 打卡作业 end--------------*/

                    } else if (it?.assignment?.assignment_type == AssignmentsDetail.ASSIGNMENT_TYPE.NORMAL.strVal) {
                        // 普通作业需要看状态
                        if (it?.assignment?.submit_online == true && it?.assignment?.send_time != null) {
                            findViewById<RecyclerView>(R.id.recyclerViewTwo).visibility = View.VISIBLE
                            /**--------------- 普通作业 begin--------------*/
                            findViewById<View>(R.id.tabLayoutTitle).visibility = View.VISIBLE
                            findViewById<HorScrollViewPager>(R.id.viewPager).visibility = View.VISIBLE
                            sendRequestStudentSubmitFrag(null)
                            /**--------------- 普通作业 end--------------*/

                        } else {
                            findViewById<RecyclerView>(R.id.recyclerViewTwo).visibility = View.GONE

                            findViewById<View>(R.id.tabLayoutTitle).visibility = View.GONE
                            findViewById<HorScrollViewPager>(R.id.viewPager).visibility = View.GONE
                        }
                    }


                }, {
                    RequestUiUtils.handleRequestError(
                        it,
                        refreshLayout,
                        progressRoot
                    )
                }, {
                    RequestUiUtils.stopRefreshing(
                        refreshLayout,
                        progressRoot
                    )
                })
        )

    }

    /**
     * Sets the title, icons and click handlers; both buttons stay hidden until getDataFromNet
     * fills the menu.
     */
    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "作业布置情况"
        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        findViewById<AppCompatImageView>(R.id.iv_right_1).setImageResource(R.drawable.png_share_000000_24dp)


        // The menu opens only after a valid id and a loaded assignment, so an early tap does
        // nothing.
        ivRight?.setOnClickListener {
            if (momentId > 0) {
                assignment?.also {
                    getBottomMenuDialog().show(supportFragmentManager, "作业操作菜单")
                }

            }
        }

        findViewById<AppCompatImageView>(R.id.iv_right_1).setOnClickListener {
            showShareBottomDialog()
        }


        ivRight?.visibility = View.GONE

        // 如果菜单中有分享按钮,就展示分享按钮
        findViewById<AppCompatImageView>(R.id.iv_right_1).visibility =
            if (menu.contains(Interaction.Menu.INTERACTION_SHARE.strVal)) {
                View.VISIBLE
            } else {
                View.GONE
            }


        // The timetable scrolls horizontally and uses the lazily built timetable adapter.
        findViewById<RecyclerView>(R.id.recyclerViewTwo)?.also {
            it.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        }
        findViewById<RecyclerView>(R.id.recyclerViewTwo)?.also {
            it.adapter = classDetailLessonAdapter
        }
    }


    /**
     * No-op item click handler handed to the delegate.
     */
    val itemClick: (BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit by lazy {
        { _, _, _, _, _ -> }
    }


    /**
     * Child clicks are handled by ItemChildClickHandler bound to this activity.
     */
    val itemChildClick: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int, entry: ClassroomInteractionDetailEntry, interaction: Interaction) -> Unit by lazy {
        ItemChildClickHandler(this)
    }


    /**
     * Maps menu codes to display labels, keeping only edit and delete; the click listener then
     * matches on those labels. Example: menu [edit code, share code] yields a dialog with only the
     * edit label.
     */
    private fun getBottomMenuDialog(): BottomMenuDialogX {
        var bottomMenuDialog = BottomMenuDialogX()




        val tmp = arrayListOf<String>()

        menu.forEach {
            if (it == Interaction.Menu.INTERACTION_EDIT.strVal) {
                tmp.add(Interaction.Menu.INTERACTION_EDIT.desc)
            } else if (it == Interaction.Menu.INTERACTION_DEL.strVal) {
                tmp.add(Interaction.Menu.INTERACTION_DEL.desc)
            }
        }



        bottomMenuDialog.setArguments(tmp, "请选择要进行的操作", Interaction.Menu.INTERACTION_DEL.desc)
        bottomMenuDialog.setOnMenuCheckedListener { _, menuName, _ ->
            when (menuName) {

                Interaction.Menu.INTERACTION_DEL.desc -> {
                    assignmentDel()
                }

                Interaction.Menu.INTERACTION_SHARE.desc -> {

                }

                // Edit opens the editor matching the assignment type with request code 129;
                // onActivityResult reloads on OK for that code. Other types open nothing.
                Interaction.Menu.INTERACTION_EDIT.desc -> {
                    assignment?.also { assignment ->
                        when (assignment.assignment_type) {
                            AssignmentsDetail.ASSIGNMENT_TYPE.DAKA.strVal -> {
                                EditDakaAssignmentsActivity.start(this, assignment, 129)
                            }
                            AssignmentsDetail.ASSIGNMENT_TYPE.NORMAL.strVal -> {
                                EditNormalAssignmentsActivity.start(this, assignment, 129)
                            }
                        }
                    }
                }

                else -> {

                }
            }
        }
        return bottomMenuDialog
    }


    /**
     * Returns while the loading layout is visible or before an assignment is loaded; otherwise
     * shares the current assignment as a large image.
     */
    open fun showShareBottomDialog() {


        if (isLoadingVisible(progressRoot)) {
            return
        }

        val assignment = assignment ?: return
        if (isLoadingVisible(progressRoot)) {

            return
        }

        shareLargeImg2.moment = assignment
        shareLargeImg2.startShare()
    }

    /**
     * Looks up progress_root itself and sets the delegate up in assignment mode.
     */
    private val shareLargeImg2: ShareLargeImgDelegate2 by lazy {
        val progressRoot = findViewById<LibPlRelativeLayout>(R.id.progress_root)

        ShareLargeImgDelegate2(
            this, progressRoot, object : ShareLargeImgDelegateCallback {
            }, isAssignment = true)
    }


    /**
     * Asks the server to send the notification now; on success without a toast error it reloads
     * the detail to show the new state.
     */
    fun sendAssignmentNotify() {
        showLoadingLayout(progressRoot, R.id.lib_progress_loading_for_assignment_content)

        addDisposable(
            assignmentApi.assignmentsImmediatelyNotify(PostPack.assignmentsImmediatelyNotify(momentId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it?.toastError() != true) {
                        getDataFromNet()
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
        )
    }

    /**
     * Ignored while loading or with no id; on success without a toast error it posts
     * RefreshLessonDetail so other screens can reload, then closes this one.
     */
    private fun assignmentDel() {
        if (isLoadingVisible(progressRoot)) {
            return
        }

        if (momentId < 0) {
            return
        }
        showLoadingLayout(progressRoot, R.id.lib_progress_loading_for_assignment_content)

        val postPack = PostPack.assignmentsDel(momentId)

        val data = assignmentApi.assignmentsDel(postPack)

        addDisposable(
            data.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it?.toastError() != true) {
                        EventBus.getDefault().post(RefreshLessonDetail())
                        finish()

                    }
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
        )
    }

    /**
     * Timetable adapter over assignmentDakaTimeTables. A tap checks bounds, refuses entries whose
     * can_choice is false (null is allowed), ignores the slot already sent, then moves
     * default_choice to the tapped entry and reloads both fragments for its timestamp.
     */
    private val classDetailLessonAdapter: AssignmentDetailTimeTableAdapter by lazy {
        AssignmentDetailTimeTableAdapter(
            assignmentDakaTimeTables
        ).also { adapter ->
            adapter.setOnItemClickListener { _, _, position ->


                if (position >= 0 && position < assignmentDakaTimeTables.size) {
                    val item = assignmentDakaTimeTables[position]


                    if (item.can_choice == false) {
                        ToastUtils3.showToast("打卡暂未开始")
                        return@setOnItemClickListener
                    }

                    if (timeStamp == item.timestamp.toString()) {
                        return@setOnItemClickListener
                    }

                    assignmentDakaTimeTables.forEach {
                        it.default_choice = false
                    }

                    item.default_choice = true
                    adapter.notifyDataSetChanged()

                    sendRequestStudentSubmitFrag(item.timestamp.toString())

                }

            }
        }

    }

    /**
     * Only the edit screens started with 129 trigger a reload, and only when they return
     * RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == RESULT_OK && requestCode==129){
            getDataFromNet()

        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Resets the gate so a new instance starts with titles unset.
        loadFragTimes = 0
    }
}
