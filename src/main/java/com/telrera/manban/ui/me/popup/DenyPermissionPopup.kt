/*
 * Bottom sheet shown after a permission is denied, displaying the title and description passed in.
 * onCreate looks up views in the layout from getImplLayoutId and wires them. Close and cancel only
 * dismiss, while the go-setting button dismisses and then calls the listener stored by
 * setGoSettingClick, passing this popup. Height is capped at 60% of the screen unless popupInfo
 * presets a maximum.
 */
package com.telrera.manban.ui.me.popup

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils

/**
 * 权限被拒绝弹窗
 */
@SuppressLint("ViewConstructor")
class DenyPermissionPopup(
    context: Context,
    private val popupTitle: String, //弹窗标题
    private val popupContent: String, //弹窗内容

) : BottomPopupView(context) {

    /**
     * Stays null until setGoSettingClick is called; the safe call means the button still just
     * dismisses without a listener.
     */
    private var tvBtnBottomClickListener: ((bottomPopup: DenyPermissionPopup) -> Unit)? = null

    /**
     * The listener is read at click time, so it can be set before or after the popup is shown;
     * passing null clears it.
     */
    fun setGoSettingClick(listener: ((bottomPopup: DenyPermissionPopup) -> Unit)?) {
        this.tvBtnBottomClickListener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_popup_permission_deny
    }

    override fun onCreate() {
        super.onCreate()
        initOtherView()
    }

    private fun initOtherView() {
        findViewById<TextView>(R.id.tvTitle).text = popupTitle
        findViewById<TextView>(R.id.tvPermissionDesc).text = popupContent
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvBtnCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvBtnGoSetting).setOnClickListener {
            dismiss()
            // Dismiss runs first, so the listener receives a popup that is already closing.
            tvBtnBottomClickListener?.invoke(this@DenyPermissionPopup)
        }

    }

    override fun getMaxHeight(): Int {
        // Zero means no preset; on a 2000 px tall screen the cap becomes 1200 px.
        val presetHeight = popupInfo.maxHeight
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
