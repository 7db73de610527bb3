/*
 * Shows one student's leave request for a lesson and lets the teacher agree to it or refuse it
 * while it is still pending. The companion `start` puts three ids into the intent. `initCallOrder`
 * reads them, wires the buttons and creates `SignApi`. Each `onResume` then calls
 * `getDataFromNet`, which fills the status timeline, the result card, the student, the lesson
 * text, the reason and an attachment grid. The grid is built one of two ways, depending on whether
 * the API level allows `View.foreground`. The buttons go through `submitResult`; an agree answered
 * with `need_more_info` opens `MarkTagPopup`, which resubmits with deduction values, and any other
 * answer reloads the screen. The grid's click handlers look up entries in `attachments` and
 * `attachmentImageList` by the index each view carries under `tag_selKey1`, so both lists must be
 * rebuilt together with the views.
 */
package com.telrera.manban.ui.sign.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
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
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshActivity
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.common.play_video.SimplePlayer
import com.telrera.manban.ui.common.text_watcher.MaxLengthTextWatcher
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight
import com.telrera.manban.ui.sign.view.MarkTagPopup
import com.telrera.manban.view.CustomCircleAvatarImageView

import com.orhanobut.logger.Logger

import java.util.Locale

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

import io.github.dalbeno.libprogresslayout.showLoadingLayout
/**
 * State lives in plain fields that every reload rewrites. The lesson and student ids start from
 * the intent and are then replaced by the loaded request's own values, so later submits and the
 * lesson link use whatever the server last returned.
 */
@SuppressLint("AutoDispose")
class AskForLeaveDetailActivity : BaseSwipeRefreshActivity() {

    /**
     * Defaults to -1 and is first set from the "lesson_id" extra. `getDataFromNet` overwrites it
     * with the loaded lesson's id, and both `submitResult` and the lesson row click read it.
     */
    private var lessonId: Int = -1
    /**
     * Set from the "student_id" extra, then replaced by the loaded student's id. It is sent as a
     * string in every submit.
     */
    private var stuId: Int = -1
    /**
     * Read only from the "ask_for_leaveId" extra and never changed afterwards. It is the key for
     * both the detail query and the result submit.
     */
    private var askForLeaveId: Int = -1

    /**
     * Stays null until `initData` runs. Every call goes through `?.`, so before that point no
     * request is built and a null reaches `addDisposable`.
     */
    private var signApi: SignApi? = null

    /**
     * The `ivAttachmentMediaBase` view from the layout, looked up once. Each reload empties the
     * grid first, which detaches this view so it can be added again as the first cell.
     */
    private var ivAttachmentBase: AppCompatImageView? = null
    /**
     * Loaded lazily on the first video cell in the API 23+ path. The same Drawable instance is
     * then set as the foreground of every video cell.
     */
    private var playIcon: Drawable? = null

    /**
     * URLs in display order, used only to find the start position for the image preview. In the
     * multi-attachment paths only image URLs are added. In the single-attachment paths the one URL
     * is added whatever its type.
     */
    private val attachmentImageList: ArrayList<Any> = ArrayList()
    /**
     * A copy of the loaded request's attachments. The index each grid view stores under
     * `tag_selKey1` points into this list.
     */
    var attachments: MutableList<Attachment> = mutableListOf()

    /**
     * The refuse dialog, its inflated layout and its input field. All three are created on first
     * use and then reused for every later refusal.
     */
    private var dialog: AlertDialog? = null
    private var dialogView: View? = null
    private var dialogInput: EditText? = null

    /**
     * Inflates `layout_dialog_edittext` only once. Later calls return the same view, so the dialog
     * and the input field share one layout.
     */
    private fun getDialogView(): View? {
        if (dialogView == null) {
            dialogView = DeviceUtils.inflateView(this, R.layout.layout_dialog_edittext)
        }
        return dialogView
    }

    /**
     * Finds `etInput` inside the shared dialog layout. On first use it attaches a watcher that
     * caps the text at 100 characters and shows its own message past that, then sets the
     * optional-reason hint.
     */
    private fun getDialogInput(): EditText? {
        if (dialogInput == null) {
            dialogInput = getDialogView()?.findViewById<TextView>(R.id.etInput) as EditText
            dialogInput?.apply {
                addTextChangedListener(MaxLengthTextWatcher(this, 100, "最多输入100个字"))
            }
            dialogInput?.hint = "输入拒绝理由(选填)"
        }
        return dialogInput
    }

