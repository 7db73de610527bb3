/*
 * Reuses the string edit form but attaches DayTextWatcher to the right-hand field and sends the
 * field's text back as the Int extra "integer". startForResult passes this subclass to the
 * parent's launcher.
 */
package com.telrera.manban.ui.common.forms

import android.app.Activity
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.ui.common.text_watcher.DayTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItem2

class CommonEditFormDayActivity : CommonEditFormStrActivity() {


    override fun initOtherView() {
        super.initOtherView()
        findViewById<CommonEditItem2>(R.id.cei).etRight.apply {
            addTextChangedListener(DayTextWatcher(this))
        }


    }

    override fun rightClick() {
        val intent = Intent()
        // If the text is null or empty, no extra is added but RESULT_OK is still set, so the
        // caller falls back to its own default for "integer".
        if (findViewById<CommonEditItem2>(R.id.cei).rightText?.isNotEmpty() == true) intent.putExtra("integer", findViewById<CommonEditItem2>(R.id.cei).rightText.toInt())
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object{
        fun startForResult(
                activity: Activity, titleStr: String,
                tvRightBtnStr: String, commonLeftText: String, commonRightHint: String,
                commonRightText: String,
                requestCode: Int){
            // Passing CommonEditFormDayActivity::class.java lets the parent's start code open this
            // subclass instead of the parent form.
            CommonEditFormStrActivity.startForResult(activity, CommonEditFormDayActivity::class.java, titleStr, tvRightBtnStr,commonLeftText,commonRightHint,commonRightText,requestCode)
        }
    }
}
