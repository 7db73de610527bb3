/*
 * Binds a flat list of wallet entries to three row kinds: date headers, wallet records and
 * dividers. Each layout resource ID is also the view-type key, so an entry's itemType picks both
 * the inflated layout and the branch in convert. Record rows show a description, a formatted time
 * and an amount. For a fixed set of record types, the row group is enabled and the amount gets a
 * trailing arrow drawable. Divider rows are inflated but never bound.
 */
package com.telrera.manban.ui.me.activity.student_info

import android.widget.TableLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.ext.event.setTextOrGone
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWalletRecordType

class StudentWalletListAdapter(data: MutableList<StudentWalletRecordPeriodEntry>?) :
    BaseMultiItemQuickAdapter<StudentWalletRecordPeriodEntry, BaseViewHolder>(data) {
    companion object {
        /**
         * Each value is passed to addItemType as both the type key and the layout to inflate.
         */
        const val itemDivider = R.layout.item_lv_divider_e5e5e5_h1dp_hor_padding20dp
        const val itemStudentWallet = R.layout.item_lv_student_wallet
        const val itemStudentWalletTime = R.layout.item_lv_student_wallet_time
    }

    init {
        // These keys must equal what StudentWalletRecordPeriodEntry returns from getItemType,
        // which its secondary constructors set to these same layouts.
        addItemType(itemStudentWalletTime, itemStudentWalletTime)
        addItemType(itemStudentWallet, itemStudentWallet)
        addItemType(itemDivider, itemDivider)

    }

    // Loaded on first use, once mContext is available
    private val svg by lazy {
        DrawableUtils.getVectorDrawable(mContext, R.drawable.ic_right_with_right_border_12_bfbfbf)
    }


    /**
     * A null entry returns without binding anything.
     */
    override fun convert(helper: BaseViewHolder, entry: StudentWalletRecordPeriodEntry?) {
        if(entry==null){
            return
        }
        when(entry.itemType) {
            itemStudentWallet ->{
                // An entry of record type with no record returns before any view is set.
                val itemRecordStudentWallet = entry.itemRecordStudentWallet ?: return
                helper.setText(R.id.tv, itemRecordStudentWallet.desc)
                itemRecordStudentWallet.create_time?.let {
                    // create_time is converted with toLong and passed to formatSeconds as a
                    // seconds value; a null time leaves tvOpt unset.
                    helper.setText(R.id.tvOpt, DateUtils.formatSeconds(it.toLong(),"yyyy.MM.dd HH:mm:ss"))
                }
                     itemRecordStudentWallet.amount.let {
                     // A null amount passes null to setTextOrGone; otherwise the string from
                     // toPriceFormatStrFromCent2Yuan(true) is shown.
                     helper.setTextOrGone(R.id.tvCount, it?.toPriceFormatStrFromCent2Yuan(true))
                }

                val tlStudentWalletGroup = helper.getView<TableLayout>(R.id.tlStudentWalletGroup)

                val tvCount = helper.getView<TextView>(R.id.tvCount)
                // Both branches set the drawable, so a reused row never keeps an arrow from an
                // earlier binding.
                if (itemRecordStudentWallet.type==StudentWalletRecordType.Order.key||
                    itemRecordStudentWallet.type==StudentWalletRecordType.Recharge.key||
                    itemRecordStudentWallet.type==StudentWalletRecordType.CancelRecharge.key||
                    itemRecordStudentWallet.type==StudentWalletRecordType.RightsRefund.key||
                    itemRecordStudentWallet.type==StudentWalletRecordType.CancelOrderPayment.key||
                    itemRecordStudentWallet.type==StudentWalletRecordType.CancelOrderWalletRecord.key||
                    itemRecordStudentWallet.type==StudentWalletRecordType.CancelRightsRefund.key){
                    tlStudentWalletGroup.isEnabled=true
                    tvCount?.setCompoundDrawablesWithIntrinsicBounds(null,null, svg,null)
                }else{
                    tlStudentWalletGroup.isEnabled=false
                    tvCount?.setCompoundDrawablesWithIntrinsicBounds(null,null, null,null)
                }

            }
            itemStudentWalletTime ->{
                // Header rows show only the stored time string, which may be null.
                helper.setText(R.id.time, entry.itemRecordStudentWalletTime)
            }
        }
    }
}
