package com.telrera.manban.ui.me.activity.qrscan

import android.app.Activity
import android.content.Intent
import com.telrera.manban.api.body.CreateStuCardResult
import java.math.BigDecimal

/**
 * QR-code collection for the payment screen: once paid it closes and tells the caller to finish
 * too (operate=finish).
 */
class ShowQRActivityFinish : ShowQRActivity() {

    override fun paySuccess(createStuCardResult: CreateStuCardResult) {
        setResult(Activity.RESULT_OK, Intent().putExtra("operate", "finish"))
        finish()
    }

    companion object {
        fun startForResult(activity: Activity, id: Int, payAmount: BigDecimal?, willUseStudentWallet: BigDecimal?, requestCode: Int) {
            starForResult(activity, ShowQRActivityFinish::class.java, id, payAmount, willUseStudentWallet, requestCode)
        }
    }
}
