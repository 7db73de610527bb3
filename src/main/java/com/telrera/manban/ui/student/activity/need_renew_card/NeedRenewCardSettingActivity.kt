/*
 * Edits the org's renewal reminder thresholds and its reminder switch. getDataFromNet fills the
 * four number fields and the switch from the saved setting. save reads the fields back and stops
 * at the first one that is not a whole number. Otherwise it sends all values together and closes
 * the screen once the server accepts them.
 */
package com.telrera.manban.ui.student.activity.need_renew_card

import android.content.Context
import android.content.Intent
import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_need_renew_card_setting.*

/**
 * The renewal reminder settings of the org (the gear of the cards needing renewal): from how many lessons,
 * days or yuan left a card counts as needing renewal, and whether (and how often) parents are reminded.
 * Loads CardApi.getRenewSetting; 保存 sends every field through renewNotifySetting and closes.
 */
class NeedRenewCardSettingActivity : BaseBackActivity2() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, NeedRenewCardSettingActivity::class.java))
        }
    }

    private val cardApi by lazy { retrofit.create(CardApi::class.java) }

    override fun layoutId() = R.layout.activity_need_renew_card_setting

    override fun getDataFromLastContext() {
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "续费提醒设置"
        tvRight?.text = "保存"
        tvRight?.setOnClickListener { save() }
    }

    override fun initOtherView() {
    }

    override fun initData() {
    }

    override fun getDataFromNet() {
        // Covers everything below the title bar until the request completes or fails.
        progressRoot?.showLoadingLayout(R.id.title_group)
        // Each null value in the setting leaves its field empty, since null?.toString() passes
        // null to setText.
        addDisposable(cardApi.getRenewSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ setting ->
                    etRemainThreshold.setText(setting.remain_threshold?.toString())
                    etExpireThreshold.setText(setting.expire_threshold?.toString())
                    etRemainYuanThreshold.setText(setting.remain_yuan_threshold?.toString())
                    etRepeatCount.setText(setting.renew_notify_repeat_count?.toString())
                    // Only an explicit true turns the switch on; null counts as off.
                    csiRenewNotifyOpen.setCheck(setting.renew_notify_open == true)
                }, { e ->
                    RequestUiUtils.handleRequestError(e, null, progressRoot)
                }, {
                    // Runs on completion only; the error path handles the loading layout itself.
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }

    /** The number in a field, or null (with the field's hint as the toast) when it is empty. */
    private fun numberOf(et: EditText): Int? {
        // Blank, decimal, non-numeric or out-of-Int-range text all give null; "", "1.5" and "abc"
        // each fail toIntOrNull.
        val value = et.text.toString().trim().toIntOrNull()
        if (value == null) ToastUtils3.showToast(et.hint.toString())
        return value
    }

    private fun save() {
        // Fields are checked top to bottom and the first bad one stops the save, so only one toast
        // shows and nothing is sent.
        val remain = numberOf(etRemainThreshold) ?: return
        val expire = numberOf(etExpireThreshold) ?: return
        val yuan = numberOf(etRemainYuanThreshold) ?: return
        val repeat = numberOf(etRepeatCount) ?: return
        progressRoot?.showLoadingLayout(R.id.title_group)
        // The switch is sent as it stands, even when unchanged.
        addDisposable(cardApi.renewNotifySetting(RenewNotify.renewNotifySettings(remain, expire, yuan, csiRenewNotifyOpen.isChecked, repeat))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils3.showToast("保存成功")
                    // Closes only after the server accepts; on error the screen stays with the
                    // values entered.
                    finish()
                }, { e ->
                    RequestUiUtils.handleRequestError(e, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }
}
