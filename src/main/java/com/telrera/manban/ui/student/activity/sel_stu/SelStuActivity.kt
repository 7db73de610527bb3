package com.telrera.manban.ui.student.activity.sel_stu

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.CStudentsResultFilter
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.app.room.student.StudentUpdate
import com.telrera.manban.app.room.student.StudentViewModel
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ParabolicFlyAnimator
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.me.activity.CreateOrEditStudentActivity
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStuAdapter
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStudentEntries
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.SearchPopupSelStu
import com.telrera.manban.ui.student.activity.sel_stu.view_model.SelStuForTempBind
import com.telrera.manban.view.CustomCircleAvatarImageView
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.parceler.Parcels

/**
 * Base of the student pickers: the org's students (or those a subclass asks for in [getStudents]) grouped by
 * initial, a search popup ([getSelStuSearchPopup]), and a bottom bar with the number picked and the next step.
 *
 * Before listing, the org's students are synced into the local database (a full download in pages of 1000, then
 * only the changes since the last sync). The picks are [maps] (student id -> student); picks made in the search
 * popup arrive as [MessageEvent]s. When the org binds cards before class, a student is picked together with a card
 * chosen in the helper list ([getSelStuForTempBindPopup]).
 */
@SuppressLint("AutoDispose")
abstract class SelStuActivity : BaseRefreshActivity2<SelectStudentEntries>() {

    companion object {
        const val selStuPopupTitleBindCard = "选择绑定的课卡"
        const val selStuPopupTitleBindClass = "选择课耗归入的班级"
        const val addAppointmentStu = "选择约课使用的课卡"
        private const val REQUEST_ADD_STUDENT = 1001
        private const val CPP_ALL_IN_ORG = 1000
    }

    val studentApi: StudentApi by lazy { retrofit.create(StudentApi::class.java) }
    val cardApi: CardApi by lazy { retrofit.create(CardApi::class.java) }
    val lessonApi: LessonApi by lazy { retrofit.create(LessonApi::class.java) }

