/*
 * Lists the organisation's moments in a pull-to-refresh recycler, paged by a timestamp cursor.
 * MomentDelegate owns the adapter and a keyed dataMap, and it fills the shared list from moments.
 * Every response path either clears or appends, then notifies the adapter. Setup in
 * initDefCallOrder ends with resetAllPate, load-more continues from lastCursor, pull-to-refresh
 * refetches the first page, and moments returned from opened screens are merged back through
 * dataMap.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.MomentsApi
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import com.telrera.manban.progress.RequestUiUtils
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import org.parceler.Parcels

@SuppressLint("AutoDispose")
class TeacherStudentCircleActivity : BaseRecyclerRefreshFragActivity<ClassroomInteractionDetailEntry>() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TeacherStudentCircleActivity::class.java)
            // The new-task flag lets this be started from a context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }

    }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider
    }

    override fun initData() {

    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        // Each load-more request asks for the next 10 moments after lastCursor without reset, so
        // the page is appended to what the delegate already holds.
        return delegate.adapter.apply {
            setOnLoadMoreListener({
                getDataFromNet(lastCursor)
            }, recyclerView)
        }
    }

    override fun getDataFromLastContext() {
    }

    /**
     * The recycler and its adapter are built before showLoadingLayout puts up the loading state,
     * and resetAllPate sends the first request last. That request's completion or error handler
     * then ends the loading state through RequestUiUtils.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        resetAllPate()
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "师生圈"
    }


    private val delegate by lazy {
        MomentDelegate(this, list, itemClick, itemChildClick)
    }

    /**
     * Opening an item goes to MomentDetailActivity, and only the Moment argument is used.
     */
    val itemClick: (BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>, _: View, _: Int, _: ClassroomInteractionDetailEntry, moment: Moment ->
            MomentDetailActivity.start(this, moment)
        }
    }

    private val momentApi by lazy {
        retrofit.create(MomentsApi::class.java)
    }

    /**
     * Child-view clicks only show a toast and ignore every argument.
     */
    val itemChildClick: (BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit =
        { _: BaseQuickAdapter<*, *>, _: View, _: Int, _: ClassroomInteractionDetailEntry, _: Moment ->
            ToastUtils2.show("childdianji", this)
        }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Refresh always fetches the newest 10 moments with no cursor and replaces both list and
     * dataMap. Load-more stays enabled only when cpp is positive and moments is non-empty, and a
     * null cpp counts as -1. Unlike the paged overload, this path never calls loadMoreEnd.
     */
    override fun getDataFromNet() {
        addDisposable(momentApi.moments(orgId, 10, null).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            it?.let {
                list.clear()
                delegate.dataMap.clear()
                it.moments?.let { moments -> delegate.listTeacherStudentCircleDataAdd(moments) }
                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()

                if ((it.cpp ?: -1) > 0) {
                    if (it.moments.isNullOrEmpty()) {
                        delegate.adapter.setEnableLoadMore(false)
                    } else delegate.adapter.setEnableLoadMore(true)
                } else {
                    delegate.adapter.setEnableLoadMore(false)
                }
                if (!it.moments.isNullOrEmpty()) {
                    // lastCursor is the last moment's create_time parsed as a Long. If it does not
                    // parse, lastCursor becomes null and the next load-more request is sent
                    // without a cursor.
                    lastCursor = it.moments?.lastOrNull()?.create_time?.toLongOrNull()

                    // Cursors change only on non-empty responses, and firstCursor keeps the
                    // largest first timestamp seen.
                    refreshFirstCursor(it.moments?.firstOrNull()?.create_time?.toLongOrNull())
                }

            }

        }, {
            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
        }, {
            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
        }))
    }

    /**
     * Shared by load-more and resetAllPate, where reset decides whether the response replaces the
     * cached data or extends it.
     */
    private fun getDataFromNet(cursor: Long?, cpp: Int = 10, reset: Boolean = false) {
        addDisposable(momentApi.moments(orgId, cpp, cursor).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            it?.let {
                if (reset) {
                    list.clear()
                    delegate.dataMap.clear()
                }
                it.moments?.let { moments -> delegate.listTeacherStudentCircleDataAdd(moments) }
                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()

                // Uses the same rule as refresh, but when no further page is expected it also
                // calls loadMoreEnd to mark loading as ended.
                if ((it.cpp ?: -1) > 0) {
                    if (it.moments.isNullOrEmpty()) {
                        delegate.adapter.loadMoreEnd()
                        delegate.adapter.setEnableLoadMore(false)
                    } else delegate.adapter.setEnableLoadMore(true)
                } else {
                    delegate.adapter.loadMoreEnd()
                    delegate.adapter.setEnableLoadMore(false)
                }
                if (!it.moments.isNullOrEmpty()) {
                    lastCursor = it.moments?.lastOrNull()?.create_time?.toLongOrNull()

                    refreshFirstCursor(it.moments?.firstOrNull()?.create_time?.toLongOrNull())
                }
            }

        }, {
            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            // A failed request also marks the current load-more attempt as failed.
            delegate.adapter.loadMoreFail()
        }, {
            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            delegate.adapter.loadMoreComplete()
        }))
    }

    private var lastCursor: Long? = null
    private var firstCursor: Long? = null

    // 只保留最新（最大）的游标
    private fun refreshFirstCursor(cursor: Long?) {
        // Example: with firstCursor 100, a cursor of 120 replaces it, while 90 leaves it at 100.
        // While firstCursor is null, any value is taken, including null.
        if (firstCursor == null) firstCursor = cursor
        else if (cursor != null && firstCursor != null && cursor > firstCursor!!) firstCursor = cursor
    }

    // 从最新游标起重新拉取，条数不少于已缓存的条数
    private fun resetAllPate() {
        // The request size is at least 10 and grows with dataMap: 25 cached entries gives 25, and
        // 3 gives 10. On first launch firstCursor is null, so the cursor sent is null.
        val count = if (delegate.dataMap.size >= 10) delegate.dataMap.size else 10
        getDataFromNet(firstCursor?.plus(1), count, true)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results returned with RESULT_OK and request codes 130 to 133 are handled.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            130, 131, 132, 133 -> {
                // 用返回的动态更新缓存并刷新列表
                val moment = Parcels.unwrap<Moment>(data?.getParcelableExtra<Parcelable>("moment"))
                // Keys combine id and type, so a returned moment either replaces its cached copy
                // or is added. The list is then rebuilt from all of dataMap's values rather than
                // patched in place.
                delegate.dataMap["${moment.id}-${moment.type}"] = moment
                list.clear()
                delegate.listTeacherStudentCircleDataAdd(delegate.dataMap.values.toList())
                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()
            }
        }
    }


}