    /**
     * Builds the confirm-refusal dialog once, from the shared view and input. The negative button
     * only closes it. The positive button sends a refusal with the typed reason and no deduction
     * values.
     */
    private fun getDialog(): AlertDialog? {
        if (dialog == null) {
            getDialogView()?.let { view ->
                /*查询出弹窗的布局*/
                getDialogInput()?.let { editText ->
                    dialog = AlertDialog.Builder(this)
                            .setMessage("确定拒绝该学员请假申请？")
                            .setView(view)
                            .setNegativeButton("返回", null)
                            .setPositiveButton(R.string.ok) { dialog, which ->
                                var message: String? = editText.text?.toString()?.trim()
                                // Input is trimmed first, so text made only of spaces also ends up
                                // as null rather than an empty string.
                                if (message.isNullOrEmpty()) {/*检验是否为空*/
                                    message = null
                                }/*注意这里，提交是空是 直接提交null给服务器*/
                                // Uses the current `lessonId` and `stuId`, which after a load are
                                // the server's values rather than the intent's.
                                submitResult(AskForLeave.AskForLeaveEnum.refuse.key, message, null, null)
                            }
                            .create()
                }
            }
        }
        return dialog
    }

    /**
     * Used only by the pre-API 23 path, where a video cell is a frame holding a snapshot plus a
     * play icon. It reads the index tag from the frame and starts the player only for video
     * entries, so tapping an image inside a frame does nothing.
     */
    private fun attachmentImageListFrameClick(frameLayout: View) {

        frameLayout.setOnClickListener { v ->
            val position = v.getTag(R.id.tag_selKey1) as Int
            val entity = attachments[position]

            // The snapshot URL derived from the video URL is passed as the player's cover image,
            // together with the tapped view.
            if (Attachment.Type.video.`val` == entity.type) {
                SimplePlayer.start(this, entity.url, ImageLoader2.videoSnapshotUrl(entity.url), v)
            }
        }

    }

    /**
     * Image taps open the preview at the tapped image's position among `attachmentImageList`, not
     * its position among all attachments. Example: attachments [video, imgA, imgB]; tapping imgB
     * reads tag 2, and imgB sits at position 1 in [imgA, imgB], so the preview opens at 1. If the
     * URL is not in the list (index -1), nothing opens. If the same URL appears twice, `indexOf`
     * picks the first copy.
     */
    private fun attachmentImageListImageClick(imageView: ImageView) {
        imageView.setOnClickListener { v ->
            val position = v.getTag(R.id.tag_selKey1) as Int
            val entity = attachments[position]
            val url = entity.url
            val index = attachmentImageList.indexOf(url)
            if (Attachment.Type.image.`val` == entity.type) {
                if (index != -1) {
                    val list = ArrayList<NewLocalMedia>()
                    for (imageUrl in attachmentImageList) {
                        val media = NewLocalMedia()
                        // Every entry is cast to String, so this list must only ever hold URL
                        // strings.
                        media.path = imageUrl as String
                        list.add(media)
                    }
                    PicturePreviewActivity.start(this@AskForLeaveDetailActivity, index, list)
                }
            } else if (Attachment.Type.video.`val` == entity.type) {
                SimplePlayer.start(this, entity.url, ImageLoader2.videoSnapshotUrl(entity.url), v)
            }
        }

    }

