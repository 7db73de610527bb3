/*
 * Carries the data for one order-detail row. topCorner and bottomCorner flag whether the row is
 * the top or bottom end of a block, and the remaining fields hold whichever data that kind of row
 * uses. The companion factories build each kind, setting just its own fields and leaving the rest
 * null.
 */
package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.Order
import com.telrera.manban.api.bean.SundryItems
import com.telrera.manban.api.bean.base.BindStream
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.student_order.CreateStudentCardWithCard
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet

/**
 * One row of the order detail list; its item type is the layout that
 * ReportCardOrderDetailAdapter inflates for it.
 */
class ReportCardOrderDetailEntry(
    private val type: Int,
    val topCorner: Boolean? = null,
    val bottomCorner: Boolean? = null,
    val student: Student? = null,
    val studentWallet: StudentWallet? = null,
    val createStudentCard: CreateStudentCardWithCard? = null,
    val bindStreams: List<BindStream>? = null,
    val topStatus: String? = null,
    val sundry_items: SundryItems? = null,
    val order: Order? = null
) : MultiItemEntity {

    override fun getItemType(): Int = type

    /**
     * Each factory passes one of ReportCardOrderDetailAdapter's layout constants as the type.
     */
    companion object {
        /**
         * Spacer row with no data; every optional field stays null.
         */
        fun entryDivider12Space() = ReportCardOrderDetailEntry(ReportCardOrderDetailAdapter.layout_12_divider_space)

        /**
         * Divider-line row, likewise with no data.
         */
        fun entryDivider05Line() = ReportCardOrderDetailEntry(ReportCardOrderDetailAdapter.layout_05_divider_line)

        /**
         * A student row is a block by itself, so both corner flags are true.
         */
        fun entryStudent(student: Student) =
            ReportCardOrderDetailEntry(ReportCardOrderDetailAdapter.layout_student, topCorner = true, bottomCorner = true, student = student)

        /**
         * Card rows take their corner flags from the caller, so in a run of cards only the first
         * can be marked top and only the last bottom.
         */
        fun entryStudentCard(topCorner: Boolean, bottomCorner: Boolean, cardItem: CreateStudentCardWithCard?, bindStreams: List<BindStream>?, topStatus: String?, order: Order?) =
            ReportCardOrderDetailEntry(ReportCardOrderDetailAdapter.layout_student_card, topCorner = topCorner, bottomCorner = bottomCorner,
                createStudentCard = cardItem, bindStreams = bindStreams, topStatus = topStatus, order = order)

        /**
         * Sundry items form one block of their own (both flags true) and carry the order with
         * them.
         */
        fun entrySundryItems(sundryItems: SundryItems, order: Order?) =
            ReportCardOrderDetailEntry(ReportCardOrderDetailAdapter.layout_student_sundries, topCorner = true, bottomCorner = true, sundry_items = sundryItems, order = order)

        /**
         * The amount summary gets only the order; its corner flags stay null rather than false.
         */
        fun amount_summary(order: Order) = ReportCardOrderDetailEntry(ReportCardOrderDetailAdapter.layout_amount_summary, order = order)
    }
}
