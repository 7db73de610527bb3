/*
 * Binds the rows of a CRM lead detail list, where each row kind has its own layout and its own
 * binding routine. The constructor registers every row kind, and convert() dispatches on the row's
 * item type to a convert_* method. Each method pulls one payload from the LeadsDetailEntry and
 * fills that layout's views. The three attachment rows share the lazily computed mediaIconSlide
 * width and clear or reuse child views on each bind, because row views are recycled. Divider and
 * spacer rows only inflate their layouts and bind nothing.
 */
package com.telrera.manban.ui.crm.adapter

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.telrera.manban.R
import com.telrera.manban.api.bean.ActivityBean
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.bean.user.RelativeStudent
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.span.CenteredImageSpan
import com.telrera.manban.ui.common.view.audio.AudioDisplayer
import com.telrera.manban.ui.common.view.file.DocumentsFileView
import com.telrera.manban.ui.me.adapter.TradingFlowDelegate
import com.telrera.manban.ui.util.AttachmentsClassifyUtil
import com.telrera.manban.view.CustomCircleAvatarImageView
import com.orhanobut.logger.Logger

/**
 * Each item type value is itself a layout resource id. Rows of the same type therefore share one
 * layout and one holder pool.
 */
class LeadsDetailAdapter(data: MutableList<LeadsDetailEntry>?) : BaseMultiItemQuickAdapter<LeadsDetailEntry, BaseViewHolder>(data) {

    /**
     * Width in pixels of one media thumbnail cell. It stays -1 until a context exists, and the
     * attachment binders skip their work while it is negative.
     */
    var mediaIconSlide = -1
        get() {
            // Only a positive result is cached, so a zero or negative computation is redone on
            // every read.
            if (field > 0) return field
            // Three cells per row after 60dp of horizontal margin are removed. For example, a
            // 1080px screen at density 3 gives (1080 - 180) / 3 = 300.
            field = if (mContext != null) {
                (ViewUtils.getScreenWidth(mContext) - ViewUtils.dp2px(mContext, 60)) / 3
            } else {
                -1
            }
            return field
        }

    /**
     * Registers each view type against the layout with the same id. convert() has no branch for
     * the five divider and space types, so they render as plain inflated layouts.
     */
    init {
        addItemType(item_sub_title_with_btn, item_sub_title_with_btn)
        addItemType(item_sub_title, item_sub_title)
        addItemType(item_maybe_related_student, item_maybe_related_student)
        addItemType(item_student_order, item_student_order)
        addItemType(item_activity, item_activity)
        addItemType(item_trial_lessons, item_trial_lessons)
        addItemType(item_related_student, item_related_student)
        addItemType(item_detail_media_content, item_detail_media_content)
        addItemType(item_detail_media_audio_content, item_detail_media_audio_content)
        addItemType(item_detail_media_file_content, item_detail_media_file_content)
        addItemType(item_detail_contact_method, item_detail_contact_method)
        addItemType(item_divider_05dp, item_divider_05dp)
        addItemType(item_divider_space_20dp, item_divider_space_20dp)
        addItemType(item_divider_space_16dp, item_divider_space_16dp)
        addItemType(item_divider_space_12dp, item_divider_space_12dp)
        addItemType(item_divider_space_6dp, item_divider_space_6dp)
    }

    /**
     * Supplies the order-item text and the order-status styling for order rows. It is created on
     * first use by an order row.
     */
    private val delegate: TradingFlowDelegate by lazy { TradingFlowDelegate() }

    /**
     * Both lines are hidden when their field is null, so a recycled row never keeps text from an
     * earlier activity.
     */
    private fun convert_contact_method(holder: BaseViewHolder, bean: ActivityBean) {
        bean.contact_method_desc?.let {
            QuickAdapterUtil.setTextOrGone(holder, R.id.tv_contact_method, "沟通方式：" + it, true)
        } ?: holder.setGone(R.id.tv_contact_method, false)

        // next_follow_time is in seconds and is scaled to milliseconds for formatMillis. For
        // example, 1700000000 becomes 1700000000000 ms.
        bean.next_follow_time?.let {
            QuickAdapterUtil.setTextOrGone(holder, R.id.tvNextFollowTime, "下次跟进：" + DateUtils.formatMillis(it.toLong() * 1000, "yyyy-MM-dd HH:mm"), true)
        } ?: holder.setGone(R.id.tvNextFollowTime, false)
    }

