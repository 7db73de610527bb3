/*
 * Shows one group class: it loads the class details, fills a header of icon-labelled text, a strip
 * of student avatars and a horizontal strip of lessons with one selected lesson kept centred, and
 * exports a sign-in report as an Excel file that is then shared. update() reads the class id and a
 * parcelled MClass from the arguments, and initDefCallOrder wires the title bar, the lists and the
 * APIs. The first onResume renders the parcelled class without a request, while later resumes and
 * pull-to-refresh call getDataFromNet, which runs initCommonUI and then inflateSubUI.
 * lastSelectedLessonPos outlives refreshes, and leftSlide is written while scrolling and read when
 * scrolling stops.
 */
package com.telrera.manban.ui.mclass.activity.class_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback
import com.telrera.manban.R
import com.telrera.manban.api.ClassesApi
import com.telrera.manban.api.DownloadApi
import com.telrera.manban.api.OtherApi
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.Base2RecyclerRefreshFragment
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragmentx
import com.telrera.manban.ui.common.dialog.TimeSel.FullScreenTimeSel
import com.telrera.manban.ui.common.span.CenteredImageSpan
import com.telrera.manban.ui.mclass.activity.UsedLessonActivity
import com.telrera.manban.ui.mclass.activity.add_lesson.AddLesson1Activity
import com.telrera.manban.ui.mclass.adapter.ClassDetailLessonAdapter
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithoutTvRight
import com.telrera.manban.ui.sign.adapter.AvatarAdapter
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddStuToClassActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_general_group_class_detail.*
import org.greenrobot.eventbus.EventBus
import org.parceler.Parcels
import java.io.File
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Both recycler lists come from the base class: listOne and adapterOne hold students, listTwo and
 * adapterTwo hold lessons.
 */
@SuppressLint("AutoDispose")
class GeneralGroupClassDetailFrag : Base2RecyclerRefreshFragment<Student, Lesson>(), ClassDetailCallBack {

    /**
     * Stays false until the first onResume. The first resume draws the class that came in the
     * arguments, and every later resume fetches it again.
     */
    private var onResume: Boolean = false
    /**
     * Index in listTwo of the selected lesson, or -1 when none is selected. It is kept across
     * refreshes, and initCommonUI resets it to todayLessonIndex when it is -1 or past the end of
     * the new lesson list.
     */
    private var lastSelectedLessonPos: Int = -1
    private var classesApi: ClassesApi? = null
    /**
     * Stays -1 until update() reads it from the arguments or onCreateView restores it from saved
     * state. Every request and every started screen uses this id.
     */
    private var classId: Int = -1
    /**
     * Starts as the parcelled class from the arguments and is replaced by each successful
     * classDetails response. The more-button checks it for null before opening the settings
     * screen.
     */
    protected var mclass: MClass? = null
    private var downloadApi: DownloadApi? = null
    private val fragDelegate: FragDelegate by lazy { FragDelegate() }
    /**
     * 滑动方向，左滑?
     */
    private var leftSlide: Boolean = false
    /**
     * Built on first use and then reused by showDialog. The negative button opens the date-range
     * picker, the positive button shows the progress bar, hides the buttons and exports without a
     * range, and the neutral button closes the dialog. getString means the first access needs an
     * attached context.
     */
    private val doAndLoadingDialogFragment: DoAndLoadingDialogFragmentx? by lazy {
        DoAndLoadingDialogFragmentx().setMsg(getString(R.string.confirm_export_sign_table))
                .setNegativeClick("选择起止时间导出") { dialogFragment, clickView, loadingBar, tip ->
                    showXpopup()
                    dialogFragment.dismiss()
                }.setPositiveClick("导出本班在读学员签到") { diaFrag, clickView, loadingBar, tip ->
                    tip.setText(R.string.data_exporting)
                    loadingBar.visibility = View.VISIBLE
                    diaFrag.setAttitudeBtnVisibility(View.GONE)
                    // The export runs only while the dialog is showing, because getExcelNew
                    // dismisses that Dialog whatever the outcome.
                    diaFrag.dialog?.let {
                        getExcelNew(it,null,null)
                    }
                }.setNeutralClick(getString(R.string.cancel)) { diaFrag, clickView, loadingBar, tip -> diaFrag.dismiss() }
    }

