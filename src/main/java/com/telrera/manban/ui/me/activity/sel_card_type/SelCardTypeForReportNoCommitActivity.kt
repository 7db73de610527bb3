package com.telrera.manban.ui.me.activity.sel_card_type

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.ui.mclass.activity.buy_lesson.ByLessonToSuccessActivity
import com.telrera.manban.ui.me.activity.submit_apply_card.SubmitApplyCardNoCommitActivity
import com.telrera.manban.ui.me.adapter.SelCardTypeForReportEntry2

/**
 * Card-type picker for reporting one more card: a new card goes to the card form that only
 * confirms (no commit here), an existing card to buying more of it. When the flow ends with
 * operate=finish this screen closes and passes that result on.
 */
class SelCardTypeForReportNoCommitActivity : SelCardTypeForReportActivity() {

    companion object {
        fun startForResult(activity: Activity, stuId: Int, requestCode: Int) {
            startForResult(activity, SelCardTypeForReportNoCommitActivity::class.java, stuId, requestCode)
        }
    }

    override fun bottomMenuItemNewCardClickListener(spec: Spec?, canChangeDiscount: Boolean, show_add_free: Boolean, category: String?, cardName: String?, cardTypeId: Int, entry: SelCardTypeForReportEntry2) {
        SubmitApplyCardNoCommitActivity.startForResult(this, category, cardName, student, spec, cardTypeId, streamID, 87)
    }

    override fun bottomMenuItemRenewCardClickListener(spec: Spec?, canChangeDiscount: Boolean, show_add_free: Boolean, category: String?, stuCardID: Int, cardTypeID: Int, entry: SelCardTypeForReportEntry2) {
        ByLessonToSuccessActivity.startForResult(this, category, stuCardID, cardTypeID, stuId, spec, 87)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 87 && data?.getStringExtra("operate") == "finish") {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}
