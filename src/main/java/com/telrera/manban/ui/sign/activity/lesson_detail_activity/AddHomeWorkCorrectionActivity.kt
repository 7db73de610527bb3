/*
 * Lets a user compose a homework correction from text plus image, video, audio and file
 * attachments, and posts it for one homework id. Callers launch it through start, which packs the
 * homework id, the existing attachments and optional local file paths into the intent.
 * getDataFromLastContext reads these back, and initTitleGroup turns the paths into local media,
 * refreshes the list and begins uploading them. The media lists, the upload map and the loading
 * view are inherited from BaseAddSubActivity and are shared by all the click handlers here.
 * Submitting runs checkSubmit to build a PostPack, sends it through MomentsApi on the io scheduler
 * and finishes the activity when the call completes.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.util.MimeTypes
import com.luck.picture.lib.entity.LocalMedia
import com.telrera.manban.R
import com.telrera.manban.api.MomentsApi
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.exception.ErrorReport
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.play_video.SimplePlayer
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.ClickViewName
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels
import java.util.Date

/**
 * Fills in the layout hooks, media limits and submit request that BaseAddSubActivity leaves to
 * subclasses.
 */
@SuppressLint("AutoDispose")
open class AddHomeWorkCorrectionActivity : BaseAddSubActivity() {

    companion object {

        /**
         * Overload with no local file paths, so the screen opens with only the given attachments.
         */
        fun start(
            activity: Activity, allAttachments: List<Attachment>?, homeworkId: Int?) {
            start(activity, allAttachments, null, homeworkId)
        }

        fun start(
            activity: Activity, allAttachments: List<Attachment>?,
            listFilePaths: ArrayList<String>?, homeworkId: Int?) {
            // The extra keys written here must match the ones read in getDataFromLastContext and
            // onActivityResult. Both lists travel wrapped by Parcels.
            val intent = Intent(activity, AddHomeWorkCorrectionActivity::class.java)
            intent.putExtra("homework_id", homeworkId)
            intent.putExtra("all_homework_media_file_after_edit",
                Parcels.wrap(allAttachments))
            intent.putExtra("homework_media_file_after_edit", Parcels.wrap(listFilePaths))
            activity.startActivity(intent)
        }
    }

    override fun getAudioLinearLayout(): LinearLayout {
        return findViewById(R.id.audioLinearLayout)
    }

    /**
     * Local file paths from the launching intent or a returned result. refreshLayoutWithAllData
     * turns each one into a LocalMedia.
     */
    private var listFileMap: ArrayList<String>? = null
    /**
     * Existing homework attachments. When null or empty, the correction entry is hidden; otherwise
     * they are handed to the correction overview screen.
     */
    var allAttachments: List<Attachment>? = null
    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? {
        return findViewById(R.id.linearLayout_menus_group)
    }

    override fun getFileLinearLayout(): LinearLayout {
        return findViewById(R.id.fileLinearLayout)
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }

    override val isNewSelImageAndVideo: Int = 1

