/*
 * Form for writing one follow-up on a lead. startForCreate puts the lead id, type, intention and
 * an activity id into extras, and getDataFromLastContext reads them back under the same keys. The
 * title bar's right button calls submit, which checks the typed text, builds a PostPack and posts
 * it with createActivity. On success the caller gets RESULT_OK and the screen closes; on failure
 * it stays open.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 写跟进: one follow-up record of a lead (its type and the lead's intention come from the caller),
 * written here and sent to CrmApi.createActivity; the caller gets RESULT_OK back.
 */
@SuppressLint("AutoDispose")
class LeadsHistoryCreateOrEditActivity : BaseBackActivity2() {

    companion object {
        const val ACTIVITY_RESULT_CODE = 161

        /**
         * requestCode comes back in the caller's onActivityResult. activityId reaches the request
         * only when it is above 0.
         */
        fun startForCreate(activity: Activity, leadsId: Int, type: String, intention: String, activityId: Int, requestCode: Int) {
            val intent = Intent(activity, LeadsHistoryCreateOrEditActivity::class.java)
            intent.putExtra("leads id", leadsId)
            intent.putExtra("type", type)
            intent.putExtra("intention", intention)
            intent.putExtra("activity_id", activityId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val crmApi: CrmApi by lazy { retrofit.create(CrmApi::class.java) }

    private var leadsId = -1
    private var type: String? = null
    private var intention: String? = null
    /**
     * 0 when the extra is missing, which submit treats as having no record id.
     */
    private var activityId = 0

    override fun layoutId(): Int = R.layout.activity_leads_history_create_or_edit

    /**
     * A missing type or intention extra reads as null and goes into the pack as null.
     */
    override fun getDataFromLastContext() {
        leadsId = intent.getIntExtra("leads id", -1)
        type = intent.getStringExtra("type")
        intention = intent.getStringExtra("intention")
        activityId = intent.getIntExtra("activity_id", 0)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            // Only runs when the layout has a status bar placeholder; without it the bar keeps its
            // default look.
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "写跟进"
        tvRight?.text = "提交"
        tvRight?.setOnClickListener { submit() }
    }

    override fun initOtherView() {
    }

    override fun initData() {
    }

    override fun getDataFromNet() {
    }

    private fun submit() {
        // Trimmed, so text of only spaces counts as empty and is refused before any request.
        val content = findViewById<EditText>(R.id.etContent).text.toString().trim()
        if (content.isEmpty()) {
            ToastUtils2.showToastMessage("请输入跟进内容")
            return
        }
        // The loading view shows while a request is running; this keeps a second tap from posting
        // the same follow-up twice.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils2.showToastMessage("加载中")
            return
        }
        val pack = PostPack()
        pack.leads_id = leadsId
        pack.type = type
        pack.intention = intention
        pack.content = content
        // 0 creates a record; an id edits that record
        if (activityId > 0) pack.activity_id = activityId
        // Shown before subscribing, so the check above sees it on the very next tap.
        showLoading(progressRoot)
        addDisposable(crmApi.createActivity(pack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // RESULT_OK carries no Intent, so the caller learns only that a record was
                    // saved and must reload what it shows.
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    // The screen stays open with the typed text, so the user can tap submit again.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }
}
