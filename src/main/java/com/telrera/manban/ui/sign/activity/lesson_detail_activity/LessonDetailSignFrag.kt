/*
 * Shows the students of one lesson and turns taps on them into sign-in, leave or absence marks,
 * make-up, removal or navigation. update() unwraps a LessonDetails from the fragment arguments and
 * stores it together with its lesson. It then fills the leave header, the count footer, the
 * counters and the adapter's list. After each successful server change the fragment calls
 * getDataFromNet, which reruns the in-lesson search or asks the host LessonDetailActivity to
 * reload. Item menus are built from each student's sign state, tag and flags, and one shared
 * listener dispatches the chosen label. Card balances load lazily: bound rows queue their ids and
 * a Handler batches them into one request.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.graphics.Rect
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.SignApi
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.CardRemainInfo
import com.telrera.manban.api.bean.ClassRoomObj
import com.telrera.manban.api.bean.LessonDetails
import com.telrera.manban.api.bean.MakeUpStudents
import com.telrera.manban.api.bean.StudentPayCheck
import com.telrera.manban.api.bean.base.AskForLeave
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.SignState
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.bean.base.Student_Lesson_Id
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.api.body.SignTagRequest
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.progress.AppConstants
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.mclass.activity.makeup.AddMakeUpLessonActivity
import com.telrera.manban.ui.mclass.activity.makeup.SelMakeUpLessonActivity
import com.telrera.manban.ui.mclass.activity.makeup.SelectMakeUpStudentActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.sign.activity.AskForLeaveListActivity
import com.telrera.manban.ui.sign.activity.WillJoinStuActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.SelStu4AddTempStuToLessonForAddTemp
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.SelStu4AddTempStuToLessonForAddTempShift
import com.telrera.manban.ui.sign.adapter.StudentSignAdapter
import com.telrera.manban.ui.sign.view.ClassroomAddBottomPopup
import com.telrera.manban.ui.sign.view.MarkTagPopup
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddAppointmentStuToLessonActivity
import com.telrera.manban.ui.student.activity.sel_stu.SelectStuForLessonDetailActivity2TeacherReviewActivity
import com.telrera.manban.ui.workbench.activity.AddDakaAssignmentsActivity
import com.telrera.manban.ui.workbench.activity.AddNormalAssignmentsActivity
import com.orhanobut.logger.Logger
import io.github.dalbeno.lib.update.DoAndLoadingDialogFragmentCompat
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.parceler.Parcels
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * The inherited list is the adapter's backing list. Every action here that adds, removes or
 * replaces rows edits that list in place and then notifies the adapter, so the list instance
 * itself must never be swapped.
 */
@SuppressLint("AutoDispose")
class LessonDetailSignFrag : BaseRecyclerV4Fragment<Student>() {

    /**
     * Each API proxy is built from retrofit only on its first use and is reused after that.
     */
    private val lessonApi by lazy { retrofit.create(LessonApi::class.java) }
    private val signApi by lazy { retrofit.create(SignApi::class.java) }
    private val studentApi by lazy { retrofit.create(StudentApi::class.java) }

    /**
     * Holds the interactive_menu entries copied in update. showBottomMenu shows nothing while this
     * list is empty, for example before the first update.
     */
    private var menu: List<String> = ArrayList()
    /**
     * Holds the latest details unwrapped in update. The add-something and add-student flows read
     * lesson ids and menu flags from here rather than from lesson.
     */
    private var lessonDetails: LessonDetails? = null
    /**
     * Is null when the fragment is detached or hosted by another activity type. Every call made
     * through it then silently does nothing.
     */
    private val lessonDetailActivity: LessonDetailActivity? get() = (activity as? LessonDetailActivity)
    /**
     * Set from lessonDetails.lesson in update. Most click handlers return early while it or its id
     * is null, so taps made before the first update are ignored.
     */
    private var lesson: Lesson? = null

    /**
     * Used as the dialog title for every menu shown for a student whose card is terminated.
     */
    val title_card_terminated = "此学员课卡已终止，无法修改签到状态"
    private val itemNormalAssignment = "普通作业"
    private val itemDakaAssignment = "定期打卡作业"
    /**
     * Handles an entry picked in ClassroomAddBottomPopup by matching strFlag against
     * ClassRoomObj.Menu strVal values. A flag that matches none of them does nothing. Every branch
     * first needs a non-negative lesson id taken from lessonDetails. The review, works and
     * transcripts branches also require that students have signed in, and the assignments branch
     * opens a second chooser.
     */
    private fun addSomething(strFlag: String) {
        val activity = activity ?: return
        val lessonId = lessonDetails?.lesson?.id
        // A missing id and a negative id such as -1 are both rejected with a toast before any
        // screen opens.
        if (lessonId == null || lessonId < 0) {
            ToastUtils3.showToast("无效的课节")
            return
        }
        when (strFlag) {
            ClassRoomObj.Menu.ADD_TEACHER_REVIEW.strVal -> {
                // The check uses == false, so a null have_signed_student flag lets the action
                // through. Only an explicit false blocks it.
                if (lessonDetails?.have_signed_student == false) {
                    ToastUtils3.showToast("学员签到后才能点评学员")
                    return
                }
                SelectStuForLessonDetailActivity2TeacherReviewActivity.start(
                    activity,
                    lessonId
                )
            }
            ClassRoomObj.Menu.ADD_ASSIGNMENTS.strVal -> {
                // These two labels are matched back by equality in showBottomDialog's listener, so
                // both places must keep using the same fields.
                val items = arrayListOf(itemNormalAssignment, itemDakaAssignment)
                showBottomDialog("选择作业类型", items)//普通作业&定期打卡作业
            }
            ClassRoomObj.Menu.ADD_STUDENT_WORKS.strVal -> {
                if (lessonDetails?.have_signed_student == false) {
                    ToastUtils3.showToast("学员签到后才能上传作品")
                    return
                }
                RNActivity.startAddEditTeacherReviewAndStudentWorks(
                    activity,
                    null,
                    lessonId,
                    "student_works"
                )
            }
            ClassRoomObj.Menu.ADD_TRANSCRIPTS.strVal -> {
                if (lessonDetails?.have_signed_student == false) {
                    ToastUtils3.showToast("学员签到后才能记录成绩")
                    return
                }
                RNActivity.startAddEditTranscripts(
                    activity,
                    lessonId
                )
            }
        }
    }

