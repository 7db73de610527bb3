/*
 * Binds each attribute on the add-item screen to a row holding its title, a wrapping flexbox of
 * its value labels, and edit and delete buttons. The value labels are inflated fresh from a
 * separate layout on every bind rather than through a nested adapter. Edit and delete taps go to
 * the adapter's child click listener.
 */
package com.telrera.manban.ui.student.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.telrera.manban.R
import com.telrera.manban.api.bean.sundry.SundryAttribute
import com.telrera.manban.api.bean.sundry.SundryAttributeValue
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DeviceUtils

open class SundryAttributeAdapter(
    data: MutableList<SundryAttribute>?,
    layoutId: Int = R.layout.item_cl_sundry_attribute_in_add_sundry
) : BaseQuickAdapter<SundryAttribute, BaseViewHolder>(layoutId, data) {

    private fun initLayoutAssignments(helper: BaseViewHolder, values: List<SundryAttributeValue>) {
        val flexValues = helper.getView<FlexboxLayout>(R.id.flSundryAttributeValues)
        // Clears the labels left by the previous item bound to this recycled row before the new
        // ones are added.
        flexValues.removeAllViews()
        values.forEach {
            (DeviceUtils.inflateView(mContext, R.layout.item_lv_sundry_attribute_value_detail) as LinearLayout).apply {
                // Each label wraps its content, so the flexbox can place several labels on one
                // line.
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    layoutParams = this
                }
                findViewById<TextView>(R.id.tvValueName).setText(it.title)
                flexValues.addView(this)
            }
        }
        // An empty value list leaves the box hidden, so it takes no space.
        flexValues.visibility = if (flexValues.childCount > 0) View.VISIBLE else View.GONE
    }

    override fun convert(helper: BaseViewHolder, item: SundryAttribute?) {
        item ?: return

        QuickAdapterUtil.setTextOrGone(helper, R.id.tvSundryAttributeTitle, item.title, !TextUtils.isEmpty(item.title))

        item.sundry_attribute_values?.let {
            initLayoutAssignments(helper, it)
        }

        helper.addOnClickListener(R.id.tvDel, R.id.tvEdit)
    }
}