    val studentViewModel: StudentViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
            .get(StudentViewModel::class.java)
    }

    /** The picks: student id -> student. */
    val maps: MutableMap<Int, Student> = LinkedHashMap()

    /** Filters sent with [getStudents] (null: none). */
    var filters: CStudentsResultFilter? = null

    /** Ids picked before this screen opened; they show checked. */
    var selStudentIds: Set<Int>? = null

    /** Where the full download of the org's students goes on from. */
    var mCursor: Int = 0

    /** The org binds a card to each student before the student joins. */
    var bind_card_before_class = false

    /** A pick flies the avatar to the bottom bar. */
    var subItemWithAnim = false

    /** Length of that flight, in seconds. */
    val shoppingAnimDuration = 0.5f

    lateinit var mAdapter: SelStuAdapter

    /** List header that adds a new student (shown by [initAddHeader] where a subclass wants it). */
    val tvAddStudent: TextView by lazy {
        TextView(this).apply {
            text = "+ 添加新学员"
            val pad = DeviceUtils.dpToPx(this@SelStuActivity, 16)
            setPadding(pad, pad, pad, pad)
            setOnClickListener { CreateOrEditStudentActivity.startForResult(this@SelStuActivity, REQUEST_ADD_STUDENT) }
        }
    }

    /** Shown when the list is empty. */
    val emptyViewTip: TextView by lazy {
        TextView(this).apply {
            text = "暂无学员"
            val pad = DeviceUtils.dpToPx(this@SelStuActivity, 40)
            setPadding(pad, pad, pad, pad)
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
    }

    private var selStuForTempBind: SelStuForTempBind? = null
    private var tempBindPosition = -1

    /** A tap on a student row. */
    abstract val adapterItemClick: ((CheckBox, Student, Int) -> Unit)?

    /** A tap on a child view of a student row (null: none). */
    abstract val adapterItemChildClick: ((CheckBox, Student, Int) -> Unit)?

    abstract fun getSelStuAdapter(): SelStuAdapter

    abstract fun getSelStuSearchPopup(): SearchPopupSelStu

    /** The students to list, grouped by initial. */
    abstract fun getStudents(): Observable<out CStudentsResult?>

    /** Shows or hides the filter row; [bindCardBeforeClass] is the org's setting. */
    open fun llFilterGroupVisibilityCheck(bindCardBeforeClass: Boolean) {}

    /** [addAllHeader]: the list shows a select-all header (then the add-student header stays out). */
    open fun initAddHeader(addAllHeader: Boolean) {}

    /** A student just created from the add-student header. */
    open fun addNewStuResult(student: Student) {
        student.checked = true
        maps[student.id] = student
        refreshSelNum()
    }

    /** The bottom bar's button: the picked ids go back to the caller. */
    open fun nextStep() {
        intent.putIntegerArrayListExtra("student_ids", ArrayList(maps.keys))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /** Events of the search popup that only a subclass knows. */
    open fun onMessageEventSubCall(event: MessageEvent) {}

    override fun layoutId(): Int = R.layout.activity_sel_stu

    override fun adapter(): BaseQuickAdapter<*, *> {
        mAdapter = getSelStuAdapter()
        mAdapter.setOnItemClickListener { _, _, position -> onRow(position, adapterItemClick) }
        mAdapter.setOnItemChildClickListener { _, _, position -> onRow(position, adapterItemChildClick) }
        return mAdapter
    }

    private fun onRow(position: Int, click: ((CheckBox, Student, Int) -> Unit)?) {
        if (click == null) return
        val student = list.getOrNull(position)?.t ?: return
        val checkBox = mAdapter.getViewByPosition(position + mAdapter.headerLayoutCount, R.id.cb_select_check) as? CheckBox
            ?: return
        click(checkBox, student, position)
    }

    override fun getDataFromLastContext() {}

    override fun initData() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun initOtherView() {
        findViewById<View>(R.id.tv_next_step)?.setOnClickListener { nextStep() }
        findViewById<View>(R.id.tv_search)?.setOnClickListener { showSearchPopup() }
        findViewById<View>(R.id.tv_check_all)?.setOnClickListener { checkAll() }
        mAdapter.setEmptyView(emptyViewTip)
        mAdapter.isUseEmpty(false)
        llFilterGroupVisibilityCheck(bind_card_before_class)
        addDisposable(retrofit.create(OrgApi::class.java).checkBindCardBeforeClass(orgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                bind_card_before_class = it?.bind_card_before_class == true
                mAdapter.bind_card_before_class = bind_card_before_class
                llFilterGroupVisibilityCheck(bind_card_before_class)
                mAdapter.notifyDataSetChanged()
            }, { RequestUiUtils.postErrorEvent(it) }))
        refreshSelNum()
    }

    /** Lists the students (subclasses that sync the org's students first override this and end in [loadStudents]). */
    override fun getDataFromNet() {
        loadStudents()
    }

    /** Lists the students from [getStudents]. */
    fun loadStudents() {
        showLoadingLayout(progressRoot, R.id.titleGroup)
        addDisposable(getStudents()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> fillList(result) }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }))
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    private fun fillList(result: CStudentsResult?) {
        list.clear()
        val preselected = HashSet<Int>()
        selStudentIds?.let { preselected.addAll(it) }
        result?.selected_ids?.let { preselected.addAll(it) }
        val groups = LinkedHashMap<String, List<Student>>()
        result?.studentsGroupMap?.let { map ->
            for (i in 0 until map.size) map.valueAt(i)?.let { groups[map.keyAt(i).toString()] = it }
        }
        // A result of ids only is resolved through the org's students synced into the local database.
        val ids = result?.student_ids
        if (groups.isEmpty() && !ids.isNullOrEmpty()) {
            studentViewModel.getStudentByStudentIds(ids).map { Student(it) }
                .sortedBy { (it.pinyin_name ?: it.name ?: "").uppercase() }
                .groupBy { initialOf(it) }
                .forEach { (initial, students) -> groups[initial] = students }
        }
        groups.forEach { (initial, students) ->
                if (students.isEmpty()) return@forEach
                list.add(SelectStudentEntries(true, initial))
                students.forEach { student ->
                    val picked = maps[student.id]
                    if (picked != null) {
                        student.checked = true
                        student.tempClass = picked.tempClass
                        student.tempStuCard = picked.tempStuCard
                        maps[student.id] = student
                    } else if (preselected.contains(student.id)) {
                        student.checked = true
                        maps[student.id] = student
                    }
                    list.add(SelectStudentEntries(student))
                }
        }
        result?.empty_msg?.takeIf { it.isNotEmpty() }?.let { emptyViewTip.text = it }
        mAdapter.isUseEmpty(list.isEmpty())
        initAddHeader(false)
        mAdapter.notifyDataSetChanged()
        refreshSelNum()
    }

    private fun initialOf(student: Student): String {
        val c = (student.pinyin_name ?: student.name)?.firstOrNull()?.uppercaseChar() ?: return "#"
        return if (c in 'A'..'Z') c.toString() else "#"
    }

    /** Full download of the org's students into the local database, in pages of 1000, then the list. */
    fun getOrgLastStudentToGetAllStudentsInOrgWithCpp1000() {
        showLoadingLayout(progressRoot, R.id.titleGroup)
        addDisposable(studentApi.getStudentAllInOrg(mCursor, CPP_ALL_IN_ORG)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                val students = result?.students
                if (!students.isNullOrEmpty()) studentViewModel.insertStudentList(students)
                val next = result?.next_cursor
                if (!students.isNullOrEmpty() && next != null && next != mCursor) {
                    mCursor = next
                    getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
                } else {
                    studentViewModel.insertStudentUpdate(
                        StudentUpdate(orgId, result?.ts, true, studentViewModel.getCurrentStudentUpdateTableVersion()))
                    loadStudents()
                }
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }))
    }

    /** Takes the changes since the last sync into the local database, records the sync, then the list. */
    fun checkStudentUpdateAndDeleteAndSaveUpdateTS(studentUpdate: StudentUpdate) {
        showLoadingLayout(progressRoot, R.id.titleGroup)
        addDisposable(studentApi.getStudentsIncrementalList(studentUpdate.update_ts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                result?.update_students?.takeIf { it.isNotEmpty() }?.let { studentViewModel.insertStudentList(it) }
                result?.delete_ids?.forEach { studentViewModel.deleteStudentByStudentId(it.toInt()) }
                studentViewModel.insertStudentUpdate(StudentUpdate(studentUpdate.org_id,
                    result?.update_ts ?: studentUpdate.update_ts, true, studentUpdate.version))
                loadStudents()
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }))
    }

    /** The bottom bar shows how many are picked. */
    fun refreshSelNum() {
        findViewById<TextView>(R.id.tv_sel_num)?.text = "已选 ${maps.size} 人"
    }

    @JvmName("putSubItemWithAnim")
    fun setSubItemWithAnim(withAnim: Boolean) {
        subItemWithAnim = withAnim
    }

    /** The student at [position] was picked (no card or class to bind): fly its avatar, then recount. */
    fun selStuNoTempWithAnim(position: Int) {
        val avatar = mAdapter.getViewByPosition(position + mAdapter.headerLayoutCount, R.id.iv_avatar) as? CustomCircleAvatarImageView
        val target = findViewById<View>(R.id.flSelStuHeaderGroup)
        val content = findViewById<View>(R.id.progress_root) as? RelativeLayout
        if (subItemWithAnim && avatar != null && target != null && content != null) {
            ParabolicFlyAnimator.flyAvatarToTarget(avatar, target, this, content, shoppingAnimDuration,
                onEnd = { refreshSelNum() })
        } else {
            refreshSelNum()
        }
    }

    /** The helper list last opened (to read the card or class chosen in it). */
    fun getSelStuForTempBindPopup(): SelStuForTempBind {
        return selStuForTempBind ?: SelStuForTempBind(this).also { selStuForTempBind = it }
    }

    /**
     * A helper list (titled [title]) for choosing the card or class of [student]; the caller loads it, and it shows
     * once loaded. When it closes, [dataChangeListener] settles the pick and the row is redrawn.
     */
    fun getSelStuForTempBindPopup(title: String, student: Student, checkBox: CheckBox, position: Int,
                                  dataChangeListener: () -> Unit): SelStuForTempBind {
        tempBindPosition = position
        val popup = SelStuForTempBind(this)
        popup.setTitle(title)
        XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    dataChangeListener()
                    checkBox.isChecked = student.checked
                    mAdapter.refreshNotifyItemChanged(position)
                }
            })
            .asCustom(popup)
        selStuForTempBind = popup
        return popup
    }

    /** The card helper list closed: the student is picked with the card chosen, or let go without one. */
    fun selStuBindCard(student: Student) {
        student.tempStuCard = getSelStuForTempBindPopup().selStuCard
        if (student.tempStuCard == null) {
            student.checked = false
            maps.remove(student.id)
            refreshSelNum()
        } else {
            student.checked = true
            maps[student.id] = student
            selStuNoTempWithAnim(tempBindPosition)
        }
    }

    /** A tap on a picked student when cards must be bound: it is let go with its card. */
    fun clickStuNeedBindCard(student: Student, checkBox: CheckBox, position: Int) {
        student.checked = false
        student.tempStuCard = null
        checkBox.isChecked = false
        maps.remove(student.id)
        mAdapter.refreshNotifyItemChanged(position)
        refreshSelNum()
    }

    /** One student is the pick (one-to-one class): it goes back to the caller at once. */
    fun selOneOnOneStudent(student: Student) {
        if (!student.checked) {
            maps.remove(student.id)
            refreshSelNum()
            return
        }
        maps.clear()
        maps[student.id] = student
        val data = Intent()
        data.putExtra("student", Parcels.wrap(student))
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun checkAll() {
        val students = list.mapNotNull { it.t }
        val all = students.isNotEmpty() && students.all { it.checked }
        students.forEach { student ->
            student.checked = !all
            if (student.checked) maps[student.id] = student else maps.remove(student.id)
        }
        mAdapter.notifyDataSetChanged()
        refreshSelNum()
    }

    private fun showSearchPopup() {
        val popup = getSelStuSearchPopup()
        popup.maps = maps
        popup.bind_card_before_class = bind_card_before_class
        XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    syncFromMaps()
                }
            })
            .asCustom(popup)
            .show()
    }

    /** Rows follow [maps] again (after picks made elsewhere). */
    private fun syncFromMaps() {
        list.forEach { entry ->
            val student = entry.t ?: return@forEach
            val picked = maps[student.id]
            student.checked = picked != null
            if (picked != null && picked !== student) {
                student.tempClass = picked.tempClass
                student.tempStuCard = picked.tempStuCard
                student.origin_lesson_id = picked.origin_lesson_id
            }
        }
        mAdapter.notifyDataSetChanged()
        refreshSelNum()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.msgType) {
            MessageEvent.MsgType.nextStep -> nextStep()
            MessageEvent.MsgType.selOneOnOneStudent -> {
                val student = event.student ?: list.firstOrNull { it.t?.id == event.studentId }?.t
                if (student != null) {
                    event.stuCard?.let { student.tempStuCard = it }
                    selOneOnOneStudent(student)
                }
            }
            MessageEvent.MsgType.studentCheckForClassBind, MessageEvent.MsgType.studentCheckForCardBind -> {
                val student = event.student
                if (student != null) {
                    if (event.isChecked) maps[student.id] = student else maps.remove(student.id)
                    syncFromMaps()
                }
            }
            MessageEvent.MsgType.lessonAddTempStudent, MessageEvent.MsgType.addStuWithCard,
            MessageEvent.MsgType.addAppointmentStu -> {
                val student = event.student
                if (student != null) {
                    if (student.checked) maps[student.id] = student else maps.remove(student.id)
                    syncFromMaps()
                }
            }
            else -> {}
        }
        onMessageEventSubCall(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADD_STUDENT && resultCode == Activity.RESULT_OK) {
            val student = data?.getParcelableExtra<android.os.Parcelable>("student")
                ?.let { Parcels.unwrap<Student>(it) } ?: return
            addNewStuResult(student)
            getDataFromNet()
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
