/*
 * Connects the React Native screens to the native Android app through a module registered as
 * "nativePublicModule". JavaScript calls it to read and write local and session data, open native
 * screens, show dialogs and pickers, query device state, and manage drafts and messages. Most
 * methods first look up the top activity tracked by the application's lifecycle callbacks. They
 * act only when it is an RNActivity or MainActivity, and post UI work with runOnUiThread because
 * bridge calls arrive off the main thread. Synchronous methods return strings; asynchronous ones
 * answer through a Callback. pushNative routes on a "nativeName" key, and the send-time picker
 * reports back through PickerOptionsListener and the companion function.
 */
package com.telrera.manban.ui.reactnative.modules

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.liteav.demo.superplayer.SuperPlayerGlobalConfig
import com.telrera.manban.R
import com.telrera.manban.api.bean.RoutingSystemType
import com.telrera.manban.api.bean.SmartForm
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.base.Profile
import com.telrera.manban.api.bean.base.RNImageClick
import com.telrera.manban.api.bean.base.Sign
import com.telrera.manban.api.bean.base.Staff
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.app.CacheFileManage
import com.telrera.manban.app.MbApplication
import com.telrera.manban.app.oss.OssClientUtils
import com.telrera.manban.app.push.PushUtil
import com.telrera.manban.app.push.goToAppNotificationSettings
import com.telrera.manban.app.push.getRegistrationID
import com.telrera.manban.app.push.isNotificationEnabled
import com.telrera.manban.app.room.msg.MsgEntry
import com.telrera.manban.app.room.msg.MsgViewModel
import com.telrera.manban.progress.AppConstants
import com.telrera.manban.ext.utils.SpUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.LogUtils
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.common.forms.AddGoodsActivity
import com.telrera.manban.ui.common.forms.EditGoodsActivity
import com.telrera.manban.ui.common.forms.GoodsDetailActivity
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.common.image_displayer.VideoPreviewActivity
import com.telrera.manban.ui.common.web_view_activity.HybridDelegate
import com.telrera.manban.ui.common.web_view_activity.WebActivity
import com.telrera.manban.ui.crm.activity.AddSmartFormActivity
import com.telrera.manban.ui.crm.activity.Create1v1TrialLessonToBindActivity
import com.telrera.manban.ui.crm.activity.EditSmartFormActivity
import com.telrera.manban.ui.mclass.activity.AddOrUpdateClassActivity
import com.telrera.manban.ui.mclass.activity.ask_leave.AskForLeaveActivity
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity
import com.telrera.manban.ui.mclass.activity.class_group_list.ClassGroupListByCourseActivity
import com.telrera.manban.ui.mclass.activity.class_group_list.ClassGroupListByLearningStationActivity
import com.telrera.manban.ui.mclass.activity.class_group_list.ClassGroupListByTeacherActivity
import com.telrera.manban.ui.mclass.activity.closed_class.ClosedClassActivity
import com.telrera.manban.ui.mclass.activity.makeup.SelectMakeUpStudentActivity
import com.telrera.manban.ui.me.activity.AuthorizedActivity
import com.telrera.manban.ui.me.activity.CAPTCHAActivity
import com.telrera.manban.ui.me.activity.MessageActivity
import com.telrera.manban.ui.me.activity.MsgLeftActivity
import com.telrera.manban.ui.me.activity.SettingsActivity
import com.telrera.manban.ui.me.activity.TagActivity
import com.telrera.manban.ui.me.activity.TeacherAchievementStatisticsActivity
import com.telrera.manban.ui.me.activity.TeacherStatisticsDivideByClassActivity
import com.telrera.manban.ui.me.activity.UsedLessonActivity
import com.telrera.manban.ui.me.activity.UserInfoEditActivity
import com.telrera.manban.ui.me.activity.custom_wechat_notify.GroupSendMsgDetailActivity
import com.telrera.manban.ui.me.activity.custom_wechat_notify.NewGroupSendMsgActivity
import com.telrera.manban.ui.me.activity.fiance_flow.FianceFlowActivity
import com.telrera.manban.ui.me.activity.fiance_flow.FianceFlowDetailActivity
import com.telrera.manban.ui.me.activity.fiance_flow.SalesAchievementStatisticsActivity
import com.telrera.manban.ui.me.activity.fiance_flow.SalesCommissionStatisticsActivity
import com.telrera.manban.ui.me.activity.manage_org.ClassRoomsActivity
import com.telrera.manban.ui.me.activity.manage_org.ManageOrgActivity
import com.telrera.manban.ui.me.activity.manage_org.ManageSubOrgsActivity
import com.telrera.manban.ui.me.activity.manage_org.ManbanAccountDetailActivity
import com.telrera.manban.ui.me.activity.manage_org.OrgInfoActivity
import com.telrera.manban.ui.me.activity.manage_org.SelectStaffAsOrgLeadFromOrgActivity
import com.telrera.manban.ui.me.activity.manage_org.StaffManageActivity
import com.telrera.manban.ui.me.activity.manage_org.UnifiedCollectionCodeActivity
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting
import com.telrera.manban.ui.me.activity.print_bill.BillActivity
import com.telrera.manban.ui.me.activity.report_card_order_detail.ClassAllocationActivity
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity
import com.telrera.manban.ui.me.activity.sel_course.CourseManageActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.sign.activity.HandwriteSignActivity
import com.telrera.manban.ui.sign.activity.ThreeDayViewActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailAssignmentActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.FileDisplayerActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.PictureCorrectionOverviewActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.SelStu4AddTempStuToLessonForAddTemp
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.SelStu4AddTempStuToLessonForAddTempShift
import com.telrera.manban.ui.student.activity.ReceivedSundriesActivity
import com.telrera.manban.ui.student.activity.StuManageClickToDetailActivity
import com.telrera.manban.ui.student.activity.sel_stu.SelStu2BindWechatWorkActivity
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddAppointmentStuToLessonActivity
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddStuToClassActivity
import com.telrera.manban.ui.student.activity.sel_stu.SelectStuForLessonDetailActivity2TeacherReviewActivity
import com.telrera.manban.ui.student.activity.sundry.SundrySettingActivity
import com.telrera.manban.ui.util.AttachmentsClassifyUtil
import com.telrera.manban.ui.util.MvpSpUtils
import com.telrera.manban.ui.util.PermissionPageManagement
import com.telrera.manban.ui.workbench.activity.AddDakaAssignmentsActivity
import com.telrera.manban.ui.workbench.activity.AddNormalAssignmentsActivity
import com.telrera.manban.ui.workbench.activity.AppointmentGroupActivity
import com.telrera.manban.ui.workbench.activity.AssignmentsActivity
import com.telrera.manban.ui.workbench.activity.DashboardActivity
import com.telrera.manban.ui.workbench.activity.OnlineContractActivity
import com.telrera.manban.wxapi.WXEntryActivity
import com.alibaba.fastjson.JSONObject
import app.tlog.TLogBridge
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import kotlin.system.exitProcess
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Keeps only the precomputed appointment-picker columns as its own state. Session data is reached
 * through the inherited mSession, and activities through the application's lifecycle callbacks, so
 * every bridge method looks them up again at call time instead of caching them.
 */
class NativePublicModule(reactContext: ReactApplicationContext) : BaseRnModule(reactContext) {

    /** 选项2数据 */
    private val agreementList: MutableList<List<String>>

    /** 选项3数据 */
    private val option3ItemList: MutableList<List<List<String>>>

    /**
     * Builds the appointment picker columns once per module instance. The second column is one
     * list of 115 labels: 25 hour entries "0小时" to "24小时", then 90 day entries "1天" to "90天". Each
     * third-column copy is 115 lists long, so inner index i lines up with label i of the second
     * column: hour labels get an empty third column and day labels get clock hours.
     */
    init {
        agreementList = ArrayList()
        val daily: MutableList<String> = ArrayList()
        for (i in 0..24) {
            daily.add("${i}小时")
        }
        for (i in 1..90) {
            daily.add("${i}天")
        }
        agreementList.add(daily)
        option3ItemList = ArrayList()
        // The range 0..115 is inclusive, so there are 116 copies of getAllHours; the picker's
        // selection handler indexes into this list by the second-column position.
        for (i in 0..115) {
            this.option3ItemList.add(getAllHours())
        }
    }

    /**
     * Hour of day in 24-hour form (0 to 23) and minute (0 to 59), read from a new Calendar in the
     * device's default time zone on every call, so the values always reflect the moment of the
     * call.
     */
    private fun currentHour(): Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    private fun currentMin(): Int = Calendar.getInstance().get(Calendar.MINUTE)

    /**
     * 从今天起30天内每一天 MM月dd日
     */
    private fun getAllAfterDayInYear(): List<String> {
        val list = mutableListOf<String>()
        val instance = Calendar.getInstance()
        // Labels 30 consecutive days starting with today: the first gets "今天", the second "明天" and
        // later ones a weekday name from getWeek. The calendar moves one day after each label, so
        // month and year rollovers come from Calendar itself. showWechatSendTime later finds a
        // stored date by searching these labels for the "MM月dd日" prefix.
        for (i in 1..30) {
            val format = SimpleDateFormat("MM月dd日").format(Date(instance.timeInMillis))
            when (i) {
                1 -> list.add("$format 今天")
                2 -> list.add("$format 明天")
                else -> list.add("$format ${getWeek(instance)}")
            }
            instance.add(Calendar.DAY_OF_YEAR, 1)
        }
        return list
    }

