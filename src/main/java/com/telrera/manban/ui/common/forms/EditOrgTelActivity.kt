/*
 * Edits an organization's contact phone through the shared one-line form. The form opens with a
 * phone input type, and on submit the trimmed text is sent to updateOrgInfo as the only non-null
 * field.
 */
package com.telrera.manban.ui.common.forms

import android.content.Context
import android.text.InputType
import androidx.appcompat.widget.AppCompatEditText
import com.telrera.manban.R
import com.telrera.manban.ext.utils.ToastUtils3

class EditOrgTelActivity : UpdateOrgInfo() {
    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.setOnClickListener {
            // Only emptiness is checked after trimming; no phone format is checked here.
            val tel = findViewById<AppCompatEditText>(R.id.et_text).text.toString().trim()
            if (tel.isEmpty()) {
                ToastUtils3.showToast("请填写有联系电话")
                return@setOnClickListener
            }
            // The phone goes in the fourth slot; name and the remaining slot stay null.
            updateOrgInfo(extraOrgId, null, null, tel, null)
        }
    }

    companion object {
        /**
         * Unlike the name editor, this passes InputType.TYPE_CLASS_PHONE as an extra argument to
         * initIntent.
         */
        fun start(context: Context, extraOrgId: Int, text: String) {
            context.startActivity(
                OneLineEditFormActivity.initIntent(
                    context,
                    EditOrgTelActivity::class.java,
                    extraOrgId,
                    "修改联系电话",
                    "提交",
                    text,
                    null,
                    InputType.TYPE_CLASS_PHONE
                )
            )
        }
    }
}
