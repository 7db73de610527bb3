/*
 * Shows the shared text form and, when its right title button is tapped, finishes with RESULT_OK,
 * putting the entered text under the "text" extra only when the field is not empty. startForResult
 * is the entry point; it passes the title, button label, hint and optional preset text as extras.
 */
package com.telrera.manban.ui.common.forms

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.ext.utils.ViewUtils

/**
 * 只需要输入文本，然后确定后返回
 */
class TextFormJustFinishActivity : TextFormActivity() {

    override fun initTitleGroup() {
        super.initTitleGroup()
        // Set after the super call, so this listener replaces any that super set on tvRight.
        tvRight?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ViewUtils.onViewClicked(v)
                // Only a null or zero-length field takes the else branch; whitespace alone still
                // counts as text and is returned.
                if (!findViewById<EditText>(R.id.tvContent).text.isNullOrEmpty()) {
                    setResult(RESULT_OK, Intent().apply {
                        putExtra("text", findViewById<EditText>(R.id.tvContent).text.toString())
                    })
                } else {
                    // Still RESULT_OK but with no data Intent, so the caller must treat a missing
                    // result as an empty answer.
                    setResult(RESULT_OK)
                }
                finish()
            }
        })
    }

    companion object {
        /**
         * "text" is both the preset value sent here and the result key read back. A null text
         * starts the field empty.
         */
        fun startForResult(activity: Activity, title: String, rightClickStr: String, etHint:String, text: String?, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, TextFormJustFinishActivity::class.java).apply {
                putExtra("title", title)
                putExtra("right_click_str", rightClickStr)
                putExtra("hint", etHint)
                if (text!= null) {
                    putExtra("text", text)
                }
            }, requestCode)
        }
    }
}
