package com.telrera.manban.ui.me.activity.manage_org.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Source

/**
 * The student sources of the org, one name a row (StudentSourceActivity).
 */
class StudentSourceAdapter(data: List<Source?>) : BaseQuickAdapter<Source?, BaseViewHolder>(R.layout.item_lv_tv, data) {
    override fun convert(helper: BaseViewHolder, item: Source?) {
        helper.setText(R.id.tv, item?.name)
    }
}
