/*
 * Shows a student's selectable classes grouped under letter headings, with a search header and a
 * side letter bar that jumps through the list. Tapping a class, either in the list or in the
 * search popup, starts a chain. First it checks capacity and ids. Then it fetches the class's join
 * times and shows a time picker. The chosen time goes through a lesson-conflict check, and the
 * allocation is submitted. On success an event is posted on EventBus. refreshList rebuilds both
 * the flat list and letterMap, which the letter bar reads to scroll.
 */
package com.telrera.manban.ui.me.activity.sel_class_by_stu

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.api.body.ClassID_StuCardID
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment
import com.telrera.manban.ui.common.view.IndexBar
import com.telrera.manban.ui.mclass.activity.class_setting.popup.BottomSelDivisionTimePopup
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup
import com.telrera.manban.ui.me.adapter.SelClassByStuAdapter
import com.telrera.manban.ui.me.adapter.SelClassByStuEntry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

@SuppressLint("AutoDispose")
class StuSelectClassFrag : BaseRecyclerV4Fragment<SelClassByStuEntry> {

    // 取消下拉刷新
    override fun onRefresh() {
    }

    lateinit var cardApi: CardApi
    /**
     * -1 means "not set"; itemClick refuses to continue while it is still -1.
     */
    internal var stuCardId: Int = -1
    private var studentId: Int = -1
    private val lessonApi: LessonApi by lazy { retrofit.create(LessonApi::class.java) }

    /**
     * Built on first access and cached; stays null (and is retried on the next access) while the
     * fragment has no activity. It calls back into itemClick, so a search pick follows the same
     * path as a list tap.
     */
    private var searchPopup: StuSelectClassSearchPopup? = null
        get() {
            if (field == null) {
                field = activity
                    ?.run {
                        StuSelectClassSearchPopup(
                            this,
                            studentId,
                            stuCardId,
                            this@StuSelectClassFrag::itemClick
                        )
                    }
            }
            return field
        }

    @Suppress("unused")
    constructor() : super()
    /**
     * Fills the ids that the no-argument constructor leaves at -1.
     */
    constructor(cardApi: CardApi, stuCardId: Int, studentId: Int) : this() {
        this.cardApi = cardApi
        this.stuCardId = stuCardId
        this.studentId = studentId
    }

    // <editor-fold desc="头部搜索布局">
    private val searchHeader: View by lazy {
        val ret = DeviceUtils.inflateView(context, R.layout.layout_class_frag_header)
        ret?.setOnClickListener { searchPopup?.show(it) }
        ret
    }
    // </editor-fold>

    private fun itemClick(mc: MClass) {

        // A null count skips the capacity check; only a count of zero or less blocks joining.
        if (mc.remain_student_count != null && mc.remain_student_count!! <= 0) {
            AlertDialog.Builder(context)
                .setTitle("当前班级已满，无法加入此班级")
                .setPositiveButton("确定", null)
                .show()
            return
        }

        if (mc.id == -1 || stuCardId == -1) {
            ToastUtils3.showToast(getString(R.string.string_data_err_please_reopen))
            return
        }

        // Loads the join times the student may choose for this class. The picker's button then
        // passes the chosen timestamp on to checkConflict.
        addDisposable(
            retrofit.create(LessonApi::class.java)
                .getLessonJoinTimeList(mc.id, studentId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val popup = XPopup.Builder(context)
                        .isDestroyOnDismiss(true)
                        .isViewMode(true)
                        .asCustom(BottomSelDivisionTimePopup(requireContext(), it))
                        .show() as BottomSelDivisionTimePopup
                    // If no join time is chosen, a null timestamp is passed through to the
                    // conflict check and submit.
                    popup.setBtnBottomClick { _, joinTime ->
                        checkConflict(mc, stuCardId, joinTime?.join_timestamp)
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }
                )
        )
    }

