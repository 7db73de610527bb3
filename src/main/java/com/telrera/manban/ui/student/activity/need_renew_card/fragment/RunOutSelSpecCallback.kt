/*
 * Implements the same spec-picker callback for RunOutFragment, again as a (BottomSelSpecPopup,
 * Spec) -> Unit function object. The constructor captures the card, student details, card type and
 * specs, and each invoke combines them with the chosen spec and branches on spec.is_upgrade,
 * matching ExpireSelSpecCallback except for the fragment type it holds.
 */
package com.telrera.manban.ui.student.activity.need_renew_card.fragment

import android.app.Activity
import android.content.Context
import com.telrera.manban.api.bean.Specs
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.ui.me.activity.sel_card_type.BottomSelSpecPopup
import com.telrera.manban.ui.me.activity.submit_apply_card.SubmitApplyCardFillInRegistrationActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity

// 选择规格后的回调：升级规格时打开选卡列表，否则进入续费报名页，最后关闭弹窗
internal class RunOutSelSpecCallback(
    private val fragment: RunOutFragment,
    private val studentCard: StudentCard,
    private val studentName: String,
    private val studentAvatarUri: String,
    private val cardType: CardType,
    private val studentID: Int,
    private val specs: Specs
) : (BottomSelSpecPopup, Spec) -> Unit {
    override fun invoke(popup: BottomSelSpecPopup, spec: Spec) {
        if (spec.is_upgrade) {
            // requireContext throws IllegalStateException if the fragment has been detached before
            // the choice arrives.
            val context: Context = fragment.requireContext()
            RNActivity.startSelAllCardList(context, studentCard.student, studentCard.id, studentCard.card_type)
        } else {
            (fragment.activity as Activity).also {
                // The cast fails if fragment.activity is null; getCreateStudentCard receives the
                // same specs flags that are then passed on individually.
                SubmitApplyCardFillInRegistrationActivity.isRenewStartForResultFromStuCardDetail(
                    it,
                    studentCard,
                    studentName,
                    studentAvatarUri,
                    spec,
                    cardType.category,
                    cardType.name,
                    studentID,
                    cardType.id,
                    fragment.getCreateStudentCard(spec, cardType.category, specs.getCan_change_discount(), specs.getShow_add_free()),
                    true,
                    spec.is_custom,
                    specs.getCan_change_discount(),
                    specs.getShow_add_free(),
                    136
                )
            }
        }
        // Toggling happens after both branches, so the popup is toggled whichever screen was
        // started.
        popup.toggle()
    }
}
