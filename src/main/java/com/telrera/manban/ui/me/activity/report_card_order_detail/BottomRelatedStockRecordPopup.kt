/*
 * Shows a bottom popup that lists RelatedStockRecord entries in a vertical RecyclerView and hands
 * each tapped record, with the popup itself, to a caller-supplied listener. The caller fills the
 * shared backing list through setCheckedItems. The adapter is not told about the change until
 * doAfterShow, so records should be set before the popup is shown. Without drag, the popup uses
 * its own slide-up animation, and its height is capped at a share of the screen unless a max
 * height was configured.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.api.bean.sundry.RelatedStockRecord
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.dialog.BottomPopupView

@SuppressLint("AutoDispose")
class BottomRelatedStockRecordPopup(context: Context) : BottomPopupView(context) {

    /**
     * The adapter holds this list by reference, so setCheckedItems edits it in place and keeps
     * that reference valid.
     */
    private val list: MutableList<RelatedStockRecord> = mutableListOf()
    /**
     * Lazy, so the adapter is first built when onCreate attaches it; the 100dp transparent footer
     * leaves empty space below the last row.
     */
    private val adapter: BottomRelatedStockRecordAdapter by lazy {
        BottomRelatedStockRecordAdapter(list).apply {
            addFooterView(DeviceUtils.createMatchWidthViewDp(context, 100, R.color.transparent))
        }
    }
    private var itemOnClickListener: ((BottomRelatedStockRecordPopup, RelatedStockRecord) -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.layout_bottom_related_stock_record_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "杂费领取记录"
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            this.toggle()
        }
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).let {
            it.layoutManager = linearLayoutManager
            it.addItemDecoration(
                DividerDecorationFactory.createDivider(
                    context,
                    linearLayoutManager.orientation,
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
            )
            it.adapter = adapter
        }
        // Positions outside the record range are ignored, so with 3 records a position of 3 fires
        // nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position in 0 until list.size) {
                itemOnClickListener?.invoke(this@BottomRelatedStockRecordPopup, list[position])
            }
        }

    }

    /**
     * An unset max height of 0 falls back to 60% of the screen height, so a 2000px screen caps the
     * popup at 1200px.
     */
    override fun getMaxHeight(): Int {
        return if (popupInfo.maxHeight == 0) {
            (DeviceUtils.getScreenHeight(context) * 0.6).toInt()
        } else {
            popupInfo.maxHeight
        }
    }

    /**
     * With drag enabled no custom animator is returned; otherwise the content slides in from the
     * bottom over 100 ms.
     */
    override fun getPopupAnimator(): PopupAnimator? {
        return if (popupInfo.enableDrag == true) {
            null
        } else {
            TranslateAnimator(popupContentView, 100, PopupAnimation.TranslateFromBottom)
        }
    }

    /**
     * setCheckedItems never notifies the adapter, so this refresh is what makes newly set records
     * appear.
     */
    override fun doAfterShow() {
        super.doAfterShow()
        adapter.notifyDataSetChanged()
    }

    fun setItemOnClick(listener: ((BottomRelatedStockRecordPopup, RelatedStockRecord) -> Unit)?) {
        itemOnClickListener = listener
    }

    /**
     * Null input becomes an empty list; the copy is then swapped into the shared list without
     * notifying the adapter.
     */
    fun setCheckedItems(relatedStockRecords: List<RelatedStockRecord>?) {
        val relatedStockRecords = ArrayList<RelatedStockRecord>(relatedStockRecords ?: emptyList())
        list.clear()
        list.addAll(relatedStockRecords)
    }

}
