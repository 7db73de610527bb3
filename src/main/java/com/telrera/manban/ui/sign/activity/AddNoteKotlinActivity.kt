/*
 * Lets the user edit the sign-in note and a force-show switch for one student in one lesson, then
 * hands the saved values back to the caller. startForResult puts the extras in the intent,
 * getDataFromLastContext reads them, and initOtherView fills the text field and switch with them.
 * The title's right button calls submit, which sends modifySignNote only when something changed.
 */
package com.telrera.manban.ui.sign.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.suke.widget.SwitchButton
import com.telrera.manban.R
import com.telrera.manban.api.SignApi
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose")
class AddNoteKotlinActivity : BaseBackActivity2() {

    /**
     * Stays -1 when the extra is absent, and that value is passed to modifySignNote unchanged.
     */
    private var lessonId = -1

    private var studentId = -1

    private lateinit var signApi: SignApi

    /**
     * Launch value of the note; submit compares the edited text with it to decide whether a
     * request is needed.
     */
    private var signNote: String? = null

    private var forceShow = false

    override fun layoutId(): Int = R.layout.activity_add_note

    override fun getDataFromLastContext() {
        lessonId = intent.getIntExtra("lesson_id", -1)
        studentId = intent.getIntExtra("student_id", -1)
        signNote = intent.getStringExtra("sign_note")
        forceShow = intent.getBooleanExtra("force_show", false)
    }

    override fun initData() {
        signApi = retrofit.create(SignApi::class.java)
    }

    override fun getDataFromNet() {

    }

    override fun initOtherView() {
        findViewById<EditText>(R.id.et_note).setText(signNote)
        findViewById<SwitchButton>(R.id.sb_force_show).isChecked = forceShow
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "签到备注"
        tvRight?.text = "提交"
        tvRight?.setOnClickListener {
            submit()
        }
    }

    private fun submit() {
        // The loading layout is shown before the change check, so it also appears on the path that
        // only finishes.
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        val input = findViewById<EditText>(R.id.et_note).text.toString()
        // Nothing changed: close without a request
        if (input == signNote && forceShow == findViewById<SwitchButton>(R.id.sb_force_show).isChecked) {
            finish()
            return
        }
        // The switch is sent as 1 when checked and 0 otherwise.
        addDisposable(signApi.modifySignNote(lessonId, studentId, input, if (findViewById<SwitchButton>(R.id.sb_force_show).isChecked) 1 else 0)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    ToastUtils3.showToast("添加备注成功！")
                    // The values go back in the launching intent under the same keys, so the
                    // caller reads them the way this screen read its input.
                    intent.putExtra("sign_note", input)
                    intent.putExtra("force_show", findViewById<SwitchButton>(R.id.sb_force_show).isChecked)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }) {
                    RequestUiUtils.postErrorEvent(it)
                })
    }
}

fun startForResult(activity: Activity, lessonId: Int, studentId: Int, signNote: String?, forceShow: Boolean, requestCode: Int) {
    val intent = Intent(activity, AddNoteKotlinActivity::class.java)
    intent.putExtra("lesson_id", lessonId)
    intent.putExtra("student_id", studentId)
    // A null note is left out, so getStringExtra later yields null for it.
    signNote?.let {
        intent.putExtra("sign_note", it)
    }
    intent.putExtra("force_show", forceShow)
    activity.startActivityForResult(intent, requestCode)
}
