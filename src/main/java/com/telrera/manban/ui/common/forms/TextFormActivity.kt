package com.telrera.manban.ui.common.forms

import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.ui.common.base.BaseBackActivity2

/**
 * Text form: a title ("title"), a multi-line field (R.id.tvContent) preset from "text" with the
 * hint "hint", and a right title button labelled "right_click_str" whose action the subclass sets.
 */
open class TextFormActivity : BaseBackActivity2() {

    override fun layoutId(): Int = R.layout.activity_form_text

    override fun getDataFromLastContext() {
    }

    override fun getDataFromNet() {
    }

    override fun initData() {
    }

    override fun initOtherView() {
        findViewById<EditText>(R.id.tvContent).apply {
            hint = intent.getStringExtra("hint")
            setText(intent.getStringExtra("text"))
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = intent.getStringExtra("title")
        tvRight?.text = intent.getStringExtra("right_click_str")
    }
}
