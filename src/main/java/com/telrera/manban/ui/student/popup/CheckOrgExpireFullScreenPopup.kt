/*
 * Shows a full-screen popup with a message and two buttons: one opens a customer service link when
 * one is given, and the other only closes. The overridden size and layout methods supply limits
 * and content to the base popup view. onCreate fills in the text and wires both buttons.
 */
package com.telrera.manban.ui.student.popup

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ui.common.dialog.BaseFullScreenPopupView
import com.telrera.manban.wxapi.WXEntryActivity

@SuppressLint("ViewConstructor")
class CheckOrgExpireFullScreenPopup(
    context: Context,
    val centerContent: String?,
    private val customUrl: String?
) : BaseFullScreenPopupView(context) {

    override fun getMaxHeight(): Int {
        // The height limit is the full screen height, since the multiplier of 1 leaves it
        // unchanged.
        return DeviceUtils.getScreenHeight(context) * 1
    }

    override fun getMaxWidth(): Int {
        // Width is capped at 80 percent of the screen, truncated toward zero; a 1080-pixel-wide
        // screen gives 864.
        return (DeviceUtils.getScreenWidth(context) * 0.8).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_check_org_expire_full_screen_popup
    }

    override fun onCreate() {
        findViewById<TextView>(R.id.tvContent).text = centerContent
        findViewById<TextView>(R.id.tvContactCustomerService).setOnClickListener {
            // With a null customUrl no customer service is opened, but the popup still closes
            // below.
            customUrl?.apply {
                WXEntryActivity.openCustomerService(this)
            }
            dismiss()
        }
        findViewById<TextView>(R.id.tvIKnow).setOnClickListener {
            dismiss()
        }
    }
}
