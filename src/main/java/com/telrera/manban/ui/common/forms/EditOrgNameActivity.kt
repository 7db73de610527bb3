/*
 * Edits an organization's name from a one-line form opened with this class as the target. The
 * submit button trims the field text, rejects an empty value with a toast, and calls updateOrgInfo
 * with the name as the only non-null field.
 */
package com.telrera.manban.ui.common.forms

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText
import com.telrera.manban.R
import com.telrera.manban.ext.utils.ToastUtils3

class EditOrgNameActivity : UpdateOrgInfo() {
    override fun initTitleGroup() {
        super.initTitleGroup()
        // tvRight is nullable, so if the base title group has no right view, no submit handler is
        // attached.
        tvRight?.setOnClickListener {
            // Trimming makes input of only spaces count as empty; for example, "  " becomes "" and
            // is rejected.
            val name = findViewById<AppCompatEditText>(R.id.et_text).text.toString().trim()
            if (name.isEmpty()) {
                ToastUtils3.showToast("请填写有效机构名称")
                return@setOnClickListener
            }
            // The name goes in the third slot; the two other info slots are left null.
            updateOrgInfo(extraOrgId, null, name, null, null)
        }
    }

    companion object {
        fun start(context: Context, extraOrgId: Int, text: String) {
            context.startActivity(
                OneLineEditFormActivity.initIntent(
                    context,
                    EditOrgNameActivity::class.java,
                    extraOrgId,
                    "修改机构名称",
                    "提交",
                    text,
                    null
                )
            )
        }
    }
}
