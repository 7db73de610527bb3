/*
 * A refund screen for class-hour student cards that reuses StuCardRefundActivity's launch and
 * layout. initOtherView relabels the shared refund-count field for class hours, pre-fills it with
 * the refundable amount and attaches a class-hour input watcher. The base class can then read the
 * entered value through getLessonCount.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.content.Context
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.text_watcher.ClassHourTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItem2

open class StuCardRefundActivityClassHour : StuCardRefundActivity() {
    companion object {
        /**
         * 可以退课课时
         */
        fun start(context: Context, refundCount: Float, stuCardId: Int, pay_channel: ArrayList<String>?) {
            StuCardRefundActivity.start(context, StuCardRefundActivityClassHour::class.java, refundCount, stuCardId, pay_channel)
        }
    }

    override fun getLessonCount(): Float? {
        // Returns null after a required-field toast when the text is empty or not numeric. For
        // example, "abc" gives null, while "2.5" gives 2.5f.
        return findViewById<CommonEditItem2>(R.id.ceiRefundCount).rightText.toFloatOrNull()
                ?: run {
                    ToastUtils3.show("退课时数必填")
                    null
                }
    }

    override fun initOtherView() {
        super.initOtherView()
        findViewById<CommonEditItem2>(R.id.ceiRefundCount).leftText = "退课时数"
        // A non-positive refundCount shows "0". Otherwise the value is formatted with one decimal
        // place.
        findViewById<CommonEditItem2>(R.id.ceiRefundCount).rightText =
            if (refundCount <= 0f) "0" else DecimalFormatUtils.formatFloatTrimmed(1, refundCount)
        findViewById<CommonEditItem2>(R.id.ceiRefundCount).rightEditHint = "输入课时数"
        findViewById<CommonEditItem2>(R.id.ceiRefundCount).etRight.apply {
            addTextChangedListener(ClassHourTextWatcher(this))
        }
    }
}
