/*
 * Opens an edit screen for an existing periodic check-in assignment by reusing the add screen.
 * start wraps a Moment with Parceler under the key moment, and getDataFromLastContext unwraps it
 * into assignment and lesson. initOtherView then runs the inherited setup and fills the title,
 * content, attachments, start and end dates and weekday list from that assignment.
 */
package com.telrera.manban.ui.workbench.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ui.common.view.CommonTextItem
import org.parceler.Parcels

/**
 * 修改定期打卡作业
 */
class EditDakaAssignmentsActivity : AddDakaAssignmentsActivity() {


    companion object {

        /**
         * @param assignment 需要修改的作业
         */
        fun start(activity: Activity, assignment: Moment, requestCode: Int) {
            val intent = Intent(activity, EditDakaAssignmentsActivity::class.java)
            // Moment goes through the Intent wrapped by Parceler, under the same key that
            // getDataFromLastContext reads back.
            intent.putExtra("moment", Parcels.wrap(assignment))
            // Started for a result, so the caller gets requestCode back in its onActivityResult.
            activity.startActivityForResult(intent, requestCode)
        }
    }


    override fun getDataFromLastContext() {
        // Unwraps what start stored under moment; lesson is then taken from the assignment and is
        // null whenever the assignment is.
        assignment = Parcels.unwrap<Moment>(intent.getParcelableExtra("moment"))
        lesson = assignment?.lesson // 当前作业关联课程
    }

    override fun initOtherView() {
        // The inherited setup runs first, so the saved values filled in below overwrite whatever
        // it put into the views.
        super.initOtherView()
        // Both this button and onBackPressed only call finish and set no result.
        ivLeft?.setOnClickListener { finish() }

        if (assignment?.content?.length ?: 0 > 0) {
            findViewById<TextView>(R.id.tv_text_count).setTextColor(resources.getColor(R.color.color8b8b8b))
            findViewById<TextView>(R.id.tv_text_count).text =
                "已输入" + findViewById<EditText>(R.id.etContent).text.toString().length + "个字"
        } else {
            findViewById<TextView>(R.id.tv_text_count).setTextColor(resources.getColor(R.color.themeColor))
            findViewById<TextView>(R.id.tv_text_count).text = getItemHistoryContent()
        }

        findViewById<EditText>(R.id.etTitle).setText(assignment?.title)
        findViewById<EditText>(R.id.etContent).setText(assignment?.content)
        serverMediasReset(assignment?.attachments)
        // 回显起止日期及重复周期


        assignment?.start_date?.toLong()?.let {
            findViewById<View>(R.id.ivBgUnableClick).visibility = View.VISIBLE
            findViewById<CommonTextItem>(R.id.ctiStartTime).tvRight.text = DateUtils.formatSeconds(it, "yyyy-MM-dd(EEE)")
            findViewById<CommonTextItem>(R.id.ctiStartTime).tag = it
        }
        assignment?.end_date?.toLong()?.let {
            findViewById<View>(R.id.ivBgUnableClick).visibility = View.VISIBLE
            findViewById<CommonTextItem>(R.id.ctiEndTime).tvRight.text = DateUtils.formatSeconds(it, "yyyy-MM-dd(EEE)")
            findViewById<CommonTextItem>(R.id.ctiEndTime).tag = it
        }
        // The list is cleared before copying, so it holds only the saved weekdays, and then the
        // display is refreshed.
        assignment?.byweekday?.let {
            byWeekDays.clear()
            byWeekDays.addAll(it)
            refreshByWeekDays()
        }
    }

    override fun initTitleName() {
        tvTitle?.setText("修改定期打卡作业")
    }

    override fun onBackPressed() {
        finish()
    }


}
