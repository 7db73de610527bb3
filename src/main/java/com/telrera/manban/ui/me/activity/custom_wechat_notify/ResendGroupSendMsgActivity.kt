/*
 * Opens the inherited new-message form prefilled from an earlier WcMass so it can be sent again.
 * start wraps the message under "wc_mass", getDataFromLastContext unwraps it, and initData copies
 * its range, class or student ids, content, attachments and receipt flag into the form. Submission
 * is not overridden here, and unlike the edit screen the message's send time is not copied.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.EditText
import android.widget.RadioButton

import com.telrera.manban.R
import com.telrera.manban.api.bean.WcMass
import com.telrera.manban.api.bean.WcMessageRange
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.common.view.CommonTextItem

import java.util.Locale

import org.parceler.Parcels

/**
 * 重新发送的内容编辑
 */

class ResendGroupSendMsgActivity : NewGroupSendMsgActivity() {
    /**
     * Message to resend. When it is null, initData leaves the form as the parent set it up.
     */
    private var wcMass: WcMass? = null

    companion object {
        /**
         * A null message adds no extra, so the form opens empty.
         */
        fun start(context: Context, wcMass: WcMass?) {
            val intent = Intent(context, ResendGroupSendMsgActivity::class.java)
            if (wcMass != null) {
                intent.putExtra("wc_mass", Parcels.wrap(wcMass))
            }
            context.startActivity(intent)
        }
    }

    // activity 之间传递的信息
    override fun getDataFromLastContext() {
        super.getDataFromLastContext()

        val wc = Parcels.unwrap<WcMass?>(intent.getParcelableExtra<Parcelable>("wc_mass"))

        // Only the message is stored. sendTime keeps whatever the parent set.
        this.wcMass = wc
    }

    override fun initData() {
        super.initData()

        if (this.wcMass == null) {
            return
        }

        val wc = wcMass!!
        val range = wc.range

        // 计划发送范围
        if (range == WcMessageRange.all_in_progress.name) {
            // performClick also runs the radio's click listener, just as a user tap would.
            findViewById<RadioButton>(R.id.rbAllInPorgress)!!.performClick()
        } else if (range == WcMessageRange.class_.name) {
            findViewById<RadioButton>(R.id.rbClass)!!.performClick()
            // Cleared first so only the earlier message's classes remain. For example, classes 3
            // and 7 give a label formatted with 2.
            classIds.clear()
            wc.classes?.let {
                it.iterator().forEach {
                    classIds.add(it.id)
                }
            }
            findViewById<CommonTextItem>(R.id.ctiClassSelect)!!.setRightText(
                    String.format(Locale.getDefault(), getString(R.string.manban_wechat_notify_new_group_send_selected_classes_num), classIds.size))
        } else if (range == WcMessageRange.choice_students.name) {
            findViewById<RadioButton>(R.id.rbStudent)!!.performClick()
            studentIds.clear()
            wc.students?.let {
                it.iterator().forEach {
                    studentIds.add(it.id)
                }
            }
            findViewById<CommonTextItem>(R.id.ctiStudentSelect)!!.setRightTextHint(
                    String.format(Locale.getDefault(), getString(R.string.manban_wechat_notify_new_group_send_selected_students_num), studentIds.size))
        }

        findViewById<EditText>(R.id.etContent)!!.setText(wc.content)

        // Attachments from the earlier message are loaded as server media.
        serverMediasReset(wc.attachments)

        // A null feedback leaves the receipt switch off.
        if (wc.feedback != null && wc.feedback == true) {
            findViewById<CommonSwitchItem>(R.id.csiReceiptSwitch)!!.setCheck(true)
        } else {
            findViewById<CommonSwitchItem>(R.id.csiReceiptSwitch)!!.setCheck(false)
        }
    }
}
