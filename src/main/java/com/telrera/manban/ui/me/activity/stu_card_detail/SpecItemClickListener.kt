package com.telrera.manban.ui.me.activity.stu_card_detail

import android.app.Activity

import com.telrera.manban.api.bean.Specs
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.ui.mclass.activity.buy_lesson.ByLessonToFinishActivity
import com.telrera.manban.ui.me.activity.sel_card_type.BottomSelSpecPopup

/**
 * A spec picked for renewing a card: closes the popup and opens the renewal for that card with
 * the spec, which only closes itself when done (request code 10, as in the renew menu).
 */
class SpecItemClickListener(
    private val activity: Activity,
    private val studentCard: StudentCard,
    private val stuName: String,
    private val stuUri: String,
    private val cardType: CardType,
    private val stuId: Int,
    private val specs: Specs?
) : (BottomSelSpecPopup, Spec) -> Unit {

    override fun invoke(popup: BottomSelSpecPopup, spec: Spec) {
        popup.dismiss()
        ByLessonToFinishActivity.startForResult(
            activity, "办理续费>仅关闭当前页", cardType.category, studentCard.id, cardType.id,
            stuId, spec, stuName, stuUri, 10)
    }
}