    /**
     * Adds one AudioDisplayer per audio attachment. It returns with no change when the attachments
     * contain no audio list or the cell width is not yet known.
     */
    private fun convert_media_audio_content(holder: BaseViewHolder, bean: ActivityBean) {
        val audio = AttachmentsClassifyUtil.getAudio(bean.attachments) ?: return
        if (mediaIconSlide < 0) {
            Logger.e("ERR   >>>>>   mediaIconSlide < 0")
            return
        }
        mContext?.apply {
            // The container is emptied first because the holder may be recycled; without this,
            // players from earlier rows would pile up.
            holder.getView<LinearLayout>(R.id.audioLinearLayout).let {
                it.removeAllViews()
                it.visibility = View.VISIBLE
                audio.forEach { attachment ->
                    val audioDisplayer = AudioDisplayer(this, attachment.url)
                    attachment.duration?.let { safe_duration -> audioDisplayer.setAudio_duration(safe_duration) }
                    it.addView(audioDisplayer)
                }
            }
        }
    }

    /**
     * Fills a fixed grid of thumbnail slots that must already exist in the layout. It shows one
     * slot per image or video and hides the rest.
     */
    private fun convert_media_content(holder: BaseViewHolder, bean: ActivityBean) {
        val medias = AttachmentsClassifyUtil.getImageAndVideo(bean.attachments) ?: return
        if (mediaIconSlide < 0) {
            Logger.e("ERR   >>>>>   mediaIconSlide < 0")
            return
        }
        mContext?.apply {
            val flMediaIconGroup = holder.getView<FlexboxLayout>(R.id.flMediaIconGroup)
            // It walks exactly 32 slots, so the layout must hold at least 32 children, and
            // attachments past the 32nd are never shown.
            for (i in 0..31) {
                val rlItemLayout = flMediaIconGroup.getChildAt(i)
                if (i < medias.size) {
                    val ivImageView = rlItemLayout.findViewById<ImageView>(R.id.ivImageView)
                    val ivForeground = rlItemLayout.findViewById<ImageView>(R.id.ivForeground)
                    val layoutParams = ivImageView.layoutParams
                    // The image is drawn 10px smaller than the cell; a 300px cell gives a 290px
                    // image.
                    layoutParams.width = mediaIconSlide - 10
                    layoutParams.height = mediaIconSlide - 10
                    ivImageView.layoutParams = layoutParams
                    val attachment = medias[i]
                    // A video gets a center-cropped frame with a play icon over it. An image gets
                    // a square thumbnail with a transparent overlay, which also clears a play icon
                    // left over from recycling.
                    when (attachment.type) {
                        Attachment.Type.video.`val` -> {
                            ImageLoader2.loadImageWithTransform(ivImageView, attachment.url, 2, CenterCrop())
                            ivForeground.setImageResource(R.drawable.ic_video_play_25dp)
                        }
                        Attachment.Type.image.`val` -> {
                            ImageLoader2.loadThumbnailSquare(ivImageView, attachment.url, mediaIconSlide, 2)
                            ivForeground.setImageResource(R.color.transparent)
                        }
                    }
                    rlItemLayout.visibility = View.VISIBLE
                    // Registers the slot's own view id, so the click handler tells thumbnails
                    // apart by child id, not by row.
                    holder.addOnClickListener(rlItemLayout.id)
                } else {
                    rlItemLayout.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Lists each file attachment as a DocumentsFileView with its name, url, size and icon. It
     * takes the same early exits as the other media rows.
     */
    private fun convert_media_file_content(holder: BaseViewHolder, bean: ActivityBean) {
        val files = AttachmentsClassifyUtil.getFile(bean.attachments) ?: return
        if (mediaIconSlide < 0) {
            Logger.e("ERR   >>>>>   mediaIconSlide < 0")
            return
        }
        mContext?.apply {
            holder.getView<LinearLayout>(R.id.fileLinearLayout).let {
                // The old children are cleared for the same recycling reason as in the audio row.
                it.removeAllViews()
                it.visibility = View.VISIBLE
                files.forEach { attachment -> it.addView(DocumentsFileView(this, attachment.name, attachment.url, attachment.size, attachment.icon_url)) }
            }
        }
    }

    /**
     * Binds one follow-up activity entry: avatar, author name, time and body text. ivMore is
     * reported to the item-child click listener.
     */
    fun convert_item_activity(helper: BaseViewHolder, activity: ActivityBean) {
        helper.getView<CustomCircleAvatarImageView>(R.id.ivAvatar)?.let {
            // A missing user or avatar uri falls back to the default teacher image, so a recycled
            // avatar is always replaced.
            activity.user?.avatar_uri?.apply { ImageLoader2.loadAvatar(it, this, 40) } ?: ImageLoader2.loadResImageDefault(it, R.drawable.ic_def_teacher_header)
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvName, activity.user?.name)
        // create_time is in seconds; a null value hides the time view.
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvTime, activity.create_time?.let { DateUtils.formatSeconds(it.toLong(), "yyyy.MM.dd HH:mm:ss") })
        QuickAdapterUtil.setTextOrGone(helper, R.id.tcContent, activity.content)
        helper.addOnClickListener(R.id.ivMore)
    }


    /**
     * Shows a student who may match this lead, with the salespeople already following them.
     * itemPosition picks the card background and the top divider so that consecutive rows draw as
     * one grouped card.
     */
    fun convert_item_maybe_related_student(helper: BaseViewHolder, related_student: RelativeStudent, itemPosition: LeadsDetailEntry.ItemPosition) {
        related_student.student?.let {
            val buffer = StringBuilder()
            // Names are joined with "、", and the trailing separator is then removed. Salesmen A
            // and B give "A、B跟进中", while no salesmen give a null followUp and no suffix.
            related_student.salesmans?.forEach { buffer.append(it.name).append("、") }
            // 跟进人
            val followUp: String? = if (buffer.isNotEmpty()) {
                "${buffer.removeRange(buffer.length - 1, buffer.length)}跟进中"
            } else null
            helper.getView<CustomCircleAvatarImageView>(R.id.ivStuAvatar)?.let { iv ->
                it.avatar()?.let { url -> ImageLoader2.loadAvatar(iv, url, 40) }
            }
            // The text is the student name in black, bold and 16dp, then "(followUp)" in red at
            // 13dp. For example, name Li gives "Li(A、B跟进中)".
            val spannable = SpannableStringBuilder()
            val spanColorRed = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorFF5656))
            val spanColorBlack = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222))
            val spanStyle = StyleSpan(Typeface.BOLD)
            val spanSize16 = AbsoluteSizeSpan(16, true)
            val spanSize13 = AbsoluteSizeSpan(13, true)
            val stuNamePrefix = it.name ?: ""
            spannable.append(stuNamePrefix)
            // The black span is placed before the suffix is appended, and its INCLUSIVE_INCLUSIVE
            // end grows with the appended text.
            spannable.setSpan(spanColorBlack, 0, spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            // The suffix starts right after the name, so with name Li the red and 13dp spans cover
            // index 2 to the end.
            val spanStartIndex = spannable.length
            if (!followUp.isNullOrEmpty()) {
                spannable.append("($followUp)")
                spannable.setSpan(spanColorRed, spanStartIndex, spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                spannable.setSpan(spanSize13, spanStartIndex, spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
            // Bold and 16dp are added after the append, so they cover only the name. With a null
            // name they cover 0..0.
            spannable.setSpan(spanStyle, 0, stuNamePrefix.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(spanSize16, 0, stuNamePrefix.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

            QuickAdapterUtil.setTextOrGone(helper, R.id.tvStuName, spannable)
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvMobile, related_student.related_mobile)
            helper.addOnClickListener(R.id.tv_btn)

            // setGone(id, false) hides the view. The first and only-one cards hide the top
            // divider, while middle and last cards show it. Each case also picks the 9-patch with
            // shadow only on the matching edges.
            val background = when (itemPosition) {
                LeadsDetailEntry.ItemPosition.position_first -> {
                    helper.setGone(R.id.ivTopDivider, false)
                    R.drawable.png9_shadow_4dp_left_right_top_80dddcdc
                }
                LeadsDetailEntry.ItemPosition.position_last -> {
                    helper.setGone(R.id.ivTopDivider, true)
                    R.drawable.png9_shadow_4dp_left_right_bottom_80dddcdc
                }
                LeadsDetailEntry.ItemPosition.position_middle -> {
                    helper.setGone(R.id.ivTopDivider, true)
                    R.drawable.png9_shadow_4dp_left_right_80dddcdc
                }
                LeadsDetailEntry.ItemPosition.position_only_one -> {
                    helper.setGone(R.id.ivTopDivider, false)
                    R.drawable.png9_shadow_4dp_80dddcdc_5px
                }
            }
            helper.setBackgroundRes(R.id.llBackground, background)
        }
    }

    /**
     * Shows a linked student. Each entry of mobiles becomes one "mobile(relation)" line, and
     * newlines go only between lines, never after the last.
     */
    fun convert_item_related_student(helper: BaseViewHolder, student: Student) {
        helper.getView<CustomCircleAvatarImageView>(R.id.ivStuAvatar)?.let { iv ->
            student.avatar()?.let { url ->
                ImageLoader2.loadAvatar(iv, url, 40)
            }
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvStuName, student.name)
        val buffer = StringBuilder()
        // The size check reads mobiles again with !!, which relies on the list not changing during
        // the loop.
        student.mobiles?.forEachIndexed { index, mobile ->
            buffer.append(mobile.mobile + "(" + mobile.relation + ")")
            if (index != student.mobiles!!.size - 1) {
                buffer.append("\n")
            }
        }
        // If there are no mobiles, it falls back to default_mobile followed by
        // "(default_relation)". Either part is left out when it is null.
        if (buffer.isEmpty()) {
            student.default_mobile?.apply {
                buffer.append(this)
            }
            student.default_relation?.apply {
                buffer.append("($this)")
            }
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvMobile, buffer.toString())
        helper.addOnClickListener(R.id.llBackground)
    }

    /**
     * Binds one order row: purchased items and status come from the delegate, and the amount and
     * creation time come from the order.
     */
    fun convert_item_student_order(helper: BaseViewHolder, student_order: StudentOrder) {
        helper.setText(R.id.tvBuyItems, delegate.getBuyItemStr(student_order, mContext))
        // The amount is stored in cents and shown in yuan with a "¥" prefix; a null order or
        // amount hides the view.
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvMoney, student_order.order?.amount?.let { "¥" + it.toPriceFormatStrFromCent2Yuan() })
        delegate.setOrderStatus(helper, mContext, R.id.tvOrderStatus, student_order)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvTime, student_order.order?.create_time?.let { DateUtils.formatSeconds(it, "yyyy年MM月dd日 HH:mm") })
        helper.addOnClickListener(R.id.rlOrderGroup)
    }

    /**
     * Sets the section title. The right-hand link appears only when subTitleRightStrNum is above
     * zero, and a null or zero count hides it.
     */
    fun convert_item_sub_title(helper: BaseViewHolder, subTitleStr: String, subTitleRightStrNum: Int?) {
        helper.setText(R.id.tvSubTitle, subTitleStr)
        subTitleRightStrNum?.let {
            if (it > 0) {
                // Only the two titles "试听安排" and "报课" get link text, such as "之前报课记录(3)" for a
                // count of 3. Any other title with a positive count shows an empty, visible link.
                helper.setText(R.id.tvSubRightTitle, when (subTitleStr) {
                    "试听安排" -> "之前试听安排($it)"
                    "报课" -> "之前报课记录($it)"
                    else -> ""
                }).setVisible(R.id.tvSubRightTitle, true)
            } else helper.setVisible(R.id.tvSubRightTitle, false)
        } ?: helper.setVisible(R.id.tvSubRightTitle, false)
        // The click is registered even when the link is hidden, and a hidden view receives no
        // taps.
        helper.addOnClickListener(R.id.tvSubRightTitle)
    }

    fun convert_item_sub_title_with_btn(helper: BaseViewHolder, item: LeadsDetailEntry) {
        helper.setText(R.id.tvSubTitle, item.subTitleStr)
        helper.setText(R.id.tvBtn, item.subTitleBtnStr)
        helper.addOnClickListener(R.id.tvBtn)
    }

    /**
     * Binds one trial lesson: name, time, follow-up count, signed badge, tag, and a teacher and
     * classroom line built from icon spans.
     */
    fun convert_item_trial_lessons(helper: BaseViewHolder, trial_lesson: Lesson) {
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvLessonName, trial_lesson.mclass?.name)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvTime, trial_lesson.strDateTime)
        // "跟进+N" is hidden when activity_count is 0.
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_student_activity_count, "跟进+${trial_lesson.activity_count}", trial_lesson.activity_count != 0)
        // The signed badge is visible only when sign.signed is true; a null sign hides it.
        helper.setGone(R.id.iv_signed, trial_lesson.sign?.signed ?: false)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_tag, trial_lesson.sign?.tag)
        helper.addOnClickListener(R.id.tlOrderGroup)

        // The builder produces "老师 name", then a full-width space, then "教室 room". Each
        // two-character label is overlaid by an icon span, so only the icons and the values remain
        // visible.
        val builder = SpannableStringBuilder()
        var teaStartIndex = -1
        var teaEndIndex = -1
        if (!TextUtils.isEmpty(trial_lesson.teacher_name)) {
            builder.append("老师 ").append(trial_lesson.teacher_name)
            teaStartIndex = 0
            // The teacher label always starts the text, so its icon spans indices 0 to 2.
            teaEndIndex = 2
        }
        var roomStartIndex = -1
        var roomEndIndex = -1
        trial_lesson.classroom?.let {
            if (!TextUtils.isEmpty(it.name)) {
                if (builder.isNotEmpty()) {
                    builder.append("　")
                }
                // For teacher Wang and room A1, "老师 Wang" plus the separator is 8 characters, so
                // the room icon spans 8 to 10.
                roomStartIndex = builder.length
                builder.append("教室 ").append(it.name)
                roomEndIndex = roomStartIndex + 2
            }
        }
        // The spans are set only after all text is appended. Their indices were recorded as the
        // text was built, so the later appends do not move them.
        if (teaStartIndex != -1) {
            builder.setSpan(CenteredImageSpan(mContext, R.drawable.ic_teacher_w13_h14_c0c0c0), teaStartIndex, teaEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }

        if (roomStartIndex != -1) {
            builder.setSpan(CenteredImageSpan(mContext, R.drawable.icon_class_room), roomStartIndex, roomEndIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        val tvTeacherNames = helper.getView<TextView>(R.id.tvTeacherNames)
        if (builder.isNotEmpty()) {
            tvTeacherNames.text = builder
            tvTeacherNames.visibility = View.VISIBLE
        } else {
            tvTeacherNames.visibility = View.GONE
        }
    }

    /**
     * Dispatches on itemType to the matching binder. Each branch needs its own payload field of
     * the entry to be set.
     */
    override fun convert(helper: BaseViewHolder?, item: LeadsDetailEntry?) {
        // A null holder or item leaves the row unbound.
        if (helper == null || item == null) return
        when (item.itemType) {
            item_sub_title_with_btn -> convert_item_sub_title_with_btn(helper, item)

            // "?: return" leaves convert entirely when a required field is null, so the recycled
            // views keep whatever they showed before.
            item_sub_title -> convert_item_sub_title(helper, item.subTitleStr
                    ?: return, item.subTitleRightStrNum)

            item_maybe_related_student -> convert_item_maybe_related_student(helper, item.maybe_related_student
                    ?: return, item.position ?: return)

            item_student_order -> convert_item_student_order(helper, item.student_order
                    ?: return)

            item_activity -> convert_item_activity(helper, item.activity_bean ?: return)

            item_trial_lessons -> convert_item_trial_lessons(helper, item.trial_lesson ?: return)

            item_related_student -> convert_item_related_student(helper, item.related_student
                    ?: return)

            item_detail_media_content -> convert_media_content(helper, item.activity_bean ?: return)

            item_detail_media_audio_content -> convert_media_audio_content(helper, item.activity_bean
                    ?: return)

            item_detail_media_file_content -> convert_media_file_content(helper, item.activity_bean
                    ?: return)

            // The contact-method row is skipped in the same way when activity_bean is null, here
            // through let.
            item_detail_contact_method -> item.activity_bean?.let { convert_contact_method(helper, it) }
        }
    }

    /**
     * Each constant is both an item type and its layout, so any two types must use different
     * layouts, or they would fall into the same view type.
     */
    companion object {
        val item_sub_title_with_btn = R.layout.item_lv_activity_leads_detail_sub_title_with_btn
        val item_sub_title = R.layout.item_lv_activity_leads_detail_sub_title
        val item_maybe_related_student = R.layout.item_lv_activity_leads_detail_maybe_related_student
        val item_student_order = R.layout.item_lv_activity_leads_detail_student_order
        val item_activity = R.layout.item_lv_activity_leads_detail_activity
        val item_trial_lessons = R.layout.item_lv_activity_leads_detail_trial_lessons
        val item_related_student = R.layout.item_lv_activity_leads_detail_related_student
        val item_detail_media_content = R.layout.item_lv_classroom_interaction_detail_media_content
        val item_detail_media_audio_content = R.layout.item_lv_audio_linearlayout_group
        val item_detail_media_file_content = R.layout.layout_document_file_group
        val item_detail_contact_method = R.layout.item_lv_classroom_interaction_contact_method
        val item_divider_05dp = R.layout.item_lv_activity_leads_detail_divider_05dp_e5e5ee
        val item_divider_space_20dp = R.layout.item_lv_activity_leads_detail_divider_space_20dp
        val item_divider_space_16dp = R.layout.item_lv_activity_leads_detail_divider_space_16dp
        val item_divider_space_12dp = R.layout.item_lv_activity_leads_detail_divider_space_12dp
        val item_divider_space_6dp = R.layout.item_lv_activity_leads_detail_divider_space_6dp
    }
}