    /**
     * Builds the footer with the will-join, temp-shift and removed-student links. Because lazy
     * caches its result, a null returned on first access (no activity yet) stays null for the
     * fragment's lifetime. Each link reads lesson when it is clicked, so it always uses the
     * current lesson id.
     */
    private val footerViewGroup: View? by lazy {
        val acticity = activity ?: return@lazy null
        val view = DeviceUtils.inflateView(
            acticity,
            R.layout.layout_lesson_detail_sign_frag_rlv_footer
        )

        // Each of the three links does nothing until lesson has an id.
        view.findViewById<TextView>(R.id.tv_will_join_students_count)?.setOnClickListener {
            val lessonId = lesson?.id ?: return@setOnClickListener
            WillJoinStuActivity.start(acticity, lessonId)
        }

        view.findViewById<TextView>(R.id.tv_shift_students_count)?.setOnClickListener {
            val lessonId = lesson?.id ?: return@setOnClickListener
            TempShiftStudentsActivity.start(acticity, lessonId)
        }

        view.findViewById<TextView>(R.id.tv_remove_student_count)?.setOnClickListener {
            val lessonId = lesson?.id ?: return@setOnClickListener
            RNActivity.startLessonRemoveStudentList(acticity, lessonId)
        }

        view
    }

    /**
     * 列表底部100dp的透明留白
     */
    private val adapterFooter: View by lazy {
        // Added once in adapter() as a footer. checkWillJoinStu inserts the count footer at index
        // 0, so the count footer appears above this spacer.
        DeviceUtils.createMatchWidthViewDp(context, 100, R.color.transparent)
    }


    /**
     * 请假学员入口的header
     */
    private val askForLeaveOptHeader: LinearLayout? by lazy {
        // The header is inflated on first access and added by update only when ask_for_leave_count
        // is non-zero. The lazy value stays null if there is no context at that first access.
        val context = context ?: return@lazy null
        val view = DeviceUtils.inflateView(
            context,
            R.layout.layout_include_lesson_details_ask_for_leave_opt
        ) as LinearLayout
        // The whole header row is clickable. The click reads lesson at tap time, so the leave list
        // always opens for the current lesson.
        view.setOnClickListener {
            val lessonId = lesson?.id ?: return@setOnClickListener
            AskForLeaveListActivity.start(context, lessonId)
        }
        view
    }

    /**
     * 显示bottomMenu
     * */
    private fun showBottomMenu() {
        // A new popup is built on each call and destroyed when it is dismissed. Its click listener
        // forwards the chosen flag to addSomething and then closes the popup.
        val xPopup = XPopup.Builder(context)
            .isDestroyOnDismiss(true)
            .isViewMode(true)
            .asCustom(
                ClassroomAddBottomPopup(
                    requireContext(),
                )
            ) as ClassroomAddBottomPopup
        xPopup.setTvAddClickListener { _, popup, strFlag ->
            addSomething(strFlag)
            popup.dismiss()
        }

        if (xPopup.isShow) return
        // Nothing is shown while menu is empty, for example when the details carried no
        // interactive_menu.
        if (menu.isNotEmpty()) xPopup.show(menu)
    }

    //签到操作
    private val item_Sign = "签到"
    /**
     * These labels are both display text and dispatch keys. bottomMenuDialog's listener compares
     * the chosen item against them by equality, so editing one string changes both what is shown
     * and what is matched.
     */
    private val item_MakeUpComplete = "完成补课"//注意特殊判断

    //  标记请假、标记旷课
    private val item_MarkLeave = "标记请假"
    /**
     * item_MarkAbsentee is passed to markTag together with tag_Absentee, and item_MarkLeave
     * together with tag_Leave.
     */
    private val item_MarkAbsentee = "标记旷课"//注意特殊判断

    //    补课操作
    private val item_MakeUp = "安排补课"//注意特殊判断
    private val item_FollowMakeUp = "跟班补课"
    private val item_SignleMakeUp = "单独补课"

    private val item_More = "更多..."

    /**
     * tag_Absentee and tag_Leave are compared with the server's student.tag to choose menu
     * entries. They are also sent as the tag value in markTag requests.
     */
    private val tag_Absentee = "旷课"
    private val tag_Leave = "请假"

    /**
     * Used as the title of the add-student type chooser built in initOtherView.
     */
    private val item_title_sel_student_type = "选择增加学员类型"
    private val item_CancelStuAppointment = "取消此学员的约课"
    private val item_DelTempStudent = "删除此临时学员"

    /**
     * 弹出学员的操作菜单
     * */
    private fun showItemClickMenuDialog(list: ArrayList<String>, student: Student, parentItem: String = "") {
        // Every call gets a fresh dialog from the bottomMenuDialog getter and uses an empty title.
        // parentItem only changes the fragment-manager tag, for example when the make-up submenu
        // is opened.
        val bottomMenuDialog = bottomMenuDialog
        bottomMenuDialog.setArgumentsWithUpdate(list, "", student)
        bottomMenuDialog.show(parentFragmentManager, "LessonDetailsActivity - 2 params : ${parentItem}")
    }

    /**
     * Builds the add-student chooser. Its items are PlusMenu desc strings, and the listener maps
     * each one back to a student-picker screen, passing request code 0. The lesson id is read when
     * an item is tapped.
     */
    private fun getModifyLessonMenuDialog(): BottomMenuDialogX{
        return  BottomMenuDialogX().apply {
            setOnMenuCheckedListener { _, item, _ ->
                val activity = this@LessonDetailSignFrag.activity ?: return@setOnMenuCheckedListener
                // A chosen item that matches none of the four desc values does nothing.
                val lessonId = lesson?.id ?: return@setOnMenuCheckedListener
                when (item) {
                    LessonDetails.PlusMenu.add_temp.desc -> {
                        SelStu4AddTempStuToLessonForAddTemp.startForResult(activity, lessonId, 0)
                    }
                    LessonDetails.PlusMenu.add_temp_shift.desc -> {
                        SelStu4AddTempStuToLessonForAddTempShift.startForResult(activity, lessonId, 0)
                    }
                    LessonDetails.PlusMenu.add_makeup.desc -> {
                        SelectMakeUpStudentActivity.start(activity, "课节已知，为已知的课节增加补课学生", lessonId)
                    }
                    LessonDetails.PlusMenu.add_appointment.desc -> {
                        SelStu4AddAppointmentStuToLessonActivity.startForResult(activity, lessonId, 0)
                    }
                }
            }
        }
    }

