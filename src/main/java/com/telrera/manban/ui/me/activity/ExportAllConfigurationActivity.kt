/*
 * Lets the user choose which of four record groups to export and an email address, then asks the
 * server to mail the export. At start, initDefCallOrder builds the screen with every group checked
 * and the saved address filled in, and shows a loading layout. Each onResume fetches per-group
 * counts for orgId, writes them under the checkboxes, and hides the loading layout when the fetch
 * completes or fails. Each group's checked state is the selected flag of its left icon, which
 * exportNow reads both to validate and to build the request.
 */
package com.telrera.manban.ui.me.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.api.DownloadApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_export_all_configuration.*

class ExportAllConfigurationActivity : BaseBackFragActivity2() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ExportAllConfigurationActivity::class.java))
        }
    }

    // Built on first use, so the retrofit from the base class is only touched once the activity
    // needs the API.
    private val downloadApi: DownloadApi by lazy {
        retrofit.create(DownloadApi::class.java)
    }

    // Checks the input, then posts the chosen groups and address, showing the loading layout until
    // the request ends.
    private fun exportNow() {
        // All four flags false means nothing to export, so a toast is shown and no request is
        // sent.
        if (!ctiExportSignRecord.ivLeftIcon.isSelected &&
            !ctiExportSignUpRecord.ivLeftIcon.isSelected &&
            !ctiExportStuInfoRecord.ivLeftIcon.isSelected &&
            !ctiExportLeads.ivLeftIcon.isSelected
        ) {
            ToastUtils3.showToast("至少选择一个导出项")
            return
        }
        // A null or empty address also stops here; only emptiness is checked, not the address
        // format.
        if (ceiExportMail.rightText.isNullOrEmpty()) {
            ToastUtils3.showToast("请填写邮箱地址")
            return
        }

        showLoadingLayout(progressRoot, R.id.view_title_divider)
        // The four booleans go to the body in the same order as the checkboxes: sign, sign-up,
        // student info, leads.
        addDisposable(downloadApi.postExportAllDataToMail(
                PostPack.postExportAllDataToMail(
                        orgId,
                        ceiExportMail.rightText,
                        ctiExportSignRecord.ivLeftIcon.isSelected,
                        ctiExportSignUpRecord.ivLeftIcon.isSelected,
                        ctiExportStuInfoRecord.ivLeftIcon.isSelected,
                        ctiExportLeads.ivLeftIcon.isSelected)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                    // After success the button stays disabled, so the same export cannot be sent
                    // twice from this screen.
                    tvExportNow.isEnabled = false
                    // The saved address is what initOtherView fills in the next time this screen
                    // opens.
                    mSession?.saveCurExportInfoMail(ceiExportMail.rightText)
                    // The dialog cannot be dismissed by touch or back, so confirming it is the
                    // only way out, and that ends the activity.
                    AlertDialog.Builder(this)
                            .setMessage("提交成功,请注意查收邮件。")
                            .setPositiveButton("确认") { _, _ -> finish() }
                            .create().apply {
                                setCanceledOnTouchOutside(false)
                                setCancelable(false)
                            }.show()
                }, {
                    // On failure the button is enabled so the user can try again.
                    tvExportNow.isEnabled = true
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }))
    }

    override fun getDataFromLastContext() {
    }

    // The base order is kept, and the loading layout is shown last; getDataFromNet, called from
    // onResume, removes it.
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initOtherView()
        initData()
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    override fun layoutId(): Int {
        return R.layout.activity_export_all_configuration
    }

    override fun initData() {
    }

    // Every group starts checked; a click on a row flips its own icon's selected flag.
    override fun initOtherView() {
        ctiExportSignRecord.ivLeftIcon.isSelected = true
        ctiExportSignUpRecord.ivLeftIcon.isSelected = true
        ctiExportStuInfoRecord.ivLeftIcon.isSelected = true
        ctiExportLeads.ivLeftIcon.isSelected = true

        ctiExportSignRecord.setOnClickListener { ctiExportSignRecord.ivLeftIcon.isSelected = !ctiExportSignRecord.ivLeftIcon.isSelected }
        ctiExportSignUpRecord.setOnClickListener { ctiExportSignUpRecord.ivLeftIcon.isSelected = !ctiExportSignUpRecord.ivLeftIcon.isSelected }
        ctiExportStuInfoRecord.setOnClickListener { ctiExportStuInfoRecord.ivLeftIcon.isSelected = !ctiExportStuInfoRecord.ivLeftIcon.isSelected }
        ctiExportLeads.setOnClickListener { ctiExportLeads.ivLeftIcon.isSelected = !ctiExportLeads.ivLeftIcon.isSelected }

        ceiExportMail.etRight.imeOptions = 6
        // Prefills the address saved after the last successful export, if the session has one.
        ceiExportMail.rightText = mSession?.curExportInfoMail

        tvExportNow.setOnClickListener {
            exportNow()
        }
    }

    override fun initStatusBar() {
        // 可以根据UI需求, 更改状态栏颜色

        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "导出所有数据"
    }

    // Runs on every resume, so the counts are fetched again each time the screen comes back.
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    @SuppressLint("SetTextI18n")
    override fun getDataFromNet() {
        addDisposable(downloadApi?.getExportAllUIData(orgId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // A null result leaves the previous count texts in place.
                    if (it == null) return@subscribe

                    ctiExportSignRecord.setLeftBottomText("共${it.class_count}个班", 0)
                    ctiExportSignUpRecord.setLeftBottomText("${it.order_count}条报名记录", 0)
                    ctiExportStuInfoRecord.setLeftBottomText("共${it.all_student_count}名学员", 0)
                    ctiExportLeads.setLeftBottomText("共${it.leads_count}条线索", 0)
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    // The completion callback is what hides the loading layout on success; the
                    // error path hides it through handleRequestError.
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
        )
    }
}
