package com.telrera.manban.ui.common.web_view_activity

import android.webkit.JavascriptInterface
import org.greenrobot.eventbus.EventBus

/**
 * The functions an H5 page opened in WebActivity calls as `androidNativeInterface.<name>()`. They
 * run on a WebView thread, so they only post events or hand over to the activity, which moves to
 * the UI thread itself.
 */
class IntegratedOfficialAccountJsInterface(private val activity: WebActivity) {

    /** Shows ([show] true) or hides the title bar's share button. */
    @JavascriptInterface
    fun showShareBtn(show: Boolean) {
        EventBus.getDefault().post(IntegratedOfficialAccountMsgEvent(Method.showShareBtn, show))
    }

    /** Offers to share [url] (WeChat, WeCom or copy). */
    @JavascriptInterface
    fun shareH5Url(url: String) {
        activity.shareH5Url(url)
    }
}
