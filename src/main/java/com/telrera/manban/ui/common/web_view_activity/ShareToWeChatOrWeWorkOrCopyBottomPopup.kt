package com.telrera.manban.ui.common.web_view_activity

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.telrera.manban.R

/**
 * Bottom sheet that shares a link to WeChat or WeCom (the WeCom row only when [showWeWork]) or
 * copies it; each row calls the action its setter gave (with the row and this popup).
 */
class ShareToWeChatOrWeWorkOrCopyBottomPopup(context: Context, private val showWeWork: Boolean) : BottomPopupView(context) {

    private var shareToWeChat: ((View, ShareToWeChatOrWeWorkOrCopyBottomPopup) -> Unit)? = null
    private var shareToWeWork: ((View, ShareToWeChatOrWeWorkOrCopyBottomPopup) -> Unit)? = null
    private var copyUrl: ((View, ShareToWeChatOrWeWorkOrCopyBottomPopup) -> Unit)? = null

    fun setShareToWeChat(action: (View, ShareToWeChatOrWeWorkOrCopyBottomPopup) -> Unit) {
        shareToWeChat = action
    }

    fun setShareToWeWork(action: (View, ShareToWeChatOrWeWorkOrCopyBottomPopup) -> Unit) {
        shareToWeWork = action
    }

    fun setCopyUrl(action: (View, ShareToWeChatOrWeWorkOrCopyBottomPopup) -> Unit) {
        copyUrl = action
    }

    override fun getImplLayoutId(): Int = R.layout.layout_share_wechat_wework_copy_bottom_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tvShareToWeChat).setOnClickListener { shareToWeChat?.invoke(it, this) }
        findViewById<View>(R.id.tvShareToWeWork).apply {
            visibility = if (showWeWork) View.VISIBLE else View.GONE
            setOnClickListener { shareToWeWork?.invoke(it, this@ShareToWeChatOrWeWorkOrCopyBottomPopup) }
        }
        findViewById<View>(R.id.tvCopyUrl).setOnClickListener { copyUrl?.invoke(it, this) }
        findViewById<View>(R.id.tv_cancel).setOnClickListener { dismiss() }
    }
}
