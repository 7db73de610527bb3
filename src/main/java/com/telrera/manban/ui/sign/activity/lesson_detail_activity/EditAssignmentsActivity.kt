/*
 * Reuses the add-assignment form to edit an existing assignment, filling it from a Moment passed
 * in the intent and launched for a result. getDataFromLastContext fills the lesson id, text and
 * attachments, and initOtherView then replaces the parent's defaults with the stored switch,
 * deadline and character count, both steps reading the shared assignment field.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import com.telrera.manban.R
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.common.view.CommonTextItem

import org.parceler.Parcels

import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * <pre>
 *     desc    : 修改作业(增加作业的子类)
</pre> *
 */
class EditAssignmentsActivity : AddAssignmentsActivity() {
    var assignment: Moment? = null //要修改的作业,通过上个Activity传过来的

    /**
     * 获取从上一个activity中传入的
     */
    override fun getDataFromLastContext() {
        // The key "moment" must match the one used in start, which wraps the Moment with Parcels.
        assignment = Parcels.unwrap<Moment>(intent.getParcelableExtra("moment"))

        // Falls back to -1 when the assignment or its lesson is missing.
        lessonId = assignment?.lesson?.id ?: -1
        findViewById<EditText>(R.id.etContent).setText(assignment?.content)
        serverMediasReset(assignment?.attachments)
    }

    /**
     * 初始化其他 View
     */
    override fun initOtherView() {
        super.initOtherView()
        // The existing deadline and online-submit setting replace the form's defaults, which
        // super.initOtherView sets.
        findViewById<CommonSwitchItem>(R.id.csiSubmitOnline).setCheck(assignment?.submit_online == true)
        assignment?.apply {
            deadline?.let {
                // The deadline is in seconds, so a value of 90 gives a tag of 90000 ms and
                // Date(90000).
                var time = it.toLong()
                findViewById<CommonTextItem>(R.id.ctiDeadLine).tvRight.text = DateUtils.formatSeconds(
                    time,
                    "yyyy年MM月dd日(EEE)"
                )
                // The tag keeps the deadline in milliseconds, as the form sends tag / 1000, while
                // the label holds only the formatted date.
                findViewById<CommonTextItem>(R.id.ctiDeadLine).tag = time * 1000
                var instance: Calendar =
                    Calendar.getInstance(Locale.getDefault())
                instance.time = Date(time * 1000)
                // Setting the picker to the stored date makes it open on the existing deadline.
                timePicker.setDate(instance)
            }
        }
        ivLeft?.setOnClickListener { finish() }
        // The elvis operator binds before the comparison, so null content counts as length 0 and
        // takes the else branch.
        if (assignment?.content?.length ?: 0 > 0) {
            findViewById<TextView>(R.id.tv_text_count).setTextColor(resources.getColor(R.color.color8b8b8b))
            // The count comes from the edit text's current content, which getDataFromLastContext
            // filled from the assignment.
            findViewById<TextView>(R.id.tv_text_count).setText("已输入" + findViewById<EditText>(R.id.etContent).text.toString().length + "个字")
        } else {
            findViewById<TextView>(R.id.tv_text_count).setTextColor(resources.getColor(R.color.themeColor))
            findViewById<TextView>(R.id.tv_text_count).setText(itemHistoryContent)
        }
    }

    override fun initTitleName() {
        tvTitle?.setText("修改作业")
    }

    override fun onBackPressed() {
        // Closes without calling super, so back skips the parent's handling.
        finish()
    }

    companion object {
        fun start(activity: Activity, assignment: Moment, requestCode: Int) {
            val intent = Intent(activity, EditAssignmentsActivity::class.java)
            intent.putExtra("moment", Parcels.wrap(assignment))
            // The result arrives in the caller's onActivityResult under requestCode.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
