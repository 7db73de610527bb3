/*
 * Shows a bottom sheet listing Spec entries and reports the tapped one to a caller-supplied
 * callback. Callers fill the list with setCheckedItems and register the callback with
 * setItemOnClick before showing. The list is not redrawn when it is set; the adapter is refreshed
 * in doAfterShow. onCreate wires the recycler view to the lazily built adapter and routes row taps
 * to the callback along with the popup itself.
 */
package com.telrera.manban.ui.me.activity.sel_card_type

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
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.dialog.BottomPopupView

@SuppressLint("AutoDispose")
class BottomSelSpecPopup(
    context: Context
) : BottomPopupView(context) {

    /**
     * Backing list shared with the adapter, so it must be changed in place rather than replaced.
     */
    private val list = mutableListOf<Spec>()
    private var itemOnClickListener: ((bottomPopup: BottomSelSpecPopup, spec: Spec) -> Unit)? = null

    /**
     * Built on first access in onCreate; the 100dp transparent footer leaves empty space below the
     * last row.
     */
    private val adapter by lazy {
        BottomSelSpecAdapter(list).apply {
            addFooterView(DeviceUtils.createMatchWidthViewDp(context, 100, R.color.transparent))
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_bottom_sel_spec_popup
    }

    override fun doAfterShow() {
        super.doAfterShow()
        // setCheckedItems does not notify the adapter, so rows set before showing appear only
        // after this refresh.
        adapter.notifyDataSetChanged()
    }

    /**
     * A maxHeight of 0 falls back to 60% of the screen height, e.g. 2000px gives 1200px.
     */
    override fun getMaxHeight(): Int = popupInfo.maxHeight.let {
        if (it == 0) {
            (DeviceUtils.getScreenHeight(context) * 0.6).toInt()
        } else {
            it
        }
    }

    override fun getPopupAnimator(): PopupAnimator? {
        // With drag enabled no animator is supplied; otherwise the content slides in from the
        // bottom over a 100 duration.
        return if (popupInfo.enableDrag == true) null else
            TranslateAnimator(
                popupContentView,
                100,
                PopupAnimation.TranslateFromBottom
            )
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text="选择价格标准"
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { toggle() }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerDecorationFactory.createDivider(
                context,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )

        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            if (position in list.indices) {
                val spec = list[position]
                itemOnClickListener?.invoke(this, spec)
            }
        }
    }

    fun setCheckedItems(specs: List<Spec>?) {
        // Copying first keeps the contents if the caller passes this same list, which clear()
        // would otherwise empty; null gives an empty list.
        val temp = ArrayList<Spec>(specs ?: emptyList())
        list.clear()
        list.addAll(temp)
    }

    fun setItemOnClick(listener: ((bottomPopup: BottomSelSpecPopup, spec: Spec) -> Unit)?) {
        itemOnClickListener = listener
    }
}
