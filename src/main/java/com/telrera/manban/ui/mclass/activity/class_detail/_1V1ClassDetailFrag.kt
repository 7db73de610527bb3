/*
 * Shows the detail screen of a one-to-one class: a header with the class name and icon badges, a
 * teacher/course/classroom line, the single student's card, a horizontal lesson strip that snaps
 * the item nearest the middle to the centre, and an export of the sign-in report as a spreadsheet.
 * update() reads the class id and an initial MClass from the arguments, and initDefCallOrder wires
 * the views before initData creates the API clients. The first onResume renders that argument
 * MClass, and later resumes and pull-to-refresh reload it through getDataFromNet, which replaces
 * mclass and renders again. The export runs from one reused dialog, either at once for all dates
 * or after a start/end range is picked in a bottom popup, and getExcelNew then writes the download
 * to a cache file and shares it.
 */
package com.telrera.manban.ui.mclass.activity.class_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.SimpleCallback
import com.telrera.manban.R
import com.telrera.manban.api.ClassesApi
import com.telrera.manban.api.DownloadApi
import com.telrera.manban.api.OtherApi
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragmentx
import com.telrera.manban.ui.common.dialog.TimeSel.FullScreenTimeSel
import com.telrera.manban.ui.common.span.CenteredImageSpan
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.mclass.activity.UsedLessonActivity
import com.telrera.manban.ui.mclass.activity.add_lesson.AddLesson1Activity
import com.telrera.manban.ui.mclass.adapter.ClassDetailLessonAdapter
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithoutTvRight
import com.telrera.manban.view.CustomCircleAvatarImageView
import com.orhanobut.logger.Logger
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.parceler.Parcels
import java.io.InputStream
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs

@SuppressLint("AutoDispose")
class _1V1ClassDetailFrag : BaseRecyclerV4Fragment<Lesson>(), ClassDetailCallBack {
    /**
     * Stays -1 until update() reads it from the arguments; onCreateView restores it from saved
     * state only while it is still -1, and onSaveInstanceState writes it back under the same key.
     */
    private var classId = -1
    /**
     * Built once on first use and then reused, so its three button callbacks and message are set
     * only once.
     */
    private var doAndLoadingDialogFragment: DoAndLoadingDialogFragmentx? = null

    /**
     * Both clients are created in initData; before that the safe calls on them do nothing and no
     * request is started.
     */
    private var classesApi: ClassesApi? = null
    private var downloadApi: DownloadApi? = null

    /**
     * Starts as the argument class and is replaced by each classDetails response; click handlers
     * read it when tapped, so they act on the latest loaded class.
     */
    private var mclass: MClass? = null
    private val fragDelegate: FragDelegate by lazy { FragDelegate() }

    /**
     * False until the first onResume, which renders the argument class instead of loading; every
     * later resume reloads from the network.
     */
    private var onResume = false
    /**
     * Only the value true adds the appointment badge in initUIFromNet; false or null leaves only
     * the one-to-one badge.
     */
    private var appointmentSystem: Boolean? = false

