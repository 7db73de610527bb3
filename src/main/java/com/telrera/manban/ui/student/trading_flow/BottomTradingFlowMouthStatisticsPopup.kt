/*
 * Bottom sheet popup that shows one month's trading statistics from a Period: a title, one
 * sentence of record counts, and up to three amount lines. Callers set period, and optionally the
 * bottom-button listener, before showing. The views are filled only in doAfterShow, so changing
 * period later has no visible effect until the popup is shown again. The close icon toggles the
 * popup, while the bottom button passes the popup itself to the caller's listener. Height is
 * capped at the configured maximum or 60% of the screen, and enabling drag drops the custom slide
 * animation.
 */
package com.telrera.manban.ui.student.trading_flow

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Period
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ui.common.dialog.BottomPopupView

class BottomTradingFlowMouthStatisticsPopup(
    context: Context
) : BottomPopupView(context) {

    var period: Period? = null
    /**
     * Called with this popup when the bottom button is tapped; while it is null, the tap does
     * nothing.
     */
    var tvBtnBottomClickListener: ((BottomTradingFlowMouthStatisticsPopup) -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            toggle()
        }
        findViewById<TextView>(R.id.tvBtnBottom).setOnClickListener {
            tvBtnBottomClickListener?.invoke(this@BottomTradingFlowMouthStatisticsPopup)
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_bottom_trading_flow_mouth_statistics

    override fun getMaxHeight(): Int {
        // no explicit max height configured: fall back to 60% of the screen height
        return if (popupInfo.maxHeight == 0) {
            (DeviceUtils.getScreenHeight(context) * 0.6).toInt()
        } else {
            popupInfo.maxHeight
        }
    }

    override fun doAfterShow() {
        super.doAfterShow()
        refreshUiData()
    }

    /**
     * Each count is added only when non-null, and is truncated by toInt(). A 、 separator is added
     * only when text already exists, so total_reg 3 and total_cross 1 give 新签3笔、扩科1笔.
     */
    private fun refreshUiData() {
        findViewById<TextView>(R.id.tvTitle).text = period?.month
        val stringBuilder = StringBuilder()
        period?.total_reg?.let {
            stringBuilder.append("新签${it.toInt()}笔")
        }
        period?.total_renew?.let {
            stringBuilder.append("${if (stringBuilder.isEmpty()) "" else "、"}续签${it.toInt()}笔")
        }
        period?.total_cross?.let {
            stringBuilder.append("${if (stringBuilder.isEmpty()) "" else "、"}扩科${it.toInt()}笔")
        }
        period?.total_experience_course?.let {
            // Only the experience-course item ends with 。, so the sentence has no full stop when
            // that count is null.
            stringBuilder.append("${if (stringBuilder.isEmpty()) "" else "、"}体验课${it.toInt()}笔。")
        }
        findViewById<TextView>(R.id.tvDescription).setText(stringBuilder.toString())

        findViewById<TextView>(R.id.tvTotalPaidAmount).text = period?.total_paid_amount?.let { "实收金额：${it.toPriceFormatStrFromCent2Yuan(true)}元" }
            ?: ""
        findViewById<TextView>(R.id.tvTotalRefundAmount).text = period?.total_arrears_amount?.let { "欠费金额：${it.toPriceFormatStrFromCent2Yuan(true)}元" }
            ?: ""
        findViewById<TextView>(R.id.tvTotalArrearsAmount).text = period?.total_refund_amount?.let { "退费金额：${it.toPriceFormatStrFromCent2Yuan(true)}元" }
            ?: ""

        // A null amount produced an empty string above, so its line is hidden instead of left
        // blank.
        findViewById<TextView>(R.id.tvTotalPaidAmount).visibility = if (findViewById<TextView>(R.id.tvTotalPaidAmount).text.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvTotalRefundAmount).visibility = if (findViewById<TextView>(R.id.tvTotalRefundAmount).text.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvTotalArrearsAmount).visibility = if (findViewById<TextView>(R.id.tvTotalArrearsAmount).text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * With drag enabled, no custom animator is supplied. Otherwise the content slides in from the
     * bottom with a duration of 100.
     */
    override fun getPopupAnimator(): PopupAnimator? {
        return if (popupInfo.enableDrag == true) null else TranslateAnimator(
            popupContentView,
            100,
            PopupAnimation.TranslateFromBottom
        )
    }
}
