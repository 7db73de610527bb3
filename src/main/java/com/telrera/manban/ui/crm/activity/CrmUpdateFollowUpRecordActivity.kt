/*
 * Edits an existing follow-up record: it reads the record id and record from the launching intent,
 * prefills the contact method, text, attachments and next follow time, and sends the edited values
 * back through TeacherApi. The contact method comes back from a second screen through
 * onActivityResult. The next follow time is picked in a three-level day/hour/minute picker whose
 * rows are all built as text labels and parsed back into numbers on confirm. mStudentContact,
 * nextFollowTime (epoch seconds, null when unset) and the three picker positions are the shared
 * state that checkSubmit packs into a PostPack. Submission starts from the title bar's right
 * button through the base class, and the allMediaUploadOssSuccessToSubmit override runs submit,
 * which closes the screen when the request completes.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.view.OptionsPickerView
import com.telrera.manban.R
import com.telrera.manban.api.TeacherApi
import com.telrera.manban.api.bean.ActivityBean
import com.telrera.manban.api.bean.OneActivity
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.me.activity.student_info.CheckContactMethodActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import com.orhanobut.logger.Logger
import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.parceler.Parcels

@SuppressLint("AutoDispose")
open class CrmUpdateFollowUpRecordActivity  : BaseAddSubActivity() {


    /**
     * Id of the record being edited; it is -1 when the launching intent had no such extra, and it
     * is sent as given in the update.
     */
    private var studentActivityId: Int? = null
    /**
     * Built on first use from the base class's retrofit, so it is only created once a request is
     * actually made.
     */
    val teacherApi by lazy { retrofit.create(TeacherApi::class.java) }

    override val isNewSelImageAndVideo: Int = 1//使用新的图片 视频 选择控件

    /**
     * The record as it was before editing, used only to prefill the form; null if the intent
     * carried no record.
     */
    private var entry: ActivityBean? = null

    override fun layoutId(): Int = R.layout.activity_crm_update_follow_up_record

    override fun getFileLinearLayout(): LinearLayout = findViewById(R.id.fileLinearLayout)

    override fun getAudioLinearLayout(): LinearLayout = findViewById(R.id.audioLinearLayout)

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.recyclerView)

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? = findViewById(R.id.linearLayout_menus_group)

    override fun getDataFromLastContext() {
        // The keys here must match the ones written in start below.
        studentActivityId = intent.getIntExtra("student_activity_id", -1)
        entry = Parcels.unwrap<ActivityBean>(intent.getParcelableExtra<Parcelable>("student_activity"))
    }

    override fun initOtherView() {
        // Prefilling runs before the menus and click handlers are wired.
        initOtherData()
        initRecyclerView()
        initLinearLayoutMenuButtons(findViewById<LinearLayout>(R.id.linearLayout_menus_group))
        findViewById<ConstraintLayout>(R.id.cl_check_add_contact_method).setOnClickListener {
            val intent = Intent(this@CrmUpdateFollowUpRecordActivity, CheckContactMethodActivity::class.java)
            // Request code 100 is not checked on return; onActivityResult reacts to result code
            // 200 only.
            startActivityForResult(intent, 100)
        }
        findViewById<View>(R.id.fl_title_group).findViewById<AppCompatImageView>(R.id.iv_left).setOnClickListener {
            finish()
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "编辑跟进记录"
        tvRight?.setOnClickListener() {
            // Focus is cleared and the keyboard hidden before submitting, so pending text input is
            // settled before the form is read.
            clearEditViewFocus()
            ViewUtils.hideSoftInput(tvRight)
            syncUploadAndSubmit()
        }
        findViewById<CommonTextItem>(R.id.ctiNextFollowTime).setOnClickListener {
            clearEditViewFocus()
            ViewUtils.hideSoftInput(it)
            openOptionDialog()
        }
    }

    /**
     * Maps the calendar's weekday to its short Chinese label for the day column of the picker.
     */
    private fun getWeek(calendar: Calendar): String {
        return when (calendar[Calendar.DAY_OF_WEEK]) {
            Calendar.SUNDAY -> "周日"
            Calendar.MONDAY -> "周一"
            Calendar.TUESDAY -> "周二"
            Calendar.WEDNESDAY -> "周三"
            Calendar.THURSDAY -> "周四"
            Calendar.FRIDAY -> "周五"
            Calendar.SATURDAY -> "周六"
            else -> ""
        }
    }

    /**
     * Builds 30 day labels starting today, for example "05月14日 今天", "05月15日 明天", then weekday
     * labels; a label's list index equals the number of days added to today when the picker is
     * confirmed.
     */
    private fun getAllAfterDayInYear(): MutableList<String> {
        val afterWeek = mutableListOf<String>()
        //定位时间日期
        val instance = Calendar.getInstance()
        //从今天开始
        for (i in 1..30) {
            //拼接日期
            when (i) {
                1 -> {
                    afterWeek.add("${SimpleDateFormat("MM月dd日").format(Date(instance.timeInMillis))} 今天")
                }
                2 -> {
                    afterWeek.add("${SimpleDateFormat("MM月dd日").format(Date(instance.timeInMillis))} 明天")
                }
                else -> {
                    afterWeek.add("${SimpleDateFormat("MM月dd日").format(Date(instance.timeInMillis))} ${getWeek(instance)}")
                }
            }
            // Advancing the same Calendar by one day each pass also carries month and year
            // boundaries.
            instance.add(Calendar.DAY_OF_YEAR, 1)
        }
        return afterWeek
    }

    /**
     * 24 identical rows, one per hour, each holding the six 10-minute labels from getMinData.
     */
    private fun getAllMinOfDay(): MutableList<MutableList<String>> {
        val allDayMin = mutableListOf<MutableList<String>>()
        (0..23).forEach { index ->
            allDayMin.add(getMinData())
        }
        return allDayMin
    }

    /**
     * Six labels "0分" to "50分"; the number before "分" is what the picker confirm parses back as
     * the minute.
     */
    private fun getMinData(): MutableList<String> {
        val minList = mutableListOf<String>()
        //10分钟间隔
        (0..5).forEach { index ->
            minList.add("${index * 10}分")
        }
        return minList
    }

    private fun currentMin(): Int {
        return Calendar.getInstance()[Calendar.MINUTE]
    }

    private fun currentHour(): Int {
        return Calendar.getInstance()[Calendar.HOUR_OF_DAY]
    }

    /**
     * Chooses the first minute label offered in today's first hour so the chosen time is at least
     * about a quarter hour ahead. Example at 14:20: minute 20 falls in 16..25, startMin is 4, so
     * the row is "40分", "50分". From minute 36 on the hour column starts at the next hour, which is
     * why 36..45 starts at "0分".
     */
    private fun getTodayMinData(): MutableList<String> {
        val min = currentMin()
        val minList = mutableListOf<String>()
        val startMin = when (min) {
            in 36..45 -> {
                0
            }
            in 46..55 -> {
                1
            }
            in 6..15 -> {
                3
            }
            in 16..25 -> {
                4
            }
            in 26..35 -> {
                5
            }
            else -> {
                // Minutes 56..59 and 0..5 start at "20分".
                2
            }
        }
        //10分钟间隔
        if (currentHour() == 23 && min > 35) {
            //过晚不用
            (5..5).forEach { index ->
                minList.add("${index * 10}分")
            }
        } else {
            (startMin..5).forEach { index ->
                minList.add("${index * 10}分")
            }
        }
        return minList
    }

    /**
     * Minute rows for today, one per remaining hour, with only the first row narrowed by
     * getTodayMinData. Example at 14:45: minute is at least 40 and hour below 23, so 24 - 15 = 9
     * rows.
     */
    private fun getCurrentMin(): MutableList<MutableList<String>> {
        val currentHour = currentHour()
        //本日可选的小时数，与 getTodayHourData 一致：23 点不再后移
        val currentMinsOption = if (currentMin() >= 40 && currentHour < 23) {
            24 - (currentHour + 1)
        } else {
            24 - currentHour
        }
        val allDayMin = mutableListOf<MutableList<String>>()
        (0 until currentMinsOption).forEach { index ->
            if (index == 0) {
                allDayMin.add(getTodayMinData())
            } else {
                allDayMin.add(getMinData())
            }
        }
        return allDayMin
    }

    private fun getHourData(): MutableList<String> {
        val hourList = mutableListOf<String>()
        (0..23).forEach { index ->
            hourList.add("${index}点")
        }
        return hourList
    }


    /**
     * Hour labels for today only, from the current hour (or the next one once the minute reaches
     * 36, before 23 o'clock) up to "23点". Example at 14:37: labels run "15点" to "23点".
     */
    private fun getTodayHourData(): MutableList<String> {
        //今天
        val currentHour = currentHour()
        //分钟数较大时从下一小时开始
        var pos = 0
        if (currentHour < 23 && currentMin() >= 36) {
            pos = currentHour + 1
        } else {
            pos = currentHour
        }
        val hourList = mutableListOf<String>()
        (pos..23).forEach { index ->
            hourList.add("${index}点")
        }
        return hourList
    }

    /**
     * Last picked day, hour and minute indexes; they outlive the dialog so reopening it restores
     * the previous choice, and openOptionDialog clamps them to the new data.
     */
    private var optionItem1Position = 0
    private var optionItem2Position = 0
    private var optionItem3Position = 0

    /**
     * Builds the three linked columns and shows the picker; rows are rebuilt on every open so
     * "today" and the first selectable time follow the clock.
     */
    private fun openOptionDialog() {
        val afterDayList = getAllAfterDayInYear()
        val hoursOfDay = mutableListOf<MutableList<String>>()
        val minsOfADay = mutableListOf<MutableList<MutableList<String>>>()
        // Only day 0 gets the shortened hour list; every later day offers all 24 hours.
        afterDayList.forEachIndexed { index, s ->
            if (index == 0) {
                //第一天，今天
                hoursOfDay.add(getTodayHourData())
            } else {
                hoursOfDay.add(getHourData())
            }
        }
        //30日数据
        minsOfADay.add(getCurrentMin())
        (0..afterDayList.size).forEach { dayIndex ->
            minsOfADay.add(getAllMinOfDay())
        }

        // Declared before the builder so the custom layout's click handlers can dismiss the picker
        // they belong to.
        var pickerView: OptionsPickerView<String>? = null
        pickerView = com.bigkoo.pickerview.builder.OptionsPickerBuilder(this) { _, _, _, _ -> }
                .setLayoutRes(R.layout.include_picker_bg) { v ->
                    // 自定义布局：确定时按当前选中项计算下次跟进时间
                    v.findViewById<View>(R.id.tv_finish).setOnClickListener {
                        val calendar = Calendar.getInstance()
                        // Day index works as an offset from now, matching the order of
                        // afterDayList.
                        calendar.add(Calendar.DAY_OF_YEAR, optionItem1Position)
                        // The hour is read back from the label text, so it is right for today's
                        // shortened list as well as the full one.
                        calendar.set(Calendar.HOUR_OF_DAY, hoursOfDay[optionItem1Position][optionItem2Position].removeSuffix("点").toInt())
                        calendar.set(Calendar.MINUTE, minsOfADay[optionItem1Position][optionItem2Position][optionItem3Position].removeSuffix("分").toInt())
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        // Stored in seconds, the same unit as the server value prefilled in
                        // initOtherData.
                        nextFollowTime = calendar.timeInMillis / 1000
                        findViewById<CommonTextItem>(R.id.ctiNextFollowTime).setRightText(DateUtils.formatMillis(calendar.timeInMillis, "yyyy年MM月dd日EEE HH:mm"))
                        pickerView?.dismiss()
                    }
                    v.findViewById<View>(R.id.iv_cancel).setOnClickListener {
                        pickerView?.dismiss()
                    }
                }
                .setOptionsSelectChangeListener { options1, options2, options3 ->
                    optionItem1Position = options1
                    optionItem2Position = options2
                    optionItem3Position = options3
                }
                .setOutSideCancelable(true)
                .build()

        // 上次选中的位置超出当前数据范围时归零
        optionItem1Position = if (optionItem1Position > afterDayList.size - 1) 0 else optionItem1Position
        // Each level is clamped against the row chosen by the level above it, so the order of
        // these three lines matters.
        optionItem2Position = if (optionItem2Position > hoursOfDay[optionItem1Position].size - 1) 0 else optionItem2Position
        optionItem3Position = if (optionItem3Position > minsOfADay[optionItem1Position][optionItem2Position].size - 1) 0 else optionItem3Position
        pickerView.setSelectOptions(optionItem1Position, optionItem2Position, optionItem3Position)
        pickerView.setPicker(afterDayList, hoursOfDay, minsOfADay)
        pickerView.show()
    }


    /**
     * Next follow time in epoch seconds; null means none was chosen and is passed as null to the
     * PostPack.
     */
    private var nextFollowTime: Long? = null

    /**
     * Resets both the stored time and the visible text so they stay in step.
     */
    private fun clearNextFollowTime() {
        nextFollowTime =null
        findViewById<CommonTextItem>(R.id.ctiNextFollowTime).setRightText("")
    }


    /**
     * Needs a contact method and at least one of: non-blank text, picked media, local audio or
     * server document files; the first failing check shows its message and stops.
     */
    override fun preCheckSubmit(): Boolean {
        //检查提交合法性
        if (mStudentContact == "") {
            ToastUtils2.show("请选择沟通方式", applicationContext)
            return false
        }
        val content = findViewById<EditText>(R.id.tvContent).text.toString()
        if (content.trim().isEmpty() && getListMedias().isEmpty() && getLocalAudioMedias().isEmpty() && getServerMediasForDocFile().isEmpty()) {
            ToastUtils2.show("请添加跟进内容或媒体信息", this)
            return false
        }
        return true
    }

    /**
     * The chosen contact method text; an empty string means none chosen and blocks preCheckSubmit.
     */
    var mStudentContact = ""

    /**
     * Fills each field only when the record has a value for it, so missing values leave the layout
     * defaults.
     */
    open fun initOtherData() {
        entry?.contact_method_desc?.let {
            mStudentContact = it
            findViewById<TextView>(R.id.goto_xuanze).text = it
        }
        entry?.content?.let {
            findViewById<EditText>(R.id.tvContent).setText(it)
        }

        // Attachments already on the server are handed to the base class as the starting media
        // list.
        serverMediasReset(entry?.attachments)

        entry?.next_follow_time?.let {
            // The server value is in seconds: it is shown and kept for resubmission as it is.
            val seconds = it.toLong()
            findViewById<CommonTextItem>(R.id.ctiNextFollowTime).setRightText(DateUtils.formatSeconds(seconds, "yyyy年MM月dd日EEE HH:mm"))
            this.nextFollowTime = seconds
        }
    }

    /**
     * With loadingContinue false and the progress view showing, a toast is shown but the pack is
     * still built and returned.
     */
    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        if (!loadingContinue && isLoadingVisible(progressRoot)) {
            ToastUtils2.show("正在提交", applicationContext)
        }
        // Text is trimmed before sending, matching the blank check in preCheckSubmit.
        val contentText = findViewById<EditText>(R.id.tvContent).text.toString().trim()
        val attachmentModels = getAttachmentModels()
        return PostPack.crmupdateStudentFollowUpRecord(studentActivityId, contentText, attachmentModels, mStudentContact, nextFollowTime)
    }

    /**
     * 真正的提交数据
     */
    private fun submit(onNext: Consumer<OneActivity>) {
        // Passing true skips the "正在提交" toast, and a null pack ends the submit silently.
        val postPack = checkSubmit(true) ?: return
        Logger.e("开始上传" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        // The request runs on the IO scheduler and reports on the main thread; the disposable is
        // handed to the base class.
        addDisposable(teacherApi.crmUpdateStudentFollowUpRecord(postPack)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(Consumer<OneActivity> { onNext.accept(it) },
                        Consumer<Throwable> { t ->
                            RequestUiUtils.handleRequestError(t, null, progressRoot)
                            Logger.e(t, "提交出错" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))

                        },
                        Action {
                            // The screen closes only on completion, after onNext; on error it
                            // stays open with the error shown in progressRoot.
                            finish()
                        }
                ))
    }

    /**
     * Success here only shows a toast and logs; closing is left to the completion action in
     * submit.
     */
    override fun allMediaUploadOssSuccessToSubmit() {
        submit(Consumer<OneActivity> {
            ToastUtils2.show("提交成功", applicationContext)
            Logger.e("提交成功" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        })
    }

    override fun clearEditViewFocus() {
        // 点击 右上角  提交时  前 输入框失去焦点
        findViewById<EditText>(R.id.tvContent).clearFocus()
    }

    /**
     * Only result code 200 is handled, whatever the request code; a null contactType leaves the
     * current choice unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            200 -> {
                val contactType = data!!.getStringExtra("contactType")
                contactType?.let {
                    findViewById<TextView>(R.id.goto_xuanze).text = it
                    mStudentContact = it
                }
            }
        }
    }

    companion object {
        /**
         * Wraps the record with Parceler, and getDataFromLastContext unwraps it under the same
         * key.
         */
        fun start(activity: Activity, studentActivityId: Int, entry: ActivityBean) {
            val intent = Intent(activity, CrmUpdateFollowUpRecordActivity::class.java)
            intent.putExtra("student_activity_id", studentActivityId)
            intent.putExtra("student_activity", Parcels.wrap(entry))
            activity.startActivity(intent)
        }
    }
}
