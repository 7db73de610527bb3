package com.telrera.manban.ui.me.activity.qrscan

import android.app.Activity
import android.content.Intent
import com.telrera.manban.api.body.CreateStuCardResult
import java.math.BigDecimal

/**
 * Scan-to-pay for the payment screen: once paid it closes and tells the caller to finish too
 * (operate=finish).
 */
class ScanQRActivityFinish : ScanQRActivity() {

    override fun paySuccess(createStuCardResult: CreateStuCardResult) {
        setResult(Activity.RESULT_OK, Intent().putExtra("operate", "finish"))
        finish()
    }

    companion object {
        fun startForResult(activity: Activity, id: Int, payAmount: BigDecimal?, willUseStudentWallet: BigDecimal?, requestCode: Int) {
            startForResult(activity, ScanQRActivityFinish::class.java, id, payAmount, willUseStudentWallet, requestCode)
        }
    }
}