    /**
     * Needs API 23 because video cells are marked by setting the play icon as the ImageView's
     * foreground. The pre-23 path has to wrap videos in a frame layout instead.
     */
    @RequiresApi(api = 23)
    private fun attachmentImageListLarge23(imageView: AppCompatImageView) {

        val screenWidth = DeviceUtils.getScreenWidth(this)

        // One attachment uses the base view at wrap_content with FIT_CENTER. Its image is
        // requested at half the screen width for both sides, with corner radius 0.
        if (attachments.size == 1) {
            val width = screenWidth / 2
            val height= screenWidth / 2
            imageView.also {
                // Tag 0 points the click handler at `attachments[0]`.
                it.setTag(R.id.tag_selKey1, 0)
                it.layoutParams = it.layoutParams.apply {
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(imageView)
            }
            val entity = attachments[0]
            // This line runs before the type check, so a lone video's URL also enters
            // `attachmentImageList`. The video click branch never uses that index.
            attachmentImageList.add(entity.url)
            if (Attachment.Type.video.`val` == entity.type) {

                ImageLoader2.loadImageRadius(imageView, ImageLoader2.videoSnapshotUrl(entity.url),width ,height , 0)

                if (playIcon == null) {
                    playIcon = DrawableUtils.getDrawable(this, R.drawable.ic_video_play_25dp)
                }
                imageView.foreground = playIcon

            } else if (Attachment.Type.image.`val` == entity.type) {
                // The image URL gets a resize parameter based on the half-screen width, and the
                // foreground is cleared so no play icon shows over it.
                ImageLoader2.loadImageRadius(imageView, ImageLoader2.appendShortSideResize(entity.url, width), width, height, 0)

                imageView.foreground = null
            }

            attachmentImageListImageClick(imageView)


        } else {

            /*imageView是左上角的第一个，所以要单独处理（就在现有的容器里面操作），剩下的才要一个一个add进去*/
            val flexboxLayout_width_half = (screenWidth - DeviceUtils.dpToPx(this,20) * 2 - DeviceUtils.dpToPx(this, 8) * 2) / 3

            // The cell side is computed as (screen width − 2×20dp − 2×8dp) / 3. Example: a 1080px
            // screen at density 3 gives (1080 − 120 − 48) / 3 = 304px.
            var index = 0
            // The size==1 case is handled above, so here the size is 0 or at least 2. The guard
            // stops the do-while from reading index 0 of an empty list.
            if (attachments.size > 0) {
                do {
                    val entity = attachments[index]
                    if (Attachment.Type.image.`val` == entity.type) {
                        attachmentImageList.add(entity.url)
                    }

                    // The base view becomes the cell for index 0. Each later cell is a new
                    // ImageView that is given the base view's LayoutParams object itself, so all
                    // cells share one params instance.
                    val newImageView = if (index == 0) {
                        imageView
                    } else {
                        ImageView(this).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            foregroundGravity = Gravity.CENTER
                            layoutParams = imageView.layoutParams
                        }
                    }

                    // Because the params object is shared, setting the width and height here sets
                    // them for every cell. The view is then appended to the flexbox and tagged
                    // with its attachment index.
                    newImageView.apply {
                        layoutParams = layoutParams.apply {
                            this.width = flexboxLayout_width_half
                            this.height = flexboxLayout_width_half
                        }
                        this@AskForLeaveDetailActivity.findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(this)
                        setTag(R.id.tag_selKey1, index)
                    }

                    // A video cell shows its snapshot with the shared play icon as foreground. An
                    // image cell loads the resized URL through `loadImageWhite` and clears the
                    // foreground, which matters when the base view is reused after previously
                    // showing a video.
                    if (Attachment.Type.video.`val` == entity.type) {
                        ImageLoader2.loadImageSimple(newImageView, ImageLoader2.videoSnapshotUrl(entity.url))

                        if (playIcon == null) {
                            playIcon = DrawableUtils.getDrawable(this, R.drawable.ic_video_play_25dp)
                        }
                        newImageView.foreground = playIcon
                    } else if (Attachment.Type.image.`val` == entity.type) {
                        ImageLoader2.loadImageWhite(newImageView, ImageLoader2.appendShortSideResize(entity.url, flexboxLayout_width_half))
                        newImageView.foreground = null
                    }
                    // Every cell gets the same handler. It branches on type when tapped, using the
                    // cell's tag.
                    attachmentImageListImageClick(newImageView)
                    ++index
                } while (index < attachments.size)


            }


        }

    }

