/*
 * Builds and sends a group WeChat message. The user types content and picks who receives it: all
 * current students, chosen classes or chosen students. The user can add media, turn on receipts,
 * and pick a send time on a three-wheel day/hour/minute picker. Class and student IDs come back
 * from the selection screens through onActivityResult into classIds and studentIds. initSendTime
 * and openOptionDialog share the picker's three positions and sendTime, which holds epoch seconds
 * or null for "send now". Tapping the title's right button hides the keyboard and hands off to the
 * base class upload-and-submit step, and allMediaUploadOssSuccessToSubmit then calls submit to
 * build, post and close.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.OneWcMass
import com.telrera.manban.api.bean.WcMessageRange
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.hideSoftInput
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.mclass.activity.SelClassActivity
import com.telrera.manban.ui.reactnative.modules.RefreshWechatNotifyList
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddStudentsToWxMass
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 新建群发
 */
@SuppressLint("AutoDispose")
open class NewGroupSendMsgActivity : BaseAddSubActivity() {


    /**
     * Wheel indexes of the last confirmed send time: the day (0 is today), the hour within that
     * day's hour list, and the minute within that hour's minute list. All three at 0 is the "现在"
     * item, which maps sendTime to null.
     */
    private var optionItem1Position: Int = 0
    private var optionItem2Position: Int = 0
    private var optionItem3Position: Int = 0

    /**
     * 秒
     */
    protected var sendTime: Long? = null
    /**
     * Created on first use from the base class retrofit instance, so it is only built when a
     * request is actually sent.
     */
    protected val orgApi: OrgApi by lazy { retrofit.create(OrgApi::class.java) }
    /**
     * Replaced only by a successful class selection result (request code 151) and passed to the
     * selection screen so it can show the current picks.
     */
    protected val classIds: MutableSet<Int> = mutableSetOf()
    /**
     * Works like classIds but for students, with request code 2417 and the "student_ids" extra.
     */
    protected val studentIds: MutableSet<Int> = mutableSetOf()
    override val isNewSelImageAndVideo: Int = 1


    companion object {
     /**
      * Starts the screen with no extras; getDataFromLastContext reads nothing, so a fresh screen
      * begins with empty selections and "send now".
      */
     fun start(context: Context) {
            context.startActivity(Intent(context, NewGroupSendMsgActivity::class.java))
        }

    }

    override fun layoutId(): Int = R.layout.activity_new_group_send_msg

