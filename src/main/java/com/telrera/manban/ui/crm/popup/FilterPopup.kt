/*
 * Shows a partial-shadow popup whose vertical list is backed by the caller's adapter, with
 * dividers between rows and item clicks forwarded to a listener set beforehand.
 */
package com.telrera.manban.ui.crm.popup

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.impl.PartShadowPopupView
import com.telrera.manban.R
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import kotlinx.android.synthetic.main.layout_crm_fragment_sub_filter_popup.view.*

class FilterPopup<T>(
        context: Context,
        val list: MutableList<T>,
        val adapter: BaseQuickAdapter<*, *>
) : PartShadowPopupView(context) {

    private var listener: BaseQuickAdapter.OnItemClickListener? = null

    // Call this before the popup is first created, because onCreate passes the listener to the
    // adapter only then.
    fun setListener(listener: BaseQuickAdapter.OnItemClickListener?) {
        this.listener = listener
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_crm_fragment_sub_filter_popup
    }

    override fun onCreate() {
        super.onCreate()

        adapter.setOnItemClickListener(listener)

        val manager = LinearLayoutManager(context)

        recycler_view.layoutManager = manager
        recycler_view.adapter = adapter
        // The divider follows the manager's orientation, vertical by default for
        // LinearLayoutManager, so it separates stacked rows.
        recycler_view.addItemDecoration(DividerDecorationFactory.createDivider(context, manager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
    }
}
