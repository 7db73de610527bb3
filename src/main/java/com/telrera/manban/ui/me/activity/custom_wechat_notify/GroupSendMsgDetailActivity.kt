package com.telrera.manban.ui.me.activity.custom_wechat_notify

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.OneWcMass
import com.telrera.manban.api.bean.WcMass
import com.telrera.manban.api.bean.WcMessageRange
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.common.play_video.SimplePlayer
import com.telrera.manban.ui.common.view.audio.AudioDisplayer
import com.telrera.manban.ui.common.view.file.DocumentFileView
import com.telrera.manban.ui.me.activity.custom_wechat_notify.fragment.NotReceivedStudentsFragment
import com.telrera.manban.ui.me.activity.custom_wechat_notify.fragment.ReceivedStudentsFragment
import com.telrera.manban.ui.student.activity.sel_stu.WechatNotifyWithStudentsDetail
import com.telrera.manban.ui.util.AttachmentsClassifyUtil
import com.telrera.manban.view.HorScrollViewPager
import com.telrera.manban.view.MbGestureDetector
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import java.util.ArrayList
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose")
class GroupSendMsgDetailActivity : BaseSwipeRefreshFragActivity() {
    companion object {
        fun start(context: Context, wechat_mass_id: Int) {
            // Ids below 1 open nothing.
            if (wechat_mass_id < 1) {
                return
            }
            val intent = Intent(context, GroupSendMsgDetailActivity::class.java)
            intent.putExtra("wechat_mass_id", wechat_mass_id)
            context.startActivity(intent)
        }
    }

    private val orgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    private var wechatMassId = -1

    private var wechatMass: WcMass? = null

    private fun initMediaContentUi(media_content: List<Attachment>?) {
        if (media_content == null || media_content.isEmpty()) {
            findViewById<FlexboxLayout>(R.id.flMediaIconGroup).visibility = View.GONE
            return
        } else {
            findViewById<FlexboxLayout>(R.id.flMediaIconGroup).visibility = View.VISIBLE
        }
        // A negative slot size would give negative layout sizes, so nothing is laid out in that
        // case.
        if (mediaIconSlide < 0) {
            Logger.e("ERR   >>>>>   mediaIconSlide < 0")
            return
        }
        // The icon group holds ten fixed slots; unused ones are hidden
        for (index in 0..9) {
            // This expects the group to have at least ten children. Attachments past the tenth are
            // never shown.
            val ele = findViewById<FlexboxLayout>(R.id.flMediaIconGroup).getChildAt(index)
            if (index < media_content.size) {
                val iv = ele.findViewById<ImageView>(R.id.mediaContent)
                val ivCover = ele.findViewById<ImageView>(R.id.ivCover)
                val lp = iv.layoutParams
                lp.width = mediaIconSlide - 10
                lp.height = mediaIconSlide - 10
                iv.layoutParams = lp
                val attachment = media_content[index]
                val type = attachment.type
                if (type == Attachment.Type.video.`val`) {
                    ImageLoader2.loadVideoThumbWithTransform(
                        iv,
                        attachment.url,
                        CenterCrop(),
                        2
                    )
                    ivCover.setImageResource(R.drawable.ic_video_play_25dp)
                } else if (type == Attachment.Type.image.`val`) {
                    ImageLoader2.loadThumbnailSquare(
                        iv,
                        attachment.url,
                        mediaIconSlide,
                        2
                    )
                    ivCover.setImageResource(R.color.transparent)
                }
                ele.visibility = View.VISIBLE
                ele.setOnClickListener {
                    mediaClickListener(it, media_content)
                }
            } else {
                ele.visibility = View.GONE
            }
            if ((index + 1) > 9) {
                findViewById<FlexboxLayout>(R.id.flMediaIconGroup).visibility = View.VISIBLE
                return
            }
        }
    }

    /**
     * One third of the screen width after 60dp of margins. At 1080 px wide and density 3, this
     * gives (1080 - 180) / 3 = 300, so each icon is 290 px after the 10 px inset.
     */
    private val mediaIconSlide by lazy {
        (DeviceUtils.getScreenWidth(this) - DeviceUtils.dpToPx(this, 60)) / 3
    }

