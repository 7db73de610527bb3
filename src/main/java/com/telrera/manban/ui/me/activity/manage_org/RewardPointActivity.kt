/*
 * The setting for the session's orgId is loaded into two integer fields, each guarded by an
 * IntegerTextWatcher. Save checks both fields and refuses to send while the loading layout is up.
 * It then posts the values and closes the screen once the server accepts them. The loading layout
 * ties the two steps together: initData raises it before the first fetch, and each request's end
 * lowers it.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.RewardPointSetting
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.text_watcher.IntegerTextWatcher
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 积分规则: the org's reward-point rules (the points one share earns, the most shares earn in a
 * day), read from and saved to the server.
 */
@SuppressLint("AutoDispose")
class RewardPointActivity : BaseBackActivity2() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RewardPointActivity::class.java))
        }
    }

    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    /**
     * These getters look the view up on each access rather than caching it.
     */
    private val etShareSinglePoint: EditText get() = findViewById(R.id.etShareSinglePoint)
    private val etShareMaxPoint: EditText get() = findViewById(R.id.etShareMaxPoint)

    override fun layoutId(): Int = R.layout.activity_reward_point

    override fun getDataFromLastContext() {
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.also {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "积分规则"
        tvRight?.text = "保存"
        tvRight?.setOnClickListener { submit() }
    }

    override fun initOtherView() {
        // This field gets the bounds 100 and 0, with ShowShareSinglePointMaxTip and
        // ShowShareSinglePointMinTip as its tips.
        etShareSinglePoint.addTextChangedListener(IntegerTextWatcher(etShareSinglePoint, 100L, 0L, null,
                ShowShareSinglePointMaxTip, ShowShareSinglePointMinTip))
        // The daily maximum gets the bounds 9999 and 0, with its own pair of tips.
        etShareMaxPoint.addTextChangedListener(IntegerTextWatcher(etShareMaxPoint, 9999L, 0L, null,
                ShowShareMaxPointMaxTip, ShowShareMaxPointMinTip))
    }

    override fun initData() {
        // Raised before the first fetch and lowered by stopRefreshing or the error handler. Until
        // then, submit refuses to save.
        showLoading(progressRoot)
    }

    override fun getDataFromNet() {
        addDisposable(orgApi.rewardPointSetting(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A reply without reward_point_setting leaves both fields as they are, and a
                    // null value leaves its field empty.
                    it.reward_point_setting?.let { setting ->
                        etShareSinglePoint.setText(setting.share_single_point?.toString())
                        etShareMaxPoint.setText(setting.share_max_point?.toString())
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }

    private fun submit() {
        // Blank, non-numeric or out-of-Int text gives null: "" or "abc" stops here with a toast,
        // while "5" passes.
        val single = etShareSinglePoint.text.toString().toIntOrNull()
        val max = etShareMaxPoint.text.toString().toIntOrNull()
        if (single == null || max == null) {
            ToastUtils2.showToastMessage("请输入积分值")
            return
        }
        // Refused while the first load or an earlier save still shows the loading layout. A
        // setting not yet read can't be overwritten, and a second tap during a save is turned
        // away.
        if (progressRoot.isLoadingVisible()) {
            ToastUtils2.showToastMessage("加载中")
            return
        }
        // Only org_id and the two point values are set on the setting sent.
        val setting = RewardPointSetting()
        setting.org_id = orgId
        setting.share_single_point = single
        setting.share_max_point = max
        showLoading(progressRoot)
        addDisposable(orgApi.rewardPointEdit(setting)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils2.showToastMessage("保存成功")
                    // The screen closes only after the server accepts; on error it stays open with
                    // the values entered.
                    finish()
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }
}