    override fun getDataFromLastContext() {}


    override fun layoutId(): Int {
        return R.layout.fragment_general_group_class_detail
    }

    /**
     * Runs the request on the io scheduler and handles results on the main thread. A null response
     * or a null mclass leaves the UI unchanged. Errors go to RequestUiUtils with the refresh
     * views, and completion stops the refresh indicator. The safe calls make this a no-op until
     * initData has created classesApi.
     */
    override fun getDataFromNet() {
        addDisposable(classesApi?.classDetails(classId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ result ->
                    mclass = result?.mclass
                    mclass?.let {
                        initCommonUI(it)
                        inflateSubUI(it)
                    }
                },
                {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                },
                {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }
                ))
    }


    /**
     * 日历导出
     */
    private fun getExcelNew(dialog: Dialog,start:String?, end:String?) {
        // A null start and end export without a date range; FullScreenTimeSel passes both ends as
        // strings. The header parsing and the file writing happen inside map, before observeOn, so
        // they run on the io thread.
        addDisposable(downloadApi?.downSignReport(classId, start,end)?.subscribeOn(Schedulers.io())
                ?.map { resp ->
                            val header = resp.headers()
                            // Splits the header at two single quotes and takes the name from the
                            // piece after them. For example, "attachment;
                            // filename*=UTF-8''a%20b.xlsx" yields "a%20b.xlsx", which decodes to
                            // "a b.xlsx". A missing header throws, and the exception reaches the
                            // error callback.
                            val content = header["content-disposition"]?.split("''".toRegex())
                                    ?: throw RuntimeException("服务端数据异常下载失败")

                            // Trailing empty pieces are dropped, so a header that ends with the
                            // quotes leaves no empty last element.
                            var array = content.dropLastWhile { it.isEmpty() }.toTypedArray()
                            var name = array[1]
                            try {
                                name = URLDecoder.decode(name, "UTF-8")
                            } catch (e: Exception) {
                                com.orhanobut.logger.Logger.i("解码失败：$name")
                                // If decoding fails, the name becomes the class name, a hyphen,
                                // today's date as yyyy-MM-dd and ".xlsx".
                                val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
                                name = mclass?.name + "-" + date + ".xlsx"
                            }
                            // Only the last path segment is kept, so "x/../y.xlsx" becomes
                            // "y.xlsx". A result that is empty, "." or ".." falls back to the same
                            // class-name-and-date name.
                            name = File(name).name
                            if (name.isEmpty() || name == "." || name == "..") {
                                val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
                                name = mclass?.name + "-" + date + ".xlsx"
                            }

                            com.orhanobut.logger.Logger.d(name)
                            //write data to file
                            val inputStream = resp.body()!!.byteStream()
                            val excel = FileUtil.getCacheFileInDir(requireContext(), FileUtil.excelType, name)
                            FileUtil.writeStreamToFile(inputStream, excel!!)
                            excel
                        }
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        { excel ->
                            dialog.dismiss()
                            // Back on the main thread the dialog closes first, and then the file
                            // goes to the share flow. Errors also close the dialog and are posted
                            // through RequestUiUtils.
                            FileUtil.shareFile(requireContext(), excel)
                        }
                        , {
                    dialog.dismiss()
                    RequestUiUtils.postErrorEvent(it)
                }
                        ,{
                    dialog.dismiss()
                }
                ))
    }

    /**
     * 点击table
     */
    override fun initRecyclerViewTwo() {
        // Makes the lesson strip snap to an item when scrolling stops and gives taps two meanings:
        // select a lesson, or open the one already selected.
        recyclerViewTwo?.layoutManager = horizontalLayoutManagerTwo
        recyclerViewTwo?.adapter = adapterTwo

        recyclerViewTwo?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    /**
                     * 滚动停止时，按滑动方向选中最后(或第一个)完整显示项的相邻项
                     */
                    horizontalLayoutManagerTwo?.let { layoutManager ->
                        var target = if (leftSlide) {
                            // After a left slide it selects the item before the last fully visible
                            // one: 5 gives 4, and 0 or -1 gives 0. handleSelected then scrolls
                            // that item to the centre.
                            val lastCompleteIndex = layoutManager.findLastCompletelyVisibleItemPosition()
                            if (lastCompleteIndex > 0) {
                                lastCompleteIndex - 1
                            } else 0
                        } else {
                            // After a right slide it selects the item after the first fully
                            // visible one, capped at the last index: with 10 items, 2 gives 3 and
                            // 9 stays 9.
                            val firstCompleteIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
                            if (firstCompleteIndex < (listTwo.size - 1)) {
                                firstCompleteIndex + 1
                            } else {
                                listTwo.size - 1
                            }
                        }
                        handleSelected(target)
                    }
                    return
                }
            }

            // Keeps only the direction of the latest scroll step for the idle handler to read. A
            // dx of 0 counts as a left slide.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                /**
                 * <0==> 左滑
                 * >0 ==> 右滑
                 */
                leftSlide = dx <= 0
            }
        })

        // Tapping the lesson that is already selected opens its detail screen. Tapping any other
        // lesson selects it and centres it.
        adapterTwo?.setOnItemClickListener { _, _, position ->
            if (lastSelectedLessonPos == position) {
                /**
                 * 点击的当前正在显示状态的item => 跳转详情
                 */
                LessonDetailActivityWithoutTvRight.start(context, listTwo[position].id)
                return@setOnItemClickListener
            }
            /**
             * 点击的item不是当前选中项 => 移到中间
             */
            handleSelected(position)
        }
    }

    /**
     * 选中指定的item position
     */
    private fun handleSelected(position: Int) {
        // Clears the flag on the previous lesson and sets it on the new one, refreshing only those
        // two rows. The scroll runs even when the position is unchanged, so the selected lesson is
        // centred again.
        if (position != lastSelectedLessonPos) {
            if (lastSelectedLessonPos != -1) {
                listTwo[lastSelectedLessonPos].isSelected = false
                adapterTwo?.notifyItemChanged(lastSelectedLessonPos)
            }
            listTwo[position].isSelected = true
            adapterTwo?.notifyItemChanged(position)
            lastSelectedLessonPos = position
        }
        scrollToPosition()
    }

    private fun scrollToPosition() {
        // Places the selected item's start 45dp left of the screen centre. On a 1080px screen at
        // density 3 that is 540 - 135 = 405px.
        val destiOffset = DeviceUtils.getScreenWidth(context) / 2 - DeviceUtils.dpToPx(context, 30 + 15)
        horizontalLayoutManagerTwo?.scrollToPositionWithOffset(lastSelectedLessonPos, destiOffset)
    }

    /**
     * 显示对话框
     */
    private fun showDialog(showLoading: Boolean, @StringRes msg: Int, onShowListener: DoAndLoadingDialogFragmentx.OnShowListener?) {
        // Configures the shared dialog only when it is not already added. Loading mode shows the
        // tip and progress bar and hides the buttons, and button mode does the reverse. The show
        // listener is replaced on every call, and the export button passes null.
        doAndLoadingDialogFragment?.let {
            if (!it.isAdded) {
                if (showLoading) {
                    //加载模式
                    it.setLoadingTipText(msg)
                    it.setLoadingBarVisible(View.VISIBLE)
                    it.setAttitudeBtnVisibility(View.GONE)
                } else {
                    it.setAttitudeBtnVisibility(View.VISIBLE)
                    it.setLoadingTipText(msg)
                    it.setLoadingBarVisible(View.GONE)
                }
                it.setOnShowListener(onShowListener)
                fragmentManager?.let { fm -> it.show(fm, "一对一课程") }
            }
        }
    }

    //选择起止时间
    private fun showXpopup() {
        // Each time the picker opens, it gets a new OtherApi and a new FullScreenTimeSel, and a
        // chosen range reopens the shared dialog in loading mode.
        var otherApi = retrofit.create(OtherApi::class.java)
        var timeDialog = FullScreenTimeSel(requireContext(), otherApi)
                .setSelMode(FullScreenTimeSel.SelMode.TimeSlot)
                .setSlotOkClick { beginTime, endTime ->
                    showDialog(true, R.string.data_exporting, DoAndLoadingDialogFragmentx.OnShowListener {
                        // The export starts from the show listener because only a shown
                        // DialogFragment has a Dialog for getExcelNew to dismiss.
                        doAndLoadingDialogFragment?.dialog?.let { dialog ->
                            getExcelNew(dialog, beginTime.toString(), endTime.toString())
                        }
                    })
                }

        val xpopup = XPopup.Builder(context).popupAnimation(PopupAnimation.TranslateFromBottom)
                .hasStatusBarShadow(false)
                .setPopupCallback(object : SimpleCallback() {})
                .asCustom(timeDialog)
        // The picker's close callback dismisses the popup, and clearSelDate wipes the earlier
        // selection before the popup shows.
        timeDialog.setCloseCall { xpopup.dismiss() }
        timeDialog.clearSelDate()
        xpopup.show()
    }

    override fun initData() {
        // Both APIs come from the base class's retrofit instance and stay null until this runs.
        classesApi = retrofit.create(ClassesApi::class.java)
        downloadApi = retrofit.create(DownloadApi::class.java)
    }

    /**
     * initData runs last, so the API fields are still null while the title bar, lists and other
     * views are wired.
     */
    override fun initDefCallOrder(rootView: View) {
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView(rootView)
        initData()
    }

    /**
     * 加入班级
     */
    @SuppressLint("ClickableViewAccessibility")
    fun inflateSubUI(mclass: MClass) {
        //根据班级状态显示UI
        val isClose = mclass.closed;
        // A closed or deleted class greys out the add-student button. Its click handler below
        // shows a toast for those classes instead of opening the picker.
        if (isClose || mclass.deleted) {
            var addStu = DrawableUtils.getDrawable(context, R.drawable.ic_plus_bold_804688f1_16dp)
            tvAddStu?.setCompoundDrawablesWithIntrinsicBounds(addStu, null, null, null)
            tvAddStu?.setTextColor(ContextCompat.getColor(requireContext(),R.color.color80222222))
        } else {
            var addStu = DrawableUtils.getDrawable(context, R.drawable.ic_plus_bold_4688f1_16dp)
            tvAddStu?.setCompoundDrawablesWithIntrinsicBounds(addStu, null, null, null)
            tvAddStu?.setTextColor(ContextCompat.getColor(requireContext(),R.color.color222222))
        }

        // The student list is replaced each time, not merged, so students removed on the server
        // disappear too.
        listOne.clear()
        mclass?.students?.let {
            listOne.addAll(it)
        }
        adapterOne?.notifyDataSetChanged()

        /**
         * 学员
         */
        ctiStuHeader?.setLeftText(String.format(Locale.CHINA, "学员(共%d名)", listOne.size))
        ctiStuHeader.setOnClickListener {
            RNActivity.startClassStudentList(requireContext(), classId, mclass.deleted, mclass.closed)
        }
        // Releasing a touch anywhere on the avatar strip triggers the header click, which opens
        // the student list. Returning false still lets the strip scroll.
        recyclerViewOne?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                ctiStuHeader.performClick();
            }
            false
        }
        tvAddStu.setOnClickListener {
            if (mclass.deleted) {
                //已删除班级不允许添加学员
                ToastUtils3.showToast("班级已删除，无法再增加学员")
                return@setOnClickListener
            }
            if (mclass.closed) {
                //已完结班级不允许添加学员
                ToastUtils3.showToast("班级已完结，无法再增加学员")
                return@setOnClickListener
            }
            // Opens student selection for this class with request code 0, which onActivityResult
            // here does not act on.
            activity?.let { activity -> SelStu4AddStuToClassActivity.startForResult(activity, this.classId, 0) }
        }
    }

    /**
     * 通用UI初始化（一对一之外）
     */
    fun initCommonUI(mClass: MClass) {
        // Builds the info line from up to three labelled parts, joined by a full-width space. Each
        // two-character label is covered by an icon span.
        fragDelegate.setClassCloseInfo(mClass, tvCompleteInfo)

        fragDelegate.setTitle(mClass, tvTitle)

        /**
         * 一对多班级名字
         */
        val ssbClassName = fragDelegate.setClassName(mClass, requireContext())
        var ssbTeacher = SpannableStringBuilder()
        var teacherStart = -1
        var teacherEnd = -1
        var courseStart = -1
        var courseEnd = -1
        var roomStart = -1;
        var roomEnd = -1;
        if (!TextUtils.isEmpty(mClass.teacherNames)) {
            ssbTeacher.append("老师 ").append(mClass.teacherNames)
            teacherStart = 0
            teacherEnd = teacherStart + 2
        }
        if (!TextUtils.isEmpty(mClass.course_name)) {
            if (ssbTeacher.isNotEmpty()) ssbTeacher.append("　")
            courseStart = ssbTeacher.length
            ssbTeacher.append("课程 ").append(mClass.course_name)
            courseEnd = courseStart + 2
        }
        //教室
        if (mClass.classroom != null && !TextUtils.isEmpty(mClass.classroom.name)) {
            if (ssbTeacher.isNotEmpty()) ssbTeacher.append("　")
            roomStart = ssbTeacher.length
            ssbTeacher.append("教室 ").append(mClass.classroom.name);
            // The learning station name goes in parentheses after the room name, outside the icon
            // span, which still covers only the two label characters.
            if (mClass.classroom.learning_station != null) {
                ssbTeacher.append("(" + mClass.classroom.learning_station.name + ")")
            }
            roomEnd = roomStart + 2
        }

        if (teacherStart != -1) {
            ssbTeacher.setSpan(
                    CenteredImageSpan(context, R.drawable.ic_teacher_w13_h14_c0c0c0),
                    teacherStart,
                    teacherEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        if (courseStart != -1) {
            ssbTeacher.setSpan(
                    CenteredImageSpan(context, R.drawable.ic_course_w13_h15),
                    courseStart,
                    courseEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        if (roomStart != -1) {
            ssbTeacher.setSpan(
                    CenteredImageSpan(context, R.drawable.icon_class_room),
                    roomStart,
                    roomEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        tv_teacher_name.apply {
            if (ssbTeacher.isEmpty()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = ssbTeacher
            }
        }

        //"集体班"图标
        ssbClassName.append(" ")
        // The three characters appended here are covered by the group-class icon, so the class
        // name ends with that icon instead of the text.
        var startIndex = ssbClassName.length;
        ssbClassName.append("集体班")
        ssbClassName.setSpan(
                CenteredImageSpan(context, R.drawable.ic_class_module_group),
                startIndex,
                startIndex + 3,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        tvClassName?.text = ssbClassName

        //课程考勤
        if (!(mClass.support_card_categories?.getDuration() != null
                        && mClass.support_card_categories?.getFee() == null && mClass.support_card_categories?.class_hour == null)) {
            // The note stays hidden when the supported card categories have a duration but neither
            // a fee nor class_hour. Otherwise it shows only if courseTeacherNote is not empty.
            var sb = mClass.courseTeacherNote
            tvCourseTeacherNote?.text = sb
            tvCourseTeacherNote?.visibility = if (TextUtils.isEmpty(sb)) View.GONE else View.VISIBLE
        } else tvCourseTeacherNote.visibility = View.GONE

        //课程列表
        if (!CollectionUtils.isEmpty(mClass.lessons)) {
            // With 4 lessons and a stale index of 6, the selection moves to todayLessonIndex. The
            // scroll request is made before listTwo is refilled.
            if (lastSelectedLessonPos == -1 || lastSelectedLessonPos >= mClass.lessons.size) {
                lastSelectedLessonPos = mClass.todayLessonIndex
                scrollToPosition()
            }

            //如果selected的position不对，就会挂了
            mClass.lessons.get(lastSelectedLessonPos).isSelected = true;

        }
        // listTwo is refilled with the new Lesson objects, and the selected flag has already been
        // set on them above.
        listTwo.clear()
        mClass.lessons?.let { listTwo.addAll(it) }

        adapterTwo?.notifyDataSetChanged()
        // Greys out the add-lesson button for deleted or closed classes, as inflateSubUI does for
        // the add-student button.
        if (mClass.deleted || mClass.closed) {
            //已删除或已完结班级，按钮置灰
            var addStu = DrawableUtils.getDrawable(context, R.drawable.ic_plus_bold_804688f1_16dp)
            tvAddLesson?.setCompoundDrawablesWithIntrinsicBounds(addStu, null, null, null)
            tvAddLesson?.setTextColor(ContextCompat.getColor(requireContext(),R.color.color80222222))
        } else {
            //班级未完结
            var addStu = DrawableUtils.getDrawable(context, R.drawable.ic_plus_bold_4688f1_16dp)
            tvAddLesson?.setCompoundDrawablesWithIntrinsicBounds(addStu, null, null, null)
            tvAddLesson?.setTextColor(ContextCompat.getColor(requireContext(),R.color.color222222))
        }
        // Opens the full lesson list with the class's card categories, type and state flags.
        ctiLessonHeader.setOnClickListener {
            RNActivity.startClassAllLessons(requireContext(), classId, mClass.support_card_categories, mClass.type, mClass.deleted, mClass.closed);
        }

        tvAddLesson.setOnClickListener {
            if (mClass.deleted) {
                //已删除班级不允许添加学员
                ToastUtils3.showToast("班级已删除，无法再增加学员")
                return@setOnClickListener
            }
            if (mClass.closed) {
                //已完结班级不允许添加学员
                ToastUtils3.showToast("班级已完结，无法再增加学员")
                return@setOnClickListener
            }
            // Request code 10 opens the first step of adding a lesson, along with the class's card
            // categories.
            AddLesson1Activity.startForResult(activity as Activity, classId, 10, true, mclass?.support_card_categories);
        }
        ctiUsedCount.setOnClickListener {
            /**
             * 已使用课时
             */
            UsedLessonActivity.start(activity, classId)
        }
        // Opens the shared dialog in button mode so the user picks between a full export and a
        // date-range export.
        ctiExportSignReport.setOnClickListener {
            showDialog(false, R.string.confirm_export_sign_table, null)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        ivLeft?.setOnClickListener {
            // The back arrow posts an event instead of finishing anything, so the hosting activity
            // decides how to go back.
            EventBus.getDefault().post(ClassDetailActivityMessageEvent(ClassDetailActivityMessageEvent.FLAG.BACK_PRESS))
        }

        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp);
        ivRight?.setOnClickListener {
            // mclass is null until the arguments or a response supply it, so the settings screen
            // cannot open without a class.
            if (mclass == null) {
                ToastUtils3.showToast("网络不可用，请检查网络是否畅通！")
                return@setOnClickListener
            }
            RNActivity.startClassSettingActivity(requireContext(), mclass!!.id)
        }
    }

    override fun adapterOne(): BaseQuickAdapter<Student, BaseViewHolder> {
        // Each avatar cell shows one Student from listOne.
        return AvatarAdapter(R.layout.item_lv_class_avatar, listOne, 47);
    }

    override fun adapterTwo(): BaseQuickAdapter<Lesson, BaseViewHolder> {
        return ClassDetailLessonAdapter(listTwo)
    }
    override fun initRecyclerViewOne() {
        recyclerViewOne?.layoutManager = horizontalLayoutManagerOne
        recyclerViewOne?.adapter = adapterOne
    }


    /**
     * The arguments are cleared after reading, so the parcelled class is not carried in them.
     * classId survives recreation through onSaveInstanceState instead.
     */
    override fun update() {
        classId = arguments?.getInt("class_id", -1) ?: -1
        mclass = Parcels.unwrap<MClass?>(arguments?.getParcelable("class"))
        arguments?.clear()
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * The first resume draws the class from the arguments, and every later resume, for example
     * after returning from an add screen, reloads it from the network.
     */
    override fun onResume() {
        super.onResume()
        if (onResume) {
            getDataFromNet()
        } else {
            onResume = true
            mclass?.let {
                initCommonUI(it)
                inflateSubUI(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 3 with RESULT_OK acts here: it posts a FINISH event to the hosting
        // activity.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                3 -> {
                    EventBus.getDefault().post(ClassDetailActivityMessageEvent(ClassDetailActivityMessageEvent.FLAG.FINISH))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Restores classId from saved state only when update() has not set it. Without saved state
        // it stays -1.
        if (classId == -1) {
            classId = savedInstanceState?.getInt("class_id") ?: -1
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("class_id", classId)
    }
}
