/*
 * Keeps media in parallel lists. listMedias backs the grid, with server items first and then
 * picked ones. localMedias and serverMedias are the grid's two sources, localAudioMedias holds the
 * audio strip, and serverMediasForDocFile holds the file list. Each MbMedia carries either a
 * picked localMedia or a server Attachment, and a picked one also gets an UploadState whose cached
 * observable compresses and uploads it. checkSubmitting reads those states to gate picking and
 * submitting. attachmentModels then turns server urls and uploaded OSS keys into the models the
 * form sends. Draft keys are stored as a JSON string set through MvpSpUtils.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.google.android.exoplayer2.util.MimeTypes
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.AttachmentModel
import com.telrera.manban.app.oss.OssClientUtil
import com.telrera.manban.app.oss.OssClientUtils
import com.telrera.manban.app.oss.PutObjParams
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.common.play_video.SimplePlayer
import com.telrera.manban.ui.common.view.CircleProgress
import com.telrera.manban.ui.common.view.audio.AudioDisplayer
import com.telrera.manban.ui.common.view.audio.BottomRecordAudioPop
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.ClickViewName
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.MediaGridAdapter
import com.telrera.manban.ui.util.MvpSpUtils
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Base of the forms that send text with media: a grid of images and videos (the picked ones
 * upload to OSS as soon as they are picked), a strip of recorded audios, a list of files, and the
 * bottom buttons that pick or record them. [syncUploadAndSubmit] checks the form
 * ([preCheckSubmit], then [checkSubmit] with false once every picked media is uploaded or the
 * loading view shows), waits for every upload (retrying failed ones) and then, [checkSubmit] with true passing, calls
 * [allMediaUploadOssSuccessToSubmit], where the screen sends [attachmentModels] with its form.
 */
abstract class BaseAddSubActivity : BaseBackActivity2() {

    /** 1: one button picks images and videos together; otherwise one button for each. */
    open val isNewSelImageAndVideo: Int = 0

    /** How many images and videos the grid holds in all. */
    open val maxMediaSelectable: Int = 9

    /**
     * Caps the images within maxMediaSelectable. The bottom button and pick both use the smaller
     * of this remainder and the grid's remaining room.
     */
    open val maxImageNumSelectable: Int = 9

    /**
     * Caps the videos. A value of 0 or less also hides the separate video button.
     */
    open val maxVideoNumSelectable: Int = 1

    /**
     * The grid that initRecyclerView binds to the adapter.
     */
    abstract fun getRecyclerView(): RecyclerView

    /**
     * The strip that refreshAudioLinearLayout clears and refills with one AudioDisplayer for each
     * audio.
     */
    abstract fun getAudioLinearLayout(): LinearLayout

    /**
     * The holder that refreshFileLinearLayout clears and refills with one TextView for each file.
     */
    abstract fun getFileLinearLayout(): LinearLayout

    /** Where the pick/record buttons go; null for a screen without them. */
    abstract fun getBottomMenuButtonsLinearLayout(): LinearLayout?

    abstract fun clearEditViewFocus()

    /** Called once every media is on OSS: the screen sends its form. */
    abstract fun allMediaUploadOssSuccessToSubmit()

    /** The form's own checks before uploading; false stops the submit. */
    open fun preCheckSubmit(): Boolean = true

    /**
     * Builds what the screen sends; [loadingContinue] true when called from within a submit that
     * already shows the loading view. Null when the form can't be sent.
     */
    abstract fun checkSubmit(loadingContinue: Boolean): Any?

    override fun initData() {
    }

    override fun getDataFromNet() {
    }

    /** The images and videos of the grid, server ones first. */
    @get:JvmName("listMediasField")
    val listMedias = ArrayList<MbMedia>()

    /**
     * Java callers reach the list through this method. The property's getter is renamed with
     * JvmName, so the two JVM signatures don't clash.
     */
    fun getListMedias(): ArrayList<MbMedia> = listMedias

    /** The picked images and videos (also in [listMedias]). */
    val localMedias = ArrayList<MbMedia>()

    /** The images and videos that came from the server (also in [listMedias]). */
    val serverMedias = ArrayList<MbMedia>()

    /** The audios: recorded ones and those that came from the server. */
    @get:JvmName("localAudioMediasField")
    val localAudioMedias = ArrayList<MbMedia>()

    /**
     * Java getter for localAudioMedias. The renamed property getter avoids a clash with it.
     */
    fun getLocalAudioMedias(): ArrayList<MbMedia> = localAudioMedias