    override fun initOtherView() {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        initRecyclerView(recyclerView)
        val linearLayoutmenuGroup = findViewById<LinearLayout>(R.id.linearLayout_menus_group)
        initLinearLayoutMenuButtons(linearLayoutmenuGroup)
        // 消息范围(消息发给谁)事件
        findViewById<RadioGroup>(R.id.rgScope).setOnCheckedChangeListener { _, checkedId ->
            findViewById<CommonTextItem>(R.id.ctiClassSelect).visibility =
                if (checkedId == findViewById<RadioButton>(R.id.rbAllInPorgress).id) View.GONE else {
                    // Each selector row is visible only while its own radio button is checked;
                    // all-in-progress hides both rows, and checkSubmit then ignores any IDs
                    // already chosen.
                    if (checkedId == findViewById<RadioButton>(R.id.rbClass).id) View.VISIBLE else View.GONE
                }
            findViewById<CommonTextItem>(R.id.ctiStudentSelect).visibility =
                if (checkedId == findViewById<RadioButton>(R.id.rbAllInPorgress).id) View.GONE else {
                    if (checkedId == findViewById<RadioButton>(R.id.rbStudent).id) View.VISIBLE else View.GONE
                }
        }
        // Checking the student option here fires the listener above, so the student row is shown
        // and the class row hidden before any user action.
        findViewById<RadioButton>(R.id.rbStudent).performClick()

        // 选择班级
        findViewById<CommonTextItem>(R.id.ctiClassSelect).setOnClickListener {
            // 151 must match the branch in onActivityResult that reads the "class_ids" extra.
            SelClassActivity.startForResult(this, classIds, 151)
        }
        // 选择学员
        findViewById<CommonTextItem>(R.id.ctiStudentSelect).setOnClickListener {
            // 2417 must match the branch in onActivityResult that reads the "student_ids" extra.
            SelStu4AddStudentsToWxMass.startForResult(this, studentIds, 2417)
        }

    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { viewGroup ->
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                viewGroup,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "新建群发"
        tvRight?.text = getString(R.string.manban_wechat_notify_new_group_send_tvbtn_right)
        // Focus is cleared and the keyboard hidden before the base class upload-and-submit step
        // starts.
        tvRight?.setOnClickListener {
            clearEditViewFocus()
            tvRight.hideSoftInput()
            syncUploadAndSubmit()
        }
        findViewById<CommonTextItem>(R.id.ctiSendMsgTime).setOnClickListener {
            it.hideSoftInput()
            openOptionDialog()
        }
        // Runs after the time row listener is attached; with sendTime null it only builds the
        // option lists and returns, leaving the row text as the layout sets it.
        initSendTime()
    }

    /**
     * 清除[EditText]的焦点
     */
    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.etContent).clearFocus()
    }

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.recyclerView)

    override fun getFileLinearLayout(): LinearLayout = findViewById(R.id.fileLinearLayout)

    override fun getAudioLinearLayout(): LinearLayout = findViewById(R.id.audioLinearLayout)

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? =
        findViewById(R.id.linearLayout_menus_group)


    override fun getDataFromLastContext() {
    }

    /**
     * Only validates: after a toast it returns false if the content is empty, if the checked scope
     * has no selected IDs, or if no scope button is checked.
     */
    override fun preCheckSubmit(): Boolean {
        //1.推送内容
        findViewById<EditText>(R.id.etContent).text.let {
            if (it.isNullOrEmpty()) {
                ToastUtils3.showToast(R.string.manban_wechat_notify_new_group_send_input_content_tip)
                return false
            }
        }
        //2.消息范围
        if (findViewById<RadioButton>(R.id.rbAllInPorgress).isChecked) {
            // 全部在读
        } else if (findViewById<RadioButton>(R.id.rbClass).isChecked) {//班级选择
            if (classIds.isEmpty()) {
                ToastUtils3.showToast(R.string.manban_wechat_notify_new_group_send_selected_classes_tip)
                return false
            } else {
                WcMessageRange.class_.name //"按班级"
            }
        }
        else if(findViewById<RadioButton>(R.id.rbStudent).isChecked) {
            if (studentIds.isEmpty()){
                ToastUtils3.showToast("选择学员")
                return false
            }else WcMessageRange.choice_students.name
        }
        else {
            ToastUtils3.showToast(R.string.manban_wechat_notify_new_group_send_scope_err_tip)
            return false
        }

        return true
    }

    /**
     * Checks the scope again because submit also calls it, and returns null after a toast instead
     * of a request. Only the ID set of the checked scope is passed non-null, and sendTime goes out
     * as epoch seconds or null for "现在".
     */
    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        //1.推送内容
        val content = findViewById<EditText>(R.id.etContent).text.toString()


        //2.消息范围
        val range: String
        var classIdList: MutableSet<Int>? = null//classId列表，仅在按 班级 筛选时有值
        var studentIdList: MutableSet<Int>? = null//studentId列表，仅在按 学员 筛选时有值
        if (findViewById<RadioButton>(R.id.rbAllInPorgress).isChecked) {
            range = WcMessageRange.all_in_progress.name//全部在读
        } else if (findViewById<RadioButton>(R.id.rbClass).isChecked) {
            //按班级

            if (classIds.isEmpty()) {
                ToastUtils3.showToast(R.string.manban_wechat_notify_new_group_send_selected_classes_tip)
                return null
            }

            range = WcMessageRange.class_.name //"按班级"
            classIdList = classIds
        } else if (findViewById<RadioButton>(R.id.rbStudent).isChecked) {
            //按学员
            if (studentIds.isEmpty()) {
                ToastUtils3.showToast("请选择学员")
                return null
            }
            range = WcMessageRange.choice_students.name
            studentIdList = studentIds
        } else {
            ToastUtils3.showToast(R.string.manban_wechat_notify_new_group_send_scope_err_tip)
            return null
        }
        // 3.附件
        val attachmentModels = getAttachmentModels()
        // 4 回执模式
        val isSwitchOpen = findViewById<CommonSwitchItem>(R.id.csiReceiptSwitch).isChecked
        // 5. 发送时间
        return PostPack.createWcMass(
            content,
            range,
            attachmentModels,
            classIdList,
            isSwitchOpen,
            studentIdList,
            sendTime
        )
    }

    /**
     * Every emitted OneWcMass shows a success toast; the screen is closed only in submit's
     * completion callback.
     */
    override fun allMediaUploadOssSuccessToSubmit() {
        submit {
            ToastUtils3.showToast("提交成功")
        }
    }


    /**
     * Returns silently when checkSubmit yields null, because that method has already shown a
     * toast. The request runs on the IO scheduler, its callbacks run on the main thread, and the
     * subscription is kept through addDisposable. Errors go to handleRequestError with
     * progressRoot. On completion a RefreshWechatNotifyList event is posted on the default
     * EventBus before finish(), so a listening list screen can reload.
     */
    fun submit(onNext: Consumer<OneWcMass>) {
        val pack = checkSubmit(true) ?: return
        addDisposable(
            orgApi.createWcMass(pack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { onNext.accept(it) },
                    {
                        handleRequestError(it, null, progressRoot)
                    },
                    {
                        org.greenrobot.eventbus.EventBus.getDefault()
                            .post(RefreshWechatNotifyList())
                        finish()
                    }
                )
        )
    }

    /**
     * 初始化当前的发送时间
     */
    private fun initSendTime() {

        // 选项1
        val options1Items = getAllAfterDayInYear()
        // 选项2
        val option2Items = ArrayList<List<String>>()
        // 选项3
        val option3Items = ArrayList<List<List<String>>>()

        // 遍历可选的日子
        for (i in 1..options1Items.size) {
            // Builds the same hour lists as openOptionDialog: index 0 holds today's remaining
            // hours led by "现在", and every later day holds 0 to 23.
            option2Items.add(
                when (i) {
                    1 -> {
                        getTodayHourData()
                    }
                    else -> {
                        getHourData()
                    }
                }
            )
        }

        // option3Items[0] holds today's per-hour minute lists, whose first entry is empty to match
        // "现在"; each later index holds 24 lists of 0 to 50 minutes.
        option3Items.add(getCurrentMin())
        for (i in 0..options1Items.size) {
            option3Items.add(getAllMinOfDay())
        }
        // There is nothing to place when no time is set, as after a plain start().
        val sendTime = sendTime ?: return

        //  sendTime转换成指定格式的日期
        if (!(optionItem1Position == 0 && optionItem2Position == 0 && optionItem3Position == 0)) {
            // Positions from an earlier pick take precedence over sendTime.
            return
        }
        val sendTimeDayStr = DateUtils.formatSeconds(sendTime, "MM月dd日")
        val sendTimeTimeStr = DateUtils.formatSeconds(sendTime, "HH:mm")
        // Hour and minute become plain numbers so they can match labels such as "9点" and "30分"; a
        // minute not on a 10-minute step matches no item and leaves that index at 0.
        val sendTimePoint =
            sendTimeTimeStr.split(":")[0].toInt() // 只会获取整数 02:30 => 2 09:00 => 9
        val sendTimeIntervalMin =
            sendTimeTimeStr.split(":")[1].toInt()


        // 遍历查找选择器所在的位置
        for ((itemIndex, value) in options1Items.withIndex()) {
            // Day labels begin with "MM月dd日", so contains finds the matching day, and only one of
            // the 30 distinct dates can match. A date outside the 30-day window leaves index 0.
            if (value.contains(sendTimeDayStr)) {
                optionItem1Position = itemIndex // 找到选择器item所在位置
                continue
            }
        }

        // 遍历获取第2个选择器的位置
        for ((itemIndex, value) in option2Items[optionItem1Position].withIndex()) {
            // On today's list index 0 is "现在", so each hour sits one slot later than its position
            // in the hour range.
            if (value == "${sendTimePoint}点") {
                optionItem2Position = itemIndex // 找到选择器item所在位置
                continue
            }
        }

        // 遍历获取第3个选择器的位置
        for ((itemIndex, value) in option3Items[optionItem1Position][optionItem2Position].withIndex()) {
            if (value == "${sendTimeIntervalMin}分") {
                optionItem3Position = itemIndex // 找到选择器item所在位置
                continue
            }
        }

        // If nothing matched, the row shows "现在" and sendTime is cleared. Otherwise sendTime is
        // rebuilt from the matched labels, so it lands on a picker value.
        if (optionItem1Position == 0 && optionItem2Position == 0 && optionItem3Position == 0) {
            findViewById<CommonTextItem>(R.id.ctiSendMsgTime).setRightText("现在")
            this.sendTime = null
        } else {

            // 获取选择日期的年份
            val currentYear = Calendar.getInstance().let {
                // The year is today's date plus the day offset, so a day in the window that falls
                // after New Year gets the following year; the labels carry no year of their own.
                it.add(Calendar.DAY_OF_YEAR, optionItem1Position)
                it.get(Calendar.YEAR).toString()
            }
            // 获取选择的日期并提取日期
            options1Items[optionItem1Position].split(" ").let {
                val monthAndDay = it[0]
                // 去除"点"
                var hourStr = option2Items[optionItem1Position][optionItem2Position].replace("点", "", ignoreCase = true)
                // Pads a single digit so the string fits the HH and mm parts of the parse pattern;
                // "9点" and "0分" give "09:00:00".
                if (hourStr.length == 1) {
                    hourStr = "0$hourStr"
                }

                // 去除"分"
                var minStr =
                    option3Items[optionItem1Position][optionItem2Position][optionItem3Position].replace(
                        "分", "", ignoreCase = true
                    )

                if (minStr.length == 1) {
                    minStr = "0$minStr"
                }
                // The parsed milliseconds are divided by 1000 because sendTime is kept in seconds.
                this.sendTime =
                    DateUtils.parseToMillis(
                        "${currentYear}年$monthAndDay $hourStr:$minStr:00",
                        "yyyy年MM月dd日 HH:mm:ss"
                    ).div(1000)
                // Index 1 is tomorrow and shows "明天 HH:mm"; every other day shows the year, the
                // full label with its weekday or "今天", and the time.
                if (optionItem1Position == 1) {
                    findViewById<CommonTextItem>(R.id.ctiSendMsgTime).setRightText("明天 $hourStr:$minStr")
                } else {
                    findViewById<CommonTextItem>(R.id.ctiSendMsgTime).setRightText("${currentYear}年${options1Items[optionItem1Position]} $hourStr:$minStr")
                }
            }
        }
    }

    /**
     * 打开选项的Dialog
     */
    private fun openOptionDialog() {
        // 已选item的位置
        var options1SelectedPosition = optionItem1Position
        // These copies are taken before the lists are rebuilt from the current clock, which may
        // make today's lists shorter than when the positions were chosen.
        val options2SelectedPosition = optionItem2Position
        val options3SelectedPosition = optionItem3Position

        // 选项1
        val options1Items = getAllAfterDayInYear()

        // 选项2
        val option2Items = ArrayList<List<String>>()

        // 选项3
        val option3Items = ArrayList<List<List<String>>>()

        // 遍历可选的日子
        for (i in 1..options1Items.size) {
            option2Items.add(
                when (i) {
                    1 -> {
                        getTodayHourData()
                    }
                    else -> {
                        getHourData()
                    }
                }
            )

        }

        option3Items.add(getCurrentMin())
        for (i in 0..options1Items.size) {
            option3Items.add(getAllMinOfDay())
        }
        // The callback stores the three wheel indexes and converts them the same way initSendTime
        // does: (0,0,0) means now, and any other pick becomes epoch seconds plus a row label.
        val pvOptions = OptionsPickerBuilder(this) { options1, options2, options3, _ ->
            this.optionItem1Position = options1
            this.optionItem2Position = options2
            this.optionItem3Position = options3

            if (options1 == 0 && options2 == 0 && options3 == 0) {
                findViewById<CommonTextItem>(R.id.ctiSendMsgTime).setRightText("现在")
                sendTime = null
            } else {

                // 获取选择日期的年份
                val currentYear = Calendar.getInstance().let {
                    // optionItem1Position was just set to options1, so this adds the chosen day
                    // offset to today.
                    it.add(Calendar.DAY_OF_YEAR, optionItem1Position)
                    it.get(Calendar.YEAR).toString()
                }
                // 获取选择的日期并提取日期
                options1Items[options1].split(" ").let {
                    val monthAndDay = it[0]
                    // 去除"点"
                    var hourStr = option2Items[options1][options2].replace("点", "", ignoreCase = true)
                    if (hourStr.length == 1) {
                        hourStr = "0$hourStr"
                    }

                    // 去除"分"
                    var minStr =
                        option3Items[options1][options2][options3].replace(
                            "分", "", ignoreCase = true
                        )

                    if (minStr.length == 1) {
                        minStr = "0$minStr"
                    }
                    sendTime =
                        DateUtils.parseToMillis(
                            "${currentYear}年$monthAndDay $hourStr:$minStr:00",
                            "yyyy年MM月dd日 HH:mm:ss"
                        ).div(1000)
                    if (options1 == 1) {
                        findViewById<CommonTextItem>(R.id.ctiSendMsgTime).setRightText("明天 $hourStr:$minStr")
                    } else {
                        findViewById<CommonTextItem>(R.id.ctiSendMsgTime).setRightText("${currentYear}年${options1Items[options1]} $hourStr:$minStr")
                    }
                }
            }
        }.setOutSideCancelable(true).build<String>()
        // Any stored index beyond its rebuilt list falls back to 0, and the clamped values are
        // written back into the fields. For example, an hour index of 5 when today now lists only
        // 3 items opens the wheel at 0, "现在".
        options1SelectedPosition =
            if (options1SelectedPosition > options1Items.size - 1) 0 else options1SelectedPosition // 容错处理
        optionItem1Position = options1SelectedPosition
        optionItem2Position =
            if (options2SelectedPosition > option2Items[options1SelectedPosition].size - 1) 0 else options2SelectedPosition // 容错处理
        optionItem3Position =
            if (options3SelectedPosition > option3Items[options1SelectedPosition][optionItem2Position].size - 1) 0 else options3SelectedPosition // 容错处理
        pvOptions.setSelectOptions(options1SelectedPosition, optionItem2Position, optionItem3Position)
        pvOptions.setPicker(options1Items, option2Items, option3Items)
        pvOptions.show()
    }

    /**
     * 获取当前的h
     */
    private fun currentHour(): Int {
        // Each call reads the clock again, so repeated calls while the lists are built can
        // straddle a minute or hour change.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    }

    /**
     * 获取当前的min
     */
    private fun currentMin(): Int {
        return Calendar.getInstance().get(Calendar.MINUTE)
    }

    /**
     * 获取今天可选的小时，第一项为"现在"
     */
    private fun getTodayHourData(): List<String> {
        // At 14:40 the list is ["现在", "15点", …, "23点"], and at 14:20 it starts ["现在", "14点", …].
        // From 23:36 the hour stays 23, giving ["现在", "23点"]. The list is never empty because the
        // hour is at most 23.
        var currentHour: Int = currentHour()
        // 分钟数不小于36时从下一个小时开始
        if (currentHour < 23 && currentMin() >= 36) {
            currentHour++
        }
        val data = mutableListOf<String>()
        if (currentHour <= 23) {
            for (i in currentHour..23) {
                if (i == currentHour) {
                    data.add("现在")
                }
                data.add("${i}点")
            }
        }
        return data
    }

    //空数组
    private fun getOption3EmptyData(): MutableList<String> {
        // This is the minute list for the "现在" hour item, which has no minutes.
        return mutableListOf<String>()
    }

    /**
     * 获取今天第一个可选小时的分钟
     */
    private fun getTodayMinData(): List<String> {
        // Maps the current minute to a slot index from 0 to 5, so the first offered minute is 15
        // to 24 minutes ahead. At 14:20, minute 20 falls in 16..25 and gives index 4, so hour 14
        // offers "40分" and "50分". At 14:40 the index is 0, so hour 15 offers "0分" to "50分".
        var format10Minutes: Int
        val currentMin = currentMin()
        if (currentMin in 36..45) {
            format10Minutes = 0
        } else if (currentMin in 46..55) {
            format10Minutes = 1
        } else {
            format10Minutes = when (currentMin) {
                in 56..60, in 0..5 -> {
                    2
                }
                in 6..15 -> 3
                in 16..25 -> 4
                in 26..35 -> 5
                else -> 0
            }
        }
        val currentHour = currentHour()
        // After 23:35 there is no next hour to move to, so 23点 offers only "50分".
        if (currentHour == 23 && currentMin > 35) {
            format10Minutes = 5
        }
        // 循环生成 当次计算的分钟数据
        val minList = mutableListOf<String>()
        // format10Minutes is always between 0 and 5 here, so the list runs from format10Minutes×10
        // up to "50分".
        if (format10Minutes <= 5) {
            for (i in format10Minutes..5) {
                minList.add("${i * 10}分")
            }
        }
        return minList
    }

    // 获取一天的小时数据
    private fun getHourData(): MutableList<String> =
        mutableListOf<String>().apply {
            // Gives 24 items, "0点" to "23点", each at the index equal to its hour.
            for (i in 0..23) {
                add("${i}点")
            }
        }

    // 获取一小时的分钟数据
    private fun getMinData(): MutableList<String> =
        mutableListOf<String>().apply {
            // Gives six items, "0分" to "50分", in 10-minute steps.
            for (i in 0..5) {
                add(element = "${i * 10}分")
            }
        }

    /**
     * 获取今天剩余各小时的分钟数据
     */
    private fun getCurrentMin(): List<List<String>> {
        //24-到当前小时 = 到今天剩余小时
        var hour = 24 - currentHour()
        // Applies the same rule as getTodayHourData, so this list has one entry per hour item
        // there. At 14:40 hour is 10 − 1 = 9, giving the empty "现在" entry plus 9 lists for 15点 to
        // 23点.
        if (currentHour() < 23 && currentMin() >= 36) {
            hour--
        }
        // 循环生成 当次计算的分钟数据
        val minData = mutableListOf<List<String>>()
        minData.add(getOption3EmptyData())
        if (hour > 0) {
            for (i in 0 until hour) {
                if (i == 0) {
                    // The first real hour gets the trimmed minutes from getTodayMinData, and every
                    // later hour gets the full six.
                    minData.add(getTodayMinData())
                } else {
                    minData.add(getMinData())
                }
            }
        }
        return minData
    }

    /**
     * 获取一天所有的分钟
     */
    private fun getAllMinOfDay(): List<List<String>> {
        // Returns 24 identical lists, one for each hour of a later day.
        val minData = mutableListOf<List<String>>()
        for (i in 0..23) {
            minData.add(getMinData())
        }
        return minData
    }

    // 获取从今天起30天的日期数据
    private fun getAllAfterDayInYear(): List<String> {
        val result = mutableListOf<String>()
        val cal = Calendar.getInstance()
        for (i in 1..30) {
            // The label's first token is the "MM月dd日" part, which initSendTime and the picker
            // callback split off and parse again.
            val dayFormatStr = SimpleDateFormat("MM月dd日").format(Date(cal.timeInMillis))
            when (i) {
                1 -> result.add("$dayFormatStr 今天")
                2 -> result.add("$dayFormatStr 明天")
                else -> result.add("$dayFormatStr ${getWeek(cal)}")
            }
            // Advancing the calendar after formatting makes entry 0 today and entry 29 today plus
            // 29 days.
            cal.add(Calendar.DAY_OF_YEAR, 1)
        }
        return result
    }

    //获得星期几
    private fun getWeek(calendar: Calendar): String {
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so a valid Calendar never
        // reaches the empty string.
        when (calendar.get(Calendar.DAY_OF_WEEK)) {
            1 -> return "周日"
            2 -> return "周一"
            3 -> return "周二"
            4 -> return "周三"
            5 -> return "周四"
            6 -> return "周五"
            7 -> return "周六"
        }
        return ""
    }


    /**
     * Results other than RESULT_OK leave the earlier selection as it was. On success the set is
     * replaced rather than merged, and a missing extra empties it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                151 -> {
                    classIds.clear()
                    data?.getIntegerArrayListExtra("class_ids")?.let {
                        classIds.addAll(it)
                    }
                    // The row shows a localized count of the selection, or no text when nothing is
                    // selected.
                    if (classIds.isEmpty()) {
                        findViewById<CommonTextItem>(R.id.ctiClassSelect).setRightText(null)
                    } else {
                        findViewById<CommonTextItem>(R.id.ctiClassSelect).setRightText(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.manban_wechat_notify_new_group_send_selected_classes_num),
                                classIds.size
                            )

                        )
                    }
                }
                2417 -> {
                    studentIds.clear()
                    data?.getIntegerArrayListExtra("student_ids")?.let {
                        studentIds.addAll(it)
                    }
                    if (studentIds.isEmpty()) {
                        findViewById<CommonTextItem>(R.id.ctiStudentSelect).setRightText(null)
                    } else {
                        findViewById<CommonTextItem>(R.id.ctiStudentSelect).setRightText(
                            String.format(
                                Locale.getDefault(),
                                getString(R.string.manban_wechat_notify_new_group_send_selected_students_num),
                                studentIds.size
                            )

                        )
                    }
                }
            }

        }
    }


}
