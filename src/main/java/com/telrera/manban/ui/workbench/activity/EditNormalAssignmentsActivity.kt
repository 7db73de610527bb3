/*
 * Opens an edit screen for an existing normal assignment by reusing the add screen. start wraps a
 * Moment with Parceler under the key moment, and getDataFromLastContext unwraps it into assignment
 * and lesson. initOtherView runs the inherited setup and then fills the title, content,
 * attachments, deadline, time picker and online-submission switch from the assignment. It also
 * hides group sending when an assignment is loaded and adds a 30-character limit to the title.
 */
package com.telrera.manban.ui.workbench.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ui.common.text_watcher.MaxLengthTextWatcher
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.common.view.CommonTextItem
import org.parceler.Parcels
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 修改普通作业
 */
class EditNormalAssignmentsActivity : AddNormalAssignmentsActivity() {


    companion object {

        /**
         * @param assignment 需要修改的作业
         */
        fun start(activity: Activity, assignment: Moment, requestCode: Int) {
            val intent = Intent(activity, EditNormalAssignmentsActivity::class.java)
            // Moment travels wrapped by Parceler, under the key that getDataFromLastContext reads.
            intent.putExtra("moment", Parcels.wrap(assignment))
            activity.startActivityForResult(intent, requestCode)
        }
    }


    override fun getDataFromLastContext() {
        // Unwraps the extra set in start; lesson follows from the assignment and is null when it
        // is.
        assignment = Parcels.unwrap<Moment>(intent.getParcelableExtra("moment"))
        lesson = assignment?.lesson // 当前作业关联课程
    }

    override fun initOtherView() {
        // The inherited setup runs first, so the saved values below overwrite its defaults.
        super.initOtherView()
        // This button and onBackPressed only finish, without setting a result.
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
        assignment?.deadline?.toLong()?.let {

            // deadline is treated as seconds: it is shown formatted and also kept raw on the tag.
            findViewById<CommonTextItem>(R.id.ctiDeadLine).tvRight.text = DateUtils.formatSeconds(it, "yyyy年MM月dd日(EEE) HH:mm")
            findViewById<CommonTextItem>(R.id.ctiDeadLine).setTag(it)
            val tempCal =  Calendar.getInstance(Locale.getDefault())
            // Date takes milliseconds, so the seconds are multiplied by 1000. For example,
            // 1700000000 becomes 1700000000000, and the picker opens on the saved deadline.
            tempCal.time = Date(it * 1000)
            timePicker.setDate(tempCal)
        }

        // The group-send row is hidden whenever an assignment is loaded and stays visible only
        // when assignment is null.
        findViewById<LinearLayout>(R.id.llSendToGroup).visibility = (if (assignment != null) View.GONE else View.VISIBLE)// 修改作业不显示群发课程
        // Comparing with true makes a null assignment or a null submit_online leave the switch
        // unchecked.
        findViewById<CommonSwitchItem>(R.id.csiSubmitOnline).setCheck(assignment?.submit_online == true)

        // 标题最多输入30个字
        findViewById<EditText>(R.id.etTitle).addTextChangedListener(
            MaxLengthTextWatcher(findViewById<EditText>(R.id.etTitle), 30, "标题最多输入30个字")
        )
    }

    override fun initTitleName() {
        tvTitle?.setText("修改普通作业")
    }

    override fun onBackPressed() {
        finish()
    }


}
