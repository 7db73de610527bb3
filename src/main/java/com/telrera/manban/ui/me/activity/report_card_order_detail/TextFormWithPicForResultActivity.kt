package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.app.Activity
import android.content.Intent

/**
 * The note-with-picture form for a screen that keeps the note itself: nothing is sent, the text,
 * the uploaded url and the local file path go back to the caller as the result.
 */
class TextFormWithPicForResultActivity : TextFormWithPicActivity() {
    companion object {
        fun startForResult(activity: Activity,
                title: String,
                rightClickStr: String,
                etHint: String,
                text: String,
                url: String?,
                requestCode: Int) {
            activity.startActivityForResult(Intent(activity, TextFormWithPicForResultActivity::class.java).also {
                it.putExtras(packBundle(title, rightClickStr, etHint, text, url))
            }, requestCode)
        }
    }

    override fun submit(text: String?, url: String?, localUrl: String?) {
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("text", text)
            putExtra("url", url)
            putExtra("local_file_path", localUrl)
        })
        finish()
    }
}