    companion object {
        /**
         * Both overloads open the host activity with the id under "class_id", the same key that
         * update() reads.
         */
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

    /**
     * The negative button opens the date-range picker and closes this dialog, the positive one
     * switches to a loading state and exports with no date limits, and the neutral one only closes
     * the dialog.
     */
    private fun getDoAndLoadingDialogFragment(): DoAndLoadingDialogFragmentx? {
        if (doAndLoadingDialogFragment == null) {
            doAndLoadingDialogFragment = DoAndLoadingDialogFragmentx()
                .setMsg(getString(R.string.confirm_export_sign_table))
                .setNegativeClick("选择起止时间导出") { diaFrag, clickView, loadingBar, tip ->
                    //弹出一个时间选择的选择框
                    showXpopup()
                    diaFrag.dismiss()
                }
                .setPositiveClick("导出本班在读学员签到") { diaFrag, clickView, loadingBar, tip ->
                    tip.setText(R.string.data_exporting)
                    loadingBar.visibility = View.VISIBLE
                    diaFrag.setAttitudeBtnVisibility(View.GONE)
                    // The export needs the shown Dialog so it can dismiss it at the end; if the
                    // fragment has no dialog, nothing is exported.
                    diaFrag.dialog?.run { getExcelNew(this, null, null) }
                }
                .setNeutralClick(getString(R.string.cancel)) { diaFrag, clickView, loadingBar, tip ->
                    diaFrag.dismiss()
                }
        }
        return doAndLoadingDialogFragment
    }


    /**
     * Downloads on the io scheduler, takes the file name from the content-disposition header,
     * writes the body to a cache file and shares it on the main thread; success, error and
     * completion each dismiss the dialog.
     */
    private fun getExcelNew(dialog: Dialog, startDate: String?, endDate: String?) {
        val downExcelCall = downloadApi?.downSignReport(classId, startDate, endDate)?.subscribeOn(Schedulers.io())
            ?.map {
                val header = it.headers().get("content-disposition") ?: throw RuntimeException("服务端数据异常下载失败")
                // For a header like filename*=UTF-8''a%20b.xlsx the split on two quotes gives
                // index 1 = "a%20b.xlsx", which decodes to "a b.xlsx"; a header with no such part
                // throws on the [1] index, and that exception reaches the error callback.
                var fileName = header.split("''".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
                try {
                    fileName = URLDecoder.decode(fileName, "UTF-8")
                } catch (e1: Exception) {
                    Logger.i("解码失败：$fileName")
                    // Fallback name is the class name, a dash, today's date as yyyy-MM-dd and
                    // ".xlsx".
                    fileName =
                        mclass?.name + "-" + SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()) + ".xlsx"
                }
                // Keeps only the last path segment so the file is created directly in the cache
                // type directory; an empty result or "." or ".." falls back to the class-and-date
                // name.
                fileName = lastPathSegment(fileName)
                if (fileName.isEmpty() || fileName == "." || fileName == "..") {
                    fileName = lastPathSegment(
                        mclass?.name + "-" + SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()) + ".xlsx"
                    )
                }
                Logger.d(fileName)
                // A response without a body throws here, and like any failure inside map it ends
                // in the error callback.
                val inputStream: InputStream = it.body()!!.byteStream()
                val type = FileUtil.excelType
                val file = FileUtil.getCacheFileInDir(
                    requireContext(), type,
                    fileName
                )
                FileUtil.writeStreamToFile(inputStream, file!!)
                file
            }?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ file ->
                dialog.dismiss()
                FileUtil.shareFile(requireContext(), file)
            }, {
                dialog.dismiss()
                RequestUiUtils.postErrorEvent(it)
            }, {
                dialog.dismiss()
            })
        addDisposable(downExcelCall)
    }

    /**
     * Cuts after the last '/' and then after the last '\\', e.g. "x/y\\report.xlsx" becomes
     * "report.xlsx"; a name without separators is returned as is.
     */
    private fun lastPathSegment(name: String): String {
        return name.substringAfterLast('/').substringAfterLast('\\')
    }


    override fun onRefresh() {
        getDataFromNet()
    }


    /**
     * Configures and shows the shared dialog only when it is not already added, so a repeated call
     * while it is visible does nothing. loading=true shows the progress bar and hides the buttons,
     * false does the reverse; the listener is handed to the dialog as its show listener.
     */
    private fun showDialog(loading: Boolean, @StringRes tipRes: Int, listener: DoAndLoadingDialogFragmentx.OnShowListener?) {
        getDoAndLoadingDialogFragment()?.let {
            if (!it.isAdded) {
                if (loading) {
                    it.setLoadingTipText(tipRes)
                    it.setLoadingBarVisible(View.VISIBLE)
                    it.setAttitudeBtnVisibility(View.GONE)
                } else {
                    it.setAttitudeBtnVisibility(View.VISIBLE)
                    it.setLoadingTipText(tipRes)
                    it.setLoadingBarVisible(View.GONE)
                }
                it.setOnShowListener(listener)
                fragmentManager?.let { fm ->
                    it.show(fm, "一对一课程")
                }
            }

        }
    }


    /**
     * Creates a new range picker each time in time-slot mode with its selection cleared. On
     * confirm it shows the dialog in loading mode and starts the export from the show listener,
     * because the dialog's Dialog only exists once it is shown; the dates are passed as their
     * toString() text.
     */
    private fun showXpopup() {
        val otherApi: OtherApi = retrofit.create(OtherApi::class.java)
        val fullScreenTimeSel = FullScreenTimeSel(requireContext(), otherApi)
            .setSelMode(FullScreenTimeSel.SelMode.TimeSlot)
            .setSlotOkClick { startDate, endDate ->
                showDialog(true, R.string.data_exporting) {
                    getDoAndLoadingDialogFragment()?.dialog?.run { getExcelNew(this, startDate.toString(), endDate.toString()) }
                }
            }
        val xPopup = XPopup.Builder(context)
            .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.TranslateFromBottom)
            .hasStatusBarShadow(false)
            .setPopupCallback(object : SimpleCallback() {})
            .asCustom(fullScreenTimeSel)
        // The picker's own close action dismisses the popup that wraps it.
        fullScreenTimeSel.setCloseCall { xPopup.dismiss() }
        fullScreenTimeSel.clearSelDate()
        xPopup.show()
    }


    /**
     * Clearing the arguments makes a second update() call find nothing, so classId goes back to -1
     * and appointmentSystem to false.
     */
    override fun update() {
        classId = arguments?.getInt("class_id", -1) ?: -1
        mclass = Parcels.unwrap(arguments?.getParcelable<Parcelable>("class"))
        appointmentSystem = arguments?.getBoolean("appointment_system", false)
        arguments?.clear()
    }

    override fun layoutId(): Int = R.layout.fragment_1v1_class_detail

    /**
     * Views and listeners are set before initData creates the API clients; the listeners only
     * reach the clients when tapped, which is after this method has run.
     */
    override fun initDefCallOrder(rootView: View) {
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView(rootView)
        initData()
    }

    override fun initOtherView(rootView: View) {
        super.initOtherView(rootView)
        // The deleted check comes before the closed check, so a class that is both shows only the
        // deleted message; the add-lesson screen is opened with request code 10.
        view?.findViewById<LinearLayout>(R.id.llViewMore)!!.setOnClickListener {
            mclass?.let {
                RNActivity.startClassAllLessons(requireContext(), classId, it.support_card_categories, it.type, it.deleted, it.closed)
            }
        }
        view?.findViewById<TextView>(R.id.tvAddLesson)!!.setOnClickListener {
            if (mclass?.deleted == true) {
                ToastUtils3.showToast("班级已删除，无法再增加学员")
            } else {
                if (mclass?.closed == true) {
                    ToastUtils3.showToast("班级已完结，无法再增加学员")
                } else {
                    AddLesson1Activity.startForResult(activity as Activity, classId, 10, false, mclass?.support_card_categories)

                }
            }
        }
        view?.findViewById<CommonTextItem>(R.id.ctiUsedCount)!!.setOnClickListener {
            UsedLessonActivity.start(activity, this.classId)
        }
        view?.findViewById<CommonTextItem>(R.id.ctiExportSignReport)!!.setOnClickListener {
            showDialog(false, R.string.confirm_export_sign_table, null)
        }
    }

    /**
     * On success mclass is replaced even when the response holds none, and initUIFromNet then
     * returns early; errors go to RequestUiUtils with the refresh layout and progress root, and
     * completion stops the refreshing.
     */
    override fun getDataFromNet() {
        val call = classesApi?.classDetails(classId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                mclass = it?.mclass
                initUIFromNet(mclass)
            }, { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            })
        addDisposable(call)
    }


    /**
     * Does nothing for a null class; otherwise fills the header, student card and notes, then
     * reloads the lesson list and scrolls to the chosen lesson.
     */
    private fun initUIFromNet(mc: MClass?) {
        if (mc == null) return
        fragDelegate.setClassCloseInfo(mc, view?.findViewById<TextView>(R.id.tvCompleteInfo)!!)

        fragDelegate.setTitle(mc, tvTitle)
        //组装课程名称
        val builder = fragDelegate.setClassName(mc, requireContext())
        builder.append(" ")
        // Each image span covers exactly its label text, which the icon then replaces: 3
        // characters for the one-to-one label and 7 for the appointment label, starting right
        // after the space added before each.
        val oneToOneStart = builder.length
        builder.append("一对一")
        if (appointmentSystem == true && mc.appointment_setting != null) {
            builder.append(" ")
            val appointmentStart = builder.length
            builder.append("一对一约课模式")

            builder.setSpan(CenteredImageSpan(context, R.drawable.ic_class_module_1v1), oneToOneStart, oneToOneStart + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            builder.setSpan(
                CenteredImageSpan(context, R.drawable.ic_class_module_appointment_h20),
                appointmentStart, appointmentStart + 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        } else {
            builder.setSpan(CenteredImageSpan(context, R.drawable.ic_class_module_1v1), oneToOneStart, oneToOneStart + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        view?.findViewById<TextView>(R.id.tvClassName)!!.text = builder
        inflateSubUI(mc)
        // 课程老师文案信息处理
        if (mc.support_card_categories?.duration != null &&
            mc.support_card_categories?.class_hour == null && mc.support_card_categories?.fee == null
        ) {
            view?.findViewById<TextView>(R.id.tvCourseTeacherNote)!!.visibility = View.GONE
        } else {
            val courseTeacherNote = mc.courseTeacherNote
            view?.findViewById<TextView>(R.id.tvCourseTeacherNote)?.text = courseTeacherNote
            view?.findViewById<TextView>(R.id.tvCourseTeacherNote)?.visibility = if (TextUtils.isEmpty(courseTeacherNote)) View.GONE else View.VISIBLE
        }
        //课程老师信息新处理
        val infoBuilder = SpannableStringBuilder()
        // A start index left at -1 means that section is absent and gets no icon; each icon covers
        // the two-character label before its space. With teacher "Ab" and course "Cd" the text is
        // the teacher label, a space and "Ab" (length 5), then a full-width space, so the course
        // span runs from 6 to 8.
        var startIndex1 = -1
        var startIndex2 = -1
        var startIndex3 = -1
        var endIndex1 = -1
        var endIndex2 = -1
        var endIndex3 = -1
        if (!TextUtils.isEmpty(mc.teacher_name)) {
            infoBuilder.append("老师 ").append(mc.teacher_name)
            startIndex1 = 0
            endIndex1 = 2
        }
        if (!TextUtils.isEmpty(mc.course_name)) {
            if (infoBuilder.isNotEmpty()) {
                // The full-width space is only added between sections, never at the start.
                infoBuilder.append("　")
            }
            startIndex2 = infoBuilder.length
            infoBuilder.append("课程 ").append(mc.course_name)
            endIndex2 = startIndex2 + 2
        }
        if (mc.classroom != null && !TextUtils.isEmpty(mc.classroom.name)) {
            if (infoBuilder.isNotEmpty()) {
                infoBuilder.append("　")
            }
            startIndex3 = infoBuilder.length
            infoBuilder.append("教室 ").append(mc.classroom.name)
            // The learning station goes in parentheses after the room name, inside the classroom
            // section, and gets no icon of its own.
            if (mc.classroom.learning_station != null) {
                infoBuilder.append("(" + mc.classroom.learning_station.name + ")")
            }
            endIndex3 = startIndex3 + 2
        }
        if (startIndex1 != -1) {
            //last parameter(flag) for not inclusive(包容的) and inclusive
            infoBuilder.setSpan(
                CenteredImageSpan(context, R.drawable.ic_teacher_w13_h14_c0c0c0), startIndex1, endIndex1,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        if (startIndex2 != -1) {
            //last parameter(flag) for not inclusive(包容的) and inclusive
            infoBuilder.setSpan(CenteredImageSpan(context, R.drawable.ic_course_w13_h15), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        if (startIndex3 != -1) {
            //last parameter(flag) for not inclusive(包容的) and inclusive
            infoBuilder.setSpan(CenteredImageSpan(context, R.drawable.icon_class_room), startIndex3, endIndex3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        if (infoBuilder.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.tv_teacher_name)!!.visibility = View.GONE
        } else {
            view?.findViewById<TextView>(R.id.tv_teacher_name)!!.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tv_teacher_name)!!.text = infoBuilder
        }

        // Picks the first lesson whose start time is today or later, e.g. [past, past, today,
        // future] gives 2; when every lesson is past it picks the last one, and an empty list
        // gives -1, which recyclerScrollToPosition ignores.
        var selIndex = -1
        list.clear()
        mc.lessons?.forEachIndexed { index, it ->
            if (selIndex == -1 && DateUtils.isTodayOrFuture(it.start_time)) {
                selIndex = index
            }
            list.add(it)
        }
        if (selIndex == -1) {
            selIndex = list.size - 1
        }
        adapter?.notifyDataSetChanged()
        // The 300 ms delay gives the strip time to lay out item views, since the scroll offset
        // needs a laid-out item's width; without one, nothing scrolls.
        recyclerView?.postDelayed({
            recyclerScrollToPosition(selIndex)
        }, 300)
    }

    /**
     * Centres the item at index using the width of the given view, or of the first visible item: a
     * 1080 px strip and a 300 px item give an offset of 390. The adapter's selIndex is set only
     * when such a view exists, and a negative index or empty list returns at once.
     */
    fun recyclerScrollToPosition(index: Int, view: View? = null) {
        //选择之后移动位置
        val pos = index
        if (pos < 0 || list.size == 0) return
        layoutManager?.let { lm ->
            recyclerView?.let { rv ->
                val itemViewNew = view ?: lm.findViewByPosition(lm.findFirstVisibleItemPosition())
                itemViewNew?.let {
                    lm.scrollToPositionWithOffset(pos, (rv.width - itemViewNew.width) / 2)
                    (adapter as ClassDetailLessonAdapter).selIndex = pos
                }
            }
        }
    }

    override fun adapter(): BaseQuickAdapter<Lesson, BaseViewHolder> {
        return ClassDetailLessonAdapter(list)
    }

    override fun initRecyclerView() {
        val layout = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        layoutManager = layout
        recyclerView?.layoutManager = layout
        layoutManager?.isSmoothScrollbarEnabled = true
        adapter = adapter()
        recyclerView?.adapter = adapter
        // The first tap on an item only centres it and marks it selected; a tap on the item that
        // is already selected opens its lesson detail.
        adapter?.setOnItemClickListener { adapter1, view, position ->
            if (position < 0 || position >= list.size) return@setOnItemClickListener
            //第一次点击让他居中，第二次点击才跳转
            if ((adapter1 as ClassDetailLessonAdapter).selIndex == position) {
                LessonDetailActivityWithoutTvRight.start(context, list[position].id)
            } else {
                recyclerScrollToPosition(position, view)
            }
        }
        // Once scrolling stops, the item whose centre is nearest the strip's centre is snapped to
        // the middle. When no item is fully visible the scan runs from 0 to list.size, and
        // positions with no laid-out view are skipped because findViewByPosition gives null.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = layoutManager
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager != null) {
                    // 获取第一个和最后一个完全显示的ItemPosition
                    val firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                    val lastItem = layoutManager.findLastCompletelyVisibleItemPosition()
                    var firstVisibleItemTem: Int
                    var lastItemTem: Int
                    if ((firstVisibleItem == -1 || lastItem == -1) && list.size > 0) {
                        firstVisibleItemTem = 0
                        lastItemTem = list.size
                    } else {
                        firstVisibleItemTem = firstVisibleItem
                        lastItemTem = lastItem
                    }
                    val recyclerViewWidth = recyclerView.width
                    var selIndex = -1
                    // Starting at the full width lets any laid-out item win the first comparison.
                    // Example: width 1080 puts the centre at 540, and a child at x 400 with width
                    // 300 has its centre at 550, so its distance is 10.
                    var selDistance = recyclerViewWidth.toFloat()
                    // the last looked-up item view is handed on for its width
                    var lastView: View? = null
                    for (i in firstVisibleItemTem..lastItemTem) {
                        val childAt = layoutManager.findViewByPosition(i)
                        lastView = childAt
                        childAt?.let {
                            //得到目标相对于这个view的距离
                            val abs = abs(childAt.x + childAt.width / 2 - recyclerViewWidth / 2)
                            if (abs < selDistance) {
                                selIndex = i
                                selDistance = abs.toFloat()
                            }
                        }
                    }
                    //定位到中间点的idx
                    recyclerScrollToPosition(selIndex, lastView)
                }
            }
        })
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // Back is not handled here: the button posts a BACK_PRESS event on the default EventBus.
        ivLeft?.setOnClickListener {
            EventBus.getDefault().post(ClassDetailActivityMessageEvent(ClassDetailActivityMessageEvent.FLAG.BACK_PRESS))
        }
        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        // Class settings open only once a class is loaded; until then the button shows the network
        // toast.
        ivRight?.setOnClickListener {
            mclass?.let {
                RNActivity.startClassSettingActivity(requireContext(), it.id)
            } ?: let {
                ToastUtils3.showToast("网络不可用，请检查网络是否畅通！")
                return@setOnClickListener
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 3 with RESULT_OK posts the FINISH event; the add-lesson result (code
        // 10) and every other result do nothing here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                EventBus.getDefault().post(ClassDetailActivityMessageEvent(ClassDetailActivityMessageEvent.FLAG.FINISH))
            }
        }
    }

    /**
     * Left empty; the arguments are read in update().
     */
    override fun getDataFromLastContext() {
    }

    override fun initData() {
        classesApi = retrofit.create(ClassesApi::class.java)
        downloadApi = retrofit.create(DownloadApi::class.java)
    }

    /**
     * Makes the student block visible and fills it from the first student only; a class with no
     * students leaves the name, avatar and remaining-lessons views as they were.
     */
    fun inflateSubUI(mclass: MClass) {
        //1v1显示的界面
        view?.findViewById<LinearLayout>(R.id.ll_1v1_student_info)?.visibility = View.VISIBLE

        //设置学员基本数据
        val student = if (CollectionUtils.isEmpty(mclass.students)) null else mclass.students[0]
        student?.let {
            //加载了照片
            ImageLoader2.loadAvatar(view?.findViewById<CustomCircleAvatarImageView>(R.id.iv_avatar), it.avatar_uri, 35)
            view?.findViewById<TextView>(R.id.tv_name)?.text = it.name
            // A terminated card shows a fixed message in red and is always visible; otherwise
            // remain_desc is shown in grey and hidden when empty.
            if (it.card_terminated) {
                view?.findViewById<TextView>(R.id.tv_remain_lesson_count)?.text = "课卡已终止"
                view?.findViewById<TextView>(R.id.tv_remain_lesson_count)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.colorff5656
                    )
                )
                view?.findViewById<TextView>(R.id.tv_remain_lesson_count)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<TextView>(R.id.tv_remain_lesson_count)?.text = it.remain_desc
                view?.findViewById<TextView>(R.id.tv_remain_lesson_count)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.color8b8b8b
                    )
                )
                view?.findViewById<TextView>(R.id.tv_remain_lesson_count)?.visibility = if (TextUtils.isEmpty(it.remain_desc)) View.GONE else View.VISIBLE
            }
        }
        // The click reads mclass.students at tap time, opens the class record for the first
        // student's stream_id with the application context, and shows the network toast when there
        // are no students.
        view?.findViewById<LinearLayout>(R.id.ll_1v1_student_info)?.setOnClickListener {
            if (!CollectionUtils.isEmpty(mclass.students)) {
                activity?.applicationContext?.let {
                    RNActivity.startClassRecord(it, mclass.students[0].stream_id)
                }
            } else {
                ToastUtils3.showToast("网络不可用，请检查网络是否畅通！")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Later resumes reload from the network; the first one only renders what the arguments
        // supplied.
        if (onResume) {
            getDataFromNet()
        } else {
            onResume = true
            initUIFromNet(mclass)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("class_id", classId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Reads the saved id only while classId is still -1; Bundle.getInt gives 0 if the key is
        // missing.
        if (classId == -1) {
            classId = savedInstanceState?.getInt("class_id") ?: -1
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
