/*
 * Shows a list of channel names loaded from the server and returns the one the user taps to the
 * calling activity as the "channel" extra. The caller starts it through startForResult, which may
 * pass the current channel. getDataFromLastContext reads that channel into curChannel, and
 * adapter() passes it to SingleStringAdapter along with the shared list. initData must create
 * stuApi before getDataFromNet runs, because every step of the request chain is a safe call and a
 * null stuApi means no request is made. Each load, the first one or one from onRefresh, replaces
 * the list contents and refreshes the adapter.
 */
package com.telrera.manban.ui.me.activity

import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.mclass.adapter.SingleStringAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SelChannelActivity : BaseRefreshActivity2<String>(){
    /**
     * Null when the caller passed no channel.
     */
    private var curChannel: String? = null

    private var stuApi: StudentApi? = null

    override fun adapter(): BaseQuickAdapter<*,*> {
        return SingleStringAdapter(list, curChannel)
    }

    override fun getDataFromLastContext() {
        curChannel = intent.getStringExtra("channel")
    }

    override fun getDataFromNet() {
        // The error callback hands the failure to RequestUiUtils. The completion callback, which
        // stops refreshing, runs only when the stream finishes without an error.
        addDisposable(
            stuApi?.channels
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    {
                        // Clearing first makes a refresh replace the names rather than append a
                        // second copy of them.
                        list.clear()
                        list.addAll(it.channel_names)
                        adapter.notifyDataSetChanged()
                    },
                    { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) },
                    { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }
                )
        )
    }

    override fun initData() {
        stuApi = retrofit.create(StudentApi::class.java)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Transparent spacers: 12 dp above the first item and 50 dp below the last.
        adapter.addHeaderView(DeviceUtils.createMatchWidthViewDp(this, 12,
            R.color.transparent))
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50,
            R.color.transparent))

        adapter.setOnItemClickListener { _, _, position ->
            if (position >= list.size) return@setOnItemClickListener
            // Writes the tapped name into the launching intent, overwriting any incoming "channel"
            // extra, and returns that intent as the result.
            this.setResult(Activity.RESULT_OK, intent.putExtra("channel", list[position]))
            finish()
        }

        recyclerView?.addItemDecoration(
            DividerDecorationFactory.createDivider(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_no_padding))
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择来源"
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun layoutId(): Int {
       return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright
    }

    companion object {
        /**
         * With a null channel no extra is added, so curChannel stays null in the new screen.
         */
        fun startForResult(activity: Activity, channel: String?, requestCode: Int) {
            val intent = Intent(activity, SelChannelActivity::class.java)
            if (channel != null) {
                intent.putExtra("channel", channel)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
