/*
 * Shows a vertical list of workbench items loaded from the network, with pull-to-refresh. The
 * adapter wraps the fragment's own mutable list, so a successful response swaps that list's
 * contents in place and then notifies the adapter. The request runs on the IO scheduler and its
 * callbacks run on the main thread. A fetch starts on the first resume and again on each refresh
 * gesture.
 */
package com.telrera.manban.ui.workbench

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.ui.common.base.BaseFragment
import com.telrera.manban.ui.workbench.adapter.WorkbenchAdapter
import com.telrera.manban.ui.workbench.entry.Workbench
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_command.*
import kotlinx.android.synthetic.main.fragment_command.view.*

@SuppressLint("AutoDispose")
class CommandFragment : BaseFragment() {
    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }
    // The adapter keeps this same list object, so reload it in place and never reassign it.
    private val list = mutableListOf<Workbench>()

    private val adapter: WorkbenchAdapter by lazy {
        WorkbenchAdapter(list)
    }
    private val footer by lazy {
        DeviceUtils.createMatchWidthView(context, this.resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent)
    }

    override fun getDataFromNet() {
        super.getDataFromNet()
        addDisposable(
            orgApi.getWorkbenchItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null workbench field leaves the shown items as they are, while an empty
                    // one clears them.
                    it.workbench?.apply {
                        list.clear()
                        list.addAll(this)
                        adapter.notifyDataSetChanged()
                    }
                }, {
                    // The view is read with a null check because it may already be gone when a
                    // late callback arrives.
                    handleRequestError(it, view?.refresh_layout, view?.progress_root)
                }, {
                    stopRefreshing(view?.refresh_layout, view?.progress_root)
                })
        )
    }

    override fun initData() {
        progress_root.showLoading()
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume fetches, so coming back to the fragment does not reload it. Later
        // loads come from the refresh listener.
        if (isFirstResume) {
            getDataFromNet()
            isFirstResume = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.setupStatusBarPlaceholder(
            progress_root.findViewById<View>(R.id.statusBarPlaceholder),
            R.color.colorffffff,
            R.color.color2D000000
        )
        tvTitle.text = "工作台"
        refresh_layout.setOnRefreshListener {
            getDataFromNet()
        }
        refresh_layout.setColorSchemeResources(R.color.themeColor)
        refresh_layout.isEnabled = true
        // The footer is a full-width transparent view, one dimension resource tall, that leaves
        // space below the last item.
        adapter.addFooterView(footer)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    override fun layoutId(): Int = R.layout.fragment_command
}