    private fun getOption3EmptyData() = mutableListOf<String>()
    /**
     * Full-day hour column used for every day after today: 24 labels "0点" to "23点" without zero
     * padding. showWechatSendTime builds its preselection label in the same unpadded form, so the
     * two must stay in step.
     */
    private fun getHourData(): MutableList<String> {
        val mutableListOf = mutableListOf<String>()
        for (i in 0..23) {
            mutableListOf.add("${i}点")
        }
        return mutableListOf
    }
    /**
     * Hour column for today. It starts at the current hour, or at the next hour when the minute is
     * 36 or later and the hour is below 23. "现在" comes first. Example: at 14:40 nowHour becomes 15
     * and the list is "现在","15点" through "23点", ten entries. At any time in hour 23 the list is
     * "现在","23点".
     */
    private fun getTodayHourData(): MutableList<String> {
        val hour = currentHour()
        var nowHour = hour
        if (hour < 23) {
            val min = currentMin()
            if (min < 36) nowHour = hour else nowHour += 1
        }
        val mutableListOf = mutableListOf<String>()
        // nowHour can only reach 23, because the increment happens only when hour is below 23, so
        // this branch always runs and the list is never empty. "现在" is added just before the first
        // hour label, so index 0 is "现在" and index 1 is the first real hour.
        if (nowHour <= 23) {
            for (i in nowHour..23) {
                if (i == nowHour) {
                    mutableListOf.add("现在")
                }
                mutableListOf.add("${i}点")
            }
        }
        return mutableListOf
    }
    /**
     * Chooses the first ten-minute slot offered for today's first real hour. The minute maps to a
     * start index into "0分".."50分": 36–45 gives 0, 46–55 gives 1, 56–59 and 0–5 give 2, 6–15 give
     * 3, 16–25 give 4, and 26–35 give 5. Example: at minute 20 the index is 4, giving "40分","50分".
     */
    private fun getTodayMinData(): MutableList<String> {
        val min = currentMin()
        var nowMin: Int
        when (min) {
            in 36..45 -> nowMin = 0
            in 46..55 -> nowMin = 1
            in 56..60 -> nowMin = 2
            in 0..5 -> nowMin = 2
            in 6..15 -> nowMin = 3
            in 16..25 -> nowMin = 4
            in 26..35 -> nowMin = 5
            else -> nowMin = 0
        }
        val nowHour = currentHour()
        // At 23:36 or later getTodayHourData cannot roll into the next hour, so the start is
        // forced to the last slot and only "50分" is offered for hour 23.
        if (nowHour == 23 && min > 35) {
            nowMin = 5
        }
        val mutableListOf = mutableListOf<String>()
        if (nowMin <= 5) {
            for (i in nowMin..5) {
                mutableListOf.add("${i * 10}分")
            }
        }
        return mutableListOf
    }
    /**
     * Minute columns for today, aligned with getTodayHourData. Example at 14:40: count is 24 − 15
     * = 9. The result is an empty list for "现在", today's partial minutes for "15点", then eight
     * full hours, ten lists in all. That matches the ten hour labels. At hour 23, count is 1, so
     * the result is the empty list plus one partial list.
     */
    private fun getCurrentMin(): MutableList<MutableList<String>> {
        val currentHour = currentHour()
        val currentMin = currentMin()
        // The subtracted hour mirrors the roll-forward rule in getTodayHourData: past minute 35,
        // and before hour 23, today's hours start one later, so there is one fewer minute column.
        val count = 24 - if (currentMin >= 36 && currentHour < 23) currentHour + 1 else currentHour
        val mutableListOf = mutableListOf<MutableList<String>>()
        // Index 0 is empty because index 0 of today's hour column is "现在", which has no minutes.
        // When "现在" is picked with all indices at zero, the selection handler reports show_text
        // "现在" without a time.
        mutableListOf.add(getOption3EmptyData())
        if (count > 0) {
            for (i in 0 until count) {
                if (i == 0) {
                    mutableListOf.add(getTodayMinData())
                } else {
                    mutableListOf.add(getMinData())
                }
            }
        }
        return mutableListOf
    }
    /**
     * Third-column lists for one appointment copy: 25 empty lists for the hour entries
     * "0小时".."24小时", which need no clock time, then 90 hour lists for the day entries "1天".."90天".
     * That makes 115 in total, matching the second column index for index.
     */
    private fun getAllHours(): MutableList<MutableList<String>> {
        val mutableListOf = mutableListOf<MutableList<String>>()
        for (i in 0..24) {
            mutableListOf.add(mutableListOf())
        }
        for (i in 0..89) {
            mutableListOf.add(getHours())
        }
        return mutableListOf
    }
    private fun getAllMinOfDay(): MutableList<MutableList<String>> {
        val mutableListOf = mutableListOf<MutableList<String>>()
        for (i in 0..23) {
            mutableListOf.add(getMinData())
        }
        return mutableListOf
    }
    /**
     * Returns 25 zero-padded labels "00点" to "24点". showAppointmentTime looks up its preselected
     * third-column index in this list, so these labels must match the ones the picker shows for
     * day entries.
     */
    private fun getHours(): MutableList<String> {
        val mutableListOf = mutableListOf<String>()
        for (i in 0..24) {
            if (i < 10) {
                mutableListOf.add("0${i}点")
            } else {
                mutableListOf.add("${i}点")
            }
        }
        return mutableListOf
    }
    /**
     * Six labels "0分" to "50分" in steps of ten. onWechatSendTimePicked strips "分" and pads single
     * digits, so "0分" becomes "00".
     */
    private fun getMinData(): MutableList<String> {
        val mutableListOf = mutableListOf<String>()
        for (i in 0..5) {
            mutableListOf.add("${i * 10}分")
        }
        return mutableListOf
    }
    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Any other value falls to the
     * else branch, which yields an empty label after the date.
     */
    private fun getWeek(calendar: Calendar) = when (calendar.get((Calendar.DAY_OF_WEEK))) {
        1 -> "周日"
        2 -> "周一"
        3 -> "周二"
        4 -> "周三"
        5 -> "周四"
        6 -> "周五"
        7 -> "周六"
        else -> ""
    }

    // Gson 泛型解析，目标类型由调用处推断
    private inline fun <reified T> Gson.fromJsonByType(json: String): T =
        fromJson(json, object : TypeToken<T>() {}.type)

    /**
     * Passes whatever CacheFileManage.clearAppCacheSize returns straight to JavaScript; no
     * activity lookup or UI thread is involved.
     */
    @ReactMethod fun clearLocalCache(callback: Callback) {
        callback(CacheFileManage.clearAppCacheSize())
    }

    /**
     * Synchronous bridge method: JavaScript receives the return value directly. A null or empty
     * key, or the literal text "null", returns "" without reading storage. Reads go through the
     * top activity's React Native store, while setLocalCache writes only when the React context's
     * current activity is an RNActivity.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getLocalCache(key: String?) : String {
        return if (!key.isNullOrEmpty() && key != "null") {
            SpUtils.forRN(MbApplication.mbApplication.lifecycleCallbacks.topActivity).getString(key)
        } else {
            ""
        }
    }
    @ReactMethod fun setLocalCache(key: String?, value: String?) {
        if (key == null) return
        if (value == null) return
        // Writes only when both key and value are non-empty and neither is the text "null".
        // Because empty values are ignored, a key cannot be cleared through this method. The write
        // also happens only when the current activity is an RNActivity; from any other screen the
        // call silently does nothing.
        if (key.isNotEmpty() && value.isNotEmpty() && key != "null" && value != "null") {
            val currentActivity = reactApplicationContext.currentActivity
            if (currentActivity is RNActivity) {
                SpUtils.forRN(currentActivity).put(key, value)
            }
        }
    }
    /**
     * Parses the stored "profile" JSON from the React Native store into Profile and returns its
     * mobile number. A missing profile, a null mobile, or a top activity of another type all give
     * "".
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getLocalUserMobile() : String {
        // 获取当前 topActivity
        return when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is MainActivity, is RNActivity -> {
                val gson = Gson()
                val fromJson = gson.fromJson(
                    SpUtils.forRN(rnActivity).getString("profile"),
                    Profile::class.java
                )
                fromJson?.mobile ?: ""
            }
            else -> ""
        }
    }

    @ReactMethod
    fun deleteLocalLoginData() {
        when (val topActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is MainActivity, is RNActivity -> {
                // Logout runs on the top activity's UI thread. When the top activity is neither
                // MainActivity nor RNActivity the request is dropped and the session stays logged
                // in.
                topActivity.runOnUiThread {
                    mSession.internalLogout()
                }
            }
            else -> {
            }
        }
    }

    @ReactMethod
    fun saveLocalStaff(staffJson: String?) {
        // Empty input or the text "null" is ignored, so JavaScript cannot clear the stored staff
        // through this method; saveLocalTabs and saveLocalOrg apply the same guard.
        if (staffJson.isNullOrEmpty() || staffJson == "null") {
            return
        }
        mSession.saveStaff(Gson().fromJson(staffJson, Staff::class.java))
    }
    @ReactMethod fun saveLocalTabs(tabsJson: String?) {
        if (tabsJson.isNullOrEmpty() || tabsJson == "null") {
            return
        }
        // The type argument of fromJsonByType is inferred from the parameter of saveTabs. The
        // reified TypeToken keeps the generic element type, which a plain Class argument would
        // lose.
        mSession.saveTabs(Gson().fromJsonByType(tabsJson))
    }
    @ReactMethod fun saveLocalOrg(orgJson: String?) {
        if (orgJson.isNullOrEmpty() || orgJson == "null") {
            return
        }
        mSession.saveCurOrg(Gson().fromJson(orgJson, Org::class.java))
    }
    /**
     * Serialises the session staff back to JSON, or returns "" when none is saved; getLocalOrg
     * follows the same rule for the current org.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getLocalStaff() : String {
        mSession.staff?.let {
            return Gson().toJson(it)
        }
        return ""
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getLocalOrg() : String {
        mSession.curOrg?.let {
            return Gson().toJson(it)
        }
        return ""
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getLocalUserId() : String {
        mSession.profile?.let {
            // The profile id is converted to Int before formatting, so JavaScript gets digits such
            // as "42". With no profile the answer is "0", not "".
            return it.id.toInt().toString()
        }
        return "0"
    }

    /**
     * 切换环境后，重置接口地址
     */
    @ReactMethod fun changeEnvNoti() {
        ((MbApplication.mbApplication.lifecycleCallbacks.topActivity) as? RNActivity)?.resetHostApi()
    }

