/*
 * Shows short messages as centred toasts through the hjq ToastUtils library, or as XPopup dialogs
 * over the top activity. Strings are resolved through the application context. Every plain toast,
 * under whichever alias, ends in showToastMessage, which drops null or empty text. The Context
 * parameters the aliases take are never used. Error helpers turn a string resource or a failed
 * request's Throwable into such a toast.
 */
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
import com.hjq.toast.ToastUtils
import com.telrera.manban.progress.ApiErrorHolder

/**
 * toast 提示工具类
 */
object ToastUtils2 {

    /**
     * This is read from MbApplication on every access, so string lookups use the application's
     * resources rather than an activity's.
     */
    val appContext: Context
        get() = MbApplication.getMbApplication().applicationContext

    @JvmStatic
    fun getStringById(id: Int): String {
        return appContext.getString(id)
    }

    /**
     * loading提示
     */
    @JvmStatic
    @JvmOverloads
    fun showTip(tip: String = "加载中 , 请稍候", context: Context? = null) {
        // The context parameter is ignored, and the tip appears as an ordinary toast, not a
        // progress view.
        showToastMessage(tip)
    }


    /**
     * 根据字符串资源id显示toast
     */
    @JvmStatic
    fun showToastById(@StringRes stringId: Int) {
        val showString = getStringById(stringId)
        showToastMessage(showString)

    }


    @JvmStatic
    fun showToastMessage(showString: String?) {
        // The comparison is true for both null and empty text, so neither shows anything;
        // whitespace-only text still shows.
        if (showString?.isEmpty() != false) return

        ToastUtils.show(showString)
        ToastUtils.setGravity(Gravity.CENTER, 0, 0)
    }


    @JvmStatic
    fun showCenterToastPopup(showString: String?) {
        // If lifecycleCallbacks has no top activity, the popup is skipped without any message.
        val activity =
            MbApplication.getMbApplication().lifecycleCallbacks.topActivity ?: return

        // Without a shadow background, the screen behind the popup is not dimmed.
        XPopup.Builder(activity).hasShadowBg(false)
            .asCustom(ToastCenterPopup(activity, showString))
            .show()
    }

    @JvmStatic
    fun showFullScreenToastPopup(showString: String?) {
        val activity =
            MbApplication.getMbApplication().lifecycleCallbacks.topActivity ?: return

        // Back presses do not dismiss this popup.
        XPopup.Builder(activity).dismissOnBackPressed(false)
            .asCustom(ToastFullScreenPopup(activity, showString))
            .show().apply {
                // The cast relies on show() returning the ToastFullScreenPopup given to asCustom;
                // any other type throws ClassCastException.
                this as ToastFullScreenPopup
                setBtnOkOnClickListener {
                    // OK finishes the activity under the popup, except MainActivity, which stays
                    // open.
                    if (activity !is MainActivity) {
                        activity.finish()
                    }
                }
            }
    }

    @JvmStatic
    fun showNoNetworkToast() {
        showToastById(R.string.no_network_toast)
    }

    // The same toasts under the names the screens call them by. A context some of them take is not
    // needed: the toast goes through the application.

    @JvmStatic
    @JvmOverloads
    fun show(showString: String?, context: Context? = null) = showToastMessage(showString)

    @JvmStatic
    @JvmOverloads
    fun showToast(showString: String?, context: Context? = null) = showToastMessage(showString)

    @JvmStatic
    @JvmOverloads
    fun showToast(@StringRes stringId: Int, context: Context? = null) = showToastById(stringId)

    @JvmStatic
    @JvmOverloads
    fun showShort(showString: String?, context: Context? = null) = showToastMessage(showString)

    /**
     * This shows the same toast as showShort, because no duration is passed on.
     */
    @JvmStatic
    @JvmOverloads
    fun showLong(showString: String?, context: Context? = null) = showToastMessage(showString)

    @JvmStatic
    @JvmOverloads
    fun showSuccess(showString: String?, context: Context? = null) = showToastMessage(showString)

    @JvmStatic
    @JvmOverloads
    fun showWarning(showString: String?, context: Context? = null) = showToastMessage(showString)

    @JvmStatic
    @JvmOverloads
    fun showInfo(showString: String?, context: Context? = null) = showToastMessage(showString)

    @JvmStatic
    @JvmOverloads
    fun showMessage(showString: String?, context: Context? = null) = showToastMessage(showString)

    @JvmStatic
    @JvmOverloads
    fun showText(showString: String?, context: Context? = null) = showToastMessage(showString)

    @JvmStatic
    @JvmOverloads
    fun showErrorToast(showString: String?, context: Context? = null) = showToastMessage(showString)

    @JvmStatic
    fun showError(showString: String?, context: Context?) = showToastMessage(showString)

    /**
     * Like toastCenter below, this gives the same centred toast as every other alias, not a popup.
     */
    @JvmStatic
    fun toastStr(showString: String?) = showToastMessage(showString)

    @JvmStatic
    fun toastCenter(showString: String?) = showToastMessage(showString)

    @JvmStatic
    @JvmOverloads
    fun showRes(@StringRes stringId: Int, context: Context? = null) = showToastById(stringId)

    @JvmStatic
    @JvmOverloads
    fun showShortRes(@StringRes stringId: Int, context: Context? = null) = showToastById(stringId)

    @JvmStatic
    fun getString(@StringRes stringId: Int) = getStringById(stringId)

    /**
     * The context is ignored; the message comes from R.string.no_network_toast.
     */
    @JvmStatic
    fun showNetworkError(context: Context?) = showNoNetworkToast()

    /** The data of the screen failed to load or is wrong: the screen should be opened again. */
    @JvmStatic
    fun showDataNotLoaded(context: Context?) = showToastById(R.string.string_data_err_please_reopen)

    /**
     * This shows the same message as showDataNotLoaded and showError(context).
     */
    @JvmStatic
    fun showDefaultError(context: Context?) = showToastById(R.string.string_data_err_please_reopen)

    @JvmStatic
    fun showError(context: Context?) = showToastById(R.string.string_data_err_please_reopen)

    /**
     * The context is ignored; the default loading tip appears as a plain toast.
     */
    @JvmStatic
    fun showDataLoading(context: Context?) = showTip()

    @JvmStatic
    fun showLoadingToast() = showTip()

    @JvmStatic
    fun showBusyToast() = showTip()

    /** The message of a failed request. */
    @JvmStatic
    fun handleThrowable(throwable: Throwable) = showToastMessage(ApiErrorHolder.describeError(throwable))

}
