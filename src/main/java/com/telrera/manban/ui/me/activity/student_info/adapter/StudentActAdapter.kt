/*
 * Binds a list of a student's follow-up entries to two row layouts, one for activity records and
 * one for completed sales leads. Each entry's item type is itself a layout resource id, and
 * convert dispatches on it. Activity rows fill their text fields and then three attachment
 * sections. Audio and document views are rebuilt on every bind, while images and videos fill a
 * fixed set of existing cells. All three attachment helpers share the lazily computed
 * mediaIconSlide and skip binding while it is negative.
 */
package com.telrera.manban.ui.me.activity.student_info.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.telrera.manban.R
import com.telrera.manban.api.bean.ActivityBean
import com.telrera.manban.api.bean.Leads
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ui.common.view.audio.AudioDisplayer
import com.telrera.manban.ui.common.view.file.DocumentFileView
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.util.AttachmentsClassifyUtil

import com.orhanobut.logger.Logger

class StudentActAdapter(data: MutableList<StuActDetailEntry>?) : BaseMultiItemQuickAdapter<StuActDetailEntry, BaseViewHolder>(data) {
    // Edge length of a media thumbnail: (screen width - 60dp) / 3, or -1 without a context
    var mediaIconSlide: Int = -1
        get() {
            // A positive value is cached in the backing field, but -1 or any other non-positive
            // result is recomputed on the next read. For example, a 1080px screen with 60dp =
            // 180px gives (1080 - 180) / 3 = 300.
            if (field > 0) {
                return field
            }
            val context = mContext
            field = if (context == null) {
                -1
            } else {
                (DeviceUtils.getScreenWidth(context) - DeviceUtils.dpToPx(mContext, 60)) / 3
            }
            return field
        }

    init {
        // Each type constant is also its layout id, so every item type maps to the layout of the
        // same value.
        addItemType(itemStuActivity, itemStuActivity)
        addItemType(itemStuLeads, itemStuLeads)
    }

    override fun convert(helper: BaseViewHolder, item: StuActDetailEntry?) {
        if (item == null) {
            return
        }
        // An entry whose type matches neither constant leaves the row as it was.
        when (item.itemType) {
            itemStuLeads -> {
                val leads = item.bean?.leads ?: return
                convertStuLeads(helper, leads)
            }
            itemStuActivity -> {
                // Prefers the activity nested in bean and falls back to actBean when bean or its
                // student_activity is null. If both are null, convert returns without binding.
                val bean = item.bean?.student_activity ?: run{
                    item.actBean?:return
                }
                convertStuActivity(helper, bean)
            }
        }
    }

