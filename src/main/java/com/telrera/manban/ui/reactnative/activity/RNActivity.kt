/*
 * Hosts React Native screens in one activity and links them to native features such as popups,
 * pickers, the camera, audio recording and media upload. Each start method in the companion builds
 * a parameter map with a pageName and extras. It wraps the map with Parceler under
 * rn_native_params_map and launches this activity. getLaunchOptions unwraps the same map into the
 * initial props of the manbanRN component, and onResume reads it again to post refresh events.
 * Uploads share the type maps, handlerMsgWhatMap and compressAndUploadTaskMap: images and audio
 * are queued together through mHandler, videos go one at a time, and progress is posted on
 * EventBus as RefreshUploadMediaProgress.
 */
package com.telrera.manban.ui.reactnative.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.view.WindowManager
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.google.gson.Gson
import com.hw.videoprocessor.VideoProcessor
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.XPopupCallback
import com.telrera.manban.R
import com.telrera.manban.api.OtherApi
import com.telrera.manban.api.bean.OrgSupportCategorySetting
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.ImageResolution
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.app.MbDoubleUtil
import com.telrera.manban.app.net_module.NetModuleUtils
import com.telrera.manban.app.okhttp_interceptor.HostSelectionInterceptor
import com.telrera.manban.app.oss.ImageCompressUtilKt
import com.telrera.manban.app.oss.OssClientUtil
import com.telrera.manban.app.oss.OssClientUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.LogUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.AppComponentProvider
import com.telrera.manban.ui.common.base.ProcessRecoveryUtil
import com.telrera.manban.ui.common.dialog.TimeSel.FullScreenTimeSel
import com.telrera.manban.ui.common.view.audio.BottomRecordAudioPop
import com.telrera.manban.ui.reactnative.entry.RNMedia
import com.telrera.manban.ui.reactnative.modules.RefreshLeadsDetail
import com.telrera.manban.ui.reactnative.modules.RefreshStaffBrowser
import com.telrera.manban.ui.reactnative.modules.RefreshStudentDetail
import com.telrera.manban.ui.reactnative.modules.RefreshStudentOrderPaySuccess
import com.telrera.manban.ui.reactnative.modules.RefreshUploadMediaProgress
import com.telrera.manban.ui.reactnative.popup.LoadingPopupView
import com.telrera.manban.ui.reactnative.popup.SelDayOrHourBottomDialog
import com.telrera.manban.ui.reactnative.util.GenerateReactFragment
import com.telrera.manban.ui.reactnative.util.Json2ReactConvert
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.MbMedia
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4MoveRights
import com.telrera.manban.ui.util.DateToggleStampUtil
import app.tlog.TLogBridge
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import org.devio.rn.splashscreen.SplashScreen
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import org.parceler.Parcels
import org.threeten.bp.LocalDate

/**
 * Also a LifecycleOwner, so popups can observe this activity; showRecordPopup does this with its
 * audio recorder. Most open methods take React Native Callback or ReadableMap arguments and switch
 * to the UI thread before touching views.
 */
@SuppressLint("AutoDispose")
open class RNActivity : PreLoadReactActivity(), LifecycleOwner {

    /**
     * Injected inside getLaunchOptions, not in onCreate, so it can be read only after the launch
     * options have been built. resetHostApi depends on this.
     */
    @Inject
    protected lateinit var hostSelInterceptor: HostSelectionInterceptor

    /**
     * Public and assigned from outside this class. It is invoked only when a result with request
     * code 158 comes back, with the ticket and randstr extras as two arguments.
     */
    var callback: Callback? = null

    /**
     * Every start method below launches this same component. Only the pageName and extras in the
     * launch params tell the screens apart.
     */
    override fun getMainComponentName(): String {
        return "manbanRN"
    }

    /**
     * openCamera sets this pair and onActivityResult reads it for request code 100. photoFile is
     * the file the camera app is told to write to.
     */
    private var cameraCallBack: Callback? = null
    private var photoFile: File? = null

    /**
     * goSelStu4MoveRightsActivity stores this, and the result for request code 149 invokes it.
     */
    private var selStudent4MoveRightsCallBack: Callback? = null

    /**
     * Read once, on first access, from the current session's org. A later org change is not seen
     * by this activity instance, and the value is null when there is no session or org.
     */
    private val imageResolution: ImageResolution? by lazy { mSession?.curOrg?.image_resolution }

    /**
     * These may be null and are passed as is to compressToFile when the org has no image
     * resolution.
     */
    private val imageWidth: Float? by lazy { imageResolution?.width?.toFloat() }
    private val imageHeight: Float? by lazy { imageResolution?.height?.toFloat() }

    companion object {

        /**
         * Opens the same enroll_student page as startEnrollStudent, with is_trial set to true as
         * the only difference.
         */
        fun startAddTrialLesson(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "enroll_student"
            map["is_trial"] = true
            startActivity(context, map)
        }

        fun startEnrollStudent(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "enroll_student"
            startActivity(context, map)
        }

        /**
         * The student and card type are sent as small nested maps holding only id, name and one
         * more field, not the whole objects.
         */
        fun startSelAllCardList(
            context: Context,
            stu: Student?,
            upgradeStudentCardId: Int,
            upgradeCardType: CardType?
        ) {
            val map: HashMap<String, Any?> = HashMap()
            val stuMap = HashMap<String, Any?>()
            if (stu != null) {
                stuMap["id"] = stu.id
                stuMap["name"] = stu.name
                stuMap["avatar_uri"] = stu.avatar_uri
            }

            val cardTypeMap = HashMap<String, Any?>()
            if (upgradeCardType != null) {
                cardTypeMap["id"] = upgradeCardType.id
                cardTypeMap["name"] = upgradeCardType.name
                cardTypeMap["category"] = upgradeCardType.category
            }
            map["pageName"] = "sel_all_card_list"
            map["upgrade_student_card_id"] = upgradeStudentCardId
            map["is_upgrade_card"] = true
            // A null argument leaves its nested map empty, and the key is then left out of the
            // params entirely instead of being sent as an empty map.
            if (!stuMap.isNullOrEmpty()) {
                map["student"] = stuMap
            }
            if (!cardTypeMap.isNullOrEmpty()) {
                map["will_upgrade_card_type"] = cardTypeMap
            }
            startActivity(context, map)
        }

        /**
         * is_not_normal_org is always true here; the org id is passed separately as
         * current_org_id.
         */
        fun startOrgCardType(context: Context, currentOrgId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "card_type"
            map["is_not_normal_org"] = true
            map["current_org_id"] = currentOrgId
            startActivity(context, map)
        }

        fun startLessonDetailActivity(context: Context, lessonId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "lesson_detail"
            map["lesson_id"] = lessonId
            startActivity(context, map)
        }

        fun startOrgTimetablesActivity(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "timetables"
            startActivity(context, map)
        }

        fun startStudentDetailActivity(context: Context, stuId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "student_detail"
            map["student_id"] = stuId
            startActivity(context, map)
        }

        fun startLeadsListActivity(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "crm"
            startActivity(context, map)
        }

        fun startSmartFormActivity(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "smart_form"
            startActivity(context, map)
        }

        fun startMakeUpManager(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "makeup"
            startActivity(context, map)
        }

        fun startCustomStudentFields(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "custom_student_fields"
            startActivity(context, map)
        }

        fun startOrgAccountList(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "finance_account"
            startActivity(context, map)
        }

        fun startStudentOrders(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "student_orders"
            startActivity(context, map)
        }

        fun startCreateORJoinOrg(context: Context, mobile: String) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "select_create_or_join_org"
            map["mobile"] = mobile
            startActivity(context, map)
        }

