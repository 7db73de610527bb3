/*
 * A refund screen for duration-based student cards that reuses StuCardRefundActivity's launch and
 * layout. initOtherView relabels the shared refund-count field as days, pre-fills it with the
 * refundable amount and attaches a day input watcher. The base class can then read the entered
 * whole number of days through getDays.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.content.Context
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.text_watcher.DayTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItem2

open class StuCardRefundActivityDuration : StuCardRefundActivity() {
    companion object {
        /**
         *  可退课天数
         */
        fun start(context: Context, refundCount: Float, stuCardId: Int, pay_channel: ArrayList<String>?) {
            StuCardRefundActivity.start(context, StuCardRefundActivityDuration::class.java, refundCount, stuCardId, pay_channel)
        }
    }

    override fun getDays(): Int? {
        // toIntOrNull accepts only whole numbers. For example, "3" gives 3, while "2.5" or empty
        // text gives null after a required-field toast.
        return findViewById<CommonEditItem2>(R.id.ceiRefundCount).rightText.toIntOrNull() ?: run {
            ToastUtils3.show("退时长数必填")
            null
        }
    }

    override fun initOtherView() {
        super.initOtherView()
        findViewById<CommonEditItem2>(R.id.ceiRefundCount).leftText = "退课天数"
        // A non-positive refundCount shows "0". Otherwise the value is formatted with zero decimal
        // places, which keeps the field consistent with getDays' integer parse.
        findViewById<CommonEditItem2>(R.id.ceiRefundCount).rightText =
            if (refundCount <= 0f) "0" else DecimalFormatUtils.formatFloatTrimmed(0, refundCount)
        findViewById<CommonEditItem2>(R.id.ceiRefundCount).rightEditHint = "输入天数"
        findViewById<CommonEditItem2>(R.id.ceiRefundCount).etRight.apply {
            addTextChangedListener(DayTextWatcher(this))
        }
    }

}
