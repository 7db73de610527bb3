/*
 * Binds a SmartFormWithOpt item into a row describing its smart form: title, an expired note,
 * default tag, the responsible salesman text, creator and creation time.
 */
package com.telrera.manban.ui.crm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.SmartForm
import com.telrera.manban.api.bean.SmartFormWithOpt
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils

class SmartFormAdapter(data: MutableList<SmartFormWithOpt>?,layoutResId:Int = R.layout.item_lv_smart_form) : BaseQuickAdapter<SmartFormWithOpt, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SmartFormWithOpt?) {
        item?.let {

            val form = it.smart_form
            // Because let is inline, this return exits convert itself, so nothing in the row is
            // bound for a wrapper without a form.
            if(form==null) return

            QuickAdapterUtil.setTextOrVisible(helper,R.id.tv_title,form.title)
            // The note is shown only when the status equals the expired key.
            helper.setGone(R.id.tv_note,form.status==SmartForm.Status.expired.key)
            QuickAdapterUtil.setTextOrGone(helper,R.id.tv_compaign_name,form.default_tag)
            // Only an explicit true shows the fixed sharer label; null or false falls through to
            // the salesman's name, which may itself be null.
            if(form.share_qr_code_as_follower == true){
                QuickAdapterUtil.setTextOrGone(helper,R.id.tvSalesmanName,"分享二维码的课程顾问")
            }else{
                val salesman = form.salesman
                QuickAdapterUtil.setTextOrGone(helper,R.id.tvSalesmanName,salesman?.name)
            }
            val createUser = form.create_user
            QuickAdapterUtil.setTextOrGone(helper,R.id.tv_creat_user, createUser?.name)
            val createTime = form.create_time
            val timeStr = if (createTime == null) null else DateUtils.formatSeconds(createTime.toLong(), "yyyy-MM-dd HH:mm:ss")
            QuickAdapterUtil.setTextOrGone(helper,R.id.tvCreateTime, timeStr)
        }
    }
}
