/*
 * Reuses the add-points form to deduct reward points from one student. start passes the student id
 * and the allowed maximum, and getDataFromLastContext reads them back and hands the maximum to
 * limitRewardPoint. The title button then submits with the reduce action.
 */
package com.telrera.manban.ui.common.forms

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.widget.EditText

import com.telrera.manban.R
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.text_watcher.IntegerTextWatcher

class ReduceRewardPointActivity : AddRewardPointActivity() {

    companion object {
        fun start(context: Context, studentId: Int, maxPoint: Long) {
            val intent = Intent(context, ReduceRewardPointActivity::class.java)
            intent.putExtra("student_id", studentId)
            // The maximum is stored as a Long, so it must be read with getLongExtra; getIntExtra
            // would return only the default.
            intent.putExtra("MAX_VAL", maxPoint)
            context.startActivity(intent)
        }
    }

    /**
     * A missing student_id or MAX_VAL reads as -1, and any value of zero or less leads to
     * finish().
     */
    override fun getDataFromLastContext() {
        studentId = intent.getIntExtra("student_id", -1)
        if (studentId <= 0) {
            finish()
        }
        val maxPoint = intent.getLongExtra("MAX_VAL", -1)
        if (maxPoint <= 0) {
            finish()
        }
        limitRewardPoint(maxPoint)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "减少积分"
        // Set after super, so this listener replaces any the parent attached to the same button.
        tvRight?.setOnClickListener { submit("reduce") }
    }

    /**
     * Limits the field to digits, with bounds 1 to maxPoint. For maxPoint 50 the hint shows 50,
     * and the watcher gets minVal 1 and maxVal 50. Its callbacks toast whichever bound was
     * crossed.
     */
    override fun limitRewardPoint(maxPoint: Long) {
        findViewById<EditText>(R.id.etRewardPoint).inputType = InputType.TYPE_CLASS_NUMBER
        findViewById<EditText>(R.id.etRewardPoint).hint = "输入减少数量(最多$maxPoint)"
        val textWatcher = IntegerTextWatcher(
            findViewById<EditText>(R.id.etRewardPoint),
            maxVal = maxPoint,
            minVal = 1,
            moreMax = { _, max ->
                ToastUtils2.showToastMessage("最大可输入 ${max}")
            },
            lessMin = { _, min ->
                ToastUtils2.showToastMessage("最小可输入 $min")
            }
        )

        // Each call adds one more watcher; here it is called once, from getDataFromLastContext.
        findViewById<EditText>(R.id.etRewardPoint).addTextChangedListener(textWatcher)
    }
}
