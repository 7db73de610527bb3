/*
 * A card type picker for changing a card's type. When binding is refused, it shows a toast saying
 * the charging method differs.
 */
package com.telrera.manban.ui.me.activity.sel_card_type

import android.app.Activity
import android.content.Intent
import com.telrera.manban.ext.utils.ToastUtils2

class SelCardType4ChangeCardType : SelectCardTypeActivity() {

    override fun cantBindTip() {
        ToastUtils2.showToast("收费方式不同，无法更改为此课卡")
    }

    companion object {

        fun startForResult(activity: Activity, startBy: String?, stuCardID: Int, requestCode: Int) {
            val intent = Intent(activity, SelCardType4ChangeCardType::class.java)
            // startBy may be null; this key contains a space, so readers must use the same
            // spelling.
            intent.putExtra("start by", startBy)
            intent.putExtra("student_card_id", stuCardID)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