    /**
     * The chosen language is saved first; then every tracked activity is finished and the process
     * exits. The order matters because nothing runs after System.exit. The next launch reads
     * "language" from the same store getCurrentLanguage uses. Top activities of any other type
     * make this a no-op.
     */
    @ReactMethod fun changeLocalLanguage(language: String) {
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity, is MainActivity -> {
                rnActivity.runOnUiThread {
                    SpUtils.forLanguage(rnActivity).put("language", language)
                    MbApplication.mbApplication.lifecycleCallbacks.finishAll()
                    System.exit(0)
                }
            }
            else -> {
            }
        }
    }
    @ReactMethod fun changeOrg() {
        // The top activity is captured before clearMainActivity so a context is still in hand to
        // start the new MainActivity from.
        val topActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity
        MbApplication.mbApplication.lifecycleCallbacks.clearMainActivity()
        MainActivity.start(topActivity)
    }
    @ReactMethod fun quitOrgShowSelectOrgList() {
        // Removes the current org from the session (id 0 when none is set), then the org id,
        // simulated flag, tabs and staff keys, before opening the org selection list. These
        // removals happen even when no suitable top activity exists to open that list.
        mSession.removeOrg(mSession?.curOrg?.id ?: 0)
        mSession.remove("current_org_id")
        mSession.remove("current_org_simulated_flag")
        mSession.remove("tabs")
        mSession.remove("staff")
        when (val topActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is MainActivity, is RNActivity -> {
                topActivity.runOnUiThread {
                    RNActivity.startSelectOrgList(topActivity, true)
                }
            }
            else -> {
            }
        }
    }
    /**
     * Returns the stored language when one is set, otherwise the device default language code from
     * Locale. Top activities of any other type give "".
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getCurrentLanguage() : String {
        return when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity, is MainActivity -> {
                val language = SpUtils.forLanguage(rnActivity).getString("language")
                val defaultLanguage = Locale.getDefault().language
                if (language.isEmpty()) {
                    defaultLanguage
                } else {
                    language
                }
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Answers exactly once through the callback, because a React Native callback may be invoked
     * only once. With neither GPS nor network location enabled it sends "" at once, then shows a
     * dialog on the UI thread offering the location settings. The callback is not called again
     * after the user returns. With Wi-Fi off it also sends "".
     */
    @ReactMethod fun getCurrentWiFiSSID(callBack: Callback) {
        try {
            val locationManager = MbApplication.mbApplication.applicationContext
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                ))
            ) {
                callBack("")

                when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
                    is MainActivity, is RNActivity -> {
                        rnActivity.runOnUiThread {
                            AlertDialog.Builder(rnActivity)
                                .setMessage("您需要手动打开 GPS 定位服务")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("前往打开"
                                ) { dialog, i ->
                                    val intent: Intent = Intent()
                                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                    rnActivity.startActivity(intent)
                                }.show()
                        }
                    }
                    else -> {
                    }
                }
                return
            }
            val wifiManager = MbApplication.mbApplication.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!wifiManager.isWifiEnabled) {
                callBack("")
            } else {
                val wifiInfo = wifiManager.connectionInfo
                // A null connection info or a null MAC address is treated as not connected and
                // answered with "".
                if (wifiInfo?.macAddress == null) {
                    callBack("")
                } else {
                    var ssid = wifiInfo.ssid
                    // Android wraps SSIDs that decode as text in double quotes; they are stripped
                    // here, so a quoted Office becomes Office. Names without both quotes pass
                    // through unchanged.
                    if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                        ssid = ssid.substring(1, ssid.length - 1)
                    }
                    callBack(ssid)
                }
            }
        } catch (t: IOException) {
            callBack("")
        }
    }

    @ReactMethod fun toast(msg: String?) {
        ToastUtils3.showToast(msg)
    }

    /**
     * Parses params as RNImageClick and lets attachment_type pick the viewer. Empty params, a top
     * activity other than RNActivity or MainActivity, or an unmatched type opens nothing.
     */
    @ReactMethod fun previewImageOrVideo(name: String?, params: String) {
        val topActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity
        when (topActivity) {
            is RNActivity, is MainActivity -> {}
            else -> return
        }
        if (params.isEmpty()) {
            return
        }
        val rnImageClick = Gson().fromJson(params, RNImageClick::class.java)
        when (rnImageClick.attachment_type) {
            Attachment.Type.file.`val` -> {
                rnImageClick.attachment?.let { attachment ->
                    attachment.url?.let {
                        // Files open with the attachment name, its URL and an object name derived
                        // from that URL by AttachmentsClassifyUtil.
                        FileDisplayerActivity.start(
                            topActivity,
                            attachment.name,
                            attachment.url,
                            AttachmentsClassifyUtil.getObjectNameByUrl(it)
                        )
                    }
                }
            }
            Attachment.Type.video.`val` -> {
                // Video defaults: a buffer size of 0.8 unless the attachment supplies cacheSize,
                // and an empty title for local playback.
                var cacheSize = 0.8f
                val videoTitle = ""
                var isPlayVideoPath = false

                // A local path wins over a URL. isPlayVideoPath records that the local branch ran,
                // so the URL branch below is skipped. When there is neither a path nor a url,
                // nothing opens.
                rnImageClick.attachment?.let {
                    it.path?.let { filePath ->
                        LogUtils.logInfo("test:::filePath::${filePath}")
                        isPlayVideoPath = true
                        VideoPreviewActivity.start(
                            topActivity,
                            filePath, videoTitle)
                    }
                }

                if (!isPlayVideoPath) {
                    rnImageClick.attachment?.let { attachment ->
                        attachment.url?.let {
                            rnImageClick.attachment?.let { attachment ->
                                cacheSize = attachment.cacheSize ?: cacheSize
                            }
                            // The buffer size goes into the player's global configuration before
                            // the preview starts. Because that configuration is global, the value
                            // stays set after this preview closes.
                            SuperPlayerGlobalConfig.getInstance().maxBufferSize = cacheSize
                            VideoPreviewActivity.start(
                                topActivity,
                                it, ImageLoader2.videoSnapshotUrl(it)
                            )
                        }
                    }
                }
            }
            Attachment.Type.image.`val` -> {
                // 图片
                val imageList = mutableListOf<String>()
                // Only image-type attachments are kept, in their original order, so click_position
                // indexes into this filtered list. A missing click_position opens the first image.
                rnImageClick.attachments?.let { attachments ->
                    imageList.addAll(
                        attachments
                            .filter { it.type == Attachment.Type.image.`val` }
                            .map { it.url!! }
                    )
                }
                val clickIndex: Int = rnImageClick.click_position ?: 0
                val imageResList: ArrayList<NewLocalMedia> = arrayListOf()
                imageList.forEach { url ->
                    imageResList.add(NewLocalMedia().apply {
                        path = url
                    })
                }
                val subType = rnImageClick.ref_type
                val subId = rnImageClick.ref_id
                // For ref_type "teacher_review" or "student_works", a present ref_id marks the
                // images as editable screenshots and a missing one as whiteboard screenshots. For
                // any other ref_type both flags are false.
                val isEditableScreenshot = (subType == "teacher_review" || subType == "student_works") && subId != null
                val isWhiteBoardScreenshot = (subType == "teacher_review" || subType == "student_works") && subId == null
                PicturePreviewActivity.start(
                    topActivity,
                    clickIndex,
                    imageResList,
                    isEditableScreenshot,
                    isWhiteBoardScreenshot,
                    subId,
                    subType,
                    null
                )
            }
            Attachment.Type.code.`val` -> {
                // Code attachments need a name. The file type is derived from that name and passed
                // with the file URL, under the keys "codeFileUrl" and "codeType", to the hybrid
                // screen with refer type "code-view-preview".
                rnImageClick.attachment?.let { attachment ->
                    attachment.name?.let { name ->
                        val map = HashMap<String, String>()
                        map["codeFileUrl"] = attachment.url
                        map["codeType"] = getFileType(name)
                        HybridDelegate.startHybridDevelopmentActivity(
                            topActivity,
                            map, name, referType = "code-view-preview"
                        )
                    }
                }
            }
        }
    }

    @ReactMethod fun closeWindow(name: String) {
        val topActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity
        // Only an RNActivity can be closed this way. When it is the only tracked activity,
        // MainActivity is started after closing it so the app keeps a screen. A null activity list
        // compares as not one, so the activity is only closed.
        if (topActivity is RNActivity) {
            val activityList = MbApplication.mbApplication.lifecycleCallbacks.activityList
            if (activityList?.size != 1) {
                // 退出rn页面
                topActivity.closeThisActivity()
            } else {
                // 切换 Activity
                topActivity.closeThisActivity()
                MainActivity.start(topActivity)
            }
        }
    }

    @ReactMethod fun showLoading(msg: String) {
        MbApplication.mbApplication.lifecycleCallbacks.topActivity?.let {
            it.runOnUiThread {
                // The spinner goes to the top activity when it is RNActivity or MainActivity.
                // Otherwise it goes to the previous activity when that is an RNActivity, and when
                // neither applies nothing shows.
                when (val rnActivity = it) {
                    is RNActivity -> {
                        rnActivity.showLoading(msg)
                    }
                    is MainActivity -> {
                        rnActivity.showLoading(msg)
                    }
                    else -> {
                        val currentPreviousActivity = MbApplication.mbApplication.lifecycleCallbacks.currentPreviousActivity
                        if (currentPreviousActivity is RNActivity)
                            currentPreviousActivity.showLoading(msg)
                    }
                }
            }
        }
    }

    @ReactMethod fun hideLoading() {
        MbApplication.mbApplication.lifecycleCallbacks.topActivity?.let {
            it.runOnUiThread {
                // Unlike showLoading, the fallback hides the spinner on every tracked RNActivity
                // and MainActivity, so a spinner that showLoading placed on the previous activity
                // is cleared as well.
                when (val topActivity = it) {
                    is RNActivity -> {
                        topActivity.hideLoading()
                    }
                    is MainActivity -> {
                        topActivity.hideLoading()
                    }
                    else -> {
                        MbApplication.mbApplication.lifecycleCallbacks.activityList?.forEach {
                            when (it) {
                                is RNActivity -> {
                                    it.hideLoading()
                                }
                                is MainActivity -> {
                                    it.hideLoading()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @ReactMethod fun getNotifyAuthorized(callback: Callback) {
        // Answers with the Boolean from isNotificationEnabled; when the top activity is of any
        // other type the callback is not invoked.
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity, is MainActivity -> {
                callback(isNotificationEnabled(rnActivity))
            }
            else -> {
            }
        }
    }
    @ReactMethod fun pushNative(name: String?, params: ReadableMap?) {
        val hashMap = params?.toHashMap()
        if (hashMap != null) {
            startActivityAccordParams(hashMap)
        }
    }
    /**
     * Dispatches on the value under "nativeName", and screens are started from the top activity,
     * which must be MainActivity or RNActivity. Each branch reads its own keys; most treat a
     * missing key, an empty string or the text "null" as absent and return without opening
     * anything. Names that match no branch fall to the empty else.
     */
    private fun startActivityAccordParams(hashMap: HashMap<String, Any>) {
        val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity
        LogUtils.logInfo("test:::rnActivity:${rnActivity}")
        when (rnActivity) {
            is MainActivity, is RNActivity -> {}
            else -> return
        }
        LogUtils.logInfo("test:::nativeName:${hashMap["nativeName"]}")
        when (hashMap["nativeName"]) {
            EnumNativeActivityType.teacher_performance_detail.type -> {
                // An unrecognised performanceType makes the title null, and the elvis return
                // aborts the navigation; the same pattern guards the class_performance route
                // below.
                val title = when (hashMap["performanceType"]) {
                    "teach_hour" -> "老师授课时长业绩统计"
                    "teach_count" -> "老师授课节次业绩统计"
                    "consume_class_hour" -> "老师课消业绩统计"
                    "consume_amount" -> "老师课耗金额统计"
                    "teach_student_count" -> "老师授课学员人次统计"
                    else -> null
                } ?: return
                TeacherAchievementStatisticsActivity.start(rnActivity, title)
            }
            EnumNativeActivityType.class_performance.type -> {
                // The numeric id goes through text and Double because of the bridge's number type.
                // Dates and teacher_type pass on as text, so a missing key among them becomes the
                // text "null".
                val teacherId = hashMap["teacher_id"].toString().toDouble().toInt()
                val startDate = hashMap["start_date"].toString()
                val endDate = hashMap["end_date"].toString()
                val teacherType = hashMap["teacher_type"].toString()
                val performanceType = when (hashMap["performanceType"]) {
                    "teach_hour" -> "授课时长分班统计"
                    "teach_count" -> "授课节次分班统计"
                    "consume_class_hour" -> "课消分班统计"
                    "consume_amount" -> "老师课耗金额分班统计"
                    "teach_student_count" -> "授课人次分班统计"
                    else -> null
                } ?: return
                TeacherStatisticsDivideByClassActivity.start(
                    rnActivity, teacherId,
                    startDate, endDate, performanceType, teacherType)
            }
            EnumNativeActivityType.create_edit_goods_info.type -> {
                // With goods_id present the edit screen opens for that id; without it the add
                // screen opens. Both are started for a result.
                hashMap["goods_id"]?.let {
                    EditGoodsActivity.startForResult(rnActivity, it.toString().toDouble().toInt())
                } ?: AddGoodsActivity.startForResult(rnActivity)
            }
            EnumNativeActivityType.create_edit_goods_detail.type -> {
                hashMap["goods_id"]?.let {
                    GoodsDetailActivity.start(rnActivity, it.toString().toDouble().toInt())
                }
            }
            EnumNativeActivityType.calling_phone.type -> {
                // An empty phone number returns without dialling; otherwise dialling is posted to
                // the UI thread.
                hashMap["phone_number"]?.let {
                    if (it.toString().isEmpty()) {
                        return
                    }
                    rnActivity.runOnUiThread {
                        DeviceUtils.dialPhone(rnActivity, it.toString())
                    }
                }
            }
            EnumNativeActivityType.add_edit_student_tags.type -> {
                hashMap["student_id"]?.let {
                    // student_tags is used only when it arrived as a list, and anything else
                    // becomes an empty selection. The cast is unchecked, so element types are
                    // taken as sent.
                    val selectedTagList = hashMap["student_tags"].let { tags ->
                        tags as? ArrayList<String> ?: ArrayList()
                    }
                    if (it.toString().isEmpty()) {
                        return
                    }
                    TagActivity.start(
                        rnActivity,
                        it.toString().toDouble().toInt(),
                        selectedTagList
                    )
                }
            }
            EnumNativeActivityType.arrange_one_to_one_trial.type -> {
                // Both leads_id and student_id must be present and non-empty. The start call takes
                // the student id first and the leads id second, each parsed through Double.
                hashMap["leads_id"]?.let {
                    val leadsId = it.toString()
                    if (leadsId.isEmpty()) {
                        return
                    }
                    hashMap["student_id"]?.let { studentId ->
                        val toString = studentId.toString()
                        if (toString.isEmpty()) {
                            return
                        }
                        Create1v1TrialLessonToBindActivity.start(rnActivity, toString.toDouble().toInt(), leadsId.toDouble().toInt())
                    }
                }
            }
            EnumNativeActivityType.smart_form_add_edit.type -> {
                // A smart_form value is parsed as SmartForm JSON and opens the editor with request
                // code 102. When the key is absent, the add screen opens with request code 103.
                val smartForm = hashMap["smart_form"]?.let {
                    Gson().fromJson(it.toString(), SmartForm::class.java)
                }
                if (smartForm != null) {
                    EditSmartFormActivity.startForResult(rnActivity, smartForm, 102)
                } else {
                    AddSmartFormActivity.startForResult(rnActivity, 103)
                }
            }
            EnumNativeActivityType.web_view.type -> {
                hashMap["url"]?.let {
                    WebActivity.start(rnActivity, it.toString(), R.string.empty_title)
                }
            }
            EnumNativeActivityType.launch_mini_program.type -> {
                // Both mini program path and user name must be present; they are passed as text,
                // path first.
                hashMap["mini_program_path"]?.let {
                    hashMap["mini_program_user_name"]?.let { userName ->
                        WXEntryActivity.launchMiniProgram(rnActivity, it.toString(), userName.toString())
                    }
                }
            }
            EnumNativeActivityType.card_separate_class.type -> {
                // Needs both a student and a student_card JSON string. Each is parsed, and when
                // both parse the class selection screen opens for a result with request code 39.
                hashMap["student"]?.let {
                    if (it.toString().isEmpty()) {
                        return
                    }

                    val fromJson = Gson().fromJson(it.toString(), Student::class.java)
                    fromJson?.let { student ->
                        hashMap["student_card"]?.let { studentCard ->
                            if (studentCard.toString().isEmpty()) {
                                return
                            }

                            val fromJson2 =
                                Gson().fromJson(studentCard.toString(), StudentCard::class.java)
                            fromJson2?.let {
                                SelClassByStuActivity.startForResult(
                                    rnActivity,
                                    it,
                                    student,
                                    39
                                )
                            }
                        }
                    }
                }
            }
            EnumNativeActivityType.sel_student_to_bind_wechat_work.type -> {
                hashMap["external_userid"]?.let {
                    val externalUserId = it.toString()
                    if (externalUserId.isEmpty() || externalUserId == "null") {
                        return
                    }
                    SelStu2BindWechatWorkActivity.start(rnActivity, externalUserId)
                }
            }
            EnumNativeActivityType.student_order_bill.type -> {
                hashMap["student_order_id"]?.let {
                    val studentOrderId = it.toString()
                    if (studentOrderId.isEmpty() || studentOrderId == "null") {
                        return
                    }

                    // client_sn is passed only when it arrived as a String; any other type, or a
                    // missing key, becomes "".
                    val clientSn = hashMap["client_sn"].let {
                        (it as? String) ?: ""
                    }
                    BillActivity.start(rnActivity, studentOrderId.toDouble().toInt(), clientSn)
                }
            }
            EnumNativeActivityType.receive_sundries.type -> {
                hashMap["student_order_id"]?.let {
                    val studentOrderId = it.toString()
                    if (studentOrderId.isEmpty() || studentOrderId == "null") {
                        return
                    }

                    ReceivedSundriesActivity.start(rnActivity, studentOrderId.toDouble().toInt())
                }
            }
            EnumNativeActivityType.web_hybrid.type -> {
                // refer_type, title and hybrid_params must all be present and neither empty nor
                // "null". hybrid_params is a JSON object turned into a string map; when that
                // conversion yields null, nothing opens.
                hashMap["refer_type"]?.let { referType ->
                    val refer = referType.toString()
                    if (refer.isEmpty() || refer == "null") {
                        return
                    }

                    hashMap["title"]?.let {
                        val title = it.toString()
                        if (title.isEmpty() || title == "null") {
                            return
                        }

                        hashMap["hybrid_params"]?.let {
                            val hybridParams = it.toString()
                            if (hybridParams.isEmpty() || hybridParams == "null") {
                                return
                            }

                            json2HashMapStringString(hybridParams)?.toMap()?.let { params ->
                                HybridDelegate.startHybridDevelopmentActivity(
                                    rnActivity,
                                    params, title, refer
                                )
                            }
                        }
                    }
                }
            }
            EnumNativeActivityType.already_allocation.type -> {
                hashMap["student_card_id"]?.let {
                    val studentCardId = it.toString()
                    if (studentCardId.isEmpty() || studentCardId == "null") {
                        return
                    }
                    ClassAllocationActivity.start(rnActivity, studentCardId.toDouble().toInt())
                }
            }
            EnumNativeActivityType.finance_detail.type -> {
                hashMap["payment_id"]?.let {
                    val paymentId = it.toString()
                    if (paymentId.isEmpty() || paymentId == "null") {
                        return
                    }
                    FianceFlowDetailActivity.start(rnActivity, paymentId.toDouble().toInt())
                }
            }
            EnumNativeActivityType.wechat_notify_detail.type -> {
                hashMap["wechat_mass_id"]?.let {
                    val wechatMassId = it.toString()
                    if (wechatMassId.isEmpty() || wechatMassId == "null") {
                        return
                    }
                    GroupSendMsgDetailActivity.start(rnActivity, wechatMassId.toDouble().toInt())
                }
            }
            EnumNativeActivityType.create_wechat_notify.type -> {
                // 创建微信通知
                NewGroupSendMsgActivity.start(rnActivity)
            }
            EnumNativeActivityType.lesson_detail.type -> {
                LogUtils.logInfo("test:::lesson_id:${hashMap["lesson_id"]}")
                hashMap["lesson_id"]?.let {
                    val lessonId = it.toString()
                    if (lessonId.isEmpty() || lessonId == "null") {
                        return
                    }
                    LogUtils.logInfo("test:::LessonDetailActivityWithTvRight")
                    LessonDetailActivityWithTvRight.start(
                        rnActivity,
                        lessonId.toDouble().toInt()
                    )
                }
            }
            EnumNativeActivityType.add_hand_write.type -> {
                hashMap["sign"]?.let {
                    val signString = it.toString()
                    if (signString.isEmpty() || signString == "null") {
                        return
                    }

                    val sign = Gson().fromJson(signString, Sign::class.java)
                    sign?.let { signBean ->
                        val lessonId = signBean.lesson_id
                        val studentId = signBean.student_id
                        val className = signBean.classNameLessonNo()
                        className?.let {
                            signBean.student?.let { student ->
                                student.name?.let { studentName ->
                                    HandwriteSignActivity.startForResult(
                                        rnActivity,
                                        lessonId,
                                        studentId,
                                        className,
                                        studentName
                                    )
                                }
                            }
                        }
                    }
                }
            }
            EnumNativeActivityType.edit_correction_homework_images.type -> {
                // Needs homework_id and an images JSON array of Attachment. The same parsed list
                // is passed twice. The bottom button reads "确定" only when is_need_return is the
                // text "true"; otherwise it reads "下一步".
                hashMap["homework_id"]?.let {
                    val homeworkString = it.toString()
                    if (homeworkString.isEmpty() || homeworkString == "null") {
                        return
                    }
                    hashMap["images"]?.let { images ->
                        val rnImages = images.toString()
                        if (rnImages.isEmpty() || rnImages == "null") {
                            return
                        }

                        val gson = Gson()
                        val attachmentList: ArrayList<Attachment> =
                            gson.fromJson(rnImages,
                                object : TypeToken<ArrayList<Attachment>>() {}.type
                            )
                        val bottomText =
                            if (hashMap["is_need_return"].toString().toBoolean()) "确定" else "下一步"
                        val type = hashMap["score_type"].toString()
                        val rangeCount = hashMap["level_range"].toString()
                        val maxScore = hashMap["full_score"].toString()
                        // full_score is parsed as numeric text and truncated to Int; missing gives 0. score_type,
                        // level_range and assignment_type become "null" when absent.
                        val full = if (maxScore.isNotEmpty() && maxScore != "null") maxScore.toDouble().toInt() else 0
                        val assignType = hashMap["assignment_type"].toString()
                        // 跳转到批改图片
                        PictureCorrectionOverviewActivity.start(
                            rnActivity, homeworkString.toDouble().toInt(),
                            attachmentList,
                            attachmentList, bottomText, type, full, rangeCount, assignType)
                    }
                }
            }
            EnumNativeActivityType.view_class_detail.type -> {
                hashMap["class_id"]?.let {
                    val classId = it.toString()
                    if (classId.isEmpty() || classId == "null") {
                        return
                    }
                    ClassDetailActivity.start(rnActivity,
                        classId.toDouble().toInt()
                    )
                }
            }
            EnumNativeActivityType.select_students_join_class.type -> {
                hashMap["class_id"]?.let {
                    val classId = it.toString()
                    if (classId.isEmpty() || classId == "null") {
                        return
                    }
                    SelStu4AddStuToClassActivity.startForResult(rnActivity,
                        classId.toDouble().toInt(), 0)
                }
            }
            EnumNativeActivityType.add_make_up.type -> {
                // Opens the make-up student picker with request code 32 and no lesson. The
                // lesson_detail_add_make_up route below passes a known lesson id instead.
                SelectMakeUpStudentActivity.startForResult(rnActivity,"先选学生，后续为该学生选定课节进行补课", 32)
            }
            EnumNativeActivityType.lesson_detail_add_make_up.type -> {
                hashMap["lesson_id"]?.let {
                    val lessonId = it.toString()
                    if (lessonId.isEmpty() || lessonId == "null") {
                        return
                    }
                    SelectMakeUpStudentActivity.start(rnActivity, "课节已知，为已知的课节增加补课学生", lessonId.toDouble().toInt())
                }
            }
            EnumNativeActivityType.lesson_detail_add_temp.type -> {
                hashMap["lesson_id"]?.let {
                    val lessonId = it.toString()
                    if (lessonId.isEmpty() || lessonId == "null") {
                        return
                    }
                    // The temp, temp-shift and appointment routes each start their student picker
                    // for a result with request code 0 for the given lesson.
                    SelStu4AddTempStuToLessonForAddTemp.startForResult(rnActivity, lessonId.toDouble().toInt(), 0)
                }
            }
            EnumNativeActivityType.lesson_detail_add_temp_shift.type -> {
                hashMap["lesson_id"]?.let {
                    val lessonId = it.toString()
                    if (lessonId.isEmpty() || lessonId == "null") {
                        return
                    }
                    SelStu4AddTempStuToLessonForAddTempShift.startForResult(rnActivity, lessonId.toDouble().toInt(), 0)
                }
            }
            EnumNativeActivityType.lesson_detail_add_appointment.type -> {
                hashMap["lesson_id"]?.let {
                    val lessonId = it.toString()
                    if (lessonId.isEmpty() || lessonId == "null") {
                        return
                    }
                    SelStu4AddAppointmentStuToLessonActivity.startForResult(rnActivity, lessonId.toDouble().toInt(), 0)
                }
            }
            EnumNativeActivityType.create_assignment.type -> {
                // The lesson JSON is parsed to Lesson. An is_normal equal to the text "true" opens
                // a normal assignment, any other present value opens a check-in one, and a missing
                // is_normal opens nothing.
                hashMap["lesson"]?.let {
                    val lessonString = it.toString()
                    val lesson = Gson().fromJson(lessonString, Lesson::class.java)
                    lesson?.let { lesson ->
                        hashMap["is_normal"]?.let { normal ->
                            val isNormal = normal.toString()
                            if (isNormal == "true") {
                                // 常规作业
                                AddNormalAssignmentsActivity.start(rnActivity, lesson)
                            } else {
                                // 打卡作业
                                AddDakaAssignmentsActivity.start(rnActivity, lesson)
                            }
                        }
                    }
                }
            }
            EnumNativeActivityType.assignment_detail.type -> {
                hashMap["assignment_id"]?.let {
                    val assignmentId = it.toString()
                    if (assignmentId.isEmpty() || assignmentId == "null") {
                        return
                    }
                    DetailAssignmentActivity.start(rnActivity,
                        assignmentId.toDouble().toInt()
                    )
                }
            }
            EnumNativeActivityType.student_review_student_list.type -> {
                hashMap["lesson_id"]?.let {
                    val lessonId = it.toString()
                    if (lessonId.isEmpty() || lessonId == "null") {
                        return
                    }
                    SelectStuForLessonDetailActivity2TeacherReviewActivity.start(
                        rnActivity,
                        lessonId.toDouble().toInt()
                    )
                }
            }
            EnumNativeActivityType.ask_for_leave.type -> {
                AskForLeaveActivity.start(rnActivity)
            }
            EnumNativeActivityType.course.type -> {
                val orgId = mSession.orgID
                // Course management opens only when the session holds a positive org id.
                if (orgId > 0) {
                    CourseManageActivity.start(rnActivity,
                        orgId
                    )
                }
            }
            EnumNativeActivityType.classroom.type -> {
                ClassRoomsActivity.start(rnActivity)
            }
            EnumNativeActivityType.appointment.type -> {
                AppointmentGroupActivity.start(rnActivity)
            }
            EnumNativeActivityType.assignments.type -> {
                AssignmentsActivity.start(rnActivity)
            }
            EnumNativeActivityType.sms.type -> {
                MsgLeftActivity.start(rnActivity)
            }
            EnumNativeActivityType.manban_account.type -> {
                ManbanAccountDetailActivity.start(rnActivity)
            }
            EnumNativeActivityType.unified_collection_code.type -> {
                UnifiedCollectionCodeActivity.start(rnActivity)
            }
            EnumNativeActivityType.sundry.type -> {
                SundrySettingActivity.start(rnActivity)
            }
            EnumNativeActivityType.payment.type -> {
                FianceFlowActivity.start(rnActivity)
            }
            EnumNativeActivityType.dashboard.type -> {
                DashboardActivity.start(rnActivity)
            }
            EnumNativeActivityType.sales_achievement.type -> {
                SalesAchievementStatisticsActivity.start(rnActivity, "销售业绩统计")
            }
            EnumNativeActivityType.sales_commission.type -> {
                SalesCommissionStatisticsActivity.start(rnActivity, "销售提成统计")
            }
            EnumNativeActivityType.CONTRACT.type -> {
                OnlineContractActivity.start(rnActivity)
            }
            EnumNativeActivityType.used_lesson.type -> {
                UsedLessonActivity.start(rnActivity)
            }
            EnumNativeActivityType.rn.type -> {
                // Opens another React Native page. params is optional JSON parsed into a map, or
                // an empty map when absent or unparsable. pageName is written into that map last,
                // so it overrides any pageName inside params.
                hashMap["pageName"]?.let {
                    val pageName = it.toString()
                    LogUtils.logInfo("test:::pageName:${pageName}")
                    val params = hashMap["params"]?.let {
                        json2HashMap(it.toString()) ?: HashMap()
                    } ?: HashMap()
                    params["pageName"] = pageName
                    LogUtils.logInfo("test:::rnActivity:${rnActivity}")
                    RNActivity.startActivity(rnActivity, params)
                }
            }
            EnumNativeActivityType.in_progress_student.type -> {
                StuManageClickToDetailActivity.start(rnActivity)
            }
            EnumNativeActivityType.create_group_class.type -> {
                AddOrUpdateClassActivity.start(rnActivity, AddOrUpdateClassActivity.startBy_groupClass)
            }
            EnumNativeActivityType.create_1v1_class.type -> {
                AddOrUpdateClassActivity.start(rnActivity, AddOrUpdateClassActivity.startBy_1v1)
            }
            EnumNativeActivityType.staff_manage.type -> {
                val destOrgId = hashMap["dest_org_id"]?.toString()
                val title = hashMap["title"]?.toString()
                // An explicit dest_org_id together with a title opens staff management for that
                // org. Otherwise the current org's id and name are used, and with no current org
                // nothing opens. Request code 142 applies either way.
                if (!destOrgId.isNullOrEmpty() && !title.isNullOrEmpty()) {
                    StaffManageActivity.start(rnActivity, destOrgId.toDouble().toInt(), null, true, title, 142)
                } else {
                    mSession.curOrg?.let {
                        StaffManageActivity.start(rnActivity, it.id, null, true, it.name, 142)
                    }
                }
            }
            EnumNativeActivityType.select_staff.type -> {
                val destOrgId = hashMap["dest_org_id"]?.toString()
                val title = hashMap["title"]?.toString()
                // Requires both dest_org_id and title. The same parsed id fills both org
                // arguments, and the picker is started with request code 141.
                if (!destOrgId.isNullOrEmpty() && !title.isNullOrEmpty()) {
                    val destOrgId2 = destOrgId.toDouble().toInt()
                    SelectStaffAsOrgLeadFromOrgActivity.start(rnActivity, destOrgId2, destOrgId2, null, false, 141)
                }
            }
            EnumNativeActivityType.orgs_manage.type -> {
                // dest_org_id is parsed through Double; without the key nothing opens.
                hashMap["dest_org_id"]?.toString()?.toDouble()?.let {
                    ManageSubOrgsActivity.start(rnActivity, it.toInt())
                }
            }
            EnumNativeActivityType.user_info_edit.type -> {
                mSession.staff?.let {
                    UserInfoEditActivity.start(rnActivity, it.name, it.avatar_uri)
                }
            }
            EnumNativeActivityType.org_manage.type -> {
                ManageOrgActivity.start(rnActivity)
            }
            EnumNativeActivityType.org_info_edit.type -> {
                // The current org's id fills both id arguments of the info screen; with no current
                // org nothing opens.
                mSession.curOrg?.let {
                    OrgInfoActivity.start(
                        rnActivity,
                        it.id, it.id, false)
                }
            }
            EnumNativeActivityType.msg.type -> {
                MessageActivity.start(rnActivity, null)
            }
            EnumNativeActivityType.setting.type -> {
                mSession.curOrg?.let {
                    SettingsActivity.start(rnActivity, it.name, it.logo)
                }
            }
            EnumNativeActivityType.observer.type -> {
                hashMap["authorized_application_id"]?.let {
                    val id = it.toString()
                    if (id.isEmpty() || id == "null") {
                        return
                    }
                    AuthorizedActivity.start(rnActivity, id.toDouble().toInt())
                }
            }
            EnumNativeActivityType.closed_class_list.type -> {
                ClosedClassActivity.start(rnActivity)
            }
            EnumNativeActivityType.group_class_list.type -> {
                // Needs type, id and name. type selects the class list by teacher, course or
                // learning station, and any other type is ignored.
                hashMap["type"]?.let { type ->
                    hashMap["id"]?.let { id ->
                        val idStr = id.toString()
                        hashMap["name"]?.let { name ->
                            val orgName = name.toString()
                            when (type.toString()) {
                                "teacher" -> {
                                    ClassGroupListByTeacherActivity.start(rnActivity, idStr.toDouble().toInt(), orgName)
                                }
                                "course" -> {
                                    ClassGroupListByCourseActivity.start(rnActivity, idStr.toDouble().toInt(), orgName)
                                }
                                "learning_station" -> {
                                    ClassGroupListByLearningStationActivity.start(rnActivity, idStr.toDouble().toInt(), orgName)
                                }
                            }
                        }
                    }
                }
            }
            EnumNativeActivityType.three_day_view.type -> {
                ThreeDayViewActivity.start(rnActivity)
            }
            else -> {}
        }
    }

    /**
     * The message list for the session org is sent as JSON, and the return skips the fallback;
     * "[]" is sent only when an IOException is thrown. When the top activity is not an RNActivity,
     * the callback is not invoked.
     */
    @SuppressLint("CheckResult") @ReactMethod fun getMessages(callback: Callback) {
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity -> {
                // ViewModelProvider on the RNActivity returns the instance scoped to that
                // activity. by lazy on a local val defers the lookup until its first use just
                // below.
                val messagesViewModel: MsgViewModel by lazy {
                    ViewModelProvider(rnActivity).get(MsgViewModel::class.java)
                }
                try {
                    messagesViewModel.getAllMsgsForOrg2(mSession.orgID).let {
                        callback(Gson().toJson(it))
                        return
                    }
                } catch (e: IOException) {
                }
                callback("[]")
            }
            else -> {
            }
        }
    }

    @SuppressLint("CheckResult") @ReactMethod fun updateMessagesStatus(json: String) {
        val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity
        if (rnActivity !is RNActivity) return
        try {
            // json must be an array of message ids. Each id is converted to Int and looked up; ids
            // with no stored message are skipped.
            val msgIds = Gson().fromJson<List<Number>>(json, object : TypeToken<List<Int>>() {}.type)
            val messagesViewModel: MsgViewModel by lazy {
                ViewModelProvider(rnActivity).get(MsgViewModel::class.java)
            }
            val needUpdate = mutableListOf<MsgEntry>()
            msgIds.forEach {
                val message = messagesViewModel.getMessage2(it.toInt())
                if (message.isEmpty()) {
                    return@forEach
                }
                message.first()?.let {
                    // An unread message is marked read in memory at once. The database write runs
                    // in a coroutine on GlobalScope, so the bridge call returns before the update
                    // finishes.
                    if (!it.status) {
                        it.status = true
                        needUpdate.add(it)
                        GlobalScope.launch {
                            messagesViewModel.update(it)
                        }
                    }
                }
            }
        } catch (e: IOException) {
        }
    }
    /**
     * Same pattern as getMessages, but for unread messages of the session org. When the top
     * activity is not an RNActivity, the function returns before the callback is reached.
     */
    @SuppressLint("CheckResult") @ReactMethod fun getUnreadMessages(callback: Callback) {
        val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity
        if (rnActivity !is RNActivity) return
        val messagesViewModel: MsgViewModel by lazy {
            ViewModelProvider(rnActivity).get(MsgViewModel::class.java)
        }
        try {
            messagesViewModel.getUnReadMsgs2(mSession.orgID).let {
                callback(Gson().toJson(it))
                return
            }
        } catch (e: IOException) {
        }
        callback("[]")
    }
    @SuppressLint("CheckResult") @ReactMethod fun refreshUnReadMsgCount(callBack: Callback) {
        when (val topActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is MainActivity -> {
                // Only MainActivity has a badge to refresh. The AppConstants flag is set just
                // before refreshMsgBadge, both on the UI thread.
                topActivity.runOnUiThread {
                    AppConstants.refreshMsgBadge = true
                    topActivity.refreshMsgBadge()
                }
            }
            else -> {}
        }
    }

    @ReactMethod fun openMessageDetail(json: String) {
        // The message is parsed from JSON and its extras go to PushUtil.notificationOpened, so
        // opening a message from React Native follows the same path as tapping a push
        // notification. A message without extras, or a top activity other than RNActivity, does
        // nothing.
        val msgEntry = Gson().fromJson(json, MsgEntry::class.java)
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity -> {
                msgEntry.extras?.let { PushUtil.notificationOpened(rnActivity, it) }
            }
            else -> {}
        }
    }

    @ReactMethod
    fun shareExportFile(filePath: String?, callback: Callback) {
        if (filePath == null) return
        val file = when {
            filePath.startsWith("file://") -> {
                val uri = Uri.parse(filePath)
                val path = uri.path
                val file = path?.let {
                    File(it)
                }
                if (file?.exists() == true) {
                    file
                } else {
                    val pathString = filePath.removePrefix("file://")
                    File(if (pathString.startsWith("/")) pathString else "/$pathString")
                }
            }
            else -> {
                File(filePath)
            }
        }
        when (val topActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity, is MainActivity -> {
                // Sharing and the callback both run on the UI thread; the callback fires as soon
                // as shareFile returns. For a null path or an unsuitable top activity, the
                // callback is not invoked.
                topActivity.runOnUiThread {
                    FileUtil.shareFile(topActivity, file)
                    callback("分享成功了")
                }
            }
            else -> {
            }
        }
    }

    /**
     * 获取 oss 桶
     */
    @ReactMethod(isBlockingSynchronousMethod = true) fun getOssBucket(bucketType: String?): String {
        // The bucket name for the given type comes from the RNActivity; any other top activity
        // gives "".
        return when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity -> {
                LogUtils.logInfo("stsToken:::getOssBucket1")
                rnActivity.getBucketName(bucketType)
            }
            else -> {
                LogUtils.logInfo("stsToken:::getOssBucket2")
                ""
            }
        }
    }

    /**
     * 获取文件的哈希值(sha1)
     */
    @ReactMethod(isBlockingSynchronousMethod = true) fun sha1WithFilePath(filePath: String?): String {
        // A null path gives ""; otherwise the SHA-1 digest computed by OssClientUtils is returned
        // as text.
        if (filePath == null) return ""
        return OssClientUtils.getFileSha1(filePath)
    }


    @ReactMethod fun openRecordAudioView(callback: Callback) {
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity -> {
                // The callback is handed to the RNActivity's record popup, which decides when it
                // is invoked; other top activities never answer.
                rnActivity.showRecordPopup(callback)
            }
            else -> {}
        }
    }

    @ReactMethod fun toastNoOperationPermission(msg: String) {
        ToastUtils2.showCenterToastPopup(msg)
    }
    @ReactMethod fun initSDKs() {
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity, is MainActivity -> {
                // SDK initialisation is posted to the UI thread, and only when a suitable top
                // activity exists to post through.
                rnActivity.runOnUiThread {
                    MbApplication.mbApplication.initSdks()
                }
            }
            else -> {}
        }
    }
    /**
     * Checks the given type with contains against the value of each RoutingSystemType entry and
     * returns "1" on any match, otherwise "0", as text because synchronous methods here return
     * String.
     */
    @ReactMethod(isBlockingSynchronousMethod = true) fun includesMessageType(type: String): String {
        val enums = RoutingSystemType.values()
        val contains: Boolean = enums.toList().any {
            it.value.contains(type)
        }
        return if (contains) "1" else "0"
    }
    @ReactMethod fun configurationAndroidScreenshot(permission: String?) {
        // Null, empty or the text "null" is ignored. Otherwise the permission text is passed
        // unchanged to the RNActivity, and other top activities ignore it.
        if (permission == null || permission.isEmpty() || permission == "null") {
            return
        }
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity -> {
                rnActivity.configurationAndroidScreenshot(permission)
            }
            else -> {}
        }
    }
    @ReactMethod fun openWechatService(customUrl: String?) {
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity, is MainActivity -> {
                rnActivity.runOnUiThread {
                    WXEntryActivity.openWechatService(customUrl)
                }
            }
            else -> {}
        }
    }
    /**
     * Reports whether WXEntryActivity.isWXAppInstalled is true as "1" or "0" text, the same
     * convention as includesMessageType.
     */
    @ReactMethod(isBlockingSynchronousMethod = true) fun isWXAppInstalled(): String {
        val isWXAppInstalled = WXEntryActivity.isWXAppInstalled()
        return if (isWXAppInstalled) "1" else "0"
    }
    @ReactMethod fun openWechatLogin() {
        WXEntryActivity.openWechatLogin()
    }
    /**
     * All four arguments are required. lessonId and studentId arrive as Double because JavaScript
     * numbers cross the bridge that way. An empty jsonStr deletes the draft, and any other text
     * replaces it.
     */
    @ReactMethod fun saveDraft(type: String?, lessonId: Double?, studentId: Double?, jsonStr: String?) {
        if (type == null) return
        if (lessonId == null) return
        if (studentId == null) return
        if (jsonStr == null) return
        val key = getDraftKeyByType(type, lessonId, studentId)
        if (jsonStr.isEmpty()) {
            MvpSpUtils.remove(key)
        } else {
            MvpSpUtils.saveCommit(key, jsonStr)
        }
    }
    @ReactMethod fun getDraft(type: String?, lessonId: Double?, studentId: Double?, callBack: Callback) {
        if (type == null) return
        if (lessonId == null) return
        if (studentId == null) return
        // A missing or empty stored draft is answered as "{}", so JavaScript always receives JSON
        // object text; a null argument returns without invoking the callback.
        val localString = MvpSpUtils.getString(getDraftKeyByType(type, lessonId, studentId))
        val draft = if (localString.isNullOrEmpty()) "{}" else localString
        callBack(draft)
    }
    /**
     * Builds a draft key from the prefix for the type, the current org id and the truncated lesson
     * id; "teacher_review" also appends the student id. Example: type "teach_content", org 5,
     * lesson 120.0 gives "AddLessonTopicContentActivity5120". Because the numbers are concatenated
     * without separators, the parts are not delimited in the key.
     */
    private fun getDraftKeyByType(type: String, draftId: Double, subDraftId: Double): String {
        return when (type) {
            "student_works" -> ("AddStudentHomeworkActivity" + mSession.currentOrgId
                    + draftId.toInt())
            "teach_content" -> "AddLessonTopicContentActivity" + mSession.currentOrgId + draftId.toInt()

            "assignment_normal" -> "AddNormalAssignmentsActivity" + mSession.currentOrgId + draftId.toInt()
            "assignment_daka" -> "AddDakaAssignmentsActivity" + mSession.currentOrgId + draftId.toInt()
            "teacher_review" -> "AddTeacherReviewActivity" + mSession.currentOrgId + draftId.toInt() + subDraftId.toInt()
            else -> ""
        }
    }
    @ReactMethod fun restartApp() {
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity, is MainActivity -> {
                rnActivity.runOnUiThread {
                    // The dialog cannot be cancelled, so the only way out is the confirm button,
                    // which triggers the restart.
                    val builder = AlertDialog.Builder(rnActivity)
                    builder.setTitle("应用将重启，以便为您更新配置")
                        .setCancelable(false)
                        .setPositiveButton(
                            "确定"
                        ) { _, _ ->
                            val packageManager = rnActivity.packageManager
                            // With no launch intent for the package, the handler returns and the
                            // app keeps running. Otherwise the launch activity is started with
                            // CLEAR_TOP and the current process is then killed.
                            val intent = packageManager
                                .getLaunchIntentForPackage(rnActivity.packageName)
                                ?: return@setPositiveButton
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            rnActivity.startActivity(intent)
                            val currentId = Process.myPid()
                            // Killing the own process right after starting the launch intent makes
                            // the restarted app run in a fresh process that reloads its
                            // configuration.
                            Process.killProcess(currentId)
                        }.show()
                }
            }
            else -> {}
        }
    }
    @ReactMethod fun openSettingsURLString() {
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity, is MainActivity -> {
                // Opens the app's notification settings page through goToAppNotificationSettings;
                // other top activities ignore the call.
                goToAppNotificationSettings(rnActivity)
            }
            else -> {}
        }
    }
    /**
     * Returns the push registration id through getRegistrationID, or "" when the top activity is
     * of any other type.
     */
    @ReactMethod(isBlockingSynchronousMethod = true) fun getRegId(): String {
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity, is MainActivity -> {
                return getRegistrationID(rnActivity)
            }
            else -> {}
        }
        return ""
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getAppVersion(): String {
        return when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity, is MainActivity -> {
                // versionName from the package manager's own package info; "" when the top
                // activity is of any other type.
                rnActivity.packageManager.getPackageInfo(rnActivity.packageName, 0).versionName
            }
            else -> {
                ""
            }
        }
    }
    @ReactMethod(isBlockingSynchronousMethod = true)
    fun getBuildTime(): String {
        // The build time is read from a string resource, so it is fixed at packaging time.
        return ToastUtils2.getString(R.string.build_time)
    }
    @ReactMethod fun showPermissionDenyPopup(actionType: String) {
        MbApplication.mbApplication.lifecycleCallbacks.topActivity?.let { rnActivity ->
            rnActivity.runOnUiThread {
                // When the top activity is an RNActivity the popup shows at once. When only the
                // previous activity is an RNActivity, it is posted 50 ms later on the main looper,
                // still anchored on the top activity. In every other case nothing shows.
                if (rnActivity is RNActivity) {
                    PermissionPageManagement.showPermissionDenyPopup(rnActivity, actionType)
                } else if (MbApplication.mbApplication.lifecycleCallbacks.currentPreviousActivity is RNActivity) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        PermissionPageManagement.showPermissionDenyPopup(rnActivity, actionType)
                    }, 50L)
                }
            }
        }
    }

    @ReactMethod fun showCAPTCHA(callback: Callback?) {
        val topActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity
        when (topActivity) {
            is RNActivity -> {
                // The callback is stored on the RNActivity before the CAPTCHA screen starts, so
                // the result can be delivered through that activity once the CAPTCHA screen
                // finishes.
                topActivity.callback = callback
                CAPTCHAActivity.start(topActivity)
            }
            else -> {}
        }
    }

    /**
     * Three-level picker for a time before class starts. The first column has one item, the second
     * offers hours or days, and the third a clock hour only for day entries. The selection is
     * answered as text such as "3h" or "2d@08点".
     */
    @ReactMethod fun showAppointmentTime(title: String, time: String, callback: Callback) {
        val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity
        when (rnActivity) {
            is RNActivity, is MainActivity -> {
                rnActivity.runOnUiThread {
                    val pvOptions = OptionsPickerBuilder(rnActivity) { option1: Int, option2: Int, option3: Int, v: View? ->
                        val postStr = if (option2 < 25) {
                            agreementList[option1][option2].replace("小时", "h").replace("天", "d")
                        } else {
                            agreementList[option1][option2].replace("小时", "h").replace("天", "d") +
                                    "@" + option3ItemList[option2][option2][option3]
                        }
                        callback(postStr)
                    }
                        .setOptionsSelectChangeListener { options1: Int, options2: Int, options3: Int -> }
                        .build<String>()
                    pvOptions.setPicker(
                        listOf("上课开始前"),
                        agreementList,
                        option3ItemList
                    )
                    pvOptions.setTitleText(title)
                    // Selection is first reset to zeros and then set from time. The second index
                    // comes from the Chinese label that AppointmentSetting derives from time,
                    // found in the day and hour list; the third comes from the hour label, found
                    // in getHours.
                    pvOptions.setSelectOptions(0, 0, 0)
                    pvOptions.setSelectOptions(
                        0,
                        agreementList[0].indexOf(AppointmentSetting.getOption2ChineseFromLetter(time)),
                        getHours().indexOf(AppointmentSetting.getOption3ChineseFromLetter(time))
                    )
                    pvOptions.show()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Picker for a scheduled send time over the next 30 days. Index 0 of the date column is today,
     * with limited hours and minutes, and later days offer full hours. An empty time leaves the
     * selection at the start; otherwise time is epoch seconds and selects the matching date, hour
     * and minute.
     */
    @ReactMethod fun showWechatSendTime(time: String, callback: Callback) {
        when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
            is RNActivity, is MainActivity -> {
                rnActivity.runOnUiThread {
                    val options1Items = getAllAfterDayInYear()
                    // 第二级：每天的小时
                    val options2Items = mutableListOf<MutableList<String>>()
                    // Day 1, today, gets the trimmed hour list; every later day gets all 24 hours.
                    for (value in 1..options1Items.size) {
                        if (value == 1) {
                            options2Items.add(getTodayHourData())
                        } else {
                            options2Items.add(getHourData())
                        }
                    }
                    // 第三级：每小时的分钟
                    val options3Items = mutableListOf<MutableList<MutableList<String>>>()
                    // Today's minute lists come first, aligned with today's hours including the
                    // empty "现在" entry; later indices get a full day of minute lists.
                    options3Items.add(getCurrentMin())
                    for (i in 0..options1Items.size) {
                        options3Items.add(getAllMinOfDay())
                    }

                    // Ref.IntRef boxes let the preselection search below and the selection
                    // listener share the same three positions; each starts at 0.
                    var optionItemPosition1 = Ref.IntRef()
                    var optionItemPosition2 = Ref.IntRef()
                    var optionItemPosition3 = Ref.IntRef()
                    if (time.isNotEmpty()) {
                        // time is parsed as epoch seconds and formatted into the date column's
                        // "MM月dd日" text and into unpadded hour and minute labels. For example,
                        // 09:30 becomes "9点" and "30分". A date outside the 30-day window matches
                        // nothing and leaves index 0.
                        val sendDate = DateUtils.formatSeconds(time.toLong(), "MM月dd日")
                        val format = DateUtils.formatSeconds(time.toLong(), "HH:mm")
                        val sendHour = "${format.split(":")[0].toInt()}点"
                        val sendMin = "${format.split(":")[1].toInt()}分"
                        options1Items.forEachIndexed { index, date ->
                            if (date.contains(sendDate)) {
                                optionItemPosition1.element = index
                            }
                        }
                        options2Items[optionItemPosition1.element].forEachIndexed { index, s ->
                            if (s == sendHour) {
                                optionItemPosition2.element = index
                            }
                        }
                        options3Items[optionItemPosition1.element][optionItemPosition2.element].forEachIndexed { index, s ->
                            if (s == sendMin) {
                                optionItemPosition3.element = index
                            }
                        }
                    }

                    val listener = PickerOptionsListener(
                        optionItemPosition1,
                        optionItemPosition2,
                        optionItemPosition3,
                        options1Items,
                        options2Items,
                        options3Items,
                        callback
                    )

                    val build: OptionsPickerView<String> =
                        OptionsPickerBuilder(rnActivity, listener).apply {
                            // 点击外部可取消
                            setOutSideCancelable(true)
                        }.build()
                    // Any position beyond the list that backs it is reset to 0 before being
                    // applied. For example, a stored hour that is already past on today's trimmed
                    // list falls back to the first entry.
                    optionItemPosition1.element =
                        if (optionItemPosition1.element > options1Items.size - 1) 0 else optionItemPosition1.element
                    optionItemPosition2.element =
                        if (optionItemPosition2.element > options2Items[optionItemPosition1.element].size - 1) 0 else optionItemPosition2.element
                    optionItemPosition3.element =
                        if (optionItemPosition3.element > options3Items[optionItemPosition1.element][optionItemPosition2.element].size - 1) 0 else optionItemPosition3.element
                    build.setSelectOptions(
                        optionItemPosition1.element,
                        optionItemPosition2.element,
                        optionItemPosition3.element
                    )
                    // The selection is set before the picker data is installed; the listener then
                    // reports the chosen indices through onWechatSendTimePicked.
                    build.setPicker(options1Items, options2Items, options3Items)
                    build.show()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Same location guard as getCurrentWiFiSSID, sending "" when location is off. Disabled Wi-Fi
     * or an IOException sends "[]". Otherwise the last scan results are serialised as a JSON
     * array.
     */
    @ReactMethod fun getWiFiSSIDList(callBack: Callback) {
        try {
            val locationManager = MbApplication.mbApplication.applicationContext
                .getSystemService(Context.LOCATION_SERVICE) as LocationManager
            if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
                    LocationManager.NETWORK_PROVIDER
                ))
            ) {
                callBack("")

                when (val rnActivity = MbApplication.mbApplication.lifecycleCallbacks.topActivity) {
                    is MainActivity, is RNActivity -> {
                        rnActivity.runOnUiThread {
                            AlertDialog.Builder(rnActivity)
                                .setMessage("您需要手动打开 GPS 定位服务")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("前往打开"
                                ) { dialog, i ->
                                    val intent: Intent = Intent()
                                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                                    rnActivity.startActivity(intent)
                                }.show()
                        }
                    }
                    else -> {
                    }
                }
                return
            }
            val wifiManager = MbApplication.mbApplication.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
            if (!wifiManager.isWifiEnabled) {
                callBack("[]")
            } else {
                // Reads the last scan results the system holds; no new scan is started here.
                @SuppressLint("MissingPermission") val results = wifiManager.scanResults
                callBack(Gson().toJson(results).toString())
            }
        } catch (t: IOException) {
            LogUtils.logError("wifiInfo.ssid:::$t")
            callBack("[]")
        }
    }

    /**
     * Sends the cache size text from CacheFileManage straight to JavaScript.
     */
    @ReactMethod fun getLocalCacheSize(callback: Callback) {
        callback(CacheFileManage.getAppCacheSizeStr())
    }

    /**
     * Both arguments must be non-null, non-empty and not the text "null". The message goes to the
     * local log and to TLogBridge under the tag "RN".
     */
    @ReactMethod fun writeLog(moduleName: String?, message: String?) {
        if (moduleName == null) return
        if (moduleName.isEmpty() || moduleName == "null") return
        if (message == null) return
        if (message.isEmpty() || message == "null") return
        LogUtils.logInfo("moduleName:${moduleName} message:${message}")
        TLogBridge.logInfo(moduleName, "RN", message)
    }

    @ReactMethod fun exitAppProcess() {
        exitProcess(0)
    }

    /**
     * React Native exposes the module to JavaScript under this name, so it must stay in step with
     * the JavaScript side that calls nativePublicModule.
     */
    override fun getName(): String {
        return "nativePublicModule"
    }

    companion object {
        /**
         * Turns the three picker indices into the JSON answer for JavaScript. The indices are
         * first stored back into the shared refs, so a picker reopened with the same refs shows
         * the last choice. All zeros mean "现在" and produce only show_text. Any other selection
         * adds send_time in epoch seconds plus a show_text.
         */
        @JvmStatic
        internal fun onWechatSendTimePicked(
            optionItemPosition1: Ref.IntRef,
            optionItemPosition2: Ref.IntRef,
            optionItemPosition3: Ref.IntRef,
            options1Items: List<String>,
            options2Items: MutableList<MutableList<String>>,
            options3Items: MutableList<MutableList<MutableList<String>>>,
            callback: Callback,
            options1: Int, options2: Int, options3: Int, v: View?
        ) {
            optionItemPosition1.element = options1
            optionItemPosition2.element = options2
            optionItemPosition3.element = options3
            val json = JSONObject()
            if (options1 == 0 && options2 == 0 && options3 == 0) {
                json.put("show_text", "现在")
            } else {
                // The year is taken from today plus options1 days, so a date picked across New
                // Year gets the following year.
                val instance = Calendar.getInstance()
                instance.add(Calendar.DAY_OF_YEAR, options1)
                val year = instance.get(Calendar.YEAR).toString()
                val originalDate = options1Items[options1]
                // The date label keeps only the part before the space, dropping "今天", "明天" or the
                // weekday before parsing.
                val date = originalDate.split(" ")[0]
                var originalHour = options2Items[options1][options2]
                // Removing "点" and padding gives two-digit hours, for example "9点" to "09";
                // minutes are handled the same way, "0分" to "00".
                originalHour = originalHour.replace("点", "", true)
                if (originalHour.length == 1) {
                    originalHour = "0$originalHour"
                }
                var originalMin = options3Items[options1][options2][options3]
                originalMin = originalMin.replace("分", "", true)
                if (originalMin.length == 1) {
                    originalMin = "0$originalMin"
                }
                // Parses text such as "yyyy年MM月dd日 09:00:00" in the device time zone and divides
                // by 1000, so send_time is in seconds, the same unit showWechatSendTime expects in
                // time.
                json.put("send_time", DateUtils.parseToMillis("${year}年${date} ${originalHour}:${originalMin}:00",
                    "yyyy年MM月dd日 HH:mm:ss") / 1000)
                // Index 1 is tomorrow and gets a short "明天 HH:mm" label. Any other index shows the
                // year and the full date label including its suffix, for example "今天" or the
                // weekday.
                if (options1 == 1) {
                    json.put("show_text", "明天 ${originalHour}:${originalMin}")
                } else {
                    json.put("show_text", "${year}年${originalDate} ${originalHour}:${originalMin}")
                }
            }
            callback(json.toString())
        }
    }

}

/**
 * Bridges the picker library's selection callback to NativePublicModule.onWechatSendTimePicked. It
 * holds the shared position refs, the three column lists and the React Native callback given when
 * the picker was built, so a selection is reported against exactly the data the picker showed.
 */
class PickerOptionsListener(
    private val optionItemPosition1: Ref.IntRef,
    private val optionItemPosition2: Ref.IntRef,
    private val optionItemPosition3: Ref.IntRef,
    private val options1Items: List<String>,
    private val options2Items: MutableList<MutableList<String>>,
    private val options3Items: MutableList<MutableList<MutableList<String>>>,
    private val callback: Callback
) : OnOptionsSelectListener {
    /**
     * Forwards the selected indices unchanged; the companion function updates the shared refs and
     * invokes the callback once per selection.
     */
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        NativePublicModule.onWechatSendTimePicked(
            optionItemPosition1,
            optionItemPosition2,
            optionItemPosition3,
            options1Items, options2Items, options3Items, callback, options1, options2, options3, v
        )
    }
}