    private fun convertStuActivity(helper: BaseViewHolder, bean: ActivityBean) {
        // setGone(id, true) shows the view, so sjz_shang is hidden only on the first row.
        helper.setGone(R.id.sjz_shang, helper.layoutPosition != 0)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_type, bean.type_desc)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_content, bean.content)
        // The delete and update buttons appear only when the entry's menu contains the matching
        // enum name; a null menu hides both.
        helper.setGone(R.id.tv_del, bean.menu?.contains(ActivityBean.MenuItem.delete.name)==true)
        helper.setGone(R.id.tv_update, bean.menu?.contains(ActivityBean.MenuItem.update.name)==true)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_gtfs, "沟通方式：${bean.contact_method_desc}", bean.contact_method_desc != null)

        // Timestamps are in seconds and are scaled to milliseconds, so 1700000000 becomes
        // 1700000000000. When create_time is null, tv_time is not touched. When user_name is
        // present, the time is prefixed as "name·date".
        bean.create_time?.let { time ->
            bean.user_name?.let { name ->
                QuickAdapterUtil.setTextOrGone(helper, R.id.tv_time, "$name·${DateUtils.formatMillis(time.toLong() * 1000, "yyyy-MM-dd HH:mm:ss")}")
            } ?: kotlin.run {
                QuickAdapterUtil.setTextOrGone(helper, R.id.tv_time, DateUtils.formatMillis(time.toLong() * 1000, "yyyy-MM-dd HH:mm:ss"))
            }
        }

        // The media group is shown only when there is at least one attachment of any kind.
        helper.setGone(R.id.llMediaGroup, !CollectionUtils.isEmpty(bean.attachments))
        // The first of these helpers to read mediaIconSlide triggers its computation. A negative
        // value makes all three return early.
        convertMediaAudioContent(helper, bean)
        convertMediaContent(helper, bean)
        convertMediaFileContent(helper, bean)

        bean.format_class_name?.let { cnlt ->
            helper.setText(R.id.tvClassNameAndLessonTime, cnlt)
                    .setGone(R.id.tvClassNameAndLessonTime, true)
        } ?: kotlin.run { helper.setGone(R.id.tvClassNameAndLessonTime, false) }

        // The next follow-up time is also in seconds, but it is formatted only to the minute.
        bean.next_follow_time?.let { nt ->
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvNextFollowTime, "下次跟进：${DateUtils.formatMillis(nt.toLong() * 1000, "yyyy-MM-dd HH:mm")}", true)
        } ?: kotlin.run { helper.setGone(R.id.tvNextFollowTime, false) }

        // Delete and update taps are reported as child clicks keyed by view id, not handled here.
        helper.addOnClickListener(R.id.tv_del, R.id.tv_update)
    }

    // 销售线索
    private fun convertStuLeads(helper: BaseViewHolder, leads: Leads) {
        val position = helper.layoutPosition
        helper.setGone(R.id.sjz_shang, position != 0)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_type, "完成线索：")
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_content, "${leads.last_followed_salesman?.name}完成了线索跟进",
                leads.last_followed_salesman?.name != null)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_leads_desc, leads.student?.name)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_lead_content, leads.description)
        val endFollowReasonText = leads.endFollowReasonText()
        // Finished or abandoned leads always show the end-time and end-reason labels. Other
        // statuses show them only when end_follow_reason_type is non-empty and otherwise hide all
        // three views. The reason label is hidden whenever the reason text is empty.
        if (leads.status != Leads.LeadsStatus.finished.name
                && leads.status != Leads.LeadsStatus.abandoned.name) {
            if (!leads.end_follow_reason_type.isNullOrEmpty()) {
                QuickAdapterUtil.setTextOrGone(helper, R.id.tv_shijian, "结束时间：")
                QuickAdapterUtil.setTextOrGone(helper, R.id.tv_yuanyin, "结束原因：", endFollowReasonText.isNotEmpty())
                QuickAdapterUtil.setTextOrGone(helper, R.id.tv_yuanyin_desc, endFollowReasonText)
            } else {
                helper.setGone(R.id.tv_shijian, false)
                        .setGone(R.id.tv_yuanyin, false)
                        .setGone(R.id.tv_yuanyin_desc, false)
            }
        } else {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_shijian, "结束时间：")
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_yuanyin, "结束原因：", endFollowReasonText.isNotEmpty())
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_yuanyin_desc, endFollowReasonText)
        }
        // Seconds are scaled to milliseconds and shown as a date only. A null time leaves the view
        // unchanged.
        leads.last_terminal_time?.let {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_leads_time, DateUtils.formatMillis(it * 1000, "yyyy-MM-dd"))
        }
        leads.create_time?.let {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_time, DateUtils.formatMillis(it * 1000, "yyyy-MM-dd HH:mm:ss"))
        }

        // The listener is replaced on every bind and reads the lead captured at that bind. It does
        // nothing when the lead id is null.
        helper.getView<ConstraintLayout>(R.id.cl_leads).setOnClickListener {
            val studentId = leads.id ?: return@setOnClickListener
            RNActivity.startLeadsDetailActivity(mContext, studentId)
        }
    }

    private fun convertMediaContent(helper: BaseViewHolder, bean: ActivityBean) {
        val mediaList = AttachmentsClassifyUtil.getImageAndVideo(bean.attachments)
        if (mediaIconSlide < 0) {
            Logger.e("ERR   >>>>>   mediaIconSlide < 0")
            return
        }
        val imageVideoGout = helper.getView<FlexboxLayout>(R.id.fblMediaImageVideoGroup)
        // Cells are drawn 30px smaller than mediaIconSlide, so 300 gives 270px squares. Image
        // thumbnails are still requested at the full mediaIconSlide size.
        val margin = mediaIconSlide - 30
        var i = 0
        // The layout holds a fixed grid of 32 media cells
        while (i <= 31) {
            val view = imageVideoGout.getChildAt(i)
            // Only the first 32 image or video attachments are displayed, and the cells past the
            // end of the list are hidden.
            if (i < mediaList.size) {
                val video = view.findViewById<ImageView>(R.id.ivMediaVideo)
                val play = view.findViewById<ImageView>(R.id.ivMediaPlay)
                val lp = video.layoutParams
                lp.width = margin
                lp.height = margin
                video.layoutParams = lp
                val entry = mediaList[i]
                // Only video and image types load a picture. Videos get a play overlay, while
                // images clear it with a transparent resource.
                when (entry.type) {
                    Attachment.Type.video.`val` -> {
                        ImageLoader2.loadVideoThumbWithTransform(video, entry.url, CenterCrop(), 2)
                        play.setImageResource(R.drawable.ic_video_play_25dp)
                    }
                    Attachment.Type.image.`val` -> {
                        ImageLoader2.loadThumbnailSquare(video, entry.url, mediaIconSlide, 2)
                        play.setImageResource(R.color.transparent)
                    }
                }
                view.visibility = View.VISIBLE
                // Each visible cell is registered as a child click under its own view id, so the
                // handler can tell cells apart.
                helper.addOnClickListener(view.id)
            } else {
                view.visibility = View.GONE
            }
            i++
        }
    }

    private fun convertMediaAudioContent(helper: BaseViewHolder, bean: ActivityBean) {
        val mediaList = AttachmentsClassifyUtil.getAudio(bean.attachments)
        if (mediaIconSlide < 0) {
            Logger.e("ERR   >>>>>   mediaIconSlide < 0")
            return
        }
        // A context is needed to construct the player views, so without one nothing is rebuilt.
        val view = mContext ?: return
        val audioMedias = helper.getView<LinearLayout>(R.id.fblMediaAudioGroup)
        // Clearing first keeps a recycled row from accumulating players from earlier binds. The
        // container is then made visible even when there is no audio.
        audioMedias.removeAllViews()
        audioMedias.visibility = View.VISIBLE
        for (audio in mediaList) {
            val displayer = AudioDisplayer(view, audio.url)
            // Duration is optional; without it the player keeps its own default.
            audio?.duration?.let {
                displayer.setAudio_duration(it.toInt())
            }
            audioMedias.addView(displayer)
        }
    }

    private fun convertMediaFileContent(helper: BaseViewHolder, bean: ActivityBean) {
        val mediaList = AttachmentsClassifyUtil.getFile(bean.attachments)
        if (mediaIconSlide < 0) {
            Logger.e("ERR   >>>>>   mediaIconSlide < 0")
            return
        }
        val view = mContext ?: return
        val imageVideoGout = helper.getView<LinearLayout>(R.id.fblMediaFileGroup)
        // As with audio, old document views are removed before one DocumentFileView is added per
        // file attachment.
        imageVideoGout.removeAllViews()
        imageVideoGout.visibility = View.VISIBLE
        for (file in mediaList) {
            imageVideoGout.addView(DocumentFileView(view, file))
        }
    }

    companion object {
        /**
         * These values serve both as the item types returned by entries and as the layouts
         * inflated for them.
         */
        const val itemStuActivity = R.layout.item_followuprecord_new
        const val itemStuLeads = R.layout.item_followuprecord_leads_new
    }
}
