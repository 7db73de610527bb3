/*
 * Shows the organisation's deleted students in a paged list and lets the user restore one after a
 * confirmation dialog. getDataFromNet always requests from page 0, with a size covering every page
 * fetched so far, and replaces the whole list. The load-more listener appends the next page. A
 * successful restore removes the row, lowers the stored total and reloads if rows remain on the
 * server. The three paging fields are shared by all these paths and stay -1 until the first list
 * response arrives.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.adapter.ResumeDelStudentsAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider.*

class ResumeDelStudentsActivity : BaseRecyclerRefreshFragActivity<Student>() {

    // Puts no extras on the intent, which matches getDataFromLastContext reading none.
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ResumeDelStudentsActivity::class.java))
        }
    }

    // These hold the last loaded page index, the page size and the server total. getDataFromNet
    // checks all three against -1 to tell a first load from a reload. Load-more asks for curPN +
    // 1, so curPN counts from zero.
    private var curPN = -1
    private var curCPP = -1
    private var curTotalCount = -1

    // Lazy so the same spacer view is reused. Callers check footer.parent before adding it, so it
    // never ends up attached twice.
    private val footer by lazy {
        DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent)
    }

    private val stuApi by lazy {
        retrofit.create(StudentApi::class.java)
    }

    override fun adapter(): BaseQuickAdapter<*, *> {

        // The adapter wraps the activity's own list, so clearing or adding to list shows up after
        // notifyDataSetChanged.
        return ResumeDelStudentsAdapter(list).apply {
            this.addHeaderView(DeviceUtils.createMatchWidthViewDp(this@ResumeDelStudentsActivity, 1, R.color.transparent))
            this.addFooterView(footer)
            DeviceUtils.inflateView(this@ResumeDelStudentsActivity, R.layout.layout_tip_empty_magnifier).also { emptyView ->
                emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "\u6682\u65e0\u5df2\u5220\u9664\u5b66\u5458"
                this.setEmptyView(emptyView)
                // The empty view is attached but turned off, so it does not flash before the first
                // response. Later code switches it on only when the list is empty.
                this.isUseEmpty(false)
            }

            setOnItemChildClickListener { adapter, view, pos ->
                if (pos < 0 || pos >= list.size) return@setOnItemChildClickListener
                // A row whose student has no id does nothing when tapped.
                list.getOrNull(pos)?.id?.let { studentId ->
                    AlertDialog.Builder(this@ResumeDelStudentsActivity)
                        .setMessage("\u786e\u5b9a\u6062\u590d\u5f53\u524d\u5b66\u5458 ? ")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok) { _, _ ->

                            showLoadingLayout(progressRoot, R.id.fl_title_group)

                            // The emitted item is ignored; only the completion callback changes
                            // the list.
                            addDisposable(
                                stuApi.resumeDelStu(PostPack.studentId(studentId))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        io.reactivex.internal.functions.Functions.emptyConsumer(),
                                        { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) },

                                        {
                                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                                            // The row is removed locally at once, so the user sees
                                            // it go before any reload.
                                            adapter.remove(pos)
                                            // The guard keeps a -1 or 0 total from going lower;
                                            // for example, a total of 31 becomes 30.
                                            if (curTotalCount > 0) curTotalCount -= 1
                                            // Reload the pages already shown so the next page lines up with the server.
                                            if (list.size < curTotalCount) getDataFromNet()
                                            // Shows the empty view if the restore took the last
                                            // row.
                                            adapter.isUseEmpty(list.isEmpty())

                                        }
                                    )

                            )
                        }
                        .show()
                }
            }

        }
    }

    // Reloads every page seen so far in one request from page 0. For example, curPN 2 and curCPP
    // 10 give a size of 30; before the first response the size is 20.
    override fun getDataFromNet(){
        // Reload every page fetched so far in one request
        val requestLoadSize = if(curPN!=-1&&curCPP!=-1&&curTotalCount!=-1){
            (curPN+1)*curCPP
        }else 20
        addDisposable(
            stuApi.getDeletedStuList(orgId,0,requestLoadSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // On a reload, curCPP is kept and curPN is cut back to the pages that
                        // really exist. With cpp 10 and a size of 30, a total of 25 gives 25/10 -
                        // 1 = 1, and the remainder 5 raises it to 2. A total of 20 gives 1 with no
                        // remainder.
                        if(curPN!=-1&&curCPP!=-1&&curTotalCount!=-1){
                            if(it.total_count<requestLoadSize){
                                curPN = it.total_count/curCPP - 1
                                if(it.total_count%curCPP>0){
                                    curPN = curPN+1
                                }
                            }
                            curTotalCount = it.total_count
                        }else{
                            // On the first load, the server's page index and page size become the
                            // paging base.
                            curPN = it.pn
                            curCPP = it.cpp
                            curTotalCount = it.total_count
                        }

                        // The response holds every page, so the list is replaced rather than
                        // appended to.
                        list.clear()
                        it.students?.let {
                            list.addAll(it)
                        }

                        this@ResumeDelStudentsActivity.adapter.isUseEmpty(list.isEmpty())
                        this@ResumeDelStudentsActivity.adapter.notifyDataSetChanged()
                        // When every row is loaded, load-more is turned off and the spacer footer
                        // is shown. Otherwise all footers are removed so the load-more view ends
                        // the list.
                        if (list.size >= curTotalCount) {
                            setEnableLoadMore(this@ResumeDelStudentsActivity.adapter, false)
                            if (footer.parent == null) this@ResumeDelStudentsActivity.adapter.addFooterView(footer)
                        } else {
                            setEnableLoadMore(this@ResumeDelStudentsActivity.adapter, true)
                            this@ResumeDelStudentsActivity.adapter.removeAllFooterView()
                        }

                        this@ResumeDelStudentsActivity.adapter.isUseEmpty(list.isEmpty())

                    },
                    {
                        RequestUiUtils.handleRequestError(it,refresh_layout,progress_root)
                    },
                    {
                        RequestUiUtils.stopRefreshing(refresh_layout,progress_root)
                    }
                )
        )
    }

    // The listener is set again on each call with enable true; with false, load-more is only
    // switched off.
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enable: Boolean) {
        adapter.setEnableLoadMore(enable)
        if (!enable) return
        // This requests the page after curPN at the current page size. The server's pn, cpp and
        // total then replace the stored ones.
        adapter.setOnLoadMoreListener({
            addDisposable(
                stuApi.getDeletedStuList(orgId,curPN + 1,curCPP)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { it ->
                            curPN = it.pn
                            curCPP = it.cpp
                            curTotalCount = it.total_count
                            it.students?.let {
                                list.addAll(it)
                            }

                            // loadMoreEnd(true) ends paging with the end view hidden, and the
                            // spacer footer takes its place.
                            if (list.size >= curTotalCount) {
                                adapter.loadMoreEnd(true)
                                if (footer.parent == null) adapter.addFooterView(footer)
                            }
                            this@ResumeDelStudentsActivity.adapter.notifyDataSetChanged()
                        },
                        {
                            // The load-more view is set to its failed state, which lets the user
                            // retry that page.
                            adapter.loadMoreFail()
                           RequestUiUtils.handleRequestError(it,refresh_layout,progress_root)
                        },
                        {
                            // Clears the loading state so the next scroll can trigger another
                            // page.
                            adapter.loadMoreComplete()
                        }
                    )
            )
        }, recyclerView)

    }

    override fun initDefCallOrder() {
        super.initDefCallOrder()
        // The loading layout is shown after the base setup, so the title group stays visible while
        // the first data loads.
        showLoadingLayout(progressRoot, R.id.fl_title_group)
    }

    override fun initStatusBar() {
        // Nothing is set up when the layout has no status bar placeholder.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "\u5df2\u5220\u9664\u5b66\u5458\u6062\u590d"
    }

    // Pull-to-refresh goes through getDataFromNet, so it reloads every page seen so far rather
    // than only the first.
    override fun onRefresh() {
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        getDataFromNet()
    }

    override fun initData() {

    }

    override fun getDataFromLastContext() {
    }

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Adds a 12dp gap between rows in addition to the 1dp header spacer.
        recyclerView?.addItemDecoration(SpaceItemDecoration(1, DeviceUtils.dpToPx(this, 12), false))
    }



}
