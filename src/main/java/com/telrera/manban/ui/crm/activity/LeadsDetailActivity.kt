/*
 * Shows one CRM lead, loaded from the server by its id. A successful load fills a reusable header
 * view with the lead's profile and rebuilds the inherited `list` with trial arrangements,
 * enrolments and follow-up records for LeadsDetailAdapter. Button and menu names sent by the
 * server decide which bottom buttons and "more" entries appear, and a tapped entry opens a
 * bottom-sheet dialog or another screen. Actions that change the lead call CrmApi and then reload
 * through getDataFromNet, which also runs on every onResume and pull-to-refresh. Screens started
 * for a result return to onActivityResult, whose request code picks the next step, such as
 * resuming the trial or enrolment flow once a student is bound.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.flexbox.FlexboxLayout
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.ActivityBean
import com.telrera.manban.api.bean.Leads
import com.telrera.manban.api.bean.LeadsDetail
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.Mobile
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.forms.CrmAddFollowUpRecordActivity
import com.telrera.manban.ui.crm.adapter.CrmConflictLeadsAdapter
import com.telrera.manban.ui.crm.adapter.LeadsDetailAdapter
import com.telrera.manban.ui.crm.adapter.LeadsDetailEntry
import com.telrera.manban.ui.me.activity.CreateOrEditStudentActivity
import com.telrera.manban.ui.me.activity.manage_activity.SalesmanSingleSelectAndChangeBindActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight
import com.telrera.manban.ui.student.activity.FillInRegistrationActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import org.parceler.Parcels
import java.util.ArrayList

/**
 * The screen is driven by BaseRecyclerRefreshFragActivity, which supplies `list`, `adapter`,
 * `refreshLayout`, `progressRoot`, `retrofit` and the init call order. `leads` is null until the
 * first successful load, so most actions check it before acting.
 */
@SuppressLint("AutoDispose")
class LeadsDetailActivity : BaseRecyclerRefreshFragActivity<LeadsDetailEntry>() {

    companion object {

        /**
         * The id is stored under the extra key "leads id", and getDataFromLastContext reads that
         * same key. A non-null flag replaces the intent's flags rather than adding to them.
         * Without the extra, the screen works with id -1.
         */
        fun start(context: Context, leadsId: Int, flag: Int? = null) {
            val intent = Intent(context, LeadsDetailActivity::class.java)
            intent.putExtra("leads id", leadsId)
            if (flag != null) {
                intent.flags = flag
            }
            context.startActivity(intent)
        }

        /**
         * Behaves like start, with the flag required to be non-null.
         */
        fun startWithFlag(context: Context, leadsId: Int, flag: Int) {
            start(context, leadsId, flag)
        }
    }

    /**
     * Replaced on every successful getDataFromNet, even by a null lead. Every action that needs
     * the lead's student or salesman reads it from here.
     */
    private var leads: Leads? = null
    /**
     * Set only by the 109/112 results in onActivityResult, and read only by reportClass. In every
     * other path it stays null when the enrolment screen starts.
     */
    private var studentAvatarUri: String? = null
    /**
     * Follows the same rule as studentAvatarUri: written by the 109/112 results and passed on by
     * reportClass.
     */
    private var studentName: String? = null

    /**
     * Created from the inherited retrofit on first use, so it must not be touched before the base
     * class has set up retrofit.
     */
    private val crmApi: CrmApi by lazy {
        retrofit.create(CrmApi::class.java)
    }

    /**
     * Stays -1 until getDataFromLastContext runs at the start of the visible setup. Every request
     * and child screen on this page sends this value.
     */
    internal var leadsId: Int = -1

    /**
     * Inflated once and attached as the adapter header in adapter(). Each load refills it in
     * initContentHeader, so a view that a later load does not touch keeps the text from the
     * earlier load.
     */
    private val leadsHeader: View by lazy {
        ViewUtils.inflate(this, R.layout.item_lv_activity_leads_header)
    }


    /**
     * Holds display texts (MenuItem.desc), not names, in the server's order. It is rebuilt on each
     * load and handed to bottomMoreMenuDialog each time "more" is tapped. It is empty before the
     * first load.
     */
    private val moreList = ArrayList<String>()


    /**
     * One view is reused for every show of abandonDialog, so text typed earlier is still in the
     * field the next time the dialog opens.
     */
    internal val abandonRoot by lazy {
        val root = ViewUtils.inflate(this, R.layout.layout_dialog_edittext)
        val etInput = root.findViewById<EditText>(R.id.etInput)
        etInput.hint = "输入放弃原因"
        root
    }

    /**
     * The positive button reads the reason from abandonRoot's etInput. It ends the lead as
     * abandoned only when the text is non-empty. An empty field shows a warning and sends nothing.
     */
    internal val abandonDialog: AlertDialog by lazy {
        AlertDialog.Builder(this).setView(abandonRoot)
            .setPositiveButton("放弃") { dialog, which ->
                val reason = abandonRoot.findViewById<EditText>(R.id.etInput).text.toString()
                // Only an empty string is refused, so a reason made of spaces is still sent.
                if (reason.isNullOrEmpty()) {
                    ToastUtils2.showWarning("输入放弃原因", this)
                    return@setPositiveButton
                }
                if (dialog is DialogInterface) dialog.dismiss()
                // The action sent is the enum constant's name, and terminateLeads reloads the page
                // on success.
                terminateLeads(leadsId, reason, Leads.LeadsStatus.abandoned.name)
            }.create()
    }