    /**
     * The success callback only shows a toast, clears the loading view and logs. Closing the
     * screen is left to submit's completion handler.
     */
    override fun allMediaUploadOssSuccessToSubmit() {
        submit { moment: Moment? ->
            ToastUtils3.showToast("提交成功")
            //提交完后隐藏loading框
            RequestUiUtils.handleRequestError(null, null, progressRoot)

            Logger.e("提交成功" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        }
    }

    private fun submit(onNext: Consumer<Moment>) {
        // checkSubmit(true) skips the already-loading check, because the loading view is expected
        // to be showing at this point. A null pack means a toast was already shown, and nothing is
        // sent.
        val pack = checkSubmit(true) ?: return

        Logger.e("开始上传" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        // The request runs on the io scheduler, delivers on the main thread and is registered
        // through addDisposable. An error clears the loading view and keeps the screen open, while
        // completion calls finish().
        addDisposable(
            momentsApi.addHomeworkCorrection(pack)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ moment: Moment? -> onNext.accept(moment) },
                    { error: Throwable? ->
                        RequestUiUtils.handleRequestError(error, null, progressRoot)
                        Logger.e(error, "提交出错" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
                    }, { finish() }))
    }

    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.tvContent).clearFocus()
    }

    /**
     * Created on first use from the inherited retrofit instance.
     */
    val momentsApi: MomentsApi by lazy {
        retrofit.create(MomentsApi::class.java)
    }

    override fun initOtherView() {
        initRecyclerView()
        initLinearLayoutMenuButtons(findViewById<LinearLayout>(R.id.linearLayout_menus_group))
        // Keeps the character counter in step with the text box after every edit.
        findViewById<EditText>(R.id.tvContent).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.tv_text_count).text =
                    "已输入" + findViewById<EditText>(R.id.tvContent).text.toString().length + "个字"
            }
        })

        // Visibility is decided once here, from allAttachments as read when the screen was
        // created.
        findViewById<TextView>(R.id.tv_correction).visibility =
            if (CollectionUtils.isEmpty(allAttachments)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_correction).setOnClickListener {
            // The correction, image and video entries all stop at 15 items in listMedias, and
            // audio recording stops at 3 local audio items. refreshTvStatus dims the matching
            // buttons at the same thresholds.
            if (listMedias.size >= 15) {
                ToastUtils3.showToast("已超过最大上传数量")
                return@setOnClickListener
            }
            // checkSubmitting must return true before a correction or a new selection starts;
            // otherwise a toast reports that media is still uploading.
            if (checkSubmitting()) {
                //跳转批改页
                PictureCorrectionOverviewActivity.start(this, homeworkId,
                    allAttachments, allAttachments,
                    "确定", "", 0, "", "")
            } else ToastUtils2.showToastMessage("有媒体文件正在上传中，请稍后重试")
        }

        findViewById<TextView>(R.id.tv_audio).setOnClickListener { v: View? ->
            DeviceUtils.hideSoftInput(v)
            if (localAudioMedias.size >= 3) {
                ToastUtils3.showToast("已超过最大上传数量")
                return@setOnClickListener
            }
            DeviceUtils.hideSoftInput(findViewById<TextView>(R.id.tv_audio))
            openRecordPop()
        }
        findViewById<TextView>(R.id.tv_image).setOnClickListener { v: View? ->
            DeviceUtils.hideSoftInput(v)
            if (listMedias.size >= 15) {
                ToastUtils3.showToast("已超过最大上传数量")
                return@setOnClickListener
            }
            if (checkSubmitting()) newToSelMedia(Attachment.Type.image.`val`) else ToastUtils2.showToastMessage(
                "有媒体文件正在上传中，请稍后重试")
        }
        findViewById<TextView>(R.id.tv_video).setOnClickListener { v: View? ->
            DeviceUtils.hideSoftInput(v)
            if (listMedias.size >= 15) {
                ToastUtils3.showToast("已超过最大上传数量")
                return@setOnClickListener
            }
            if (checkSubmitting()) newToSelMedia(Attachment.Type.video.`val`) else ToastUtils2.showToastMessage(
                "有媒体文件正在上传中，请稍后重试")
        }

        // Dispatches item clicks by which view was tapped. Every branch that does not return early
        // ends in refreshTvStatus.
        adapter.setOnItemChildClickListener { adapter, view, wholeView, clickViewName, media ->
            // 媒体在列表中的有效下标，不在列表中时为 null
            fun getPosition(item: MbMedia?): Int? {
                // indexOf gives -1 for an item no longer in the list, for example one already
                // removed by an earlier tap. That maps to null, and the branch stops.
                val index = listMedias.indexOf(item)
                return if (index >= 0 && index < listMedias.size) index else null
            }

            clearEditViewFocus()
            when (clickViewName) {
                ClickViewName.clickWholeItem, ClickViewName.clickIvForeground,
                ClickViewName.clickIvImageView, ClickViewName.clickLoading -> {
                    val position = getPosition(media) ?: return@setOnItemChildClickListener
                    val imageView: ImageView = wholeView.findViewById(R.id.iv_image)
                    // A local video plays directly, and a server video opens SimplePlayer with a
                    // snapshot URL. Everything else falls through to the image preview below.
                    val item = listMedias[position]
                    // 视频直接播放，其余进入图片大图预览
                    item.localMedia?.let { local ->
                        if (MimeTypes.isVideo(local.mimeType)) {
                            PictureSelectorHelper.getFilePath(local)?.let { toPreviewVideo(it) }
                                ?: ErrorReport.reportUM("媒体路径为空-1")
                            return@setOnItemChildClickListener
                        }
                    }
                    item.serverMedia?.let { server ->
                        when (server.type) {
                            Attachment.Type.video.`val` -> {
                                SimplePlayer.start(this@AddHomeWorkCorrectionActivity,
                                    server.url,
                                    ImageLoader2.videoSnapshotUrl(server.url),
                                    imageView)
                                return@setOnItemChildClickListener
                            }
                            Attachment.Type.image.`val` -> {}
                        }
                    }

                    // The preview list holds only images, as local paths or server URLs. It takes
                    // local media that is neither video nor audio, or server media typed as image.
                    val intentList: MutableList<Any> = ArrayList()
                    val filterList: List<MbMedia> = listMedias.filter { filterItem: MbMedia ->
                        filterItem.localMedia?.let {
                            !MimeTypes.isVideo(it.mimeType) && !MimeTypes.isAudio(it.mimeType)
                        } ?: (filterItem.serverMedia?.type == Attachment.Type.image.`val`)
                    }

                    filterList.forEach {
                        it.localMedia?.let { localMedia ->
                            PictureSelectorHelper.getFilePath(localMedia)?.let { path ->
                                intentList.add(path)
                            } ?: ErrorReport.reportUM("媒体路径为空-1")
                        } ?: it.serverMedia?.url?.let { url -> intentList.add(url) }
                    }
                    // The tapped item's index is looked up in the filtered list, not in
                    // listMedias. Example: with listMedias [video, image A, image B], tapping B
                    // (position 2) gives intentList [A, B] and previewPosition 1. If the item has
                    // no local path or URL, its listMedias position is used instead.
                    val previewPosition: Int = item.localMedia?.let { local ->
                        PictureSelectorHelper.getFilePath(local)?.let { intentList.indexOf(it) }
                            ?: run {
                                ErrorReport.reportUM("媒体路径为空-2")
                                position
                            }
                    } ?: item.serverMedia?.let { server ->
                        server.url?.let { intentList.indexOf(it) } ?: position
                    } ?: position

                    toPreviewImg2(imageView, previewPosition, intentList)
                }
                ClickViewName.clickSelMedia -> toSelMedia()
                ClickViewName.clickIvTopRightBtn -> {
                    val position = getPosition(media) ?: return@setOnItemChildClickListener
                    //删除Item点击
                    val remove = listMedias.removeAt(position)
                    remove.uploadState?.observable?.unsubscribeOn(scheduler)
                    remove.uploadState?.cancel = true
                    remove.uploadState?.task?.cancel()

                    remove.localMedia?.let { local ->
                        localMedias.remove(remove)
                        val asyncUpLoadOss = localUpLoadMap.remove(
                            PictureSelectorHelper.getFilePath(local))//这里remove不为null说明还在map里
                        val uploadState = asyncUpLoadOss?.uploadState
                        uploadState?.cancel = true
                        uploadState?.task?.cancel()//上传线程也需要被取消
                    }
                    if (remove.serverMedia != null) serverMedias.remove(remove)
                    adapter.notifyItemRemoved(position)
                    // Menu buttons are rebuilt after the removal so they reflect the smaller
                    // count.
                    initLinearLayoutMenuButtons()
                }
                //点击错误Icon，进行重新上传
                ClickViewName.clickIvReUpload -> {
                    // Retries a failed upload. This needs a network and a media item still in the
                    // list; the tapped icon is disabled, that item's upload restarts and its row
                    // is redrawn.
                    if (media == null) return@setOnItemChildClickListener
                    //网络检查
                    if (!DeviceUtils.isNetworkAvailable(this@AddHomeWorkCorrectionActivity)) {
                        ToastUtils3.showToast(R.string.no_network_toast)
                        return@setOnItemChildClickListener
                    }
                    val pos = getPosition(media) ?: return@setOnItemChildClickListener
                    view.isEnabled = false
                    asyncUploadSingle(media)
                    adapter.notifyItemChanged(pos)
                }
                else -> {}
            }
            refreshTvStatus()
        }
    }

    /**
     * Fills the form from an existing Moment and does nothing for null. Its attachments replace
     * the server media, and the text is placed with the cursor at its end. The counter is set only
     * when content is non-null.
     */
    protected fun initViewWithHomework(moment: Moment?) {
        moment ?: return
        serverMediasReset(moment.attachments)

        if (!TextUtils.isEmpty(moment.content)) {
            findViewById<EditText>(R.id.tvContent).setText(moment.content)
            findViewById<EditText>(R.id.tvContent).setSelection(moment.content!!.length)
        }

        if (moment.content != null)
            findViewById<TextView>(R.id.tv_text_count).setText(
                "已输入" + findViewById<EditText>(R.id.tvContent).text.toString().length + "个字")
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_homework_correction
    }

    /**
     * The right title button drops focus and the keyboard, then calls syncUploadAndSubmit.
     * refreshLayoutWithAllData runs here so the media paths read from the intent are shown and
     * start uploading.
     */
    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "提交批改"

        tvRight?.text = "提交"
        tvRight?.setOnClickListener {
            clearEditViewFocus()
            DeviceUtils.hideSoftInput(tvRight)
            syncUploadAndSubmit()
        }

        refreshLayoutWithAllData()
    }

    /**
     * Each path in listFileMap becomes a LocalMedia, and the set replaces the local media through
     * localMediasReset. Menu buttons are then refreshed, uploads start with asyncUploadPatch and
     * the adapter redraws everything. A null listFileMap passes an empty list to the reset.
     */
    private fun refreshLayoutWithAllData() {
        var mediaList: MutableList<LocalMedia> = mutableListOf()
        listFileMap?.forEach {
            var generateLocalMedia: LocalMedia = LocalMedia.generateLocalMedia(this@AddHomeWorkCorrectionActivity, it)
            mediaList.add(generateLocalMedia)
        }
        localMediasReset(mediaList)
        initLinearLayoutMenuButtons()
        asyncUploadPatch()
        getRecyclerView().adapter?.notifyDataSetChanged()
    }

    /**
     * Swipe-back is turned off, and the status bar is styled only when a placeholder view exists.
     */
    override fun initStatusBar() {
        setSwipeBackEnable(false)
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff,
                R.color.color2D000000)
        }
    }

    /**
     * Reads the extras written by start. A missing homework id becomes -1, which checkSubmit later
     * rejects.
     */
    override fun getDataFromLastContext() {
        allAttachments =
            Parcels.unwrap(intent.getParcelableExtra("all_homework_media_file_after_edit"))
        listFileMap = Parcels.unwrap(intent.getParcelableExtra("homework_media_file_after_edit"))
        homeworkId = intent.getIntExtra("homework_id", -1)
        // The file paths are removed after reading, so a recreated activity does not load them again.
        intent.removeExtra("homework_media_file_after_edit")
    }

    /**
     * Any OK result that carries data replaces both the attachments and the file paths, then
     * rebuilds the media list. The result's extras are cleared after reading.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK || data == null) {
            return
        }
        allAttachments =
            Parcels.unwrap(data.getParcelableExtra("all_homework_media_file_after_edit"))
        listFileMap = Parcels.unwrap(data.getParcelableExtra("homework_media_file_after_edit"))
        data.extras?.clear()
        refreshLayoutWithAllData()
    }

    /**
     * Dims the audio button at 3 local audio items, and the image and correction buttons at 15
     * media. Below those counts the normal icons and colour come back.
     */
    private fun refreshTvStatus() {
        if (localAudioMedias.size >= 3) {
            changeViewDrawable(findViewById<TextView>(R.id.tv_audio),
                resources.getDrawable(R.drawable.ic_choose_audio_translucence),
                resources.getColor(R.color.color808B8B8B))
        } else {
            changeViewDrawable(findViewById<TextView>(R.id.tv_audio),
                resources.getDrawable(R.drawable.ic_choose_audio),
                resources.getColor(R.color.color8b8b8b))
        }
        if (listMedias.size >= 15) {
            changeViewDrawable(findViewById<TextView>(R.id.tv_image),
                resources.getDrawable(R.drawable.ic_choose_image_translucence),
                resources.getColor(R.color.color808B8B8B))
            changeViewDrawable(findViewById<TextView>(R.id.tv_correction),
                resources.getDrawable(R.drawable.ic_correction_translucence),
                resources.getColor(R.color.color808B8B8B))
        } else {
            changeViewDrawable(findViewById<TextView>(R.id.tv_image),
                resources.getDrawable(R.drawable.ic_choose_image),
                resources.getColor(R.color.color8b8b8b))
            changeViewDrawable(findViewById<TextView>(R.id.tv_correction),
                resources.getDrawable(R.drawable.ic_correction),
                resources.getColor(R.color.color8b8b8b))
        }
    }

    var homework: Moment? = null
    /**
     * Stays -1 until getDataFromLastContext reads the intent. checkSubmit refuses any value of 0
     * or less.
     */
    var homeworkId = -1

    /**
     * Recomputes the button states each time the screen comes back to the foreground.
     */
    override fun onResume() {
        super.onResume()
        refreshTvStatus()
    }

    /**
     * Passing null to handleRequestError hides the loading view, so a rejected submit also
     * clears the spinner, except while a submit is already in progress.
     */
    override fun preCheckSubmit(): Boolean {
        //否是正在提交。
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return false
        }

        val edContent = findViewById<EditText>(R.id.tvContent).text.toString()
        val attachmentModels = attachmentModels

        // Either text or at least one attachment model is required. Empty text with no attachments
        // is rejected here.
        if (edContent.isEmpty() && attachmentModels.isEmpty()) {
            ToastUtils3.showToast("文字内容和媒体必须有一个非空，才能提交")
            RequestUiUtils.handleRequestError(null, null, progressRoot)
            return false
        }
        return true
    }

    /**
     * A loadingContinue of false adds the in-progress check; submit passes true. Example: a
     * homeworkId of -1 fails with a toast and returns null. Otherwise the text, which may be empty
     * here, and the current attachment models are packed for addHomeworkCorrection.
     */
    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        if (!loadingContinue && isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            RequestUiUtils.handleRequestError(null, null, progressRoot)
            return null
        }

        if (homeworkId <= 0) {
            ToastUtils3.showToast("不存在的课程")
            RequestUiUtils.handleRequestError(null, null, progressRoot)
            return null
        }

        val edContent = findViewById<EditText>(R.id.tvContent).text.toString()
        val attachmentModels = attachmentModels

        return PostPack.addHomeworkCorrection(homeworkId, edContent, attachmentModels)
    }
}
