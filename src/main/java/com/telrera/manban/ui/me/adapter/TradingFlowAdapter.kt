/*
 * Binds a trading-flow list whose entries use a layout ID as their item type: multi-card order
 * rows, single order rows and period header rows. convert dispatches on that type to
 * convertManyCardOrderItem or one of the two covertOrderItem overloads. Single order rows call
 * setCardStatus first, and its return value decides whether the status text or the expiry date
 * fills tv_price. Header rows read statisticsUiEnable and the lazily built svg. Multi-card rows
 * take their status, extra info and purchased-items text from the lazily created delegate.
 */
package com.telrera.manban.ui.me.adapter

import android.text.TextUtils
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.me.sectionEntries.TradingFlowEntry
import com.telrera.manban.view.CustomCircleAvatarImageView
import java.util.Locale

class TradingFlowAdapter(data: List<TradingFlowEntry?>?) :
    BaseMultiItemQuickAdapter<TradingFlowEntry?, BaseViewHolder>(data) {
    /**
     * Read each time a header row binds, so only headers bound after a change reflect it.
     */
    var statisticsUiEnable = true

    /**
     * Built once on first access and then shared by every header row as the end drawable of
     * tv_statistics.
     */
    private val svg by lazy {
        DrawableUtils.getVectorDrawable(
            mContext,
            R.drawable.ic_right_with_right_border_12_bfbfbf
        )
    }

    private val delegate by lazy { TradingFlowDelegate() }

    init {
        // The layout ID serves as both the type key and the layout, so entry.itemType must equal
        // one of these three IDs for convert to bind it.
        addItemType(R.layout.item_lv_many_card_trading_flow, R.layout.item_lv_many_card_trading_flow)
        addItemType(R.layout.item_lv_trading_flow, R.layout.item_lv_trading_flow)
        addItemType(R.layout.item_lv_trading_flow_header, R.layout.item_lv_trading_flow_header)
    }

    private fun convertManyCardOrderItem(holder: BaseViewHolder, entry: TradingFlowEntry) {
        val so = entry.stuOrder ?: return
        val currentStudent = so.order?.student ?: so.order?.student_info_json
        currentStudent?.let { stud ->
            val ivAvatar = holder.getView<CustomCircleAvatarImageView>(R.id.ivStuAvatar)
            if (TextUtils.isEmpty(stud.avatar())) {
                ImageLoader2.loadResImageDefault(ivAvatar, R.drawable.png_def_stu)
            } else {
                ImageLoader2.loadAvatar(ivAvatar, stud.avatar(), 20)
            }
        }
        so.order?.student?.let { holder.setText(R.id.tvWaitChoiceStudent, it.name) }
        // Runs after the line above, so an order that carries student_info_json shows "待关联"
        // only when no student is linked.
        so.order?.student_info_json?.takeIf { so.order?.student == null }?.let { holder.setText(R.id.tvWaitChoiceStudent, "待关联") }
        so.order?.unified_collection_code_info_json?.let {
            val ivAvatar = holder.getView<CustomCircleAvatarImageView>(R.id.ivStuAvatar)
            if(currentStudent?.avatar() != null){
                ImageLoader2.loadAvatar(ivAvatar, currentStudent.avatar(), 20)
            }else{
                ImageLoader2.loadResImageDefault(ivAvatar, R.drawable.png_def_stu)
            }
            if(currentStudent?.name != null){
                holder.setText(R.id.tvWaitChoiceStudent, currentStudent.name)
            }else{
                holder.setText(R.id.tvWaitChoiceStudent, "待关联")
            }

        }

        // 先设置订单状态，再设置购买的课程
        delegate.setOrderStatus(holder, mContext, R.id.tvOrderStatus, so)
        delegate.setOrderMoreInfo(holder, R.id.tvOrderMoreInfo, so)

        // The purchased-items text is hidden when the delegate returns an empty string.
        QuickAdapterUtil.setTextOrGone(
            holder, R.id.tvBuyItems, delegate.getBuyItemStr(so, mContext),
            delegate.getBuyItemStr(so, mContext).isNotEmpty()
        )

        so.order?.step_group_buy_info?.apply {
            val tvBuyItems = holder.getView<TextView>(R.id.tvBuyItems)
            val sb = StringBuilder(tvBuyItems.text)
            sb.append("\n")
            this.store_user_name?.also {
                sb.append("[${if (this.is_group_leader) "团长" else "团员"}]")
                sb.append(it)
                sb.append("\n")
            }
            sb.append("[身份]${if (this.is_new_student) "新学员" else "老学员"}")
            sb.append("\n")
            this.source?.also {
                sb.append("[来源]")
                sb.append(it)
                sb.append("\n")
            }
            tvBuyItems.text = sb
        }

        // Replaces the whole purchased-items text, dropping any group-buy lines added above.
        so.order?.unified_collection_code_info_json?.apply {
            holder.setText(R.id.tvBuyItems, "${this.description}/${this.student_name}\n（来自统一收款码）")
        }

        so.order?.create_time?.let { holder.setText(R.id.tvBuyTime, DateUtils.formatSeconds(it, "yyyy-MM-dd")) }
        // The amount is formatted via toPriceFormatStrFromCent2Yuan and prefixed with ¥. The elvis
        // branch runs only when amount is null and clears the field.
        so.order?.amount?.let { holder.setText(R.id.tvBuyAmount, "¥" + it.toPriceFormatStrFromCent2Yuan(true)) }
            ?: holder.setText(R.id.tvBuyAmount, null)

    }

    /**
     * Overload for single order rows; header rows use the TradingFlowEntry overload below.
     */
    private fun covertOrderItem(holder: BaseViewHolder, order: StudentOrder?) {
        if (order == null) return
        order.card_type?.let {
            QuickAdapterUtil.setTextOrVisible(holder, R.id.tv_order_name, it.name)
            it.category?.also { category ->
                when (category) {
                    "duration" -> {
                        // A null days value leaves tv_order_count untouched, while class_hour with
                        // a null lesson_count clears it. Any other category leaves it untouched as
                        // well.
                        order.days?.also {
                            val string = String.format(Locale.getDefault(), "%d天", it)
                            holder.setText(R.id.tv_order_count, string)
                        }
                    }
                    "class_hour" -> {
                        order.lesson_count?.also {
                            holder.setText(R.id.tv_order_count, "${it.toClassHourFormatStr(true)}课时")
                        } ?: holder.setText(R.id.tv_order_count, null)
                    }
                }
            }
            // Without a status text, show the validity date instead
            if (setCardStatus(holder, order) == null) {
                // The expiry string is parsed as yyyy-MM-dd. If parsing throws, the raw string is
                // shown unchanged, and a null expire_date passes null on to tv_price.
                val expireText = order.expire_date?.let { expireDate ->
                    val dateStr = try {
                        DateUtils.formatMillis(DateUtils.parseToMillis(expireDate, "yyyy-MM-dd"), "yyyy年MM月dd日")
                    } catch (e: Exception) {
                        order.expire_date
                    }
                    // Here it is the card_type from the outer let, so the prefix depends on the
                    // card category.
                    when (it.category) {
                        "duration" -> "到期日" + dateStr
                        "class_hour", "fee" -> "有效期至" + dateStr
                        else -> dateStr
                    }
                }
                QuickAdapterUtil.setTextHintOrVisible(holder, R.id.tv_price, expireText)
            }
        }
        QuickAdapterUtil.setTextOrVisible(holder, R.id.tv_opt, order.student?.name)
        holder.setText(
            R.id.tv_time,
            DateUtils.formatSeconds(order.create_time.toLong(),
                "yyyy年MM月dd日"))
        // With this library's setGone, the assignment area is visible only when need_allocation is
        // true.
        holder.setGone(R.id.fl_assignment, order.need_allocation)
        holder.addOnClickListener(R.id.fl_assignment, R.id.tv_btn_assignment)

        val ivAvatar = holder.getView<CustomCircleAvatarImageView>(R.id.iv_header)
        if (order.student == null) {
            ImageLoader2.loadResImageDefault(ivAvatar, R.drawable.png_def_stu)
        } else {
            ImageLoader2.loadAvatar(ivAvatar, order.student?.avatar(), 30)
        }
    }

    /**
     * Maps top_status to a status text and colour and writes them to tv_price. The returned text
     * tells covertOrderItem whether to show the expiry date instead; it is null for HIDE_,
     * SUCCESS_ and unknown statuses.
     */
    private fun setCardStatus(holder: BaseViewHolder, order: StudentOrder): String? {
        // Only APP_UNPAID_, MINI_UNPAID_ and IN_ARREAR_ keep this red, and NEED_STU_INFO_ switches
        // to blue. Every other branch sets -1, meaning the current colour is left as it is.
        var textColor = R.color.colorFB5344
        var text: String? = null
        when (order.top_status) {
            StudentOrder.TopStatus.NEED_ALLOCATION_.key -> {
                text = StudentOrder.TopStatus.NEED_ALLOCATION_.`val`
                textColor = -1
            }
            StudentOrder.TopStatus.HIDE_.key -> {
                textColor = -1
            }
            StudentOrder.TopStatus.APP_UNPAID_.key -> text = StudentOrder.TopStatus.APP_UNPAID_.`val`
            StudentOrder.TopStatus.MINI_UNPAID_.key -> text = StudentOrder.TopStatus.MINI_UNPAID_.`val`
            StudentOrder.TopStatus.CANCEL_.key -> {
                text = StudentOrder.TopStatus.CANCEL_.`val`
                textColor = -1
            }
            StudentOrder.TopStatus.REFUND_.key -> {
                text = StudentOrder.TopStatus.REFUND_.`val`
                textColor = -1
            }
            StudentOrder.TopStatus.IN_REFUND_.key -> {
                text = StudentOrder.TopStatus.IN_REFUND_.`val`
                textColor = -1
            }
            StudentOrder.TopStatus.SUCCESS_.key -> {
                textColor = -1
            }
            StudentOrder.TopStatus.IN_ARREAR_.key -> text = StudentOrder.TopStatus.IN_ARREAR_.`val`
            StudentOrder.TopStatus.NEED_STU_INFO_.key -> {
                text = StudentOrder.TopStatus.NEED_STU_INFO_.`val`
                textColor = R.color.color0D73FC
            }
            else -> textColor = -1
        }
        // Colour resource IDs are positive, so the -1 marker skips setTextColor.
        if (textColor > 0) {
            holder.setTextColor(R.id.tv_price, ContextCompat.getColor(mContext, textColor))
        }
        QuickAdapterUtil.setTextOrVisible(holder, R.id.tv_price, text)
        return text
    }

    override fun convert(helper: BaseViewHolder, entry: TradingFlowEntry?) {
        if (entry == null) {
            return
        }
        // The holder is never reused for another position, so views that some branches leave
        // untouched cannot show another row's values.
        helper.setIsRecyclable(false)
        when (entry.itemType) {
            R.layout.item_lv_many_card_trading_flow -> {
                convertManyCardOrderItem(helper, entry)
            }
            R.layout.item_lv_trading_flow -> {
                covertOrderItem(helper, entry.stuOrder)
            }
            R.layout.item_lv_trading_flow_header -> {
                // Header entries go to the overload that takes the whole entry.
                covertOrderItem(helper, entry)
            }
        }
    }

    private fun covertOrderItem(holder: BaseViewHolder, entry: TradingFlowEntry) {
        holder.setText(R.id.tv_filter_time, entry.period_str)
        // Stays empty when total_paid_amount is null, for example when the period has no paid
        // total.
        var string = ""
        entry.period.total_paid_amount?.let {
            string = "实收" + it.toPriceFormatStrFromCent2Yuan(true) + "元"
        }
        val tvStatistics = holder.getView<TextView>(R.id.tv_statistics)
        // When statistics are disabled, the header shows no arrow and tv_statistics is disabled.
        if (statisticsUiEnable) {
            tvStatistics.setCompoundDrawablesRelativeWithIntrinsicBounds(null,
                null,
                svg,
                null)
            tvStatistics.isEnabled = true
        } else {
            tvStatistics.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            tvStatistics.isEnabled = false
        }
        QuickAdapterUtil.setTextOrGone(holder, R.id.tv_statistics, string)
        holder.setGone(R.id.tv_statistics, entry.viewConfig?.show_month_summary == true)
        // Taps on these two views go to the adapter's child-click listener, where the caller
        // handles them.
        holder.addOnClickListener(R.id.tv_filter_time, R.id.tv_statistics)
    }
}
