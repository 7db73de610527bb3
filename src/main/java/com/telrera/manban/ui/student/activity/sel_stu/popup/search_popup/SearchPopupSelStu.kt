package com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.impl.FullScreenPopupView
import com.lxj.xpopup.interfaces.SimpleCallback
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.ForTempBindClass
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.StudentCards
import com.telrera.manban.api.bean.StudentsSearch
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.app.MSession
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.AppComponentProvider
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.student.activity.sel_stu.MessageEvent
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStuAdapter
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStudentEntries
import com.telrera.manban.ui.student.activity.sel_stu.view_model.SelStuForTempBind
import com.telrera.manban.view.CustomCircleAvatarImageView
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import retrofit2.Retrofit
import javax.inject.Inject

/**
 * Full-screen student search shown over a student-selection screen. Typing searches the org's students (paged);
 * each subclass says which request to send, which row adapter to use and what a tap on a student does. A tap that
 * needs a class or a card bound first opens the helper list ([SelStuForTempBind]); its rows go to
 * [ftbAdapterItemClickListener] and its closing to [tempBindDismissInternal].
 *
 * [maps] is the selection (student id -> student); the host screen may hand in its own map so that both show the
 * same picks. Changes are told to the host through EventBus ([MessageEvent]).
 */
abstract class SearchPopupSelStu(val activity: Activity, val orgId: Int) : FullScreenPopupView(activity) {

    @Inject
    lateinit var retrofit: Retrofit

    @Inject
    lateinit var mSession: MSession

    val studentApi: StudentApi by lazy { retrofit.create(StudentApi::class.java) }
    val cardApi: CardApi by lazy { retrofit.create(CardApi::class.java) }

    /** Rows of the result list; the adapter renders this very list. */
    val list: MutableList<SelectStudentEntries> = ArrayList()

    /** The selection, keyed by student id. */
    var maps: MutableMap<Int, Student> = LinkedHashMap()

    /** Cards must be bound before a student joins (org setting handed in by the host). */
    var bind_card_before_class = false

    /** class_id sent with the search, when the search is limited to one class. */
    var myId: Int? = null

    /** search_all sent with the search (1: all students of the org). */
    var searchAll: Int? = null

    var curPN = 0
    var curCPP = 20

    lateinit var tvTitle: TextView
    lateinit var etSearch: EditText
    lateinit var rlStatisticsArrange: View
    lateinit var progressRoot: LibPlRelativeLayout
    lateinit var adapter: SelStuAdapter
    private lateinit var recyclerView: RecyclerView
    private var tvSelNum: TextView? = null

    /** The student (and its row's checkbox) whose class or card is being chosen in the helper list. */
    var ftbForStudent: Student? = null
    var ftbForCheckBox: CheckBox? = null

    /** Avatar of the row just picked, for the fly-in animation on the host screen. */
    var dismissSelStuDrawable: Drawable? = null
    var customCircleAvatarImageView: CustomCircleAvatarImageView? = null

    protected var compositeDisposable: CompositeDisposable? = null

