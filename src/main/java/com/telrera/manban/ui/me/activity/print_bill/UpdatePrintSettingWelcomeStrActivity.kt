/*
 * Lets the user edit the welcome text for printed bills and returns it to the caller. start opens
 * it for a result with request code 144 and passes the current text as an extra.
 * getDataFromLastContext copies that text into editNote, and the Save button returns the edited
 * text under the same key with RESULT_OK. Leaving without Save sets no result, so the caller saves
 * nothing.
 */
package com.telrera.manban.ui.me.activity.print_bill

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import kotlinx.android.synthetic.main.activity_update_print_setting_welcome_str.*

@SuppressLint("AutoDispose")
class UpdatePrintSettingWelcomeStrActivity : BaseSwipeRefreshFragActivity() {
    override fun getDataFromLastContext() {
        val oldWelcomeStr = intent.getStringExtra("org_print_setting_welcome_text")
        oldWelcomeStr?.let {
            editNote.setText(it)
            // Puts the cursor after the existing text, for example at index 5 for a five-character
            // text.
            editNote.setSelection(editNote.text.length)
            intent?.extras?.clear()
        }
    }

    // getDataFromLastContext runs before initTitleView, so editNote already holds the old text
    // before Save is wired.
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this, StatusBarStyle.LIGHT, it, R.color.colorffffff,
                R.color.color2D000000
            )
        }

    }

    override fun initTitleView() {
        super.initTitleView()
        tvTitle?.text = "修改欢迎语"
        tvRight?.text = "保存"
        tvRight?.setOnClickListener {
            Intent().run {
                // Sends the text as typed, even when empty; PrintSettingActivity ignores blank
                // text.
                putExtra("org_print_setting_welcome_text", editNote.text.toString())
                setResult(Activity.RESULT_OK, this)
            }
            finish()
        }

    }

    override fun onRefresh() {
    }

    override fun layoutId(): Int = R.layout.activity_update_print_setting_welcome_str

    override fun initOtherView() {

    }

    override fun getDataFromNet() {
    }

    override fun initData() {
    }

    // getDataFromNet is empty, so resuming reloads nothing here.
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    companion object {
        /**
         * This key must match the one read in getDataFromLastContext and in
         * PrintSettingActivity.onActivityResult.
         */
        fun start(activity: Activity, oldWelcomeStr: String) {
            activity.startActivityForResult(
                Intent(activity, UpdatePrintSettingWelcomeStrActivity::class.java).apply {
                    putExtra("org_print_setting_welcome_text", oldWelcomeStr)
                },
                144
            )
        }
    }
}
