package com.telrera.manban.ui.sign.view

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.telrera.manban.R

/**
 * Bottom sheet that shares to WeChat or WeCom; each row calls the action its setter gave (with the
 * row and this popup). It uses the share sheet's layout without the copy row.
 */
class ShareToWeChatOrWeWorkBottomPopup(context: Context) : BottomPopupView(context) {

    private var shareToWeChat: ((View, ShareToWeChatOrWeWorkBottomPopup) -> Unit)? = null
    private var shareToWeWork: ((View, ShareToWeChatOrWeWorkBottomPopup) -> Unit)? = null

    fun setShareToWeChat(action: (View, ShareToWeChatOrWeWorkBottomPopup) -> Unit) {
        shareToWeChat = action
    }

    fun setShareToWeWork(action: (View, ShareToWeChatOrWeWorkBottomPopup) -> Unit) {
        shareToWeWork = action
    }

    override fun getImplLayoutId(): Int = R.layout.layout_share_wechat_wework_copy_bottom_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tvShareToWeChat).setOnClickListener { shareToWeChat?.invoke(it, this) }
        findViewById<View>(R.id.tvShareToWeWork).setOnClickListener { shareToWeWork?.invoke(it, this) }
        findViewById<View>(R.id.tvCopyUrl).visibility = View.GONE
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
