/*
 * Provides an abstract single-line text form screen, launched through a concrete subclass passed
 * as cls to initIntent. initIntent writes the title, the right-hand label, the field text and
 * hint, and optionally an org id and input type as extras. getDataFromLastContext reads those same
 * keys back into the title bar and the edit field. The key strings on both sides must match, or a
 * renamed extra is silently dropped.
 */
package com.telrera.manban.ui.common.forms

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.telrera.manban.R
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2

abstract class OneLineEditFormActivity : BaseBackFragActivity2() {

    companion object {
        /**
         * org_id and input_type are written only when non-null, so the reader falls back to its
         * defaults; null text or hint are still stored as extras.
         */
        fun initIntent(
            context: Context,
            cls: Class<*>,
            extraOrgId: Int?,
            title: String,
            rightClickStr: String,
            text: String?,
            textHint: String?,
            inputType: Int? = null
        ): Intent {
            return Intent(context, cls).also {
                if (extraOrgId != null) it.putExtra("org_id", extraOrgId)
                it.putExtra("title", title)
                it.putExtra("right_click_str", rightClickStr)
                it.putExtra("text", text)
                it.putExtra("text_hint", textHint)
                if (inputType != null)
                    it.putExtra("input_type", inputType)
            }
        }
    }

    /**
     * Holds -1 until getDataFromLastContext runs, then the passed org_id, or the inherited orgId
     * when none was passed.
     */
    protected var extraOrgId = -1

    override fun layoutId(): Int = R.layout.activity_one_line_edit_form

    override fun getDataFromNet() {

    }

    override fun getDataFromLastContext() {
        tvTitle?.text = intent.getStringExtra("title")
        tvRight?.text = intent.getStringExtra("right_click_str")

        findViewById<AppCompatEditText>(R.id.et_text).hint = intent.getStringExtra("text_hint")
        findViewById<AppCompatEditText>(R.id.et_text).setText(intent.getStringExtra("text"))

        // -1 means the extra was absent, so the layout's own input type is kept; any passed value
        // of zero or more replaces it.
        val inputType = intent.getIntExtra("input_type", -1)
        if (inputType >= 0) {
            findViewById<AppCompatEditText>(R.id.et_text).inputType = inputType
        }

        extraOrgId = intent.getIntExtra("org_id", orgId)
    }

    override fun initData() {
    }

    override fun initOtherView() {
    }

    /**
     * Does nothing when there is no status bar placeholder view.
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.run {
            StatusBarUtils.setupStatusBar(
                this@OneLineEditFormActivity,
                StatusBarStyle.LIGHT,
                this,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }
}
