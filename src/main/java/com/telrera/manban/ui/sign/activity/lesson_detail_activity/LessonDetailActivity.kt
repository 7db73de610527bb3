/*
 * Shows one lesson's details, loaded by id through LessonApi, and lets the user change its time,
 * teachers, classroom and per-lesson deduction, stop it, or delete it. getDataFromNet fetches
 * LessonDetails, stores lesson, lessonDetails and menuPopupViewConfig, hands the details to the
 * sign fragment and redraws every header section. Each edit goes through batchTeacher,
 * batchClassRoom or changeLessonCount, and on success each of these reloads through
 * getDataFromNet; delLesson instead closes the screen when it completes. For "normal" lessons an
 * edit first opens a BottomMenuDialogX scope picker, which maps the chosen label to "current" or
 * "after" and routes on the touchView tag. A NestedScrollView holds the header above a tab strip
 * and pager, and its scroll, layout and touch callbacks size the pager, fade the title and post
 * EventBus events so fragments realign. A skeleton overlay covers the page from initDefCallOrder
 * until the first load succeeds or fails.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.ethanhua.skeleton.Skeleton
import com.ethanhua.skeleton.SkeletonScreen
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.LessonDetailMenuPopupViewConfig
import com.telrera.manban.api.bean.LessonDetails
import com.telrera.manban.api.bean.base.EnumClassRoom
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.Transcript
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ColorUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.StrikeThroughUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.AppConstants
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.ClassHourSelBottomDialog
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity
import com.telrera.manban.ui.mclass.activity.class_setting.LessonDetailFixTeacherAndAssistantActivity
import com.telrera.manban.ui.mclass.activity.class_setting.body.FixTeacherPack
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelClassRoomPop2
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup2
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.view.RecentContentCenterPopup
import com.telrera.manban.ui.sign.activity.modify_lesson_time.ModifyLessonTimeActivity
import com.telrera.manban.ui.sign.activity.stop_lesson.StopLessonActivity2
import com.telrera.manban.ui.workbench.entry.Assignment
import com.telrera.manban.ui.workbench.entry.AssignmentsDetail
import com.telrera.manban.view.CornerFrameLayout
import com.telrera.manban.view.HorScrollViewPager
import com.telrera.manban.view.MbGestureDetector
import com.telrera.manban.wxapi.WXEntryActivity
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.parceler.Parcels
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Abstract: a subclass must supply resetTvRightBtn, which runs after each "normal" lesson load and
 * every time the skeleton overlay is removed. The subclass is also the class passed to start,
 * because this class cannot be launched itself.
 */
@SuppressLint("AutoDispose")
abstract class LessonDetailActivity : BaseSwipeRefreshFragActivity() {

    companion object {
        /**
         * Stores lessonId under "lesson_id", the key the lessonId property reads back (defaulting
         * to -1). When flag is given it replaces the intent's flags instead of adding to them. A
         * caller that passes a non-Activity context must therefore include FLAG_ACTIVITY_NEW_TASK
         * in flag, because Android rejects starting an activity from such a context without it.
         */
        fun start(context: Context, cls: Class<*>, lessonId: Int, flag: Int? = null) {
            Intent(context, cls).apply {
                putExtra("lesson_id", lessonId)
                if (flag != null) {
                    this.flags = flag
                }
                context.startActivity(this)
            }
        }
    }

    /**
     * Server-sent menu setup from the last successful load. It supplies top_menu and
     * view_class_detail to BottomMenuItemPop and stays null until the first response arrives.
     */
    private var menuPopupViewConfig: LessonDetailMenuPopupViewConfig? = null
    /**
     * Null until getDataFromNet succeeds with a lesson. Most menu actions, click handlers and
     * checks read it through safe calls, so while it is null they do nothing or fall into their
     * "not normal" branches.
     */
    var lesson: Lesson? = null
    var lessonDetails: LessonDetails? = null
    /**
     * Keeps the amount typed in the class-hour dialog or the fee dialog while the scope picker is
     * open. The count branch of getModifyLessonDialog reads it after the user picks a scope, and
     * does nothing if it is still null.
     */
    private var tempLessonCount: String? = null

    private var classroom_name: String? = null

    /**
     * These two values are sent as change_lesson_count_type to setSignUsedCount, so the server can
     * tell a class-hour change from a fee change.
     */
    private val categoryTypeClassHour = "class_hour"
    private val categoryTypeFee = "fee"
    /**
     * Each label string below is both the text shown in a dialog and the key that the when
     * branches compare against. Editing one text changes the matching as well, so every place that
     * shows a label and every place that matches it must use the same constant.
     */
    private val title_SelEditScrop = "选择修改范围"
    private val item_JustEditCurLesson = "只修改此课节"
    private val item_EditFollowUpLesson = "同时修改之后的所有课节"
    private val title_SelDelScrop = "选择删除范围"
    private val item_JustDelCurLesson = "只删除此课节"
    private val item_DelFollowUpLeson = "同时删除本班后续所有课节"
    private val item_ModifyTime = "修改时间"
    private val item_StopLesson = "停本节课"
    private val item_CancelStopLesson = "取消停课"
    private val item_ModifyTeacher = "修改老师"
    /**
     * This is a var because getDataFromNet rewrites it from view_config.area_type. The menu
     * dispatch, fixClassRoom's touchView tag and getModifyLessonDialog all compare against its
     * current value, so all three see the same renamed label.
     */
    private var item_ModifyClassRoom = "修改教室"
    private val item_ModifyLessonCount = "修改本节扣课数"
    private val item_ClassDetail = "查看所属班级"
    private val item_ShareToTeacher = "分享给老师"
    private val item_DelLesson = "删除课节"
    private val item_DelOptLog = "查看操作日志"

    private var tempTeacherIds: String? = null
    /**
     * A value of -1 means no classroom. It is set from the loaded lesson's classroom, from the
     * classroom picker and in fixClassRoom. It is passed to BottomSelClassRoomPop2 as the current
     * choice, and in batchClassRoom the value -1 selects the pack built without a classroom id.
     */
    private var classroom_id = -1
    /**
     * The transcript list from the last load, which initLayoutTranscripts draws.
     */
    private var transcripts: List<Transcript>? = null
    /**
     * One fragment instance for the whole activity lifetime. The pager adapter returns it for
     * signFragIndex, signFragUpdate fills its arguments and onResume asks it to reload.
     */
    private val signFrag by lazy { LessonDetailSignFrag() }
    /**
     * Created lazily from the base class's retrofit instance, so it is built on first use, after
     * setup has run.
     */
    private val lessonApi: LessonApi by lazy { retrofit.create(LessonApi::class.java) }
    /**
     * Falls back to -1 when the extra is missing, and getDataFromNet then closes the screen.
     */
    val lessonId: Int by lazy { intent.getIntExtra("lesson_id", -1) }
    /**
     * The pager's touch hook adds onFling to this detector and removes it again depending on which
     * way the finger moves, so a fling only pins the tabs while the listener is set.
     */
    private val mGestureDetector: MbGestureDetector by lazy { MbGestureDetector(this) }

    /**
     * 手势向上划时切换到最上面  和底 trigger by mGestureDetector
     */
    private val onFling: (e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float) -> Boolean = { e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float ->
        tabLayoutSmoothToTop()
        true
    }

    private fun viewClickListener() {
    }

    private fun classroomFragUpdate(lessonDetails: LessonDetails) {
    }

    /**
     * Reuses the fragment's existing arguments bundle and creates one only the first time.
     * Assigning a new bundle after the fragment is attached and its state saved is rejected by the
     * Fragment API, so the same bundle is changed in place instead.
     */
    private fun signFragUpdate(lessonDetails: LessonDetails) {
        //额外的参数
        val bundle: Bundle = signFrag.arguments ?: Bundle().also { signFrag.arguments = it }
        // Clearing first means no key from an earlier load can survive next to the new details.
        bundle.clear()
        // LessonDetails is wrapped with Parceler so it can be stored as a Parcelable; the fragment
        // has to unwrap it under the same "LESSON_DETAILS" key.
        bundle.putParcelable("LESSON_DETAILS", Parcels.wrap(lessonDetails))

        // update() runs only after the bundle is filled, so the fragment reads the new details and
        // not the old ones.
        signFrag.update()
    }