    private val searchHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == MSG_SEARCH) getDataFromNet()
        true
    }

    private val selStuForTempBind: SelStuForTempBind by lazy {
        val ftb = SelStuForTempBind(activity)
        ftb.setItemClickListener { a, v, position, item ->
            ftbAdapterItemClickListener(a, v, position, item)
        }
        XPopup.Builder(activity)
            .isDestroyOnDismiss(false)
            .setPopupCallback(object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    tempBindDismiss()
                }
            })
            .asCustom(ftb) as SelStuForTempBind
    }

    init {
        AppComponentProvider.getAppComponent(activity).inject(this)
    }

    abstract fun getSelStuAdapter(): SelStuAdapter

    /** First page of a search for the text in [etSearch]; null sends nothing. */
    abstract fun getObservableFromNet(): Observable<StudentsSearch>?

    /** The page after [curPN]. */
    abstract fun setEnableLoadMore(): Observable<StudentsSearch>?

    /** Marks the rows of [list] from [maps] (see [checkMapsClass], [checkMapsCards]). */
    abstract fun checkMaps()

    abstract fun setRlStatisticsArrangeVisibility(bindCardBeforeClass: Boolean)

    /** The helper list was closed: settle [ftbForStudent]. */
    abstract fun tempBindDismissInternal()

    /** A tap on a student row. */
    abstract val adapterItemClick: (adapter: BaseQuickAdapter<*, *>?, student: Student, checkBox: CheckBox, position: Int) -> Unit

    /** A tap on a child view (the class/card link) of a student row. */
    abstract val adapterItemChildClick: (adapter: BaseQuickAdapter<*, *>?, student: Student, checkBox: CheckBox, position: Int) -> Unit

    /** A tap on a row of the helper list (a [ForTempBindClass] or a [StudentCard]). */
    abstract val ftbAdapterItemClickListener: (BaseQuickAdapter<*, *>?, View?, Int, Any) -> Unit

    override fun getImplLayoutId(): Int = R.layout.layout_search_popup_sel_stu

    override fun onCreate() {
        super.onCreate()
        tvTitle = findViewById(R.id.tv_title)
        etSearch = findViewById(R.id.et_search)
        rlStatisticsArrange = findViewById(R.id.rl_statistics_arrange)
        progressRoot = findViewById(R.id.progress_root)
        recyclerView = findViewById(R.id.recycler_view)
        tvSelNum = findViewById(R.id.tv_sel_num)
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tv_next_step).setOnClickListener {
            dismiss()
            EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.nextStep, 0))
        }

        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        adapter = getSelStuAdapter()
        adapter.bind_card_before_class = bind_card_before_class
        adapter.setOnItemClickListener { a, _, position -> onRowClick(a, position, adapterItemClick) }
        adapter.setOnItemChildClickListener { a, _, position -> onRowClick(a, position, adapterItemChildClick) }
        adapter.setOnLoadMoreListener({ loadMore() }, recyclerView)
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                DeviceUtils.hideSoftInput(recyclerView)
            }
        })

        etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                searchHandler.removeMessages(MSG_SEARCH)
                if (s.isNullOrEmpty()) {
                    list.clear()
                    adapter.notifyDataSetChanged()
                } else {
                    // A search goes out after a short pause in typing.
                    searchHandler.sendEmptyMessageDelayed(MSG_SEARCH, 500)
                }
            }
        })
        setRlStatisticsArrangeVisibility(bind_card_before_class)
        refreshSelNum()
    }

    override fun onShow() {
        super.onShow()
        etSearch.requestFocus()
    }

    override fun onDismiss() {
        super.onDismiss()
        searchHandler.removeMessages(MSG_SEARCH)
        DeviceUtils.hideSoftInput(etSearch)
    }

    override fun destroy() {
        compositeDisposable?.dispose()
        super.destroy()
    }

    private fun onRowClick(a: BaseQuickAdapter<*, *>?, position: Int, call: (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit) {
        val student = list.getOrNull(position)?.t ?: return
        val checkBox = adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.cb_select_check) as? CheckBox
            ?: return
        call(a, student, checkBox, position)
    }

    fun addDisposable(d: Disposable?) {
        if (d == null || d.isDisposed) return
        if (compositeDisposable == null) compositeDisposable = CompositeDisposable()
        compositeDisposable!!.add(d)
    }

    fun dismiss(delay: Long) {
        delayDismiss(delay)
    }

    /** Sends the first page of a search; an answer for older text than the box holds is dropped. */
    fun getDataFromNet() {
        val observable = getObservableFromNet() ?: return
        addDisposable(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.kw != null && result.kw != etSearch.text.toString()) return@subscribe
                list.clear()
                addResult(result)
            }, { e ->
                RequestUiUtils.handleRequestError(e, null, progressRoot)
            }))
    }

    private fun loadMore() {
        val observable = setEnableLoadMore()
        if (observable == null) {
            adapter.loadMoreEnd()
            return
        }
        addDisposable(observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.kw != null && result.kw != etSearch.text.toString()) return@subscribe
                addResult(result)
            }, { e ->
                adapter.loadMoreFail()
                RequestUiUtils.postErrorEvent(e)
            }))
    }

    private fun addResult(result: StudentsSearch) {
        curPN = result.pn
        if (result.cpp > 0) curCPP = result.cpp
        result.students?.forEach { list.add(SelectStudentEntries(it)) }
        checkMaps()
        adapter.notifyDataSetChanged()
        val shown = list.size
        if (result.students.isNullOrEmpty() || shown >= result.total_count) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    /** Rows whose student is in [maps] show checked, with the class chosen for it. */
    fun checkMapsClass() {
        list.forEach { entry ->
            val student = entry.t ?: return@forEach
            val picked = maps[student.id]
            student.checked = picked != null
            if (picked != null) student.tempClass = picked.tempClass
        }
    }

    /** Rows whose student is in [maps] show checked, with the card chosen for it. */
    fun checkMapsCards() {
        list.forEach { entry ->
            val student = entry.t ?: return@forEach
            val picked = maps[student.id]
            student.checked = picked != null
            if (picked != null) student.tempStuCard = picked.tempStuCard
        }
    }

    /** Shows the number of picked students in the statistics row. */
    fun refreshSelNum() {
        tvSelNum?.text = maps.size.toString()
    }

    /**
     * A tap on a student when cards must be bound: a checked student is let go (with its card); otherwise it is
     * checked for now and its cards are listed; closing the list settles it ([tempBindDismissInternal]).
     */
    fun clickStuNeedBindAllCard(student: Student, checkBox: CheckBox, position: Int) {
        if (student.checked) {
            student.checked = false
            checkBox.isChecked = false
            student.tempStuCard = null
            maps.remove(student.id)
            adapter.refreshNotifyItemChanged(position)
            refreshSelNum()
            EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.selOneOnOneStudent, student.id))
            return
        }
        student.checked = true
        ftbForCheckBox = checkBox
        keepAvatar(position)
        getDataFromNetForCardBind(progressRoot, student, cardApi.getStudentAllCard(orgId, student.id))
    }

    /** Lists the student's cards in the helper list (shown once they have loaded). */
    fun getDataFromNetForCardBind(progressRoot: ViewGroup, student: Student, cards: Observable<StudentCards>?) {
        ftbForStudent = student
        selStuForTempBind.getDataFromNetForCardBind(progressRoot, student, cards)
    }

    /** Lists the classes the student may take the lesson from in the helper list. */
    fun getDataFromNetForClassBind(progressRoot: ViewGroup, studentApi: StudentApi, orgId: Int, student: Student, lessonId: Int) {
        ftbForStudent = student
        selStuForTempBind.getDataFromNetForClassBind(progressRoot, studentApi, orgId, student, lessonId)
    }

    /** A class row of the helper list: the pending student takes that class (a second tap lets it go). */
    fun onItemClickForTempBindClass(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, ftb: ForTempBindClass) {
        val mClass = ftb.mClass ?: return
        mClass.selected = !mClass.selected
        adapter?.data?.forEach { (it as? ForTempBindClass)?.mClass?.let { c -> if (c !== mClass) c.selected = false } }
        ftbForStudent?.let {
            it.tempClass = if (mClass.selected) ftb else null
            it.checked = mClass.selected
        }
        adapter?.notifyDataSetChanged()
    }

    /** A card row of the helper list: the pending student takes that card if it can be bound. */
    fun onItemClickForSelOneOnOneWithStuCard(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, card: StudentCard) {
        if (!card.can_bind) {
            if (!card.error_msg.isNullOrEmpty()) ToastUtils3.showToast(card.error_msg)
            return
        }
        card.selected = !card.selected
        adapter?.data?.forEach { (it as? StudentCard)?.let { c -> if (c !== card) c.selected = false } }
        ftbForStudent?.tempStuCard = if (card.selected) card else null
        adapter?.notifyDataSetChanged()
    }

    /** A plain pick: the student is checked or let go; a pick is shown flying to the host's bottom bar. */
    fun toggleStudent(student: Student, checkBox: CheckBox, position: Int) {
        student.checked = !student.checked
        checkBox.isChecked = student.checked
        if (student.checked) maps[student.id] = student else maps.remove(student.id)
        refreshSelNum()
        if (student.checked) {
            keepAvatar(position)
            selStuForTempBindPopupDismissCallWithAnim(position)
        }
    }

    /** A pick that needs a card: a picked student is let go with its card, otherwise its [cards] are listed. */
    fun pickWithCard(student: Student, checkBox: CheckBox, position: Int, cards: Observable<StudentCards>) {
        if (student.checked) {
            student.checked = false
            student.tempStuCard = null
            checkBox.isChecked = false
            maps.remove(student.id)
            refreshSelNum()
            return
        }
        ftbForCheckBox = checkBox
        keepAvatar(position)
        getDataFromNetForCardBind(progressRoot, student, cards)
    }

    /** The card list closed: the pending student is picked with the card chosen, or stays out. */
    fun settleCardPick() {
        val student = ftbForStudent ?: return
        student.checked = student.tempStuCard != null
        if (student.checked) maps[student.id] = student else maps.remove(student.id)
        refreshSelNum()
        val position = list.indexOfFirst { it.t === student }
        if (student.checked && position >= 0) selStuForTempBindPopupDismissCallWithAnim(position)
    }

    private fun tempBindDismiss() {
        val student = ftbForStudent
        tempBindDismissInternal()
        if (student != null) {
            ftbForCheckBox?.isChecked = student.checked
            list.indexOfFirst { it.t === student }.takeIf { it >= 0 }?.let { adapter.refreshNotifyItemChanged(it) }
        }
        ftbForStudent = null
        ftbForCheckBox = null
    }

    private fun keepAvatar(position: Int) {
        val avatar = adapter.getViewByPosition(position + adapter.headerLayoutCount, R.id.iv_avatar) as? CustomCircleAvatarImageView
        customCircleAvatarImageView = avatar
        dismissSelStuDrawable = avatar?.drawable
    }

    @JvmName("putDismissSelStuDrawable")
    fun setDismissSelStuDrawable(drawable: Drawable?) {
        dismissSelStuDrawable = drawable
    }

    @JvmName("putCustomCircleAvatarImageView")
    fun setCustomCircleAvatarImageView(view: CustomCircleAvatarImageView?) {
        customCircleAvatarImageView = view
    }

    /**
     * The student at [position] was picked and this popup is closing: the host screen is told (with the row's
     * avatar) so that it can mark the student and play the fly-in animation.
     */
    fun selStuForTempBindPopupDismissCallWithAnim(position: Int) {
        val student = list.getOrNull(position)?.t ?: return
        if (dismissSelStuDrawable == null) keepAvatar(position)
        val type = if (bind_card_before_class) MessageEvent.MsgType.studentCheckForCardBind
        else MessageEvent.MsgType.studentCheckForClassBind
        val event = MessageEvent(type, student)
        event.studentId = student.id
        event.drawable = dismissSelStuDrawable
        event.isChecked = student.checked
        event.position = position
        event.stuCard = student.tempStuCard
        EventBus.getDefault().post(event)
    }

    companion object {
        private const val MSG_SEARCH = 1
    }
}
