/*
 * Shows one student's moments in a paged list. The student id comes from the fragment arguments,
 * and each MomentsApi request runs on an IO thread and delivers its result on the main thread. The
 * result goes to MomentDelegate, which owns the adapter and the shared dataMap. A request without
 * a cursor replaces the list, while load-more sends the create_time of the last shown moment and
 * appends. Each response decides whether load-more stays enabled and updates the cursors, and
 * every subscription is handed to addDisposable.
 */
package com.telrera.manban.ui.me.activity.student_info

import android.annotation.SuppressLint
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.MomentsApi
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.StudentMoments
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.ItemClickFactory
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Growth-record rows answer no whole-item tap: each fragment gets the shared no-op click. */
@Suppress("UNUSED_PARAMETER")
private fun createItemClick(fragment: StudentGrowRecordFragment) = ItemClickFactory()

/**
 * Takes the host activity in its constructor and passes it on to MomentDelegate and to the
 * child-click toast.
 */
@SuppressLint("AutoDispose")
class StudentGrowRecordFragment(val mActivity: FragmentActivity) : BaseRecyclerV4Fragment<ClassroomInteractionDetailEntry>() {

    // -1 means no student. update() fetches only for a positive id, so 0 or a missing argument
    // leaves the list unloaded.
    private var studentId = -1
    var studentMoment: StudentMoments? = null

    // Both cursors hold a moment's create_time as a Long. lastCursor comes from the last item of
    // the latest page and feeds load-more.
    private var firstCursor: Long? = null
    private var lastCursor: Long? = null
    // Keeps firstCursor monotonic: null input is ignored, the first non-null value is taken, and
    // later values replace it only when strictly greater. For example, 1700 then 1650 keeps 1700,
    // and 1800 then sets 1800.
    private fun refreshFirstCursor(newCursor: Long?) {
        when {
            newCursor == null -> {
                //does nosing
            }
            firstCursor == null -> {
                firstCursor = newCursor
            }
            newCursor > firstCursor!! -> {
                firstCursor = newCursor
            }
            else -> {
                //does nosing
            }
        }
    }

   // Lazy, so it is built on first use. A plain initializer would run before the itemClick and
   // itemChildClick initializers below and read them as null.
   private val delegate: MomentDelegate by lazy {
        MomentDelegate(mActivity, list, refreshLayout, progressRoot, { addDisposable(it) }, itemClick, itemChildClick)
   }