    /** Files (and other attachments that are no picture, video or audio) that came from the server. */
    @get:JvmName("serverMediasForDocFileField")
    val serverMediasForDocFile = ArrayList<MbMedia>()

    /**
     * Java getter for serverMediasForDocFile, with the same renaming.
     */
    fun getServerMediasForDocFile(): ArrayList<MbMedia> = serverMediasForDocFile

    /** The picked medias whose upload was started, by file path. */
    val localUpLoadMap = LinkedHashMap<String?, MbMedia>()

    /**
     * Every upload this class starts is subscribed on the IO scheduler.
     */
    val scheduler: Scheduler = Schedulers.io()

    /**
     * Built lazily on first use, when a subclass's overridden maxima are already set. The click
     * listener is attached once, here.
     */
    val adapter: MediaGridAdapter by lazy {
        initAdapter().also { it.setOnItemChildClickListener(::onMediaItemChildClick) }
    }

    /**
     * A subclass may return its own adapter. It shares listMedias, so the grid shows exactly that
     * list.
     */
    open fun initAdapter(): MediaGridAdapter =
            MediaGridAdapter(listMedias, maxMediaSelectable, maxImageNumSelectable)

    /** Whether the picture preview opens as a student work / teacher review being edited. */
    private var addOrUpdateStudentWorkOrTeacherReview = true

    /**
     * Sets the flag that toPreviewImg2 passes twice to PicturePreviewActivity.start.
     */
    fun set_add_or_update_student_work_or_teacher_review(value: Boolean) {
        addOrUpdateStudentWorkOrTeacherReview = value
    }

