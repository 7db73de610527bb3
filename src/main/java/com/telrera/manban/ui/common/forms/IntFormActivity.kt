/*
 * Shows a single integer field whose title, button text, starting text, hint and optional bounds
 * arrive as Intent extras written by startForResult. The bounds feed an IntegerTextWatcher on
 * editText. After a 200 ms delay the keyboard opens with the text selected, so the first keystroke
 * replaces it. Tapping tvRight returns the parsed value as "integer" with RESULT_OK, or shows a
 * toast and stays open.
 */
package com.telrera.manban.ui.common.forms

import android.app.Activity
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.text_watcher.IntegerTextWatcher
import kotlinx.android.synthetic.main.activity_int_form.*

class IntFormActivity : BaseBackActivity2() {


    override fun layoutId(): Int = R.layout.activity_int_form
    override fun getDataFromNet() {}
    override fun getDataFromLastContext() {

        tvTitle?.text = intent.getStringExtra("title")
        tvRight?.text = intent.getStringExtra("right_click_str")
        editText.hint = intent.getStringExtra("text_hint")
        editText.setText(intent.getStringExtra("text"))

        // A missing or null extra falls back to the full Int range.
        val minVal = intent.getIntExtra("MIN_VAL", Int.MIN_VALUE)
        val maxVal = intent.getIntExtra("MAX_VAL", Int.MAX_VALUE)
        editText.apply { addTextChangedListener(IntegerTextWatcher(this,maxVal, minVal)) }
    }

    override fun initData() {

    }

    override fun initOtherView() {
        editText.postDelayed({
            ViewUtils.showSoftInput(editText)
            editText.selectAll()
        }, 200)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.setOnClickListener {
            // toIntOrNull yields null for empty, non-numeric or out-of-range text, for example
            // "12a" or "3000000000", which leads to the toast; "-5" returns -5.
            val integer = editText.text.toString().toIntOrNull()
            if (null != integer) {
                val intent = Intent()
                intent.putExtra("integer", integer)
                setResult(RESULT_OK, intent)
                finish()
            } else
                ToastUtils2.show("请设置有效值", this)
        }
    }

    companion object {
        fun startForResult(
                activity: Activity,
                title: String, rightClickStr: String,
                text: String,
                textHint: String,
                maxVal: Int?, minVal: Int?,
                requestCode: Int
        ) {
            val intent = Intent(activity, IntFormActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("right_click_str", rightClickStr)
            intent.putExtra("text", text)
            intent.putExtra("text_hint", textHint)
            // An Int? argument is stored through the Serializable overload; null leaves the extra
            // null, so getIntExtra uses its default.
            intent.putExtra("MAX_VAL", maxVal)
            intent.putExtra("MIN_VAL", minVal)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
