/*
 * Lets the user change the stored-value amount of a rights record, using the FixRightsActivity
 * flow with a money field in place of a day count. initOtherView relabels the shared ceiFixCount
 * item and attaches PriceTextWatcher to its edit text. submit hides the keyboard and, when the
 * amount is empty, shows a toast and returns null so no request is made. Otherwise it shows the
 * loading layout and returns the rightsChangeYuan observable.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.content.Context
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItem2
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable

class FixRightsActivityFee : FixRightsActivity() {
    companion object {
        /**
         * Only rights_id is passed; this screen shows no expiry preview.
         */
        fun start(context: Context, rightsId: Int) {
            val intent = Intent(context, FixRightsActivityFee::class.java)
            intent.putExtra("rights_id", rightsId)
            context.startActivity(intent)
        }
    }

    override fun initOtherView() {
        super.initOtherView()
        findViewById<CommonEditItem2>(R.id.ceiFixCount).setLeftText("变动金额")
        findViewById<CommonEditItem2>(R.id.ceiFixCount).setRightEditHint("输入金额")

        val etRight = findViewById<CommonEditItem2>(R.id.ceiFixCount).etRight

        etRight.addTextChangedListener(PriceTextWatcher(etRight))

    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "增减储值金额"
    }

    override fun submit(
        rightsId: Int,
        note: String,
        count: String
    ): Observable<EmptyResult?>? {
        DeviceUtils.hideSoftInput(findViewById<CommonEditItem2>(R.id.ceiFixCount))
        return if (count.isEmpty()) {
            ToastUtils3.showToast("变动金额必填")
            null
        } else {
            showLoadingLayout(progressRoot, R.id.stp_submit_loading)
            // toBigDecimalOrNull yields null for text that does not parse, and that null is passed
            // on to PostPack unchanged.
            getOrderRightsApi()?.rightsChangeYuan(
                PostPack.rightsChangeFee(rightsId, note, count.toBigDecimalOrNull())
            )
        }
    }
}
