/*
 * Full-screen popup that shows a message in a centered TextView and then dismisses itself.
 * onCreate fills the text, doAfterShow schedules the dismissal, and the size and animator
 * overrides shape how it appears.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.ScaleAlphaAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ui.common.dialog.BaseFullScreenPopupView

@SuppressLint("ViewConstructor")
class ToastCenterPopup(context: Context
                       , var errorMsg: String?) : BaseFullScreenPopupView(context) {


    override fun doAfterShow() {
        super.doAfterShow()
        // Scheduled from doAfterShow, so the 1000 ms countdown starts once the popup is shown, not
        // when it is created.
        delayDismiss(1000)
    }

    override fun getImplLayoutId(): Int = R.layout.layout_toast_center_popup

    override fun onCreate() {
        // Only a null errorMsg falls back to the built-in text; an empty string is shown as it is.
        if (null == errorMsg) {
            findViewById<TextView>(R.id.tvContent).text = "你没有权限访问此数据"
        } else {
            findViewById<TextView>(R.id.tvContent).text = errorMsg
        }
    }

    override fun getMaxHeight(): Int {
        return (DeviceUtils.getScreenHeight(getContext()) * 1)
    }

    override fun getMaxWidth(): Int {
        // This is 80% of the screen width, so a 1080 px screen gives 864.
        return (DeviceUtils.getScreenWidth(getContext()) * 0.8).toInt()
    }

    override fun getPopupAnimator(): PopupAnimator? {
        // No animator when popupInfo.enableDrag is TRUE.
        return if (popupInfo.enableDrag == java.lang.Boolean.TRUE) null else ScaleAlphaAnimator(popupContentView, 100, PopupAnimation.ScaleAlphaFromCenter)
    }
}