    /**
     * Offers the two trial kinds. Both require the loaded lead to have a bound student id. toTrial
     * is the only shown caller, and it sets the update data to that id before showing the dialog.
     */
    private val bottomTrialDialog: BottomMenuDialogX by lazy {
        val menuDialog = BottomMenuDialogX()
        // The order of this list is the order of the rows. The handler matches by text, not
        // position.
        menuDialog.setArguments(arrayListOf(item_add_follow_trial_student, item_add_1v1_trial_student))
        menuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                when (itemContent) {
                    item_add_follow_trial_student -> {
                        // This re-checks the bound student because the dialog can outlive the load
                        // that showed it.
                        if (this@LeadsDetailActivity.leads?.student?.id == null) {
                            ToastUtils2.showWarning("学员不存在", this@LeadsDetailActivity)
                            return
                        }
                        // Request code 151 comes back to onActivityResult, which posts the chosen
                        // lesson as a trial lesson for this lead.
                        SelTrialLessonActivity.startForResult(this@LeadsDetailActivity, this@LeadsDetailActivity.leads?.student?.id ?: return, 151)
                    }
                    item_add_1v1_trial_student -> {
                        if (this@LeadsDetailActivity.leads?.student?.id == null) {
                            ToastUtils2.showWarning("学员不存在", this@LeadsDetailActivity)
                            return
                        }
                        // updateData must be the Int student id handed to setUpdateData in toTrial.
                        // Any other type throws ClassCastException.
                        SetTrialInfoActivity.start(this@LeadsDetailActivity, updateData as Int)
                    }
                    else -> {
                    }
                }
            }
        })
        menuDialog
    }
    /**
     * The when-branches match these texts by equality against the tapped row's text, so a row and
     * its branch must use the same constant.
     */
    internal val item_sel_existing_student = "选择已有学员"
    internal val item_enter_new_bind_student = "录入新学员"

    /**
     * Private texts for bottomTrialDialog, matched by equality in its handler in the same way.
     */
    private val item_add_follow_trial_student = "跟班试听"
    private val item_add_1v1_trial_student = "一对一试听"

    /**
     * No rows are set here. Both results, 148 and 149, are handled alike in onActivityResult and
     * open SetTrialInfoActivity for the returned student.
     */
    private val bottomChangeBindDialog: BottomMenuDialogX by lazy {
        val menuDialog = BottomMenuDialogX()
        menuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                when (itemContent) {
                    item_sel_existing_student -> {
                        // Request 148 expects a parcelled "student" extra back.
                        SelStudentActivity.startForResult(this@LeadsDetailActivity, 148)
                    }
                    item_enter_new_bind_student -> {
                        //调用创建学员的创建学员界面
                        CreateOrEditStudentActivity.startForResult(this@LeadsDetailActivity, null, 149)
                    }
                }
            }
        })
        menuDialog
    }

    /**
     * Shown by toTrial when the lead has no student yet. Both choices return a "student_id" extra.
     * Results 110 and 111 then call toTrial again with that id, and the trial menu continues from
     * there.
     */
    private val bottomBindForTrialDialog: BottomMenuDialogX by lazy {
        val menuDialog = BottomMenuDialogX()
        // New-student is listed first here, while the enrolment variant lists the existing-student
        // row first. The title is passed as the second argument.
        menuDialog.setArguments(arrayListOf(item_enter_new_bind_student, item_sel_existing_student), "关联学员")
        menuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                when (itemContent) {
                    item_sel_existing_student -> {
                        // Request 110: pick an existing student for the trial flow.
                        SelStudentActivity.startForResult(this@LeadsDetailActivity, 110)
                    }
                    item_enter_new_bind_student -> {
                        //调用创建学员的创建学员界面
                        CreateOrEditStudentActivity.startForResult(this@LeadsDetailActivity, getPreStudent(), 111)
                    }
                    else -> {
                    }
                }
            }
        })
        menuDialog
    }

    /**
     * The enrolment counterpart of bottomBindForTrialDialog. Results 109 and 112 store the
     * returned name and avatar, then call toReportClass with the returned id.
     */
    private val bottomBindForReportClassDialog: BottomMenuDialogX by lazy {
        val menuDialog = BottomMenuDialogX()
        menuDialog.setArguments(arrayListOf(item_sel_existing_student, item_enter_new_bind_student), "关联学员")
        menuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                when (itemContent) {
                    item_sel_existing_student -> {
                        // Request 109: pick an existing student for the enrolment flow.
                        SelStudentActivity.startForResult(this@LeadsDetailActivity, 109)
                    }
                    item_enter_new_bind_student -> {
                        //调用创建学员的创建学员界面
                        CreateOrEditStudentActivity.startForResult(this@LeadsDetailActivity, getPreStudent(), 112)
                    }
                    else -> {
                    }
                }
            }
        })
        menuDialog
    }

    /**
     * Builds a new Student filled from the loaded lead, so the create screen opens pre-filled. It
     * returns null before the first load.
     */
    internal fun getPreStudent(): Student? {
        val leads = this.leads
        return if (leads != null) {
            val student = Student()
            // The field names differ between the two types: the lead's source becomes channel_name
            // and its description becomes note.
            student.channel_name = leads.source
            student.name = leads.name
            // The lead has a single mobile, which is wrapped as one Mobile entry labelled with the
            // first argument.
            student.mobiles = listOf(Mobile("本人", leads.mobile))
            student.sex = leads.sex
            student.birthday = leads.birthday
            student.note = leads.description
            student.address = leads.address
            student.grade = leads.grade
            student.school = leads.school
            student
        } else {
            null
        }
    }

    /**
     * A new dialog is made on every call. The position of the tapped row indexes the bound
     * student's mobiles. The rows are built from that same list in the same order, so row 1 dials
     * mobiles[1].mobile.
     */
    private fun getBottomMenuDialogX(): BottomMenuDialogX {
        val menuDialog = BottomMenuDialogX()
        menuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                if (this@LeadsDetailActivity.leads?.student?.mobiles != null) {
                    if (position > this@LeadsDetailActivity.leads?.student?.mobiles!!.size) return
                }
                // A null student, null mobiles or a null entry gives a null number, and then no
                // call is placed.
                val number = this@LeadsDetailActivity.leads?.student?.mobiles?.get(position)?.let {
                    it.mobile
                }
                number?.let {
                    ViewUtils.callPhone(this@LeadsDetailActivity, it)
                }
            }
        })
        return menuDialog
    }

    /**
     * The rows are the desc texts from moreList. Each branch compares against a desc, so a server
     * name that was never mapped into moreList can never reach a branch.
     */
    private val bottomMoreMenuDialog: BottomMenuDialogX by lazy {
        val menuDialog = BottomMenuDialogX()
        menuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                when (itemContent) {
                    // Opens the salesman picker only when a lead is loaded.
                    LeadsDetail.MenuItem.change_salesman.desc -> {
                        if (this@LeadsDetailActivity.leads != null) {
                            // The picker gets the current salesman id (null if unassigned) and the
                            // lead id. Request 144 decides in onActivityResult whether this screen
                            // stays open.
                            SalesmanSingleSelectAndChangeBindActivity.startForResult(this@LeadsDetailActivity, leads!!.salesman?.id, this@LeadsDetailActivity.leadsId, 144)
                        }
                    }
                    LeadsDetail.MenuItem.closed.desc -> {
                        showCloseDialog()
                    }
                    LeadsDetail.MenuItem.add_order.desc -> {
                        // A null student id here leads to the prompt to bind a student before
                        // enrolling.
                        toReportClass(this@LeadsDetailActivity.leads?.student?.id)
                    }
                    LeadsDetail.MenuItem.change_intention.desc -> {
                        showChangeIntentionDialog()
                    }
                    LeadsDetail.MenuItem.delete.desc -> {
                        // The lead is deleted only after the confirmation dialog's positive
                        // action.
                        ViewUtils.deleteDialog(this@LeadsDetailActivity) {
                            deleteLeads()
                        }.show()
                    }
                    LeadsDetail.MenuItem.log.desc -> {
                        // The log screen receives the lead id under "leads_id" in a map.
                        RNActivity.startViewLog(this@LeadsDetailActivity, hashMapOf<String, Any>("leads_id" to this@LeadsDetailActivity.leadsId))
                    }
                }
            }
        })
        menuDialog
    }

    /**
     * Shows the loading layout, posts the delete on the io scheduler and handles the result on the
     * main thread. Success shows a toast and closes the screen. Errors and completion are both
     * handed to RequestUiUtils so the loading state is cleared.
     */
    private fun deleteLeads() {
        io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.fl_title_group)
        addDisposable(crmApi.deleteLeads(PostPack.deleteLeads(leadsId)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            ToastUtils2.show("删除成功！")
            // The lead no longer exists, so the screen closes instead of reloading.
            finish()
        }, {
            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
        }, {
            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
        }))
    }

    /**
     * Two closing choices. Finished is sent at once with an empty reason. Abandoned first asks for
     * a reason through abandonDialog. The third setArguments argument passes the abandoned row's
     * text to BottomMenuDialogX.
     */
    private val bottomCloseDialog: BottomMenuDialogX by lazy {
        val bottomMenuDialogX = BottomMenuDialogX()
        val bottomMenuList = ArrayList<String>()
        bottomMenuList.add(LeadsDetail.MenuItem.finished.desc)
        bottomMenuList.add(LeadsDetail.MenuItem.abandoned.desc)
        // showCloseDialog sets these same arguments again before each show.
        bottomMenuDialogX.setArguments(bottomMenuList, "", LeadsDetail.MenuItem.abandoned.desc)
        bottomMenuDialogX.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                if (itemContent == LeadsDetail.MenuItem.abandoned.desc) {
                    // abandonRoot is created once and reused. It is detached from a FrameLayout
                    // parent outside this dialog before the dialog is shown. The cast assumes that
                    // parent is a FrameLayout.
                    if (abandonRoot.parent != null && abandonRoot.rootView !== abandonDialog.window?.decorView) {
                        (abandonRoot.parent as FrameLayout).removeAllViews()
                    }
                    // abandonDialog is built lazily on its first show and reused after that.
                    abandonDialog.show()
                    // The keyboard is requested after show, so that the dialog's window exists.
                    ViewUtils.showKeyBord(abandonDialog)
                } else {
                    // Finished needs no reason, so an empty string is sent.
                    terminateLeads(leadsId, "", Leads.LeadsStatus.finished.name)
                }
            }
        })
        bottomMenuDialogX
    }

    /**
     * Every non-empty row text is sent unchanged as the new intention. That text is an
     * IntentionItem desc from showChangeIntentionDialog, not an enum name.
     */
    private val bottomChangeIntentionDialog: BottomMenuDialogX by lazy {
        val menuDialog = BottomMenuDialogX()
        menuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                // Rows with empty text are ignored.
                if (!itemContent.isNullOrEmpty()) {
                    changeLeadsIntention(itemContent)
                }
            }
        })
        menuDialog
    }

    /**
     * The rows come from a menu resource and are matched against MenuItem desc texts. The record
     * row and the reminder row both open the same follow-up form for this lead.
     */
    private val bottomActivityMenuDialog: BottomMenuDialogX by lazy {
        val menuDialog = BottomMenuDialogX()
        menuDialog.setMenuInflate(R.menu.add_hdjlsh)
        menuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                when (itemContent) {
                    LeadsDetail.MenuItem.recordWithoutNextActivityTime.desc -> {
                        // Follow-up records are created on another screen. onResume reloads the
                        // list when the user comes back.
                        CrmAddFollowUpRecordActivity.start(this@LeadsDetailActivity, this@LeadsDetailActivity.leadsId)
                    }
                    LeadsDetail.MenuItem.toCall.desc -> {
                        val list = ArrayList<String>()
                        // Any null link in the lead → student → mobiles chain, or an empty mobiles
                        // list, leaves the list empty, and a warning is shown instead of the
                        // dialog.
                        this@LeadsDetailActivity.leads.let {
                            it?.student.let {
                                it?.mobiles.let {
                                    if (!it.isNullOrEmpty()) {
                                        for (tel in it) {
                                            // Each number is formatted with the student's default
                                            // mobile passed in. The rows keep the order of
                                            // mobiles, which getBottomMenuDialogX relies on to map
                                            // a tapped row back to its number.
                                            list.add(tel.toString(this@LeadsDetailActivity.leads?.student?.default_mobile))
                                        }
                                    }
                                }
                            }
                        }
                        // An empty list means there is no number to show.
                        if (CollectionUtils3.isEmpty(list)) {
                            ToastUtils2.showWarning("暂未录入手机号", this@LeadsDetailActivity)
                        } else {
                            showTelDialog(list)
                        }
                    }
                    LeadsDetail.MenuItem.setActivityReminder.desc -> {
                        // Opens the same form as the record row, with the same arguments.
                        CrmAddFollowUpRecordActivity.start(this@LeadsDetailActivity, this@LeadsDetailActivity.leadsId)
                    }
                    else -> {
                    }
                }

            }
        })
        menuDialog
    }

    /**
     * The order matters. The lead id is read before any view or request can use it, and the
     * recycler is built before initOtherView wires the buttons. The loading layout is shown last.
     * The first request itself comes from onResume.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        // initData is empty here, so loading depends on onResume and onRefresh.
        initData()
        // The loading layout covers the content below the title group until a request finishes and
        // RequestUiUtils clears it.
        io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.fl_title_group)
    }

    /**
     * The key must match the one written in start.
     */
    override fun getDataFromLastContext() {
        leadsId = intent.getIntExtra("leads id", -1)
    }

    override fun layoutId(): Int {
        return R.layout.activity_leads_detail
    }

    override fun initData() {

    }

    /**
     * Each bottom button is visible only when the server list contains its ButtonItem name. A null
     * or empty list hides all four.
     */
    private fun bottomBtnVisibility(list: List<String>?) {
        findViewById<TextView>(R.id.tvAddActivity).visibility = if (list?.contains(LeadsDetail.ButtonItem.add_activity.name) == true) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvReciveBtn).visibility = if (list?.contains(LeadsDetail.ButtonItem.receive.name) == true) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvCall).visibility = if (list?.contains(LeadsDetail.ButtonItem.call.name) == true) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvTrail).visibility = if (list?.contains(LeadsDetail.ButtonItem.arrange_trial_lesson.name) == true) View.VISIBLE else View.GONE
    }

    /**
     * Requests the lead detail and rebuilds `list` from scratch in this order: header refill,
     * trial section, enrolment section, follow-up section, trailing divider. It also sets
     * bottom-bar visibility and rebuilds moreList, then notifies the adapter. Errors and
     * completion go to RequestUiUtils. onResume, onRefresh and every successful change action call
     * this.
     */
    override fun getDataFromNet() {
        addDisposable(crmApi.getLeadsDetailV2(leadsId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ leadsDetail ->
            leads = leadsDetail.leads
            // The list is cleared first, so a repeated load replaces the entries instead of
            // appending to them.
            list.clear()
            leadsDetail.leads?.let { leads ->
                initContentHeader(leads, leadsDetail)
            }
            // A section is added only when its list is non-null and non-empty.
            leadsDetail.current_pipeline_trial_lessons?.let {
                if (!it.isNullOrEmpty()) {
                    // The section title carries the history count for the adapter.
                    list.add(LeadsDetailEntry(LeadsDetailAdapter.item_sub_title, "试听安排", leadsDetail.history_pipeline_trial_lessons_count))
                    list.add(LeadsDetailEntry(LeadsDetailAdapter.item_divider_space_20dp))
                    // A 12dp divider goes only between items. With 3 lessons the entries are
                    // title, 20dp space, L0, D, L1, D, L2.
                    for ((index, any) in it.withIndex()) {
                        // The cast requires every element to be a Lesson. Anything else throws
                        // inside onNext and reaches the error handler.
                        val lessons = any as Lesson
                        list.add(LeadsDetailEntry(LeadsDetailAdapter.item_trial_lessons, trial_lessons = lessons))
                        if (it.size > 1 && index < it.size - 1) {
                            list.add(LeadsDetailEntry(LeadsDetailAdapter.item_divider_space_12dp))
                        }
                    }
                }
            }
            leadsDetail.current_pipeline_student_orders?.let {
                if (!it.isNullOrEmpty()) {
                    list.add(LeadsDetailEntry(LeadsDetailAdapter.item_sub_title, "报课", leadsDetail.history_pipeline_student_orders_count))
                    list.add(LeadsDetailEntry(LeadsDetailAdapter.item_divider_space_20dp))
                    for ((index, any) in it.withIndex()) {
                        val orders = any as StudentOrder
                        list.add(LeadsDetailEntry(LeadsDetailAdapter.item_student_order, student_order = orders))
                        if (it.size > 1 && index < it.size - 1) {
                            list.add(LeadsDetailEntry(LeadsDetailAdapter.item_divider_space_12dp))
                        }
                    }
                }
            }
            leadsDetail.activities?.let {
                if (!it.isNullOrEmpty()) {
                    list.add(LeadsDetailEntry(LeadsDetailAdapter.item_sub_title, "跟进记录"))
                    for ((index, bean) in it.withIndex()) {
                        // Each record becomes five entries that share the same bean under
                        // different item types, followed by a 0.5dp divider except after the last
                        // record. Two records give 1 title + 5 + 1 divider + 5 = 12 entries.
                        val leadsDetailEntry = LeadsDetailEntry(LeadsDetailAdapter.item_activity, activity_bean = bean as ActivityBean)
                        list.add(leadsDetailEntry)
                        list.add(LeadsDetailEntry(LeadsDetailAdapter.item_detail_media_audio_content, activity_bean = bean))
                        list.add(LeadsDetailEntry(LeadsDetailAdapter.item_detail_media_content, activity_bean = bean))
                        list.add(LeadsDetailEntry(LeadsDetailAdapter.item_detail_media_file_content, activity_bean = bean))
                        list.add(LeadsDetailEntry(LeadsDetailAdapter.item_detail_contact_method, activity_bean = bean))
                        // The check size > 1 is implied by index < size - 1, so a single record
                        // gets no divider.
                        if (it.size > 1 && index < it.size - 1) {
                            list.add(LeadsDetailEntry(LeadsDetailAdapter.item_divider_05dp))
                        }
                    }
                }
            }
            //底部
            leadsDetail.button.let {
                // The bottom bar is hidden only when both the button list and the menu list are
                // null or empty. If either has entries, the bar shows.
                if (it.isNullOrEmpty()) {
                    if (leadsDetail.menu.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.llBottomGroup).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.llBottomGroup).visibility = View.VISIBLE
                    }
                } else {
                    findViewById<LinearLayout>(R.id.llBottomGroup).visibility = View.VISIBLE
                }
            }
            //更多
            moreList.clear()
            // Server names are mapped to their desc texts in the server's order. Names not listed
            // here, such as edit (used by the header's edit link), add nothing to moreList.
            leadsDetail.menu?.let {
                for (s in it) {
                    // The comparison is against the enum name, while the dialog later matches the
                    // desc. Both sides must use the same MenuItem constant.
                    if (s == LeadsDetail.MenuItem.add_order.name) {
                        moreList.add(LeadsDetail.MenuItem.add_order.desc)
                    } else if (s == LeadsDetail.MenuItem.change_salesman.name) {
                        moreList.add(LeadsDetail.MenuItem.change_salesman.desc)
                    } else if (s == LeadsDetail.MenuItem.change_intention.name) {
                        moreList.add(LeadsDetail.MenuItem.change_intention.desc)
                    } else if (s == LeadsDetail.MenuItem.log.name) {
                        moreList.add(LeadsDetail.MenuItem.log.desc)
                    } else if (s == LeadsDetail.MenuItem.closed.name) {
                        moreList.add(LeadsDetail.MenuItem.closed.desc)
                    } else if (s == LeadsDetail.MenuItem.delete.name) {
                        moreList.add(LeadsDetail.MenuItem.delete.desc)
                    }
                }
            }
            //设置底部没有数据，就隐藏掉
            bottomBtnVisibility(leadsDetail.button)

            // The trailing spacer is added even when no section was added.
            list.add(LeadsDetailEntry(LeadsDetailAdapter.item_divider_space_12dp))

            // Uses a safe call, so a layout without this view skips the step.
            findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
        }, {
            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
        }, {
            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
        }))
    }

    /**
     * Refills the shared header. It sizes the info cells, then sets the intention, student name,
     * avatar, follow-up line, abandon tip, mobiles, profile rows, edit link, conflicting leads and
     * history entries. Each row is hidden when its value is empty.
     */
    private fun initContentHeader(leads: Leads, leadsDetail: LeadsDetail) {
        // Each info TextView gets half of the screen width minus 92dp. At 1080px width and density
        // 3 that is (1080 − 276) / 2 = 402px, so two cells fit on one flexbox line.
        val width = (ViewUtils.getScreenWidth(this) - ViewUtils.dp2px(this, 24 + 68)) / 2
        leadsHeader.findViewById<FlexboxLayout>(R.id.flLeadsDetailInfoGroup).children.forEach {
            if (it is TextView) {
                it.minWidth = width
            }
        }
        //意向度
        val uiIntention: String? = leads.intention
        // A null intention hides the label, and any value is shown after the prefix.
        uiIntention?.let {
            leadsHeader.findViewById<TextView>(R.id.tvIntention).text = "意向度$uiIntention"
            leadsHeader.findViewById<TextView>(R.id.tvIntention).visibility = View.VISIBLE
        }?:kotlin.run {
            leadsHeader.findViewById<TextView>(R.id.tvIntention).visibility = View.GONE
        }

        // The listener is set on every load, even while the label is hidden.
        leadsHeader.findViewById<TextView>(R.id.tvIntention).setOnClickListener {
            showChangeIntentionDialog()
        }

        //头像、名字、跟进人
        val student = leads.student
        // Without a bound student, the name, avatar and follow-up line are left as they were.
        if (student != null) {
            leadsHeader.findViewById<TextView>(R.id.tvStuName).text = student.name
            val study_avatar_uri: String? = student.avatar()
            study_avatar_uri?.let {
                ImageLoader2.loadPlainImage(leadsHeader.findViewById<AppCompatImageView>(R.id.ivStuAvatar), study_avatar_uri, 40)
            }
            val name = student.name
            contentHeaderSubItem("姓        名", name, leadsHeader.findViewById<TextView>(R.id.tvName))
            val stringBuilder = StringBuilder()

            val salesman_name: String? = leads.salesman?.name
            salesman_name?.let {
                stringBuilder.append("跟进人：$salesman_name")
            }
            // assigned_time is in seconds, and DateUtils formats it. It follows the salesman text
            // after a tab, or starts the line when there is no salesman.
            leads.assigned_time?.let { assigned_time ->
                stringBuilder.append("\t")
                stringBuilder.append("分配时间：")
                stringBuilder.append(DateUtils.formatSeconds(assigned_time.toLong(), "yyyy.MM.dd HH:mm:ss"))
            }
            leadsHeader.findViewById<TextView>(R.id.tvFollowName).text = stringBuilder.toString()
        }
        //为头像部分的附加提示信息
        if (leads.status == Leads.LeadsStatus.abandoned.name) {
            // Only the abandoned status sets this tip. It shows the reason in red, plus the last
            // terminal time on a second line when present.
            leadsHeader.findViewById<TextView>(R.id.tvTip).setTextColor(ContextCompat.getColor(this, R.color.colorFF5656))
            var content = "废弃原因: ${leads.abandoned_reason}"
            leads.last_terminal_time?.let { last_terminal_time ->
                content += "\n废弃时间: ${DateUtils.formatSeconds(last_terminal_time.toLong(), "yyyy.MM.dd HH:mm:ss")}"
            }

            leadsHeader.findViewById<TextView>(R.id.tvTip).text = content
            leadsHeader.findViewById<TextView>(R.id.tvTip).visibility = View.VISIBLE
        }

        //手机号、
        if (!TextUtils.isEmpty(leads.getMobilesStr())) {
            // The mobile row is shown only when the lead's joined mobile text is non-empty.
            leadsHeader.findViewById<ConstraintLayout>(R.id.clTvMobile).visibility = View.VISIBLE
            leadsHeader.findViewById<TextView>(R.id.tvMobile).text = leads.getMobilesStr()
        } else {
            leadsHeader.findViewById<ConstraintLayout>(R.id.clTvMobile).visibility = View.GONE
        }

        //性别、年龄、地址、学校、年级、来源
        val sex = leads.sex
        contentHeaderSubItem("性        别", sex, leadsHeader.findViewById<TextView>(R.id.tvSex))
        // Joins the birthday and the age. Birthday "2015-03-01" with age 8 gives "2015-03-01(8岁)".
        // With both null the text is empty and contentHeaderSubItem hides the row.
        val age_format = StringBuffer()

        leads.birthday?.let { birthday: String ->
            age_format.append(birthday)
        }
        // toInt drops any fraction in the age value.
        leads.age?.let { age ->
            age_format.append("(" + age.toInt() + "岁)")
        }
        val ageFormat = age_format.toString()
        contentHeaderSubItem("年        龄", ageFormat, leadsHeader.findViewById<TextView>(R.id.tvAge))

        val address = leads.address
        contentHeaderSubItem("家庭地址", address, leadsHeader.findViewById<TextView>(R.id.tvAddress))
        val school = leads.school
        contentHeaderSubItem("学        校", school, leadsHeader.findViewById<TextView>(R.id.tvSchool))
        val grade = leads.grade
        contentHeaderSubItem("年        级", grade, leadsHeader.findViewById<TextView>(R.id.tvGradle))
        val source = leads.source
        contentHeaderSubItem("来        源", source, leadsHeader.findViewById<TextView>(R.id.tvSources))
        if (!TextUtils.isEmpty(leads.description)) {
            leadsHeader.findViewById<ConstraintLayout>(R.id.clTvDetail).visibility = View.VISIBLE
            leadsHeader.findViewById<TextView>(R.id.tvDetail).text = leads.description
        } else {
            leadsHeader.findViewById<ConstraintLayout>(R.id.clTvDetail).visibility = View.GONE
        }

        // A null create_time gives null, and the row is hidden.
        val createTime = leads.create_time?.let { DateUtils.formatSeconds(it.toLong(), "yyyy.MM.dd HH:mm:ss") }
        contentHeaderSubItem("创建时间", createTime, leadsHeader.findViewById<TextView>(R.id.tvCreateTime))
        //编辑
        val editLeads = leadsHeader.findViewById<LinearLayout>(R.id.llEditLeads)
        // The edit link shows only when the server menu contains the edit name.
        val canEditLeads = (leadsDetail.menu?.contains(LeadsDetail.MenuItem.edit.name) == true)
        editLeads.visibility = if (canEditLeads) View.VISIBLE else View.GONE
        //这个是 原始线索的编辑。
        leadsHeader.findViewById<LinearLayout>(R.id.llEditLeads).setOnClickListener {
            // Nothing happens when the lead has no student. Otherwise the lead's birthday is
            // copied into the student object held by `leads` when the student's own birthday is
            // empty, and that student is sent to the edit screen with request code 19.
            leads.student?.let {
                if (TextUtils.isEmpty(it.birthday)) {
                    if (!TextUtils.isEmpty(leads.birthday)) {
                        it.birthday = leads.birthday
                    }
                }
                CreateOrEditStudentActivity.startForResult(this, it, 19)
            }
        }
        //关联线索显示和隐藏
        if (CollectionUtils3.isEmpty(leadsDetail.conflict_leads)) {
            // Hidden when the conflicting-leads list is null or empty.
            leadsHeader.findViewById<LinearLayout>(R.id.llConflictLeadsBg).visibility = View.GONE
        } else {
            leadsHeader.findViewById<LinearLayout>(R.id.llConflictLeadsBg).visibility = View.VISIBLE
            // A new adapter is built on every load from the current conflict list.
            val adapter = CrmConflictLeadsAdapter(leadsDetail.conflict_leads)
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            leadsHeader.findViewById<RecyclerView>(R.id.rlvConflictLeads).layoutManager = layoutManager
            leadsHeader.findViewById<RecyclerView>(R.id.rlvConflictLeads).adapter = adapter
            // Nested scrolling is turned off, so this inner list moves with the outer RecyclerView
            // instead of scrolling on its own.
            leadsHeader.findViewById<RecyclerView>(R.id.rlvConflictLeads).isNestedScrollingEnabled = false
            adapter.notifyDataSetChanged()
        }

        //之前报课记录，试听记录
        leadsHeader.findViewById<LinearLayout>(R.id.llHistoryStudentOrdersAndTrialLessons).visibility =
            if (leadsDetail.history_pipeline_student_orders_count == null && leadsDetail.history_pipeline_trial_lessons_count == null) View.GONE else View.VISIBLE
        // A count of 3 with no current enrolment shows "之前报课记录(3)". A count of 0, current
        // enrolments, or a null count hides the entry.
        leadsDetail.history_pipeline_student_orders_count?.let {
            val num = it.toInt()
            // 只有当前没有报课时才显示之前的报课记录入口
            if (num > 0 && CollectionUtils3.isEmpty(leadsDetail.current_pipeline_student_orders)) {
                leadsHeader.findViewById<TextView>(R.id.tv_history_pipeline_student_orders_count).visibility = View.VISIBLE
                leadsHeader.findViewById<TextView>(R.id.tv_history_pipeline_student_orders_count).text = "之前报课记录($num)"
            } else {
                leadsHeader.findViewById<TextView>(R.id.tv_history_pipeline_student_orders_count).visibility = View.GONE
            }
        } ?: kotlin.run {
            leadsHeader.findViewById<TextView>(R.id.tv_history_pipeline_student_orders_count).visibility = View.GONE
        }
        leadsDetail.history_pipeline_trial_lessons_count?.let {
            val num = it.toInt()
            // 只有当前没有试听安排时才显示之前的试听安排入口
            if (num > 0 && CollectionUtils3.isEmpty(leadsDetail.current_pipeline_trial_lessons)) {
                leadsHeader.findViewById<TextView>(R.id.tv_history_pipeline_trial_lessons_count).visibility = View.VISIBLE
                leadsHeader.findViewById<TextView>(R.id.tv_history_pipeline_trial_lessons_count).text = "之前试听安排($num)"
            } else {
                leadsHeader.findViewById<TextView>(R.id.tv_history_pipeline_trial_lessons_count).visibility = View.GONE
            }
        } ?: kotlin.run {
            leadsHeader.findViewById<TextView>(R.id.tv_history_pipeline_trial_lessons_count).visibility = View.GONE
        }

        //跳转之前的报课记录
        leadsHeader.findViewById<TextView>(R.id.tv_history_pipeline_student_orders_count).setOnClickListener {
            // A null count makes the click do nothing. A zero count shows a toast instead of
            // opening the history.
            leadsDetail.history_pipeline_student_orders_count?.let {
                if (it.toInt() > 0) {
                    HistoryStudentOrderActivity.start(this@LeadsDetailActivity, leadsId)
                } else {
                    ToastUtils2.show("暂无之前报课记录")
                }
            }
        }

        //跳转到之前的试听记录
        leadsHeader.findViewById<TextView>(R.id.tv_history_pipeline_trial_lessons_count).setOnClickListener {
            leadsDetail.history_pipeline_trial_lessons_count?.let {
                if (it.toInt() > 0) {
                    HistoryTrialLessonsActivity.start(this@LeadsDetailActivity, leadsId)
                } else {
                    ToastUtils2.show("暂无之前试听记录")
                }
            }
        }
    }

    /**
     * Shows "title: content", with the title in the lighter colour and the content in the darker
     * one. Null or empty content hides the view. For title "创建时间" the prefix "创建时间: " is 6
     * characters long, so the content span starts at index 6.
     */
    private fun contentHeaderSubItem(title: String, content: String?, itemView: TextView) {
        if (content.isNullOrEmpty()) {
            itemView.visibility = View.GONE
        } else {
            val span = SpannableStringBuilder()
            val titleColor = ForegroundColorSpan(ContextCompat.getColor(this, R.color.color80222222))
            val subtitleColor = ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222))
            // The first span is end-inclusive, so the append that follows stretches it over the
            // content as well. The second span then adds the darker colour over the content range.
            span.append("$title: ")
            span.setSpan(titleColor, 0, span.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            span.append(content)
            // title.length + 2 skips the ": " separator appended after the title.
            span.setSpan(subtitleColor, title.length + 2, span.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            itemView.text = span
            itemView.visibility = View.VISIBLE
        }
    }

    /**
     * Wires the bottom bar and the "more" button. Their visibility is set later, by each load.
     */
    override fun initOtherView() {
        super.initOtherView()

        //认领按钮
        findViewById<TextView>(R.id.tvReciveBtn).setOnClickListener {
            AlertDialog.Builder(this).setTitle("认领").setMessage("是否要认领该线索？")
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null).show()
        }

        //更多按钮
        val tvMore = findViewById<TextView>(R.id.tvMore)
        // The isAdded check keeps a second tap from showing a fragment that is already showing.
        // The rows are taken from moreList at tap time, so they match the last successful load.
        tvMore.setOnClickListener {
            if (!bottomMoreMenuDialog.isAdded) {
                bottomMoreMenuDialog.setArguments(moreList)
                bottomMoreMenuDialog.show(supportFragmentManager, "更多按钮菜单")
            }
        }

        //添加跟进记录
        findViewById<TextView>(R.id.tvAddActivity)
                .setOnClickListener {
                    CrmAddFollowUpRecordActivity.start(this, this.leadsId)
                }

        // Builds the same formatted number list as the toCall menu entry. A missing lead, student
        // or mobiles list leads to the warning.
        findViewById<TextView>(R.id.tvCall).setOnClickListener {
            val list = ArrayList<String>()
            // Reads the field once into a local `leads` for the chain, while the default-mobile
            // argument reads the field again.
            this.leads?.let { leads ->
                leads.student?.let { stu ->
                    stu.mobiles?.let { mobiles ->
                        for (tel in mobiles) {
                            list.add(tel.toString(this.leads?.student?.default_mobile))
                        }
                    }
                }
            }
            if (CollectionUtils3.isEmpty(list)) {
                ToastUtils2.showWarning("暂未录入手机号", this)
            } else {
                showTelDialog(list)
            }
        }

        // A null student id makes toTrial ask the user to bind a student first.
        findViewById<TextView>(R.id.tvTrail).setOnClickListener {
            toTrial(leads?.student?.id)
        }
    }

    /**
     * Does nothing before the first load. With a student id, that id is stored as the dialog's
     * update data, which the one-to-one row casts back to Int. Without one, the user confirms and
     * then picks or creates a student, and results 110/111 call back here with the new id.
     */
    private fun toTrial(stuId: Int?) {
        if (this.leads != null) {
            if (stuId != null) {
                // The dialog is shown only if it is not already added.
                if (!this.bottomTrialDialog.isAdded) {
                    this.bottomTrialDialog.setUpdateData(stuId)
                    this.bottomTrialDialog.show(supportFragmentManager, "已经关联学员了,安排试听")
                }
            } else {
                // 线索还没有关联学员，先关联学员
                AlertDialog.Builder(this).apply {
                    // Only the positive button opens the binding menu. Cancel just closes the
                    // prompt.
                    this.setMessage("当前线索还未关联学员 , 请先关联学员后再进行安排").setPositiveButton(R.string.ok) { dialog, which ->
                        if (!this@LeadsDetailActivity.bottomBindForTrialDialog.isAdded) {
                            this@LeadsDetailActivity.bottomBindForTrialDialog.show(supportFragmentManager, "试听前应该先关联学员")
                        }
                    }
                }.setNegativeButton(R.string.cancel, null).show()
            }
        }
    }

    /**
     * Has the same structure as toTrial for enrolment. A known student id starts the registration
     * form directly. Otherwise the binding menu leads to results 109/112, which call back here.
     */
    private fun toReportClass(stuId: Int?) {
        if (this.leads != null) {
            if (stuId != null) {
                reportClass(stuId)
            } else {
                // 线索还没有关联学员，先关联学员
                AlertDialog.Builder(this).apply {
                    this.setMessage("当前线索还未关联学员 , 请先关联学员后再进行安排").setPositiveButton(R.string.ok) { dialog, which ->
                        if (!this@LeadsDetailActivity.bottomBindForReportClassDialog.isAdded) {
                            this@LeadsDetailActivity.bottomBindForReportClassDialog.show(supportFragmentManager, "未关联学员情况下发起报课")
                        }
                    }
                }.setNegativeButton(R.string.cancel, null).show()
            }
        }
    }

    /**
     * Request code 55. The name and avatar are null unless a 109/112 result set them earlier.
     */
    private fun reportClass(studentId: Int) {
        FillInRegistrationActivity.startActivityForResult(this, studentId, leadsId, studentName, studentAvatarUri, 55)
    }

    /**
     * Lists the four intention levels A to D by their desc texts. The texts are set again on each
     * show, and the chosen text is what changeLeadsIntention sends.
     */
    private fun showChangeIntentionDialog() {
        if (!bottomChangeIntentionDialog.isAdded) {
            val list = ArrayList<String>()
            list.add(LeadsDetail.IntentionItem.ITENTION_A.desc)
            list.add(LeadsDetail.IntentionItem.ITENTION_B.desc)
            list.add(LeadsDetail.IntentionItem.ITENTION_C.desc)
            list.add(LeadsDetail.IntentionItem.ITENTION_D.desc)
            bottomChangeIntentionDialog.setArguments(list)
            bottomChangeIntentionDialog.show(supportFragmentManager, "选择意向度菜单")
        }
    }

    /**
     * Sets the same two rows as the lazy initialiser before each show.
     */
    private fun showCloseDialog() {
        if (!bottomCloseDialog.isAdded) {
            val list = ArrayList<String>()
            list.add(LeadsDetail.MenuItem.finished.desc)
            list.add(LeadsDetail.MenuItem.abandoned.desc)
            // The empty second argument is the title.
            bottomCloseDialog.setArguments(list, "", LeadsDetail.MenuItem.abandoned.desc)
            bottomCloseDialog.show(supportFragmentManager, "完成跟进和放弃跟进的抽屉菜单")
        }
    }

    /**
     * Shows the loading layout, posts the new intention for this lead and reloads on success.
     * Errors and completion are passed to RequestUiUtils.
     */
    internal fun changeLeadsIntention(intention: String) {
        io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.fl_title_group)
        addDisposable(crmApi.changeLeadsIntention(PostPack.changeLeadsIntention(leadsId, intention)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            ToastUtils2.show("修改成功！")
            getDataFromNet()
        }, {
            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
        }, {
            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
        }))
    }

    /**
     * Posts the finished or abandoned action with its reason. A response that reports an error
     * through toastError stops the refresh state and skips the reload. Otherwise the page reloads.
     */
    internal fun terminateLeads(leads_id: Int, abandon_reason: String?, action: String) {
        addDisposable(crmApi.terminateLeads(PostPack.terminateLeads(leads_id, abandon_reason, action)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // The response is checked for a server-side error before it is treated as success.
            if (it.toastError(this)) {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                return@subscribe
            }
            getDataFromNet()
        }, {
            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
        }))
    }

    /**
     * A new dialog is made for each call, with the formatted numbers as rows.
     */
    private fun showTelDialog(list: ArrayList<String>) {
        val bottomMenuDialogX = getBottomMenuDialogX()
        bottomMenuDialogX.setArguments(list)
        bottomMenuDialogX.show(supportFragmentManager, "bottomMenuDialog")
    }

    /**
     * The status bar style is applied only when the layout provides a placeholder view.
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    /**
     * The adapter uses the inherited `list` as its data, so getDataFromNet only needs to refill
     * `list` and notify. The header is the reused leadsHeader, and a transparent spacer is the
     * footer.
     */
    override fun adapter(): BaseQuickAdapter<*, *> {
        return LeadsDetailAdapter(list).apply {
            // The header is attached once, here. Each load refills its views in place.
            addHeaderView(leadsHeader)
            addFooterView(ViewUtils.createSpaceView(this@LeadsDetailActivity, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
            setOnItemClickListener { _, _, position ->
                if (position >= 0 && position >= this@LeadsDetailActivity.list.size) {
                }
            }
            // Child clicks look up the entry's follow-up bean and pick an action by activity_type:
            // 4 is a recording with a wave_url, 1 with isCall or 15 is a call with an optional
            // waveSource, and any other type opens the record detail.
            this.setOnItemChildClickListener { _, _, position ->
                val activity_bean = this@LeadsDetailActivity.list[position].activity_bean
                val list: ArrayList<String> = ArrayList()
                // Type 4 with no wave_url does nothing. Otherwise it offers the detail (row 0) or
                // a new lesson record pre-filled with the audio and the lead id (row 1).
                if (activity_bean?.activity_type == 4) {
                    if (activity_bean.wave_url == null) {
                        return@setOnItemChildClickListener
                    }
                    list.add(this@LeadsDetailActivity.getString(R.string.adapter_item_tv_see_media_file))
                    list.add(this@LeadsDetailActivity.getString(R.string.adapter_item_lessonwinning))
                    val bottomMenuDialog = BottomMenuDialogX()
                    bottomMenuDialog.setArguments(list)
                    bottomMenuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
                        override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                            if (position == 0) {
                                RNActivity.startTeacherReviewAndStudentWorksDetail(this@LeadsDetailActivity, 0, 0, 0, activity_bean.id, "student_activity")
                            } else if (position == 1) {
                                AddLessonRecordActivity.startWithAudioData(this@LeadsDetailActivity, null, activity_bean.leads_id, null, activity_bean.wave_url, activity_bean.audio_len, null, ArrayList())
                            }
                        }
                    })
                    bottomMenuDialog.show(this@LeadsDetailActivity.supportFragmentManager, LeadsDetailActivity::class.java.simpleName)
                } else if ((activity_bean?.activity_type == 1 && activity_bean.isCall == true) || (activity_bean?.activity_type == 15)) {
                    // With a waveSource, a two-row menu opens, and row 1 also passes the speech
                    // text. Without one, the record detail opens directly.
                    if (!activity_bean.waveSource.isNullOrEmpty()) {
                        list.add(this@LeadsDetailActivity.getString(R.string.adapter_item_tv_see_communication_record))
                        list.add(this@LeadsDetailActivity.getString(R.string.adapter_item_lessonwinning))
                        val bottomMenuDialog = BottomMenuDialogX()
                        bottomMenuDialog.setArguments(list)
                        bottomMenuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
                            override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                                if (position == 0) {
                                    RNActivity.startTeacherReviewAndStudentWorksDetail(this@LeadsDetailActivity, 0, 0, 0, activity_bean.id, "student_activity")
                                } else if (position == 1) {
                                    AddLessonRecordActivity.startWithAudioData(this@LeadsDetailActivity, null, null, null, activity_bean.wave_url, activity_bean.audio_len, activity_bean.audio_asr_text, ArrayList())
                                }
                            }
                        })
                        bottomMenuDialog.show(this@LeadsDetailActivity.supportFragmentManager, LeadsDetailActivity::class.java.simpleName)
                    } else {
                        // The same detail screen as row 0, opened without asking.
                        RNActivity.startTeacherReviewAndStudentWorksDetail(this@LeadsDetailActivity, 0, 0, 0, activity_bean.id, "student_activity")
                    }
                } else {
                    // activity_bean may be null here; without a record there is nothing to open.
                    activity_bean?.id?.let { RNActivity.startTeacherReviewAndStudentWorksDetail(this@LeadsDetailActivity, 0, 0, 0, it, "student_activity") }
                }
            }
        }
    }

    /**
     * Pull-to-refresh repeats the full load.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Reloads each time the screen comes to the front. This is the first load, and it also picks
     * up data changed on screens started from here.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    /**
     * Results other than RESULT_OK are ignored, whatever the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Only a user whose org roles include Lead stays on this screen after reassigning the
            // salesman. Every other path that carries data finishes the activity, except a
            // Salesman who picked themself. A null data intent leaves the screen open.
            144 -> {
                // 修改跟进人
                if (data != null) {
                    // The extra key is "salesman_Id". The default -1 fails the > 0 check.
                    val salesman_id = data.getIntExtra("salesman_Id", -1)
                    // The current org and the profile come from the inherited session.
                    val org = mSession.getCurOrg()
                    // An id of 0 or below, or no current org, closes the screen.
                    if (salesman_id > 0 && org != null) {
                        if (org.roles?.contains(Org.UserIdentity.Lead.key) != true) {
                            if (org.roles?.contains(Org.UserIdentity.Salesman.key) == true) {
                                val profile = mSession.getProfile()
                                // 判断是否是当前的跟进人
                                if (profile == null || profile.id != salesman_id) {
                                    finish()
                                    return
                                }
                            } else {
                                finish()
                            }
                        }
                    } else {
                        finish()
                    }
                }
            }
            148, 149 -> {
                // The student comes back parcelled under "student". A missing extra or an id of 0
                // or below starts nothing.
                val student: Student? = Parcels.unwrap(data?.getParcelableExtra<Parcelable>("student"))
                if (student != null && student.id > 0) {
                    SetTrialInfoActivity.start(this@LeadsDetailActivity, student.id)
                }
            }
            110->{
                //试听进入
                ToastUtils2.showInfo("进入试听流程" , this)
                // A null intent gives a null id and the trial flow does not resume.
                val student_id = data?.getIntExtra("student_id" , -1)
                if(student_id != null && student_id > 0 ){
                    toTrial(student_id)
                }
            }
            111->{
                //试听进入
                ToastUtils2.showInfo("进入试听流程" , this)
                val student_id = data?.getIntExtra("student_id" , -1)
                if(student_id != null && student_id > 0 ){
                    toTrial(student_id)
                }
            }
            151->{
                // 选择了跟班试听的课程
                val lesson: Lesson? = Parcels.unwrap(data?.getParcelableExtra<Parcelable>("lesson"))
                // The chosen lesson is posted as a trial lesson for this lead, and the page
                // reloads on success. A null lesson posts nothing.
                lesson?.let {
                    // The third argument of addTrialLessons is null here.
                    addDisposable(crmApi.addTrialLessons(PostPack.addTrialLessons(it.id , leadsId, null)).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                        ToastUtils2.showInfo("添加成功" , this)
                        getDataFromNet()
                    } , {
                        RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                    }))
                }
            }

            // A student bound for enrolment resumes toReportClass. The name and avatar extras are
            // stored before that call.
            109, 112 ->{
                // The toast shows even when no valid id came back.
                ToastUtils2.showInfo("进入报课流程" , this)
                val student_id = data?.getIntExtra("student_id" , -1)
                //学员姓名
                data?.getStringExtra("student_name")?.let {student_name->
                    studentName = student_name
                }
                //学员头像
                data?.getStringExtra("student_avater_uri")?.let {student_avater_uri->
                    studentAvatarUri = student_avater_uri
                }
                // Only a positive id resumes toReportClass. The name and avatar stored just above
                // are then passed on by reportClass.
                if(student_id != null && student_id > 0 ){
                    toReportClass(student_id)
                }
            }
        }
    }

    /**
     * Row texts matched by equality in trialMenuDialog's handler.
     */
    private val item_lesson_detail = "查看签到详情"
    private val item_lesson_del = "删除此安排"
    /**
     * Its handler reads updateData as a Lesson. The row for lesson details chooses between the
     * sign-in map and the lesson detail screen by the lesson's start day.
     */
    private val trialMenuDialog: BottomMenuDialogX by lazy {
        val menuDialog = BottomMenuDialogX()
        menuDialog.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, itemContent: String, updateData: Any?) {
                when (itemContent) {
                    item_lesson_detail -> {
                        //打开课程详情页面
                        val item_lesson_id = ProfileDetailAdapter.item_lesson_id
                        // The `as?` casts give a null id instead of throwing when updateData is not
                        // a Lesson. A lesson starting today opens the sign-in map; any other date
                        // opens the lesson details.
                        if (SignMapLessonActivity.isSameDayToday((updateData as? Lesson)?.start_time)) {
                            SignMapLessonActivity.start(this@LeadsDetailActivity, ((updateData as? Lesson)?.id), 2)
                        } else {
                            LessonDetailActivityWithTvRight.start(this@LeadsDetailActivity, (updateData as? Lesson)?.id ?: return)
                        }
                    }
                }

            }
        })
        menuDialog
    }

}
