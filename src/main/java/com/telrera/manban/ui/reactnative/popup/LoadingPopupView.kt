package com.telrera.manban.ui.reactnative.popup

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.telrera.manban.R

/**
 * The loading indicator the JS side shows over its host screen (showLoading / hideLoading): a
 * spinner with a message.
 */
class LoadingPopupView(context: Context) : CenterPopupView(context) {

    private var loadingMsg: String? = null
    private var tvMsg: TextView? = null

    override fun getImplLayoutId(): Int = R.layout.popup_rn_loading

    override fun onCreate() {
        super.onCreate()
        tvMsg = findViewById(R.id.tv_rn_loading_msg)
        tvMsg?.text = loadingMsg
    }

    fun setLoadingMsg(msg: String?) {
        loadingMsg = msg
        tvMsg?.text = msg
    }
}
