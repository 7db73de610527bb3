package com.telrera.manban.ui.me.activity

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.bean.Commission

import org.parceler.Parcels

import java.math.BigDecimal

/**
 * The quota commission form for an order not yet placed: the order price caps the amounts, and
 * the commissions go back to the caller (request code 105) to be sent with the order.
 */
class SetOrderCommissionActivity : QuotaCommissionActivity() {

    companion object {
        fun startForResult(activity: Activity, orderPrice: BigDecimal, data: List<Commission>) {
            val intent = Intent(activity, SetOrderCommissionActivity::class.java).apply {
                putExtra("commissions", Parcels.wrap(data))
                putExtra("num", orderPrice.toPlainString())
            }
            activity.startActivityForResult(intent, 105)
        }
    }
}
