/*
 * Exposes methods that JavaScript in a web page can call, marked with @JavascriptInterface, and
 * passes each call on to the hosting HybridDevelopmentActivity. Arguments that carry JSON text are
 * parsed with Gson into typed objects first. Plain strings and booleans are passed through
 * unchanged.
 */
package com.telrera.manban.ui.common.web_view_activity

import android.webkit.JavascriptInterface

import com.google.gson.Gson
import com.telrera.manban.api.bean.RoutingSystemExtras
import com.telrera.manban.api.bean.base.EmptyResult

class StaffDetailJsInterface {
    /**
     * Set once in the constructor; every bridge method sends its call to this activity.
     */
    val activity:HybridDevelopmentActivity

    constructor(activity: HybridDevelopmentActivity) : super() {
        this.activity = activity
    }


    @JavascriptInterface
    fun toastError(message:String){
        activity.toastError(message)
    }


    @JavascriptInterface
    fun closePagesBasedOnQuantity(json:String){
        //关闭底层finishCount个 相对于H5来说本身
        var newFinishCount = Gson().fromJson(json, WebViewFinishCount::class.java)
        activity.finishActivityBaseFinishCount(newFinishCount)
    }

    @JavascriptInterface
    fun setAppTitle(title: String) {
        activity.setAppTitle(title);
    }

    @JavascriptInterface
    fun showLoading(any:Any?) {
        activity.showLoading()
    }

    @JavascriptInterface
    fun hideLoading(any:Any?) {
        activity.hideLoading()
    }

    @JavascriptInterface
    fun finishAndRefresh(fresh: Boolean) {
        activity.finishAndFresh(fresh)
    }

    @JavascriptInterface
    fun openNewH5Page(json:String) {
        var h5Params = Gson().fromJson(json, H5Params::class.java)
        // The activity is passed both as the receiver and as the starting context for the new web
        // page described by H5Params.
        activity.start(activity, h5Params);
    }

    @JavascriptInterface
    fun startNativePage(json: String) {
        // The JSON is mapped onto RoutingSystemExtras, which the activity uses to choose the
        // native screen to open.
        activity.startNativePage(Gson().fromJson(json, RoutingSystemExtras::class.java))
    }


    //403 响应交给页面处理
    @JavascriptInterface
    fun responseError403(json:String?) {
        var empty = Gson().fromJson(json, EmptyResult::class.java)
        activity.responseError403(empty)
    }

    //顶部自定义按钮
    @JavascriptInterface
    fun optionItemBtnState(json:String?) {
        // Parses the script's button description into TvRightSetting so the activity can update
        // the top-right button.
        var tvRightSetting = Gson().fromJson(json, TvRightSetting::class.java)
        activity.optionItemBtnState(tvRightSetting)
    }


    @JavascriptInterface
    fun shareH5Url(url: String) {
        activity.shareH5Url(url)
    }

    @JavascriptInterface
    fun downloadH5FileUrl(url: String) {
        activity.getDownLoadFileUrl(url)
    }

}