    /**
     * The path for devices below API 23, where `View.foreground` cannot be used. Videos are
     * inflated as `layout_framelayout_with_imageview` frames holding a snapshot (`ivScreenShot`)
     * and a play overlay (`ivPlay`). Click handling goes on the frame, while images use the base
     * view or new ImageViews.
     */
    private fun attachmentImageListSmaller23(imageView: AppCompatImageView) {

        val screenWidth = DeviceUtils.getScreenWidth(this)
        Logger.e("screenWidth=$screenWidth")
        // A single attachment is handled like the API 23 path: half-screen-width request and
        // wrap_content size.
        if (attachments.size == 1) {
            val width = screenWidth / 2
            val height= screenWidth / 2
            val entity = attachments[0]
            attachmentImageList.add(entity.url)
            // A lone video uses a new frame rather than the base view, so the base view stays
            // detached. The tag and the click listener are set on the frame, not on the inner
            // image.
            if (Attachment.Type.video.`val` == entity.type) {

                val frameLayout = DeviceUtils.inflateView(this, R.layout.layout_framelayout_with_imageview)
                val newImageView: ImageView = frameLayout.findViewById(R.id.ivScreenShot)
                val play: ImageView = frameLayout.findViewById(R.id.ivPlay)
                play.setImageResource(R.drawable.ic_video_play_25dp)

                newImageView.layoutParams=  newImageView.layoutParams.apply {
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                newImageView.scaleType= ImageView.ScaleType.FIT_CENTER

                findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(frameLayout)

                ImageLoader2.loadImageSimple(newImageView, entity.url)
                ImageLoader2.loadImageRadius(newImageView, ImageLoader2.videoSnapshotUrl(entity.url), width, height, 0)
                frameLayout.setTag(R.id.tag_selKey1, 0)
                attachmentImageListFrameClick(frameLayout)

            } else if (Attachment.Type.image.`val` == entity.type) {
                // A lone image reuses the base view with FIT_CENTER and the image click handler.
                imageView.also {
                    it.layoutParams = it.layoutParams.apply {
                        this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                        this.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(imageView)
                    imageView.setTag(R.id.tag_selKey1, 0)
                    ImageLoader2.loadImageRadius(imageView, ImageLoader2.appendShortSideResize(entity.url, width), width, height, 0)
                    attachmentImageListImageClick(imageView)
                }
            }


        } else {

            // These are reused across loop iterations and reassigned for each video or image
            // entry.
            var view: View?
            var newImageView: ImageView
            var play: ImageView

            /*imageView是左上角的第一个，所以要单独处理（就在现有的容器里面操作），剩下的才要一个一个add进去*/
            val flexboxLayout_width_half = (screenWidth - DeviceUtils.dpToPx(this,20) * 2 - DeviceUtils.dpToPx(this, 8) * 2) / 3

            // Uses the same cell side as the API 23 path, computed on the line above.
            var index = 0
            if (attachments.size > 0) {
                do {
                    val entity = attachments[index]
                    if (Attachment.Type.image.`val` == entity.type) {
                        attachmentImageList.add(entity.url)
                    }

                    if (Attachment.Type.image.`val` == entity.type) {


                        // The base view is taken by the first image attachment, which need not be
                        // index 0, because it is detached only until first added. Example: for
                        // [video, img, img], index 0 becomes a frame and index 1 gets the base
                        // view.
                        newImageView = if (imageView.parent == null) {
                            imageView
                        } else {
                            // New image cells share the base view's LayoutParams, so the size set
                            // below applies to all of them.
                            ImageView(this).apply {
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                layoutParams = imageView.layoutParams
                                this.setTag(R.id.tag_selKey1, index)
                            }
                        }
                        newImageView.apply {
                            layoutParams = layoutParams.apply {
                                this.width = flexboxLayout_width_half
                                this.height = flexboxLayout_width_half
                            }
                            this@AskForLeaveDetailActivity.findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(this)
                        }

                        ImageLoader2.loadImageWhite(newImageView, ImageLoader2.appendShortSideResize(entity.url, flexboxLayout_width_half))
                        // The tag is set again here so the base view also carries its current
                        // index, since it skips the `apply` block above.
                        newImageView.setTag(R.id.tag_selKey1, index)
                        attachmentImageListImageClick(newImageView)
                    } else if (Attachment.Type.video.`val` == entity.type) {

                        // Each video gets its own inflated frame. Only the inner snapshot view is
                        // sized; the frame keeps the layout's own params.
                        view = DeviceUtils.inflateView(this, R.layout.layout_framelayout_with_imageview)
                        newImageView = view!!.findViewById(R.id.ivScreenShot)
                        play = view!!.findViewById(R.id.ivPlay)
                        play.setImageResource(R.drawable.ic_video_play_25dp)

                        newImageView.layoutParams = newImageView.layoutParams.apply {
                            this.width = flexboxLayout_width_half
                            this.height = flexboxLayout_width_half
                        }
                        this.findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).addView(view)

                        ImageLoader2.loadImageSimple(newImageView, ImageLoader2.videoSnapshotUrl(entity.url))
                        // The index tag goes on the frame because `attachmentImageListFrameClick`
                        // reads it from the clicked frame.
                        view!!.setTag(R.id.tag_selKey1, index)
                        attachmentImageListFrameClick(view!!)
                    }
                    ++index
                } while (index < attachments.size)


            }


        }

    }

    /**
     * Queries the request by `askForLeaveId` on the IO scheduler and applies the result on the
     * main thread. Errors go to `RequestUiUtils.handleRequestError`, and completion stops the
     * refresh indicator and loading layout. The `result` field decides the timeline colors,
     * whether the result card shows, and whether the agree/refuse buttons stay visible.
     */
    @SuppressLint("SetTextI18n")
    override fun getDataFromNet() {
        addDisposable(signApi?.askForLeaveDetail(askForLeaveId)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ askForLeaveDetail ->
                    askForLeaveDetail?.let { detail ->
                        detail.ask_for_leave?.let { ask_for_leave ->

                            /*当前课*/
                            lessonId = ask_for_leave.lesson?.id!!

                            /*学员信息*/
                            ask_for_leave.student.let {
                                // The loaded student id replaces the intent value, so
                                // `submitResult` posts the server's ids.
                                stuId = it.id
                            }

                            /*申请状态*/
                            ask_for_leave.result.let { result ->
                                if (result == AskForLeave.AskForLeaveEnum.waitin.key) {
                                    // Pending state: the first step dot is filled and the result
                                    // ring is grey. Only the submit time is shown, the result card
                                    // is hidden and the action buttons are visible.
                                    findViewById<AppCompatImageView>(R.id.ivWaitOpt).setImageResource(R.drawable.ic_circle_4789f1_11dp)
                                    findViewById<AppCompatImageView>(R.id.ivOptResult).setImageResource(R.drawable.ic_ring_d7d7d7_11dp)
                                    findViewById<TextView>(R.id.tvWaitOptGap).setTextColor(ContextCompat.getColor(this, R.color.color8b8b8b))
                                    findViewById<TextView>(R.id.tvOptResult).setTextColor(ContextCompat.getColor(this, R.color.color9c9fa1))
                                    // The creation time is passed as a Long to
                                    // `DateUtils.formatSeconds` with the "MM-dd HH:mm:ss" pattern.
                                    // When it is absent, the text is cleared so a value from an
                                    // earlier load cannot remain.
                                    ask_for_leave.create_time?.let {
                                        findViewById<TextView>(R.id.tvCommitSuccessTime).text = DateUtils.formatSeconds(it.toLong(), "MM-dd HH:mm:ss")
                                    } ?: let {
                                        findViewById<TextView>(R.id.tvCommitSuccessTime).text = null
                                    }
                                    findViewById<RelativeLayout>(R.id.flAskResultGroup).visibility = View.GONE
                                    findViewById<LinearLayout>(R.id.ll_bottom_group).visibility = View.VISIBLE

                                } else if (result == AskForLeave.AskForLeaveEnum.agree.key) {
                                    // Agreed state: the steps switch to ring then filled dot, both
                                    // labels turn blue, and both times are filled in. The card
                                    // gets the blue gradient and check icon, and the buttons are
                                    // hidden so the request cannot be answered again.
                                    findViewById<AppCompatImageView>(R.id.ivWaitOpt).setImageResource(R.drawable.ic_ring_4789f1_11dp)
                                    findViewById<AppCompatImageView>(R.id.ivOptResult).setImageResource(R.drawable.ic_circle_4789f1_11dp)
                                    findViewById<TextView>(R.id.tvWaitOptGap).setTextColor(ContextCompat.getColor(this, R.color.color4789F1))
                                    findViewById<TextView>(R.id.tvOptResult).setTextColor(ContextCompat.getColor(this, R.color.color4789F1))
                                    ask_for_leave.create_time?.let {
                                        findViewById<TextView>(R.id.tvCommitSuccessTime).text = DateUtils.formatSeconds(it.toLong(), "MM-dd HH:mm:ss")
                                    } ?: let {
                                        findViewById<TextView>(R.id.tvCommitSuccessTime).text = null
                                    }
                                    ask_for_leave.reply_time?.let {
                                        findViewById<TextView>(R.id.tvOptResultTime).text = DateUtils.formatSeconds(it.toLong(), "MM-dd HH:mm:ss")
                                    } ?: let {
                                        findViewById<TextView>(R.id.tvOptResultTime).text = null
                                    }

                                    findViewById<RelativeLayout>(R.id.flAskResultGroup).setBackgroundResource(R.drawable.shape_bg_2e73e7_to_4285f4_corner_8dp)
                                    findViewById<AppCompatImageView>(R.id.ivResultTip).setImageResource(R.drawable.ic_ring_agree_ffffff_16dp)
                                    // Bold is applied from 0 to the current length, so the whole
                                    // short label is bold.
                                    val builder = SpannableStringBuilder()
                                    builder.append("请假已同意")
                                    builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    findViewById<TextView>(R.id.tvOptResultCard).text = builder
                                    // The handler line appears only when `op_user` and its name
                                    // are both present. Otherwise it is hidden rather than left
                                    // showing a previous name.
                                    ask_for_leave.op_user?.name?.let {
                                        findViewById<TextView>(R.id.tvOptUser).text = "处理人 $it"
                                        findViewById<TextView>(R.id.tvOptUser).visibility = View.VISIBLE
                                    } ?: let {
                                        findViewById<TextView>(R.id.tvOptUser).visibility = View.GONE
                                    }
                                    findViewById<RelativeLayout>(R.id.flAskResultGroup).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.ll_bottom_group).visibility = View.GONE

                                } else if (result == AskForLeave.AskForLeaveEnum.refuse.key) {
                                    // Refused state uses the same timeline as agreed. It differs
                                    // in the grey card background, the close icon and an optional
                                    // reason in the label.
                                    findViewById<AppCompatImageView>(R.id.ivWaitOpt).setImageResource(R.drawable.ic_ring_4789f1_11dp)
                                    findViewById<AppCompatImageView>(R.id.ivOptResult).setImageResource(R.drawable.ic_circle_4789f1_11dp)
                                    findViewById<TextView>(R.id.tvWaitOptGap).setTextColor(ContextCompat.getColor(this, R.color.color4789F1))
                                    findViewById<TextView>(R.id.tvOptResult).setTextColor(ContextCompat.getColor(this, R.color.color4789F1))
                                    ask_for_leave.create_time?.let {
                                        findViewById<TextView>(R.id.tvCommitSuccessTime).text = DateUtils.formatSeconds(it.toLong(), "MM-dd HH:mm:ss")
                                    } ?: let {
                                        findViewById<TextView>(R.id.tvCommitSuccessTime).text = null
                                    }
                                    ask_for_leave.reply_time?.let {
                                        // For refused requests the result time comes from
                                        // reply_time, the same as for agreed ones.
                                        findViewById<TextView>(R.id.tvOptResultTime).text = DateUtils.formatSeconds(it.toLong(), "MM-dd HH:mm:ss")
                                    } ?: let {
                                        findViewById<TextView>(R.id.tvOptResultTime).text = null
                                    }

                                    findViewById<RelativeLayout>(R.id.flAskResultGroup).setBackgroundResource(R.drawable.shape_bg_6b7999_to_6b7999_corner_8dp)
                                    findViewById<AppCompatImageView>(R.id.ivResultTip).setImageResource(R.drawable.ic_ring_close_ffffff_16dp)

                                    val builder = SpannableStringBuilder()
                                    builder.append("请假已拒绝")
                                    builder.setSpan(StyleSpan(Typeface.BOLD), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                    // The bold span was set before this append with
                                    // EXCLUSIVE_EXCLUSIVE bounds, so the appended " | reason"
                                    // stays regular weight. An empty reason appends nothing.
                                    ask_for_leave.refuse_reason?.let {
                                        if (it.isNotEmpty()) {
                                            builder.append(" | ").append(ask_for_leave.refuse_reason)
                                        }
                                    }

                                    findViewById<TextView>(R.id.tvOptResultCard).text = builder
                                    ask_for_leave.op_user?.name?.let {
                                        findViewById<TextView>(R.id.tvOptUser).text = "处理人 $it"
                                        findViewById<TextView>(R.id.tvOptUser).visibility = View.VISIBLE
                                    } ?: let {
                                        findViewById<TextView>(R.id.tvOptUser).visibility = View.GONE
                                    }

                                    findViewById<RelativeLayout>(R.id.flAskResultGroup).visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.ll_bottom_group).visibility = View.GONE
                                } else if (result == AskForLeave.AskForLeaveEnum.empty.key) {
                                }
                            }
                            /*学员信息*/
                            ask_for_leave.student?.let { stu ->
                                ImageLoader2.loadAvatar(findViewById<CustomCircleAvatarImageView>(R.id.ivStuHeader), stu.avatar_uri, 40)
                                // This block fills the avatar and name only when `student` is
                                // non-null, while the earlier block reads `student.id` regardless.
                                findViewById<TextView>(R.id.tvStuName).text = stu.name
                            }
                            /*当前课*/
                            val sb = StringBuilder()
                            // The lesson row is built as the class name, a newline, then
                            // `strDateTime`. The newline is added only if a class name came first.
                            ask_for_leave.lesson?.mclass?.name?.let {
                                sb.append(it)
                            }
                            // The date line is attempted when either the lesson start time or
                            // `lesson_end_time` is present. It appends only if `strDateTime`
                            // itself is non-null.
                            if (ask_for_leave.lesson?.start_time != null || ask_for_leave.lesson_end_time != null) {
                                if (sb.isNotEmpty()) {
                                    sb.append("\n")
                                }
                                ask_for_leave.lesson?.strDateTime?.let {
                                    sb.append(it)
                                }
                            }
                            // The row's right-hand text is set every load, and becomes an empty
                            // string when no part is present.
                            findViewById<CommonTextItem>(R.id.ctiCurLesson).setRightText(sb.toString())

                            // The whole reason section hides only when the reason is null and
                            // there are no attachments. An empty-string reason still shows the
                            // title and an empty text.
                            if (ask_for_leave.ask_for_reason == null && (ask_for_leave.attachments == null || ask_for_leave.attachments.isEmpty())) {
                                findViewById<TextView>(R.id.tvAskLeaveReasonTitle).visibility = View.GONE
                                findViewById<TextView>(R.id.tvAskLeaveReason).visibility = View.GONE
                                findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tvAskLeaveReasonTitle).visibility = View.VISIBLE

                                ask_for_leave.ask_for_reason?.let {
                                    findViewById<TextView>(R.id.tvAskLeaveReason).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.tvAskLeaveReason).text = it
                                } ?: let { findViewById<TextView>(R.id.tvAskLeaveReason).visibility = View.GONE }


                                // Cleared on every load, so a reload after returning from the
                                // preview or the lesson screen does not duplicate entries.
                                attachments.clear()
                                val askAttachments = ask_for_leave.attachments
                                if (!askAttachments.isNullOrEmpty()) {/*有附件*/
                                    attachments.addAll(askAttachments)

                                    /*1.获取头都*/
                                    if (ivAttachmentBase == null) {
                                        // The base view is found only once because, after the
                                        // first load, `removeAllViews` detaches it from the
                                        // flexbox.
                                        ivAttachmentBase = findViewById(R.id.ivAttachmentMediaBase)
                                    }
                                    // Clearing the grid before rebuilding prevents duplicate cells
                                    // and frees the base view to be added again.
                                    findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).removeAllViews()

                                    findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).visibility = View.VISIBLE

                                    /*.列表*/
                                    attachmentImageList.clear()
                                    // `attachmentImageList` is emptied just above, so the chosen
                                    // builder refills it in step with the new views.
                                    ivAttachmentBase?.apply {
                                        // API 23+ uses foreground play icons; older versions use
                                        // inflated frames.
                                        if (Build.VERSION.SDK_INT >= 23) {
                                            attachmentImageListLarge23(this)
                                        } else {
                                            attachmentImageListSmaller23(this)
                                        }
                                    }

                                } else {
                                    findViewById<FlexboxLayout>(R.id.flAttachmentMediaGroup).visibility = View.GONE
                                }
                            }

                        }
                    }
                }, { t -> RequestUiUtils.handleRequestError(t, refreshLayout, progressRoot) }, { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
    }

    /**
     * Posts the result with all ids sent as strings, plus an optional reason and two deduction
     * values. A first agree sends the deduction values as null. If the reply carries
     * `need_more_info`, a popup asks whether to deduct lesson hours. Otherwise the screen reloads
     * through `getDataFromNet`, which applies the new state and hides the buttons.
     */
    private fun submitResult(result: String, reason: String?, consume: Int?, consume_free_ask_for_leave_count: Int?) {
        // The loading layout covers the content below the title divider until the request's
        // completion or error handler stops it.
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        addDisposable(signApi?.askForLeaveResultResult(PostPackStrId.askForLeaveResultResult(lessonId.toString(), stuId.toString(), askForLeaveId.toString(), result, reason, consume, consume_free_ask_for_leave_count))
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ moreInfo ->
                    val info = moreInfo.need_more_info
                    // A non-null `need_more_info` means the agree still needs a deduction choice.
                    // The popup is shown instead of reloading.
                    if (info != null) {
                        // The two popup variants differ only in the sign-use explanation. One
                        // passes it and clears the explain click listener; the other passes null.
                        // Both preset the switch and visibility from `default_use`.
                        if (info.sign_use_explain != null) {
                            (XPopup.Builder(this)
                                    .isDestroyOnDismiss(true)
                                    .isViewMode(true)
                                    .asCustom(MarkTagPopup(this)) as MarkTagPopup)
                                    .setStrTitle("标记请假")
                                    ?.setVisibility(info.default_use)
                                    ?.setStrExplain(info.accord_explain)
                                    ?.setStrSignUseExplain(info.sign_use_explain)
                                    ?.setStrSignCount(String.format(Locale.CHINA, "本次是否扣课时(%s课时)", info.sign_use_count))
                                    ?.setSwitchStatus(info.default_use)
                                    ?.setOkClickListener { _: View, b: Boolean -> submitResult(AskForLeave.AskForLeaveEnum.agree.key, null, if (b) 1 else 0, 1) }
                                    ?.setExplainClickListener(null)
                                    ?.toggle()
                        } else {
                            (XPopup.Builder(this)
                                    .isDestroyOnDismiss(true)
                                    .isViewMode(true)
                                    .asCustom(MarkTagPopup(this)) as MarkTagPopup)
                                    .setStrTitle("标记请假")
                                    ?.setStrExplain(info.accord_explain)
                                    ?.setVisibility(info.default_use)
                                    ?.setStrSignUseExplain(null)
                                    ?.setStrSignCount(String.format(Locale.CHINA, "本次是否扣课时(%s课时)", info.sign_use_count))
                                    ?.setSwitchStatus(info.default_use)
                                    ?.setOkClickListener { _: View, b: Boolean -> submitResult(AskForLeave.AskForLeaveEnum.agree.key, null, if (b) 1 else 0, 1) }
                                    ?.toggle()
                        }
                    } else {
                        // Only an agree shows a success toast; a refusal reloads silently.
                        if (result == AskForLeave.AskForLeaveEnum.agree.key) {
                            ToastUtils3.showToast("标记请假成功！")
                        } else if (result == AskForLeave.AskForLeaveEnum.refuse.key) {
                        }
                        // The reload is what moves the screen to the agreed or refused state.
                        getDataFromNet()
                    }
                }, { t -> RequestUiUtils.handleRequestError(t, refreshLayout, progressRoot) }, { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))

    }

    /**
     * The base title setup runs first, then this screen's title text replaces it.
     */
    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "申请请假记录"
    }

    /**
     * Runs only when the base class provides a status bar placeholder view.
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    /**
     * `retrofit` is supplied by the base class. Until this runs, `signApi` is null.
     */
    override fun initData() {
        signApi = retrofit.create(SignApi::class.java)
    }

    /**
     * Listeners read the fields when clicked, not when registered, so the lesson link and submits
     * use whatever ids the latest load stored.
     */
    override fun initOtherView() {
        super.initOtherView()

        findViewById<TextView>(R.id.tvBtnRefuse).setOnClickListener {
            getDialog()?.apply {
                // The `isShowing` check stops a second tap from showing the already-visible dialog
                // again.
                if (!isShowing) {
                    show()
                    // The keyboard is requested 300ms after `show()`, by posting to the input
                    // view, rather than immediately.
                    getDialogInput()?.postDelayed({ DeviceUtils.showSoftInput2(getDialogInput()) }, 300)
                }
            }
        }


        findViewById<TextView>(R.id.tvBtnAgree).setOnClickListener {
            // Agree is sent with no reason or deduction values. The server may answer with
            // `need_more_info`, which leads to the popup.
            submitResult(AskForLeave.AskForLeaveEnum.agree.key, null,null,null)
        }


        findViewById<CommonTextItem>(R.id.ctiCurLesson).setOnClickListener {
            // Opens the lesson detail screen with the current `lessonId`, which is the loaded
            // value once a load has succeeded.
            LessonDetailActivityWithTvRight.start(this@AskForLeaveDetailActivity, lessonId)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_ask_for_leave
    }

    /**
     * The loading layout is shown before anything else, and the ids are read before the views and
     * title are set. `signApi` is created last. No data load starts here; it runs from `onResume`.
     */
    override fun initCallOrder() {
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initOtherView()
        initData()
    }

    /**
     * A missing extra leaves the field at -1. `start` never launches with values below 1.
     */
    override fun getDataFromLastContext() {
        lessonId = intent.getIntExtra("lesson_id", -1)
        stuId = intent.getIntExtra("student_id", -1)
        askForLeaveId = intent.getIntExtra("ask_for_leaveId", -1)
    }

    companion object {
        /**
         * Launches without extra intent flags.
         */
        fun start(context: Context, lessonId: Int?, stuId: Int?, askForLeaveId: Int?) {
            start(context, lessonId, stuId, askForLeaveId, null)
        }

        /**
         * Forwards the flags to the five-argument `start`.
         */
        fun startWithFlag(context: Context, lessonId: Int?, stuId: Int?, askForLeaveId: Int?, flags: Int) {
            start(context, lessonId, stuId, askForLeaveId, flags)
        }

        /**
         * Launches only when all three ids are non-null and at least 1; otherwise the call does
         * nothing. A non-null flag is assigned as the intent's whole flag value, not merged into
         * existing flags.
         */
        fun start(context: Context, lessonId: Int?, stuId: Int?, askForLeaveId: Int?, flag: Int?) {
            if (lessonId != null && stuId != null && askForLeaveId != null) {
                if (lessonId >= 1 && stuId >= 1 && askForLeaveId >= 1) {
                    context.startActivity(Intent(context, AskForLeaveDetailActivity::class.java).apply {
                        this.putExtra("lesson_id", lessonId)
                        this.putExtra("student_id", stuId)
                        this.putExtra("ask_for_leaveId", askForLeaveId)
                        if (flag != null) {
                            this.flags = flag
                        }
                    })
                }
            }
        }
    }

    /**
     * Reloads on every return to the foreground, for example after the preview, the player or the
     * lesson screen. The grid and lists are rebuilt each time.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }


}