    private fun mediaClickListener(v: View, list: List<Attachment>) {
        // The slot index equals the attachment's index because slots are filled in list order.
        val position = (v.parent as FlexboxLayout?)?.indexOfChild(v) ?: return
        val ivCover = v.findViewById<ImageView>(R.id.mediaContent) ?: return
        val coverUrl = list[position].url ?: return
        val type = list[position].type
        if (type == Attachment.Type.video.`val`) {
            SimplePlayer.start(this, coverUrl, ImageLoader2.videoSnapshotUrl(coverUrl), ivCover)
        } else if (type == Attachment.Type.image.`val`) {
            val coverUrlList = ArrayList<String>()
            // The preview only holds images, so the tapped item's position is re-found by URL
            // among them. For example, in [video, imageA, imageB], tapping imageB (slot 2) opens
            // preview index 1. With duplicate URLs, indexOf returns the first match.
            val imageAttachmentList = list.filter { it.type == Attachment.Type.image.`val` }
            imageAttachmentList.forEach {
                coverUrlList.add(it.url)
            }
            val position = coverUrlList.indexOf(coverUrl)

            val mediaList = ArrayList<NewLocalMedia>()
            coverUrlList.forEach {
                val media = NewLocalMedia()
                media.path = it
                mediaList.add(media)
            }
            PicturePreviewActivity.start(this, position, mediaList)
        }
    }

    private fun initMediaAudioContentUI(attachments: List<Attachment>?) {
        if (attachments == null || attachments.isEmpty()) {
            findViewById<LinearLayout>(R.id.audioLinearLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.audioLinearLayout).visibility = View.VISIBLE
            // The screen reloads on every resume, so old displayers are cleared to avoid listing
            // each audio twice.
            val audioLinearLayout = findViewById<LinearLayout>(R.id.audioLinearLayout)
            for (i in 0 until audioLinearLayout.childCount) {
                (audioLinearLayout.getChildAt(i) as? AudioDisplayer)?.let { lifecycle.removeObserver(it) }
            }
            audioLinearLayout.removeAllViews()
            attachments.forEach {
                val audioDisplayer = AudioDisplayer(this, it.url)
                it.duration?.let { duration ->
                    audioDisplayer.setAudio_duration(duration)
                }
                lifecycle.addObserver(audioDisplayer)
                findViewById<LinearLayout>(R.id.audioLinearLayout).addView(audioDisplayer)
            }
        }
    }

