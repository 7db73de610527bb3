/*
 * Rows of the registration form list. Each factory builds one entity whose item type is a layout
 * id of FillInRegistrationAdapter, and fills only the fields that layout reads; every other field
 * stays null or false. The two card factories share one layout. The only difference between their
 * rows is which of cardType and studentCard is set; both carry the CreateStudentCard being filled
 * in. Sundry, student, plus and space rows each get their own layout.
 */
package com.telrera.manban.ui.student.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.SundryItems
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.student_order.CreateStudentCard

/**
 * One row of the registration form. The item type is one of FillInRegistrationAdapter's layout ids.
 */
class FillInRegistrationItemEntity(private val type: Int) : MultiItemEntity {
    /**
     * Both corner flags default to false. Card rows set only topCorner, addStudentItem sets both
     * to true, and addPlusItem takes both from the caller.
     */
    var topCorner: Boolean = false
    var bottomCorner: Boolean = false
    var student: Student? = null
    var cardType: CardType? = null
    var studentCard: StudentCard? = null
    var createStudentCard: CreateStudentCard? = null
    var sundryItems: SundryItems? = null
    var plusStr: String? = null

    /**
     * The multi-type adapter reads this to pick the row's layout. It is fixed at construction, so
     * a row can never switch to another layout later.
     */
    override fun getItemType(): Int = type

    companion object {
        //新卡
        @JvmStatic
        fun addCardTypeItem(topCorner: Boolean, cardType: CardType, createStudentCard: CreateStudentCard) =
            FillInRegistrationItemEntity(FillInRegistrationAdapter.layout_swip_class_card_item).apply {
                this.topCorner = topCorner
                this.cardType = cardType
                this.createStudentCard = createStudentCard
            }

        //续费已有的卡
        @JvmStatic
        fun addStudentCardItem(topCorner: Boolean, studentCard: StudentCard, createStudentCard: CreateStudentCard) =
            FillInRegistrationItemEntity(FillInRegistrationAdapter.layout_swip_class_card_item).apply {
                this.topCorner = topCorner
                this.studentCard = studentCard
                this.createStudentCard = createStudentCard
            }

        //出货
        @JvmStatic
        fun addSundryItem(sundryItems: SundryItems) =
            FillInRegistrationItemEntity(FillInRegistrationAdapter.layout_swip_sundry_item).apply {
                this.sundryItems = sundryItems
            }

        /**
         * The student row sets both corner flags to true whatever the caller passes; it takes
         * nothing but the student.
         */
        @JvmStatic
        fun addStudentItem(student: Student) =
            FillInRegistrationItemEntity(FillInRegistrationAdapter.layout_student_detail).apply {
                this.student = student
                this.topCorner = true
                this.bottomCorner = true
            }

        @JvmStatic
        fun addPlusItem(plusStr: String, topCorner: Boolean, bottomCorner: Boolean) =
            FillInRegistrationItemEntity(FillInRegistrationAdapter.layout_plus_item).apply {
                this.plusStr = plusStr
                this.topCorner = topCorner
                this.bottomCorner = bottomCorner
            }

        /**
         * A spacer row carries no data, and all its fields keep their defaults.
         */
        @JvmStatic
        fun addSpaceItem() = FillInRegistrationItemEntity(FillInRegistrationAdapter.layout_divider_space_12dp_item)
    }
}
