/*
 * Binds a multi-type RecyclerView list that lays out one classroom interaction's detail page:
 * lesson and class headers, text, images, videos, audio, files, praise and comment rows, homework
 * submissions and corrections, transcript scores, a share card and a mini-program QR code. Each
 * ClassroomInteractionDetailEntry carries an itemType that is itself a layout resource id, and
 * convert routes that type to one convert_ binder. Each binder reads the one field of the entry it
 * needs and returns early when that field is null. Binders share mSession, two lazily measured
 * size fields and a lazily loaded typeface. The correction binder writes classified attachments
 * back into the entry and then reuses the three media binders on the same row.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.telrera.manban.R
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.app.MSession
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.common.view.audio.AudioDisplayer
import com.telrera.manban.ui.common.view.file.DocumentFileView
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import com.telrera.manban.ui.util.AttachmentsClassifyUtil
import com.telrera.manban.view.CustomCircleAvatarImageView

import com.orhanobut.logger.Logger

/**
 * Binders that add views at bind time (comments, audio, files, avatars, correction attachments)
 * clear their container first, because rows are recycled. Taps on ids passed to addOnClickListener
 * are reported through BaseQuickAdapter's item-child click callback.
 */
@SuppressLint("UseCompatLoadingForDrawables")
class ClassroomInteractionDetailAdapter(data: MutableList<ClassroomInteractionDetailEntry>?,
                                        val mSession: MSession
) : BaseMultiItemQuickAdapter<ClassroomInteractionDetailEntry, BaseViewHolder>(data) {

    /**
     * Loaded from assets on the first read, and only convert_transcripts_image_text reads it;
     * later reads return the same Typeface instance. Only its style flags are used, through a
     * StyleSpan.
     */
    val typefaceDincondensedBold by lazy {
        Typeface.createFromAsset(mContext.assets, "fonts/dincondensed_bold.ttf")
    }

    /**
     * Every item type is registered with itself as its layout, because the companion constants are
     * layout resource ids. An entry must use one of these constants as its itemType.
     */
    init {
        addItemType(interaction_detail_text_tag, interaction_detail_text_tag)
        addItemType(interaction_detail_item_space_h12dp_bg_transparent, interaction_detail_item_space_h12dp_bg_transparent)
        addItemType(interaction_detail_item_space_h8dp_bg_ffffff, interaction_detail_item_space_h8dp_bg_ffffff)
        addItemType(interaction_detail_item_space_h10dp_bg_ffffff, interaction_detail_item_space_h10dp_bg_ffffff)
        addItemType(interaction_detail_item_space_h12dp_bg_ffffff, interaction_detail_item_space_h12dp_bg_ffffff)
        addItemType(interaction_detail_item_space_h12dp_bg_ffffff, interaction_detail_item_space_h12dp_bg_ffffff)
        addItemType(interaction_detail_item_space_h16dp_bg_ffffff, interaction_detail_item_space_h16dp_bg_ffffff)
        addItemType(interaction_detail_item_space_h18dp_bg_ffffff, interaction_detail_item_space_h18dp_bg_ffffff)
        addItemType(interaction_detail_item_space_h22dp_bg_ffffff, interaction_detail_item_space_h22dp_bg_ffffff)
        addItemType(interaction_detail_item_space_h24dp_bg_ffffff, interaction_detail_item_space_h24dp_bg_ffffff)
        addItemType(interaction_detail_item_space_h50dp_bg_ffffff, interaction_detail_item_space_h50dp_bg_ffffff)
        addItemType(interaction_detail_comment_item, interaction_detail_comment_item)
        addItemType(interaction_detail_lesson_info, interaction_detail_lesson_info)
        addItemType(interaction_assignment_detail_lesson_info, interaction_assignment_detail_lesson_info)
        addItemType(interaction_assignment_detail_byweekday_info, interaction_assignment_detail_byweekday_info)
        addItemType(interaction_detail_teacher_and_time_info, interaction_detail_teacher_and_time_info)
        addItemType(interaction_detail_class_info, interaction_detail_class_info)
        addItemType(interaction_detail_media_content, interaction_detail_media_content)
        addItemType(interaction_detail_media_audio_content, interaction_detail_media_audio_content)
        addItemType(interaction_detail_media_file_content, interaction_detail_media_file_content)
        addItemType(interaction_detail_opt_btn, interaction_detail_opt_btn)
        addItemType(interaction_detail_stu_homework_correction, interaction_detail_stu_homework_correction)
        addItemType(interaction_detail_text_content, interaction_detail_text_content)
        addItemType(interaction_detail_text_title, interaction_detail_text_title)
        addItemType(interaction_detail_text_count_down, interaction_detail_text_count_down)
        addItemType(interaction_detail_user_at_header, interaction_detail_user_at_header)
        addItemType(interaction_detail_stu_icon_header, interaction_detail_stu_icon_header)
        addItemType(interaction_detail_stu_home_work_detail, interaction_detail_stu_home_work_detail)
        addItemType(interaction_detail_not_submit_home_work_stu_info, interaction_detail_not_submit_home_work_stu_info)
        addItemType(interaction_detail_not_submit_home_work_stu_info_title, interaction_detail_not_submit_home_work_stu_info_title)
        addItemType(interaction_detail_assignments_deadline, interaction_detail_assignments_deadline)
        addItemType(interaction_detail_assignment_share_large_img, interaction_detail_assignment_share_large_img)
        addItemType(interaction_detail_assignment_share_org_info, interaction_detail_assignment_share_org_info)
        addItemType(interaction_detail_submint_assignments_sut_num, interaction_detail_submint_assignments_sut_num)
        addItemType(interaction_detail_submint_homework_num, interaction_detail_submint_homework_num)
        addItemType(interaction_detail_transcripts_text, interaction_detail_transcripts_text)
        addItemType(interaction_detail_transcripts_image_text, interaction_detail_transcripts_image_text)
        addItemType(interaction_detail_teacher_icon_header, interaction_detail_teacher_icon_header)
        addItemType(interaction_detail_moment_mini_qr_code, interaction_detail_moment_mini_qr_code)
    }


    /**
     * Called for each bound row after the layout has already been chosen from item.itemType.
     * Spacer types bind nothing. A type missing from this when leaves the inflated layout
     * unchanged.
     */
    override fun convert(helper: BaseViewHolder, item: ClassroomInteractionDetailEntry?) {
        // A null entry leaves the row untouched.
        if (item == null) return
        when (item.itemType) {
            interaction_detail_item_space_h12dp_bg_transparent -> convert_item_space_h12dp_bg_transparent()
            interaction_detail_item_space_h8dp_bg_ffffff -> convert_item_space_h8dp_bg_ffffff()
            interaction_detail_item_space_h10dp_bg_ffffff -> convert_item_space_h10dp_bg_ffffff()
            interaction_detail_item_space_h12dp_bg_ffffff -> convert_item_space_h12dp_bg_ffffff()
            interaction_detail_item_space_h16dp_bg_ffffff -> convert_item_space_h16dp_bg_ffffff()
            interaction_detail_item_space_h18dp_bg_ffffff -> convert_item_space_h18dp_bg_ffffff()
            interaction_detail_item_space_h22dp_bg_ffffff -> convert_item_space_h22dp_bg_ffffff()
            interaction_detail_item_space_h24dp_bg_ffffff -> convert_item_space_h24dp_bg_ffffff()
            interaction_detail_item_space_h50dp_bg_ffffff -> convert_item_space_h50dp_bg_ffffff()
            interaction_detail_text_tag -> convert_text_tag(helper, item)
            interaction_detail_comment_item -> convert_detail_comment_item(helper, item)
            interaction_detail_lesson_info -> convert_lesson_info(helper, item)
            interaction_assignment_detail_lesson_info -> convert_assignment_lesson_info(helper, item)
            interaction_assignment_detail_byweekday_info -> convert_assignment_byweekday_info(helper, item)
            interaction_detail_teacher_and_time_info -> convert_teacher_and_time_info(helper, item)
            interaction_detail_class_info -> convert_class_info(helper, item)
            interaction_detail_media_content -> convert_media_content(helper, item)
            interaction_detail_media_audio_content -> convert_media_audio_content(helper, item)
            interaction_detail_media_file_content -> convert_media_file_content(helper, item)
            interaction_detail_opt_btn -> convert_opt_btn(helper, item)
            interaction_detail_stu_homework_correction -> convert_stu_home_work_correction(helper, item)
            interaction_detail_text_content -> convert_text_content(helper, item)
            interaction_detail_text_title -> convert_text_title(helper, item)
            interaction_detail_text_count_down -> convert_text_count_down(helper, item)
            interaction_detail_stu_icon_header -> convert_stu_icon_header(helper, item)
            interaction_detail_stu_home_work_detail -> convert_stu_home_work(helper, item)
            interaction_detail_not_submit_home_work_stu_info -> convert_not_submit_stu_info(helper, item)
            interaction_detail_not_submit_home_work_stu_info_title -> convert_not_submit_home_work_stu_info_title(helper, item)
            interaction_detail_user_at_header -> convert_user_at_header(helper, item)
            interaction_detail_assignments_deadline -> convert_assignments_deadline(helper, item)
            interaction_detail_submint_assignments_sut_num -> convert_submint_assignments_sut_num(helper, item)
            interaction_detail_assignment_share_large_img -> convert_assignment_share_large_img(helper, item)
            interaction_detail_assignment_share_org_info -> convert_assignment_share_org_info(helper, item)
            interaction_detail_teacher_icon_header -> convert_teacher_icon_header(helper, item)
            interaction_detail_submint_homework_num -> convert_submint_homework_num(helper, item)
            interaction_detail_transcripts_text -> convert_transcripts_text(helper, item)
            interaction_detail_transcripts_image_text -> convert_transcripts_image_text(helper, item)
            interaction_detail_moment_mini_qr_code -> convert_moment_mini_qr_code(helper, item)
        }

    }


    /**
     * Maps the tag's type string to its Chinese label. Any other type sets no text, and a null tag
     * or type returns before touching the row.
     */
    private fun convert_text_tag(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        val type = entry.detail_text_tag?.type
                ?: return
        when (type) {
            "assignment" -> {
                holder.setText(R.id.tv_tag, "课后作业")
            }
            "teacher_review" -> {
                holder.setText(R.id.tv_tag, "课堂点评")
            }
            "student_activity" -> {
                holder.setText(R.id.tv_tag, "跟进记录")
            }
            "student_works" -> {
                holder.setText(R.id.tv_tag, "学员作品")
            }
            "student_score" -> {
                holder.setText(R.id.tv_tag, "成绩单")
            }
        }
    }

    /**
     * Spacer rows need no data; their height and background come only from the layout named by the
     * item type. This holds for all the empty spacer binders below.
     */
    private fun convert_item_space_h12dp_bg_transparent() {

    }

    private fun convert_item_space_h8dp_bg_ffffff() {

    }

    private fun convert_item_space_h10dp_bg_ffffff() {

    }

    private fun convert_item_space_h12dp_bg_ffffff() {

    }

    private fun convert_item_space_h16dp_bg_ffffff() {

    }


    private fun convert_item_space_h18dp_bg_ffffff() {

    }

    private fun convert_item_space_h22dp_bg_ffffff() {

    }

    private fun convert_item_space_h24dp_bg_ffffff() {

    }

    private fun convert_item_space_h50dp_bg_ffffff() {

    }


    /**
     * 更新课堂互动详情中的评论
     */
    private fun convert_detail_comment_item(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Builds one SpannableStringBuilder in one of two forms: name[agent] : [回评]content, or,
        // for a reply, name[agent]回复target : [回评]content. It then rebuilds the attachment views
        // below the text.
        val detail_comment_item = entry.detail_comment_item
                ?: return
        val ssb = SpannableStringBuilder()
        // A missing user or name contributes an empty string, so the text may start directly with
        // the agent name.
        val customerName = detail_comment_item.user?.name ?: ""
        ssb.append(customerName)
        // studentAgentName is null only when there is no student_agent. An agent with no name
        // yields "", which is still appended directly after the user name with no separator.
        val studentAgentName = detail_comment_item.student_agent?.let { it.name ?: "" }
        if (studentAgentName != null) {
            ssb.append(studentAgentName)
        }
        // The blue name span covers ssb from 0 to this length. It is the agent name's length when
        // an agent is present, otherwise the user name's length. Example: user "Li" and no agent
        // give length 2, which colors "Li".
        val length = (studentAgentName ?: customerName).length

        // With null content, only the names are shown, with no colon and no spans.
        if (detail_comment_item.content != null) {
            if (detail_comment_item.to_user == null) {
                ssb.append(" : ")
                // "[回评]" is four characters, so the red span from length - 4 to length covers
                // exactly that marker.
                if (detail_comment_item.reviewed == true) {
                    ssb.append("[回评]")
                    ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, com.telrera.manban.R.color.colorThemeRed)), ssb.length - 4, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                // Text is appended only when there are no attachments. A comment with attachments
                // shows its images or audio below instead of its text.
                if (CollectionUtils.isEmpty(detail_comment_item.attachments)) {
                    ssb.append(detail_comment_item.content)
                }
                // SPAN_EXCLUSIVE_INCLUSIVE would stretch the color over text inserted at the
                // span's end, but nothing is inserted there after this point.
                ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color0D73FC)), 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            } else {
                // to_user is non-null in this branch, since the other branch handled null.
                // replyerLength counts the two characters of "回复" plus the target's name, e.g. 2 +
                // 3 = 5 for a three-character name.
                val toName = "回复" + detail_comment_item.to_user!!.name
                val replyerLength = toName.length

                ssb.append(toName).append(" : ")
                if (detail_comment_item.reviewed == true) {
                    ssb.append("[回评]")
                    ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, com.telrera.manban.R.color.colorThemeRed)), ssb.length - 4, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                if (CollectionUtils.isEmpty(detail_comment_item.attachments)) {
                    ssb.append(detail_comment_item.content)
                }
                ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color0D73FC)), 0, length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                // 跳过"回复"两个字, 只给被回复人的名字着色
                ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color0D73FC)), length + 2, length + replyerLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        // The comment text view uses the llCommentItem id. The group around it is always made
        // visible and registered, so a tap anywhere on the comment reaches the item-child click
        // callback.
        holder.getView<TextView>(com.telrera.manban.R.id.llCommentItem)?.text = ssb
        // In BaseViewHolder, setGone(id, true) sets the view VISIBLE and false sets it GONE. Every
        // setGone call in this adapter uses that meaning.
        holder.setGone(R.id.llCommentItemGroup, true)
        holder.addOnClickListener(R.id.llCommentItemGroup)

        // Attachments are rebuilt into rvCommentImages on each bind. Image and audio attachments
        // are added in list order, and any other type is skipped.
        val attachmentsGroup = holder.getView<LinearLayout>(R.id.rvCommentImages)
        // Collects each image url of this comment while its thumbnails are added. A click handler
        // reads the list only when tapped, so by then it holds all image urls of the comment, not
        // just those before the tapped one.
        val attachmentsUrls: ArrayList<String> = arrayListOf()
        attachmentsGroup?.removeAllViews()
        detail_comment_item.attachments?.let { attachments ->
            attachments.forEach { attachment ->
                when (attachment.type) {
                    Attachment.Type.image.`val` -> {
                        val iv = ImageView(mContext)
                        // Thumbnails are fixed at 250 by 250 pixels, matching the size passed to
                        // loadThumbnailSquare.
                        iv.layoutParams = ViewGroup.LayoutParams(LinearLayout.LayoutParams(250, 250))
                        ImageLoader2.loadThumbnailSquare(iv, attachment.url, 250, 2)
                        attachmentsGroup?.addView(iv)
                        // An image with a null url still gets a thumbnail view but is left out of
                        // the preview list.
                        attachment.url?.let {
                            attachmentsUrls.add(it)
                        }

                        // The preview index is this url's position in the collected list. A url
                        // missing from the list gives -1, which coerceAtLeast turns into 0, the
                        // first image.
                        iv.setOnClickListener {
                            val temp = ArrayList<NewLocalMedia>()
                            attachmentsUrls.forEach {
                                temp.add(NewLocalMedia().apply { this.path = it })
                            }
                            // mContext must be an Activity, since the preview is started from it.
                            // The preview opens on the tapped image.
                            PicturePreviewActivity.start(mContext as Activity, attachmentsUrls.indexOf(attachment.url).coerceAtLeast(0), temp)
                        }
                    }
                    Attachment.Type.audio.`val` -> {
                        // Each audio attachment becomes its own AudioDisplayer for its url. The
                        // duration is passed as an Int only when present.
                        val audioPlayInCommentView = AudioDisplayer(mContext, attachment.url)
                        if (attachment.duration != null) {
                            audioPlayInCommentView.setAudio_duration(attachment.duration!!.toInt())
                        }
                        attachmentsGroup?.addView(audioPlayInCommentView)
                    }
                }
            }
        }
    }

    /**
     * 更新课堂互动详情内容中的课程
     */
    private fun convert_lesson_info(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Shows the formatted class name when present, and a colored type badge chosen from
        // detail_lesson_info.type.
        val detail_lesson_info = entry.detail_lesson_info
                ?: return
        if (detail_lesson_info.format_class_name == null) {
            holder.setGone(R.id.tvClassNameAndLessonTime, false)
        } else {
            holder.setText(R.id.tvClassNameAndLessonTime, detail_lesson_info.format_class_name).setGone(R.id.tvClassNameAndLessonTime, true)
        }

        val tvMomentType = holder.getView<TextView>(R.id.tvMomentType)
        // Each known type sets the badge text from Interaction.Type.str, its own text color and a
        // matching tinted rounded background. An unmatched type leaves tvMomentType unchanged.
        when {
            // Transcript and student_score interactions share one blue badge whose text is the
            // student_score label.
            detail_lesson_info.type == Interaction.Type.transcript.value || detail_lesson_info.type == Interaction.Type.student_score.value -> {
                tvMomentType?.visibility = View.VISIBLE
                tvMomentType?.text = Interaction.Type.student_score.str
                tvMomentType?.setTextColor(mContext.resources.getColor(R.color.color0D73FC))
                tvMomentType?.background = mContext.resources.getDrawable(R.drawable.bg_ff0d73fc_a15_corner_4dp)
            }
            detail_lesson_info.type == Interaction.Type.student_works.value -> {
                tvMomentType?.visibility = View.VISIBLE
                tvMomentType?.text = Interaction.Type.student_works.str
                tvMomentType?.setTextColor(mContext.resources.getColor(R.color.colorFF5656))
                tvMomentType?.background = mContext.resources.getDrawable(R.drawable.bg_ffff5656_a15_corner_4dp)
            }
            detail_lesson_info.type == Interaction.Type.assignment.value -> {
                tvMomentType?.visibility = View.VISIBLE
                tvMomentType?.text = Interaction.Type.assignment.str
                tvMomentType?.setTextColor(mContext.resources.getColor(R.color.color03B924))
                tvMomentType?.background = mContext.resources.getDrawable(R.drawable.bg_ff03b924_a15_corner_4dp)
            }
            detail_lesson_info.type == Interaction.Type.teacher_review.value -> {
                tvMomentType?.visibility = View.VISIBLE
                tvMomentType?.text = Interaction.Type.teacher_review.str
                tvMomentType?.setTextColor(mContext.resources.getColor(R.color.colorFF6C00))
                tvMomentType?.background = mContext.resources.getDrawable(R.drawable.bg_ffff6c00_a15_corner_4dp)

            }
            detail_lesson_info.type == Interaction.Type.student_activity.value -> {
                tvMomentType?.visibility = View.VISIBLE
                tvMomentType?.text = Interaction.Type.student_activity.str
                tvMomentType?.setTextColor(mContext.resources.getColor(R.color.color8b8b8b))
                tvMomentType?.background = mContext.resources.getDrawable(R.drawable.bg_8b8b8b_a15_corner_4dp)
            }
        }
    }

    /**
     * 更新课堂互动详情内容中的课程
     */
    private fun convert_assignment_lesson_info(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Same class-name handling as convert_lesson_info, plus the analysis button.
        val detail_lesson_info = entry.detail_lesson_info
                ?: return
        if (detail_lesson_info.format_class_name == null) {
            holder.setGone(R.id.tvClassNameAndLessonTime, false)
        } else {
            holder.setText(R.id.tvClassNameAndLessonTime, detail_lesson_info.format_class_name).setGone(R.id.tvClassNameAndLessonTime, true)
        }
        // The button is shown only when btnDakaAnalyseVisibility is true; null hides it. Its click
        // is registered either way.
        holder.setGone(R.id.tvBtnDakaAnalyse, detail_lesson_info.btnDakaAnalyseVisibility == true)
        holder.addOnClickListener(R.id.tvBtnDakaAnalyse)
    }


    /**
     * byWeekDay
     */
    private fun convert_assignment_byweekday_info(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Builds a schedule line of the form "start至end，days，共N次" from byweekday and the start and
        // end dates. It hides tvByWeekDays when any of the three is missing.
        val detail_lesson_info = entry.detail_lesson_info
                ?: return
        val byweekday = detail_lesson_info.byweekday
        if (byweekday == null) {
            holder.setGone(R.id.tvByWeekDays, false)
            return
        }
        if (detail_lesson_info.start_date == null) {
            holder.setGone(R.id.tvByWeekDays, false)
            return
        }
        if (detail_lesson_info.end_date == null) {
            holder.setGone(R.id.tvByWeekDays, false)
            return
        }

        val sb = StringBuilder()

        // start_date and end_date are in seconds and are passed to DateUtils.formatSeconds with a
        // year-month-day pattern.
        val startDate = DateUtils.formatSeconds(detail_lesson_info.start_date!!, "yyyy-MM-dd")
        val endDate = DateUtils.formatSeconds(detail_lesson_info.end_date!!, "yyyy-MM-dd")

        sb.append("${startDate}至${endDate}，")

        // The labels below number weekdays 0 for Monday through 6 for Sunday.
        when {
            // Seven entries mean every day, whatever values they hold.
            byweekday.size == 7 -> {
                sb.append("每天，")
            }
            // Exactly the five values 0 to 4 mean Monday to Friday and are shown as working days.
            byweekday.size == 5 && byweekday.contains(0) && byweekday.contains(1) && byweekday.contains(2) && byweekday.contains(3) && byweekday.contains(4) -> {
                sb.append("工作日，")
            }
            else -> {
                // Otherwise days are listed in Monday-to-Sunday order, whatever the list order,
                // and the trailing "、" is cut before the comma. Example: [4, 0] gives "周一、周五，".
                // Values outside 0 to 6 add nothing.
                val _sb = StringBuilder()
                byweekday.contains(0).let { if (it) _sb.append("周一、") }
                byweekday.contains(1).let { if (it) _sb.append("周二、") }
                byweekday.contains(2).let { if (it) _sb.append("周三、") }
                byweekday.contains(3).let { if (it) _sb.append("周四、") }
                byweekday.contains(4).let { if (it) _sb.append("周五、") }
                byweekday.contains(5).let { if (it) _sb.append("周六、") }
                byweekday.contains(6).let { if (it) _sb.append("周日、") }
                if (_sb.isNotEmpty()) sb.append(_sb.substring(0, _sb.length - 1)).append("，")
            }
        }

        // Total number of scheduled sessions over the date range.
        var stimes = 0L //总次数

        // Seconds are converted to milliseconds for DateUtils.countWeekdayOccurrences.
        val startMilSec = detail_lesson_info.start_date!! * 1000
        val endMilSec = detail_lesson_info.end_date!! * 1000

        // Adds, for each weekday in the list, the count countWeekdayOccurrences returns between
        // the two instants. A weekday listed twice is counted twice.
        byweekday.forEach { itd ->
            stimes += DateUtils.countWeekdayOccurrences(startMilSec, endMilSec, itd)
        }

        // A total of zero drops the "共N次" part, so the text ends in "，".
        if (stimes > 0) {
            sb.append("共${stimes}次")
        }

        if (sb.isNotEmpty()) {
            holder.setText(R.id.tvByWeekDays, sb).setGone(R.id.tvByWeekDays, true)
        } else {
            holder.setGone(R.id.tvByWeekDays, false)
        }

    }


    /**
     * 更新课堂互动详情内容中的老师和时间
     */
    private fun convert_teacher_and_time_info(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Shows "name·time" from the creator name and creation time. Without a name, the whole
        // line is hidden even when a time exists.
        val detail_lesson_info = entry.detail_lesson_info
                ?: return
        if (detail_lesson_info.user?.name != null) {
            val sb = StringBuilder()
            sb.append(detail_lesson_info.user?.name!!)
            detail_lesson_info.let {
                if (detail_lesson_info.create_time != null) {
                    // create_time is in seconds. The middle dot separates the name from the full
                    // date and time.
                    sb.append("·" + DateUtils.formatSeconds(detail_lesson_info.create_time!!.toLong(), "yyyy年MM月dd日 HH:mm:ss"))
                }
            }
            QuickAdapterUtil.setTextOrGone(holder, R.id.tvUserNameAndTime, sb.toString())
        } else {
            holder.setGone(R.id.tvUserNameAndTime, false)
        }
    }

    /**
     * 更新课堂互动详情内容中的班级信息
     */
    private fun convert_class_info(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // detail_class_info is a string; an empty one hides tvClass.
        val detail_class_info = entry.detail_class_info
                ?: return
        holder.setText(R.id.tvClass, detail_class_info)
                .setGone(R.id.tvClass, detail_class_info.isNotEmpty())
    }

    /**
     * 图片和视频的宽高
     */
    var mediaIconSlide: Int = -1
        get() {
            // The size is measured once and cached in the backing field. Only a positive result is
            // kept, so a failed measure is retried on the next read.
            if (field > 0) return field
            return if (mContext == null) {
                field = -1
                field
            } else {
                // Side length of one grid cell, with three cells per row after 60dp of margins.
                // Example: if dpToPx(60) is 180 px, a 1080 px screen gives (1080 - 180) / 3 = 300.
                field = (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 60)) / 3
                field
            }
        }

    /**
     * 分享作业图片宽高
     */
    var shareImageSlide: Int = -1
        get() {
            // Cached the same way as mediaIconSlide: recomputed until a positive value is stored.
            if (field > 0) return field
            return if (mContext == null) {
                field = -1
                field
            } else {
                // The shared large image is a square of screen width minus 80dp. Example: 1080 -
                // 240 = 840 px when 80dp is 240 px.
                field = DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 80)
                field
            }
        }

    /**
     * 更新课堂互动详情内容中的图片或视频
     *
     */
    private fun convert_media_content(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Fills the FlexboxLayout's pre-inflated children with image and video thumbnails instead
        // of adding new views.
        val detail_media_content = entry.detail_media_content
                ?: return
        // The size check comes before any view is touched, so no cell is laid out with a
        // non-positive width.
        if (mediaIconSlide < 0) {
            Logger.e("ERR   >>>>>   mediaIconSlide < 0")
            return
        }
        if (mContext == null) {
            return
        }
        var count = 0
        val group = holder.getView<FlexboxLayout>(R.id.rvImages)
        group?.let {

            // 依次处理布局中的32个子视图, 多余的隐藏
            repeat(32) {
                // count is advanced before use, so child i (0-based) shows media[i] while count <=
                // size. With 5 media, children 0 to 4 are shown and 5 to 31 are hidden. With more
                // than 32 media, only the first 32 are shown.
                val child = group.getChildAt(count)
                count++

                if (count <= detail_media_content.size) {
                    val adContent = child.findViewById<ImageView>(R.id.ivModuleItemIcon)
                    val videoIcon = child.findViewById<ImageView>(R.id.ivVideoIcon)
                    val lpImages = adContent.layoutParams
                    // Each cell is 10 px smaller than mediaIconSlide in both directions, e.g. 290
                    // px when the slide is 300.
                    lpImages.width = mediaIconSlide - 10
                    lpImages.height = mediaIconSlide - 10
                    adContent.layoutParams = lpImages

                    val media = detail_media_content[count - 1]

                    when (media.type) {
                        // A video gets a play badge over a center-cropped frame. An image gets a
                        // transparent badge, so a recycled cell loses any earlier play icon.
                        Attachment.Type.video.`val` -> {
                            videoIcon.setImageResource(R.drawable.ic_video_play_25dp)
                            ImageLoader2.loadVideoThumbWithTransform(adContent, media.url, CenterCrop(), 2)
                        }
                        Attachment.Type.image.`val` -> {
                            videoIcon.setImageResource(com.telrera.manban.R.color.transparent)
                            ImageLoader2.loadThumbnailSquare(adContent, media.url, mediaIconSlide, 2)
                        }
                    }

                    child.visibility = View.VISIBLE
                    // Each visible cell registers its own id, so a tap is reported with the id of
                    // the tapped cell.
                    holder.addOnClickListener(child.id)

                } else {
                    child.visibility = View.GONE
                }
            }
        }

    }

    /**
     * 更新课堂互动详情内容中的音频
     */
    private fun convert_media_audio_content(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Clears rvCommentImages, makes it visible and adds one AudioDisplayer per audio
        // attachment.
        val detail_media_audio_content = entry.detail_media_audio_content
                ?: return
        // This guard also skips audio rows while the grid size cannot be measured, though audio
        // views do not use that size.
        if (mediaIconSlide < 0) {
            Logger.e("ERR   >>>>>   mediaIconSlide < 0")
            return
        }
        if (mContext == null) {
            return
        }
        val audioGroup = holder.getView<LinearLayout>(R.id.rvCommentImages)
        audioGroup?.removeAllViews()
        audioGroup?.visibility = View.VISIBLE
        detail_media_audio_content.forEach { attachment ->
            val audioPlayInCommentView = AudioDisplayer(mContext, attachment.url)
            if (attachment.duration != null) {
                audioPlayInCommentView.setAudio_duration(attachment.duration!!.toInt())
            }
            audioGroup?.addView(audioPlayInCommentView)
        }
    }

    /**
     * 更新课堂互动详情内容中的文件
     */
    private fun convert_media_file_content(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Same pattern for documents: rvMedisFile is cleared, shown and given one DocumentFileView
        // per attachment.
        val detail_media_file_content = entry.detail_media_file_content
                ?: return
        if (mediaIconSlide < 0) {
            Logger.e("ERR   >>>>>   mediaIconSlide < 0")
            return
        }
        if (mContext == null) {
            return
        }
        val fileGroup = holder.getView<LinearLayout>(R.id.rvMedisFile)
        fileGroup?.removeAllViews()
        fileGroup?.visibility = View.VISIBLE
        detail_media_file_content.forEach { attachment ->
            fileGroup?.addView(DocumentFileView(mContext, attachment))
        }
    }

    /**
     * 更新课堂互动详情 点赞 评论 状态
     */
    private fun convert_opt_btn(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Binds the read marker, the divider, the praise summary and the comment and praise
        // buttons.
        val detail_opt_btn = entry.detail_opt_btn ?: return

        // The read-status group shows only when read is true.
        holder.setGone(R.id.clMomentReadStatusGroup, detail_opt_btn.read == true)

        // The divider shows when there is at least one comment or praise; despite the name, true
        // here means visible.
        val gone = detail_opt_btn.comments?.isNotEmpty() == true || detail_opt_btn.praises?.isNotEmpty() == true
        holder.setGone(R.id.ivDIvider, gone)

        val sbPraisies = StringBuilder()
        var user_has_paised = false

        // Each praise contributes the user's name, or else the student agent's name, followed by a
        // comma. A praise with neither name adds nothing to the text.
        detail_opt_btn.praises?.forEach { itPraisy ->
            if (itPraisy.user?.name != null) {
                sbPraisies.append(itPraisy.user?.name).append(',')
            } else if (itPraisy.student_agent?.name != null) {
                sbPraisies.append(itPraisy.student_agent?.name).append(',')
            }
            // The praise button is marked selected when any praise has a user id equal to
            // mSession.profileId.
            if (itPraisy.user?.id == mSession.profileId) {
                user_has_paised = true
            }
        }

        holder.getView<TextView>(R.id.tvPraisy)?.isSelected = user_has_paised
        var praisyDesc: CharSequence = sbPraisies.toString()

        // The trailing comma is replaced by the total number of praises. Example: praises from A
        // and B give "A,B," and then "A,B等2人". The count includes praises that had no name.
        if (sbPraisies.isNotEmpty()) {
            praisyDesc = if (detail_opt_btn.praises.isNullOrEmpty()) {
                sbPraisies.replace(sbPraisies.length - 1, sbPraisies.length, "等几人")
            } else {
                detail_opt_btn.praises?.let {
                    sbPraisies.replace(sbPraisies.length - 1, sbPraisies.length, "等" + it.size + "人")
                } ?: praisyDesc
            }
        }

        // An empty summary hides tvPraisyCount.
        holder.setText(R.id.tvPraisyCount, praisyDesc)
        holder.setGone(R.id.tvPraisyCount, praisyDesc.isNotEmpty())

        // Both buttons report taps through the item-child click callback. This binder does not
        // change praise state itself.
        holder.addOnClickListener(R.id.tvComment)
        holder.addOnClickListener(R.id.tvPraisy)
    }

    /**
     * 更新学生的作业详情
     */
    @SuppressLint("SetTextI18n")
    private fun convert_stu_home_work(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Binds one student's submission: time, name, avatar, content, a corrected or commented
        // note, and a timeout marker.
        val detail_stu_home_work = entry.detail_stu_home_work
                ?: return
        if (detail_stu_home_work.create_time == null) {
            holder.setGone(R.id.tvStuSubmitTime, false)
        } else {
            // create_time is in seconds and is shown to the second, with dots between the date
            // parts.
            holder.setText(R.id.tvStuSubmitTime, DateUtils.formatSeconds(detail_stu_home_work.create_time!!.toLong(), "yyyy.MM.dd HH:mm:ss")).setGone(R.id.tvStuSubmitTime, true)

        }
        if (detail_stu_home_work.student?.name != null) {
            holder.setText(R.id.tvStuHomeWorkTitle, detail_stu_home_work.student?.name).setGone(R.id.tvStuHomeWorkTitle, true)
        } else {
            holder.setGone(R.id.tvStuHomeWorkTitle, false)
        }
        // With no avatar url, the avatar view is left untouched.
        detail_stu_home_work.student?.avatar_uri?.let {
            ImageLoader2.loadAvatar(holder.getView<CustomCircleAvatarImageView>(R.id.ivStudentAvatar), it, 40)
        }

        val sbContent = StringBuilder()
        if (detail_stu_home_work.content != null) {
            sbContent.append("${detail_stu_home_work.content}")
        }
        // The content view is shown only when the text is non-empty.
        QuickAdapterUtil.setTextOrGone(holder, R.id.tvStuHomeWorkContent, sbContent, sbContent.isNotEmpty() == true)

        // Builds a status such as "已批改、已评论", then cuts the last "、". Example: corrected with no
        // comments gives "已批改". With neither, the view is hidden.
        val correctSb = StringBuilder()
        if (detail_stu_home_work.corrected == true) {
            correctSb.append("已批改、")
        }
        if (!CollectionUtils.isEmpty(detail_stu_home_work.comments)) {
            correctSb.append("已评论、")
        }
        if (correctSb.length > 0) {
            holder.setText(R.id.tvStuCorrectedDesc, correctSb.substring(0, correctSb.length - 1)).setGone(R.id.tvStuCorrectedDesc, true)
        } else {
            holder.setGone(R.id.tvStuCorrectedDesc, false)
        }

        // The timeout marker shows only when timeout is true.
        val timeout = detail_stu_home_work.timeout
        if (timeout != null) {
            holder.setGone(R.id.tvTimeout, timeout)
        } else {
            holder.setGone(R.id.tvTimeout, false)
        }
    }

    /**
     * 更新未提交作业的学生信息
     */
    @SuppressLint("SetTextI18n")
    private fun convert_not_submit_stu_info(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Renders a student who has not submitted: a name line in two text sizes and colors,
        // WeChat and phone hints, avatar and tags.
        val detail_not_submit_student = entry.detail_not_submit_student ?: return
        val stb = SpannableStringBuilder()
        stb.append(detail_not_submit_student.name)
        // The name part is dark and 16dp. AbsoluteSizeSpan with true takes its size in dip.
        stb.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.color222222)), 0, stb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        stb.setSpan(AbsoluteSizeSpan(16, true), 0, stb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // When age is set, age_desc is appended after a space, in orange at 13dp. These spans
        // start at the name's end, so the name keeps its own style.
        if (detail_not_submit_student.age != null) {
            val length = stb.length
            stb.append(" ${detail_not_submit_student.age_desc}")
            stb.setSpan(ForegroundColorSpan(mContext.resources.getColor(R.color.colorFF6C00)), length, stb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            stb.setSpan(AbsoluteSizeSpan(13, true), length, stb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        holder.setText(R.id.tv_student_name, stb)
        holder.setGone(R.id.iv_wechat_tip, detail_not_submit_student.bind_wechat)

        // The phone hint shows only for a non-empty number that is not the literal text "null".
        holder.setGone(R.id.iv_tel_tip, !TextUtils.isEmpty(detail_not_submit_student.default_mobile) && detail_not_submit_student.default_mobile != "null")

        holder.let {
            ImageLoader2.loadAvatar(it.getView<CustomCircleAvatarImageView>(R.id.iv_student_avatar), detail_not_submit_student.avatar_uri, 40)
            // The tags line is hidden when tags is null or empty; tagsStr supplies its text.
            it.setGone(R.id.tv_raw_student_class, !detail_not_submit_student.tags.isNullOrEmpty())
            it.setText(R.id.tv_raw_student_class, detail_not_submit_student.tagsStr)
        }
    }

    /**
     * 更新学生未提交作业标题
     */
    @SuppressLint("SetTextI18n")
    private fun convert_not_submit_home_work_stu_info_title(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // The title string is set as is; a null title returns without setting text.
        val detail_not_submit_student_title = entry.detail_not_submit_student_title ?: return
        holder.setText(R.id.tvHomeWorkTitle, detail_not_submit_student_title)
    }

    /**
     * Shows a teacher's correction of a submission, then renders its attachments through the
     * shared media binders.
     */
    private fun convert_stu_home_work_correction(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        val detail_correction = entry.detail_correction
                ?: return
        val teacherIcon = holder.getView<ImageView>(R.id.ivTeacherAvatar)

        // A missing avatar url falls back to the bundled default teacher header.
        if (detail_correction.user?.avatar_uri != null) {
            ImageLoader2.loadPlainImage(teacherIcon, detail_correction.user?.avatar_uri, 40)
        } else {
            ImageLoader2.loadResImageDefault(teacherIcon, R.drawable.ic_def_teacher_header)
        }

        if (detail_correction.user?.name != null) {
            holder.setText(R.id.tvTeacherName, detail_correction.user?.name).setGone(R.id.tvTeacherName, true)
        } else {
            holder.setGone(R.id.tvTeacherName, false)
        }

        // The correction text is shown only when non-empty.
        QuickAdapterUtil.setTextOrGone(holder, R.id.tvStuHomeWorkCorrectionContent, detail_correction.content, !TextUtils.isEmpty(detail_correction.content))

        // The more button shows only when the correction has menu entries. Its click is registered
        // regardless.
        holder.setGone(R.id.ivMoreMenu, !CollectionUtils.isEmpty(detail_correction.menu))

        if (detail_correction.create_time == null) {
            holder.setGone(R.id.tvCorrectionTime, false)
        } else {
            // Uses the same seconds-based, second-precision format as the submission time.
            holder.setText(R.id.tvCorrectionTime, DateUtils.formatSeconds(detail_correction.create_time!!.toLong(), "yyyy.MM.dd HH:mm:ss")).setGone(R.id.tvCorrectionTime, true)

        }
        holder.addOnClickListener(R.id.ivMoreMenu)

        val imageGroup = holder.getView<LinearLayout>(R.id.rvCommentImages)
        val audioGroup = holder.getView<LinearLayout>(R.id.rvMedisFile)
        // Both containers are cleared up front, so a row that showed attachments before is emptied
        // even when this correction has none.
        imageGroup?.removeAllViews()
        audioGroup?.removeAllViews()
        val attachments = detail_correction.attachments
        // A null list returns after clearing, leaving visibility as it was. An empty list hides
        // all three attachment areas.
        if (attachments == null) {
            return
        } else if (CollectionUtils.isEmpty(attachments)) {
            holder.setGone(R.id.rvCommentImages, false)
            holder.setGone(R.id.rvMedisFile, false)
            holder.setGone(R.id.rvImages, false)
        } else {
            // Attachments are split into image-and-video, audio and file lists, which overwrite
            // those fields on the entry, because the three binders below read them from the entry.
            // This layout must therefore contain rvImages, rvCommentImages and rvMedisFile.
            entry.detail_media_content = AttachmentsClassifyUtil.getImageAndVideo(attachments)
            entry.detail_media_audio_content = AttachmentsClassifyUtil.getAudio(attachments)
            entry.detail_media_file_content = AttachmentsClassifyUtil.getFile(attachments)
            // Each of the three binders returns early on a null list, and each applies the same
            // mediaIconSlide guard.
            convert_media_content(holder, entry)
            convert_media_audio_content(holder, entry)
            convert_media_file_content(holder, entry)
        }
    }

    /**
     * 更新布置作业学生Icon header
     */
    private fun convert_stu_icon_header(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Shows a submitting student's name, avatar and submission time with "提交" appended, and
        // registers the header group for clicks.
        val detail_stu_icon_header = entry.detail_stu_icon_header
                ?: return
        if (detail_stu_icon_header.create_time == null) {
            holder.setGone(R.id.tvStuIconHeaderTime, false)
        } else {
            // Times here are shown to the minute, unlike the second-precision times elsewhere.
            holder.setText(R.id.tvStuIconHeaderTime, DateUtils.formatSeconds(detail_stu_icon_header.create_time!!.toLong(), "yyyy年MM月dd日 HH:mm") + "提交").setGone(R.id.tvStuIconHeaderTime, true)
        }
        if (detail_stu_icon_header.student?.name != null) {
            holder.setText(R.id.tvStuName, detail_stu_icon_header.student!!.name).setGone(R.id.tvStuName, true)
        } else {
            holder.setGone(R.id.tvStuName, false)
        }
        val timeout = detail_stu_icon_header.timeout
        // The timeout marker is updated only when timeout is set.
        if (timeout != null) {
            holder.setGone(R.id.tvTimeout, timeout)
        }

        detail_stu_icon_header.student?.avatar_uri?.let {
            ImageLoader2.loadAvatar(holder.getView<CustomCircleAvatarImageView>(R.id.ivUserAvatar), it, 40)
        }

        holder.addOnClickListener(R.id.llUserIconHeader)
    }

    /**
     * 更新布置作业教师Icon header
     */
    private fun convert_teacher_icon_header(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Reuses the student header's view ids to show the teacher's name, time and avatar.
        val detail_teacher_icon_header = entry.detail_teacher_icon_header ?: return
        if (detail_teacher_icon_header.create_time == null) {
            holder.setGone(R.id.tvStuIconHeaderTime, false)
        } else {
            holder.setText(R.id.tvStuIconHeaderTime, DateUtils.formatSeconds(detail_teacher_icon_header.create_time!!.toLong(), "yyyy年MM月dd日 HH:mm:ss")).setGone(R.id.tvStuIconHeaderTime, true)
        }
        if (detail_teacher_icon_header.user?.name != null) {
            holder.setText(R.id.tvStuName, detail_teacher_icon_header.user?.name).setGone(R.id.tvStuName, true)
        } else {
            holder.setGone(R.id.tvStuName, false)
        }
        detail_teacher_icon_header.user?.let { userProfile ->
            holder.getView<ImageView>(R.id.ivUserAvatar)?.let { iv ->
                if (TextUtils.isEmpty(userProfile.avatar_uri)) {
                    ImageLoader2.loadResImageDefault(iv, R.drawable.png_def_stu)
                } else {
                    ImageLoader2.loadPlainImage(iv, userProfile.avatar_uri, 40)
                }
            }
        }
    }

    /**
     * 更新作业内容
     */
    private fun convert_text_content(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // This binder and the two after it set plain text from the entry's string and return on
        // null.
        val detail_text_content = entry.detail_text_content
                ?: return
        holder.setText(R.id.tvTextContent, detail_text_content)
    }

    /**
     * 更新标题
     */
    private fun convert_text_title(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        val detail_text_title = entry.detail_text_title
                ?: return
        holder.setText(R.id.tvTextTitle, detail_text_title)
    }

    /**
     * 更新倒计时
     */
    private fun convert_text_count_down(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        val detail_text_count_down = entry.detail_text_count_down
                ?: return
        // The send button's click is registered alongside the countdown text.
        holder.setText(R.id.tvCountDown, detail_text_count_down)
        holder.addOnClickListener(R.id.tvToSend)
    }

    /**
     * 更新 @ 列表
     */
    private fun convert_user_at_header(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        val detail_user_at_header = entry.detail_user_at_header
                ?: return
        // Prefixes the target's name with "@". The title view is registered, so taps on it reach
        // the item-child callback.
        holder.setText(R.id.tvStuHomeWorkTitle, "@" + detail_user_at_header.name)
        holder.addOnClickListener(R.id.tvStuHomeWorkTitle)
    }

    /**
     * 作业截止
     */
    private fun convert_assignments_deadline(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // assignments_deadline is in seconds and is shown to the minute, with "截止" after it.
        val assignments_deadline = entry.assignments_deadline
                ?: return
        holder.setText(R.id.tvDeadLineTip, DateUtils.formatSeconds(assignments_deadline, "yyyy-MM-dd HH:mm") + "截止")
    }

    /**
     * 以提交作业的学生数量
     */
    private fun convert_submint_assignments_sut_num(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Only the list size is used; a null list returns without changing the row.
        val assignments_sut_num = entry.assignments_sut_num?.size
                ?: return
        // Any submissions show "共有N名学生提交作业" and hide the share group. None hides the count and
        // shows the share group, so exactly one of the two is visible.
        if (assignments_sut_num > 0) {
            holder.setText(R.id.tvCommitDetailStuNum, "共有${assignments_sut_num}名学生提交作业").setGone(R.id.tvCommitDetailStuNum, true).setGone(R.id.llShareHomeWorkGroup, false)
        } else {
            holder.setGone(R.id.tvCommitDetailStuNum, false).setGone(R.id.llShareHomeWorkGroup, true)
        }
    }

    /**
     * 分享的home work
     */
    private fun convert_assignment_share_large_img(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Sizes the shared image to the square shareImageSlide, then picks the loader from the
        // attachment type.
        val assignment_share_large_img = entry.assignment_share_large_img
                ?: return
        val shareImage = holder.getView<ImageView>(R.id.ivModuleItemIcon)
        val videoIcon = holder.getView<ImageView>(R.id.ivVideoIcon)
        val lpImages = shareImage?.layoutParams
        lpImages?.width = shareImageSlide
        lpImages?.height = shareImageSlide
        shareImage?.layoutParams = lpImages
        when (assignment_share_large_img.type) {
            // A video shows a play badge and is loaded with loadImageSimple. An image clears the
            // badge and loads a square thumbnail at shareImageSlide. Other types size the view but
            // load nothing.
            Attachment.Type.video.`val` -> {
                videoIcon?.setImageResource(R.drawable.ic_video_play_25dp)
                ImageLoader2.loadImageSimple(shareImage, assignment_share_large_img.url)
            }
            Attachment.Type.image.`val` -> {
                videoIcon?.setImageResource(com.telrera.manban.R.color.transparent)
                ImageLoader2.loadThumbnailSquare(shareImage, assignment_share_large_img.url, shareImageSlide, 2)
            }
        }
    }

    /**
     * 分享作业的 org 信息
     */
    private fun convert_assignment_share_org_info(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        val assignment_share_org_info = entry.assignment_share_org_info
                ?: return
        // The logo is a square thumbnail 40dp wide; the name and address are set as given.
        ImageLoader2.loadThumbnailSquare(holder.getView(R.id.ivOrgIcon), assignment_share_org_info.logo_uri, DeviceUtils.dpToPx(mContext, 40), 4)
        holder.setText(R.id.tvOrgName, assignment_share_org_info.name)
        holder.setText(R.id.tvOrgAddress, assignment_share_org_info.address)
    }

    /**
     * 学生提交作业信息
     */
    private fun convert_submint_homework_num(helper: BaseViewHolder, item: ClassroomInteractionDetailEntry) {
        // Shows how many students submitted and a row of their avatars. A null or empty list hides
        // llHomeworkGroup.
        val detail_submint_homework_num = item.detail_submint_homework_num
        if (detail_submint_homework_num == null) {
            helper.setGone(R.id.llHomeworkGroup, false)
            return
        }

        if (detail_submint_homework_num.isEmpty()) {
            helper.setGone(R.id.llHomeworkGroup, false)
            return
        }

        helper.setGone(R.id.llHomeworkGroup, true)

        // The count uses the whole list, including students without an avatar.
        helper.setText(R.id.tvCommitAssignmentsStuNum, "已有${detail_submint_homework_num.size}人提交作业")

        val icons = helper.getView<FlexboxLayout>(R.id.tvCommitAssignmentsStuIcon)
        icons?.removeAllViews()
        // Each avatar is a square 25dp ImageView added to the FlexboxLayout. Entries without a
        // student or avatar url add no icon.
        val iconWidth = DeviceUtils.dpToPx(mContext, 25)
        detail_submint_homework_num.forEach {
            it.student?.let { itStudent ->
                itStudent.avatar_uri?.let { itAvatar ->
                    val iv = ImageView(mContext)
                    iv.layoutParams = ViewGroup.LayoutParams(iconWidth, iconWidth)
                    ImageLoader2.loadSizedImage(iv, itAvatar, iconWidth)
                    icons?.addView(iv)
                }
            }
        }
        // The icon row hides itself when no avatar was added, while the count line stays visible.
        icons?.visibility = if (icons?.childCount == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }

    }

    /**
     * 成绩单的分数统计
     */
    private fun convert_transcripts_text(helper: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Builds "N个分数  (最高分X分, 最低分Y分) ", where each of the three values appears only when it is
        // non-null.
        val detail_transcripts_text = entry.detail_transcripts_text
                ?: return
        val textView = helper.getView<TextView>(R.id.tvTranscriptsItem)
        val sb = StringBuilder()

        detail_transcripts_text.score_count?.let {
            // score_count is truncated to an Int before display.
            sb.append(it.toInt().toString() + "个分数 ")
        }

        // The brackets and comma are always written, so missing max and min values give " (, ) ".
        sb.append(" (")

        detail_transcripts_text.max_score?.score?.let {
            // Scores are formatted by DecimalFormatUtils.formatDecimalTrimmed with 1 as its first
            // argument.
            sb.append("最高分" + DecimalFormatUtils.formatDecimalTrimmed(1, it) + "分")
        }

        sb.append(", ")

        detail_transcripts_text.min_score?.score?.let {
            sb.append("最低分" + DecimalFormatUtils.formatDecimalTrimmed(1, it) + "分")
        }

        sb.append(") ")

        textView?.setText(sb.toString())
    }

    /**
     * 成绩单的分数
     */
    private fun convert_transcripts_image_text(helper: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Shows one score large and bold with a smaller "分" after it. A missing score or view
        // returns without changes.
        val detail_transcripts_image_text = entry.detail_transcripts_image_text
                ?: return
        val score = detail_transcripts_image_text.score ?: return
        val textView = helper.getView<TextView>(R.id.tvImageTranscriptItem) ?: return
        val scoreStr = DecimalFormatUtils.formatDecimalTrimmed(1, score)
        val stb = SpannableStringBuilder()
        stb.append(scoreStr)
        stb.append("分")
        // The bold style and 40dp size cover only the number, from 0 to scoreStr.length; "分", from
        // there to the end, gets 16dp. Example: "95" plus "分" puts 40dp on indices 0 to 2 and 16dp
        // on 2 to 3.
        stb.setSpan(StyleSpan(typefaceDincondensedBold.style), 0, scoreStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        stb.setSpan(AbsoluteSizeSpan(40, true), 0, scoreStr.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        stb.setSpan(AbsoluteSizeSpan(16, true), scoreStr.length, stb.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textView.setText(stb)
    }


    /**
     * 小程序码
     */
    private fun convert_moment_mini_qr_code(holder: BaseViewHolder, entry: ClassroomInteractionDetailEntry) {
        // Loads a mini-program QR code image for this interaction, from a URL built from the
        // current org and the referenced item.
        val entryData = entry.moment_mini_qr_code ?: return
        val profileId = mSession.currentOrgId
        if (profileId < 0) {
            ToastUtils3.showToast("无效的机构")
        }
        // A missing id or type shows a toast and returns before the image view is sized or loaded.
        val referId = entryData.id ?: run {
            ToastUtils3.showToast("无效的数据")
            return
        }
        val referType = entryData.type ?: run {
            ToastUtils3.showToast("无效的数据类型")
            return
        }

        // The host comes from the R.string.host resource. The query carries org_id, refer_type and
        // refer_id in that order.
        val mini_qr_code = "https://${mContext.resources.getString(R.string.host)}/mini_student/qr_code_data?"
        val url = "${mini_qr_code}org_id=${profileId}&refer_type=${referType}&refer_id=${referId}"


        val ivCode = holder.getView<ImageView>(R.id.ivMomentMiniQrCode)
        val lpIm = ivCode?.layoutParams
        // The code is a square 40% of screen width. Example: a 1080 px screen gives 432 px.
        val wd = (DeviceUtils.getScreenWidth(mContext) * 0.4).toInt()
        lpIm?.width = wd
        lpIm?.height = wd
        ivCode?.layoutParams = lpIm

        // The built URL is passed to ImageLoader2.loadImageWhite, which loads it into the sized
        // view.
        ImageLoader2.loadImageWhite(ivCode,url)
    }

    /**
     * Each constant is a layout resource id that also serves as the item type. An entry's itemType
     * therefore selects both its layout in the init block and its binder in convert.
     */
    companion object {
        val interaction_detail_item_space_h12dp_bg_transparent = R.layout.item_lv_classroom_interaction_detail_item_space_h12dp_bg_transparent
        val interaction_detail_item_space_h8dp_bg_ffffff = R.layout.item_lv_classroom_interaction_detail_item_space_h8dp_bg_ffffff
        val interaction_detail_item_space_h10dp_bg_ffffff = R.layout.item_lv_classroom_interaction_detail_item_space_h10dp_bg_ffffff
        val interaction_detail_item_space_h12dp_bg_ffffff = R.layout.item_lv_classroom_interaction_detail_item_space_h12dp_bg_ffffff
        val interaction_detail_item_space_h16dp_bg_ffffff = R.layout.item_lv_classroom_interaction_detail_item_space_h16dp_bg_ffffff
        val interaction_detail_item_space_h18dp_bg_ffffff = R.layout.item_lv_classroom_interaction_detail_item_space_h18dp_bg_ffffff
        val interaction_detail_item_space_h22dp_bg_ffffff = R.layout.item_lv_classroom_interaction_detail_item_space_h22dp_bg_ffffff
        val interaction_detail_item_space_h24dp_bg_ffffff = R.layout.item_lv_classroom_interaction_detail_item_space_h24dp_bg_ffffff
        val interaction_detail_item_space_h50dp_bg_ffffff = R.layout.item_lv_classroom_interaction_detail_item_space_h50dp_bg_ffffff
        val interaction_detail_comment_item = R.layout.item_lv_classroom_interaction_detail_comment_item
        val interaction_detail_lesson_info = R.layout.item_lv_classroom_interaction_detail_lesson_info
        val interaction_assignment_detail_lesson_info = R.layout.item_lv_classroom_interaction_assignment_detail_lesson_info
        val interaction_assignment_detail_byweekday_info = R.layout.item_lv_classroom_interaction_assignment_detail_byweekday_info
        val interaction_detail_teacher_and_time_info = R.layout.item_lv_classroom_interaction_detail_teacher_and_time_info
        val interaction_detail_class_info = R.layout.item_lv_classroom_interaction_detail_class_info
        val interaction_detail_media_content = R.layout.item_lv_classroom_interaction_detail_media_content
        val interaction_detail_media_audio_content = R.layout.item_lv_audio_linearlayout_group
        val interaction_detail_media_file_content = R.layout.layout_document_file_group
        val interaction_detail_opt_btn = R.layout.item_lv_classroom_interaction_detail_opt_btn
        val interaction_detail_stu_homework_correction = R.layout.item_lv_classroom_interaction_detail_stu_homework_correction
        val interaction_detail_text_content = R.layout.item_lv_classroom_interaction_detail_text_content
        val interaction_detail_text_title = R.layout.item_lv_classroom_interaction_detail_text_title
        val interaction_detail_text_count_down = R.layout.item_lv_classroom_interaction_detail_text_count_down
        val interaction_detail_user_at_header = R.layout.item_lv_classroom_interaction_detail_user_at_header
        val interaction_detail_stu_icon_header = R.layout.item_lv_classroom_interaction_detail_stu_icon_header
        val interaction_detail_stu_home_work_detail = R.layout.item_cl_classroom_interaction_detail_stu_home_work_detail
        val interaction_detail_not_submit_home_work_stu_info_title = R.layout.item_ll_not_submit_stu_info_title
        val interaction_detail_not_submit_home_work_stu_info = R.layout.item_lv_not_submit_homework_stu
        val interaction_detail_teacher_icon_header = R.layout.item_lv_classroom_interaction_detail_teacher_icon_header
        val interaction_detail_text_tag = R.layout.item_lv_classroom_interaction_detail_text_tag
        val interaction_detail_assignments_deadline = R.layout.item_lv_classroom_interaction_detail_assignments_deadline
        val interaction_detail_submint_assignments_sut_num = R.layout.item_lv_classroom_interaction_detail_submint_assignments_sut_num
        val interaction_detail_assignment_share_large_img = R.layout.item_lv_classroom_interaction_detail_assignment_share_large_img
        val interaction_detail_assignment_share_org_info = R.layout.item_lv_classroom_interaction_detail_assignment_share_org_info
        val interaction_detail_submint_homework_num = R.layout.item_lv_classroom_interaction_detail_submint_homework_num
        val interaction_detail_transcripts_text = R.layout.item_lv_classroom_interaction_detail_transcripts_text
        val interaction_detail_transcripts_image_text = R.layout.item_lv_classroom_interaction_detail_transcripts_image_text
        val interaction_detail_moment_mini_qr_code = R.layout.item_lv_classroom_interaction_detail_mini_qr_code
    }

}