    // <editor-fold desc="核心">
    // 先检查课程冲突，有冲突时弹窗让用户确认后再提交
    internal fun checkConflict(mc: MClass, stuCardId: Int, joinTimeStamp: Long?) {
        addDisposable(
            lessonApi.allocateClassesForStudentCheckLessonConflict(
                PostPack.allocateClassesForStudentCheckConflict(studentId, hashSetOf(mc.id), joinTimeStamp)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                    // Both a null and an empty conflict list count as no conflict and submit at
                    // once.
                    if (result.conflicts.isNullOrEmpty()) {
                        submit(mc, stuCardId, joinTimeStamp)
                    } else {
                        // The popup lists the conflicts, and submit runs only if the user presses
                        // continue. Dismissing it ends the flow without submitting.
                        result.conflicts?.let { conflicts ->
                            val popup = XPopup.Builder(activity)
                                .isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .isRequestFocus(false)
                                .asCustom(LessonConflictPopup(activity as Context)) as LessonConflictPopup
                            popup.refreshConflictList(conflicts)
                            popup.setBtnContinueDoClick {
                                submit(mc, stuCardId, joinTimeStamp)
                            }
                            popup.show()
                        }
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
        )
    }

    internal fun submit(mc: MClass, stuCardId: Int, joinTimeStamp: Long?) {
        // The body carries the class id, the card id and the optional join timestamp chosen
        // earlier.
        val sub = cardApi.submitAllocateClass(ClassID_StuCardID(mc.id, stuCardId, joinTimeStamp))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Success is only broadcast as an event. This fragment does not refresh its own
                // list here.
                EventBus.getDefault()
                    .post(SelClassByStuActivity.MessageEvent(SelClassByStuActivity.FLAG.AllocateGroupClassOK))
            }, { RequestUiUtils.postErrorEvent(it) })
        addDisposable(sub)
    }
    // </editor-fold>

    // <editor-fold desc="adapter">
    override fun adapter(): BaseQuickAdapter<*, *> = SelClassByStuAdapter(this.list)
    // </editor-fold>

    // <editor-fold desc="设置监听">
    private val letterMap: MutableMap<String, Int> = mutableMapOf()
    /**
     * letterMap holds list indices. The search header sits before them in the adapter, so each
     * later letter scrolls to index + 1. Example: letter B stored at 3 scrolls to adapter position
     * 4. Index 0 scrolls to 0, which keeps the header in view.
     */
    override fun initOtherView(rootView: View) {
        (view?.findViewById<View>(R.id.alphabetBar) as IndexBar)
            .setOnLetterChangeListener { _, s ->
                letterMap[s]?.apply {
                    if (this > 0) {
                        layoutManager.scrollToPositionWithOffset(
                            this + 1,
                            0
                        )
                    } else {
                        layoutManager.scrollToPositionWithOffset(this, 0)
                    }
                }
            }
    }
    // </editor-fold>

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.apply recycler@{
            // Adds a horizontal divider between rows, using the layout manager's orientation.
            addItemDecoration(DividerDecorationFactory.createDivider(this@StuSelectClassFrag.context, this@StuSelectClassFrag.layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
            this@StuSelectClassFrag.adapter.apply {
                addHeaderView(searchHeader)
                // The empty view is registered but kept off. refreshList turns it on only when the
                // rebuilt list is empty.
                setEmptyView(R.layout.layout_tip_empty_magnifier, this@recycler)
                isUseEmpty(false)
                addFooterView(
                    DeviceUtils.createBlankView(this@StuSelectClassFrag.context, 50, R.color.transparent)
                )
            }
        }
        // Taps at or past the list size are ignored. Entries whose t is null are ignored too, so
        // only real classes reach itemClick.
        this.adapter?.setOnItemClickListener { _, view, position ->
            if (position >= list.size) return@setOnItemClickListener
            val mc = list[position]?.t ?: return@setOnItemClickListener
            DeviceUtils.handleItemViewClick(view)
            itemClick(mc)
        }
    }

    // <editor-fold desc="无用方法">

    override fun getDataFromNet() {
    }

    override fun getDataFromLastContext() {
    }

    override fun layoutId(): Int = R.layout.layout_stu_select_class_frag
    override fun initData() {
    }
    // </editor-fold>

    /**
     * 刷新列表数据
     */
    fun refreshList(map: Map<Char, List<MClass>>?) {
        // Both collections are cleared first, so stale indices from an earlier map cannot survive
        // into letterMap.
        list.clear()
        letterMap.clear()
        val letterList = mutableListOf<String>()        // 索引栏字母
        map?.apply {
            // Letters are appended in the map's iteration order. Each letter records its heading's
            // index, then the heading, then that letter's classes. Example: {A:[c1,c2], B:[c3]}
            // gives list A,c1,c2,B,c3 with letterMap A→0, B→3.
            keys.forEach {
                val char = it.toString()
                letterMap[char] = list.size
                letterList.add(char)
                list.add(SelClassByStuEntry(char))
                this[it]?.forEach { mClass ->
                    list.add(SelClassByStuEntry(mClass))
                }
            }
        }
        (this.view?.findViewById<View>(R.id.alphabetBar) as IndexBar)
            .setLetters(letterList)
        // The empty tip is shown only when no headings or classes were added, including when map
        // is null.
        adapter.isUseEmpty(CollectionUtils.isEmpty(list))
        adapter?.notifyDataSetChanged()
    }
}
