/*
 * Single-choice variant of SalesmanSelectActivity that reuses the inherited list, selMap and
 * salesmanIds. Its item click keeps at most one entry in selMap and salesmanIds. A starting
 * selection can come from the "salesman_Id" extra. A RESULT_OK result for request code 137
 * replaces salesmanIds with the id of the returned salesman.
 */
package com.telrera.manban.ui.me.activity.manage_activity

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.bean.user.Salesman
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ui.me.adapter.SalesmanSelectAdapter
import org.parceler.Parcels

open class SalesmanSingleSelectActivity : SalesmanSelectActivity() {

    companion object {
        /**
         * When salesmanId is null no extra is written, and getDataFromLastContext falls back to
         * -1.
         */
        fun startForResult(activity: Activity, salesmanId: Int?, requestCode: Int) {
            val intent = Intent(activity, SalesmanSingleSelectActivity::class.java)
            if (salesmanId != null) {
                intent.putExtra("salesman_Id", salesmanId)
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = SalesmanSelectAdapter(list)
        // The empty-tip view is attached, but isUseEmpty(false) keeps the adapter from showing it
        // for now.
        DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier).apply {
            this.findViewById<TextView>(R.id.tv_empty_tip).apply {
                this.text = "机构暂无课程顾问，请先到”管理机构“中添加课程顾问"
            }
            adapter.setEmptyView(this)
            adapter.isUseEmpty(false)

        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) return@setOnItemClickListener
            list[position]?.let {
                // Clears the previous pick first. If row 1 was selected and row 4 is tapped, row
                // 1's item is set unselected and its stored index is refreshed, then both
                // collections are emptied before row 4 is added.
                if (selMap.isNotEmpty()) {
                    selMap.values.toTypedArray()[0].apply {
                        selected = false;
                        index?.let {
                            adapter.refreshNotifyItemChanged(it)
                        }
                    }
                    selMap.clear()
                    salesmanIds.clear()
                }
                // If the tapped item's id is null, the old selection is already cleared and
                // nothing new is selected.
                it.id?.toInt()?.let { id ->
                    it.selected = true
                    // Stored so the next tap can refresh this row when it is deselected.
                    it.index = position
                    selMap[id] = it
                    salesmanIds.add(id)
                    adapter.refreshNotifyItemChanged(position)
                }
            }
        }

        return adapter
    }


    override fun getDataFromLastContext() {

        intent.getIntExtra("salesman_Id", -1).also {
            // Only positive ids preselect, so the default -1 and 0 are ignored. The id goes into
            // salesmanIds only, not into selMap.
            if (it > 0) {
                salesmanIds.add(it)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // selMap is left untouched here; only salesmanIds is replaced with the returned id.
        if (resultCode == Activity.RESULT_OK && requestCode == 137) {
            Parcels.unwrap<Salesman?>(data?.getParcelableExtra<Parcelable>("salesman"))?.id?.let {
                salesmanIds.clear()
                salesmanIds.add(it.toInt())
            }
        }
    }
}