    private fun initMediaFileContentUI(attachments: List<Attachment>?) {
        if (attachments == null || attachments.isEmpty()) {
            findViewById<LinearLayout>(R.id.fileLinearLayout).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.fileLinearLayout).visibility = View.VISIBLE
            // This is cleared for the same reason as the audio list: it is rebuilt on every
            // reload.
            findViewById<LinearLayout>(R.id.fileLinearLayout).removeAllViews()
            attachments.forEach {
                val fileDisplayer = DocumentFileView(this, it)
                findViewById<LinearLayout>(R.id.fileLinearLayout).addView(fileDisplayer)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initUiByNet(oneWcMass: OneWcMass) {
        wechatMass = oneWcMass.wechat_mass
        // If the response has no wechat_mass, the views keep whatever they last showed.
        if (wechatMass == null) return
        // The read/unread tabs only appear for feedback messages that have already gone out.
        if (wechatMass?.feedback == true && wechatMass?.first_send == true) {
            findViewById<View>(R.id.tabLayoutTitleSendMsg).visibility = View.VISIBLE
            findViewById<HorScrollViewPager>(R.id.viewPager).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.tabLayoutTitleSendMsg).visibility = View.GONE
            findViewById<HorScrollViewPager>(R.id.viewPager).visibility = View.GONE
        }

        // Only class and chosen-student ranges get the extra notify suffix. An unknown range
        // clears the text.
        findViewById<TextView>(R.id.tvNotifyRange).text = when (wechatMass?.range) {
            WcMessageRange.class_.name -> {
                getString(WcMessageRange.class_.descId) + getString(R.string.manban_wechat_notify_one_group_send_detail_notify)
            }
            WcMessageRange.choice_students.name -> {
                getString(WcMessageRange.choice_students.descId) + getString(R.string.manban_wechat_notify_one_group_send_detail_notify)
            }
            WcMessageRange.all_in_progress.name -> {
                getString(WcMessageRange.all_in_progress.descId)
            }
            else -> null
        }
        // create_time is read as seconds, and a null value clears the field.
        findViewById<TextView>(R.id.tvNotifyTime).text = wechatMass?.create_time?.run {
            DateUtils.formatSeconds(toLong(), "MM月dd日 HH:mm:ss")
        }

        when (wechatMass?.range) {
            WcMessageRange.class_.name -> {
                // This is cleared before refilling because the list is rebuilt on every resume.
                findViewById<FlexboxLayout>(R.id.flClassRangeGroup).removeAllViews()
                wechatMass?.classes?.forEach {
                    val classView = DeviceUtils.inflateTextView(
                        this,
                        R.layout.layout_activity_group_send_msg_detail_class_element,
                        R.id.textView,
                        it.name
                    )
                    findViewById<FlexboxLayout>(R.id.flClassRangeGroup).addView(classView)
                }
                findViewById<FlexboxLayout>(R.id.flClassRangeGroup).visibility = View.VISIBLE
            }
            WcMessageRange.choice_students.name -> {
                findViewById<FlexboxLayout>(R.id.flClassRangeGroup).removeAllViews()
                DeviceUtils.inflateTextView(
                    this,
                    R.layout.layout_activity_group_send_msg_detail_student_element,
                    R.id.textView,
                    wechatMass?.range_desc
                ).also {
                    findViewById<FlexboxLayout>(R.id.flClassRangeGroup).addView(it)
                    it.setOnClickListener {
                        // The detail screen is opened by mass id, not by the range_desc text shown
                        // on the chip.
                        WechatNotifyWithStudentsDetail.start(this, wechatMassId)
                    }
                }
                findViewById<FlexboxLayout>(R.id.flClassRangeGroup).visibility = View.VISIBLE
            }
            else -> {
                findViewById<FlexboxLayout>(R.id.flClassRangeGroup).visibility = View.GONE
            }
        }

        findViewById<TextView>(R.id.tvContent).text = wechatMass?.content

        val mediaImageVideos = AttachmentsClassifyUtil.getImageAndVideo(wechatMass?.attachments)
        initMediaContentUi(mediaImageVideos)

        val mediaAudios = AttachmentsClassifyUtil.getAudio(wechatMass?.attachments)
        initMediaAudioContentUI(mediaAudios)

        val mediaFiles = AttachmentsClassifyUtil.getFile(wechatMass?.attachments)
        initMediaFileContentUI(mediaFiles)

        // A null or empty sender name hides the line instead of showing an empty label.
        if (oneWcMass.wechat_mass?.op_user?.name.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvSender).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvSender).text = "发布者 : ${oneWcMass.wechat_mass?.op_user?.name}"
            findViewById<TextView>(R.id.tvSender).visibility = View.VISIBLE
        }

