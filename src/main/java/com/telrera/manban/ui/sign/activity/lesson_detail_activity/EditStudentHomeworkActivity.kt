/*
 * Loads a student's work and its id from the intent, puts the work's text in the editor, and on
 * the title bar's right button sends an update. The update carries the edited text together with
 * the work's own student, lesson, visual range and attachments. getDataFromLastContext must run
 * before initOtherView, which reads work.content. A successful update ends the screen with
 * RESULT_OK; a failure leaves the screen open with the error shown on progressRoot.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.api.StuWorkApi
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.AttachmentModel
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

/**
 * Editing a student's work (DetailStudentWorkActivity's "编辑"): its text, keeping its student, lesson, visual range
 * and attachments; saved as an update of that work, the caller gets RESULT_OK and reloads it.
 */
class EditStudentHomeworkActivity : BaseBackActivity2() {

    private val stuWorkApi by lazy { retrofit.create(StuWorkApi::class.java) }
    private var work: Moment? = null
    /**
     * Stays -1 when the intent has no "student_works_id"; this value is sent unchanged as the id
     * of the work to update.
     */
    private var workId = -1

    override fun layoutId(): Int = R.layout.activity_edit_student_homework

    override fun getDataFromLastContext() {
        work = Parcels.unwrap(intent.getParcelableExtra("student_works"))
        workId = intent.getIntExtra("student_works_id", -1)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "编辑作品"
        tvRight?.text = "提交"
        tvRight?.setOnClickListener { submit() }
    }

    override fun initOtherView() {
        // Shows the text of the work unwrapped in getDataFromLastContext, so it depends on that
        // having run first.
        findViewById<EditText>(R.id.et_content).setText(work?.content)
    }

    override fun initData() {
    }

    override fun getDataFromNet() {
    }

    private fun submit() {
        val content = findViewById<EditText>(R.id.et_content).text.toString().trim()
        // Blocks sending only when the trimmed text and the work's attachments are both empty, so
        // a work with attachments can be saved with blank text; for example, "  " trims to "" and
        // passes only if attachments exist.
        if (content.isEmpty() && work?.attachments.isNullOrEmpty()) {
            ToastUtils3.showToast("请输入作品内容")
            return
        }
        val attachments = ArrayList<AttachmentModel>()
        // the work's attachments stay as they are, as BaseAddSubActivity sends a server one
        work?.attachments?.forEach { server ->
            attachments.add(AttachmentModel().apply {
                // Each server attachment becomes a model of the same type: audio also keeps its
                // duration, and any other type is sent as a file by file_id, or by url when
                // file_id is null.
                when (server.type) {
                    Attachment.Type.image.`val` -> setImage(server.url)
                    Attachment.Type.video.`val` -> setVideo(server.url)
                    Attachment.Type.audio.`val` -> {
                        setAudio(server.url)
                        setDuration(server.duration)
                    }
                    Attachment.Type.code.`val` -> setCode(server.url)
                    else -> setFile(server.file_id ?: server.url)
                }
            })
        }
        // Null when the work, its student or the student's id is null; otherwise a one-element set
        // holding that student.
        val studentIds = work?.student?.id?.let { mutableSetOf(it) }
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        // The visual range falls back to Interaction.VisualRange.org when the work has none.
        addDisposable(stuWorkApi.studentWorksUpdate(PostPack.studentWorksUpdate(work?.lesson?.id, studentIds, content, attachments,
                work?.visual_range ?: Interaction.VisualRange.org.value, workId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils3.showToast("修改成功！")
                    // The caller opened this screen through startActivityForResult in start, so
                    // RESULT_OK reaches it under its requestCode.
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }))
    }

    companion object {
        fun start(activity: Activity, studentWork: Moment, studentWorksId: Int, requestCode: Int) {
            val intent = Intent(activity, EditStudentHomeworkActivity::class.java)
            intent.putExtra("student_works", Parcels.wrap(studentWork))
            intent.putExtra("student_works_id", studentWorksId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
