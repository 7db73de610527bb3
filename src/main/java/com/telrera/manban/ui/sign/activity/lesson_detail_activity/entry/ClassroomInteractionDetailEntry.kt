package com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.Comment
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.base.Student

/**
 * One row of a moment's detail list (ClassroomInteractionDetailAdapter). [itemType] is the row's layout (one of the
 * adapter's companion values) and only the field of that kind is set. [objId]/[objType] name the moment the row
 * belongs to (its id and type), so a tap on the row can find that moment.
 */
class ClassroomInteractionDetailEntry(
    private val type: Int,
    val objId: Int = -1,
    val objType: String? = null
) : MultiItemEntity {

    override fun getItemType(): Int = type

    var detail_text_tag: Moment? = null
    var detail_comment_item: Comment? = null
    var detail_lesson_info: Moment? = null
    var detail_class_info: String? = null
    var detail_media_content: List<Attachment>? = null
    var detail_media_audio_content: List<Attachment>? = null
    var detail_media_file_content: List<Attachment>? = null
    var detail_opt_btn: Moment? = null
    var detail_stu_home_work: Moment? = null
    var detail_not_submit_student: Student? = null
    var detail_not_submit_student_title: String? = null
    var detail_correction: Moment? = null
    var detail_stu_icon_header: Moment? = null
    var detail_teacher_icon_header: Moment? = null
    var detail_text_content: String? = null
    var detail_text_title: String? = null
    var detail_text_count_down: String? = null
    var detail_user_at_header: Student? = null
    var assignments_deadline: String? = null
    var assignments_sut_num: List<Moment>? = null
    var assignment_share_large_img: Attachment? = null
    var assignment_share_org_info: Org? = null
    var detail_submint_homework_num: List<Moment>? = null
    var detail_transcripts_text: Moment? = null
    var detail_transcripts_image_text: Moment? = null
    var moment_mini_qr_code: Moment? = null
}
