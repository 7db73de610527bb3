/*
 * Binds the rows of a student's order list, choosing one of three row layouts per entry: a
 * multi-card order row, a single course-order row, and a period header with an order count.
 * convert dispatches on each entry's itemType, which is itself a layout id, to one of three
 * binders. The multi-card binder hands the status and purchased-items text to a lazily created
 * TradingFlowDelegateForStudentInfo. The single-order binder asks setCardStatus for a status label
 * first and shows the card's expiry date only when no label comes back. statisticsUiEnable is read
 * only while binding headers, so a change shows on header rows bound after it.
 */
package com.telrera.manban.ui.me.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.image.ImageLoader
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.me.sectionEntries.TradingFlowEntry

import java.util.Locale

class TradingFlowAdapterForStudentInfo(data: MutableList<TradingFlowEntry?>?)
    : BaseMultiItemQuickAdapter<TradingFlowEntry, BaseViewHolder>(data) {

    init {
        // addItemType takes the type key first and the layout second; the two multi-card and
        // single-order types use their own layout id as the key.
        addItemType(R.layout.item_lv_many_card_trading_flow, R.layout.item_lv_many_card_trading_flow)
        addItemType(R.layout.item_lv_trading_flow, R.layout.item_lv_trading_flow)
        // The header key is the generic header layout id, but rows inflate the student-info
        // variant, so only the key, not the layout, matches item_lv_trading_flow_header.
        addItemType(R.layout.item_lv_trading_flow_header, R.layout.item_lv_trading_flow_header_for_student_info)
    }

    /**
     * Built on the first multi-card row bind and reused for every later row.
     */
    private val delegate: TradingFlowDelegateForStudentInfo by lazy {
        TradingFlowDelegateForStudentInfo()
    }

    var statisticsUiEnable: Boolean = false  //是否显示统计UI

    override fun convert(helper: BaseViewHolder?, item: TradingFlowEntry?) {
        if (helper == null || item == null)
            return
        // Single-order rows bind the nested stuOrder, header rows bind the entry itself, and an
        // unknown type leaves the row as inflated.
        when (item.itemType){
            R.layout.item_lv_trading_flow -> {
                covertOrderItem(helper, item.stuOrder)
            }
            R.layout.item_lv_trading_flow_header -> {
                covertOrderItem(helper, item)
            }
            R.layout.item_lv_many_card_trading_flow -> {
                convertManyCardOrderItem(helper, item)
            }
        }
    }

    // 绑定 - 多卡流水
    private fun convertManyCardOrderItem(helper: BaseViewHolder, item: TradingFlowEntry?) {
        val order = item?.stuOrder ?: return
        // Avatar prefers the linked student and falls back to student_info_json; with neither, the
        // avatar view keeps whatever image it last showed.
        val student = order.order?.student ?: order.order?.student_info_json
        if (student != null){
            helper.getView<ImageView>(R.id.ivStuAvatar).let { iv ->
                if (TextUtils.isEmpty(student.avatar())) {
                    ImageLoader2.loadResImageDefault(iv, R.drawable.png_def_stu)
                } else {
                    ImageLoader2.loadRounded(iv, student.avatar(), 20)
                }
            }
        }
        order.order?.student?.let { stu ->
            helper.setText(R.id.tvStuName, stu.name)
        }
        // This runs after the linked name, so an order carrying student_info_json shows
        // "待关联" only when no student is set.
        order.order?.student_info_json?.takeIf { order.order?.student == null }?.let {
            helper.setText(R.id.tvStuName, "待关联")
        }
        // Status colouring and the purchased-items text come from the delegate, which needs the
        // adapter context for resources.
        delegate.setOrderStatus(helper, mContext, R.id.tvOrderStatus, order)
        helper.setText(R.id.tvBuyItems, delegate.getBuyItemStr(order, mContext))
        order.order?.create_time?.let { createTime ->
            helper.setText(R.id.tvBuyTime, DateUtils.formatSeconds(createTime, "yyyy-MM-dd"))
        }
        // amount is in cents and rendered in yuan behind a ¥ sign.
        order.order?.amount?.let { amount ->
            helper.setText(R.id.tvBuyAmount, "¥${amount.toPriceFormatStrFromCent2Yuan(true)}")
        } ?: kotlin.run {
            // Cleared when amount is null so a recycled row does not keep the previous order's
            // price.
            helper.setText(R.id.tvBuyAmount, null)
        }
    }

    /**
     * 绑定 卖课记录-课程明细item_lv_trading_flow
     */
    private fun covertOrderItem(helper: BaseViewHolder, item: StudentOrder?) {
        // A null order leaves the recycled row's views unchanged.
        if(item != null){
            item.card_type?.let { ct ->
                QuickAdapterUtil.setTextOrVisible(helper, R.id.tv_order_name, ct.name)
                // Only the "duration" and "class_hour" categories fill tv_order_count; any other
                // category leaves it untouched.
                when (ct.category) {
                    "duration" -> {
                        item.days?.let {
                            helper.setText(R.id.tv_order_count, String.format(Locale.getDefault(), "%d天", it))
                        }
                    }
                    "class_hour" -> {
                        helper.setText(R.id.tv_order_count, item.lesson_count?.toClassHourFormatStr(true) + "课时")
                    }
                }
                // The block runs only when setCardStatus returns null (HIDE_, SUCCESS_ or an
                // unknown status), so a status label takes precedence over the expiry date in
                // tv_price.
                setCardStatus(helper, item) ?: kotlin.run {
                    val text :String? = item.expire_date?.let {
                        var date: String? = ""
                        try {
                            // expire_date is reparsed from yyyy-MM-dd into the yyyy年MM月dd日 form;
                            // if parsing throws, the raw string is kept.
                            date = DateUtils.formatMillis(
                                DateUtils.parseToMillis(
                                    it,
                                    "yyyy-MM-dd"
                                ), "yyyy年MM月dd日"
                            )
                        } catch (e: Exception) {
                            // finally runs after either path, so the prefix is added to both the
                            // reformatted and the raw date, and a category other than the two
                            // below gets no prefix.
                            date = item.expire_date
                        } finally {
                            // 按卡类型加上有效期前缀
                            when (ct.category){
                                "duration" -> {
                                    date = "到期日$date"
                                }
                                "class_hour" -> {
                                    date = "有效期至$date"
                                }
                            }
                        }
                        date
                    }
                    // text is null when expire_date is null; the hint-or-visible helper receives
                    // that null as is.
                    QuickAdapterUtil.setTextHintOrVisible(helper, R.id.tv_price, text)
                }
            }
            val text = item.student?.let {
                it.name
            }
            QuickAdapterUtil.setTextOrVisible(helper, R.id.tv_opt, text)
            val create_time = item.create_time
            helper.setText(R.id.tv_time,DateUtils.formatSeconds(create_time,"yyyy年MM月dd日"))

            // BaseViewHolder.setGone shows the view when the flag is true and hides it (GONE)
            // otherwise, so the assignment area appears only for orders that need allocation.
            helper.setGone(R.id.fl_assignment, item.need_allocation)
            // Clicks on these child views go to the adapter's item-child click listener, where the
            // owning screen handles assignment.
            helper.addOnClickListener(R.id.fl_assignment, R.id.tv_btn_assignment)

            helper.getView<ImageView>(R.id.iv_header).apply {
                val stu = item.student
                // With no linked student the default student drawable is shown, so a recycled row
                // never keeps another student's avatar.
                if (stu == null){
                    ImageLoader2.loadResImageDefault(this, R.drawable.png_def_stu)
                }else{
                    ImageLoader2.loadImageSimple(this, stu.avatar())
                }
            }
        }
    }

    /**
     * 绑定 卖课记录-头部统计
     */
    private fun covertOrderItem(helper: BaseViewHolder, tfEntry: TradingFlowEntry) {
        helper.setText(R.id.tv_filter_time, tfEntry.period_str)
        // total_count is truncated with toInt, so a count of 12.0 reads 共12单; a null count makes
        // the helper below hide tv_statistics.
        val totalCountStr = tfEntry.total_count?.let { "共${it.toInt()}单" }
        val tlViewGroup = helper.getView<TableLayout>(R.id.tl_viewgroup)
        val tvFilterTime = helper.getView<TextView>(R.id.tv_filter_time)
        val textView = helper.getView<TextView>(R.id.tv_statistics)
        // Both branches clear the compound drawables; the flag only changes whether the statistics
        // text is enabled.
        if (statisticsUiEnable) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            textView.isEnabled = true
        } else {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            textView.isEnabled = false
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_statistics, totalCountStr)
        // Header views are made non-clickable after binding, so the header does not react to taps.
        tlViewGroup.isClickable = false
        tvFilterTime.isClickable = false
        textView.isClickable = false
    }

    /**
     * Maps top_status to the label shown in tv_price and returns it, so the caller shows the
     * expiry date only for a null result. Unpaid (app or mini) and in-arrears orders turn red, and
     * NEED_STU_INFO_ turns blue.
     */
    private fun setCardStatus(helper: BaseViewHolder, item: StudentOrder?): String? {
        // 待付款与欠款状态显示红色
        var text : String? = null
        // -1 means no colour; resource ids are positive, hence the > 0 check below.
        var colorRid = -1
        if (item?.top_status == StudentOrder.TopStatus.NEED_ALLOCATION_.key) {
            text = StudentOrder.TopStatus.NEED_ALLOCATION_.`val`
        } else if (item?.top_status == StudentOrder.TopStatus.HIDE_.key) {
            // pass
        } else if (item?.top_status == StudentOrder.TopStatus.APP_UNPAID_.key) {
            text = StudentOrder.TopStatus.APP_UNPAID_.`val`
            colorRid = R.color.colorFB5344
        } else if (item?.top_status == StudentOrder.TopStatus.MINI_UNPAID_.key) {
            text = StudentOrder.TopStatus.MINI_UNPAID_.`val`
            colorRid = R.color.colorFB5344
        } else if (item?.top_status == StudentOrder.TopStatus.CANCEL_.key) {
            text = StudentOrder.TopStatus.CANCEL_.`val`
        } else if (item?.top_status == StudentOrder.TopStatus.REFUND_.key) {
            text = StudentOrder.TopStatus.REFUND_.`val`
        } else if (item?.top_status == StudentOrder.TopStatus.IN_REFUND_.key) {
            text = StudentOrder.TopStatus.IN_REFUND_.`val`
        } else if (item?.top_status == StudentOrder.TopStatus.SUCCESS_.key) {
            // pass
        } else if (item?.top_status == StudentOrder.TopStatus.IN_ARREAR_.key) {
            text = StudentOrder.TopStatus.IN_ARREAR_.`val`
            colorRid = R.color.colorFB5344
        } else if (item?.top_status == StudentOrder.TopStatus.NEED_STU_INFO_.key) {
            text = StudentOrder.TopStatus.NEED_STU_INFO_.`val`
            colorRid = R.color.color0D73FC
        }

        // The colour is set only for the red and blue statuses; for every other status tv_price
        // keeps its current colour.
        if (colorRid > 0){
            helper.setTextColor(R.id.tv_price, ContextCompat.getColor(mContext, colorRid))
        }
        QuickAdapterUtil.setTextOrVisible(helper, R.id.tv_price, text)
        // A null return still goes through setTextOrVisible above, before the caller writes the
        // expiry text into the same view.
        return text
    }
}
