/*
 * Shows one student's leave request for a lesson and lets the user agree to it or refuse it. The
 * lesson, student and request ids come from intent extras. initCallOrder prepares the views and
 * creates signApi, and every onResume refetches the record, which drives the progress steps, the
 * result card, the lesson text, the reason and the attachment grid. Agreeing sends a request at
 * once, while refusing goes through a lazily built dialog with an optional reason, and either
 * success refetches so the screen shows the new state. attachments and attachmentImageList are
 * rebuilt on each fetch and read by the click handlers to open the video player or the image
 * preview.
 */
package com.telrera.manban.ui.sign.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.android.flexbox.FlexboxLayout
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.SignApi
import com.telrera.manban.api.bean.base.AskForLeave
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.body.PostPackStrId
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ext.utils.image.ImageLoader
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.base.BaseSwipeRefreshActivity
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.common.play_video.SimplePlayer
import com.telrera.manban.ui.common.text_watcher.MaxLengthTextWatcher
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight
import com.telrera.manban.ui.sign.view.MarkTagPopup
import com.telrera.manban.progress.RequestUiUtils
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AskForLeaveActivity : BaseSwipeRefreshActivity() {
    /**
     * Ids read from the intent in getDataFromLastContext, where -1 means the extra was absent.
     * start never launches this screen with an id below 1, so -1 here only arises from another
     * launch path.
     */
    private var lessonId = -1
    private var stuId = -1
    private var askForLeaveId = -1

    /**
     * Created in initData. While it is null, getDataFromNet and submitResult send nothing, because
     * each call goes through the safe call.
     */
    private var signApi: SignApi? = null
    /**
     * Play overlay drawable, loaded on the first video in the API 23+ layout and kept for later
     * fetches.
     */
    private var playIcon: Drawable? = null
    /**
     * Looked up inside dialogView on first read. The length watcher and hint are attached only on
     * that first read, so repeated reads never add a second watcher.
     */
    private var dialogInput: EditText? = null
        get() {
            if (field == null) {
                field = dialogView?.findViewById<TextView>(R.id.etInput) as EditText
                field?.let {
                    it.addTextChangedListener(MaxLengthTextWatcher(it, 10, "最多输入10个字"))
                }
                field?.hint = "输入拒绝理由(选填)"
            }
            return field
        }
    /**
     * Built on first read only when dialogView and dialogInput both resolve; otherwise it stays
     * null and the refuse button does nothing. The positive button sends a refusal with the text
     * typed at the moment of the tap and null for both consume values.
     */
    private var dialog: AlertDialog? = null
        get() {
            if (field == null && dialogView != null) {
                dialogInput?.let { input ->
                    field = AlertDialog.Builder(this)
                        .setMessage("确定拒绝该学员请假申请？")
                        .setView(dialogView)
                        .setNegativeButton("返回", null)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            submitResult(AskForLeave.AskForLeaveEnum.refuse.key, input.text.toString(), null, null)
                        }
                        .create()
                }
            }
            return field
        }
    /**
     * Inflated once and shared by dialogInput and dialog, so the dialog always contains the same
     * EditText that carries the watcher.
     */
    private var dialogView: View? = null
        get() {
            if (field == null) {
                field = ViewUtils.inflate(this, R.layout.layout_dialog_edittext)
            }
            return field
        }
    /**
     * Built through XPopup on first read and cached after that.
     */
    private var markTagPopup: MarkTagPopup? = null
        get() {
            if (field == null) {
                field = XPopup.Builder(this).asCustom(MarkTagPopup(this)) as MarkTagPopup
            }
            return field
        }
    /**
     * Template image view from the layout, looked up once on the first fetch that has attachments.
     */
    private var ivAttachmentBase: AppCompatImageView? = null
    /**
     * The activity's copy of the fetched attachments. Each media view stores its index into this
     * list under tag_selKey1.
     */
    var attachments: MutableList<Attachment> = mutableListOf()
    /**
     * URLs handed to the image preview, in display order. In the multi-item grid only image URLs
     * are added, so once a video comes before an image, an index here differs from the index in
     * attachments.
     */
    private var attachmentImageList: MutableList<Any> = mutableListOf()

    override fun layoutId() = R.layout.activity_ask_for_leave

    /**
     * Missing extras fall back to -1.
     */
    override fun getDataFromLastContext() {
        lessonId = intent.getIntExtra("lesson_id", -1)
        stuId = intent.getIntExtra("student_id", -1)
        askForLeaveId = intent.getIntExtra("ask_for_leaveId", -1)
    }

    /**
     * Fetches the record on the io scheduler and renders it on the main thread. Errors go to
     * RequestUiUtils together with the refresh and progress views, and completion stops
     * refreshing. This runs on every onResume and after each successful submit, so every step
     * below either overwrites or clears what an earlier fetch set.
     */
    override fun getDataFromNet() {
        val disposable = signApi?.askForLeaveRecord(lessonId, stuId, askForLeaveId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ v ->
                v?.apply {
                    ask_for_leave?.apply {
                        // Each handled state sets both step icons, both label colours and the
                        // times, then switches between the action buttons and the result card. The
                        // empty state leaves all of these views as they were.
                        when (ask_for_leave_result) {
                            // Waiting state: step one is a filled circle and step two a grey ring,
                            // the result card is hidden and the agree/refuse buttons are shown.
                            AskForLeave.AskForLeaveEnum.waitin.key -> {
                                findViewById<AppCompatImageView>(R.id.ivWaitOpt).apply {
                                    setImageResource(R.drawable.ic_circle_4789f1_11dp)
                                }
                                findViewById<AppCompatImageView>(R.id.ivOptResult).apply {
                                    setImageResource(R.drawable.ic_ring_d7d7d7_11dp)
                                }
                                findViewById<TextView>(R.id.tvWaitOptGap).apply {
                                    setTextColor(ContextCompat.getColor(this@AskForLeaveActivity, R.color.color8b8b8b))
                                }
                                findViewById<TextView>(R.id.tvOptResult).apply {
                                    setTextColor(ContextCompat.getColor(this@AskForLeaveActivity, R.color.color9c9fa1))
                                }

                                // A null time clears the text, so a value from an earlier fetch is
                                // not left on screen.
                                ask_create_time?.apply {
                                    findViewById<TextView>(R.id.tvCommitSuccessTime).apply {
                                        text = DateUtils.formatSeconds(toLong(), "MM-dd HH:mm:ss")
                                    }
                                } ?: findViewById<TextView>(R.id.tvCommitSuccessTime).apply {
                                    text = null
                                }

                                findViewById<RelativeLayout>(R.id.flAskResultGroup).apply { visibility = View.GONE }
                                findViewById<LinearLayout>(R.id.ll_bottom_group).apply { visibility = View.VISIBLE }
                            }
                            // Agreed state: both steps turn blue, both times are shown, and the
                            // blue result card replaces the buttons.
                            AskForLeave.AskForLeaveEnum.agree.key -> {
                                findViewById<AppCompatImageView>(R.id.ivWaitOpt).apply {
                                    setImageResource(R.drawable.ic_ring_4789f1_11dp)
                                }
                                findViewById<AppCompatImageView>(R.id.ivOptResult).apply {
                                    setImageResource(R.drawable.ic_circle_4789f1_11dp)
                                }
                                findViewById<TextView>(R.id.tvWaitOptGap).apply {
                                    setTextColor(ContextCompat.getColor(this@AskForLeaveActivity, R.color.color4789F1))
                                }
                                findViewById<TextView>(R.id.tvOptResult).apply {
                                    setTextColor(ContextCompat.getColor(this@AskForLeaveActivity, R.color.color4789F1))
                                }

                                ask_create_time?.apply {
                                    findViewById<TextView>(R.id.tvCommitSuccessTime).apply {
                                        text = DateUtils.formatSeconds(toLong(), "MM-dd HH:mm:ss")
                                    }
                                } ?: findViewById<TextView>(R.id.tvCommitSuccessTime).apply {
                                    text = null
                                }
                                // The reply time fills the second step and is cleared when absent,
                                // just like the ask time.
                                reply_create_time?.apply {
                                    findViewById<TextView>(R.id.tvOptResultTime).apply {
                                        text = DateUtils.formatSeconds(toLong(), "MM-dd HH:mm:ss")
                                    }
                                } ?: findViewById<TextView>(R.id.tvOptResultTime).apply {
                                    text = null
                                }


                                findViewById<RelativeLayout>(R.id.flAskResultGroup).apply {
                                    setBackgroundResource(R.drawable.shape_bg_2e73e7_to_4285f4_corner_8dp)
                                }
                                findViewById<AppCompatImageView>(R.id.ivResultTip).apply {
                                    setImageResource(R.drawable.ic_ring_agree_ffffff_16dp)
                                }

                                // The span is set after the append, so it covers the whole label.
                                SpannableStringBuilder().apply {
                                    append("请假已同意")
                                    setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }.let {
                                    findViewById<TextView>(R.id.tvOptResultCard).apply {
                                        text = it
                                    }
                                }

                                // Shows the handler's name when op_user_name is present and hides
                                // the line otherwise.
                                op_user_name?.apply {
                                    findViewById<TextView>(R.id.tvOptUser).apply {
                                        text = "处理人 $op_user_name"
                                        visibility = View.VISIBLE
                                    }
                                } ?: findViewById<TextView>(R.id.tvOptUser).apply { visibility = View.GONE }

                                findViewById<RelativeLayout>(R.id.flAskResultGroup).apply { visibility = View.VISIBLE }
                                findViewById<LinearLayout>(R.id.ll_bottom_group).apply { visibility = View.GONE }

                            }
                            // Refused state: same step styling as agreed, but with the grey card
                            // background and the close icon.
                            AskForLeave.AskForLeaveEnum.refuse.key -> {
                                findViewById<AppCompatImageView>(R.id.ivWaitOpt).apply {
                                    setImageResource(R.drawable.ic_ring_4789f1_11dp)
                                }
                                findViewById<AppCompatImageView>(R.id.ivOptResult).apply {
                                    setImageResource(R.drawable.ic_circle_4789f1_11dp)
                                }
                                findViewById<TextView>(R.id.tvWaitOptGap).apply {
                                    setTextColor(ContextCompat.getColor(this@AskForLeaveActivity, R.color.color4789F1))
                                }
                                findViewById<TextView>(R.id.tvOptResult).apply {
                                    setTextColor(ContextCompat.getColor(this@AskForLeaveActivity, R.color.color4789F1))
                                }

                                ask_create_time?.apply {
                                    findViewById<TextView>(R.id.tvCommitSuccessTime).apply {
                                        text = DateUtils.formatSeconds(toLong(), "MM-dd HH:mm:ss")
                                    }
                                } ?: findViewById<TextView>(R.id.tvCommitSuccessTime).apply {
                                    text = null
                                }
                                reply_create_time?.apply {
                                    findViewById<TextView>(R.id.tvOptResultTime).apply {
                                        text = DateUtils.formatSeconds(toLong(), "MM-dd HH:mm:ss")
                                    }
                                } ?: findViewById<TextView>(R.id.tvOptResultTime).apply {
                                    text = null
                                }

                                findViewById<RelativeLayout>(R.id.flAskResultGroup).apply {
                                    setBackgroundResource(R.drawable.shape_bg_6b7999_to_6b7999_corner_8dp)
                                }
                                findViewById<AppCompatImageView>(R.id.ivResultTip).apply {
                                    setImageResource(R.drawable.ic_ring_close_ffffff_16dp)
                                }

                                // The bold span is set before the reason is appended, and
                                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the appended separator and reason
                                // out of it, so only the label is bold. An empty or null reason
                                // appends nothing.
                                SpannableStringBuilder().apply {
                                    append("请假已拒绝")
                                    setSpan(StyleSpan(Typeface.BOLD), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    if (!refuse_reason.isNullOrEmpty()) {
                                        append(" | ")
                                        append(refuse_reason)
                                    }
                                }.let {
                                    findViewById<TextView>(R.id.tvOptResultCard).apply {
                                        text = it
                                    }
                                }

                                op_user_name?.apply {
                                    findViewById<TextView>(R.id.tvOptUser).apply {
                                        text = "处理人 $op_user_name"
                                        visibility = View.VISIBLE
                                    }
                                } ?: findViewById<TextView>(R.id.tvOptUser).apply { visibility = View.GONE }


                                findViewById<RelativeLayout>(R.id.flAskResultGroup).apply { visibility = View.VISIBLE }
                                findViewById<LinearLayout>(R.id.ll_bottom_group).apply { visibility = View.GONE }
                            }
                            // Nothing is changed for an empty result, so the views keep their
                            // layout defaults or the values from the previous fetch.
                            AskForLeave.AskForLeaveEnum.empty.key -> {
                            }
                        }

                        // The avatar and name are filled for every state, including the empty one.
                        ImageLoader2.loadPlainImage(
                            findViewById<AppCompatImageView>(R.id.ivStuHeader),
                            avatar_uri,
                            40
                        )

                        findViewById<TextView>(R.id.tvStuName).apply {
                            text = student_name
                        }

                        // Builds the lesson line: the class name, then on a new line the start as
                        // yyyy-MM-dd HH:mm followed by a space and the end as HH:mm. With only the
                        // end known, the end is shown in the full format; with no times, only the
                        // class name remains, and with nothing at all the text is empty.
                        val stringBuilder = StringBuilder()
                        class_name?.apply {
                            stringBuilder.append(class_name)
                        }
                        // The newline is added only when the class name already put text into the
                        // builder.
                        if (lesson_start_time != null || lesson_end_time != null) {
                            (if (stringBuilder.isNotEmpty()) "\n" else "")
                                .apply { stringBuilder.append(this) }
                                .run {
                                    lesson_start_time?.apply {
                                        stringBuilder.append(DateUtils.formatSeconds(toLong(), "yyyy-MM-dd HH:mm"))
                                        lesson_end_time?.apply {
                                            stringBuilder.append(" ").append(DateUtils.formatSeconds(this.toLong(), "HH:mm"))
                                        }
                                    } ?: lesson_end_time?.apply {
                                        stringBuilder.append(DateUtils.formatSeconds(this.toLong(), "yyyy-MM-dd HH:mm"))
                                    }
                                }
                        }

                        findViewById<CommonTextItem>(R.id.ctiCurLesson).apply {
                            rightText = stringBuilder.toString()
                        }

                        // Here the unqualified attachments is the record's list, not the activity
                        // field, which is reached through this@AskForLeaveActivity below. The
                        // whole reason section is hidden only when there is neither a reason nor
                        // any attachment.
                        if (ask_for_leave_reason == null && attachments.isNullOrEmpty()) {
                            //没有请假事由 也没有图片
                            findViewById<TextView>(R.id.tvAskLeaveReasonTitle).apply { visibility = View.GONE }
                            findViewById<TextView>(R.id.tvAskLeaveReason).apply { visibility = View.GONE }
                            findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).apply { visibility = View.GONE }
                        } else {
                            //有也行 或者没有也行 总之 先显示标题
                            findViewById<TextView>(R.id.tvAskLeaveReasonTitle).apply { visibility = View.VISIBLE }

                            //如果事由不为空,那么久设置事由
                            ask_for_leave_reason?.apply {
                                // A non-null reason is shown even if it is an empty string.
                                findViewById<TextView>(R.id.tvAskLeaveReason).apply {
                                    visibility = View.VISIBLE
                                    text = ask_for_leave_reason
                                }
                            } ?: findViewById<TextView>(R.id.tvAskLeaveReason).apply { visibility = View.GONE }

                            // Cleared on every fetch, so a record with a reason but no attachments
                            // leaves no stale entries for the click handlers.
                            this@AskForLeaveActivity.attachments.clear()
                            if (!attachments.isNullOrEmpty()) {
                                this@AskForLeaveActivity.attachments.addAll(attachments)

                                // Cached on first use because removeAllViews below detaches the
                                // template from the group, after which findViewById through the
                                // activity would no longer find it. addView also requires it to
                                // have no parent.
                                if (ivAttachmentBase == null) {
                                    ivAttachmentBase = findViewById(R.id.ivAttachmentMediaBase)
                                }
                                // Old cells are removed before rebuilding, so repeated fetches do
                                // not stack duplicate views.
                                findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).removeAllViews()
                                findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).apply { visibility = View.VISIBLE }
                                // Cleared before rebuilding, so repeated fetches do not duplicate
                                // preview URLs.
                                attachmentImageList.clear()
                                ivAttachmentBase?.apply {
                                    // View.foreground exists only from API 23, so older devices
                                    // take the frame-based layout.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        attachmentImageListLarge23(this)
                                    } else {
                                        attachmentImageListSmaller23(this)
                                    }
                                }
                            } else {
                                findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).apply { visibility = View.GONE }
                            }
                        }
                    }
                }
            }, { error ->
                RequestUiUtils.handleRequestError(error, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            })
        addDisposable(disposable)

    }

    /**
     * Sends the decision with the ids converted to strings; both the agree button and the refuse
     * dialog pass null for the two consume values. On success it refetches the record, so the
     * buttons disappear and the result card appears.
     */
    private fun submitResult(result: String, reason: String?, consume: Int?, consume_free_ask_for_leave_count: Int?) {
        val disposable = signApi?.askForLeaveResultResult(
            PostPackStrId.askForLeaveResultResult(
                lessonId.toString(),
                stuId.toString(),
                askForLeaveId.toString(),
                result,
                reason,
                consume,
                consume_free_ask_for_leave_count
            )
        )
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                getDataFromNet()
            }, { error ->
                RequestUiUtils.handleRequestError(error, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            })
        addDisposable(disposable)
    }

    /**
     * Tap handler for the video frames built below API 23. The tag holds the index into
     * attachments, and only video attachments respond.
     */
    private fun attachmentImageListFrameClick(view: View) {
        view.setOnClickListener {
            // The cast assumes every view given this handler was tagged with an Int beforehand.
            val index = it.getTag(R.id.tag_selKey1) as Int
            val attachment = attachments[index]
            if (Attachment.Type.video.`val` == attachment.type) {
                SimplePlayer.start(this, attachment.url, ImageLoader2.videoSnapshotUrl(attachment.url), it)
            }
        }
    }

    /**
     * The tag holds the index into attachments. For an image, its URL is looked up in
     * attachmentImageList to find the preview start, and the whole list is passed to the preview.
     * Example: attachments [image A, video B, image C] gives attachmentImageList [A, C], so
     * tapping C (tag 2) opens the preview at index 1. An unfound URL opens nothing, and a
     * duplicate URL opens at its first occurrence.
     */
    private fun attachmentImageListImageClick(view: ImageView) {
        view.setOnClickListener {
            val index = it.getTag(R.id.tag_selKey1) as Int
            val attachment = attachments[index]
            val imageIndex = attachmentImageList.indexOf(attachment.url as Any)
            if (Attachment.Type.image.`val` == attachment.type) {
                if (imageIndex != -1) {
                    val mediaList = ArrayList<NewLocalMedia>()
                    for (item in attachmentImageList) {
                        val media = NewLocalMedia()
                        media.path = item as String
                        mediaList.add(media)
                    }
                    PicturePreviewActivity.start(this, imageIndex, mediaList)
                }
            } else if (Attachment.Type.video.`val` == attachment.type) {
                SimplePlayer.start(this, attachment.url, ImageLoader2.videoSnapshotUrl(attachment.url), it)
            }
        }
    }

    /**
     * Uses View.foreground for the play icon. A single attachment reuses the template at
     * wrap_content and loads it at half the screen width. Otherwise each attachment gets a square
     * itemSize cell: the first reuses the template and the rest are new ImageViews.
     */
    @RequiresApi(api = 23)
    private fun attachmentImageListLarge23(view: AppCompatImageView) {
        val screenWidth = ViewUtils.getScreenWidth(this)
        // In the single case the URL is added to attachmentImageList whatever its type, so a
        // single image previews at index 0.
        if (attachments.size == 1) {
            // A screen 1080 px wide gives a size of 540.
            val size = screenWidth / 2
            view.setTag(R.id.tag_selKey1, 0)
            val layoutParams = view.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = layoutParams
            view.scaleType = ImageView.ScaleType.FIT_CENTER
            findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(view)
            val attachment = attachments[0]
            attachmentImageList.add(attachment.url as Any)
            if (Attachment.Type.video.`val` == attachment.type) {
                ImageLoader2.loadImageRadius(view, ImageLoader2.videoSnapshotUrl(attachment.url), size, size, 0)
                // The drawable is loaded once and then reused for every later video.
                if (playIcon == null) {
                    playIcon = DrawableUtils.getDrawable(this, R.drawable.ic_video_play_25dp)
                }
                view.foreground = playIcon
            } else if (Attachment.Type.image.`val` == attachment.type) {
                ImageLoader2.loadImageRadius(view, ImageLoader2.appendShortSideResize(attachment.url, size), size, size, 0)
                // The foreground is cleared because the template may have carried the play icon
                // from an earlier fetch.
                view.foreground = null
            }
            attachmentImageListImageClick(view)
            return
        }
        // three columns: 20dp margin on each side, 8dp between items
        val itemSize = (screenWidth - ViewUtils.dp2px(this, 20) * 2 - ViewUtils.dp2px(this, 8) * 2) / 3
        for (i in 0 until attachments.size) {
            val attachment = attachments[i]
            if (Attachment.Type.image.`val` == attachment.type) {
                attachmentImageList.add(attachment.url as Any)
            }
            val imageView: ImageView
            // The first cell reuses the template; later cells take the template's layout params
            // object and resize it to the same itemSize.
            if (i == 0) {
                imageView = view
            } else {
                imageView = ImageView(this)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                imageView.foregroundGravity = Gravity.CENTER
                imageView.layoutParams = view.layoutParams
            }
            val layoutParams = imageView.layoutParams
            layoutParams.width = itemSize
            layoutParams.height = itemSize
            imageView.layoutParams = layoutParams
            findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(imageView)
            // The index into attachments, read back by the click handler.
            imageView.setTag(R.id.tag_selKey1, i)
            if (Attachment.Type.video.`val` == attachment.type) {
                // Videos show a loaded frame with the play icon as foreground; images are
                // requested with their short side resized to itemSize.
                ImageLoader2.loadVideoFrame(imageView, attachment.url)
                if (playIcon == null) {
                    playIcon = DrawableUtils.getDrawable(this, R.drawable.ic_video_play_25dp)
                }
                imageView.foreground = playIcon
            } else if (Attachment.Type.image.`val` == attachment.type) {
                ImageLoader2.loadImageSimple(imageView, ImageLoader2.appendShortSideResize(attachment.url, itemSize))
                imageView.foreground = null
            }
            attachmentImageListImageClick(imageView)
        }
    }

    // Below API 23 ImageView has no foreground, so videos use a frame layout with an overlay icon
    private fun attachmentImageListSmaller23(view: AppCompatImageView) {
        // baseView keeps the template so it can serve the first image even when videos come first,
        // because videos are built from inflated frames and never use the template.
        val baseView: ImageView = view
        val screenWidth = ViewUtils.getScreenWidth(this)
        // Logs the screen width through Logger at error level.
        Logger.e("screenWidth=$screenWidth")
        // Single attachment: a video goes into an inflated frame whose overlay shows the play
        // icon, while an image reuses the template at wrap_content.
        if (attachments.size == 1) {
            val size = screenWidth / 2
            val attachment = attachments[0]
            attachmentImageList.add(attachment.url as Any)
            if (Attachment.Type.video.`val` == attachment.type) {
                val frame = ViewUtils.inflate(this, R.layout.layout_framelayout_with_imageview)
                val imageView = frame.findViewById<ImageView>(R.id.ivImageView)
                frame.findViewById<ImageView>(R.id.ivForeground).setImageResource(R.drawable.ic_video_play_25dp)
                val layoutParams = imageView.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                imageView.layoutParams = layoutParams
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(frame)
                ImageLoader2.loadVideoFrame(imageView, attachment.url)
                ImageLoader2.loadImageRadius(imageView, ImageLoader2.videoSnapshotUrl(attachment.url), size, size, 0)
                // The frame, not the inner ImageView, carries the tag and the click handler.
                frame.setTag(R.id.tag_selKey1, 0)
                attachmentImageListFrameClick(frame)
            } else if (Attachment.Type.image.`val` == attachment.type) {
                val layoutParams = view.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                view.layoutParams = layoutParams
                view.scaleType = ImageView.ScaleType.FIT_CENTER
                findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(view)
                view.setTag(R.id.tag_selKey1, 0)
                ImageLoader2.loadImageRadius(view, ImageLoader2.appendShortSideResize(attachment.url, size), size, size, 0)
                attachmentImageListImageClick(view)
            }
            return
        }
        // three columns: 20dp margin on each side, 8dp between items
        val itemSize = (screenWidth - ViewUtils.dp2px(this, 20) * 2 - ViewUtils.dp2px(this, 8) * 2) / 3
        // Each image takes the template while it is still unattached (its parent is null after
        // removeAllViews), otherwise a new center-cropped ImageView. Each video gets its own
        // inflated frame with its inner ImageView sized to itemSize. Every cell is tagged with its
        // attachments index.
        for (i in 0 until attachments.size) {
            val attachment = attachments[i]
            if (Attachment.Type.image.`val` == attachment.type) {
                attachmentImageList.add(attachment.url as Any)
            }
            if (Attachment.Type.image.`val` == attachment.type) {
                val imageView: ImageView
                if (view.parent == null) {
                    imageView = baseView
                } else {
                    imageView = ImageView(this)
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    imageView.layoutParams = view.layoutParams
                    imageView.setTag(R.id.tag_selKey1, i)
                }
                val layoutParams = imageView.layoutParams
                layoutParams.width = itemSize
                layoutParams.height = itemSize
                imageView.layoutParams = layoutParams
                findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(imageView)
                ImageLoader2.loadImageSimple(imageView, ImageLoader2.appendShortSideResize(attachment.url, itemSize))
                imageView.setTag(R.id.tag_selKey1, i)
                attachmentImageListImageClick(imageView)
            } else if (Attachment.Type.video.`val` == attachment.type) {
                val frame = ViewUtils.inflate(this, R.layout.layout_framelayout_with_imageview)
                val imageView = frame.findViewById<ImageView>(R.id.ivImageView)
                frame.findViewById<ImageView>(R.id.ivForeground).setImageResource(R.drawable.ic_video_play_25dp)
                val layoutParams = imageView.layoutParams
                layoutParams.width = itemSize
                layoutParams.height = itemSize
                imageView.layoutParams = layoutParams
                findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(frame)
                ImageLoader2.loadVideoFrame(imageView, attachment.url)
                frame.setTag(R.id.tag_selKey1, i)
                attachmentImageListFrameClick(frame)
            }
        }
    }

    /**
     * Order: the loading layout is shown first, then the ids are read, the title and views are set
     * up, and signApi is created last. Loading starts from onResume, not here.
     */
    override fun initCallOrder() {
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initOtherView()
        initData()
    }

    override fun initData() {
        // The API is created from the base class's retrofit instance.
        signApi = retrofit.create(SignApi::class.java)
    }


    /**
     * Refuse opens the lazily built dialog, agree submits directly, and the lesson row opens the
     * lesson detail for lessonId as read at tap time.
     */
    override fun initOtherView() {
        super.initOtherView()
        findViewById<TextView>(R.id.tvBtnRefuse).apply {
            setOnClickListener {
                dialog?.show()
            }
        }
        findViewById<TextView>(R.id.tvBtnAgree).apply {
            setOnClickListener { v ->
                submitResult(AskForLeave.AskForLeaveEnum.agree.key, null, null, null)
            }
        }
        findViewById<CommonTextItem>(R.id.ctiCurLesson).apply {
            setOnClickListener {
                LessonDetailActivityWithTvRight.start(this@AskForLeaveActivity, lessonId)
            }
        }
    }

    /**
     * Sets a light status bar style with the white and translucent dark colours on the placeholder
     * view, if it exists.
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setStatusBarColor(this@AskForLeaveActivity, StatusBarStyle.LIGHT, this, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // Sets the fixed screen title.
        tvTitle?.apply { text = "申请请假记录" }
    }

    /**
     * Refetches every time the screen comes back to the foreground, including the first time it is
     * shown.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }


    companion object {
        /**
         * Launches without extra intent flags.
         */
        fun start(context: Context, lessonId: Int?, stuId: Int?, askForLeaveId: Int?) {
            start(context, lessonId, stuId, askForLeaveId, null)
        }

        fun start(context: Context, lessonId: Int?, stuId: Int?, askForLeaveId: Int?, flag: Int?) {
            // Returns silently when any id is null or below 1, so this screen is never opened with
            // an id it would send as -1 or 0.
            if (lessonId == null || stuId == null || askForLeaveId == null || lessonId < 1 || stuId < 1 || askForLeaveId < 1) {
                return
            }
            Intent(context, AskForLeaveActivity::class.java).apply {
                putExtra("lesson_id", lessonId)
                putExtra("student_id", stuId)
                putExtra("ask_for_leaveId", askForLeaveId)
                // setFlags replaces any flags already on the intent rather than adding to them.
                flag?.apply { setFlags(this) }
            }.run {
                context.startActivity(this)
            }
        }

        /**
         * Same as start, but the flags argument is required.
         */
        fun startWithFlag(context: Context, lessonId: Int?, stuId: Int?, askForLeaveId: Int?, flags: Int) {
            start(context, lessonId, stuId, askForLeaveId, flags)
        }
    }
}
