package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.app.Activity
import android.content.Intent
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.base.Attachment
import org.parceler.Parcels

/**
 * The homework correction form opened on an existing correction: its text and media filled in,
 * the homework's pictures offered for marking; sending updates the correction.
 */
class EditHomeWorkCorrectionActivity : AddHomeWorkCorrectionActivity() {

    private var correction: Moment? = null

    override fun getDataFromLastContext() {
        correction = Parcels.unwrap(intent.getParcelableExtra("correction"))
        super.getDataFromLastContext()
    }

    override fun initOtherView() {
        super.initOtherView()
        initViewWithHomework(correction)
    }

    companion object {
        fun start(activity: Activity, allAttachments: List<Attachment>?, correction: Moment?, homeworkId: Int?) {
            val intent = Intent(activity, EditHomeWorkCorrectionActivity::class.java)
            intent.putExtra("homework_id", homeworkId)
            intent.putExtra("all_homework_media_file_after_edit", Parcels.wrap(allAttachments))
            intent.putExtra("correction", Parcels.wrap(correction))
            activity.startActivity(intent)
        }
    }
}
