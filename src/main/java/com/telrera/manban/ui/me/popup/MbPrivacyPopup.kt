/*
 * Bottom sheet asking the user to tick the agreement terms, with a fixed title. Close and cancel
 * only dismiss, while the agree button dismisses and then calls the listener stored by
 * setAgreeBtnClick, passing this popup. Two text links open WebActivity with a URL string resource
 * and a title resource and leave the popup open. Height is capped at 60% of the screen unless
 * popupInfo presets a maximum, and no animator is used when dragging is enabled.
 */
package com.telrera.manban.ui.me.popup

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ui.common.web_view_activity.WebActivity

/**
 * 勾选协议
 */
class MbPrivacyPopup(
    context: Context
) : BottomPopupView(context) {

    /**
     * Stays null until setAgreeBtnClick is called; the safe call lets the agree button still
     * dismiss without a listener.
     */
    private var tvBtnBottomClickListener: ((bottomPopup: MbPrivacyPopup) -> Unit)? = null

    /**
     * Read at click time, so it may be set before or after showing; null clears it.
     */
    fun setAgreeBtnClick(listener: ((bottomPopup: MbPrivacyPopup) -> Unit)?) {
        this.tvBtnBottomClickListener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_popup_mb_privacy
    }

    override fun onCreate() {
        super.onCreate()
        initOtherView()
    }

    private fun initOtherView() {
        // The title is a literal string here, not a string resource.
        findViewById<TextView>(R.id.tvTitle).text = "勾选协议"
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvBtnCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvBtnAgree).setOnClickListener {
            dismiss()
            // Dismiss runs before the callback, so the listener sees a closing popup.
            tvBtnBottomClickListener?.invoke(this@MbPrivacyPopup)
        }
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            // The popup is not dismissed, so it is still there when the user returns from the web
            // page.
            WebActivity.start(context, R.string.url_user_agreement, R.string.user_agreement_title)
        }
        findViewById<TextView>(R.id.tvPrivacyPolicy).setOnClickListener {
            WebActivity.start(context, R.string.privacy, R.string.privacy_policy_title)
        }
    }

    override fun getMaxHeight(): Int {
        val presetHeight = popupInfo.maxHeight
        // Zero means no preset; a 1600 px tall screen gives a 960 px cap.
        return if (presetHeight == 0) {
            (DeviceUtils.getScreenHeight(context) * 0.6).toInt()
        } else {
            presetHeight
        }
    }

    override fun getPopupAnimator(): PopupAnimator? {
        // No animator when popupInfo.enableDrag is true. Otherwise the content slides up from the bottom
        // over 100 ms.
        return if (popupInfo.enableDrag == true) {
            null
        } else {
            TranslateAnimator(
                popupContentView,
                100,
                PopupAnimation.TranslateFromBottom
            )
        }
    }
}