        /**
         * The key is spelled is_hide_back even though the parameter name differs.
         */
        fun startSelectOrgList(context: Context, isHideBacck: Boolean) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "select_org_list"
            map["is_hide_back"] = isHideBacck
            startActivity(context, map)
        }

        fun startAppLaunch(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "app_launch"
            startActivity(context, map)
        }


        fun startLogin(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "login"
            startActivity(context, map)
        }

        fun startSendLessonNotify(context: Context, lessonId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "send_lesson_notify"
            map["lesson_id"] = lessonId
            startActivity(context, map)
        }

        fun startNeedFollowLeadsActivity(context: Context, type: String) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "need_follow_leads"
            map["type"] = type
            startActivity(context, map)
        }

        fun startLeadsDetailActivity(context: Context, leadsId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "leads_detail"
            map["leads_id"] = leadsId
            startActivity(context, map)
        }

        fun startLessonRemoveStudentList(context: Context, lessonId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "lesson_remove_student_list"
            map["lesson_id"] = lessonId
            startActivity(context, map)
        }

        fun startStudentBindWechatDetail(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "student_bind_wechat_detail"
            startActivity(context, map)
        }

        fun startStudentBirthday(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "birthday"
            startActivity(context, map)
        }

        fun startStudentCardsNeedToAllocation(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "student_cards_need_to_allocation"
            startActivity(context, map)
        }

        fun startSundryStockInOutDetail(context: Context, stock_record_id: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "sundry_stock_in_out_record_detail"
            map["stock_record_id"] = stock_record_id
            startActivity(context, map)
        }

        fun startCourseList(context: Context, dest_org_id: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "course"
            map["dest_org_id"] = dest_org_id
            startActivity(context, map)
        }

        fun startAppointmentActivity(context: Context, class_type: String) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "appointment_setting"
            map["class_type"] = class_type
            startActivity(context, map)
        }

        fun startAllTeacherAvailableTimeList(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "all_teacher_available_time_list"
            startActivity(context, map)
        }

        fun startStudentOrderDetail(context: Context, studentOrderId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "student_order_detail"
            map["student_order_id"] = studentOrderId
            startActivity(context, map)
        }

        /**
         * The stream id is sent under the key homework_id.
         */
        fun startStudentHomeWorkDetail(context: Context, streamId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "homework_detail"
            map["homework_id"] = streamId
            startActivity(context, map)
        }

        fun startStudentSignDetailActivity(context: Context, stuId: Int, lessonId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "student_sign_detail"
            map["student_id"] = stuId
            map["lesson_id"] = lessonId
            startActivity(context, map)
        }

        fun startStudentCardDetail(context: Context, studentCardId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "student_card_detail"
            map["student_card_id"] = studentCardId
            startActivity(context, map)
        }

        fun startSignStatisticDetailActivity(context: Context, startTs: String, endTs: String) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "sign_statistic"
            map["start_ts"] = startTs
            map["end_ts"] = endTs
            startActivity(context, map)
        }

        fun startRenewPlanItemDetail(context: Context, renewPlanItemId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "renew_plan_item_detail"
            map["renew_plan_item_id"] = renewPlanItemId
            startActivity(context, map)
        }

        fun startStudentCardRemainNotify(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "remain_notify"
            startActivity(context, map)
        }

        fun startClassSettingActivity(context: Context, class_id: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "change_class_setting"
            map["class_id"] = class_id
            startActivity(context, map)
        }

        /**
         * Here the same kind of id keeps the key stream_id.
         */
        fun startClassRecord(context: Context, streamId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "class_record"
            map["stream_id"] = streamId
            startActivity(context, map)
        }

        fun startPendingLossAnalysisActivity(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "pending_loss_analysis"
            startActivity(context, map)
        }

        fun startAskLeaveDetail(context: Context, askForLeaveId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "ask_for_leave_detail"
            map["ask_for_leave_id"] = askForLeaveId
            startActivity(context, map)
        }

        fun startWechatNoticeShare(context: Context, headImage: String, qrCodeUrl: String) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "wechat_notice_share"
            map["head_img"] = headImage
            map["qrcode_url"] = qrCodeUrl
            startActivity(context, map)
        }

        fun startStockRecord(context: Context, sundry_instance_id: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "stock_record"
            map["sundry_instance_id"] = sundry_instance_id
            startActivity(context, map)
        }

        /**
         * Null arguments are still stored, so the keys are present with null values.
         */
        fun startTeacherAvailableTimeList(
            context: Context, orgId: Int?, teacherId: Int?, teacherName: String?
        ) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "teacher_available_time_list"
            map["child_org_id"] = orgId
            map["teacher_id"] = teacherId
            map["teacher_name"] = teacherName
            startActivity(context, map)
        }

        fun startAdminManagementScope(
            context: Context, staffId: Int, userId: Int, childOrgId: Int
        ) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "admin_management_scope"
            map["staff_id"] = staffId
            map["user_id"] = userId
            map["child_org_id"] = childOrgId
            startActivity(context, map)
        }

        fun startBatchSign(context: Context, lessonId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "lesson_batch_sign"
            map["lesson_id"] = lessonId
            startActivity(context, map)
        }

        fun startUpdatePrintWelcomeText(context: Context, welcomeText: String) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "change_print_setting_edit"
            map["welcome_text"] = welcomeText
            startActivity(context, map)
        }

        /**
         * support_categories becomes a list of the names of its non-null fields. For example, with
         * class_hour and fee set and duration null, the list is ["class_hour", "fee"], always in
         * that order.
         */
        fun startClassAllLessons(
            context: Context,
            class_id: Int,
            support_categories: OrgSupportCategorySetting,
            class_type: String,
            deleted: Boolean,
            closed: Boolean
        ) {
            val supportCategoriesList = ArrayList<String>()
            if (support_categories.class_hour != null) {
                supportCategoriesList.add("class_hour")
            }
            if (support_categories.fee != null) {
                supportCategoriesList.add("fee")
            }
            if (support_categories.duration != null) {
                supportCategoriesList.add("duration")
            }
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "class_all_lessons"
            map["class_id"] = class_id
            map["support_categories"] = supportCategoriesList
            map["class_type"] = class_type
            map["deleted"] = deleted
            map["closed"] = closed
            startActivity(context, map)
        }

        fun startClassStudentList(
            context: Context, class_id: Int, deleted: Boolean, closed: Boolean
        ) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "class_student_list"
            map["class_id"] = class_id
            map["deleted"] = deleted
            map["closed"] = closed
            startActivity(context, map)
        }

        /**
         * images and waitUploadImages are passed through as strings, unparsed, together with the
         * scoring settings.
         */
        fun startCorrectionHomeWork(
            context: Context,
            homeworkId: Int,
            images: String,
            waitUploadImages: String,
            scoreType: String,
            fullScore: Int,
            levelRange: String,
            assignmentType: String
        ) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "correction_homework"
            map["homework_id"] = homeworkId
            map["images"] = images
            map["waitUploadImages"] = waitUploadImages
            map["full_score"] = fullScore
            map["score_type"] = scoreType
            map["level_range"] = levelRange
            map["assignment_type"] = assignmentType

            startActivity(context, map)
        }

        fun startSmartFormDetail(context: Context, smart_form_id: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "smart_detail"
            map["smart_form_id"] = smart_form_id
            startActivity(context, map)
        }

        fun startStudentFaceRecognition(context: Context, student: Student) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "upload_face_photo"
            map["student_id"] = student.id
            map["student_name"] = student.name
            startActivity(context, map)
        }

        fun startTranscriptsDetail(context: Context, lessonId: Int, transcriptsId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "transcripts_detail"
            map["lesson_id"] = lessonId
            map["transcripts_id"] = transcriptsId
            startActivity(context, map)
        }

        fun startAddEditTranscripts(context: Context, lessonId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "add_edit_transcripts"
            map["lesson_id"] = lessonId
            startActivity(context, map)
        }

        /**
         * The student keys are added only when a student is given; otherwise only type and
         * lesson_id go out.
         */
        fun startAddEditTeacherReviewAndStudentWorks(
            context: Context, student: Student?, lessonId: Int, type: String
        ) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "add_edit_teacher_review_and_student_works"
            map["type"] = type
            map["lesson_id"] = lessonId
            if (student != null) {
                map["student_id"] = student.id
                map["student_name"] = student.name
            }
            startActivity(context, map)
        }

        fun startTeacherReviewAndStudentWorksDetail(
            context: Context,
            lessonId: Int,
            studentId: Int,
            studentWorksId: Int,
            studentActivityId: Int,
            type: String
        ) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "teacher_review_and_student_works_detail"
            map["type"] = type
            map["lesson_id"] = lessonId
            map["student_works_id"] = studentWorksId
            map["student_activity_id"] = studentActivityId
            map["student_id"] = studentId
            startActivity(context, map)
        }

        fun startStudentAssignmentDetail(context: Context, assignmentId: Int) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "assignment_detail"
            map["assignment_id"] = assignmentId
            startActivity(context, map)
        }

        //查看日志页面
        fun startViewLog(context: Context, paramsMap: HashMap<String, Any>) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "view_log"
            // Entries are copied after pageName is set, so a pageName key in paramsMap replaces
            // view_log.
            for (key in paramsMap.keys) {
                map[key] = paramsMap[key]
            }
            startActivity(context, map)
        }

        fun startAccountCancellation(context: Context) {
            val map: HashMap<String, Any?> = HashMap()
            map["pageName"] = "logOff"
            startActivity(context, map)
        }


        /**
         * Shared launcher for every start method. A fast repeated tap is dropped entirely, and
         * only the else branch logs that case.
         */
        fun startActivity(context: Context, param: HashMap<String, Any?>?) {
            TLogBridge.logInfo("跳转RN界面失败", "startActivity", "")
            if (!MbDoubleUtil.isFastDoubleClick()) {
                TLogBridge.logInfo("跳转RN界面失败", "startActivity", "if")
                val intent = Intent(context, RNActivity::class.java)
                TLogBridge.logInfo("跳转RN界面失败", "startActivity", "if1")
                // The map is wrapped with Parceler so a HashMap with mixed values can travel as
                // one Parcelable extra. getLaunchOptions and onResume unwrap it under the same
                // key.
                intent.putExtra("rn_native_params_map", Parcels.wrap(param))
                // NEW_TASK lets callers pass an application or service context, not just an
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
                TLogBridge.logInfo("跳转RN界面失败", "startActivity", "if2")
                LogUtils.logInfo("test:::startActivity2")
                // The slide-in animation applies only when the caller is an Activity; a plain
                // context has no pending transition to override.
                if (context is Activity) {
                    TLogBridge.logInfo("跳转RN界面失败", "startActivity", "if3")
                    LogUtils.logInfo("test:::startActivity3")
                    context.overridePendingTransition(R.anim.slide_right_in, 0)
                }
            } else {
                TLogBridge.logInfo("跳转RN界面失败", "startActivity", "else")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A saved state here means the system is recreating the activity after the process was
        // killed. Instead of restoring, control passes to ProcessRecoveryUtil.
        if (savedInstanceState != null) {
            ProcessRecoveryUtil.killOldProcessAndCreateNewProcess(this)
        }
        // null is passed so the base class restores nothing from the old state, even when
        // savedInstanceState was present.
        super.onCreate(null)
        SplashScreen.show(this, true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // 删除RN中的所有缓存文件
        FileUtil.deleteAllFiles(File("/storage/emulated/0/Android/data/com.telrera.manban/files"))
        // Both fixed paths are emptied after super.onDestroy each time an instance of this
        // activity is destroyed.
        FileUtil.deleteAllFiles(File("/storage/emulated/0/Android/data/com.telrera.manban/cache"))
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one after onCreate. So each matching page
        // also posts its refresh events on first display.
        val paramsMap: HashMap<String, Any?>? =
            Parcels.unwrap(intent.getParcelableExtra<Parcelable>("rn_native_params_map"))
        if (paramsMap != null) {
            // 返回页面时通知对应的RN页面刷新
            when (paramsMap["pageName"]) {
                "student_detail" -> {
                    EventBus.getDefault().post(RefreshStudentDetail())
                    EventBus.getDefault().post(RefreshStudentOrderPaySuccess())
                }
                "leads_detail" -> EventBus.getDefault().post(RefreshLeadsDetail())
                "staff_browser" -> EventBus.getDefault().post(RefreshStaffBrowser())
            }
        }
    }

    /**
     * The anonymous delegate adds launch options built from the intent and guards onPause against
     * exceptions.
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate {

        return object : ReactActivityDelegate(this, mainComponentName) {
            override fun getLaunchOptions(): Bundle {
                // Reads the same extra that the companion's startActivity wrote; a missing extra
                // gives a null map.
                val paramsMap: HashMap<String, Any?>? = Parcels.unwrap(
                    intent.getParcelableExtra<Parcelable>("rn_native_params_map")
                )
                // GenerateReactFragment turns the params map into the Bundle the JS component
                // receives as initial props.
                val initialProperties =
                    GenerateReactFragment.getInitialPropertiesByParamsMap(paramsMap)

                TLogBridge.logInfo(
                    "createReactActivityDelegate", "initialProperties:",
                    initialProperties.toString()
                )
                // Serializing with Gson only feeds a debug log; a failure is logged and does not
                // stop the launch.
                try {
                    LogUtils.logInfo("阿福日志：initialProperties = ${Gson().toJson(initialProperties)}")
                } catch (e: Exception) {
                    TLogBridge.logErrorWithThrowable(
                        "createReactActivityDelegate",
                        "json解析失败:",
                        e
                    )
                }
                // Field injection happens here, which is when hostSelInterceptor becomes usable.
                AppComponentProvider.getAppComponent(this@RNActivity).inject(this@RNActivity)
                // pass information to our main component on the js side
                return initialProperties
            }

            // 捕获onPause中抛出的异常
            override fun onPause() {
                try {
                    LogUtils.logInfo("test:::onPause:RNActivity")
                    // Any exception from the delegate's pause is logged and swallowed, so the
                    // activity's own pause continues.
                    super.onPause()
                } catch (e: Exception) {
                    LogUtils.logInfo("test:::onPause:RNActivity:error" + e.message)
                    TLogBridge.logErrorWithThrowable("RNActivity::onPause", "error", e)
                    e.printStackTrace()
                }
            }
        }

    }

    override fun finish() {
        super.finish()
        // Plays the slide-out animation that mirrors the slide_right_in used when the screen was
        // opened.
        overridePendingTransition(0, R.anim.slide_right_out)
    }

    override fun onBackPressed() {
        // The loading popup is built with back-press dismissal turned off, so it is closed here by
        // hand before the normal back handling runs.
        if (loadingView.isShow) {
            loadingView.dismiss()
        }
        super.onBackPressed()
    }

    @SuppressLint("HandlerLeak")
    private var mHandler: Handler? = @SuppressLint("HandlerLeak")
    /**
     * Created on the thread that builds the activity, so messages are handled on the main thread.
     * startUploadWithMedias and recursionUploadVideoWithVideoMap send one message per media item.
     */
    object : Handler() {
        @SuppressLint("CheckResult")
        override fun handleMessage(msg: Message) {
            val what = msg.what
            // Each message carries one RNMedia in obj, and its what is that media's index in the
            // list last passed to startUploadWithMedias.
            val media = msg.obj as RNMedia
            // A message still queued when startUploadWithMedias clears and refills the map is
            // handled only if its index exists in the new map.
            if (handlerMsgWhatMap.containsValue(what)) {
                compressAndUploadImageOrVideoOrAudio(media)
            }
        }
    }

    /**
     * 关闭此页面
     * close this activity
     */
    open fun closeThisActivity() {
        finish()
    }

    /**
     * fileId maps to the RxJava task doing that file's work; endUpload and removeMedia dispose
     * entries from here.
     */
    private val compressAndUploadTaskMap = HashMap<String, Disposable>()
    /**
     * Maps fileId to the item's position in the latest media list; that position is used as the
     * Message what.
     */
    private val handlerMsgWhatMap = HashMap<String, Int>()
    /**
     * These three split the latest batch by attachment type, keyed by fileId. Items without a
     * fileId, or with a type not listed, go into none of them.
     */
    private val imagesMap = HashMap<String, RNMedia>()
    private val videosMap = HashMap<String, RNMedia>()
    private val audiosMap = HashMap<String, RNMedia>()

    /**
     * Dispatch by attachment type. A media whose type matches none of the three does nothing.
     */
    private fun compressAndUploadImageOrVideoOrAudio(
        media: RNMedia
    ) {
        if (media.type == Attachment.Type.image.`val`) {
            imageCompressAndUpload(media)
        } else if (media.type == Attachment.Type.video.`val`) {
            videoCompressAndUpload(media)
        } else if (media.type == Attachment.Type.audio.`val`) {
            audioAndUpload(media)
        }
    }


    /**
     * Audio is uploaded as it is, without compression, with the duration sent as a string.
     */
    private fun audioAndUpload(media: RNMedia) {
        // The observable never emits; it is used only to run the block on the io scheduler, and
        // the returned Disposable is kept for cancelling.
        val task: Disposable = Observable.create<Any> {
            val localPath = media.path?.replace("file:///", "") ?: return@create
            OssClientUtils.init(retrofit, this)
                .uploadAudio(
                    localPath, media.duration.toString(),
                    AudioUploadCallback(this, media)
                )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        // The task is stored only for media with a fileId; without one it cannot be cancelled
        // through endUpload or removeMedia.
        val fileId = media.fileId
        if (fileId != null) {
            compressAndUploadTaskMap[fileId] = task
        }
    }


    /**
     * Built on first use and reused, with no shadow, no animation, and no dismissal by back press
     * or outside touch. showLoading and hideLoading control it.
     */
    open val loadingView: LoadingPopupView by lazy {
        XPopup.Builder(this).dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .animationDuration(0).isLightNavigationBar(true).isViewMode(true)
            .asCustom(LoadingPopupView(this)) as LoadingPopupView
    }

    /**
     * Delegates to OssClientUtils with this activity's retrofit.
     */
    open fun getBucketName(bucketType: String?): String {
        LogUtils.logInfo("stsToken:::getBucketName")
        return OssClientUtils.init(retrofit, this).getBucketName(bucketType)
    }

    /**
     * Starts a new upload batch; the body runs on the UI thread so the maps and mHandler are
     * touched from one thread.
     */
    open fun startUploadWithMedias(medias: ArrayList<RNMedia>) {
        runOnUiThread {
            // The type maps and the message index map are reset for each batch.
            // compressAndUploadTaskMap is not cleared here, so earlier tasks stay cancellable
            // through endUpload.
            handlerMsgWhatMap.clear()
            imagesMap.clear()
            videosMap.clear()
            audiosMap.clear()
            // Resetting to -1 lets the first recursionUploadVideoWithVideoMap call start at the
            // first video.
            uploadVideoMapValuesIndex = -1
            for ((index, media) in medias.withIndex()) {
                val fileId = media.fileId
                if (fileId != null) {
                    // For example, medias [imageA, videoB, audioC] give A→0, B→1, C→2. The indexes
                    // follow the whole list, not the position within each type.
                    handlerMsgWhatMap[fileId] = index
                    if (media.type == Attachment.Type.image.`val`) {
                        imagesMap[fileId] = media
                    } else if (media.type == Attachment.Type.video.`val`) {
                        videosMap[fileId] = media
                    } else if (media.type == Attachment.Type.audio.`val`) {
                        audiosMap[fileId] = media
                    }
                }
            }

            // All images are queued at once, and each one becomes its own compress and upload task
            // when the handler runs.
            for (key in imagesMap.keys.toList()) {
                val integer = handlerMsgWhatMap[key]
                integer?.let {
                    val message = Message()
                    message.obj = imagesMap[key]
                    message.what = integer
                    mHandler?.sendMessage(message)
                }
            }

            // Audio files are also queued all at once.
            for (key in audiosMap.keys.toList()) {
                val integer = handlerMsgWhatMap[key]
                integer?.let {
                    val message = Message()
                    message.obj = audiosMap[key]
                    message.what = integer
                    mHandler?.sendMessage(message)
                }
            }

            // Unlike images and audio, only the first pending video is queued; later ones start
            // only when this method is called again.
            recursionUploadVideoWithVideoMap()
        }
    }

    /**
     * Position in videosMap.values of the video being processed; -1 means none has started in this
     * batch.
     */
    private var uploadVideoMapValuesIndex = -1;

    /**
     * Moves to the next video and queues it unless it already has status success, in which case it
     * recurses to skip it. With three videos where the second succeeded earlier, the calls go 0,
     * then 1 (skipped), then 2. Once the index passes the end, nothing happens.
     */
    fun recursionUploadVideoWithVideoMap() {
        uploadVideoMapValuesIndex++
        val vList = videosMap.values.toList()
        if (vList.isNotEmpty() && uploadVideoMapValuesIndex != -1 && uploadVideoMapValuesIndex < vList.size) {
            val vMedia = vList[uploadVideoMapValuesIndex]
            // Reaching this line means the video at the current index is queued for compression
            // and upload.
            if (vMedia.status != "success") {

                val integer = handlerMsgWhatMap[vMedia.fileId]
                integer?.let {
                    val message = Message()
                    message.obj = vMedia
                    message.what = integer
                    mHandler?.sendMessage(message)
                }
            } else {
                // Each video already uploaded adds one recursive call before a pending one is
                // found.
                recursionUploadVideoWithVideoMap()
            }
        }
    }

    /**
     * Disposes every tracked compress or upload task and forgets them. The type maps stay as they
     * are.
     */
    open fun endUpload() {
        compressAndUploadTaskMap.values.toList().map {
            it.dispose()
        }
        compressAndUploadTaskMap.clear()
    }

    /**
     * Cancels work for the given fileId. Only in the video case is the item also removed from its
     * map.
     */
    open fun removeMedia(fileId: String) {
        if (videosMap.containsKey(fileId)) {
            // Every video in the map that has not reached success gets its task disposed, not only
            // the one being removed.
            videosMap.keys.toList().map {
                val media = videosMap[it]
                if (media?.status == "success"){

                }else{
                    val task = compressAndUploadTaskMap[it]
                    task?.dispose()
                }
            }
            // After removing the video, the walk restarts from the first video. Videos already at
            // success are skipped, and the first one not yet at success is queued again.
            videosMap.remove(fileId)
            uploadVideoMapValuesIndex = -1
            recursionUploadVideoWithVideoMap()
        } else if (imagesMap.containsKey(fileId)) {
            val task = compressAndUploadTaskMap[fileId]
            task?.dispose()
        } else if (audiosMap.containsKey(fileId)) {
            val task = compressAndUploadTaskMap[fileId]
            task?.dispose()
        }
    }


    open fun showRecordPopup(callback: Callback) {
        runOnUiThread {
            val bottom: BottomRecordAudioPop =
                XPopup.Builder(this).isDestroyOnDismiss(true).isViewMode(true)
                    .asCustom(BottomRecordAudioPop(this)).show() as BottomRecordAudioPop
            // The popup observes this activity's lifecycle, so it receives the activity's
            // lifecycle events while it is open.
            lifecycle.addObserver(bottom)
            bottom.setRecordPopOkBtnOnclickListener { media: MbMedia? ->
                media?.let {
                    it.localMedia?.let {
                        val mWritableMap = WritableNativeMap()
                        mWritableMap.putString("url", "file:///" + it.path)
                        mWritableMap.putString("path", "file:///" + it.path)
                        // The fileId is the current time in milliseconds, so two recordings
                        // confirmed within the same millisecond would share an id.
                        mWritableMap.putString("fileId", System.currentTimeMillis().toString())
                        mWritableMap.putString("duration", it.duration.toString())
                        // Nothing is invoked when the popup returns no media or no local media.
                        callback.invoke(mWritableMap)
                    }
                }
            }
            // The popup was already shown by the builder chain above, and it is shown again here.
            bottom.show()
        }
    }

    /**
     * Waits for a loading popup whose show is still pending, then dismisses it. There are at most
     * five checks: one immediately, then four more 200 ms apart (the last at 800 ms). The sixth
     * call, at 1000 ms, only logs that it gave up.
     */
    private fun tryHideLoading(index: Int) {
        LogUtils.logInfo("test:::rn尝试次数:" + index)
        if (index < 5) {
            if (loadingView.isShow) {
                runOnUiThread {
                    loadingView.dismiss()
                }
            } else {
                // This Handler is created on the main thread, because hideLoading calls this
                // method from runOnUiThread.
                Handler().postDelayed({
                    LogUtils.logInfo("test:::rn延时操作完成")
                    tryHideLoading(index + 1)
                }, 200)
            }
        } else {
            LogUtils.logInfo("test:::rn尝试次数结束")
        }
    }

    /**
     * If the popup is not showing yet, a short retry loop runs instead of returning, so a hide
     * that arrives just before the show still closes it.
     */
    open fun hideLoading() {
        runOnUiThread {
            if (loadingView.isShow) {
                loadingView.dismiss()
            } else {
                tryHideLoading(0)
            }
        }
    }

    /**
     * If the popup is already showing, it is dismissed and shown again so the new message appears.
     */
    open fun showLoading(msg: String) {
        runOnUiThread {
            if (!loadingView.isShow) {
                loadingView.setLoadingMsg(msg)
                loadingView.show()
            } else {
                loadingView.dismiss()
                loadingView.setLoadingMsg(msg)
                loadingView.show()
            }
        }
    }

    /**
     * Nothing happens when options is null. The chosen value is sent back through callback exactly
     * as the dialog passes it.
     */
    open fun showSelectDayOrHourPopup(options: ReadableMap?, callback: Callback) {
        options?.let {
            runOnUiThread {
                val hashMap = options.toHashMap()
                val title = hashMap["title"]?.toString() ?: ""
                // React Native numbers arrive as Double, so the value is read through its string
                // form. For example, 2.0 becomes "2.0", then 2.0, then 2. A missing index becomes
                // 0.
                val optionIndex1 = hashMap["optionIndex1"]?.toString()?.toDouble()?.toInt() ?: 0
                val optionIndex2 = hashMap["optionIndex2"]?.toString()?.toDouble()?.toInt() ?: 0
                val optionIndex3 = hashMap["optionIndex3"]?.toString()?.toDouble()?.toInt() ?: 0
                // A missing list, or one of another type, becomes an empty list instead of failing
                // the cast.
                @Suppress("UNCHECKED_CAST") val option1List =
                    hashMap["option1List"] as? ArrayList<String> ?: ArrayList()
                @Suppress("UNCHECKED_CAST") val option2List =
                    hashMap["option2List"] as? ArrayList<String> ?: ArrayList()
                @Suppress("UNCHECKED_CAST") val option3List =
                    hashMap["option3List"] as? ArrayList<String> ?: ArrayList()
                val dialog = SelDayOrHourBottomDialog(
                    this,
                    title,
                    option1List,
                    option2List,
                    option3List,
                    optionIndex1,
                    optionIndex2,
                    optionIndex3
                ) {
                    callback.invoke(it)
                }
                dialog.show()
            }
        }
    }

    /**
     * Opens a full-screen date picker. With single_style true, it returns {select_time}; with
     * single_style false, it returns {start_time, end_time}, both converted through
     * DateToggleStampUtil.
     */
    open fun showCalendarSelectPopup(options: ReadableMap, callback: Callback) {
        runOnUiThread {
            val hashMap = options.toHashMap()
            // Cast as nullable Boolean; when the key is missing, neither branch below runs and the
            // picker keeps its defaults.
            val single_style = hashMap["single_style"] as Boolean?
            val select_today_after = hashMap["select_today_after"] as Boolean?
            val sel = FullScreenTimeSel(this,retrofit.create(OtherApi::class.java))
            if (single_style == true) {
                // toString of a missing value gives the text "null", which is why that text is
                // checked along with emptiness.
                val start_date = hashMap["start_date"].toString()
                val sel_date = if (start_date.isNotEmpty() && start_date != "null") {
                    val cal = Calendar.getInstance(Locale.getDefault())
                    // start_date is a Unix time in seconds that may arrive as a decimal. For
                    // example, "86400.0" becomes 86400, then 86,400,000 ms, and the local calendar
                    // date at that moment is passed to the picker.
                    cal.time = Date(start_date.toDouble().toLong() * 1000)
                    LocalDate.of(
                        cal.get(Calendar.YEAR),
                        cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH)
                    )
                } else null
                sel.setSelMode(FullScreenTimeSel.SelMode.TimePoint)
                    .setTvOkVisibility(View.GONE)
                    .setSingleDate(sel_date)
                    .setSingleOkClick {
                        // Only the date part is used; the selected LocalDate's string form goes to
                        // dateToEndStamp2, and the number it returns is written unquoted into the
                        // JSON.
                        val time = DateToggleStampUtil.dateToEndStamp2(it.toString())
                        callback.invoke(Json2ReactConvert.jsonToReact(JSONObject("{\"select_time\":${time}}")))
                    }
            }
            else if (single_style == false) {
                sel.setSelMode(FullScreenTimeSel.SelMode.TimeSlot)
                    .setTvOkVisibility(View.VISIBLE)
                    .setSlotOkClick { s, e ->
                        val startTime = DateToggleStampUtil.dateToEndStamp2(s.toString())
                        val endTime = DateToggleStampUtil.dateToEndStamp2(e.toString())
                        callback.invoke(Json2ReactConvert.jsonToReact(JSONObject("{\"start_time\":${startTime},\"end_time\":${endTime}}")))
                    }
            }
            // A missing flag leaves the picker's own default for future dates unchanged.
            if (select_today_after == true) {
                sel.setOptionalFutureTime(true)
            } else if (select_today_after == false){
                sel.setOptionalFutureTime(false)
            }
            // The callback object has only empty bodies; onBackPressed returns false.
            val pos = XPopup.Builder(this)
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .hasStatusBarShadow(false)
                .setPopupCallback(object : XPopupCallback {
                    override fun onDismiss(popupView: BasePopupView?) {

                    }

                    override fun beforeDismiss(popupView: BasePopupView?) {
                    }

                    override fun onBackPressed(popupView: BasePopupView?): Boolean = false
                    override fun onShow(popupView: BasePopupView?) {
                    }

                    override fun onClickOutside(popupView: BasePopupView?) {
                    }

                    override fun beforeShow(popupView: BasePopupView?) {
                    }

                    override fun onDrag(
                        popupView: BasePopupView?,
                        value: Int,
                        percent: Float,
                        upOrLeft: Boolean
                    ) {
                    }

                    override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {
                    }

                    override fun onCreated(popupView: BasePopupView?) {
                    }
                })
                .asCustom(sel)
            // The picker's close action dismisses the popup built around it.
            sel.setCloseCall {
                pos.dismiss()
            }
            // Selection is cleared before toggling the popup open.
            sel.clearSelDate()
            pos.toggle()
        }
    }

    /**
     * Compresses the image to the org's resolution, then uploads it with ImageUploadCallback. Both
     * steps run on the io scheduler, and the task is tracked by fileId.
     */
    private fun imageCompressAndUpload(
        media: RNMedia
    ) {
        val task: Disposable = Observable.create<Any> {
            val localPath = media.path?.replace("file:///", "") ?: return@create
            // When compression returns null, the original file is uploaded instead.
            val compressedPath = ImageCompressUtilKt.compressToFile(
                this,
                imageWidth, imageHeight,
                localPath
            ) ?: localPath
            // Failure here marks both compress_status and status as failed and shows a toast with
            // the given message. Uploading is skipped.
            if (!File(compressedPath).exists()) {
                media.compress_status = "failed"
                media.status = "failed"
                rnMediaSuccessCallBack(media, false, "",
                    "", "选择图片错误"
                )
                return@create
            }
            LogUtils.logInfo("test:uploadFilePath${localPath}")
            // The compressed path is the file sent; the original path is passed next to it.
            OssClientUtils.init(retrofit, this)
                .uploadImage(
                    compressedPath, localPath,
                    ImageUploadCallback(this, media)
                )
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        val fileId = media.fileId
        if (fileId != null) {
            compressAndUploadTaskMap[fileId] = task
        }
    }

    /**
     * Compresses a video when OssClientUtil says it needs it, then uploads it with
     * VideoUploadCallback. Every failure branch calls recursionUploadVideoWithVideoMap so the next
     * video in the batch starts.
     */
    private fun videoCompressAndUpload(
        media: RNMedia
    ) {
        val task: Disposable = Observable.create<Any> {
            // A null path ends the task before any status change.
            val localPath = media.path?.replace("file:///", "") ?: return@create
            // A fresh cache file is the compression target. If none can be created, the task ends
            // here without posting a status.
            val videoDestinationFile = FileUtil.getUniqueCacheFile(this, FileUtil.videoType)
            val videoDestinationFilePath = videoDestinationFile?.path ?: return@create
            // Starts as the original file and is switched to the compressed output only when
            // compression reports full progress.
            var uploadPath = localPath
            LogUtils.logInfo("开始压缩上传视频")

            if (OssClientUtil.videoNeedCompress(localPath)) {
                LogUtils.logInfo("视频需要压缩")
                LogUtils.logInfo("要压缩的路径：${uploadPath}")
                // The compressing status is posted before work starts, so JS can show it before
                // the first progress update arrives.
                media.status = "compressing"
                EventBus.getDefault().post(RefreshUploadMediaProgress(media))
                val videoCompressBeginDat = Date()
                try {
                    val videoWidth = OssClientUtil.getVideoWidth(localPath)
                    val videoHeight = OssClientUtil.getVideoHeight(localPath)
                    // The scale fits the long side to 960 and the short side to 540, and the
                    // larger ratio wins so both fit. For example, 1920x1080 gives max(2.0, 2.0) =
                    // 2 and an output of 960x540. For 4000x1000, it gives max(4.17, 1.85) = 4.17
                    // and an output of 960x240.
                    val maxWHeight = max(videoWidth, videoHeight).toFloat()
                    val mixWHeight = min(videoWidth, videoHeight).toFloat()
                    val compressScale =
                        max((maxWHeight / 960.0).toFloat(), (mixWHeight / 540.0).toFloat())
                    // The orientation is kept: a landscape source gets the long side as width, a
                    // portrait one as height. Other settings are a bitrate of 2 × 1024 × 1024 and
                    // 30 frames per second.
                    VideoProcessor.processor(this)
                        .input(localPath).output(videoDestinationFilePath)
                        .bitrate(2097152)
                        .outWidth(
                            if (videoWidth > videoHeight) (maxWHeight / compressScale).toInt() else (mixWHeight / compressScale).toInt()
                        ).outHeight(
                            if (videoWidth > videoHeight) (mixWHeight / compressScale).toInt() else (maxWHeight / compressScale).toInt()
                        ).frameRate(30)
                        .progressListener { progress ->
                            if (progress == 1f) {
                                // Only at exactly 1f is the upload switched to the compressed
                                // file; until then uploadPath stays localPath. This final step
                                // updates fields but posts no event.
                                uploadPath = videoDestinationFilePath
                                media.compress_progress = progress
                                media.compress_status = "success"
                                LogUtils.logInfo(
                                    "视频压缩case:压缩完成 耗时: " + Math.abs(
                                        videoCompressBeginDat.time - Date().time
                                    ) / 1000.0
                                )
                                return@progressListener
                            }
                            // Progress events are throttled to steps of at least 0.01. For
                            // example, after 0.50, a report of 0.505 is dropped and 0.51 is
                            // posted.
                            if (progress - media.compress_progress < 0.01) return@progressListener
                            media.compress_progress = progress
                            EventBus.getDefault().post(RefreshUploadMediaProgress(media))
                            LogUtils.logInfo("${localPath}" + " 的压缩进度：" + progress)
                        }.process()

                } catch (e: Throwable) {
                    // The message is lowercased before matching so the check ignores case.
                    val startFailed = e.message?.lowercase(Locale.ROOT)?.contains("start failed")
                    if (startFailed == true && DeviceUtils.isHarmonyOs()
                        && DeviceUtils.getHarmonyDisplayVersion().contains("4.2.0")
                    ) {
                        // 鸿蒙4.2.0压缩启动失败时直接上传原视频
                        uploadPath = localPath
                    } else {
                        media.error_message = "视频处理失败"
                        media.compress_status = "failed"
                        media.status = "failed"
                        EventBus.getDefault().post(RefreshUploadMediaProgress(media))
                        runOnUiThread {
                            recursionUploadVideoWithVideoMap()
                        }
                        LogUtils.logInfo("视频压缩case:压缩失败 $e")
                        TLogBridge.logErrorWithThrowable("RNActivity", "videoCompressAndUpload", e)
                        return@create
                    }
                }
            }
            // This also catches a missing original when no compression was needed.
            if (!File(uploadPath).exists()) {
                //压缩失败
                media.compress_status = "failed"
                media.status = "failed"
                EventBus.getDefault().post(RefreshUploadMediaProgress(media))
                runOnUiThread {
                    recursionUploadVideoWithVideoMap()
                }
            } else {
                LogUtils.logInfo("继续上传")
                // The status turns to loading before the upload starts; later progress comes
                // through rnMediaProgressCallBack.
                media.status = "loading"
                EventBus.getDefault().post(RefreshUploadMediaProgress(media))
                OssClientUtils.init(retrofit, this)
                    .uploadVideo(
                        uploadPath, localPath,
                        VideoUploadCallback(this, media)
                    )
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe()
        val fileId = media.fileId
        if (fileId != null) {
            compressAndUploadTaskMap[fileId] = task
        }
    }

    /**
     * Upload progress is posted in steps of at least 0.1, plus completion. For example, with
     * progress_value 0.3, a fraction of 0.35 returns early and 0.42 is posted. A fraction of
     * exactly 1.0 is always posted.
     */
    fun rnMediaProgressCallBack(media: RNMedia, progress: Long, total: Long) {
        val fraction: Double = progress.toDouble() / total.toDouble()
        media.status = "loading"
        // status is set to loading even when this update is throttled.
        if (fraction - media.progress_value < 0.1 && fraction != 1.0) {
            return
        }
        media.progress_value = fraction
        EventBus.getDefault().post(RefreshUploadMediaProgress(media))
    }

    /**
     * Records the final result on the media and posts it. On success, it stores the md5 and url
     * and sets progress_value to 1.0. A non-null msg is shown as a toast either way.
     */
    fun rnMediaSuccessCallBack(
        media: RNMedia, success: Boolean, md5: String?, urlString: String?,
        msg: String?
    ) {
        if (success) {
            media.status = "success"
            media.md5 = md5
            media.progress_value = 1.0
            media.url = urlString
        } else {
            media.status = "failed"
        }
        if (msg != null) {
            ToastUtils3.showToast(msg)
        }
        EventBus.getDefault().post(RefreshUploadMediaProgress(media))
    }

    /**
     * Reapplies the current scheme through the injected interceptor, so it needs getLaunchOptions
     * to have run first.
     */
    open fun resetHostApi() {
        NetModuleUtils.setCurrentScheme(this, hostSelInterceptor)
    }

    open fun goSelStu4MoveRightsActivity(callback: Callback) {
        runOnUiThread {
            selStudent4MoveRightsCallBack = callback
            // 149 is the request code onActivityResult matches for this result.
            SelStu4MoveRights.startForResult(this, 149)
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored, so a cancelled camera or picker leaves the
        // stored callback uninvoked.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                158 -> {
                    if (callback != null) {
                        // Both extras may be null when data is missing.
                        callback!!.invoke(data?.getStringExtra("ticket"), data?.getStringExtra("randstr"))
                    }
                }

                100 -> {
                    if (photoFile != null) {
                        val szResult = WritableNativeMap()
                        szResult.putString("path", "file:///" + photoFile!!.absolutePath)
                        cameraCallBack?.invoke(null, szResult)
                    }
                }

                149 -> {
                    var student: Student? =
                        Parcels.unwrap(data?.getParcelableExtra<Parcelable>("student"))
                    // The returned student is sent as a JSON string; with no student, Gson writes
                    // the text null.
                    selStudent4MoveRightsCallBack?.invoke(Gson().toJson(student))
                }
            }
        }
    }

    /**
     * Each call replaces the stored callback and target file, so only the latest camera request is
     * answered.
     */
    open fun openCamera(
        callback: Callback
    ) {
        runOnUiThread {
            cameraCallBack = callback
            // A new cache file is created for each capture and passed to the camera app as its
            // output.
            photoFile = FileUtil.getNewCacheFile(this, FileUtil.imageType)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // From Android 7 on, the camera app receives a FileProvider content URI. The authority
            // must match the provider declared for this package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  // 7.0
                intent.putExtra(
                    MediaStore.EXTRA_OUTPUT, photoFile?.let {
                        FileProvider.getUriForFile(
                            this,
                            "com.telrera.manban.fileprovider",
                            it
                        )
                    }
                )
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile)) //将拍取的照片保存到指定URI
            }
            // 100 is the request code whose result returns photoFile to cameraCallBack.
            startActivityForResult(intent, 100);
        }
    }


    /**
     * "allow" removes FLAG_SECURE and "deny" sets it, which turns screenshots on or off for this
     * window. Any other value changes nothing.
     */
    open fun configurationAndroidScreenshot(permission: String) {
        runOnUiThread {
            if (permission == "allow") {
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else if (permission == "deny") {
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }

}
