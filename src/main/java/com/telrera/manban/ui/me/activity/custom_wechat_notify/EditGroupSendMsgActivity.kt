/*
 * Edits an already existing mass message by reusing the inherited new-message form. start wraps a
 * WcMass into the intent under "wc_mass", getDataFromLastContext unwraps it and copies its send
 * time, and initData fills the form's range radio, class or student ids, content, attachments and
 * receipt switch from it. Once the inherited flow reports that all media are uploaded, editSubmit
 * builds a PostPack through checkSubmit and sends it with updateWcMass. On completion it posts
 * RefreshWechatNotifyList and closes the screen. classIds, studentIds and sendTime are inherited
 * state read by both prefill and submit.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.EditText
import android.widget.RadioButton

import com.telrera.manban.R
import com.telrera.manban.api.bean.WcMass
import com.telrera.manban.api.bean.WcMessageRange
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.reactnative.modules.RefreshWechatNotifyList

import java.util.Locale

import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.EventBus
import org.parceler.Parcels

/**
 * 编辑已有的群发消息
 */

@SuppressLint("AutoDispose")
class EditGroupSendMsgActivity : NewGroupSendMsgActivity() {
    /**
     * Message being edited. It stays null when the screen was started without one, and initData
     * then leaves the form untouched.
     */
    private var wcMass: WcMass? = null

    companion object {
        /**
         * The extra is only added for a non-null message, so a null argument opens an empty form
         * whose update carries a null id.
         */
        fun start(context: Context, wcMass: WcMass?) {
            val intent = Intent(context, EditGroupSendMsgActivity::class.java)
            if (wcMass != null) {
                intent.putExtra("wc_mass", Parcels.wrap(wcMass))
            }
            context.startActivity(intent)
        }
    }

    /**
     * The lambda becomes the onNext consumer, so the success toast shows when the server returns a
     * result, before completion finishes the screen.
     */
    override fun allMediaUploadOssSuccessToSubmit() = editSubmit() {
        ToastUtils3.showToast("编辑成功")
    }

    /**
     * Returns without a request when checkSubmit rejects the form. Errors go to RequestUiUtils
     * with progressRoot, and only the completion callback closes the screen.
     */
    fun editSubmit(onNext: Consumer<EmptyResult>) {
        val body = checkSubmit(true) ?: return
        this.addDisposable(orgApi.updateWcMass(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, { e ->
                    RequestUiUtils.handleRequestError(e, null, progressRoot)
                }, {
                    // Sent before finish so any registered list view can reload and show the
                    // edited entry.
                    EventBus.getDefault().post(RefreshWechatNotifyList())
                    this.finish()
                }))
    }

    // activity 之间传递的信息
    override fun getDataFromLastContext() {
        super.getDataFromLastContext()

        // Reads back the object wrapped by start under the same "wc_mass" key.
        val wc = Parcels.unwrap<WcMass?>(intent.getParcelableExtra<Parcelable>("wc_mass"))

        this.wcMass = wc
        // Keeps the original scheduled time so checkSubmit sends it unchanged. It is null when
        // there is no message or no send_time.
        sendTime = wc?.send_time?.toLong()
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
            // performClick toggles the radio the same way a user tap does, so its click listener
            // also runs.
            findViewById<RadioButton>(R.id.rbAllInPorgress)!!.performClick()
        } else if (range == WcMessageRange.class_.name) {
            findViewById<RadioButton>(R.id.rbClass)!!.performClick()
            // Cleared before refilling so no earlier ids mix in. For example, classes with ids 3
            // and 7 give classIds {3, 7} and a label formatted with 2.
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
            // The student count is set as the hint text, unlike the class count, which is set as
            // the right text.
            findViewById<CommonTextItem>(R.id.ctiStudentSelect)!!.setRightTextHint(
                    String.format(Locale.getDefault(), getString(R.string.manban_wechat_notify_new_group_send_selected_students_num), studentIds.size))
        }

        findViewById<EditText>(R.id.etContent)!!.setText(wc.content)

        // Loads the already uploaded server attachments into the inherited media list.
        serverMediasReset(wc.attachments)

        // A null feedback counts as off.
        if (wc.feedback != null && wc.feedback == true) {
            findViewById<CommonSwitchItem>(R.id.csiReceiptSwitch)!!.setCheck(true)
        } else {
            findViewById<CommonSwitchItem>(R.id.csiReceiptSwitch)!!.setCheck(false)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "编辑群发"
    }

    /**
     * Rejects empty content first, then a class or student range with no ids selected, then no
     * range chosen. Each rejection shows a toast and returns false.
     */
    override fun preCheckSubmit(): Boolean {
        if (this.findViewById<EditText>(R.id.etContent)!!.text.isNullOrEmpty()) {
            ToastUtils3.showToast(R.string.manban_wechat_notify_new_group_send_input_content_tip)
            return false
        }

        if (this.findViewById<android.widget.RadioButton>(R.id.rbAllInPorgress)!!.isChecked) {
            // 全部在读学生
        } else if (this.findViewById<android.widget.RadioButton>(R.id.rbClass)!!.isChecked) {
            if (classIds.isEmpty()) {
                ToastUtils3.showToast(R.string.manban_wechat_notify_new_group_send_selected_classes_tip)
                return false
            }
            WcMessageRange.class_.name
        } else if (this.findViewById<android.widget.RadioButton>(R.id.rbStudent)!!.isChecked) {
            if (studentIds.isEmpty()) {
                ToastUtils3.showToast("选择学员")
                return false
            }
            WcMessageRange.choice_students.name
        } else {
            ToastUtils3.showToast(R.string.manban_wechat_notify_new_group_send_scope_err_tip)
            return false
        }
        return true
    }

    /**
     * Chooses the range from whichever radio is checked and fills only its matching id set. For
     * example, a class range with {3, 7} sends rangeIds {3, 7} and a null studentIds. The
     * all-in-progress range sends both as null.
     */
    override fun checkSubmit(showTip: Boolean): PostPack? {

        val content = this.findViewById<EditText>(R.id.etContent)!!.text.toString()

        var rangeIds: Set<Int>? = null
        // This local shadows the inherited studentIds field, which is why the field is read
        // through this.
        var studentIds: Set<Int>? = null
        val range: String

        if (this.findViewById<android.widget.RadioButton>(R.id.rbAllInPorgress)!!.isChecked) {
            // 全部在读学生
            range = WcMessageRange.all_in_progress.name
        } else if (this.findViewById<android.widget.RadioButton>(R.id.rbClass)!!.isChecked) {
            if (classIds == null || classIds.isEmpty()) {
                ToastUtils3.showToast(R.string.manban_wechat_notify_new_group_send_selected_classes_tip)
                return null
            }
            rangeIds = classIds
            range = WcMessageRange.class_.name
        } else if (this.findViewById<android.widget.RadioButton>(R.id.rbStudent)!!.isChecked) {
            if (this.studentIds == null || this.studentIds.isEmpty()) {
                ToastUtils3.showToast("请选择学员")
                return null
            }
            studentIds = this.studentIds
            range = WcMessageRange.choice_students.name
        } else {
            ToastUtils3.showToast(R.string.manban_wechat_notify_new_group_send_scope_err_tip)
            return null
        }

        val medias = getAttachmentModels()

        // Sends the edited message's id together with the send time kept from it, so the same
        // scheduled entry is updated.
        return PostPack.updateWcMass(wcMass?.id, content, range, medias, rangeIds, this.findViewById<CommonSwitchItem>(R.id.csiReceiptSwitch)!!.isChecked, studentIds, sendTime)
    }

}
