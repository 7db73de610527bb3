/*
 * Address editing screen opened through OneLineEditFormActivity's intent builder with the org id,
 * title, button label and current text; submitting sends the trimmed text as updateOrgInfo's last
 * argument with the other fields null.
 */
package com.telrera.manban.ui.common.forms

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import com.telrera.manban.R
import com.telrera.manban.ext.utils.ToastUtils3

class EditOrgAddressActivity : UpdateOrgInfo() {

    companion object {
        fun start(context: Context, extraOrgId: Int, text: String) {
            context.startActivity(OneLineEditFormActivity.initIntent(context, EditOrgAddressActivity::class.java, extraOrgId, "修改详细地址", "提交", text, null))
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // Replaces the parent's button listener; blank input is refused.
        tvRight?.setOnClickListener {
            val newText = findViewById<AppCompatEditText>(R.id.et_text).text.toString().trim()
            if (newText.isEmpty()) {
                ToastUtils3.showToast("请填写有效详细地址")
                return@setOnClickListener
            }
            updateOrgInfo(extraOrgId, null, null, null, newText)
        }
    }


}
