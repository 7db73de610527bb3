/*
 * Binds each Workbench group to one list row, with the row's title set from the group description
 * and a nested four-column grid showing the group's currentVersionItems through its own
 * WorkbenchItemAdapter.
 */
package com.telrera.manban.ui.workbench.adapter

import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ui.workbench.entry.Workbench

open class WorkbenchAdapter(data: MutableList<Workbench>?, layoutResId: Int = R.layout.item_lv_command_workbench) : BaseQuickAdapter<Workbench, BaseViewHolder>(layoutResId,data) {
        override fun convert(helper: BaseViewHolder, item: Workbench?) {
                // A null item leaves the row as it was.
                item ?: return
                helper.getView<TextView>(R.id.tv_group_title).apply {
                        item.group_desc?.let { setText(it) }
                }
                helper.getView<RecyclerView>(R.id.rlv).apply {
                        // A new inner adapter and layout manager are made on every bind, so a
                        // recycled row shows only this group's items.
                        val rlvAdapter = WorkbenchItemAdapter(this@WorkbenchAdapter.mContext,item.currentVersionItems)
                        layoutManager = GridLayoutManager(this@WorkbenchAdapter.mContext, 4)
                        adapter = rlvAdapter
                        rlvAdapter.notifyDataSetChanged()
                }
        }
}
