/*
 * Binds the rows of a multi-type registration list: card rows, sundry rows, plus-sign rows, a
 * student header and two kinds of divider. The layout ids in the companion double as item type
 * keys, so an entity's itemType picks both its layout and its branch in convert. convert first
 * gives the row a white background whose rounding comes from topCorner and bottomCorner, then
 * fills it by type. Card rows go through cardUi, which builds one SpannableStringBuilder from the
 * append helpers, validity and leave lines, then discount and price text from discountValueUi and
 * amountShow. Child click ids are registered so the hosting screen handles edits, deletes and
 * allocation.
 */
package com.telrera.manban.ui.student.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.ClassGroup
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.CardType.CategoryDetail
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.api.body.student_order.StudentOrder.DiscountWay
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.view.CommonTextItemForFilllnRegistration
import com.telrera.manban.ui.me.activity.SetAchievementActivity.SetAchievementType
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailAdapter.Companion.amountShow
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailAdapter.Companion.discountValueUi
import com.telrera.manban.view.CustomCircleAvatarImageView
import java.math.BigDecimal
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

//填写报名adapter
class FillInRegistrationAdapter(data: MutableList<FillInRegistrationItemEntity>?):
    BaseMultiItemQuickAdapter<FillInRegistrationItemEntity, BaseViewHolder>(data) {
    /**
     * Each layout id is also the item type value, so an entity must carry one of these ids as
     * itemType for convert to match it.
     */
    companion object{
        val layout_swip_class_card_item = R.layout.item_lv_fill_in_registration_swip_class_card
        val layout_plus_item = R.layout.item_lv_fill_in_registration_plus
        val layout_student_detail = R.layout.item_lv_activity_filln_registration_student
        val layout_swip_sundry_item = R.layout.item_lv_fill_in_registration_swip_sundry
        val layout_divider_line_05dp_item = R.layout.item_lv_fill_in_registration_divider_line
        val layout_divider_space_12dp_item = R.layout.item_lv_multi_item_space_12dp
    }
    /**
     * Maps every type to the layout of the same id; a type not registered here has no layout to
     * inflate.
     */
    init {
        //课时卡 | 期限卡 | 金额卡 | 通用卡
        addItemType(layout_swip_class_card_item, layout_swip_class_card_item)
        // +
        addItemType(layout_plus_item, layout_plus_item)
        //学员
        addItemType(layout_student_detail, layout_student_detail)
        //出货
        addItemType(layout_swip_sundry_item, layout_swip_sundry_item)
        //分割线 0.5dp
        addItemType(layout_divider_line_05dp_item, layout_divider_line_05dp_item)
        //分割线 12dp
        addItemType(layout_divider_space_12dp_item, layout_divider_space_12dp_item)
    }

    /**
     * Fills a card row for the given card type: the name, a multi-line price block and the
     * achievement label. Lines are separated by newline only when the builder already has text, so
     * the block never starts with an empty line.
     */
    private fun cardUi(holder: BaseViewHolder, entity: FillInRegistrationItemEntity, adapter: FillInRegistrationAdapter,
                       type: CardType) {
        holder.setText(R.id.tvClassCardName, type.name)
        //根据不同的学生所持的卡 数量 产生UI
        val builder = SpannableStringBuilder()
        // Only class-hour, fee and duration categories add quantity lines here; any other category
        // starts with an empty builder.
        when (type.category) {
            // 课时卡
            CategoryDetail.CATEGORY_CLASS_HOUR.key -> {
                // 购买的, 赠送的，未耗课时, 往builder append 内容
                appendClassHour(builder, "购买: ", entity.createStudentCard?.lesson_count)
                // Zero or negative counts are skipped inside appendClassHour, so a card with no
                // free lessons shows no gift line.
                appendClassHour(builder, "赠送: ", entity.createStudentCard?.free_lesson_count)
                appendClassHour(builder, "未记录的已耗课时数: ", entity.createStudentCard?.used_lesson_count)
            }
            // 金额卡
            CategoryDetail.CATEGORY_FEE.key -> {
                // 往builder append 内容
                appendFee(builder, "储值金额: ", entity.createStudentCard?.yuan,
                        entity.createStudentCard?.origin_amount)
            }
            //期限卡
            CategoryDetail.CATEGORY_DURATION.key -> {
                // 往builder append 内容
                appendDuration(builder, "购买: ", entity.createStudentCard?.days)
                appendDuration(builder, "赠送: ", entity.createStudentCard?.free_days)
            }
        }
        // 设置前景色和字号
        builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),
                0,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
                AbsoluteSizeSpan(14, true),
                0,
                builder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Validity is shown in two formats: class-hour and fee cards use a day count plus expiry
        // date, duration cards use a start-to-end range.
        when (type.category) {
            // 课时卡 ，金额卡
            CategoryDetail.CATEGORY_FEE.key, CategoryDetail.CATEGORY_CLASS_HOUR.key -> {
                // 格式：有效期: N天 (至expire_date)
                // 添加 有效期标签
                entity.createStudentCard?.expire_date?.let { expire_date ->
                    if (builder.isNotEmpty()) {
                        // The newline is appended before the tag start is taken, so it stays
                        // outside the tag's spans.
                        builder.append("\n")
                    }
                    // The expire_days part is optional; when it is null the line holds only the
                    // bracketed expiry date.
                    val currentTagStart = builder.length
                    // 添加 有效期: N天
                    entity.createStudentCard?.expire_days?.let { expire_days ->
                        builder.append(
                                "有效期: ").append((expire_days.toInt().toString() + "天"))
                        // Restyles only the newly appended segment, from currentTagStart to the
                        // current end.
                        builder.setSpan(
                                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),
                                currentTagStart,
                                builder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder.setSpan(
                                AbsoluteSizeSpan(14, true),
                                currentTagStart,
                                builder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }

                    // 添加: (至 expire_date)
                    val currentTagStart2 = builder.length
                    // expire_date is inserted through string concatenation, so its own string form
                    // is shown as is.
                    builder.append(
                            " (至" + expire_date + ")")
                    builder.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),
                            currentTagStart2,
                            builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                            AbsoluteSizeSpan(14, true),
                            currentTagStart2,
                            builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // 请假次数
                entity.createStudentCard?.free_ask_for_leave_count?.let {
                    // toInt drops any fraction, so a count of 2.5 would show as 2.
                    val freeAskForLeaveCountInt = it.toInt()
                    if (builder.isNotEmpty()) {
                        builder.append("\n")
                    }

                    val currentTagStart = builder.length
                    builder.append(
                            "可请假次数：" + freeAskForLeaveCountInt + "次")
                    builder.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),
                            currentTagStart,
                            builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                            AbsoluteSizeSpan(14, true),
                            currentTagStart,
                            builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            // 期限卡
            CategoryDetail.CATEGORY_DURATION.key -> {
                // 格式：有效期: 开始日期 至 结束日期
                entity.createStudentCard?.days?.toInt()?.let { days ->

                    // 没有开始日期时从今天开始
                    val startDay = entity.createStudentCard?.start_date?.let { LocalDate.parse(it) }
                            ?: LocalDate.now(ZoneId.systemDefault())

                    // The range counts the start day itself, so days minus one is added, then any
                    // free days. Example: start day S, days 30, free_days 5 gives S plus 29 plus
                    // 5, i.e. S plus 34; without free days it is S plus 29.
                    val endDay = entity.createStudentCard?.free_days?.toInt()?.let {
                        startDay.plusDays(days - 1L).plusDays(it.toLong())
                    } ?: startDay.plusDays(days - 1L)

                    if (builder.isNotEmpty()) {
                        builder.append("\n")
                    }

                    //有效期
                    val currentTagStart = builder.length
                    builder.append("有效期: ")
                    builder.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),
                            currentTagStart,
                            builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                            AbsoluteSizeSpan(14, true),
                            currentTagStart,
                            builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // Dates print in ISO form, e.g. start and end joined by " 至 ".
                    val currentTagStart2 = builder.length
                    builder.append(startDay.toString() + " 至 " + endDay.toString())
                    builder.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),
                            currentTagStart2,
                            builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                            AbsoluteSizeSpan(14, true),
                            currentTagStart2,
                            builder.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }

        //售价
        val origin_amount = entity.createStudentCard?.origin_amount
        // These three values drive both the discount line and the discounted price below.
        val discount_value = entity.createStudentCard?.discount_value
        val discount_type = entity.createStudentCard?.discount_type

        //优惠后
        discount_type.let { discountWay->
            discountValueUi(builder, discountWay, discount_value, mContext)
        }

        //优惠后售价
        val mDisCountValue: FormatBigDecimal? = if (origin_amount != null && discount_value != null) {
            // A discounted price exists only when both amounts are present and the type is Cut or
            // Percent; otherwise it stays null for amountShow.
            when {
                discount_type == DiscountWay.Cut.key -> {
                    // Cut subtracts a fixed amount: origin 200 with value 30 gives 170.
                    origin_amount.subtract(discount_value)
                }
                discount_type == DiscountWay.Percent.key -> {
                    // Percent keeps that share of the price: value 80 becomes 0.8, and origin 200
                    // gives 160.
                    origin_amount.multiply(discount_value.divide(BigDecimal(100)))
                }
                else -> {
                    null
                }
            }
        } else {
            null
        }
        //售价文本
        amountShow(builder, mDisCountValue, origin_amount, mContext)

        // The whole block is built before it is set, so every line and span lands in one call.
        QuickAdapterUtil.setTextOrGone(holder, R.id.tvPrice, builder)

        val achievement_type = entity.createStudentCard?.achievement_type
        // Translates the stored achievement key into its display value; an unknown or null key
        // falls back to the placeholder label.
        holder.setText(R.id.tvAchievementType, when(achievement_type) {
            SetAchievementType.NewReg.key -> SetAchievementType.NewReg.value
            SetAchievementType.ReReg.key -> SetAchievementType.ReReg.value
            SetAchievementType.ExtendCourse.key -> SetAchievementType.ExtendCourse.value
            SetAchievementType.ExperienceCourse.key -> SetAchievementType.ExperienceCourse.value
            else -> "业绩类型"
        })
    }

    /**
     * Adds one class-hour line; a null count or one not above zero after conversion to float adds
     * nothing.
     */
    private fun appendClassHour(builder: SpannableStringBuilder, tip: String, count: FormatBigDecimal?) {
        if (count == null) {
            return
        }
        if (count.bigDecimal.toFloat() <= 0f) {
            return
        }

        if (builder.isNotEmpty()) {
            builder.append("\n")
        }
        builder.append(tip).append(count.toClassHourFormatStr(false)).append("课时")
    }

    /**
     * Adds one day-count line; unlike appendClassHour there is no positivity check, so 0 still
     * shows as 0天.
     */
    private fun appendDuration(builder: SpannableStringBuilder, tip: String, count: Int?) {
        if (count == null) {
            return
        }

        count.toInt()
        if (builder.isNotEmpty()) {
            builder.append("\n")
        }
        builder.append(tip).append(count.toString()).append("天")
    }

    /**
     * Adds the stored-value line, with an optional gift part. If amountCent is null nothing is
     * added at all, even when count is set.
     */
    private fun appendFee(builder: SpannableStringBuilder, tip: String, count: FormatBigDecimal?, amountCent: FormatBigDecimal?) {
        if (amountCent == null) {
            return
        }

        if (builder.isNotEmpty()) {
            builder.append("\n")
        }

        // return in yuan 元
        builder.append(tip).append(amountCent.toPriceFormatStrFromCent2Yuan(false)).append("元")

        // 不赠送
        if (count == null) {
            // Without count there is nothing to compare, so only the base amount is shown.
            return
        }

        // 赠送 = count * 100 - amountCent
        val woFreeWorth = count.multiply(BigDecimal("100"))
        // Gift worth is count times 100 minus amountCent. Example: count 120 gives 12000, minus
        // 10000 leaves 2000, which is shown after 送.
        val free_worth = woFreeWorth.subtract(amountCent)

        // A zero or negative difference means no gift, so no 送 part is appended.
        if (free_worth > BigDecimal.ZERO) {
            builder.append("送").append(free_worth.toPriceFormatStrFromCent2Yuan(false)).append("元")
        }

    }

    /**
     * Runs for each visible row: background first, then content by item type. Both steps reset
     * views every time, which matters because holders are reused across rows.
     */
    override fun convert(helper: BaseViewHolder, entity: FillInRegistrationItemEntity?) {
        entity ?: return
        //item 圆角
        val item: View? = when (entity.itemType) {
            // Card, sundry, plus and student rows name which view gets the rounded background;
            // divider rows get none.
            layout_swip_class_card_item -> { helper.getView<View>(R.id.ll_root) }
            layout_swip_sundry_item -> { helper.getView<View>(R.id.ll_root) }
            layout_plus_item -> { helper.getView<View>(R.id.tvPlus) }
            layout_student_detail -> { helper.getView<View>(R.id.view_item_root) }
            else -> { null }
        }
        item?.let {
            when {
                // Both flags are checked first, since each single-flag branch would also match
                // when both are set.
                entity.topCorner && entity.bottomCorner -> { //所有角都为圆角
                    it.setBackgroundResource(R.drawable.bg_ffffff_corner_4dp)
                }
                entity.topCorner -> { //上为圆角
                    it.setBackgroundResource(R.drawable.bg_ffffff_corner_top_4dp)
                }
                entity.bottomCorner -> { //下为圆角
                    it.setBackgroundResource(R.drawable.bg_ffffff_corner_bottom_4dp)
                }
                else -> {
                    // With no rounding the view still gets a plain white background, replacing any
                    // rounded one left from a reused holder.
                    it.setBackgroundResource(R.color.colorffffff)
                }
            }
        }

        when (entity.itemType) {
            layout_swip_class_card_item -> { //课时卡 | 期限卡 | 金额卡 | 通用卡
                // If both cardType and studentCard's card_type exist, cardUi runs twice and the
                // second call's text is what remains.
                entity.cardType?.let {
                    cardUi(helper, entity, this, it)
                }
                entity.studentCard?.card_type?.let {
                    cardUi(helper, entity, this, it)
                }
                // The allocation item is reset to the default hint before any allocation text is
                // applied, so a reused holder does not keep an earlier row's allocation. Its
                // click, with the other listed child views, is reported to the adapter's child
                // click listener.
                val ctiAllocationInfo = helper.getView<CommonTextItemForFilllnRegistration>(R.id.ctiAllocationInfo)
                ctiAllocationInfo.setRightTextHint("请选择班级")
                entity.createStudentCard?.classCourses?.let {
                    val classGroup = ClassGroup(it)
                    ctiAllocationInfo.setRightTextHint(classGroup.getStudentCardsAllocationInfo())
                }
                // 修改卡配置
                // 删除配置
                // 编排
                helper.addOnClickListener(R.id.tl_class_card_root, R.id.tvAchievementType, R.id.tvAdjustment, R.id.ivDelItem, R.id.ctiAllocationInfo)
            }
            // Builds one line per sundry item and sums its price into amount, then applies the
            // same discount and price display as card rows.
            layout_swip_sundry_item -> { //出货
                val sundryItems = entity.sundryItems
                val items = sundryItems?.items
                //优惠方式
                val discount_type = sundryItems?.discount_type
                //优惠数值
                val discount_value = sundryItems?.discount_value

                // The running total starts at zero, so an empty or null item list shows a zero
                // amount.
                var amount = FormatBigDecimal.createFromBigDecimal(BigDecimal.ZERO)
                var builder = SpannableStringBuilder()
                items?.forEach { sundry ->
                    if (builder.isNotEmpty()) {
                        builder.append("\n")
                    }

                    // Without a selected spec the item's own count is used; with one, the count
                    // comes from the entries whose spec value matches the selected description.
                    val selectSundryInstanceDesc = sundry.selectSundryInstanceDesc
                    if (selectSundryInstanceDesc == null) {
                        builder.append(sundry.title).append(": ")
                            .append(sundry.count.toString()).append(sundry.unit)
                        //计算总价格
                        val count = sundry.count
                        val unit_amount = sundry.unit_amount
                        if (count != null && unit_amount != null) {
                            // Line price is unit_amount times count; an item with either value
                            // null is shown but adds nothing to the total.
                            amount += unit_amount.multiply(count.toBigDecimal())
                        }
                    } else {
                        // Each spec value entry equal to the selection appends its own segment and
                        // adds its own price to the total.
                        for (sundryInstanceSpecValueMap in sundry.selectSundryInstanceSpecValueMap) {
                            if (selectSundryInstanceDesc == sundryInstanceSpecValueMap.value) {
                                //规格项的数量
                                val sundryInstanceSpecValueCount =
                                    sundry.selectSundryInstanceMap[sundryInstanceSpecValueMap.key]
                                builder.append(sundry.title)
                                    .append("(" + selectSundryInstanceDesc + ")")
                                    .append(": ")
                                    .append(sundryInstanceSpecValueCount.toString())
                                    .append(sundry.unit)
                                //计算总价格
                                val unit_amount = sundry.unit_amount
                                if (sundryInstanceSpecValueCount != null && unit_amount != null) {
                                    amount += unit_amount.multiply(sundryInstanceSpecValueCount.toBigDecimal())
                                }
                            }
                        }
                    }
                }
                // 设置前景色和字号
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),
                    0,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    AbsoluteSizeSpan(14, true),
                    0,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                //优惠后
                discountValueUi(builder, discount_type, discount_value, mContext)
                //优惠后售价
                val mDisCountValue: FormatBigDecimal? =
                    if (amount != null && discount_value != null) {
                        when {
                            discount_type == StudentOrder.DiscountWay.Cut.key -> {
                                amount.subtract(discount_value)
                            }
                            discount_type == StudentOrder.DiscountWay.Percent.key -> {
                                // Here the total is multiplied before dividing by 100: amount 200
                                // with value 80 gives 16000, then 160.
                                amount.multiply(discount_value).divide(BigDecimal(100))
                            }
                            else -> {
                                null
                            }
                        }
                    } else {
                        null
                    }
                //售价文本
                amountShow(builder, mDisCountValue, amount, mContext)

                // Unlike card rows, this sets the text directly through setText.
                helper.setText(R.id.tvPrice, builder)
                // 修改卡配置
                // 删除配置
                helper.addOnClickListener(R.id.tl_class_card_root, R.id.tvAdjustment, R.id.ivDelItem)
            }
            // The plus row only shows the entity's plusStr text.
            layout_plus_item -> {
                helper.setText(R.id.tvPlus, entity.plusStr)
            }
            layout_student_detail -> {
                entity.student?.let { student->
                    val cv = helper.getView<CustomCircleAvatarImageView>(R.id.civAvatar)
                    // An empty or null avatar_uri loads the default student drawable instead of a
                    // remote image.
                    if (TextUtils.isEmpty(student.avatar_uri)) {
                        ImageLoader2.loadResImageDefault(cv, R.drawable.png_def_stu)
                    } else {
                        ImageLoader2.loadAvatar(cv, student.avatar_uri, 40)
                    }
                    // The student name goes through the same helper that card rows use for their
                    // price block.
                    QuickAdapterUtil.setTextOrGone(helper, R.id.tvName, student.name)
                }
            }
        }
    }

}