        // A message not yet sent shows the pending bar. If send_time is null, the countdown keeps
        // its previous text.
        if (wechatMass?.first_send == true) {
            findViewById<LinearLayout>(R.id.llWaitSendGroup).visibility = View.GONE
        } else {
            wechatMass?.send_time?.also {
                findViewById<TextView>(R.id.tvCountDown).text = "待发送 （" + DateUtils.formatSeconds(it.toLong(), "yyyy年MM月dd日 HH:mm") + "发送）"
            }
            findViewById<LinearLayout>(R.id.llWaitSendGroup).visibility = View.VISIBLE
        }
    }

    override fun getDataFromLastContext() {
        // -1 is the value when the extra is absent. start() never passes ids below 1.
        wechatMassId = intent.getIntExtra("wechat_mass_id", -1)
    }

    /**
     * The detail is fetched again each time the screen returns to the foreground, so changes made
     * elsewhere appear.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun getDataFromNet() {
        addDisposable(orgApi.orgWeChatMassDetail(wechatMassId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                initUiByNet(it)
            }, {
                // On failure the progress layout shows the error, and the previous content stays.
                RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }, {
                RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            })
        )
    }

    override fun initData() {

    }

    /**
     * getDataFromLastContext must run before initOtherView. The lazily built fragments read
     * wechatMassId when the pager first asks for them.
     */
    override fun initDefCallOrder() {
        super.initDefCallOrder()
        findViewById<LibPlRelativeLayout>(R.id.progress_root).showLoadingLayout(R.id.fl_title_group)
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun initOtherView() {
        findViewById<TextView>(R.id.tvUpdateWcMass).setOnClickListener {
            showBottomDialog(arrayListOf<String>(itemUpdateWechatMass, itemDelWechatMass))
        }
        findViewById<TabLayout>(R.id.tabLayoutSendMsg).setupWithViewPager(findViewById<HorScrollViewPager>(R.id.viewPager))
        // With only two pages, a limit of 2 keeps both fragments alive while switching tabs.
        findViewById<HorScrollViewPager>(R.id.viewPager).offscreenPageLimit = 2
        findViewById<HorScrollViewPager>(R.id.viewPager).adapter = object :
            androidx.fragment.app.FragmentPagerAdapter(supportFragmentManager, 1) {
            override fun getItem(position: Int): androidx.fragment.app.Fragment {
                val fm = when (position) {
                    notReceivedStudentsFragmentIndex -> notReceivedStudentsFragment
                    receivedStudentsFragmentIndex -> receivedStudentsFragment
                    else -> {
                        androidx.fragment.app.Fragment()
                    }
                }
                return fm
            }

            override fun getPageTitle(position: Int): CharSequence? {
                val pageTitle: CharSequence? = when (position) {
                    notReceivedStudentsFragmentIndex -> "未读"
                    receivedStudentsFragmentIndex -> "已读"
                    else -> {
                        super.getPageTitle(position)
                    }
                }
                return pageTitle
            }

            override fun getCount(): Int {
                return 2
            }
        }
        // Let the pager fill the scroll view's height below the tab bar
        findViewById<TabLayout>(R.id.tabLayoutSendMsg).viewTreeObserver.addOnGlobalLayoutListener {
            // Heights are 0 before the first layout pass, so nothing is sized until the tab bar
            // has been measured.
            if (findViewById<TabLayout>(R.id.tabLayoutSendMsg).height > 0) {
                val vh =
                    findViewById<NestedScrollView>(R.id.nest_scroll_view_send_msg).height - findViewById<TabLayout>(R.id.tabLayoutSendMsg).height
                // Setting layoutParams triggers another layout pass and fires this listener again.
                // Skipping the assignment when the height asked already matches stops the loop; the
                // asked height, not the laid-out one, since a hidden pager is not laid out again. For
                // example, 1600 - 120 gives a pager height of 1480.
                val lp = findViewById<HorScrollViewPager>(R.id.viewPager).layoutParams
                if (vh != lp.height) {
                    lp.height = vh
                    findViewById<HorScrollViewPager>(R.id.viewPager).layoutParams = lp
                }
            }
        }
        findViewById<HorScrollViewPager>(R.id.viewPager).dispatchTouchEventHook = findViewById<HorScrollViewPager>(R.id.viewPager).dispatchTouchEventHookSub
        // Upward drags scroll the outer view until the tab bar reaches the top; downward drags pass the raw event on
        findViewById<HorScrollViewPager>(R.id.viewPager).dispatchTouchEventHookScrollListener = setDispatchTouchEventHookScrollListener@{ dx, dy, ev0, ev1 ->
            var evFinal = ev0
            // A downward drag removes the fling handler so a fling cannot pull the tab bar back
            // up. The pager then gets ev1 in place of ev0.
            if (dy > 0) {
                if (mGestureDetector.onFlingListener != null) {
                    mGestureDetector.onFlingListener = null
                }
                evFinal = ev1
            } else if (dy < 0) {
                // An upward drag installs onFling, so a fling that ends the drag carries the tab
                // bar the rest of the way to the top.
                if (mGestureDetector.onFlingListener == null) {
                    mGestureDetector.onFlingListener = onFling
                }
                // dy is negative here, so this scrolls by its magnitude plus one pixel. For
                // example, dy = -5 scrolls the outer view down by 6.
                nestScrollVerticalScroll(-(dy - 1).toInt())
            } else {
                mGestureDetector.onFlingListener
            }
            // Each non-null ev1 is fed to the detector whatever the direction, so it sees the full
            // event stream it needs to recognise a fling.
            ev1?.run {
                mGestureDetector.onTouchEvent(ev1)
            }
            return@setDispatchTouchEventHookScrollListener evFinal
        }
    }

    private val mGestureDetector by lazy {
        MbGestureDetector(this)
    }

    /**
     * True once that visible top has reached or passed the title bar's top.
     */
    private fun tabLayoutTitleAtTop() = viewFirstVisibleY(findViewById<NestedScrollView>(R.id.nest_scroll_view_send_msg)) >= findViewById<View>(R.id.tabLayoutTitleSendMsg).top

    private fun nestScrollVerticalScroll(destDy: Int) {
        val nst = findViewById<NestedScrollView>(R.id.nest_scroll_view_send_msg)
        val nstStart = viewFirstVisibleY(nst)
        // The view only scrolls while its visible top is still above the title bar's top. Once the
        // bar has reached the top, upward drags leave the outer view alone.
        if (nstStart < findViewById<View>(R.id.tabLayoutTitleSendMsg).top) {
            findViewById<NestedScrollView>(R.id.nest_scroll_view_send_msg).scrollTo(0, nstStart + destDy)
        }
    }

    fun tabLayoutSmoothToTop() {
        if (!tabLayoutTitleAtTop()) {
            findViewById<NestedScrollView>(R.id.nest_scroll_view_send_msg).smoothScrollTo(
                0,
                findViewById<View>(R.id.tabLayoutTitleSendMsg).top
            )
        }
    }

    /**
     * This always consumes the fling and smooth-scrolls to the title bar, whatever the velocity.
     * It is only attached during upward drags.
     */
    private val onFling: (s: MotionEvent?, e: MotionEvent?, velocityX: Float, velocityY: Float) -> Boolean =
        { s: MotionEvent?, e: MotionEvent?, velocityX: Float, velocityY: Float ->
            tabLayoutSmoothToTop()
            true
        }

    /**
     * Returns the top of this view's visible rect in its own coordinates. The callers compare it
     * with the title bar's top as the scroll position.
     */
    private fun viewFirstVisibleY(v: View): Int {
        val rectView = Rect()
        v.getLocalVisibleRect(rectView)
        return rectView.top
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.also {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleView() {
        super.initTitleView()
        tvTitle?.text = getString(R.string.manban_wechat_notify_group_send_detail_title)
        tvRight?.also {
            it.text = "再发一次"
        }
        tvRight?.setOnClickListener {
            ResendGroupSendMsgActivity.start(this, wechatMass)
        }
    }

    override fun onRefresh() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_group_send_msg_detail
    }

    private val notReceivedStudentsFragmentIndex = 0
    private val receivedStudentsFragmentIndex = 1
    /**
     * The fragment is built once, with whatever wechatMassId holds when it is first accessed.
     */
    private val notReceivedStudentsFragment by lazy {
        NotReceivedStudentsFragment(wechatMassId)
    }
    private val receivedStudentsFragment by lazy {
        ReceivedStudentsFragment(wechatMassId)
    }

    private val itemUpdateWechatMass = "重新编辑"
    private val itemDelWechatMass = "删除本次群发"

    private fun showBottomDialog(items: java.util.ArrayList<String>) {
        BottomMenuDialogX().apply {
            // Menu choices are matched by their text, so the strings passed to the dialog must
            // equal these two constants.
            setOnMenuCheckedListener { _, s, _ ->
                when (s) {
                    itemUpdateWechatMass -> {
                        EditGroupSendMsgActivity.start(this@GroupSendMsgDetailActivity, wechatMass)
                    }
                    itemDelWechatMass -> AlertDialog.Builder(this@GroupSendMsgDetailActivity)
                        .setMessage("确认删除本次群发？")
                        .setNegativeButton(R.string.cancel, null)
                        .setPositiveButton(R.string.ok) { _, _ ->
                            delWechatMass()
                        }.show()
                }
            }
            setArguments(items)
            show(
                supportFragmentManager,
                "BottomDialog in GroupSendMsgDetailActivity"
            )
        }
    }

    private fun delWechatMass() {
        // The progress layout is set to the same state used at startup while the delete runs.
        findViewById<LibPlRelativeLayout>(R.id.progress_root).showLoadingLayout(R.id.fl_title_group)
        addDisposable(orgApi.delWeChatMass(PostPack.delWxMessage(wechatMassId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                ToastUtils3.showToast("已删除")
                // The screen closes only after the server confirms the delete. Errors leave it
                // open.
                finish()
            }, {
                RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }, {
                RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            })
        )
    }
}
