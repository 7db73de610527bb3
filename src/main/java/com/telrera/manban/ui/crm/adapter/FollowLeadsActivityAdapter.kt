/*
 * Binds each ActivityBean to one follow-up row. Audio attachments become AudioDisplayer views in a
 * linear container, images and videos fill a three-column grid driven by RlvAdapter, and documents
 * become DocumentsFileView entries. It then fills the author avatar and name, creation time,
 * contact method, content, leads title and next follow time. Because holders are recycled, every
 * field is set or hidden on each pass. The only tap it wires up is the leads title, which goes to
 * the adapter's child click listener.
 */
package com.telrera.manban.ui.crm.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.ActivityBean
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.view.audio.AudioDisplayer
import com.telrera.manban.ui.common.view.file.DocumentsFileView
import com.telrera.manban.ui.me.activity.student_info.adapter.RlvAdapter
import com.telrera.manban.ui.util.AttachmentsClassifyUtil
import com.umeng.socialize.utils.DeviceConfigInternal

class FollowLeadsActivityAdapter : BaseQuickAdapter<ActivityBean, BaseViewHolder> {


    constructor(list: MutableList<ActivityBean>?, layoutResId: Int = R.layout.item_lv_fllow_leads_activity_adapte) : super(layoutResId, list)

    override fun convert(holder: BaseViewHolder?, bean: ActivityBean?) {
        // A null holder or bean leaves the row untouched.
        holder?:return
        bean?:return

        var rlv = holder.getView<RecyclerView>(R.id.rlv)
        var audioLinearLayout = holder.getView<LinearLayout>(R.id.audioLinearLayout)
        var audios = AttachmentsClassifyUtil.getAudio(bean.attachments)
        audioLinearLayout.visibility = View.VISIBLE
        // Recycled rows still hold the last bean's audio views; without clearing, they would pile
        // up.
        audioLinearLayout.removeAllViews()
        for (audio in audios) {
            var audioBehaviorRecordView = AudioDisplayer(mContext, audio.url)
            // With no duration, the AudioDisplayer keeps its own default.
            if (audio.duration != null) {
                audioBehaviorRecordView.audio_duration = audio.duration.toInt()
            }
            audioLinearLayout.addView(audioBehaviorRecordView)
        }

        var lists = AttachmentsClassifyUtil.getImageAndVideo(bean.attachments)
        // The host context must be an Activity, and the list must be an ArrayList, or these casts
        // throw.
        var rlvAdapter = RlvAdapter(mContext, mContext as Activity, lists as ArrayList<Attachment>)
        // Counts from 0 to 5 all get the same three-column grid; a larger count matches no branch
        // and keeps whatever layout manager rlv already had.
        when (lists.size) {
            0, 1 -> {
                rlv.layoutManager = GridLayoutManager(DeviceConfigInternal.context, 3)
            }
            2 -> {
                rlv.layoutManager = GridLayoutManager(DeviceConfigInternal.context, 3)
            }
            3 -> {
                rlv.layoutManager = GridLayoutManager(DeviceConfigInternal.context, 3)
            }
            4 -> {
                rlv.layoutManager = GridLayoutManager(DeviceConfigInternal.context, 3)
            }
            5 -> {
                rlv.layoutManager = GridLayoutManager(DeviceConfigInternal.context, 3)
            }

        }
        rlv.adapter = rlvAdapter
        rlvAdapter.notifyDataSetChanged()

        var fileLinearLayout = holder.getView<LinearLayout>(R.id.fileLinearLayout)
        fileLinearLayout.visibility = View.VISIBLE
        // Cleared for the same recycling reason as the audio container.
        fileLinearLayout.removeAllViews()
        var files = AttachmentsClassifyUtil.getFile(bean.attachments)
        for (file in files) {
            var fileBehaviorRecordView = DocumentsFileView(mContext, file.name, file.url, file.size, file.icon_url)
            fileLinearLayout.addView(fileBehaviorRecordView)
        }


        // Both branches set the avatar and name, so a row without a user never shows the previous
        // row's person.
        if (bean.user != null) {
            if (bean.user.avatar_uri == null || bean.user.avatar_uri.isEmpty()) {
                ImageLoader2.loadResImageDefault(holder.getView<ImageView>(R.id.iv_avatar), R.drawable.ic_def_teacher_header)
            } else {
                ImageLoader2.loadPlainImage(holder.getView<ImageView>(R.id.iv_avatar), bean.user.avatar_uri, 40)
            }

            holder.setText(R.id.tv_name, bean.user.nameStr)
        } else {
            ImageLoader2.loadResImageDefault(holder.getView<ImageView>(R.id.iv_avatar), R.drawable.ic_def_teacher_header)
            holder.setText(R.id.tv_name, "")
        }

        // create_time is read as seconds. A null time, or a null result from the formatter,
        // becomes an empty string.
        val tCreate = if (bean.create_time == null) "" else DateUtils.formatSeconds(bean.create_time.toLong(), "yyyy-MM-dd HH:mm:ss") ?: ""

        if (bean.contact_method_desc != null) {
            QuickAdapterUtil.setTextOrGone(holder, R.id.tv_contact_method, "沟通方式：${bean.contact_method_desc}", true)
        } else {
            // With no contact method, the line is hidden rather than showing a bare label.
            holder.setGone(R.id.tv_contact_method, false)
        }



        QuickAdapterUtil.setTextOrGone(holder, R.id.tv_time, tCreate)
        QuickAdapterUtil.setTextOrGone(holder, R.id.tv_description, bean.content)

        // A title "Math" becomes "# Math #"; a missing leads or title gives null for
        // tv_trial_lesson.
        val trialLessons = if (bean.leads?.title != null)
            "# ${bean.leads.title} #"
        else
            null
        QuickAdapterUtil.setTextOrGone(holder, R.id.tv_trial_lesson, trialLessons)
        bean.next_follow_time?.let {
            // Unlike create_time, this goes through formatMillis, so seconds are scaled:
            // 1700000000 becomes 1700000000000 ms before formatting to minutes.
            val followTimeStr = "下次跟进：${DateUtils.formatMillis(it.toLong() * 1000, "yyyy-MM-dd HH:mm")}"
            QuickAdapterUtil.setTextOrGone(holder, R.id.tvNextFollowTime, followTimeStr, true)
        } ?: kotlin.run {
            holder.setGone(R.id.tvNextFollowTime, false)
        }

        holder.addOnClickListener(R.id.tv_trial_lesson)
    }
}