    /**
     * The status bar is styled only when the layout provides a placeholder view; without one the
     * call is skipped.
     */
    override fun initStatusBar() {
        val statusBarPlaceholder = statusBarPlaceholder
        if (statusBarPlaceholder != null)
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000)
    }

    /**
     * The right-hand button opens the edit menu only once a lesson has loaded. The keyboard is
     * hidden first so it does not cover the bottom popup. The title and subtitle start fully
     * transparent, and titleColorChange fades them in as the header scrolls away.
     */
    override fun initTitleView() {
        super.initTitleView()
        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        ivRight?.setOnClickListener {
            if (lesson != null) {
                DeviceUtils.hideSoftInput(ivRight)
                showModifyLessonMenuPopup()
            }
        }
        // A transparent colour keeps the title's space in the layout while hiding its text until
        // scrolling reveals it.
        val color = ContextCompat.getColor(this, R.color.transparent)
        //初始透明
        tvTitle?.setTextColor(color)
        findViewById<TextView>(R.id.tv_sub_title).setTextColor(color)
    }

    /**
     * Builds a new BottomMenuItemPop each time, since it is destroyed on dismiss. It receives the
     * lesson, the top menu config, the class-detail config and whether area_type is the court key.
     * The label the popup reports is then matched against the item_ constants below to choose the
     * action.
     */
    private fun showModifyLessonMenuPopup() {
        val builder = XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
        (builder.asCustom(BottomMenuItemPop(this, lesson, menuPopupViewConfig?.top_menu, menuPopupViewConfig?.view_class_detail, lessonDetails?.view_config?.area_type == EnumClassRoom.court.key))
                .show() as BottomMenuItemPop)
                .setMyBottomMenuItemPopOnclick { itemLabel: String ->
                    when (itemLabel) {
                        item_ModifyTime -> {
                            // start_time is parsed twice, once for the initial time and once for
                            // the current time. Either time field missing or not numeric ends the
                            // action silently with no message.
                            val start_time = lesson?.start_time?.toLongOrNull() ?: return@setMyBottomMenuItemPopOnclick
                            val current_start_time = lesson?.start_time?.toLongOrNull() ?: return@setMyBottomMenuItemPopOnclick
                            val end_time = lesson?.end_time?.toLongOrNull() ?: return@setMyBottomMenuItemPopOnclick

                            // The times are multiplied by 1000 before being passed on. For
                            // example, 1700000000 becomes 1700000000000, the value the time screen
                            // receives in milliseconds.
                            ModifyLessonTimeActivity.startForResult(this, start_time * 1000, current_start_time * 1000, end_time * 1000, lesson?.id
                                    ?: return@setMyBottomMenuItemPopOnclick, 10)

                        }
                        // Uses the same checks as the delete dialog's "stop" button: already
                        // suspended or already signed lessons are refused inside stopLesson.
                        item_StopLesson -> {
                            stopLesson()
                        }
                        item_CancelStopLesson -> {
                            // Only a suspended lesson can be un-stopped. Request code 17 makes
                            // onActivityResult reload the page when the screen returns RESULT_OK.
                            if (lesson?.suspended == true)
                                StopLessonActivity2.startForResult(this, lessonId, true, 17)
                        }
                        item_ModifyClassRoom -> {
                            // The picker opens with classroom_id pre-selected. Its pick listener
                            // is set before getConflictClassRooms starts loading, so a pick made
                            // after the load is always handled.
                            val unFetchClassRooms = XPopup.Builder(this@LessonDetailActivity)
                                    .isDestroyOnDismiss(true)
                                    .isViewMode(true).asCustom(BottomSelClassRoomPop2(this, classroom_id)).show() as BottomSelClassRoomPop2
                            // The conflict pack carries only the lesson id; the two nulls leave
                            // the other fields of PostPack.checkConflictTeachers empty.
                            val pack = PostPack.checkConflictTeachers(lesson?.id, null, null)
                            unFetchClassRooms.setSelClassRoomOnClick {  classRoomId, classRoomName ->
                                classroom_name=classRoomName
                                classroom_id=classRoomId
                                fixClassRoom(classRoomId)
                            }
                            unFetchClassRooms.getConflictClassRooms(pack)

                        }
                        item_ModifyTeacher -> {
                            // The simple multi-select popup is used unless the organisation has
                            // teacher assistants enabled and the class is a group class, or the
                            // lesson already has an assistant. Either case goes to the separate
                            // screen, which keeps main teachers and assistants as two lists.
                            if (!(mSession.curOrg?.teacher_assistant == true && lesson?.mclass?.isClassGroup() == true) && !checkDataHasAssistantTeacher()) {
                                val pack = PostPack.checkConflictTeachers(lesson?.id, null, null)
                                XPopup.Builder(this@LessonDetailActivity)
                                        .isDestroyOnDismiss(true)
                                        .isViewMode(true)
                                        .asCustom(BottomSelTeacherPopup2(this, null))
                                        .show()
                                        .also { teacherPopup ->
                                            teacherPopup as BottomSelTeacherPopup2
                                            // On confirm, the checked teachers go to fixTeacher
                                            // and then the popup is closed.
                                            teacherPopup.setBtnBottomClick { popup ->
                                                fixTeacher(popup.getCheckedItems().values.toList())
                                                popup.dismiss()
                                            }
                                            // The lesson's current teachers are pre-checked, so
                                            // the user edits the existing set instead of starting
                                            // empty.
                                            teacherPopup.setCheckedItems(lesson?.teachers)
                                            teacherPopup.getTeachers(pack)
                                        }
                            } else {
                                // Splits the current teachers by teacher_type. Any teacher whose
                                // type is neither "main" nor "assistant" is left out of both
                                // lists.
                                val teacherArrayList: ArrayList<Teacher> = ArrayList()
                                val assistantArrayList: ArrayList<Teacher> = ArrayList()
                                lesson?.teachers?.forEach {
                                    if (it.teacher_type == "main") {
                                        teacherArrayList.add(it)
                                    } else if (it.teacher_type == "assistant") {
                                        assistantArrayList.add(it)
                                    }
                                }
                                LessonDetailFixTeacherAndAssistantActivity.start(this@LessonDetailActivity, lesson?.id, lesson?.type
                                        , teacherArrayList, assistantArrayList)
                            }
                        }
                        item_ModifyLessonCount -> {
                            // Triggers tvUsedCount's own click handler, so the menu item and a tap
                            // on the count follow the same card-category rules.
                            findViewById<TextView>(R.id.tvUsedCount)
                                    .performClick()
                        }
                        item_ClassDetail -> {
                            lesson?.mclass?.let {
                                ClassDetailActivity.start(this@LessonDetailActivity, it.id)
                            }
                        }
                        item_ShareToTeacher -> {
                            // Captures the refresh layout and keeps the top part, with height set
                            // to width / 5 * 4 in integer maths. For example, a width of 1080
                            // gives 216 * 4 = 864 rows. The capture must be at least that tall,
                            // because Bitmap.createBitmap rejects a region outside its source.
                            val bitmap = DeviceUtils.captureViewWithBackground(findViewById<SwipeRefreshLayout>(R.id.refresh_layout), null, Bitmap.Config.ARGB_8888)
                            val shareBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth() / 5 * 4)
                            // Sharing happens only when the details include shareWXMini. Its
                            // userName, path and title go to the card together with the cropped
                            // image.
                            lessonDetails?.shareWXMini?.let { wxInfo ->
                                WXEntryActivity.WxShareHelper.shareMiniProgramCard(
                                        shareBitmap,
                                        wxInfo.userName,
                                        wxInfo.path,
                                        wxInfo.title);
                            }
                        }
                        item_DelOptLog -> {
                            // Opens the operation log in the React Native screen, keyed only by
                            // lesson_id.
                            RNActivity.startViewLog(this, hashMapOf<String, Any>("lesson_id" to lessonId))
                        }
                        item_DelLesson -> {
                            // When AppConstants reports debug mode, deletion is blocked with a
                            // toast before any dialog appears.
                            if (AppConstants.isDebugEnabled()) {
                                ToastUtils3.showToast("模拟机构无法修改")
                                return@setMyBottomMenuItemPopOnclick
                            }
                            // For a lesson that is not stopped, the user is first offered stopping
                            // it instead. The positive button runs stopLesson, the negative button
                            // continues with the delete checks, and the neutral button only closes
                            // the dialog.
                            if (lesson?.suspended != true) {
                                android.app.AlertDialog.Builder(this)
                                        .setMessage("如果希望保留此次排课记录，可以使用“停课”功能")
                                        .setPositiveButton("停课") { dialog, which ->
                                            stopLesson()
                                        }
                                        .setNegativeButton("继续删除") { dialog, which ->
                                            if (lesson?.hasAnySigned() == true) {
                                                // A lesson with any signed student cannot be
                                                // deleted. The toast explains this and the handler
                                                // returns before any request is sent.
                                                ToastUtils3.showToast("本课节已有学员签到，无法删除（可撤销签到后删除）!")
                                                return@setNegativeButton //禁止直接删除
                                            }
                                            // makeup, temp and trial, and in fact every type other
                                            // than "normal", delete just this lesson at once. Only
                                            // "normal" lessons, which belong to a series, open the
                                            // scope picker to choose this lesson or this and all
                                            // later ones.
                                            when (lesson?.type) {
                                                "makeup", "temp", "trial" -> {
                                                    delLesson(change_lesson_current)
                                                }
                                                else -> {
                                                    if (lesson?.type != "normal") {
                                                        delLesson(change_lesson_current)
                                                    } else {
                                                        getDelLessonDialog()
                                                                .show(supportFragmentManager, "删除课节")
                                                    }
                                                }
                                            }
                                        }
                                        .setNeutralButton("取消", null)
                                        .show()
                            } else {
                                // An already stopped lesson skips both the stop offer and the
                                // signed check, and goes straight to the same type-based delete
                                // routing.
                                when (lesson?.type) {
                                    "makeup", "temp", "trial" -> {
                                        delLesson(change_lesson_current)
                                    }
                                    else -> {
                                        if (lesson?.type != "normal") {
                                            delLesson(change_lesson_current)
                                        } else {
                                            getDelLessonDialog()
                                                    .show(supportFragmentManager, "删除课节")
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
    }

    /**
     * The order matters. Extras are read before the views are built, the title and other views are
     * wired before data loads, and the skeleton is shown last so it overlays the views that were
     * just built.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
        showSkeletonScreen()
    }

    /**
     * Returns true as soon as an "assistant" teacher is found. A null or empty teacher list gives
     * false.
     */
    private fun checkDataHasAssistantTeacher(): Boolean {
        lesson?.teachers?.forEach {
            if (it.teacher_type == "assistant") return true
        }
        return false
    }


    /**
     * The sign fragment's page index. The adapter, the page title and getItem all compare
     * positions with it.
     */
    private var signFragIndex = 0

    override fun initOtherView() {
        findViewById<HorScrollViewPager>(R.id.viewPager)
                .let {
                    // Horizontal swiping between pages is off here, and
                    // lessonDetailSignFragCancelSearchStatus sets it off again.
                    it.horScrollEnable = false
                }


        findViewById<HorScrollViewPager>(R.id.viewPager)
                .let {
                    // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach
                    // RESUMED. getCount is 2, but only position 0 returns signFrag; position 1
                    // gets a new empty Fragment and the default page title.
                    it.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                        override fun getItem(position: Int): Fragment {
                            return when (position) {
                                signFragIndex -> signFrag
                                else -> Fragment()
                            }
                        }

                        override fun getPageTitle(position: Int): CharSequence? {
                            return when (position) {
                                signFragIndex -> "签到"
                                else -> super.getPageTitle(position)
                            }
                        }

                        override fun getCount(): Int {
                            return 2
                        }
                    }
                }
        // Any layout change of the tab strip, such as its first layout or a size change, re-posts
        // the realign events so the fragments follow its new place.
        findViewById<TabLayout>(R.id.tabLayout).addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            fixFragViewPosition()
        }


        // Sizes the pager to fill the scroll viewport, minus the tab strip while the pager is
        // visible, so that with the tabs pinned the pager fills the rest of the screen. For
        // example, a scroll height of 1600 and a tab height of 120 give 1480. The listener removes
        // itself only once the pager has a height above zero, so it keeps firing until then.
        findViewById<TabLayout>(R.id.tabLayout).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (findViewById<HorScrollViewPager>(R.id.viewPager).height > 0) {
                    val newHeight = if (findViewById<HorScrollViewPager>(R.id.viewPager)
                                    .visibility == View.VISIBLE) {
                        findViewById<NestedScrollView>(R.id.nest_scroll_view).height - findViewById<TabLayout>(R.id.tabLayout).height
                    } else {
                        findViewById<NestedScrollView>(R.id.nest_scroll_view).height
                    }

                    // Layout params are reassigned only when the height actually differs, because
                    // each assignment triggers another layout pass.
                    if (newHeight != findViewById<HorScrollViewPager>(R.id.viewPager).height) {
                        val layoutParams = findViewById<HorScrollViewPager>(R.id.viewPager).layoutParams
                        layoutParams.height = newHeight
                        findViewById<HorScrollViewPager>(R.id.viewPager).layoutParams = layoutParams
                    }

                    findViewById<TabLayout>(R.id.tabLayout).viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                fixFragViewPosition()
            }
        })


        // Realigns the fragments only once a page change has fully settled (SCROLL_STATE_IDLE),
        // not on every frame of the drag.
        findViewById<HorScrollViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                //params :  ViewPager.SCROLL_STATE_IDLE; ViewPager.SCROLL_STATE_DRAGGING; ViewPager.SCROLL_STATE_SETTLING
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    fixFragViewPosition()
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }
        })


        // The title bar's right text opens the lesson's class detail once a lesson with a class is
        // loaded.
        tvRight?.setOnClickListener {
            lesson?.mclass?.let {
                ClassDetailActivity.start(this, it.id)
            }
        }
        // The "add topic" frame and the topic text are never shown together; getDataFromNet shows
        // one or the other depending on whether a topic exists. This one adds a topic.
        findViewById<CornerFrameLayout>(R.id.flSetNameContent).setOnClickListener {
            AddLessonTopicContentActivity.start(this, lessonId)
        }
        // Shown only when a topic exists; opens the topic detail screen for this lesson.
        findViewById<TextView>(R.id.tvNameContent).setOnClickListener {
            DetailLessonTopicContentActivity.start(this, lessonId)
        }
        // Every scroll step fades the title and re-posts the realign events, so both track the
        // header's position.
        findViewById<NestedScrollView>(R.id.nest_scroll_view).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            titleColorChange()
            fixFragViewPosition()
        })
        // The starting text is sign_use_count formatted with one decimal place. The dialog depends
        // on the card categories: class_hour only opens the class-hour picker, fee only opens the
        // amount dialog, and duration only just logs a message. Any other mix, such as both
        // class_hour and fee, does nothing.
        findViewById<TextView>(R.id.tvUsedCount).setOnClickListener {
            val initialText = lesson?.let { DecimalFormatUtils.formatDoubleFixed(1, it.sign_use_count) }
            if (lesson?.support_card_categories?.class_hour != null && lesson?.support_card_categories?.fee == null) {
                ClassHourSelBottomDialog(this, initialText ?: ""
                        , { classHour ->
                    tempLessonCount = classHour
                    // Non-"normal" lessons commit the new class hours for this lesson only.
                    // "normal" lessons open the scope picker tagged item_ModifyLessonCount, which
                    // later reads tempLessonCount.
                    if (lesson?.type != "normal") {
                        this.changeLessonCount(classHour, change_lesson_current, categoryTypeClassHour)
                    } else {
                        val modifyLessonDialog = getModifyLessonDialog()
                        modifyLessonDialog
                                .setArgumentsWithUpdate(arrayListOf(item_JustEditCurLesson, item_EditFollowUpLesson), title_SelEditScrop, item_ModifyLessonCount)
                        modifyLessonDialog
                                .show(supportFragmentManager, item_ModifyLessonCount)
                    }
                }).show()
            } else if (lesson?.support_card_categories?.fee != null && lesson?.support_card_categories?.class_hour == null) {
                // The fee path uses the amount dialog; its confirm button stores the amount in
                // tempLessonCount before committing or asking for a scope.
                showDialog()
            } else if (lesson?.support_card_categories?.duration != null && lesson?.support_card_categories?.class_hour == null && lesson?.support_card_categories?.fee == null) {
                Log.d("请求日志", "initOtherView: 您支持了时段卡，修改课时无效")
            }
        }

        viewClickListener()

        // Opens the React Native log screen filtered to appointment records for this lesson.
        findViewById<TextView>(R.id.tvAppointmentStatus).setOnClickListener {
            val mclass = lesson?.mclass
            if (mclass != null) {
                val className = mclass.name
            }
            if (!lesson?.lesson_no.isNullOrEmpty()) {
                lesson?.lesson_no_str()
            }

            RNActivity.startViewLog(this, hashMapOf<String, Any>(
                    "lesson_id" to (lessonId),
                    "is_appointment" to true
            ))
        }
        findViewById<AppCompatImageView>(R.id.ivLessonContent).setOnClickListener {
            //拉取近期的教案
            showLoadingLayout(progressRoot, R.id.refresh_layout_checking_topic_content)
            // Shows a loading layer and loads recent lesson contents. An empty or missing list
            // only shows a toast. Otherwise the shared popup gets the current lesson id and the
            // list and is toggled. Errors and completion both go through RequestUiUtils to take
            // the loading layer down.
            addDisposable(lessonApi.getLessonRecentContent(lessonId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                val contentList = it?.lesson_content_list
                                if (contentList.isNullOrEmpty()) {
                                    ToastUtils3.showToast("近期暂无课节")
                                } else {
                                    recentContentCenterPopup
                                            .curLessonId(lessonId)
                                            .setData(contentList)
                                            .toggle()
                                }

                            }, {
                        RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                    }, {
                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    }))
        }

        // Installs the pager's own hook, so that the scroll listener below receives its touch
        // deltas.
        findViewById<HorScrollViewPager>(R.id.viewPager).dispatchTouchEventHook = findViewById<HorScrollViewPager>(R.id.viewPager).dispatchTouchEventHookSub
        // Receives the vertical delta dy and two events. When dy > 0 the fling listener is removed
        // and me is returned. When dy < 0 the listener is added, the outer scroll view is moved,
        // and ev is returned. A zero delta returns ev and changes nothing. In every case me is
        // also fed to the gesture detector, so a fling while the listener is set pins the tabs.
        findViewById<HorScrollViewPager>(R.id.viewPager).dispatchTouchEventHookScrollListener = { dx: Float, dy: Float, ev: MotionEvent?, me: MotionEvent? ->
            val returnEvent = if (dy > 0) {
                //如果设置了手势, 向下的话移除之; 因为手势所在的view内部不支持递归向上的
                if (mGestureDetector.getFlingListener() != null) {
                    mGestureDetector.setFlingListener(null)
                }
                //向上滚动的时候, 不存在节流拦截的需求. 所以使用原始Ev;
                me
            } else if (dy < 0) {
                //如果未设置手势, 向上的话 设置.
                if (mGestureDetector.getFlingListener() == null) {
                    mGestureDetector.setFlingListener(onFling)
                }
                // Converts the delta to an outer scroll amount of -(dy - 1). For example, dy = -5
                // gives -(-6) = 6 px down, and the extra pixel means even a tiny movement of -0.5
                // still scrolls by 1.
                nestScrollVerticalScroll(-(dy - 1).toInt())
                //向下滚动的时候, 需要节流拦截掉的. 所以这里返回ev.
                ev
            } else {
                mGestureDetector.getFlingListener()
                ev
            }
            me?.let {
                //如果设置了手势事件, 就尝试去触发手势事件.
                mGestureDetector.onTouchEvent(me)
            }
            returnEvent
        }

        //骨架屏覆盖操作拦截点击事件
        findViewById<View>(R.id.viewSkeletonPlaceholderBg)
                .setOnClickListener {}

    }


    /**
     * Sets the title's opacity from how much of the header group is still visible. opacity = 1 -
     * visibleHeight / fullHeight, so a header 400 px tall with 100 px visible gives 0.75, which
     * becomes alpha 191 on the grey 0x16 colour.
     */
    private fun titleColorChange() {
        val bf = Rect()
        findViewById<TableLayout>(R.id.tlLessonInfoTopGroup).getLocalVisibleRect(bf)

        var alp = 1 - bf.height() / findViewById<TableLayout>(R.id.tlLessonInfoTopGroup).height.toFloat()
        // A fully hidden header gives exactly 0. That can mean it is scrolled up past the title
        // bar or not yet on screen, so the window positions are compared next to tell the two
        // apart.
        if (alp == 0F) {
            //当tlLessonInfoTopGroup在title下方的时候
            val titleXY = IntArray(2)
            findViewById<LinearLayout>(R.id.ll_title_group).getLocationInWindow(titleXY)
            val tlLessonInfoXY = IntArray(2)
            findViewById<TableLayout>(R.id.tlLessonInfoTopGroup).getLocationInWindow(tlLessonInfoXY)
            // If the header's bottom edge is at or above the title bar's bottom edge, the header
            // has scrolled past and the title becomes fully opaque; otherwise it stays
            // transparent.
            if (tlLessonInfoXY[1] + findViewById<TableLayout>(R.id.tlLessonInfoTopGroup).height <= titleXY[1] + findViewById<LinearLayout>(R.id.ll_title_group).height) {
                alp = 1F
            }
        }
        // Alpha is opacity times 0xFF, truncated to an int. The RGB part is fixed at 0x16 for each
        // channel.
        val color = ColorUtils.toColor((alp * 0XFF).toInt(), 0X16, 0X16, 0X16)
        tvTitle?.setTextColor(color)
        findViewById<TextView>(R.id.tv_sub_title)?.setTextColor(color)
    }

    /**
     * Null until a lesson has loaded.
     */
    fun getSignCount(): Int? = lesson?.signed_count

    /**
     * Search mode: pull-to-refresh is disabled, and the header and the assignments and transcripts
     * area are hidden so the sign list gets the space. lessonDetailSignFragCancelSearchStatus
     * restores them. Horizontal paging stays off in both modes.
     */
    fun lessonDetailSignFragToSearchStatus() {
        refreshLayout?.isEnabled = false
        findViewById<HorScrollViewPager>(R.id.viewPager).horScrollEnable = false
        findViewById<TableLayout>(R.id.tlLessonInfoTopGroup).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llAssignmentAndTranscriptsRootView).visibility = View.GONE
    }

    fun lessonDetailSignFragCancelSearchStatus() {
        refreshLayout?.isEnabled = true
        findViewById<HorScrollViewPager>(R.id.viewPager).horScrollEnable = false
        findViewById<TableLayout>(R.id.tlLessonInfoTopGroup).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llAssignmentAndTranscriptsRootView).visibility = View.VISIBLE
    }

    /**
     * Returns the top of the part of the view currently visible, in the view's own coordinates.
     * The two methods below compare it with the pager's top edge.
     */
    private fun viewFirstVisibleY(view: View): Int {
        val visibleRect = Rect()
        view.getLocalVisibleRect(visibleRect)
        return visibleRect.top
    }

    /**
     * 在tablayout吸顶之前, 按y滚动外层的NestedScrollView
     */
    private fun nestScrollVerticalScroll(y: Int) {
        // Moves the outer scroll view only while viewY is still above the pager's top, which means
        // the tabs are not pinned yet. After that the inner content handles the scrolling instead.
        val nestedScrollView = findViewById<NestedScrollView>(R.id.nest_scroll_view)
        val viewY = viewFirstVisibleY(nestedScrollView)
        if (viewY < findViewById<HorScrollViewPager>(R.id.viewPager).top) {
            findViewById<NestedScrollView>(R.id.nest_scroll_view).scrollTo(0, viewY + y)
        }
    }


    /**
     * True once viewY has reached the pager's top edge, which is where the tabs sit pinned.
     */
    private fun tabLayoutTitleAtTop(): Boolean {
        val nestedScrollView = findViewById<NestedScrollView>(R.id.nest_scroll_view)
        val viewY = viewFirstVisibleY(nestedScrollView)

        return viewY >= findViewById<HorScrollViewPager>(R.id.viewPager).top
    }

    /**
     * 让tablayout吸顶放置
     */
    fun tabLayoutSmoothToTop() {
        // Animates only when the tabs are not already pinned, so repeated flings do not start
        // repeated scrolls.
        if (!tabLayoutTitleAtTop()) {
            (findViewById<NestedScrollView>(R.id.nest_scroll_view)).smoothScrollTo(0, findViewById<HorScrollViewPager>(R.id.viewPager).top)
        }
    }


    /**
     * Pull-to-refresh reloads the lesson header; the sign fragment reloads through its own path.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Every time the screen resumes, including after returning from the time, stop or teacher
     * screens, the sign fragment reloads its own data.
     */
    override fun onResume() {
        super.onResume()
        signFrag.getDataFromNet()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. Code 2 returns a teacher list, and code 17,
        // used by both the stop and the cancel-stop screens, triggers a full reload.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                2 -> {
                    if (data == null) return
                    // The "teachers" extra must hold a Parceler-wrapped ArrayList<Teacher>; it
                    // goes into the same fixTeacher path as the popup selection.
                    val teachers: ArrayList<Teacher> = Parcels.unwrap(data.getParcelableExtra<Parcelable>("teachers"))
                    fixTeacher(teachers)
                }
                17 -> {
                    getDataFromNet()
                }
            }
        }
    }

    private var assignments: List<Assignment>? = null

    override fun getDataFromLastContext() {
    }

    public override fun getDataFromNet() {
        // Without a lesson id there is nothing to load, so the screen closes right away.
        if (lessonId == -1) {
            finish()
            return
        }
        addDisposable(lessonApi.getLessonDetails(lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it?.let {
                        // The menu config is stored before the lesson check, so it is refreshed
                        // even if this response carries no lesson.
                        menuPopupViewConfig = it.menu_view_configs

                        // The sign fragment gets the details before the lesson null check. If
                        // lesson is null, the method returns here and every header view keeps its
                        // earlier content.
                        signFragUpdate(it)
                        lesson = it.lesson
                        lessonDetails = it
                        if (lesson == null) return@subscribe

                        // Keeps classroom_id in step with the server. If the lesson has no
                        // classroom, the previous value is left unchanged.
                        lesson?.classroom?.let { classroom ->
                            classroom_id = classroom.id
                        }
                        // The visibility of the used-count label depends on the lesson type. trial
                        // hides it; makeup hides it and the subtitle. normal and temp hide it for
                        // duration-only cards or an empty signUsedCount, and otherwise show
                        // signUsedCount. Only "normal" also calls resetTvRightBtn here.
                        when (lesson?.type) {
                            "trial" -> {
                                findViewById<TextView>(R.id.tvUsedCount).visibility = View.GONE
                            }
                            "makeup" -> {
                                findViewById<TextView>(R.id.tvUsedCount).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
                            }
                            "normal" -> {
                                resetTvRightBtn()
                                // A duration-only card set means no per-lesson count applies, so
                                // the label is hidden whatever signUsedCount says.
                                if (lesson?.support_card_categories?.duration != null && lesson?.support_card_categories?.class_hour == null && lesson?.support_card_categories?.fee == null) {
                                    findViewById<TextView>(R.id.tvUsedCount).visibility = View.GONE
                                } else if (!TextUtils.isEmpty(lesson?.signUsedCount)) {
                                    findViewById<TextView>(R.id.tvUsedCount).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvUsedCount).text = lesson?.signUsedCount
                                } else {
                                    findViewById<TextView>(R.id.tvUsedCount).visibility = View.GONE
                                }
                            }
                            "temp" -> {
                                if (lesson?.support_card_categories?.duration != null && lesson?.support_card_categories?.class_hour == null && lesson?.support_card_categories?.fee == null) {
                                    findViewById<TextView>(R.id.tvUsedCount).visibility = View.GONE
                                } else if (!TextUtils.isEmpty(lesson?.signUsedCount)) {
                                    findViewById<TextView>(R.id.tvUsedCount).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvUsedCount).text = lesson?.signUsedCount
                                } else {
                                    findViewById<TextView>(R.id.tvUsedCount).visibility = View.GONE
                                }

                            }
                            else -> {
                                null
                            }
                        }

                        // The title shows the class name and the subtitle shows the formatted
                        // lesson number. Either one is hidden when its text comes out empty.
                        tvTitle?.text = lesson?.mclass?.name
                        if (!lesson?.lesson_no.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.tv_sub_title).text = lesson?.lesson_no_str()
                        } else {
                            findViewById<TextView>(R.id.tv_sub_title).text = null
                        }

                        if (tvTitle?.text.isNullOrEmpty()) {
                            tvTitle?.visibility = View.GONE
                        }

                        if(findViewById<TextView>(R.id.tv_sub_title)?.text.isNullOrEmpty()){
                            findViewById<TextView>(R.id.tv_sub_title).visibility = View.GONE
                        }


                        // The recent-content button only makes sense for series lessons, so it is
                        // shown only for "normal".
                        if (lesson?.type == "normal") {
                            findViewById<AppCompatImageView>(R.id.ivLessonContent).visibility = View.VISIBLE
                        } else {
                            findViewById<AppCompatImageView>(R.id.ivLessonContent).visibility = View.GONE
                        }

                        // Builds "class name" plus, when present, a space and the lesson number
                        // string. For example, a class "Piano" and the number text "3" give "Piano
                        // 3". The space is added only when the builder already has text.
                        val sb = StringBuilder()
                        sb.append(lesson?.mclass?.name)
                        if (!lesson?.lesson_no.isNullOrEmpty()) {
                            lesson?.lesson_no_str()?.let { lessonNoStr ->
                                if (lessonNoStr.isNotEmpty()) {
                                    if (sb.isNotEmpty()) {
                                        sb.append(" ")
                                    }
                                    sb.append(lessonNoStr)
                                }
                            }
                        }
                        if (sb.isEmpty()) {
                            findViewById<TextView>(R.id.tvClassLessonNum).visibility = View.GONE
                        } else {
                            // A stopped lesson shows struck-through text. The strike is set or
                            // cleared on every load, because the same view is reused across
                            // reloads.
                            if (lesson?.suspended == true) {
                                StrikeThroughUtils.enableTextStrikeThrough(findViewById<TextView>(R.id.tvClassLessonNum))
                            } else {
                                StrikeThroughUtils.clearTextStrikeThrough(findViewById<TextView>(R.id.tvClassLessonNum))
                            }
                            findViewById<TextView>(R.id.tvClassLessonNum).text = sb
                            findViewById<TextView>(R.id.tvClassLessonNum).visibility = View.VISIBLE
                        }


                        if (lesson?.suspended == true) {
                            StrikeThroughUtils.enableTextStrikeThrough(findViewById<TextView>(R.id.tvDateTime))
                        } else
                            StrikeThroughUtils.clearTextStrikeThrough(findViewById<TextView>(R.id.tvDateTime))

                        findViewById<TextView>(R.id.tvDateTime).text = lesson?.strDateTime

                        if (lesson?.suspended == true) {
                            // The stop reason row is shown only for stopped lessons and hidden
                            // otherwise, so a reload after cancelling a stop removes it.
                            findViewById<TextView>(R.id.tvStopLessonReason).text = "停课原因 : ${lesson?.suspended_reason}"
                            findViewById<TextView>(R.id.tvStopLessonReason).visibility = View.VISIBLE
                        } else {
                            findViewById<TextView>(R.id.tvStopLessonReason).visibility = View.GONE
                        }

                        // A null or empty teacher list hides the whole row. Otherwise the flexbox
                        // is emptied first, so a reload does not stack new chips on top of the old
                        // ones.
                        val teachers = lesson?.teachers
                        if (teachers != null) {
                            if (teachers.isEmpty())
                                findViewById<LinearLayout>(R.id.llTeachers).visibility = View.GONE
                            else {
                                findViewById<LinearLayout>(R.id.llTeachers).visibility = View.VISIBLE
                                findViewById<FlexboxLayout>(R.id.flTeachers).removeAllViews()
                                teachers.forEach {
                                    val itemTeacherView = DeviceUtils.inflateView(this, R.layout.include_activity_lesson_detail_teacher)

                                    val itemTeacherIvTeacherHeader = itemTeacherView.findViewById<AppCompatImageView>(R.id.ivTeacherHeader)
                                    val itemTeacherTvTeacherName = itemTeacherView.findViewById<TextView>(R.id.tvTeacherName)
                                    val itemTeacherTvIsResign = itemTeacherView.findViewById<TextView>(R.id.tvIsResign)
                                    val itemTeacherTvAssistant = itemTeacherView.findViewById<TextView>(R.id.tvAssistant)
                                    // A teacher without an avatar_uri gets the default header
                                    // image.
                                    it?.avatar_uri?.let { url ->
                                        ImageLoader2.loadPlainImage(itemTeacherIvTeacherHeader,
                                                url,
                                                30)
                                    } ?: itemTeacherIvTeacherHeader.setImageResource(R.drawable.ic_def_teacher_header)
                                    itemTeacherTvTeacherName.text = it.name
                                    //is_resign
                                    it.resign?.let { resign ->
                                        if (resign) {
                                            itemTeacherTvIsResign.visibility = View.VISIBLE
                                        } else {
                                            itemTeacherTvIsResign.visibility = View.GONE
                                        }
                                    } ?: run {
                                        itemTeacherTvIsResign.visibility = View.GONE
                                    }
                                    //is_assistant
                                    it.teacher_type?.let { teacher_type ->
                                        if (teacher_type == "assistant") {
                                            itemTeacherTvAssistant.visibility = View.VISIBLE
                                        } else {
                                            itemTeacherTvAssistant.visibility = View.GONE
                                        }
                                    } ?: run {
                                        itemTeacherTvAssistant.visibility = View.GONE
                                    }
                                    findViewById<FlexboxLayout>(R.id.flTeachers).addView(itemTeacherView)
                                }
                            }
                        } else {
                            findViewById<LinearLayout>(R.id.llTeachers).visibility = View.GONE
                        }

                        // Shows the classroom name with its learning station in parentheses when
                        // present. For example, room "A1" in station "North" gives "A1(North)".
                        // Without a classroom the row is hidden.
                        val classroom = lesson?.classroom

                        if (classroom != null) {
                            findViewById<ConstraintLayout>(R.id.clClassRoom).visibility = View.VISIBLE

                            //教室名称 + 所属学习站名称
                            var classRoomName = "" + classroom.name
                            classroom.learning_station?.let {
                                classRoomName += "(${it.name})"
                            }
                            findViewById<TextView>(R.id.tv_classroom_name).text = classRoomName
                        } else {
                            findViewById<ConstraintLayout>(R.id.clClassRoom).visibility = View.GONE
                        }

                        // The topic decides which control shows. An empty topic shows the "add"
                        // frame, and a non-empty one shows the text that opens the detail screen.
                        findViewById<TextView>(R.id.tvNameContent).text = lesson?.topic

                        val isShowSetName = findViewById<TextView>(R.id.tvNameContent).text.let {
                            !it.isNullOrEmpty()
                        }
                        //is_have_topic
                        findViewById<CornerFrameLayout>(R.id.flSetNameContent).visibility = if (isShowSetName) View.GONE else View.VISIBLE
                        findViewById<TextView>(R.id.tvNameContent).visibility = if (isShowSetName) View.VISIBLE else View.GONE

                        // The arrow drawable is tinted with the same colour as the status text, so
                        // both always match.
                        var drawableRight: Drawable? = DrawableUtils.getDrawable(this, R.drawable.ic_right_with_right_border_12_0d73fc)
                        findViewById<TextView>(R.id.tvAppointmentStatus).text = lesson?.appointment_status_desc

                        // Each known appointment status sets its own text colour and arrow tint
                        // and shows the group. Any other value, including null, hides both the
                        // status text and its group.
                        when (lesson?.new_appointment_status) {
                            Lesson.AppointmentStatus.not_started.statusKey -> {
                                findViewById<TextView>(R.id.tvAppointmentStatus)
                                        .setTextColor(Lesson.AppointmentStatus.not_started.intColor)
                                drawableRight?.setTint(Lesson.AppointmentStatus.not_started.intColor)
                                findViewById<TextView>(R.id.tvAppointmentStatus)
                                        .setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
                                findViewById<TextView>(R.id.tvAppointmentStatus).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.llAppointmentStatusGroup).visibility = View.VISIBLE
                            }
                            Lesson.AppointmentStatus.in_progress.statusKey -> {
                                findViewById<TextView>(R.id.tvAppointmentStatus)
                                        .setTextColor(Lesson.AppointmentStatus.in_progress.intColor)

                                drawableRight?.setTint(Lesson.AppointmentStatus.in_progress.intColor)
                                findViewById<TextView>(R.id.tvAppointmentStatus)
                                        .setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
                                findViewById<TextView>(R.id.tvAppointmentStatus).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.llAppointmentStatusGroup).visibility = View.VISIBLE
                            }
                            Lesson.AppointmentStatus.finished.statusKey -> {
                                findViewById<TextView>(R.id.tvAppointmentStatus)
                                        .setTextColor(Lesson.AppointmentStatus.finished.intColor);
                                drawableRight?.setTint(Lesson.AppointmentStatus.finished.intColor)
                                findViewById<TextView>(R.id.tvAppointmentStatus)
                                        .setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
                                findViewById<TextView>(R.id.tvAppointmentStatus).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.llAppointmentStatusGroup).visibility = View.VISIBLE
                            }
                            Lesson.AppointmentStatus.locking.statusKey -> {
                                findViewById<TextView>(R.id.tvAppointmentStatus)
                                        .setTextColor(Lesson.AppointmentStatus.locking.intColor)
                                drawableRight?.setTint(Lesson.AppointmentStatus.locking.intColor)
                                findViewById<TextView>(R.id.tvAppointmentStatus)
                                        .setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
                                findViewById<TextView>(R.id.tvAppointmentStatus).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.llAppointmentStatusGroup).visibility = View.VISIBLE
                            }
                            Lesson.AppointmentStatus.cancelled.statusKey -> {
                                findViewById<TextView>(R.id.tvAppointmentStatus)
                                        .setTextColor(Lesson.AppointmentStatus.cancelled.intColor)
                                drawableRight?.setTint(Lesson.AppointmentStatus.cancelled.intColor)
                                findViewById<TextView>(R.id.tvAppointmentStatus)
                                        .setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null)
                                findViewById<TextView>(R.id.tvAppointmentStatus).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.llAppointmentStatusGroup).visibility = View.VISIBLE
                            }
                            else -> {
                                findViewById<TextView>(R.id.tvAppointmentStatus).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.llAppointmentStatusGroup).visibility = View.GONE
                            }
                        }

                        // transcripts and assignments are stored before their layouts are drawn,
                        // because the init methods read the fields rather than taking the lists as
                        // parameters.
                        transcripts = it.transcripts
                        initLayoutTranscripts()

                        assignments = it.assignments
                        initLayoutAssignments()


                        // The divider above these sections is hidden only when both lists are
                        // empty.
                        if (CollectionUtils.isEmpty(it.transcripts) && CollectionUtils.isEmpty(it.assignments)) {
                            findViewById<AppCompatImageView>(R.id.ivStopLessonDivider).visibility = View.GONE
                        } else {
                            findViewById<AppCompatImageView>(R.id.ivStopLessonDivider).visibility = View.VISIBLE
                        }
                        // The skeleton is removed only after all header content is filled in, so
                        // the user never sees half-filled views.
                        hideSkeletonScreen()


                        // Renames the classroom title and the edit-menu label to match area_type.
                        // Other area types keep whatever label was set before.
                        when (it.view_config?.area_type) {
                            EnumClassRoom.classroom.key -> {
                                findViewById<TextView>(R.id.tv_classroom_title).text = EnumClassRoom.classroom.str
                                item_ModifyClassRoom = "修改" + EnumClassRoom.classroom.str
                            }
                            EnumClassRoom.court.key -> {
                                findViewById<TextView>(R.id.tv_classroom_title).text = EnumClassRoom.court.str
                                item_ModifyClassRoom = "修改" + EnumClassRoom.court.str
                            }
                            else -> {
                            }
                        }
                    }
                }, {
                    // Hiding the skeleton on error as well keeps a failed first load from leaving
                    // the overlay blocking the screen.
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                    hideSkeletonScreen()
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)

                    // The realign events are posted 100 ms later so the views changed in this load
                    // have been laid out first.
                    findViewById<HorScrollViewPager>(R.id.viewPager).postDelayed({ fixFragViewPosition() }, 100)
                }))
    }

    /**
     * The group container follows whether there are any transcripts, and the list is drawn only
     * when it is not null.
     */
    private fun initLayoutTranscripts() {
        findViewById<ConstraintLayout>(R.id.clTranscriptsGroup).visibility = if (transcripts.isNullOrEmpty()) View.GONE else View.VISIBLE
        transcripts?.let { initLayoutTranscripts(it) }
    }

    /**初始化成绩单布局*/
    private fun initLayoutTranscripts(transcripts: List<Transcript>) {

        // Emptied first so that reloads replace the rows instead of adding to them.
        findViewById<FlexboxLayout>(R.id.flTranscriptsGroup).removeAllViews()
        transcripts.forEach { transcript ->
            val itemView = DeviceUtils.inflateView(this, R.layout.item_lv_lesson_detail_classroom_transcripts_sub_text) as TextView
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val summary = StringBuilder()
            // score_count is truncated with toInt, so 12.7 shows as 12.
            transcript.score_count?.let { score ->
                summary.append("${score.toInt()}个分数 ")
            }

            //最高分
            summary.append(" (")
            transcript.max_score?.score?.let { score ->
                summary.append("最高分${DecimalFormatUtils.formatDecimalTrimmed(1, score)}分")
            }
            summary.append(", ")
            transcript.min_score?.score?.let { score ->
                summary.append("最低分${DecimalFormatUtils.formatDecimalTrimmed(1, score)}分")
            }
            summary.append(") ")
            itemView.text = summary.toString()
            // Opens the transcript detail only when the transcript has an id; without one the tap
            // does nothing.
            itemView.setOnClickListener {
                transcript.id?.let { trscriptID ->
                    RNActivity.startTranscriptsDetail(this, lessonId, trscriptID)
                } ?: return@setOnClickListener
            }
            findViewById<FlexboxLayout>(R.id.flTranscriptsGroup).addView(itemView)
        }
        // The flexbox is shown only if at least one row was added.
        findViewById<FlexboxLayout>(R.id.flTranscriptsGroup).visibility = if (findViewById<FlexboxLayout>(R.id.flTranscriptsGroup).childCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Same pattern as the transcripts: container visibility first, then rows drawn only for a list
     * that is not null.
     */
    private fun initLayoutAssignments() {
        findViewById<ConstraintLayout>(R.id.clAssignmentGroup).visibility = if (assignments.isNullOrEmpty()) View.GONE else View.VISIBLE
        assignments?.let { initLayoutAssignments(it) }
    }

    /**初始化作业布局*/
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initLayoutAssignments(assignments: List<Assignment>) {
        findViewById<FlexboxLayout>(R.id.flAssignmentGroup).removeAllViews()
        assignments.forEach { assignment ->
            val itemView = DeviceUtils.inflateView(this, R.layout.item_lv_lesson_detail_assignment_detail) as ConstraintLayout
            itemView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The type tag's text and background both follow the assignment type. An unknown type
            // sets both to null, which leaves an empty tag with no background.
            assignment.assignment_type?.let {
                itemView.findViewById<TextView>(R.id.tvAssignmentTypeTag).text =
                        when (assignment.assignment_type) {
                            AssignmentsDetail.ASSIGNMENT_TYPE.DAKA.strVal -> {
                                AssignmentsDetail.ASSIGNMENT_TYPE.DAKA.strDesc
                            }
                            AssignmentsDetail.ASSIGNMENT_TYPE.NORMAL.strVal -> {
                                AssignmentsDetail.ASSIGNMENT_TYPE.NORMAL.strDesc
                            }
                            else -> null
                        }
                itemView.findViewById<TextView>(R.id.tvAssignmentTypeTag).background =
                        when (assignment.assignment_type) {
                            AssignmentsDetail.ASSIGNMENT_TYPE.DAKA.strVal -> {
                                resources.getDrawable(R.drawable.shape_lesson_detail_assigment_tag_type_with_daka)
                            }
                            AssignmentsDetail.ASSIGNMENT_TYPE.NORMAL.strVal -> {
                                resources.getDrawable(R.drawable.shape_lesson_detail_assigment_tag_type_with_normal)
                            }
                            else -> {
                                null
                            }
                        }
            }
            assignment.title?.let {
                itemView.findViewById<TextView>(R.id.tvAssignmentTitle).text = assignment.title
            }
            assignment.assignment_status_desc?.let {
                itemView.findViewById<TextView>(R.id.tvAssignmentStatus).text = assignment.assignment_status_desc
            }
            // Color.parseColor throws IllegalArgumentException on a badly formed colour string, so
            // assignment_status_color must be a valid colour such as "#RRGGBB".
            assignment.assignment_status_color?.let {
                itemView.findViewById<TextView>(R.id.tvAssignmentStatus).setTextColor(Color.parseColor(assignment.assignment_status_color))
            }
            // Opens the assignment detail only when the assignment has an id.
            itemView.setOnClickListener {
                assignment.id?.let { assignmentId ->
                    DetailAssignmentActivity.start(this, assignmentId, null)
                } ?: return@setOnClickListener
            }
            findViewById<FlexboxLayout>(R.id.flAssignmentGroup).addView(itemView)
        }
        findViewById<FlexboxLayout>(R.id.flAssignmentGroup).visibility = if (findViewById<FlexboxLayout>(R.id.flAssignmentGroup).childCount > 0) View.VISIBLE else View.GONE
    }

    override fun initData() {

    }

    /**
     * Called after a "normal" lesson loads and from hideSkeletonScreen, so it must tolerate lesson
     * being null and being called more than once.
     */
    abstract fun resetTvRightBtn()

    override fun layoutId(): Int {
        return R.layout.activity_lesson_detail
    }

    /**
     * Holds the skeleton screens that are currently shown so hideSkeletonScreen can hide every one
     * of them.
     */
    private val skeletonArray: MutableList<SkeletonScreen> = mutableListOf()
    private fun showSkeletonScreen() {
        // Binds the skeleton layout over the placeholder view with a 2000 ms shimmer in the given
        // colour.
        val refreshLayout1 = Skeleton.bind(findViewById<View?>(R.id.viewSkeletonPlaceholder))
                .load(R.layout.layout_skeleton_activity_lesson_refresh_layout)
                .duration(2000)
                .color(R.color.colorE5E5E5)
                .show()

        skeletonArray.add(refreshLayout1)
    }

    private fun hideSkeletonScreen() {
        // Hides every tracked skeleton and then clears the list, so a second call does not hide
        // them again.
        skeletonArray.forEach {
            it.hide()
        }
        skeletonArray.clear()
        resetTvRightBtn()
        // Both placeholder views are removed from their parents, because the background view
        // swallows clicks while it is attached. The null and parent checks make repeated calls
        // pass without error.
        if (findViewById<View>(R.id.viewSkeletonPlaceholder) != null && findViewById<View>(R.id.viewSkeletonPlaceholder)?.parent != null) {
            (findViewById<View>(R.id.viewSkeletonPlaceholder)?.parent as ViewGroup?)?.removeView(findViewById(R.id.viewSkeletonPlaceholder))
        }
        if (findViewById<View>(R.id.viewSkeletonPlaceholderBg) != null && (findViewById<View>(R.id.viewSkeletonPlaceholderBg)?.parent != null)) {
            (findViewById<View>(R.id.viewSkeletonPlaceholderBg)?.parent as ViewGroup?)?.removeView(findViewById(R.id.viewSkeletonPlaceholderBg))
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so events posted while the screen is stopped
        // never reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread and toggles the loading layer on request. Other events, including
     * the realign events this screen posts itself, fall into the empty branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LessonDetailActivityMsgEvent?) {
        when (event) {
            LessonDetailActivityMsgEvent.LOADING_SHOW -> {
                showLoadingLayout(progressRoot, R.id.refresh_layout_checking_topic_content)
            }
            LessonDetailActivityMsgEvent.LOADING_DISMISS -> {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }
            else -> {}
        }
    }

    /**
     * Posts both realign events on each call; the listening fragments reposition their views when
     * they receive them.
     */
    private fun fixFragViewPosition() {
        EventBus.getDefault().post(LessonDetailActivityMsgEvent.FIX_LESSON_DETAIL_SIGN_FRAG_VIEW)
        EventBus.getDefault().post(LessonDetailActivityMsgEvent.FIX_LESSON_DETAIL_CLASSROOM_FRAG_VIEW)
    }


    private fun batchTeacher(lesson_id: Int, teacher_ids: String?, is_append_to_follows: Boolean) {
        // If the loading layer is already showing, a request is in flight, so this call returns to
        // avoid sending a duplicate.
        if (isLoadingVisible(progressRoot))
            return else
            showLoadingLayout(progressRoot, R.id.refresh_layout)
        // The pack is built from mainTeacherIds and assistantIds as fixTeacher left them.
        // is_append_to_follows = true applies the change to this lesson and all later ones in the
        // series.
        val pack: FixTeacherPack = if (is_append_to_follows) {
            FixTeacherPack.lessonDetailNewFixTeacherAndAssistant(lesson_id, mainTeacherIds, assistantIds, true)
        } else {
            FixTeacherPack.lessonDetailNewFixTeacherAndAssistant(lesson_id, mainTeacherIds, assistantIds, false)
        }
        addDisposable(lessonApi.newFixTeacherAndAssistant(pack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //修改课节老师成功！
                    ToastUtils3.showToast("修改成功！")
                    // On success a toast is shown and the page reloads; on error RequestUiUtils
                    // takes down the loading layer.
                    getDataFromNet()
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }))
    }

    private fun batchClassRoom(lesson_id: Int, classroom_id: Int, change_lesson: String) {
        if (isLoadingVisible(progressRoot))
            return else
            showLoadingLayout(progressRoot, R.id.refresh_layout)
        // A classroom_id other than -1 sends that classroom. -1 builds the pack from the lesson id
        // and scope only.
        val pack: PostPack = if (classroom_id != -1) {
            PostPack.editLessonClassRoom(lesson_id, classroom_id, change_lesson)
        } else if(classroom_id==-1){
            if(lesson?.classroom!=null){
                PostPack.editLessonClassRoom(lesson_id, change_lesson)
            }else{
                PostPack.editLessonClassRoom(lesson_id, change_lesson)
            }
        }else
            PostPack.editLessonClassRoom(lesson_id, change_lesson)
        addDisposable(lessonApi.editLessonClassRoom(pack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //修改教室成功！
                    ToastUtils3.showToast("修改成功！")
                    getDataFromNet()
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }))
    }

    /**
     * initialText is the new count or amount as the user entered it. change_lesson is "current" or
     * "after", and change_lesson_count_type is "class_hour" or "fee".
     */
    private fun changeLessonCount(initialText: String, change_lesson: String, change_lesson_count_type: String) {
        if (isLoadingVisible(progressRoot))
            return else
            showLoadingLayout(progressRoot, R.id.refresh_layout)
        addDisposable(lessonApi.setSignUsedCount(
                lessonId,
                initialText,
                change_lesson,
                change_lesson_count_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //修改课数成功！
                    ToastUtils3.showToast("修改成功！")
                    getDataFromNet()
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }))
    }

    /**
     * Both sets are cleared and refilled on every fixTeacher call, so batchTeacher always sends
     * the latest selection.
     */
    private var mainTeacherIds: MutableSet<Int> = mutableSetOf()
    private var assistantIds: MutableSet<Int> = mutableSetOf()
    /**
     * With the organisation's assistant option on and a group class, teachers are split by
     * teacher_type; any other type is dropped. Otherwise every selected teacher is sent as a main
     * teacher, whatever its type. Non-"normal" lessons commit for this lesson only, and "normal"
     * lessons open the scope picker.
     */
    private fun fixTeacher(lessonTeachers: List<Teacher>) {
        mainTeacherIds.clear()
        assistantIds.clear()
        if (mSession.curOrg?.teacher_assistant == true &&
                lesson?.mclass?.isClassGroup() == true) {
            lessonTeachers.forEach {
                when (it.teacher_type) {
                    "main" -> mainTeacherIds.add(it.id)
                    "assistant" -> assistantIds.add(it.id)
                }

            }
        } else {
            lessonTeachers.forEach {
                mainTeacherIds.add(it.id)
            }
        }

        // The dialog is always created, but it is shown only in the "normal" branch.
        val lessonEntryHandleDialog: BottomMenuDialogX = getModifyLessonDialog()

        if (lesson?.type != "normal") {
            batchTeacher(lessonId, tempTeacherIds, false)
        } else {
            lessonEntryHandleDialog
                    .setArgumentsWithUpdate(arrayListOf(item_JustEditCurLesson, item_EditFollowUpLesson), title_SelEditScrop, item_ModifyTeacher)

            lessonEntryHandleDialog
                    .show(supportFragmentManager, item_ModifyTeacher)
        }
    }

    /**
     * Creates a new scope picker and registers it as an observer of this activity's lifecycle. Its
     * listener first maps the chosen label to "current" or "after" and ignores any other label,
     * then routes on the touchView tag to count, teacher or classroom.
     */
    private fun getModifyLessonDialog(): BottomMenuDialogX {
        val lessonEntryHandleDialog: BottomMenuDialogX = BottomMenuDialogX()
        this.lifecycle.addObserver(lessonEntryHandleDialog)
        //删除和修改课节的时候的范围选择框
        val modifyLessonDialog: BottomMenuDialogX = lessonEntryHandleDialog

        modifyLessonDialog.setOnMenuCheckedListener { mItem, item, touchView ->
            val change_lesson: String
            when (item) {
                item_JustEditCurLesson -> {
                    change_lesson = change_lesson_current
                }
                item_EditFollowUpLesson -> {
                    change_lesson = change_lesson_after
                }
                else -> {
                    return@setOnMenuCheckedListener
                }
            }
            when (touchView) {
                item_ModifyLessonCount -> {
                    // With no stored amount nothing is sent. The category decides the type:
                    // class_hour only sends "class_hour", and fee only sends "fee". Any other mix
                    // of categories falls through and sends nothing.
                    val initialText = tempLessonCount ?: return@setOnMenuCheckedListener
                    if (lesson?.support_card_categories?.class_hour != null && lesson?.support_card_categories?.fee == null) {
                        this.changeLessonCount(initialText, change_lesson, categoryTypeClassHour)
                        return@setOnMenuCheckedListener
                    }
                    if (lesson?.support_card_categories?.fee != null && lesson?.support_card_categories?.class_hour == null) {
                        this.changeLessonCount(initialText, change_lesson, categoryTypeFee)
                        return@setOnMenuCheckedListener
                    }
                }
                item_ModifyTeacher -> {
                    // Derived from the same chosen label: "this lesson only" gives false, and
                    // "this and later lessons" gives true.
                    val is_append_to_follows = when (item) {
                        item_JustEditCurLesson -> {
                            false
                        }
                        item_EditFollowUpLesson -> {
                            true
                        }
                        else -> {
                            return@setOnMenuCheckedListener
                        }
                    }
                    this.batchTeacher(lessonId, tempTeacherIds, is_append_to_follows)
                }
                // Uses the classroom_id field, which fixClassRoom set just before it opened this
                // dialog.
                item_ModifyClassRoom->{
                   batchClassRoom(lessonId,classroom_id,change_lesson)
                }
                else -> {
                    return@setOnMenuCheckedListener
                }
            }
        }
        return modifyLessonDialog
    }
    /**
     * Stores the new id first, so the dialog path finds it in classroom_id later. Non-"normal"
     * lessons commit for this lesson only; "normal" lessons ask for the scope.
     */
    private fun fixClassRoom(classRoomId:Int){
        val modifyLessonDialog = getModifyLessonDialog()
        this.classroom_id=classRoomId
        if (lesson?.type != "normal") {
            batchClassRoom(lessonId,classRoomId, this.change_lesson_current)
        } else {
            modifyLessonDialog
                    .setArgumentsWithUpdate(arrayListOf(item_JustEditCurLesson, item_EditFollowUpLesson), title_SelEditScrop, item_ModifyClassRoom)

            modifyLessonDialog
                    .show(supportFragmentManager, item_ModifyClassRoom)
        }
    }



    /**
     * Creates the delete-scope picker. Its listener acts only on the two delete labels, mapping
     * them to "current" or "after", and ignores anything else.
     */
    private fun getDelLessonDialog(): BottomMenuDialogX {
        val lessonEntryHandleDialog_del: BottomMenuDialogX = BottomMenuDialogX()
        this.lifecycle.addObserver(lessonEntryHandleDialog_del)

        lessonEntryHandleDialog_del
                .setArguments(arrayListOf(item_JustDelCurLesson, item_DelFollowUpLeson), title_SelDelScrop)
        lessonEntryHandleDialog_del
                .setOnMenuCheckedListener { mItem, item, touchView ->
                    when (item) {
                        this.item_JustDelCurLesson -> {
                            delLesson(change_lesson_current)
                        }
                        this.item_DelFollowUpLeson -> {
                            delLesson(change_lesson_after)
                        }
                        else -> {
                            Unit
                        }
                    }
                }
        return lessonEntryHandleDialog_del

    }

    private fun delLesson(change_lesson: String) {
        // Same in-flight guard as the other write requests.
        if (isLoadingVisible(progressRoot))
            return else
            showLoadingLayout(progressRoot, R.id.refresh_layout)
        val pack: PostPack = PostPack.delLesson(lessonId, change_lesson)

        addDisposable(lessonApi.delLesson(pack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //删除课节成功！
                    ToastUtils3.showToast("删除课节成功！")
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, { finish() }))
    }

    /**
     * The scope values sent to the server: "current" means this lesson only, and "after" means
     * this lesson and the later ones.
     */
    private val change_lesson_current = "current"
    private val change_lesson_after = "after"

    /**
     * 停课
     */
    private fun stopLesson() {
        // An already stopped lesson returns without doing anything or showing a message.
        if (lesson?.suspended == true) return

        // A lesson that any student has already signed for cannot be stopped, so a toast is shown
        // instead.
        if (lesson?.hasAnySigned() == true) {
            ToastUtils3.showToast("已有学员签到或课消，无法停课！")
            return
        }
        // Request code 17 makes onActivityResult reload the page after a successful stop.
        StopLessonActivity2.startForResult(this, lessonId, 17)
    }

    private fun showDialog() {
        // Amount dialog: PriceTextWatcher keeps the typed value between 0 and 9999.99.
        val inflate = DeviceUtils.inflateView(this, R.layout.layout_dialog_edittext)
        val editText = inflate.findViewById<EditText>(R.id.etInput)
        editText.addTextChangedListener(PriceTextWatcher(editText, BigDecimal.valueOf(9999.99), BigDecimal.ZERO))
        AlertDialog.Builder(this)
                .setTitle("修改本节的扣费金额（单位：元）")
                .setView(inflate)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) { _, _ ->
                    val trim = editText.text.toString().trim()
                    // An empty entry shows a toast and opens a new dialog, because this one closes
                    // after its button is pressed.
                    if (trim.isEmpty()) {
                        ToastUtils2.showToastMessage("请输入内容")
                        showDialog()
                        return@setPositiveButton
                    }
                    // Stored before branching, so both the direct commit and the later scope
                    // picker read the same amount.
                    tempLessonCount = trim
                    when (lesson?.type) {
                        "trial", "temp", "makeup" -> {
                            val tempLessonCount = tempLessonCount
                                    ?: return@setPositiveButton
                            // Non-"normal" types commit the fee for this lesson only.
                            this.changeLessonCount(tempLessonCount, change_lesson_current, categoryTypeFee)
                        }
                        else -> {
                            if (lesson?.type != "normal") {
                                val tempLessonCount = tempLessonCount
                                if (tempLessonCount != null) {
                                    this.changeLessonCount(tempLessonCount, change_lesson_current, categoryTypeFee)
                                }
                            } else {
                                // "normal" lessons open the scope picker tagged
                                // item_ModifyLessonCount, and its fee branch then sends
                                // tempLessonCount.
                                val modifyLessonDialog = getModifyLessonDialog()
                                modifyLessonDialog
                                        .setArgumentsWithUpdate(arrayListOf(item_JustEditCurLesson, item_EditFollowUpLesson), title_SelEditScrop, item_ModifyLessonCount)
                                modifyLessonDialog
                                        .show(supportFragmentManager, item_ModifyLessonCount)
                            }

                        }
                    }
                }
                .create()
                .show()
        // The keyboard is shown after a 300 ms delay, once the dialog window is showing, so the
        // request reaches the focused field.
        editText.postDelayed({ DeviceUtils.showSoftInput2(editText) }, 300)
    }


    /**
     * Created on first use and then reused, so each tap on the recent-content button shows the
     * same popup with new data.
     */
    private val recentContentCenterPopup: RecentContentCenterPopup by lazy {
        XPopup.Builder(this)
                .hasStatusBarShadow(true)
                .asCustom(RecentContentCenterPopup(this)) as RecentContentCenterPopup
    }
}
