/*
 * Shows the organisation's print settings (a show-note switch, a welcome text and an entry to the
 * printer list) and saves changes through OrgApi. Settings are fetched on every onResume and
 * written back by editSetting. Both requests hand the returned PrintSetting to refreshLayout, the
 * only place the widgets are filled. Toggling the switch sends only show_note, while a welcome
 * text returned under request code 144 sends only welcome_text. Each request shows the loading
 * layout first and clears it through RequestUiUtils when it completes or fails.
 */
package com.telrera.manban.ui.me.activity.print_bill

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.PrintSetting
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_print_setting.*

@SuppressLint("AutoDispose")
class PrintSettingActivity : BaseSwipeRefreshFragActivity() {
    override fun getDataFromLastContext() {
    }

    // Pull to refresh does nothing here; reloading happens in onResume and after each edit.
    override fun onRefresh() = Unit
    override fun layoutId(): Int = R.layout.activity_print_setting
    // Created on first use, so retrofit is only touched when the first request runs.
    private val orgApi: OrgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    // Sets only the field being changed and leaves the other null; for example, switching on sends
    // show_note = true with welcome_text = null.
    private fun editSetting(showNote: Boolean?, welcomeStr: String?) {
        progressRoot.showLoadingLayout(R.id.fl_title_group)
        val setting = PrintSetting().apply {
            this.show_note = showNote
            this.welcome_text = welcomeStr
        }
        addDisposable(
            orgApi.editOrgPrintSetting(setting)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The widgets follow the server's reply, not the arguments, so a reply without
                    // print_setting leaves the screen unchanged.
                    it?.print_setting?.let {
                        refreshLayout(it)
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    private fun refreshLayout(setting: PrintSetting) {
        csiShowNote.setCheck(setting.show_note == true)
        // Null, empty and whitespace-only text all count as no welcome text, so the field is
        // cleared and a placeholder hint shown; otherwise the hint is cleared so it does not sit
        // beside real text.
        if (setting.welcome_text.isNullOrBlank()) {
            cliWelcomeText.setRightText("")
            cliWelcomeText.setRightTextHint("空")
        } else {
            cliWelcomeText.setRightText(setting.welcome_text)
            cliWelcomeText.setRightTextHint("")
        }

    }

    // Runs from onResume, so settings reload every time the screen comes back to the front,
    // including after the welcome-text editor closes.
    override fun getDataFromNet() {
        progressRoot.showLoadingLayout(R.id.fl_title_group)
        addDisposable(
            orgApi.getOrgPrintSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it?.print_setting?.let {
                        refreshLayout(it)
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    override fun initData() {

    }

    // getDataFromNet is not called in this sequence; the first load comes from onResume.
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun initOtherView() {
        // Every change of the switch is saved to the server at once.
        csiShowNote.switchButton.setOnCheckedChangeListener { view, isChecked ->
            editSetting(isChecked, null)
        }
        cliWelcomeText.setOnClickListener {
            RNActivity.startUpdatePrintWelcomeText(this, cliWelcomeText.text)
        }
        cliWelcomeText.setBottomSrcVisibility(false)
        cliConnectPrinter.setOnClickListener {
            // Hands the printer list the last used printer stored under BLUETOOTH_RECENT_PRINTER.
            BluetoothListActivity.start(this, mSession.spUtils.getString("BLUETOOTH_RECENT_PRINTER"))
        }

    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this, StatusBarStyle.LIGHT, it, lightBackgroundRes = R.color.colorffffff,
                darkBackgroundRes = R.color.color2D000000
            )
        }
    }

    override fun initTitleView() {
        super.initTitleView()
        tvTitle?.text = "打印配置"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // 144 is the request code that UpdatePrintSettingWelcomeStrActivity.start uses.
                144 -> {
                    data?.let {
                        it.getStringExtra("org_print_setting_welcome_text")?.let {
                            // Missing or blank text sends no request and keeps the stored text;
                            // otherwise the extras are cleared after the save starts.
                            if (!it.isBlank()) {
                                editSetting(null, it)
                                data.extras?.clear()
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, PrintSettingActivity::class.java))
        }
    }
}
