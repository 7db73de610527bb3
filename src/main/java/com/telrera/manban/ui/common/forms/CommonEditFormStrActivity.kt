package com.telrera.manban.ui.common.forms

import android.app.Activity
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.view.CommonEditItem2

/**
 * One-line text form: a title, a labelled edit row (R.id.cei) and a right title button that
 * returns the text as the "str" extra. Subclasses change the input (a watcher in initOtherView)
 * and the result (rightClick).
 */
open class CommonEditFormStrActivity : BaseBackActivity2() {

    override fun layoutId(): Int = R.layout.activity_common_edit_form_str

    override fun getDataFromLastContext() {
    }

    override fun getDataFromNet() {
    }

    override fun initData() {
    }

    override fun initOtherView() {
        findViewById<CommonEditItem2>(R.id.cei).apply {
            setLeftText(intent.getStringExtra("common_left_text"))
            setRightEditHint(intent.getStringExtra("common_right_hint"))
            setRightText(intent.getStringExtra("common_right_text"))
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = intent.getStringExtra("title")
        tvRight?.text = intent.getStringExtra("tv_right_btn_str")
        tvRight?.setOnClickListener { rightClick() }
    }

    /** Returns the entered text as "str" with RESULT_OK. */
    protected open fun rightClick() {
        setResult(RESULT_OK, Intent().putExtra("str", findViewById<CommonEditItem2>(R.id.cei).rightText))
        finish()
    }

    companion object {
        /** Starts [cls] (this form or a subclass) for a result. */
        fun startForResult(
            activity: Activity, cls: Class<out CommonEditFormStrActivity>, titleStr: String,
            tvRightBtnStr: String, commonLeftText: String, commonRightHint: String,
            commonRightText: String, requestCode: Int
        ) {
            val intent = Intent(activity, cls)
            intent.putExtra("title", titleStr)
            intent.putExtra("tv_right_btn_str", tvRightBtnStr)
            intent.putExtra("common_left_text", commonLeftText)
            intent.putExtra("common_right_hint", commonRightHint)
            intent.putExtra("common_right_text", commonRightText)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
