/*
 * Builds a pick list of class-hour cards for one student and hands the chosen item back to the
 * caller. startForResult launches it with a student id and a student card id.
 * getDataFromLastContext stores that card id so that doOnNext can leave the card out. doOnNext
 * rebuilds the shared list and refreshes the adapter: existing cards come first, then the card
 * types that can be added, with dividers and spacers between them. A tap on an entry reaches
 * setResult, which puts either a student card id or a card type id, plus the card name, into the
 * result and finishes.
 */
package com.telrera.manban.ui.me.activity.sel_card_type

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.bean.CardTypesByStudent
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.ui.me.adapter.SelCardTypeForReportAdapter2
import com.telrera.manban.ui.me.adapter.SelCardTypeForReportEntry2

/**
 * 选择新增或已有的课卡.(只展示课时类型的课卡)
 * + 条目点击新增 + 直接返回选中的课卡类型.
 * + 条目点击已有 + 直接返回选中的课卡.
 */
class SelCardTypeOnlyActivity : SelCardTypeForReportActivity() {

    /**
     * Filled from the launching intent in getDataFromLastContext; doOnNext skips the student card
     * whose id equals this value.
     */
    private var stuCardId: Int = -1


    companion object {

        fun startForResult(activity: Activity, stuId: Int, stuCardID: Int, requestCode: Int) {
            // If either id is below 1, the method returns without starting anything, so the caller
            // gets no result for this request.
            if (stuId < 1 || stuCardID < 1) {
                return
            }
            val intent = Intent(activity, SelCardTypeOnlyActivity::class.java)
            intent.putExtra("student_id", stuId)
            intent.putExtra("stream_id", -1)
            intent.putExtra("student_card_id", stuCardID)
            activity.startActivityForResult(intent, requestCode)
        }

    }


    /**
     * Each caller here fills exactly one id. itemNewCardClick puts a card type id under "id", and
     * itemRenewCardClick puts a student card id under "student_card_id", so the receiver can tell
     * the two cases apart by which key is present. "card_name" is put even when it is null.
     */
    private fun setResult(studentCardId: Int?, cardTypeId: Int?, cardName: String?) {
        val intent = Intent()
        //选中的已有课卡
        if (studentCardId != null) {
            intent.putExtra("student_card_id", studentCardId)
        }
        //选中的CardType_id
        if (cardTypeId != null) {
            intent.putExtra("id", cardTypeId)
        }
        //选中的课卡名
        intent.putExtra("card_name", cardName)

        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    /**
     * Entries are appended in the order they appear on screen, so each header and divider must be
     * added at the place where it should show.
     */
    override fun doOnNext(cardTypesByStudent: CardTypesByStudent) {
        student = cardTypesByStudent.student

        //课卡条目
        list.clear()

        //添加renew类型.
        val stuCardList = cardTypesByStudent.student_cards
        if (stuCardList != null) {

            val filterList = ArrayList<StudentCard>()
            for (stuCard in stuCardList) {
                // Leaves out the card that was passed in, so it cannot be picked as its own
                // target.
                if (stuCard.id == stuCardId) {
                    continue
                }
                val cardType = stuCard.card_type
                //仅展示 课时类型课卡
                if (cardType?.category == CardType.CategoryDetail.CATEGORY_CLASS_HOUR.key) {
                    filterList.add(stuCard)
                }
            }

            for (stuCard in filterList) {
                list.add(SelCardTypeForReportEntry2(stuCard))   //item正常内容
                list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemRenewDivider))  //分割线
            }
        }

        // The list was cleared above, so it is non-empty here only if at least one existing
        // class-hour card passed the filter. For example, two matching cards give card, divider,
        // card, divider; the header then goes in front and one more divider at the end, for six
        // entries.
        if (list.isNotEmpty()) {
            //renew标题: 最后添加(内容添加顺序为UI上item显示的顺序)
            list.add(0, SelCardTypeForReportEntry2("选择已有课卡"))
            list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemRenewDivider)) //分割线
        }

        // True only when the existing-card section was built, so the transparent spacer separates
        // the two sections and is never added alone.
        if (list.isNotEmpty()) {
            list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemTransparentDivider)) //分割线
        }

        //添加new类型.
        list.add(SelCardTypeForReportEntry2("新增课卡"))

        // Size after the "new" header, used below to see whether any addable card type was
        // appended.
        val originCount = list.size

        //可新增的课卡类型
        val cardTypList = cardTypesByStudent.card_types
        if (cardTypList != null) {
            val filterList = ArrayList<CardType>()
            for (cardType in cardTypList) {
                //仅展示 课时类型课卡
                if (cardType.category == CardType.CategoryDetail.CATEGORY_CLASS_HOUR.key) {
                    filterList.add(cardType)
                }
            }

            for (cardType in filterList) {
                list.add(SelCardTypeForReportEntry2(cardType))                      //item正常内容
                list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemNewDivider))  //分割线
            }
        }

        // The sizes are equal when card_types is null or holds no class-hour type, and the empty
        // view is shown in place of the card types.
        if (list.size == originCount) {
            //已经没有更多课卡可以创建了
            list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemNewCardEmptyView))
        }

        //底部留白
        list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemTransparentDivider))
        list.add(SelCardTypeForReportEntry2(SelCardTypeForReportAdapter2.itemTransparentDivider))

        adapter.notifyDataSetChanged()
    }


    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        stuCardId = intent.getIntExtra("student_card_id", -1)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "要转出到的课卡类型"
    }

    /**
     * Left empty so that no bottom menu is handled here; selection goes through itemNewCardClick
     * and itemRenewCardClick instead.
     */
    override fun bottomMenuItemNewCardClickListener(spec: Spec?, canChangeDiscount: Boolean, show_add_free: Boolean, category: String?, cardName: String?, cardTypeId: Int, entry: SelCardTypeForReportEntry2) {
        //不使用底部弹窗
    }

    override fun bottomMenuItemRenewCardClickListener(spec: Spec?, canChangeDiscount: Boolean, show_add_free: Boolean, category: String?, stuCardID: Int, cardTypeID: Int, entry: SelCardTypeForReportEntry2) {
        //不使用底部弹窗
    }

    override fun itemNewCardClick(selCardTypeForReportEntry2: SelCardTypeForReportEntry2) {
        // Entries without a card type, such as headers and dividers, end the click with no result.
        val cardType = selCardTypeForReportEntry2.cardType ?: return
        val cardTypeId = cardType.id
        val cardName = cardType.name
        setResult(null, cardTypeId, cardName)
    }

    override fun itemRenewCardClick(selCardTypeForReportEntry2: SelCardTypeForReportEntry2) {
        val stuCard = selCardTypeForReportEntry2.stuCard ?: return
        val cardType = stuCard.card_type ?: return
        //返回的是已有课卡的id
        val cardTypeId = stuCard.id
        val cardName = cardType.name

        setResult(cardTypeId, null, cardName)
    }

}
