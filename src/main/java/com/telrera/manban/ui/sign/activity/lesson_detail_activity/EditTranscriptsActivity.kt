package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.app.Activity
import android.content.Intent

/**
 * Editing a transcript of a lesson: the score form of AddTranscriptsActivity on that transcript, whose scores it
 * loads and updates (transcripts_id).
 */
class EditTranscriptsActivity : AddTranscriptsActivity() {

    companion object {
        fun start(activity: Activity, lessonId: Int, transcriptId: Int) {
            val intent = Intent(activity, EditTranscriptsActivity::class.java)
            intent.putExtra("lesson_id", lessonId)
            intent.putExtra("transcripts_id", transcriptId)
            activity.startActivity(intent)
        }
    }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        transcripts_id = intent.getIntExtra("transcripts_id", -1).takeIf { it >= 0 }
    }
}
