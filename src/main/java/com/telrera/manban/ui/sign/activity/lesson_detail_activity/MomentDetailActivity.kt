/*
 * Shows one moment passed in the intent as a single-row list, drawn by MomentDelegate's adapter.
 * Pull-to-refresh rebuilds the list from that same moment and makes no network request. The title
 * comes from the Interaction.Type that matches the moment's type.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentRowClick
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import org.parceler.Parcels

/**
 * One moment of the teacher–student circle (TeacherStudentCircleActivity) on its own: the moment the feed gave, shown
 * in full by the same rows as the feed (MomentDelegate), titled by its kind.
 */
@SuppressLint("AutoDispose")
class MomentDetailActivity : BaseRecyclerRefreshFragActivity<ClassroomInteractionDetailEntry>() {

    companion object {
        fun start(context: Context, moment: Moment) {
            val intent = Intent(context, MomentDetailActivity::class.java)
            intent.putExtra("moment", Parcels.wrap(moment))
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    private var moment: Moment? = null

    /**
     * Created on first use, sharing the activity's list, with both row-click callbacks passed as
     * null.
     */
    private val delegate by lazy { MomentDelegate(this, list, null as MomentRowClick?, null as MomentRowClick?) }

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    override fun adapter(): BaseQuickAdapter<*, *> = delegate.adapter

    override fun getDataFromLastContext() {
        moment = Parcels.unwrap(intent.getParcelableExtra("moment"))
    }

    /**
     * The moment must be unwrapped before initTitleGroup reads its type and before initData fills
     * the list; the status bar is styled first.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // Falls back to "动态详情" when the moment is null or its type matches no Interaction.Type.
        tvTitle?.text = Interaction.Type.values().firstOrNull { it.value == moment?.type }?.str ?: "动态详情"
    }

    override fun initStatusBar() {
        // Styled only when the layout has a status bar placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initData() {
        getDataFromNet()
    }

    /** The moment came with the intent: it is shown as it is. */
    override fun getDataFromNet() {
        // Clearing both the list and delegate.dataMap keeps repeated refreshes from adding the
        // moment twice; a null moment leaves the list empty.
        list.clear()
        delegate.dataMap.clear()
        moment?.let { delegate.listTeacherStudentCircleDataAdd(listOf(it)) }
        adapter.notifyDataSetChanged()
        // Stops the refresh spinner, since no request is pending.
        refreshLayout?.isRefreshing = false
    }

    override fun onRefresh() {
        getDataFromNet()
    }
}
