package com.telrera.manban.ui.crm.activity

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.ui.common.forms.CrmAddFollowUpRecordActivity
import org.parceler.Parcels

/**
 * A follow-up record made from a recording (a recorded lesson or a call): the lead's follow-up
 * form with the recording already in it as an audio, its speech text as the content, and the
 * attachments handed in. Sent like any follow-up (TeacherApi.updateActivity).
 */
class AddLessonRecordActivity : CrmAddFollowUpRecordActivity() {

    override fun initOtherView() {
        super.initOtherView()
        intent.getStringExtra("asr_text")?.let { findViewById<EditText>(R.id.tvContent).setText(it) }
        val attachments = ArrayList<Attachment>()
        intent.getStringExtra("wave_url")?.let { waveUrl ->
            attachments.add(Attachment().apply {
                type = Attachment.Type.audio.`val`
                url = waveUrl
                // Seconds; left null when the recording came without a length.
                if (intent.hasExtra("audio_len")) duration = intent.getIntExtra("audio_len", 0)
            })
        }
        Parcels.unwrap<ArrayList<Attachment>?>(intent.getParcelableExtra<Parcelable>("attachments"))?.let { attachments.addAll(it) }
        // Shown as media that are already on the server, so they are sent without an upload.
        serverMediasReset(attachments)
    }

    companion object {
        /**
         * The follow-up is posted for [leadsId] (absent: -1, as the form sends); [studentId] and
         * [lessonId] are not part of it.
         */
        fun startWithAudioData(context: Context, studentId: Int?, leadsId: Int?, lessonId: Int?, waveUrl: String?,
                               audioLen: Int?, asrText: String?, attachments: ArrayList<Attachment>) {
            context.startActivity(Intent(context, AddLessonRecordActivity::class.java).also {
                // The same key CrmAddFollowUpRecordActivity reads when it builds the post.
                leadsId?.let { id -> it.putExtra("leads id", id) }
                it.putExtra("wave_url", waveUrl)
                audioLen?.let { len -> it.putExtra("audio_len", len) }
                it.putExtra("asr_text", asrText)
                it.putExtra("attachments", Parcels.wrap(attachments))
            })
        }
    }
}