    /** The swipe-back gesture exists once onCreate is done; a setting made before waits till then. */
    private var swipeBackReady = false
    /**
     * Holds only the last value requested before onCreate finished.
     */
    private var pendingSwipeBackEnable: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ready flag is set before the pending value is applied, so any later call goes
        // straight to the base class.
        swipeBackReady = true
        pendingSwipeBackEnable?.let { super.setSwipeBackEnable(it) }
    }

    override fun setSwipeBackEnable(enable: Boolean) {
        if (swipeBackReady) super.setSwipeBackEnable(enable) else pendingSwipeBackEnable = enable
    }

    /**
     * Fills each title view the base left null by looking up its camel-case id, before the base
     * setup runs and uses them.
     */
    override fun initDefCallOrder() {
        // Layouts that name the title views in camel case.
        if (tvTitle == null) tvTitle = findViewById(R.id.tvTitle)
        if (tvRight == null) tvRight = findViewById(R.id.tvRight)
        if (ivLeft == null) ivLeft = findViewById(R.id.ivLeft)
        if (progressRoot == null) progressRoot = findViewById(R.id.progressRoot)
        if (statusBarPlaceholder == null) statusBarPlaceholder = findViewById(R.id.statusBarPlaceholder)
        super.initDefCallOrder()
    }

    open fun initRecyclerView(recyclerView: RecyclerView = getRecyclerView()) {
        // Three columns, and the item decoration is added with the same count of 3.
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(SpaceItemDecoration(this, 3, 6, false))
    }

    // <editor-fold desc="bottom buttons">

    fun initLinearLayoutMenuButtons(linearLayout: LinearLayout? = getBottomMenuButtonsLinearLayout()) {
        // A screen without bottom buttons returns null, and nothing is set up.
        linearLayout ?: return
        val together = isNewSelImageAndVideo == 1
        // With the defaults 9, 9 and 1: 3 images and 1 video make full false, imageFull false and
        // videoFull true (1 >= 1), so only the video button greys. Nine items in all grey both.
        val full = listMedias.size >= maxMediaSelectable
        val imageFull = full || imageCount() >= maxImageNumSelectable
        val videoFull = full || videoCount() >= maxVideoNumSelectable
        val audioFull = localAudioMedias.size >= MAX_AUDIO

        // In together mode the one image/video button greys only when both kinds are full.
        val imageGrey = if (together) imageFull && videoFull else imageFull
        menuButton(linearLayout, R.id.tv_choose_image, if (together) "图片/视频" else "图片",
                if (imageGrey) R.drawable.ic_choose_image_translucence else R.drawable.ic_choose_image, imageGrey) {
            if (together) toSelMedia() else newToSelMedia(Attachment.Type.image.`val`)
        }
        // The video button is hidden in together mode, or when no video is allowed.
        menuButton(linearLayout, R.id.tv_choose_video, "视频",
                if (videoFull) R.drawable.ic_choose_video_translucence else R.drawable.ic_choose_video, videoFull) {
            newToSelMedia(Attachment.Type.video.`val`)
        }.visibility = if (together || maxVideoNumSelectable <= 0) View.GONE else View.VISIBLE
        menuButton(linearLayout, R.id.tv_choose_audio, "音频",
                if (audioFull) R.drawable.ic_choose_audio_translucence else R.drawable.ic_choose_audio, audioFull) {
            openRecordPop()
        }
    }

    private fun menuButton(group: LinearLayout, id: Int, label: String, drawableRes: Int, full: Boolean, onPick: () -> Unit): TextView {
        // Reuses a button the layout already has under this id, or else adds one with weight 1 so
        // the buttons share the width. The label is only set on buttons created here.
        val button = group.findViewById<TextView>(id) ?: TextView(this).also {
            it.id = id
            it.text = label
            it.gravity = android.view.Gravity.CENTER
            group.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        @Suppress("DEPRECATION")
        changeViewDrawable(button, resources.getDrawable(drawableRes),
                resources.getColor(if (full) R.color.color808B8B8B else R.color.color8b8b8b))
        // The full state is captured when this is called. Calling initLinearLayoutMenuButtons
        // again after the lists change replaces the listener with a fresh state.
        button.setOnClickListener { v ->
            DeviceUtils.hideSoftInput(v)
            clearEditViewFocus()
            if (full) {
                ToastUtils3.showToast("已超过最大上传数量")
            } else if (!checkSubmitting()) {
                ToastUtils3.showToast("有媒体文件正在上传中，请稍后重试")
            } else {
                onPick()
            }
        }
        return button
    }

    /** setCompoundDrawables draws nothing unless the bounds are set first. */
    fun changeViewDrawable(view: TextView, drawable: Drawable, color: Int) {
        // Uses the drawable's own size as its bounds.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        view.setCompoundDrawables(null, drawable, null, null)
        view.setTextColor(color)
    }

    /**
     * Picked media are judged by mime type and server ones by their attachment type. A media with
     * neither counts as an image.
     */
    private fun isVideo(media: MbMedia): Boolean = media.localMedia?.let { MimeTypes.isVideo(it.mimeType) }
            ?: (media.serverMedia?.type == Attachment.Type.video.`val`)

    private fun imageCount() = listMedias.count { !isVideo(it) }

    private fun videoCount() = listMedias.count { isVideo(it) }

    // </editor-fold>

    // <editor-fold desc="picking">

    /** Picks images and videos together, up to what the grid still takes. */
    fun toSelMedia() {
        pick(null)
    }

    /** Picks medias of one [Attachment.Type] value ("image" or "video"). */
    fun newToSelMedia(type: String?) {
        pick(type)
    }

    private fun pick(type: String?) {
        // With the defaults and 4 images in the grid: room 5, maxImage min(5, 5) = 5 and maxVideo
        // min(5, 1) = 1. With 8 images and 1 video, room is 0 and the toast shows.
        val room = maxMediaSelectable - listMedias.size
        val maxImage = minOf(room, maxImageNumSelectable - imageCount())
        val maxVideo = minOf(room, maxVideoNumSelectable - videoCount())
        // A combined pick is refused only when neither images nor videos still fit.
        if (room <= 0 || (type == Attachment.Type.image.`val` && maxImage <= 0) || (type == Attachment.Type.video.`val` && maxVideo <= 0)
                || (type == null && maxImage <= 0 && maxVideo <= 0)) {
            ToastUtils3.showToast("已超过最大上传数量")
            return
        }
        val listener = SelectionResultListener(ArrayList(), this)
        if (type == null) {
            // maxOf(…, 0) turns a negative remainder into 0. For example, it gives maxVideo 0 when
            // the video is full but images still fit.
            PictureSelectorHelper.pickMedia(this, emptyList(), listener, "", maxOf(maxImage, 0), maxOf(maxVideo, 0))
        } else {
            PictureSelectorHelper.pickMediaOfType(this, type, emptyList(), listener, "", maxOf(maxImage, 0), maxOf(maxVideo, 0))
        }
    }

    /** Adds the picked medias that the grid doesn't show yet (up to its limit); the uploads start with [asyncUploadPatch]. */
    fun localMediasReset(medias: List<LocalMedia>) {
        for (localMedia in medias) {
            // Stops at the grid limit even if the picker returned more items.
            if (listMedias.size >= maxMediaSelectable) break
            val path = PictureSelectorHelper.getFilePath(localMedia)
            // A file path already among the picked media is skipped, so picking the same file
            // twice adds it once.
            if (localMedias.any { it.localMedia?.let { m -> PictureSelectorHelper.getFilePath(m) } == path }) continue
            val media = MbMedia(localMedia)
            localMedias.add(media)
            // Picked items go after the server items, which serverMediasReset keeps at the front.
            listMedias.add(media)
        }
    }

    /** Shows the server's attachments in place of those shown before; the picked medias stay. */
    fun serverMediasReset(attachments: List<Attachment>?) {
        // Only the earlier server items leave the grid. The picked items stay, in their order.
        listMedias.removeAll(serverMedias)
        serverMedias.clear()
        // Server audios are replaced, and recorded ones stay.
        localAudioMedias.removeAll { it.serverMedia != null }
        serverMediasForDocFile.clear()
        attachments?.forEach { attachment ->
            when (attachment.type) {
                Attachment.Type.image.`val`, Attachment.Type.video.`val` -> serverMedias.add(MbMedia(attachment))
                // Each server audio is inserted at the current count of server audios, so they
                // stay ahead of recorded ones and keep their order. For example, [rec] becomes
                // [S1, rec] and then [S1, S2, rec].
                Attachment.Type.audio.`val` -> localAudioMedias.add(localAudioMedias.count { it.serverMedia != null }, MbMedia(attachment))
                else -> serverMediasForDocFile.add(MbMedia(attachment))
            }
        }
        // The server items are placed ahead of the picked ones.
        listMedias.addAll(0, serverMedias)
        adapter.notifyDataSetChanged()
        refreshAudioLinearLayout()
        refreshFileLinearLayout()
        // Counts changed, so the buttons' grey state and limits are worked out again.
        initLinearLayoutMenuButtons()
    }

    // </editor-fold>

    // <editor-fold desc="grid taps">

    private fun onMediaItemChildClick(adapter: MediaGridAdapter, view: View, wholeView: View, clickViewName: ClickViewName, media: MbMedia?) {
        clearEditViewFocus()
        when (clickViewName) {
            // The add tile is also blocked while an upload is running or has failed.
            ClickViewName.clickSelMedia -> if (checkSubmitting()) toSelMedia() else ToastUtils3.showToast("有媒体文件正在上传中，请稍后重试")
            ClickViewName.clickIvTopRightBtn -> {
                // Nothing changes if the media is null or no longer in the grid.
                val position = listMedias.indexOf(media ?: return)
                if (position < 0) return
                // Any running upload is cancelled first. The media is then dropped from whichever
                // source list holds it.
                cancelUpload(listMedias.removeAt(position))
                localMedias.remove(media)
                serverMedias.remove(media)
                adapter.notifyDataSetChanged()
                initLinearLayoutMenuButtons()
            }
            ClickViewName.clickIvReUpload -> {
                media ?: return
                if (!DeviceUtils.isNetworkAvailable(this)) {
                    ToastUtils3.showToast(R.string.no_network_toast)
                    return
                }
                // The icon is disabled so a second tap starts nothing. The item is then rebound
                // from its new upload state.
                view.isEnabled = false
                // asyncUploadSingle does nothing unless the state is failed.
                asyncUploadSingle(media)
                adapter.notifyItemChanged(listMedias.indexOf(media))
            }
            else -> {
                media ?: return
                // A video plays from its local path if it was picked, or else from its server url.
                if (isVideo(media)) {
                    val path = media.localMedia?.let { PictureSelectorHelper.getFilePath(it) } ?: media.serverMedia?.url
                    path?.let { toPreviewVideo(it) }
                    return
                }
                // Positions count images only. For example, in the grid [A, video, B], tapping B
                // gives paths [A, B] and position 1.
                val images = listMedias.filter { !isVideo(it) }
                val paths: MutableList<Any> = images.mapNotNull { mediaPath(it) }.toMutableList()
                val imageView = wholeView.findViewById<ImageView>(R.id.iv_image) ?: return
                // If the tapped path isn't found, the preview starts at the first image.
                toPreviewImg2(imageView, maxOf(paths.indexOf(mediaPath(media) ?: ""), 0), paths)
            }
        }
    }

    private fun mediaPath(media: MbMedia): String? =
            media.localMedia?.let { PictureSelectorHelper.getFilePath(it) } ?: media.serverMedia?.url

    /** Shows the pictures (paths or urls) from [position] on. */
    fun toPreviewImg2(imageView: ImageView, position: Int, paths: MutableList<Any>) {
        val medias = ArrayList<NewLocalMedia>()
        paths.forEach { medias.add(NewLocalMedia().apply { path = it.toString() }) }
        // Nothing opens when there are no images.
        if (medias.isEmpty()) return
        PicturePreviewActivity.start(this, position, medias, addOrUpdateStudentWorkOrTeacherReview,
                addOrUpdateStudentWorkOrTeacherReview, null, null, null)
    }

    fun toPreviewVideo(path: String) {
        SimplePlayer.start(this, path, path)
    }

    // </editor-fold>

    // <editor-fold desc="upload">

    private fun isUploaded(media: MbMedia): Boolean {
        // Server media count as uploaded.
        if (media.localMedia == null) return true
        return when (media.uploadState?.uploadResultStatus) {
            // OBSERVABLE_ON_NEXT means doOnNext saw no exception, and it counts as done. Audios
            // only reach OSS_SUCCESS.
            UploadResultStatus.OSS_SUCCESS, UploadResultStatus.OBSERVABLE_ON_NEXT, UploadResultStatus.OBSERVABLE_ON_COMPLETE -> true
            else -> false
        }
    }

    /**
     * A media with no state yet, because its upload hasn't started, is not counted as failed.
     */
    private fun isFailed(media: MbMedia): Boolean = when (media.uploadState?.uploadResultStatus) {
        UploadResultStatus.OSS_FAILURE, UploadResultStatus.COMPRESS_THROWABLE,
        UploadResultStatus.OBSERVABLE_THROWABLE, UploadResultStatus.FILE_ERR -> true
        else -> false
    }

    /** True when no picked media is uploading or failed, i.e. the form may be sent (or the screen left) as it is. */
    @Synchronized
    fun checkSubmitting(): Boolean = localMedias.all { isUploaded(it) } && localAudioMedias.all { isUploaded(it) }

    private fun refreshMedia(media: MbMedia) {
        // Progress callbacks come from upload threads, so the UI is notified on the UI thread. The
        // index is looked up at that moment, since the grid may have changed.
        runOnUiThread {
            val index = listMedias.indexOf(media)
            if (index >= 0) adapter.notifyItemChanged(index)
        }
    }

    /** A new upload state for a picked image or video; its observable compresses and puts the file when subscribed (once, even when subscribed again). */
    private fun generateUploadState(media: MbMedia): UploadState? {
        // Returns null for server media, which need no upload.
        val localMedia = media.localMedia ?: return null
        val uploadState = UploadState()
        val filePath = PictureSelectorHelper.getFilePath(localMedia)
        uploadState.filePath = filePath
        uploadState.mimeType = localMedia.mimeType
        // A missing path gives FILE_ERR with no observable. It counts as failed, a retry gives
        // FILE_ERR again, and syncUploadAndSubmit ends in the not-complete toast.
        if (filePath == null) {
            uploadState.uploadResultStatus = UploadResultStatus.FILE_ERR
            return uploadState
        }
        // For example, 512 of 2048 bytes gives 0.25. A total of 0 gives 0 instead of the NaN or
        // infinity of a float division.
        val progress = { _: PutObjectRequest, currentSize: Long, totalSize: Long ->
            uploadState.fileCurrentToSize = currentSize
            uploadState.fileToSize = totalSize
            uploadState.uploadProcess = if (totalSize > 0) currentSize.toFloat() / totalSize else 0f
            refreshMedia(media)
        }
        val completed = object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                // This callback and the doOnNext below both write the status, and the last write
                // wins.
                uploadState.uploadResultStatus = UploadResultStatus.OSS_SUCCESS
            }

            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                uploadState.uploadResultStatus = UploadResultStatus.OSS_FAILURE
            }
        }
        // Videos also report their compression progress, which redraws the item.
        val observable = if (MimeTypes.isVideo(localMedia.mimeType)) {
            OssClientUtil().syncCompressAndPutVideoObjNoErr(filePath, { compress: Float ->
                uploadState.compressProcess = compress
                refreshMedia(media)
            }, progress, completed)
        } else {
            OssClientUtil().syncCompressAndPutImageObjNoErr(filePath, progress, completed)
        }
        // cache() makes the chain run only once, so asyncUploadPatch and syncUploadAndSubmit can
        // both subscribe and share the same outcome.
        uploadState.observable = observable
                .doOnNext { putObjParams: PutObjParams ->
                    if (uploadState.cancel) return@doOnNext
                    uploadState.task = putObjParams.task
                    uploadState.syncPutObjResult = putObjParams.syncPutObjResult
                    uploadState.uploadMd5FileName = putObjParams.uploadMd5FileName
                    // The first matching exception decides the status. With none, the status is
                    // OBSERVABLE_ON_NEXT, which isUploaded counts as done.
                    uploadState.uploadResultStatus = when {
                        putObjParams.otherException != null -> UploadResultStatus.OBSERVABLE_THROWABLE
                        putObjParams.compressException != null -> UploadResultStatus.COMPRESS_THROWABLE
                        putObjParams.syncClientException != null || putObjParams.syncServiceException != null -> UploadResultStatus.OSS_FAILURE
                        else -> UploadResultStatus.OBSERVABLE_ON_NEXT
                    }
                }
                .doOnError { if (!uploadState.cancel) uploadState.uploadResultStatus = UploadResultStatus.OBSERVABLE_THROWABLE }
                .doFinally { refreshMedia(media) }
                .cache()
        return uploadState
    }

    /** Starts the uploads of the picked medias that have none yet. */
    fun asyncUploadPatch() {
        for (media in localMedias) {
            val path = media.localMedia?.let { PictureSelectorHelper.getFilePath(it) }
            // A media is skipped if its path is already mapped and it already has a state, so each
            // pick starts one upload.
            if (localUpLoadMap.containsKey(path) && media.uploadState != null) continue
            media.uploadState = generateUploadState(media)
            // Keyed by file path. A media with no path is stored under the null key.
            localUpLoadMap[path] = media
            // Errors are swallowed here. doOnError has already recorded them in the status.
            addDisposable(media.uploadState?.observable?.subscribeOn(scheduler)?.subscribe({}, {}))
        }
    }

    /** Uploads one media again after its upload failed. */
    @Synchronized
    fun asyncUploadSingle(media: MbMedia) {
        // Only a failed upload is restarted. A running or finished one is left as it is.
        if (!isFailed(media)) return
        media.uploadState = generateUploadState(media)
        localUpLoadMap[media.localMedia?.let { PictureSelectorHelper.getFilePath(it) }] = media
        addDisposable(media.uploadState?.observable?.subscribeOn(scheduler)?.subscribe({}, {}))
    }

    private fun cancelUpload(media: MbMedia) {
        val uploadState = media.uploadState ?: return
        uploadState.cancel = true
        // Stops the OSS task if one has started, and the cancel flag makes later results ignored.
        uploadState.task?.cancel()
        localUpLoadMap.remove(media.localMedia?.let { PictureSelectorHelper.getFilePath(it) })
    }

    /**
     * Checks the form, shows the loading view, waits for every picked media to be on OSS (retrying
     * the failed ones) and then calls [allMediaUploadOssSuccessToSubmit], or hides the view when [checkSubmit] refuses.
     */
    fun syncUploadAndSubmit() {
        if (!preCheckSubmit()) return
        // When everything is uploaded or loading already shows, the form is checked early with
        // checkSubmit(false), and null stops it. While an upload is running, the check waits until
        // submitIfAllUploaded calls checkSubmit(true).
        if (checkSubmitting() || isLoadingVisible(progressRoot)) checkSubmit(false) ?: return
        (progressRoot as? LibPlRelativeLayout)?.let { showLoadingLayout(it, R.id.view_title_divider) }
        // Failed or never-started picked media get fresh states here. The merge below is what
        // subscribes to them.
        localMedias.filter { isFailed(it) || it.uploadState == null }.forEach { media ->
            media.uploadState = generateUploadState(media)
            localUpLoadMap[media.localMedia?.let { PictureSelectorHelper.getFilePath(it) }] = media
        }
        // Failed audios restart through uploadAudio, which gives each a new state.
        localAudioMedias.filter { isFailed(it) }.forEach { uploadAudio(it) }
        // Collects the observables of every item not yet uploaded, including running ones, whose
        // cached observable replays their result.
        val pending = (localMedias + localAudioMedias).filter { !isUploaded(it) }.mapNotNull { it.uploadState?.observable }
        // With nothing to wait for, the submit check runs at once.
        if (pending.isEmpty()) {
            submitIfAllUploaded()
            return
        }
        // The merge ends on the first error or once all items complete. Either way
        // submitIfAllUploaded judges by the stored states, not by how the stream ended.
        addDisposable(Observable.merge(pending)
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {
                    submitIfAllUploaded()
                }, {
                    submitIfAllUploaded()
                }))
    }

    private fun submitIfAllUploaded() {
        // Redraws the grid with the final upload states.
        adapter.notifyDataSetChanged()
        if (checkSubmitting()) {
            // A null from checkSubmit hides the loading view and sends nothing.
            if (checkSubmit(true) != null) allMediaUploadOssSuccessToSubmit() else hideLoading(progressRoot)
        } else {
            hideLoading(progressRoot)
            // Some media is still not uploaded, for example one with FILE_ERR, so the submit stops
            // with a toast.
            ToastUtils3.toastRes(R.string.str_media_upload_not_complete)
        }
    }

    /** What the form sends for its medias: the grid's, then the audios, then the files. */
    @get:JvmName("attachmentModelsField")
    val attachmentModels: ArrayList<AttachmentModel>
        get() {
            val models = ArrayList<AttachmentModel>()
            // The order is the grid (server items, then picked ones), then the audios, then the
            // files.
            for (media in listMedias + localAudioMedias + serverMediasForDocFile) {
                val server = media.serverMedia
                // Server items are sent again by url. A file uses its file_id when it has one.
                if (server != null) {
                    models.add(AttachmentModel().apply {
                        when (server.type) {
                            Attachment.Type.image.`val` -> setImage(server.url)
                            Attachment.Type.video.`val` -> setVideo(server.url)
                            Attachment.Type.audio.`val` -> {
                                setAudio(server.url)
                                setDuration(server.duration)
                            }
                            Attachment.Type.code.`val` -> setCode(server.url)
                            else -> setFile(server.file_id ?: server.url)
                        }
                    })
                    continue
                }
                // Picked items without a state, without an OSS key, or whose upload isn't done are
                // left out.
                val uploadState = media.uploadState ?: continue
                val ossKey = uploadState.uploadMd5FileName ?: continue
                if (!isUploaded(media)) continue
                val mimeType = uploadState.mimeType
                models.add(AttachmentModel().apply {
                    when {
                        MimeTypes.isVideo(mimeType) -> setVideo(ossKey)
                        // uploadAudio sets the audio type value as the mime type, and this check
                        // matches it.
                        MimeTypes.isAudio(mimeType) || mimeType == Attachment.Type.audio.`val` -> {
                            setAudio(ossKey)
                            // The recorded duration is sent as an Int.
                            setDuration(media.localMedia?.duration?.toInt())
                        }
                        else -> setImage(ossKey)
                    }
                })
            }
            return models
        }

    fun getAttachmentModels(): ArrayList<AttachmentModel> = attachmentModels

    // </editor-fold>

    // <editor-fold desc="audio and files">

    /** Records an audio (up to three in all) and uploads it. */
    fun openRecordPop() {
        // The limit of 3 counts server audios too.
        if (localAudioMedias.size >= MAX_AUDIO) {
            ToastUtils3.showToast("已超过最大上传数量")
            return
        }
        val pop = BottomRecordAudioPop(this)
        pop.setRecordPopOkBtnOnclickListener { media ->
            if (media != null && media.localMedia != null && localAudioMedias.size < MAX_AUDIO) {
                localAudioMedias.add(media)
                uploadAudio(media)
                refreshAudioLinearLayout()
                initLinearLayoutMenuButtons()
            }
        }
        XPopup.Builder(this).isDestroyOnDismiss(true).asCustom(pop).show()
    }

    private fun uploadAudio(media: MbMedia) {
        val localMedia = media.localMedia ?: return
        val uploadState = UploadState().apply {
            // Audio uses localMedia.path directly, not the picker helper's path.
            filePath = localMedia.path
            mimeType = Attachment.Type.audio.`val`
        }
        // This subject becomes the state's observable, so the merge in syncUploadAndSubmit waits
        // until this audio's result completes it. It emits no items.
        val finished = PublishSubject.create<PutObjParams>()
        uploadState.observable = finished
        media.uploadState = uploadState
        addDisposable(OssClientUtils.init(retrofit, this).uploadAudio(localMedia.path, localMedia.duration.toString(),
                object : OssClientUtils.OnUploadResultCallback {
                    override fun onResult(success: Boolean, fileName: String?, path: String?, msg: String?) {
                        // The result is applied on the UI thread. The result of an audio deleted
                        // meanwhile is dropped, because its cancel flag is set.
                        runOnUiThread {
                            if (uploadState.cancel) return@runOnUiThread
                            if (success) {
                                uploadState.uploadMd5FileName = fileName
                                uploadState.uploadResultStatus = UploadResultStatus.OSS_SUCCESS
                            } else {
                                uploadState.uploadResultStatus = UploadResultStatus.OSS_FAILURE
                                // Shows the message that the upload callback passed with the
                                // failure.
                                ToastUtils3.showToast(msg)
                            }
                            refreshAudioLinearLayout()
                        }
                        finished.onComplete()
                    }

                    // Progress is recorded, but the strip is not redrawn for it.
                    override fun uploadProgress(currentSize: Long, totalSize: Long) {
                        uploadState.fileCurrentToSize = currentSize
                        uploadState.fileToSize = totalSize
                    }
                }))
    }

    /** Redraws the audio strip from [localAudioMedias]. */
    private fun refreshAudioLinearLayout() {
        val layout = getAudioLinearLayout()
        // Old displayers are unregistered and their players released before removal, so no player
        // stays tied to the lifecycle.
        for (i in 0 until layout.childCount) {
            (layout.getChildAt(i) as? AudioDisplayer)?.let { old ->
                lifecycle.removeObserver(old)
                old.releaseAudioPlayer()
            }
        }
        layout.removeAllViews()
        // Iterates a copy of the list, since handlers set up here remove items from it.
        for (media in ArrayList(localAudioMedias)) {
            val url = media.localMedia?.path ?: media.serverMedia?.url
            val displayer = AudioDisplayer(this, url)
            layout.addView(displayer)
            lifecycle.addObserver(displayer)
            (media.localMedia?.duration?.toInt() ?: media.serverMedia?.duration)?.let { displayer.setAudio_duration(it) }
            // The progress ring is hidden for every audio.
            displayer.findViewById<CircleProgress>(R.id.circle_progress)?.visibility = View.GONE
            displayer.findViewById<ImageView>(R.id.audio_reupload)?.let { reUpload ->
                reUpload.visibility = if (isFailed(media)) View.VISIBLE else View.GONE
                // A retry calls uploadAudio again, which replaces the state with a new one.
                reUpload.setOnClickListener { uploadAudio(media) }
            }
            displayer.findViewById<ImageView>(R.id.iv_del_audio)?.let { delete ->
                delete.visibility = View.VISIBLE
                delete.setOnClickListener {
                    // The cancel flag makes a pending result for this audio ignored.
                    media.uploadState?.cancel = true
                    localAudioMedias.remove(media)
                    displayer.releaseAudioPlayer()
                    refreshAudioLinearLayout()
                    initLinearLayoutMenuButtons()
                }
            }
        }
        // The strip hides when it has no audio.
        layout.visibility = if (localAudioMedias.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Lists the files by name, each removable. */
    private fun refreshFileLinearLayout() {
        val layout = getFileLinearLayout()
        layout.removeAllViews()
        for (media in ArrayList(serverMediasForDocFile)) {
            layout.addView(TextView(this).apply {
                text = media.serverMedia?.name ?: media.serverMedia?.url
                // A long press removes the file from what attachmentModels sends.
                setOnLongClickListener {
                    serverMediasForDocFile.remove(media)
                    refreshFileLinearLayout()
                    true
                }
            })
        }
        layout.visibility = if (serverMediasForDocFile.isEmpty()) View.GONE else View.VISIBLE
    }

    // </editor-fold>

    // <editor-fold desc="drafts">

    /** The items of the menu that asks, on leaving, whether to keep a draft. */
    val item_save_draft_and_finish = "保存草稿并退出"
    val item_not_save = "不保存"

    /** Records [key] among the keys under which drafts are saved. */
    fun saveToSharedPreferencesCondition(key: String) {
        // The keys are stored as a JSON array of strings. Adding a key that is already there
        // writes nothing.
        val keys = draftKeys()
        if (keys.add(key)) MvpSpUtils.saveCommit(DRAFT_KEYS, Gson().toJson(keys))
    }

    /** Drops [key] from the keys under which drafts are saved. */
    fun delSpContainsKeyAndSave(key: String) {
        val keys = draftKeys()
        // Removing a key that isn't stored writes nothing.
        if (keys.remove(key)) MvpSpUtils.saveCommit(DRAFT_KEYS, Gson().toJson(keys))
    }

    private fun draftKeys(): LinkedHashSet<String> {
        val json = MvpSpUtils.getString(DRAFT_KEYS)
        // A missing or empty value gives an empty set. Malformed JSON gives an empty set through
        // the catch below.
        if (json.isNullOrEmpty()) return LinkedHashSet()
        return try {
            Gson().fromJson<LinkedHashSet<String>>(json, object : TypeToken<LinkedHashSet<String>>() {}.type) ?: LinkedHashSet()
        } catch (e: Exception) {
            LinkedHashSet()
        }
    }

    // </editor-fold>

    override fun onDestroy() {
        // The uploads of picked images and videos are cancelled. Their doOnNext and doOnError then
        // leave the status untouched.
        localMedias.forEach { it.uploadState?.cancel = true; it.uploadState?.task?.cancel() }
        super.onDestroy()
    }

    companion object {
        /**
         * The cap on audios, counting recorded and server ones together.
         */
        private const val MAX_AUDIO = 3
        /**
         * The preference key under which draftKeys reads the draft key set and the save and delete
         * methods write it.
         */
        private const val DRAFT_KEYS = "BaseAddSubActivity_draft_keys"
    }
}
