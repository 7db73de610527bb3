/*
 * Binds the rows of a student card detail list in a multi-type RecyclerView adapter, where each
 * StuCardDetailEntry's itemType is also the layout it is inflated from. convert is the single
 * entry point per bind: it routes order-rights, bind-stream, appointment-class and embedded-view
 * rows to their own binders, while divider and spacer rows only show their layout. The
 * order-rights binders and the class-hour text read the shared category field, and the bind-stream
 * button also reads bindCardBeforeClass. Both fields must be set before rows bind, and visible
 * rows show a new value only after they are bound again.
 */
package com.telrera.manban.ui.me.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.AppointmentClass
import com.telrera.manban.api.bean.base.BindStream
import com.telrera.manban.api.bean.base.Rights
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ui.me.entry.StuCardDetailEntry
import java.math.BigDecimal

/**
 * Uses the BaseMultiItemQuickAdapter path, where each entry's itemType picks the layout registered
 * for it in init.
 */
class StuCardDetailAdapter(data: MutableList<StuCardDetailEntry>?) :
    BaseMultiItemQuickAdapter<StuCardDetailEntry, BaseViewHolder>(data) {

    /**
     * Each layout resource id is used as its own view type, so entries must carry one of these
     * exact values as itemType, or the adapter has no layout registered for them.
     */
    companion object {
        const val orderRightsLayout = R.layout.item_lv_stu_card_detail_order_rights
        const val bindStreamLayout = R.layout.item_lv_stu_card_detail_class
        const val appointmentClass = R.layout.item_lv_appointment_class
        const val viewLayout = R.layout.item_lv_stu_card_detail_view
        const val dividerH05 = R.layout.item_lv_stu_card_detail_divider_e5e5e5_05dp
        const val dividerH20 = R.layout.item_lv_stu_card_detail_space_20dp
    }

    /**
     * Registers each id as both type and layout. The two divider types have no branch in convert,
     * so they bind nothing beyond their static layout.
     */
    init {
        addItemType(orderRightsLayout, orderRightsLayout)
        addItemType(bindStreamLayout, bindStreamLayout)
        addItemType(viewLayout, viewLayout)
        addItemType(appointmentClass, appointmentClass)
        addItemType(dividerH20, dividerH20)
        addItemType(dividerH05, dividerH05)
    }

    /**
     * Chooses the wording and colour in the bound rows. Only class_hour, duration and fee produce
     * output; lesson_times, stage and any other value leave those views as the layout or a
     * recycled row left them.
     */
    var category: String? = null
    /**
     * When true, iv_btn on bind-stream rows stays invisible even if nothing has been used.
     */
    var bindCardBeforeClass: Boolean = false

    /**
     * A null entry, or a type whose payload is null, returns without touching the row's views.
     */
    override fun convert(helper: BaseViewHolder, item: StuCardDetailEntry?) {
        if (item == null) return

        when (item.itemType) {
            orderRightsLayout -> {
                convertOrderRights(helper, item)
            }
            bindStreamLayout -> {
                item.bindStream?.let {
                    convertBindStream(helper, it)
                }
            }
            viewLayout -> {
                item.view?.let { convertView(helper, it) }
            }
            appointmentClass -> {
                item.appointmentClass?.let {
                    convertAppointmentClass(helper, it)
                }
            }
        }
    }

    /**
     * The progress bar is set for every category; the text comes from the category binder. The
     * three binders share the remain_desc block, and only class_hour and fee add the start-of-use
     * line.
     */
    private fun convertOrderRights(helper: BaseViewHolder, item: StuCardDetailEntry) {
        convertOrderRightsProgressBar(helper, item)
        when (category) {
            "class_hour" -> convertOrderRightsClassHour(helper, item)
            "duration" -> convertOrderRightsDuration(helper, item)
            "fee" -> convertOrderRightsFee(helper, item)
        }
    }

    /**
     * org_name decides visibility: present shows tv_org_name with that text, null hides it with
     * GONE so it takes no space.
     */
    private fun convertAppointmentClass(helper: BaseViewHolder, appointmentClass: AppointmentClass) {
        appointmentClass.org_name?.let {
            helper.setText(R.id.tv_org_name, it).setGone(R.id.tv_org_name, true)
        } ?: let {
            helper.setGone(R.id.tv_org_name, false)
        }
        helper.setText(R.id.tv_title, appointmentClass.mClass?.name)
        // class_hour shows the used count negated in colorff5656, e.g. "-%s课时" with the count
        // formatted with 1 as first argument, while duration shows "%s次课" formatted with 0 in
        // color222222.
        when (category) {
            "class_hour" -> {
                helper.setTextColor(
                    R.id.tv_class_hour,
                    ContextCompat.getColor(mContext, R.color.colorff5656)
                )
                QuickAdapterUtil.setTextOrGone(
                    helper,
                    R.id.tv_class_hour, String.format("-%s课时", DecimalFormatUtils.formatFloatTrimmed(1, appointmentClass.total_used_count.toFloat()))
                )
            }
            "duration" -> {
                helper.setTextColor(
                    R.id.tv_class_hour,
                    ContextCompat.getColor(mContext, R.color.color222222)
                )
                QuickAdapterUtil.setTextOrGone(
                    helper,
                    R.id.tv_class_hour, String.format("%s次课", DecimalFormatUtils.formatFloatTrimmed(0, appointmentClass.total_used_count.toFloat()))
                )
            }
            "lesson_times" -> {
            }
            "fee" -> {
            }
            "stage" -> {
            }
        }

        // The text is still set when the name is null, so the row briefly holds "老师：null" before
        // being hidden.
        val teacherName = appointmentClass.mClass?.teacher_name
        // 没有老师时隐藏底部文字
        helper.setText(R.id.tv_bottom, "老师：$teacherName")
            .setGone(R.id.tv_bottom, !teacherName.isNullOrEmpty())
    }

    /**
     * The title text tells the class apart: no current class, quit, deleted, closed, or active.
     */
    private fun convertBindStream(helper: BaseViewHolder, item: BindStream) {
        item.org_name?.let {
            helper.setText(R.id.tv_org_name, it).setGone(R.id.tv_org_name, true)
        } ?: let {
            helper.setGone(R.id.tv_org_name, false)
        }

        val currentClass = item.current_class
        // setVisible(false) uses INVISIBLE, so the title keeps its space when the stream has no
        // current class.
        if (currentClass == null) {
            helper.setVisible(R.id.tv_title, false)
        } else if (item.last_action_type == "quit") {
            QuickAdapterUtil.setTextOrVisible(helper, R.id.tv_title,currentClass.name + "(已退班)" )
        } else {
            helper.setVisible(R.id.tv_title, true)
            val builder = SpannableStringBuilder()
            builder.append(currentClass.name)
            // The grey span's inclusive end makes it stretch over "(已删除)" as that text is
            // appended. The suffix then also gets its own color80FF5656 span starting at len, the
            // name's end.
            if (currentClass.deleted) {
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color80222222)),
                    0,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )

                // len marks where the suffix starts, so the second span covers only "(已删除)".
                val len = builder.length
                builder.append("(已删除)")
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color80FF5656)),
                    len,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            } else if (currentClass.closed) {
                // The suffix is appended before the span is set, so one grey span covers both the
                // name and "(已完结)".
                builder.append("(已完结)")
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color80222222)),
                    0,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            } else {
                builder.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),
                    0,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            // The SpannableStringBuilder is passed to setText directly so its colour spans survive
            // into the TextView.
            helper.getView<TextView>(R.id.tv_title)?.let { it.setText(builder) }
        }

        // Same category handling as for appointment rows, except total_used_count is already a
        // Float here and is passed without conversion.
        when (category) {
            "class_hour" -> {
                helper.setTextColor(
                    R.id.tv_class_hour,
                    ContextCompat.getColor(mContext, R.color.colorff5656)
                )
                QuickAdapterUtil.setTextOrGone(
                helper,
                R.id.tv_class_hour, String.format("-%s课时", DecimalFormatUtils.formatFloatTrimmed(1, item.total_used_count))
                )
            }
            "duration" -> {
                helper.setTextColor(
                    R.id.tv_class_hour,
                    ContextCompat.getColor(mContext, R.color.color222222)
                )
                QuickAdapterUtil.setTextOrGone(
                helper,
                R.id.tv_class_hour, String.format("%s次课", DecimalFormatUtils.formatFloatTrimmed(0, item.total_used_count))
                )
            }
            "lesson_times" -> {
            }
            "fee" -> {
            }
            "stage" -> {
            }
        }

        // tv_time_option always gets the stream's progress_desc through QuickAdapterUtil, whatever
        // the category.
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_time_option, item.progress_desc)
        // Visible only when total_used_count is exactly 0f and bindCardBeforeClass is false;
        // otherwise INVISIBLE. Once one unit has been used, or the card was bound before class,
        // the button disappears.
        helper.setVisible(R.id.iv_btn, item.total_used_count == 0f && !bindCardBeforeClass)
        // Registers iv_btn as a child click, so taps reach the adapter's item-child click listener
        // rather than the row's item click.
        helper.addOnClickListener(R.id.iv_btn)
    }

    /**
     * A View can have only one parent, and adding one that is already attached throws. A detached
     * view goes into this row's flRoot. An attached one is first detached by clearing its current
     * parent's children, then placed in this row's flRoot.
     */
    private fun convertView(helper: BaseViewHolder, view: View) {
        if (view.parent == null) {
            // flRoot is cleared first so a recycled row never keeps a view added by an earlier
            // bind next to the new one.
            val ll: FrameLayout? = helper.getView(R.id.flRoot)
            ll?.removeAllViews()
            ll?.addView(view)
        } else {
            // Clearing every child of the old parent, not only this view, frees it so addView
            // below does not throw.
            val llRoot = view.parent as ViewGroup
            llRoot.removeAllViews()
            val ll: FrameLayout? = helper.getView(R.id.flRoot)
            ll?.removeAllViews()
            ll?.addView(view)
        }
    }

    /**
     * Builds a two-part detail text: remain_desc in bold 16dp, coloured by status, then a grey
     * start-of-use line.
     */
    private fun convertOrderRightsClassHour(helper: BaseViewHolder, item: StuCardDetailEntry) {
        item.order_rights?.let { rights ->
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_title, rights.order_rights_desc)

            val tvCardDetail = SpannableStringBuilder()
            rights.remain_desc?.let {
                // status is compared with the enum constant's name, so only the exact string
                // "finished" picks color80222222.
                val color = if (rights.status == Rights.Status.finished.name) R.color.color80222222
                else R.color.color222222

                // The builder was created just above and is still empty here, so no newline is
                // added before remain_desc.
                if (tvCardDetail.isNotEmpty()) tvCardDetail.append("\n")
                val mostInfoStart = tvCardDetail.length
                // The colour span is inclusive at its end, so text appended later (the newline and
                // start line) also falls inside it. The bold and size spans below are exclusive,
                // so only remain_desc is bold and 16dp.
                tvCardDetail
                    .append(it)
                    .setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, color)),
                        mostInfoStart,
                        tvCardDetail.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                tvCardDetail.setSpan(
                    StyleSpan(Typeface.BOLD),
                    mostInfoStart,
                    tvCardDetail.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The true flag makes 16 a dp value, so the size scales with screen density.
                tvCardDetail.setSpan(
                    AbsoluteSizeSpan(16, true),
                    mostInfoStart,
                    tvCardDetail.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            // start_used_date is converted to Long and formatted with the yyyy年MM月dd日 pattern
            // through DateUtils.formatSeconds; when it is null the "not started yet" text is used.
            val start =
                rights.start_used_date?.let { "从${DateUtils.formatSeconds(it.toLong(), "yyyy年MM月dd日")}开始使用" }
                    ?: "还未开始使用"
            // Taken before the separator, so the grey span covers the newline as well as the start
            // line.
            val startSpanFrom = tvCardDetail.length
            if (tvCardDetail.isNotEmpty()) tvCardDetail.append("\n")

            tvCardDetail.append(start)
                .setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext,
                            R.color.color8b8b8b
                        )
                    ), startSpanFrom, tvCardDetail.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )

            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_card_detail, tvCardDetail)
        }

    }

    /**
     * Same as the class-hour binder, but with no start-of-use line; if remain_desc is null, an
     * empty builder goes to setTextOrGone.
     */
    private fun convertOrderRightsDuration(helper: BaseViewHolder, item: StuCardDetailEntry) {
        item.order_rights?.let { rights ->
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_title, rights.order_rights_desc)

            val tvCardDetail = SpannableStringBuilder()
            rights.remain_desc?.let {
                val color = if (rights.status == Rights.Status.finished.name) R.color.color80222222
                else R.color.color222222

                if (tvCardDetail.isNotEmpty()) tvCardDetail.append("\n")
                val mostInfoStart = tvCardDetail.length
                tvCardDetail
                    .append(it)
                    .setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, color)),
                        mostInfoStart,
                        tvCardDetail.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                tvCardDetail.setSpan(
                    StyleSpan(Typeface.BOLD),
                    mostInfoStart,
                    tvCardDetail.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvCardDetail.setSpan(
                    AbsoluteSizeSpan(16, true),
                    mostInfoStart,
                    tvCardDetail.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_card_detail, tvCardDetail)
        }
    }

    /**
     * Matches the class-hour binder step for step, including the start-of-use line, and writes to
     * the same view ids.
     */
    private fun convertOrderRightsFee(helper: BaseViewHolder, item: StuCardDetailEntry) {
        item.order_rights?.let { rights ->
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_title, rights.order_rights_desc)

            val tvCardDetail = SpannableStringBuilder()
            rights.remain_desc?.let {
                val color = if (rights.status == Rights.Status.finished.name) R.color.color80222222
                else R.color.color222222

                if (tvCardDetail.isNotEmpty()) tvCardDetail.append("\n")
                val mostInfoStart = tvCardDetail.length
                tvCardDetail
                    .append(it)
                    .setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, color)),
                        mostInfoStart,
                        tvCardDetail.length,
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                tvCardDetail.setSpan(
                    StyleSpan(Typeface.BOLD),
                    mostInfoStart,
                    tvCardDetail.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvCardDetail.setSpan(
                    AbsoluteSizeSpan(16, true),
                    mostInfoStart,
                    tvCardDetail.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

            val start =
                rights.start_used_date?.let { "从${DateUtils.formatSeconds(it.toLong(), "yyyy年MM月dd日")}开始使用" }
                    ?: "还未开始使用"
            val startSpanFrom = tvCardDetail.length
            if (tvCardDetail.isNotEmpty()) tvCardDetail.append("\n")

            tvCardDetail.append(start)
                .setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext,
                            R.color.color8b8b8b
                        )
                    ), startSpanFrom, tvCardDetail.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )

            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_card_detail, tvCardDetail)
        }
    }


    /**
     * Skips the bar entirely when order_rights is null, leaving whatever state the inflated or
     * recycled row has.
     */
    private fun convertOrderRightsProgressBar(helper: BaseViewHolder, item: StuCardDetailEntry) {
        item.order_rights?.let { rights ->
            val progressBar = helper.getView<ProgressBar>(R.id.progress_bar)
            // A finished right shows a disabled bar; any other status, including null, keeps it
            // enabled.
            progressBar.isEnabled = rights.status != Rights.Status.finished.name

            val total = rights.total_count
            val used = rights.used_count

            // Null or negative totals or usage hide the bar with GONE; zero is accepted, giving a
            // max of 0.
            if (total == null || used == null
                || total < BigDecimal.ZERO || used < BigDecimal.ZERO
            ) {
                progressBar.visibility = View.GONE
            } else {
                // 放大十倍，保留一位小数的精度
                progressBar.max = total.multiply(BigDecimal.TEN).bigDecimal.toInt()
                // Example: total 12.5 and used 3.2 become max 125 and progress 32, so the filled
                // share matches 3.2/12.5 to one decimal.
                progressBar.progress = used.multiply(BigDecimal.TEN).bigDecimal.toInt()

                progressBar.visibility = View.VISIBLE
            }
        }
    }
}