    /**
     * title is shown as the dialog title, for example the terminated-card notice.
     */
    private fun showItemClickMenuDialog(list: ArrayList<String>, title: String, student: Student) {
        // Behaves like the two-parameter overload but passes a title. It is used only for the
        // terminated-card menus.
        val bottomMenuDialog = bottomMenuDialog
        bottomMenuDialog.setArgumentsWithUpdate(list, title, student)
        bottomMenuDialog.show(parentFragmentManager, "LessonDetailsActivity - 3 params")
    }

    /**
     * Creates a new BottomMenuDialogX on every read and never caches it. The listener expects the
     * Student passed as data, reads the lesson id when a choice is made, and maps the chosen label
     * to an action through an equality chain.
     */
    private val bottomMenuDialog: BottomMenuDialogX
        get() {
            val bottomMenuDialogX = BottomMenuDialogX()
            bottomMenuDialogX.setOnMenuCheckedListener { _, item, data ->
                if (data == null) return@setOnMenuCheckedListener
                val student = data as Student
                val activity = activity ?: return@setOnMenuCheckedListener
                val lessonId = lesson?.id ?: return@setOnMenuCheckedListener

                // Sign-in and make-up completion both call createSign. Leave and absence marks
                // start markTag with consume null and count 0, and the server reply decides
                // whether a follow-up popup is needed.
                if (item == item_Sign || item == item_MakeUpComplete) sign(lessonId, student.id)
                else if (item == item_MarkLeave) markTag(lessonId, student.id, tag_Leave, null, 0)
                else if (item == item_MarkAbsentee) markTag(lessonId, student.id, tag_Absentee, null, 0)
                else if (item == item_MakeUp) {
                    //底下出现弹框，选择跟班补课、单独补课
                    val list: ArrayList<String> = CollectionUtils.toArrayList(item_FollowMakeUp, item_SignleMakeUp)
                    // Opens a second dialog through the same getter. That dialog's listener then
                    // handles the follow-class and single make-up choices for the same student.
                    showItemClickMenuDialog(list, student, item_MakeUp)
                } else if (item == item_FollowMakeUp) {
                    val makeUpStudent = MakeUpStudents()
                    // Maps the student id to the current lesson, which is the lesson being made
                    // up.
                    makeUpStudent.put(student.id, lessonId)
                    SelMakeUpLessonActivity.startForResult(activity, makeUpStudent, lessonId)
                } else if (item == item_SignleMakeUp) {
                    val makeUpStudent = MakeUpStudents()
                    makeUpStudent.put(student.id, lessonId)
                    // The label always reports one absence. For a student named A it reads
                    // "A(缺勤1次)".
                    val label = String.format(Locale.CHINA, "%s(缺勤%d次)", student.name, 1)
                    AddMakeUpLessonActivity.startForResult(activity, label, makeUpStudent)
                } else if (item == item_More) {
                    RNActivity.startStudentSignDetailActivity(activity, student.id, lessonId)
                } else if (item == item_DelTempStudent) {
                    // Asks for confirmation first. The positive action switches the dialog to its
                    // loading state and then calls removeTempStudent.
                    DoAndLoadingDialogFragmentCompat()
                            .setCancelOnTouchOutside(false)
                            .setContentText(resources.getString(R.string.confirm_del_student))
                            .setNegativeAction(resources.getString(R.string.cancel), null)
                            .setPositiveAction(resources.getString(R.string.ok)) { loadingDialog, _, _, _ ->
                                loadingDialog.showLoadingUI(resources.getString(R.string.deleting))
                                addDisposable(studentApi.removeTempStudent(Student_Lesson_Id(student.id, lessonId))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            ToastUtils3.showToast("删除成功！")
                                            // The student is removed from both the adapter list
                                            // and lesson.students, so the row disappears without a
                                            // reload. The signed-count text is then reassigned
                                            // from the existing lessonDetails, which this call
                                            // does not update.
                                            list.remove(student)
                                            lesson?.students?.remove(student)
                                            adapter.notifyDataSetChanged()

                                            view?.findViewById<TextView>(R.id.tv_total_signed_count)?.text = lessonDetails?.lesson_sign_desc
                                            loadingDialog.dismiss()
                                        }, {
                                            // Errors close the loading dialog and are reported
                                            // through RequestUiUtils.postErrorEvent.
                                            loadingDialog.dismiss()
                                            loadingDialog.showDoUI()
                                            RequestUiUtils.postErrorEvent(it)
                                        }, {
                                            loadingDialog.dismiss()
                                            loadingDialog.showDoUI()
                                        }))
                            }
                            .show(parentFragmentManager, "删除临时学员")
                } else if (item == item_CancelStuAppointment) {
                    DoAndLoadingDialogFragmentCompat()
                            .setCancelOnTouchOutside(false)
                            .setContentText("确认将此学员移除？")
                            .setNegativeAction(getString(R.string.cancel), null)
                            .setPositiveAction(getString(R.string.ok)) { loadingDialog, _, _, _ ->
                                loadingDialog.showLoadingUI(getString(R.string.removing))
                                // Unlike the delete path, the success callback here does not
                                // dismiss the loading dialog. The completion callback that follows
                                // it does.
                                addDisposable(lessonApi.cancelAppointment(PostPack.cancelAppointment(lesson?.id, student.id))
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({
                                            ToastUtils3.showToast("移除成功！")
                                            // Uses the same local removal as the delete path: the
                                            // list, then lesson.students, then the adapter.
                                            list.remove(student)
                                            lesson?.students?.remove(student)
                                            adapter.notifyDataSetChanged()

                                            view?.findViewById<TextView>(R.id.tv_total_signed_count)?.text = lessonDetails?.lesson_sign_desc
                                        }, {
                                            loadingDialog.dismiss()
                                            loadingDialog.showDoUI()
                                            RequestUiUtils.postErrorEvent(it)
                                        }, {
                                            loadingDialog.dismiss()
                                            loadingDialog.showDoUI()
                                        }))
                            }
                            .show(parentFragmentManager, "移除约课学员")
                } else Logger.e("意外状态")
            }
            return bottomMenuDialogX
        }

    // 未终止上课权、未签到、无补课且未标记补课或请假的学员
    private fun getNoSignStudentList(): ArrayList<Student> {
        val noSignStudentList = ArrayList<Student>()
        lesson?.students?.forEach {
            if (!it.card_terminated) {
                if (!it.signed
                        && it.makeup == null
                        && it.tag == null) {
                    noSignStudentList.add(it)
                } else if (!it.signed
                        && it.makeup == null
                        && it.tag != null) {
                    if (it.tag != getString(R.string.tag_make_up) && it.tag != getString(R.string.tag_leave)) {
                        noSignStudentList.add(it)
                    }
                }
            }
        }
        return noSignStudentList
    }

    private fun sign(lessonId: Int, studentId: Int) {
        // Sends createSign with both optional arguments set to null. On success the fragment
        // reloads through getDataFromNet, but only if it is still attached to an activity.
        addDisposable(signApi.createSign(lessonId, studentId, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    activity ?: return@subscribe
                    ToastUtils3.showToast("签到成功！")
                    getDataFromNet()
                }, {
                    RequestUiUtils.postErrorEvent(it)
                }))
    }

    /**
     * Works in two rounds. The first call sends consume null and count 0. If the reply has no
     * need_more_info, the tag is applied and the data reloads. Otherwise a MarkTagPopup asks
     * whether to deduct, and its OK button calls markTag again with consume 1 or 0 and count 1.
     * That second reply is handled by this same code.
     */
    private fun markTag(lessonId: Int, studentId: Int, tag: String, consume: Int?, consume_free_ask_for_leave_count: Int?) {
        addDisposable(signApi.signTags(SignTagRequest(lessonId, studentId, tag, consume, consume_free_ask_for_leave_count))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ moreInfo ->
                    val needMoreInfo = moreInfo.need_more_info
                    // A null need_more_info means the server applied the tag with nothing more to
                    // decide.
                    if (needMoreInfo == null) {
                        activity ?: return@subscribe
                        ToastUtils3.showToast("标记" + tag + "成功！")
                        getDataFromNet()
                    } else if (needMoreInfo.sign_use_explain != null) {
                        // 储值卡提示扣储值额，其余提示扣课时
                        val signCount = if (lesson?.support_card_categories?.fee != null) {
                            String.format(Locale.CHINA, "本次是否扣储值额(%s元)", moreInfo.need_more_info.sign_use_count)
                        } else {
                            // In this branch a null sign_use_count makes signCount null, and null
                            // is what is passed to setStrSignCount.
                            moreInfo.need_more_info?.sign_use_count?.let {
                                String.format(Locale.CHINA, "本次是否扣课时(%s课时)", it)
                            }
                        }
                        (XPopup.Builder(activity).isDestroyOnDismiss(true).isViewMode(true).asCustom(MarkTagPopup(requireContext())) as MarkTagPopup)
                                .setStrTitle("标记$tag")
                                ?.setVisibility(moreInfo.need_more_info.default_use)
                                ?.setStrExplain(moreInfo.need_more_info.accord_explain)
                                ?.setStrSignUseExplain(moreInfo.need_more_info.sign_use_explain)
                                ?.setStrSignCount(signCount)
                                ?.setSwitchStatus(moreInfo.need_more_info.default_use)
                                ?.setOkClickListener { _, use ->
                                    markTag(lessonId, studentId, tag, if (use) 1 else 0, 1)
                                }
                                ?.toggle()
                    } else {
                        // This branch runs when need_more_info has no sign_use_explain. The popup
                        // is given null for that text and formats sign_use_count without a null
                        // check.
                        val signCount = if (lesson?.support_card_categories?.fee != null) {
                            String.format(Locale.CHINA, "本次是否扣储值额(%s元)", moreInfo.need_more_info.sign_use_count)
                        } else {
                            String.format(Locale.CHINA, "本次是否扣课时(%s课时)", moreInfo.need_more_info.sign_use_count)
                        }
                        (XPopup.Builder(activity).isDestroyOnDismiss(true).isViewMode(true).asCustom(MarkTagPopup(requireContext())) as MarkTagPopup)
                                .setStrTitle("标记$tag")
                                ?.setStrExplain(moreInfo.need_more_info.accord_explain)
                                ?.setVisibility(moreInfo.need_more_info.default_use)
                                ?.setStrSignUseExplain(null)
                                ?.setStrSignCount(signCount)
                                ?.setSwitchStatus(moreInfo.need_more_info.default_use)
                                ?.setOkClickListener { _, use ->
                                    markTag(lessonId, studentId, tag, if (use) 1 else 0, 1)
                                }
                                ?.toggle()
                    }
                }, {
                    // Server errors in both rounds are reported through
                    // RequestUiUtils.postErrorEvent.
                    RequestUiUtils.postErrorEvent(it)
                }))
    }

    private fun searchStudentsInLesson(kw: String) {
        // Does nothing until lesson has an id.
        val lessonId = lesson?.id ?: return
        addDisposable(lessonApi.searchStudentInLesson(lessonId, kw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The list is replaced only when the reply carries a students list. A
                            // reply without one leaves the current rows on screen.
                            it.students?.let { refreshData(it)}
                        },
                        {
                            // Both failure and completion stop the refresh indicator through
                            // RequestUiUtils.
                            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                        },
                        {
                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                        }))
    }

    /**
     * Replaces the contents of the shared list in place, so the adapter keeps the same list
     * instance. A null argument leaves the list empty.
     */
    private fun refreshData(newList: List<Student>?) {
        list.clear()
        newList?.let { list.addAll(it)}
        adapter.notifyDataSetChanged()
    }

    //底下框初始化
    private fun showBottomDialog(title: String, items: ArrayList<String>) {
        // Offers the two assignment types. Each choice opens its screen with the current lesson,
        // which may be null.
        val showDialog = BottomMenuDialogX()
        showDialog.setOnMenuCheckedListener { _, s, _ ->
            if (s == itemNormalAssignment) {
                activity?.let { AddNormalAssignmentsActivity.start(it, lesson)  }
            } else if (s == itemDakaAssignment) {
                activity?.let { AddDakaAssignmentsActivity.start(it, lesson) }
            }
        }
        showDialog.setArguments(items, title)
        showDialog.show(parentFragmentManager, "BottomDialog in LessonDetailActivity")
    }


    /**
     * Supplies the layout resource that holds the list, the search bar and the bottom operation
     * group.
     */
    override fun layoutId() = R.layout.frag_lesson_detail_sign

    override fun adapter(): BaseQuickAdapter<*, *> {
        // Builds the adapter over the shared list, binds it to recyclerView and adds the 100dp
        // spacer.
        val adapter = StudentSignAdapter(list)
        adapter.bindToRecyclerView(recyclerView)
        adapter.addFooterView(adapterFooter)
        // Ignores taps while the lesson is suspended. A student with a null signState only gets an
        // error toast. A terminated card gets a restricted menu. Every other student gets a menu
        // built from signState.
        adapter.setOnItemClickListener { _, _, position ->
            val activity = activity ?: return@setOnItemClickListener
            val lessonId = lesson?.id ?: return@setOnItemClickListener
            // Ignores positions outside the list.
            if (position >= list.size) return@setOnItemClickListener
            //收起软键盘
            DeviceUtils.hideSoftInput(recyclerView)
            val student = list[position] ?: return@setOnItemClickListener

            if (lesson?.suspended == true){
                ToastUtils3.showToast("当前课节已停课，无法操作")
                return@setOnItemClickListener
            }

            // signState must be present before any menu is built. The else branch covers data that
            // arrived without it.
            if (student.signState != null) {
                if (student.card_terminated) {
                    // 上课权被终止时，课节有约课功能则可以取消约课，否则临时学员可以删除
                    if (lesson?.new_appointment_status != null) {
                        showItemClickMenuDialog(CollectionUtils.toArrayList(item_CancelStuAppointment, item_More), title_card_terminated, student)
                    } else if (student.have_temp_class) {
                        showItemClickMenuDialog(CollectionUtils.toArrayList(item_DelTempStudent, item_More), title_card_terminated, student)
                    } else {
                        showItemClickMenuDialog(CollectionUtils.toArrayList(item_More), title_card_terminated, student)
                    }
                    return@setOnItemClickListener
                }

                var showList: ArrayList<String>? = null

                // Trial-lesson students get the same basic menus as regular students, but they are
                // never offered make-up or appointment cancelling.
                if (student.have_trial_lesson == true) {
                    when (student.signState) {
                        SignState.HasSigned,
                        SignState.HasMakeUp,
                        SignState.NotMakeUp,
                        SignState.MakeUpHasComplete -> {
                            // States that are already settled open the sign-detail screen directly
                            // and leave showList null, so no menu is shown.
                            RNActivity.startStudentSignDetailActivity(activity, student.id, lessonId)
                        }
                        SignState.NotSigned -> {
                            // A temp-class student gets sign, delete and More whatever the tag. An
                            // untagged student gets both marks. A tag hides its matching mark, so
                            // a student tagged tag_Leave gets sign, mark absent and More.
                            val signList: ArrayList<String> = if (student.have_temp_class) {
                                CollectionUtils.toArrayList(item_Sign, item_DelTempStudent, item_More)
                            } else if (TextUtils.isEmpty(student.tag)) {
                                CollectionUtils.toArrayList(item_Sign, item_MarkAbsentee, item_MarkLeave, item_More)
                            } else {
                                when (student.tag) {
                                    tag_Absentee -> {
                                        CollectionUtils.toArrayList(item_Sign, item_MarkLeave, item_More)
                                    }
                                    tag_Leave -> {
                                        CollectionUtils.toArrayList(item_Sign, item_MarkAbsentee, item_More)
                                    }
                                    else -> {
                                        CollectionUtils.toArrayList(item_Sign, item_MarkAbsentee, item_MarkLeave, item_More)
                                    }
                                }
                            }
                            if (!CollectionUtils.isEmpty(signList)) {
                                showList = signList
                            }
                        }
                        SignState.MakeUpNotComplete -> {
                            // Completing a pending make-up uses the same createSign call as a
                            // normal sign-in.
                            showList = CollectionUtils.toArrayList(item_MakeUpComplete, item_More)
                        }
                    }
                } else {
                    // Regular students follow the same state split as trial students, with extra
                    // make-up and appointment options.
                    when (student.signState) {
                        SignState.HasSigned,
                        SignState.HasMakeUp,
                        SignState.NotMakeUp,
                        SignState.MakeUpHasComplete -> {
                            RNActivity.startStudentSignDetailActivity(activity, student.id, lessonId)
                        }
                        SignState.NotSigned -> {
                            // These rules match the trial branch. In addition, any of these lists
                            // gains the cancel-appointment entry after More when the lesson has
                            // new_appointment_status and the student is an appointment_student.
                            val signList: ArrayList<String> = if (student.have_temp_class) {
                                CollectionUtils.toArrayList(item_Sign, item_DelTempStudent, item_More)
                            } else if (TextUtils.isEmpty(student.tag)) {
                                CollectionUtils.toArrayList(item_Sign, item_MarkAbsentee, item_MarkLeave, item_More)
                            } else {
                                // A tagged regular student is also offered make-up. For example, a
                                // student tagged tag_Absentee gets sign, mark leave, make-up and
                                // More.
                                val tagList: ArrayList<String> = when (student.tag) {
                                    tag_Absentee -> {
                                        CollectionUtils.toArrayList(item_Sign, item_MarkLeave, item_MakeUp, item_More)
                                    }
                                    tag_Leave -> {
                                        CollectionUtils.toArrayList(item_Sign, item_MarkAbsentee, item_MakeUp, item_More)
                                    }
                                    else -> {
                                        // An unexpected tag is logged and treated as if the
                                        // student had no tag.
                                        Logger.e("意外状况请处理")
                                        CollectionUtils.toArrayList(item_Sign, item_MarkAbsentee, item_MarkLeave, item_More)
                                    }
                                }

                                val appointmentEnable = lesson?.mclass?.appointment_enable == true// 约课标志
                                val useTypeIsDuration = student.use_type.equals("duration")
                                val isTempShift = student.have_temp_shift
                                // Make-up is dropped when the class uses appointments, when the
                                // card's use_type is "duration", or when the student has a temp
                                // shift. For example, an absent student in an appointment class
                                // gets sign, mark leave and More.
                                if (appointmentEnable || useTypeIsDuration || isTempShift) tagList.remove(item_MakeUp)
                                tagList
                            }
                            // 取消约课
                            if (lesson?.new_appointment_status != null && student.appointment_student == true)
                            signList.add(item_CancelStuAppointment)

                            if (!CollectionUtils.isEmpty(signList)) {
                                showList = signList
                            }
                        }
                        SignState.MakeUpNotComplete -> {
                            showList = CollectionUtils.toArrayList(item_MakeUpComplete, item_More)
                        }
                    }
                }

                // showList stays null for settled states, so only the unsettled states open a
                // dialog.
                if (showList != null) showItemClickMenuDialog(showList, student)
            } else
                ToastUtils3.showToast("数据异常,请重新打开的当前页")
        }

        // A child click opens a one-item avatar preview starting at index 0. It does nothing when
        // the student has no avatar_uri.
        adapter.setOnItemChildClickListener{ _, _, position ->
            if (position >= list.size) return@setOnItemChildClickListener
            DeviceUtils.hideSoftInput(recyclerView)

            val student = list[position] ?: return@setOnItemChildClickListener
            val activity = activity ?: return@setOnItemChildClickListener
            if (!student.avatar_uri.isNullOrEmpty()) {
                val newLocalMedia = NewLocalMedia()
                newLocalMedia.path = student.avatar_uri
                val localMediaList = ArrayList<NewLocalMedia>()
                localMediaList.add(newLocalMedia)
                PicturePreviewActivity.start(activity,0, localMediaList)
            }
        }

        return adapter
    }

    /**
     * Queue of student ids waiting for a card-balance request. It never holds more than 21
     * entries. Ids are not removed after a request, so a later batch includes earlier ids that are
     * still in the window.
     */
    private val studentIds = ArrayList<Int>()
    /**
     * Maps each id to the Student object last seen when its row was bound. The balance reply is
     * attached to that object.
     */
    private val studentHashMap = HashMap<Int, Student>()

    /**
     * When the search bar is visible and the search text is not empty, this reruns the search so
     * the filtered view survives sign or tag changes. In every other case it delegates to the host
     * activity's getDataFromNet.
     */
    public override fun getDataFromNet() {
        val etSearch = view?.findViewById<EditText>(R.id.et_search)
        if (view?.findViewById<LinearLayout>(R.id.llSearchTitle)?.visibility == View.VISIBLE && etSearch?.text?.isNotEmpty() == true) {
            searchStudentsInLesson(etSearch.text.toString())
            return
        }

        lessonDetailActivity?.getDataFromNet()
    }

    /**
     * Assigned once in init, so it is set before any bind can post to it.
     */
    private lateinit var taskHandler: Handler

    init {
        // Built with the Callback constructor, which binds to the looper of the thread that
        // constructs the fragment. Message 1 batches balance requests. Each bind removes a pending
        // 1 and posts a new one 300 ms later, so the request fires 300 ms after the last bind.
        taskHandler = Handler {
            when (it.what) {
                1 -> {
                    val payIds = StringBuilder()
                    // The LinkedHashSet removes duplicates but keeps first-seen order. For
                    // example, queued ids 5, 7, 5 become "5,7,".
                    val set = LinkedHashSet<Int>()
                    for (i in studentIds) {
                        set.add(i)
                    }
                    for (i in set) {
                        payIds.append(i).append(",")
                    }


                    //批量请求这些学员的课卡余额
                    if (set.size != 0) {
                        // Drops the trailing comma. The set.size check above guarantees there is
                        // at least one character to drop.
                        val subStr = payIds.toString().subSequence(0, payIds.toString().length - 1).toString()
                        // The lesson id is taken from the host activity, not from the lesson
                        // field.
                        val prepays = studentApi.getStuCardRemainInfo(subStr, lessonDetailActivity?.lessonId.toString())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(object : DisposableObserver<CardRemainInfo>() {
                                    // Attaches each returned check to its cached student and
                                    // refreshes only that row. A student that is no longer in the
                                    // list gives index -1 and is skipped.
                                    override fun onNext(response: CardRemainInfo) {
                                        val checkList = response.list ?: return
                                        for (studentPayCheck: StudentPayCheck in checkList) {
                                            val student = studentHashMap[studentPayCheck.student_id]
                                            student?.payCheck = studentPayCheck
                                            //刷新对应学员的条目
                                            val index = list.indexOf(student)
                                            if (index >= 0) {
                                                adapter.notifyItemChanged(index)
                                            }
                                        }
                                    }

                                    // Failures of the balance request are ignored, and those rows
                                    // simply stay without balance data.
                                    override fun onError(e: Throwable) {}

                                    override fun onComplete() {}
                                })
                        addDisposable(prepays)
                    }
                }

            }
            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            false
        }
    }

    override fun initData() {
        // The first fill of the screen comes from the arguments the fragment was created with.
        update()
    }

    override fun getDataFromLastContext() {

    }

    /**
     * Wires the review and works shortcuts, the live search box, the batch-sign, notify and
     * add-student buttons, the search mode toggles, and the row-bind hook that queues balance
     * requests.
     */
    override fun initOtherView(rootView: View?) {
        super.initOtherView(rootView)

        view?.findViewById<ConstraintLayout>(R.id.clLessonDetailTeacherReviewGroup)?.setOnClickListener {
            // 老师点评
            val lessonId = this.lesson ?: return@setOnClickListener
            DetailTeacherReviewListActivity.start(requireContext(), lessonId.id)
        }

        view?.findViewById<ConstraintLayout>(R.id.clLessonDetailStudentWorkGroup)?.setOnClickListener {
            // 学员作品
            val lessonId = this.lesson ?: return@setOnClickListener
            DetailStudentWorkListActivity.start(requireContext(), lessonId.id)
        }

        // Every text change while et_search is visible sends a request. Non-empty text searches,
        // and empty text falls back to getDataFromNet, which then reloads through the host because
        // the text is empty.
        view?.findViewById<EditText>(R.id.et_search)?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

                val search = view?.findViewById<EditText>(R.id.et_search)
                if (search?.visibility == View.VISIBLE) {
                    if (editable.isNotEmpty()) {
                        searchStudentsInLesson(editable.toString())
                    } else {
                        getDataFromNet()
                    }
                }
            }

            override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {}
        })
        // Returns true for the Enter key so that key event is consumed. Searching itself is driven
        // only by the text watcher.
        view?.findViewById<EditText>(R.id.et_search)?.setOnEditorActionListener { _, _, event ->
            //实现搜索监听
            return@setOnEditorActionListener event?.keyCode == KeyEvent.KEYCODE_ENTER
        }

        //课堂互动
        view?.findViewById<TextView>(R.id.tv_class_interaction)?.setOnClickListener {
            showBottomMenu()
        }
        //批量签到
        view?.findViewById<TextView>(R.id.tv_batch_sign)?.setOnClickListener {
            // Batch sign and notify both require at least one student that getNoSignStudentList
            // accepts. The screen they open receives only the lesson id.
            if (getNoSignStudentList().size == 0) {
                ToastUtils3.showToast("无符合条件的学生！")
                return@setOnClickListener
            }
            val activity = activity ?: return@setOnClickListener
            val lessonId = lesson?.id ?: return@setOnClickListener
            RNActivity.startBatchSign(activity, lessonId)
        }
        //通知
        view?.findViewById<TextView>(R.id.tvNotifyCount)?.setOnClickListener {
            if (getNoSignStudentList().size == 0) {
                ToastUtils3.showToast("无符合条件的学生！")
                return@setOnClickListener
            }
            val activity = activity ?: return@setOnClickListener
            val lessonId = lesson?.id ?: return@setOnClickListener
            RNActivity.startSendLessonNotify(activity, lessonId)
        }
        //增加学员
        view?.findViewById<TextView>(R.id.tvAddStudent)?.setOnClickListener {
            // Blocked while AppConstants.isDebugEnabled() is true. Otherwise the chooser lists
            // each PlusMenu entry whose name appears in plus_sign_menu, always in the order temp,
            // temp shift, makeup, appointment.
            val modifyLessonMenuDialog = getModifyLessonMenuDialog()
            if (context == null) return@setOnClickListener
            if (AppConstants.isDebugEnabled()) {
                ToastUtils3.showToast("模拟机构无法修改")
                return@setOnClickListener
            }
            val list = ArrayList<String>()
            if (lessonDetails?.plus_sign_menu?.contains(LessonDetails.PlusMenu.add_temp.name) == true) list.add(LessonDetails.PlusMenu.add_temp.desc)
            if (lessonDetails?.plus_sign_menu?.contains(LessonDetails.PlusMenu.add_temp_shift.name) == true) list.add(LessonDetails.PlusMenu.add_temp_shift.desc)
            if (lessonDetails?.plus_sign_menu?.contains(LessonDetails.PlusMenu.add_makeup.name) == true) list.add(LessonDetails.PlusMenu.add_makeup.desc)
            if (lessonDetails?.plus_sign_menu?.contains(LessonDetails.PlusMenu.add_appointment.name) == true) list.add(LessonDetails.PlusMenu.add_appointment.desc)
            modifyLessonMenuDialog.setArguments(list, item_title_sel_student_type)
            modifyLessonMenuDialog.show(parentFragmentManager, "${this::class}modifyLessonMenuDialog-2")
        }

        //点击搜索
        view?.findViewById<TextView>(R.id.tv_search_btn)?.setOnClickListener {
            // Entering search mode disables the host's pull-to-refresh, hides the list title and
            // the bottom bar, and removes the count footer. It then tells the host and shows the
            // keyboard after 100 ms.
            lessonDetailActivity?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isEnabled = false
            view?.findViewById<View>(R.id.ll_list_title_bottom)?.visibility = View.GONE
            view?.findViewById<LinearLayout>(R.id.llSearchTitle)?.visibility = View.VISIBLE
            llBottomOperateGroupVisibility(View.GONE)
            lessonDetailActivity?.lessonDetailSignFragToSearchStatus()

            adapter.removeFooterView(footerViewGroup)
            recyclerView?.smoothScrollToPosition(0)
            recyclerView?.postDelayed({
                DeviceUtils.showSoftInput2(view?.findViewById<EditText>(R.id.et_search))
            }, 100)
        }
        //搜索栏的取消
        view?.findViewById<TextView>(R.id.tv_search_cancel)?.setOnClickListener {
            // Reverses search mode. performClick clears the field, which fires the watcher.
            // Because et_search's own visibility flag is unchanged while llSearchTitle is already
            // gone, getDataFromNet takes the host reload path. The footer returns in the next
            // update through checkWillJoinStu.
            lessonDetailActivity?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isEnabled = true
            view?.findViewById<View>(R.id.ll_list_title_bottom)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.llSearchTitle)?.visibility = View.GONE
            llBottomOperateGroupVisibility(View.VISIBLE)
            lessonDetailActivity?.lessonDetailSignFragCancelSearchStatus()

            recyclerView?.smoothScrollToPosition(0)
            view?.findViewById<AppCompatImageView>(R.id.iv_clear_search_words)?.performClick()
            DeviceUtils.hideSoftInput(view?.findViewById<EditText>(R.id.et_search))
        }

        //清除搜索框内容
        view?.findViewById<AppCompatImageView>(R.id.iv_clear_search_words)?.setOnClickListener {
            view?.findViewById<EditText>(R.id.et_search)?.text = null
        }

        (adapter as StudentSignAdapter).setConvertListener {
            //收集还没有课卡余额信息的学员，延迟300毫秒后批量请求
            if (it >= list.size) return@setConvertListener
            // it is the bound row's position. Students that already have remain_desc are skipped,
            // so only rows without a balance are queued.
            val student = list[it] ?: return@setConvertListener
            if (student.remain_desc != null) return@setConvertListener
            // With 21 ids queued, the next bind drops the oldest id before adding the new one.
            if (studentIds.size > 20) studentIds.removeAt(0)//如果id的个数大于20，把第一个删除
            studentIds.add(student.id)
            studentHashMap[student.id] = student
            taskHandler.removeMessages(1)
            taskHandler.sendEmptyMessageDelayed(1, 300)
        }

    }

    override fun initRecyclerView() {
        // Turning off change animations stops the cross-fade on the notifyItemChanged calls made
        // for each returned balance.
        super.initRecyclerView()
        (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false //关闭item变更动画
    }

    override fun onDestroy() {
        // Clears the balance queue and the id-to-student map when the fragment is destroyed.
        super.onDestroy()
        studentIds.clear()
        studentHashMap.clear()
        taskHandler.removeMessages(2)
    }

    /**
     * Pull-to-refresh does nothing in this fragment. Reloading goes through getDataFromNet and the
     * host activity.
     */
    override fun onRefresh() {

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LessonDetailActivityMsgEvent?) {
        // Only FIX_LESSON_DETAIL_SIGN_FRAG_VIEW is handled. Any other event, including null, is
        // ignored.
        if (event == LessonDetailActivityMsgEvent.FIX_LESSON_DETAIL_SIGN_FRAG_VIEW) {
            signFragBottomOptGroupFix()
        }
    }

    override fun onStart() {
        super.onStart()
        // The fragment is registered only between onStart and onStop, so events posted while it is
        // stopped never reach it.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Pins the bottom operation group to the bottom of the root's visible area by setting y to
     * rect.bottom minus the group's height. For example, a visible bottom of 1200 and a height of
     * 150 put the group at y 1050.
     */
    private fun signFragBottomOptGroupFix() {
        val rect = Rect()
        val layoutRoot = view?.findViewById<RelativeLayout>(R.id.rlSignFragRoot) ?: return
        layoutRoot.getLocalVisibleRect(rect)
        val layout = view?.findViewById<LinearLayout>(R.id.ll_bottom_operate_group)

        layout?.y = rect.bottom.toFloat() - (layout?.run { this.height } ?: 0)
    }

    private fun checkWillJoinStu() {
        // Inserting at index 0 places the count footer before the 100dp spacer. The parent check
        // keeps it from being added twice.
        if (footerViewGroup?.parent == null) {
            adapter.addFooterView(footerViewGroup, 0)
        }

        val willJoinCountTV = footerViewGroup?.findViewById<TextView>(R.id.tv_will_join_students_count)
        val tempShiftCountTV = footerViewGroup?.findViewById<TextView>(R.id.tv_shift_students_count)
        val removeCountTV = footerViewGroup?.findViewById<TextView>(R.id.tv_remove_student_count)

        // Each counter link is shown with its number only when its count is above zero, and is
        // hidden otherwise.
        lesson?.let {
            val willJoinStuCount = it.will_join_count
            if (willJoinStuCount > 0) {
                willJoinCountTV?.visibility = View.VISIBLE
                willJoinCountTV?.text = String.format(Locale.getDefault(), "待插班学员（%d名）", willJoinStuCount)
            } else {
                willJoinCountTV?.visibility = View.GONE
            }
        }

        lessonDetails?.let {
            val tempShiftStuCount = it.temp_shift_student_count
            if (tempShiftStuCount > 0) {
                tempShiftCountTV?.visibility = View.VISIBLE
                tempShiftCountTV?.text = String.format(Locale.getDefault(), "临时调走学员（%d名）", tempShiftStuCount)
            } else {
                tempShiftCountTV?.visibility = View.GONE
            }
        }

        lessonDetails?.let {
            val removeStuCount = it.remove_student_count
            if (removeStuCount > 0) {
                removeCountTV?.visibility = View.VISIBLE
                removeCountTV?.text = String.format(Locale.getDefault(), "被移除学员（%d名）", removeStuCount)
            } else {
                removeCountTV?.visibility = View.GONE
            }
        }

        // The footer is removed only when all three counts are exactly 0. If lesson or
        // lessonDetails is null, the comparisons fail and the footer stays.
        if (lesson?.will_join_count == 0 &&
                lessonDetails?.temp_shift_student_count == 0 &&
                lessonDetails?.remove_student_count == 0
        ) {
            adapter.removeFooterView(footerViewGroup)
        }
    }

    private fun llBottomOperateGroupVisibility(i: Int) {
        // A suspended lesson always hides the group, whatever visibility the caller asked for.
        val llBottomOperateGroup = view?.findViewById<LinearLayout>(R.id.ll_bottom_operate_group) ?: return
        if (lesson?.suspended == true) {
            llBottomOperateGroup.visibility = View.GONE
            return
        }
        llBottomOperateGroup.visibility = i
    }

    @SuppressLint("SetTextI18n")
    fun update() {
        // The arguments are cleared right after reading. A later update therefore finds no
        // LESSON_DETAILS unless the host puts a new one in first.
        lessonDetails = Parcels.unwrap<LessonDetails>(arguments?.getParcelable("LESSON_DETAILS"))
        arguments?.clear()
        lessonDetails?.let {
            // 假如有请假的
            val askForLeave: AskForLeave? = it.ask_for_leave
            // The leave header is shown only for a non-zero count. Otherwise every adapter header
            // is removed.
            if (askForLeave?.ask_for_leave_count != null && askForLeave.ask_for_leave_count != 0){
                askForLeave.ask_for_leave_count?.let { leaveCount ->
                    askForLeaveOptHeader?.let { header ->
                        header.findViewById<TextView>(R.id.tvAskLeaveStuNum)?.text = "${leaveCount}名"
                        header.findViewById<TextView>(R.id.tvRightText)?.let { right ->
                            if (leaveCount != 0) {
                                right.text = "去处理"
                            } else {
                                right.text = null
                            }
                        }
                        // The parent check stops the header from being added again on later
                        // updates.
                        if (header.parent == null) {
                            adapter.addHeaderView(header)
                        }
                    }

                }
            } else {
                adapter?.removeAllHeaderView()
            }

            lesson = it.lesson
            it.interactive_menu?.let { menuList ->
                menu = menuList
            }


            // If the view does not exist yet, the method stops here. lesson and menu are stored,
            // but the list and counters stay unfilled.
            val view = view ?: return
            view.findViewById<TextView>(R.id.tv_batch_sign)?.visibility =
                    if (lesson?.mclass?.type == "1v1") {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

            // The bottom bar is restored only when the search bar is hidden, so an update during
            // search keeps the bar hidden.
            if (view.findViewById<LinearLayout>(R.id.llSearchTitle)?.visibility == View.GONE) llBottomOperateGroupVisibility(if (lesson?.suspended == true) View.GONE else View.VISIBLE)
            if (it.plus_sign_menu?.isNotEmpty() == true) view.findViewById<TextView>(R.id.tvAddStudent)?.visibility =
                    View.VISIBLE
            else view.findViewById<TextView>(R.id.tvAddStudent)?.visibility = View.GONE

            checkWillJoinStu()//显示尾部的待插班、临时调走、被移除学员
            // Replaces the list with lesson.students, which discards any search result currently
            // shown.
            refreshData(lesson?.students)
            view.findViewById<TextView>(R.id.tv_search_btn)?.visibility = if (it.enable_search == true) View.VISIBLE else View.GONE

            view.findViewById<TextView>(R.id.tv_total_signed_count)?.text = it.lesson_sign_desc

            // 老师点评和学员作品的显示与隐藏
            view.findViewById<LinearLayout>(R.id.llTeacherReviewAndStudentWorkRoot)?.visibility =
                if (it.teacher_review_count <= 0 && it.student_work_count <= 0) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            // Each shortcut shows its count in the label, for example "点评(3)" when there are three
            // reviews.
            if (it.teacher_review_count > 0) {
                view.findViewById<ConstraintLayout>(R.id.clLessonDetailTeacherReviewGroup)?.visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvTeacherReviewItem)?.text =
                    "点评(${it.teacher_review_count})"
            } else {
                view.findViewById<ConstraintLayout>(R.id.clLessonDetailTeacherReviewGroup)?.visibility = View.GONE
            }

            if (it.student_work_count > 0) {
                view.findViewById<ConstraintLayout>(R.id.clLessonDetailStudentWorkGroup)?.visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tvStudentWorkItem)?.text =
                    "作品(${it.student_work_count})"
            } else {
                view.findViewById<ConstraintLayout>(R.id.clLessonDetailStudentWorkGroup)?.visibility = View.GONE
            }
        }

    }

}
