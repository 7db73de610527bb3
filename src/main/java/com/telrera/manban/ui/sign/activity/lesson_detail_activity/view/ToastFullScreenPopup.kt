package com.telrera.manban.ui.sign.activity.lesson_detail_activity.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.ui.common.dialog.BaseFullScreenPopupView

/**
 * A message over the whole screen with an OK button, for a message the user must acknowledge (e.g.
 * no permission to see the page); OK closes it and then runs the listener given to
 * setBtnOkOnClickListener.
 */
@SuppressLint("ViewConstructor")
class ToastFullScreenPopup(context: Context, var errorMsg: String?) : BaseFullScreenPopupView(context) {

    private var btnOkOnClickListener: View.OnClickListener? = null

    fun setBtnOkOnClickListener(listener: View.OnClickListener) {
        btnOkOnClickListener = listener
    }

    override fun getImplLayoutId(): Int = R.layout.layout_toast_full_screen_popup

    override fun onCreate() {
        findViewById<TextView>(R.id.tvContent).text = errorMsg ?: "你没有权限访问此数据"
        findViewById<View>(R.id.btnOk).setOnClickListener {
            dismiss()
            btnOkOnClickListener?.onClick(it)
        }
    }
}
