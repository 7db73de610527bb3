package com.telrera.manban.ext.utils

import android.content.Context
import android.view.Gravity
import androidx.annotation.StringRes
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.view.ToastCenterPopup
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.view.ToastFullScreenPopup
import h.k.a.n_2

/**
 * toast 提示工具类
 */
object ToastUtils2 {

    /**
     * The application context is used, so this getter holds no Activity.
     */
    val appContext: Context
        get() = MbApplication.getMbApplication().applicationContext

    fun getStringById(id: Int): String {
        return appContext.getString(id)
    }

    /**
     * loading提示
     */
    fun showTip(tip: String = "加载中 , 请稍候") {
        showToastMessage(tip)
    }


    /**
     * 根据字符串资源id显示toast
     */
    fun showToastById(@StringRes stringId: Int) {
        val showString = getStringById(stringId)
        showToastMessage(showString)

    }


    fun showToastMessage(showString: String?) {
        // Null and empty strings both return here without showing anything.
        if (showString?.isEmpty() != false) return

        n_2.A(showString)
        n_2.s(Gravity.CENTER, 0, 0)
    }


    fun showCenterToastPopup(showString: String?) {
        // With no top Activity the popup is silently skipped.
        val activity =
            MbApplication.getMbApplication().lifecycleCallbacks.topActivity ?: return

        XPopup.Builder(activity).hasShadowBg(false)
            .asCustom(ToastCenterPopup(activity, showString))
            .show()
    }

    fun showFullScreenToastPopup(showString: String?) {
        val activity =
            MbApplication.getMbApplication().lifecycleCallbacks.topActivity ?: return

        XPopup.Builder(activity).dismissOnBackPressed(false)
            .asCustom(ToastFullScreenPopup(activity, showString))
            .show().apply {
                // The cast relies on show() returning the ToastFullScreenPopup passed to t().
                this as ToastFullScreenPopup
                setBtnOkOnClickListener {
                    // OK closes the current screen, except MainActivity, which stays open.
                    if (activity !is MainActivity) {
                        activity.finish()
                    }
                }
            }
    }

    fun showNoNetworkToast() {
        showToastById(R.string.no_network_toast)
    }

}