    val itemClick: (BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit by lazy { createItemClick(this@StudentGrowRecordFragment) }
    // Tapping a child view of a row only shows a toast; the entry and moment are not used.
    val itemChildClick: (BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit = { _: BaseQuickAdapter<*, *>, _: View, _: Int, entry: ClassroomInteractionDetailEntry, moment: Moment ->
        ToastUtils2.show("childdianji",mActivity)
    }


    // Registers load-more on the delegate's adapter, so reaching the end requests the page after
    // lastCursor. While lastCursor is still null, that request fetches the first page and replaces
    // the list.
    override fun adapter(): BaseQuickAdapter<*, *> {
        return delegate.adapter.apply {
            setOnLoadMoreListener( {
                getDataFromNet(lastCursor)
            }, recyclerView)
        }
    }


    //area: 获取成长记录
    override fun getDataFromNet() {
        // Always loads the first 10 moments with no cursor and clears both list and dataMap.
        // Load-more is enabled only for a positive cpp with a non-empty page. Unlike the cursor
        // variant, it never calls loadMoreEnd or loadMoreFail.
        addDisposable(
            momentApi.momentsStudent(studentId, 10, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ i: StudentMoments? ->
                    if (i != null) {
                            list.clear()
                            studentMoment = studentMoment
                            delegate.dataMap.clear()
                            i.student_moments?.let { delegate.listChengZhangJiLuDataAdd(it) }
                            adapter.isUseEmpty(list.isEmpty())
                            adapter.notifyDataSetChanged()
                            if ((i.cpp ?: -1) > 0) {
                                if (i.student_moments.isNullOrEmpty().not()) {
                                    delegate.adapter.setEnableLoadMore(true)
                                } else {
                                    delegate.adapter.setEnableLoadMore(false)
                                }
                            } else {
                                delegate.adapter.setEnableLoadMore(false)
                            }
                            // Cursors change only for a non-empty page, so an empty reply keeps
                            // the previous ones.
                            if (i.student_moments.isNullOrEmpty().not()) {
                                lastCursor = i.student_moments?.last()?.create_time?.toLong()
                                val refreshCursor = i.student_moments?.first()?.create_time?.toLong()
                                refreshFirstCursor(refreshCursor)
                            }
                        }
                }, { it: Throwable ->
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }) {
                    // Runs on normal completion only. After an error, handleRequestError takes
                    // over the refresh and progress state instead.
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }
        )
    }

    override fun initData() {
        update()
    }

    private val momentApi: MomentsApi by lazy {
        retrofit.create(MomentsApi::class.java)
    }

    // Views and the recycler are prepared before initData starts the asynchronous fetch.
    // showLoading then runs before the result can arrive on the main thread.
    override fun initDefCallOrder(rootView: View) {
        getDataFromLastContext()
        initRecyclerView()
        initOtherView(rootView)
        initData()
        showLoading(progressRoot)
    }
fun update(){
    // The arguments are cleared after reading, so a later update() without new arguments finds -1
    // and fetches nothing.
    studentId = this.arguments?.getInt("student_id", -1)?:-1
    this.arguments?.clear()
    if (studentId > 0){
        getDataFromNet()
    }

}
    /**
     * 加载更多/刷新数据的判断
     */
    private fun getDataFromNet(cursor: Long? = null, cpp: Int = 10, reset: Boolean = false) {
        addDisposable(
            momentApi.momentsStudent(studentId, cpp, cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ i: StudentMoments? ->
                    if (i != null) {
                            studentMoment = studentMoment
                            // A null cursor means a fresh first page, so old rows and dataMap
                            // entries are dropped. Any other cursor appends after the rows already
                            // shown.
                            if (cursor==null){
                                list.clear()
                                delegate.dataMap.clear()}

                            i.student_moments?.let { delegate.listChengZhangJiLuDataAdd(it) }
                            adapter.isUseEmpty(list.isEmpty())
                            adapter.notifyDataSetChanged()
                            if ((i.cpp ?: -1) > 0) {
                                if (i.student_moments.isNullOrEmpty().not()) {
                                    //使能加载更多
                                    delegate.adapter.setEnableLoadMore(true)
                                } else {
                                    // With an empty page or no positive cpp, loadMoreEnd marks the
                                    // end of data before load-more is switched off.
                                    delegate.adapter.loadMoreEnd()
                                    //去掉加载更多
                                    delegate.adapter.setEnableLoadMore(false)
                                }
                            } else {
                                delegate.adapter.loadMoreEnd()
                                //去掉加载更多
                                delegate.adapter.setEnableLoadMore(false)
                            }
                            if (i.student_moments.isNullOrEmpty().not()) {
                                lastCursor = i.student_moments?.last()?.create_time?.toLong()
                                val refreshCursor = i.student_moments?.first()?.create_time?.toLong()
                                refreshFirstCursor(refreshCursor)
                            }

                        }

                }, { it: Throwable ->
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                    // A failed request also leaves the adapter's pending load-more in its failed
                    // state.
                    delegate.adapter.loadMoreFail()
                }) {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    // After success, the pending load-more is marked complete so the adapter can
                    // ask for the next page again.
                    delegate.adapter.loadMoreComplete()
                }
        )
    }

    override fun onRefresh() {

    }

    override fun getDataFromLastContext() {

    }

    override fun layoutId(): Int {
        return R.layout.fragment_student_grow_record
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
