/*
 * Runs a screen where one review is written for a lesson's checked students, with an optional
 * block per added student, each holding text plus images, videos and, for the shared block,
 * recorded audio. The intent from start supplies the lesson id and a student map, and
 * initRecyclerView lays out the shared block and an "add student" row as expandable level-0
 * entries in the flat list. Picking media rebuilds a block's media rows and starts uploads through
 * asyncUploadPatch; image and video uploads are tracked by file path in localUpLoadMap, audio in
 * localAudioMedias and upLoadOssAudioMap. Progress callbacks mutate each media's UploadState and
 * refresh matching rows, and the limit checks and submit read those states. startSubmit refuses to
 * send until every media row reaches a success status, then posts everything in one
 * teacherReviewsBatchUpdate call and finishes on completion.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.exoplayer2.util.MimeTypes
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions3.RxPermissions
import com.telrera.manban.R
import com.telrera.manban.api.TeacherApi
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.AttachmentModel
import com.telrera.manban.api.bean.base.ReviewId
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.Append
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.exception.ErrorReport
import com.telrera.manban.app.oss.OssClientUtil
import com.telrera.manban.app.oss.OssClientUtils
import com.telrera.manban.app.oss.PutObjParams
import com.telrera.manban.app.picture_selector.GlideEngine
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.KeyboardResizeHelper
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.common.view.CircleProgress
import com.telrera.manban.ui.common.view.audio.AudioDisplayer
import com.telrera.manban.ui.common.view.audio.BottomRecordAudioPop
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.AddListSubAdapter
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level0AppendStuEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level0Entry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level0NormalHeaderEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level0StuInfoEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level1DividerLineEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level1DividerSpace10Entry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level1DividerSpace10FfffffEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level1Entry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level1EtContentEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level1MediaEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level2SelMediaEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level2SelMediaEntryForAudio
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level2SelMediaEntryForDD
import com.telrera.manban.ui.util.PermissionPageManagement
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels
import java.io.File

/**
 * Rows are MultiItemEntity objects kept in the base class's flat list; level-0 entries own
 * subItems, and expandAll splices those sub rows into list right after their parent, so list and
 * each entry's subItems must be edited together.
 */
@SuppressLint("AutoDispose")
class AddListSubActivity : BaseRecyclerFragActivity<MultiItemEntity>() {

    companion object {
        /**
         * The map is wrapped with Parcels because getDataFromLastContext unwraps the "students"
         * extra the same way; its keys are later sent as the target student ids, so they must be
         * the ids the review API expects.
         */
        fun start(context: Context, checkedMap: MutableMap<Int, Student>, lessonId: Int) {
            val intent = Intent(context, AddListSubActivity::class.java)
            intent.putExtra("students", Parcels.wrap(checkedMap));
            intent.putExtra("lesson_id", lessonId)
            context.startActivity(intent)
        }
    }

    /**
     * Built lazily from the base retrofit instance, so nothing is created until the first submit.
     */
    private val teacherApi: TeacherApi by lazy { retrofit.create(TeacherApi::class.java) }

    /**
     * 课次id
     */
    private var lessonId = -1
    /**
     * 学员
     */
    private val checkedMap: MutableMap<Int, Student> = LinkedHashMap()
    /**
     * 选中的学员
     */
    private val studentList: MutableList<Student> = ArrayList()

    /**
     * Keyed by the audio's local path; the record listener adds entries, the delete button removes
     * them, and getLocalAttachmentModels turns the values into the audio attachments of the
     * submit.
     */
    private val upLoadOssAudioMap: LinkedHashMap<String, MbMedia> = linkedMapOf()

    /**
     * Drives the audio strip: initAudioLinearLayout draws one AudioDisplayer per element in this
     * order, and its delete handlers remove by index.
     */
    internal val localAudioMedias: MutableList<MbMedia> = ArrayList();
    /**
     * One-shot gate for uploadAudioToOss: set by a new recording or a retry and cleared as soon as
     * one upload starts.
     */
    private var isRecordAudio = false

    /**
     * Bound to this activity; openRecordPop asks it for microphone and wake-lock permission each
     * time the recorder opens.
     */
    private val permissionUtils by lazy { RxPermissions(this) }

    /**
     * One io scheduler shared by the parallel batch uploads in asyncUploadPatch, single retries
     * and cancelCurUpload.
     */
    private val scheduler by lazy { Schedulers.io() }


    /**
     * Image and video uploads of every block, keyed by file path; its size is what the picker
     * limits compare against, checkDoSubmitting scans its statuses, and asyncUploadPatch and
     * cancelCurUpload add and remove entries.
     */
    private val localUpLoadMap: MutableMap<String, MbMedia> = LinkedHashMap()
    /**
     * 最多可选择的图片数
     */
    private val maxImageNumSelectable = 15

    /*==========================================================================================
    * adapter 配置
    *=========================================================================================*/

    override fun adapter(): BaseQuickAdapter<*, *> = AddListSubAdapter(list).apply {

        // A plain row tap only does something on the add-student row; every other row type falls
        // through the when.
        setOnItemClickListener { _, view, position ->
            val entity = this@apply.getItem(position) ?: return@setOnItemClickListener
            //点击追加学员.
            when {
                // Positions outside data are ignored so a stale tap during a list rebuild does
                // nothing.
                position < 0 || position >= data.size -> {
                }
                entity.itemType == R.layout.item_lv_add_list_sub_sel_stu -> {
                    this@AddListSubActivity.itemClickAppend(view, position)
                }
            }
        }

        // Child views are dispatched first by the row's layout id, then by the tapped view's id;
        // the range check comes before getItem so stale positions end here.
        setOnItemChildClickListener { _, view, position ->
            when {
                position < 0 || position >= data.size -> {
                    return@setOnItemChildClickListener
                }
            }
            val entity = this@apply.getItem(position) ?: return@setOnItemChildClickListener

            when (entity.itemType) {
                R.layout.item_lv_add_list_media_item -> {
                    if (entity !is Level1MediaEntry) {
                        return@setOnItemChildClickListener
                    }
                    when (view.id) {
                        //预览一条子条目中的媒体数据
                        R.id.ivMediaVideoThnImg,
                        R.id.ivMediaImg,
                        R.id.ivImageView, R.id.iv_cover_url, R.id.iv_foreground -> {
                            // A video opens PictureSelector's preview with just that one item,
                            // while an image goes to itemSubClickPreviewImgs, which pages through
                            // all images of the block; rows of any other mime type do nothing.
                            if (MimeTypes.isVideo(entity.mbMedia.localMedia?.mimeType)) {
                                val curExpandImgMedias: ArrayList<LocalMedia> = arrayListOf(entity.mbMedia.localMedia ?: return@setOnItemChildClickListener)
                                PictureSelector.create(this@AddListSubActivity)
                                        .openPreview()
                                        .setImageEngine(GlideEngine.createGlideEngine())
                                        .startActivityPreview(0, false, curExpandImgMedias)
                            } else if (entity.mbMedia.localMedia?.mimeType?.startsWith(Attachment.Type.image.getVal()) == true) {
                                this@AddListSubActivity.itemSubClickPreviewImgs(entity, position, view)
                            }
                        }

                        //重新上传一条子条目中的媒体数据
                        R.id.ivMediaAgainUploadBtn, R.id.iv_reload -> {
                            // asyncUploadSingle only restarts media whose status is a failure, so
                            // tapping retry on a media still uploading or already uploaded changes
                            // nothing beyond the disabled view and a row rebind.
                            val mbMedia = entity.mbMedia
                            if (!DeviceUtils.isNetworkAvailable(this@AddListSubActivity)) {
                                ToastUtils3.toastRes(R.string.no_network_toast)
                                return@setOnItemChildClickListener
                            }
                            view.isEnabled = false
                            this@AddListSubActivity.asyncUploadSingle(mbMedia)
                            notifyItemChanged(position)
                        }

                        //移除一条子条目中的媒体数据
                        R.id.ivMediaDeleteBtn, R.id.iv_close -> {
                            // The parent must be a Level0Entry; otherwise the tap is dropped
                            // before any upload or row is touched.
                            val parentEntity = getItem(getParentPosition(entity))
                            if (parentEntity !is Level0Entry) {
                                return@setOnItemChildClickListener
                            }
                            val curMediaPath = getMediaPathByMbMedia(entity.mbMedia)
                            if (curMediaPath.isNullOrEmpty()) {
                                return@setOnItemChildClickListener
                            }
                            //统计引用当前媒体的条目数, 仅剩当前条目时才取消上传
                            val sumRef = this@AddListSubActivity.list.count {
                                it is Level1MediaEntry && curMediaPath == getMediaPathByMbMedia(it.mbMedia)
                            }
                            if (sumRef <= 1) {
                                cancelCurUpload(entity)
                            } else {
                                Logger.i("仅刷新 UI ")
                            }
                            // The row leaves the adapter data after the upload bookkeeping, so the
                            // count above still includes it.
                            remove(position)
                            //向后查找第一个非媒体条目
                            var p = position
                            while (p in 0 until data.size) {
                                val nextEntity = getItem(p)
                                if (nextEntity == null || nextEntity.itemType != R.layout.item_lv_add_list_media_item) {
                                    break
                                }
                                p++
                            }
                        }
                    }
                }

                // Only Level0StuInfoEntry headers are handled; the flag below is reset for a tap
                // on any of this row's child views, before the id check.
                R.layout.item_lv_add_list_sub_stu_info -> {
                    if (entity !is Level0StuInfoEntry) {
                        return@setOnItemChildClickListener
                    }

                    // Putting selected back to false returns the student to the list
                    // itemClickAppend offers.
                    entity.stu.selected = false
                    //点击执行删除该学员
                    if (view.id == R.id.ivDelBtn) {
                        // collapse needs the header still at position to find and drop its child
                        // rows; removing the header first would shift the index onto another row.
                        collapse(position)
                        remove(position)
                    }
                }

                //选择图片或视频..等级别的 Entry;
                R.layout.item_lv_add_list_sel_media_new_item -> {
                    when (view.id) {
                        // The shared block's image picker opens only while fewer than 15 media are
                        // tracked in total and checkDoSubmitting reports no pending or failed
                        // upload; at the limit the button gets the translucent icon and grey text
                        // instead.
                        R.id.tv_choose_image -> {
                            val imageView = getViewByPosition(position, R.id.tv_choose_image) as TextView
                            // For example with 15 paths in localUpLoadMap the condition fails, the
                            // picker stays closed and the limit toast is shown.
                            if (localUpLoadMap.size < maxImageNumSelectable) {
                                if (this@AddListSubActivity.checkDoSubmitting()) {
                                    val drawable = resources.getDrawable(R.drawable.ic_choose_image)
                                    changeViewDrawable(imageView, drawable, resources.getColor(R.color.color8b8b8b))
                                    this@AddListSubActivity.itemSubClickToSelMediaWithType(view, position, entity, Attachment.Type.image.getVal())
                                }else {
                                    //有执行中的值
                                    ToastUtils2.showToast("有媒体文件正在上传中，请稍后重试")
                                }
                            } else {
                                val drawable = resources.getDrawable(R.drawable.ic_choose_image_translucence)
                                changeViewDrawable(imageView, drawable, resources.getColor(R.color.color808B8B8B))
                                ToastUtils3.toast("已超过最大上传数量")
                            }
                        }

                        // Same gate as the image button, but here the picker is launched before
                        // the icon and text colour are reset.
                        R.id.tv_choose_video -> {
                            val imageView = getViewByPosition(position, R.id.tv_choose_video) as TextView
                            if (localUpLoadMap.size < maxImageNumSelectable) {
                                if (this@AddListSubActivity.checkDoSubmitting()) {
                                    this@AddListSubActivity.itemSubClickToSelMediaWithType(view, position, entity, Attachment.Type.video.getVal())
                                    val drawable = resources.getDrawable(R.drawable.ic_choose_video)
                                    changeViewDrawable(imageView, drawable, resources.getColor(R.color.color8b8b8b))
                                }else {
                                    //有执行中的值
                                    ToastUtils2.showToast("有媒体文件正在上传中，请稍后重试")
                                }
                            } else {
                                val drawable = resources.getDrawable(R.drawable.ic_choose_video_translucence)
                                changeViewDrawable(imageView, drawable, resources.getColor(R.color.color808B8B8B))
                                ToastUtils3.toast("已超过最大上传数量")
                            }
                        }

                        R.id.tv_choose_audio -> {
                            val imageView = getViewByPosition(position, R.id.tv_choose_audio) as TextView
                            // Audio is capped by the number of recordings in localAudioMedias, not
                            // by localUpLoadMap, so it does not use up image or video slots.
                            if (localAudioMedias.size < 3) {
                                val drawable = resources.getDrawable(R.drawable.ic_choose_audio)
                                changeViewDrawable(imageView, drawable, resources.getColor(R.color.color8b8b8b))

                                //添加录音UI: the audio strip's row (position 2) may be scrolled away
                                // and unbound, so it is brought into view and looked up once laid out.
                                recyclerView?.scrollToPosition(2)
                                recyclerView?.post {
                                    // Index 2 is fixed by the list layout: header at 0, its
                                    // Level1EtContentEntry at 1 and Level2SelMediaEntryForAudio at
                                    // 2, as added in level0NormalHeaderEntry and spliced in by
                                    // expandAll; the cast assumes that row holds
                                    // audioLinearLayout.
                                    val view = getViewByPosition(2, R.id.audioLinearLayout) as LinearLayout
                                    DeviceUtils.hideKeyboard(view)
                                    //从点击位置开始填充
                                    openRecordPop(view, position)
                                }


                            } else {
                                val drawable = resources.getDrawable(R.drawable.ic_choose_audio_translucence)
                                changeViewDrawable(imageView, drawable, resources.getColor(R.color.color808B8B8B))
                                ToastUtils3.toast("已超过最大上传数量")
                            }
                        }
                    }
                }
                // A per-student block's picker row offers images and videos only, gated at 30
                // entries of the shared localUpLoadMap, with the same pending-upload check.
                R.layout.item_lv_add_list_sel_media_new_item_dandu -> {
                    when (view.id) {
                        R.id.tv_choose_image -> {
                            val imageView = getViewByPosition(position, R.id.tv_choose_image) as TextView
                            if (localUpLoadMap.size < 30) {
                                if (this@AddListSubActivity.checkDoSubmitting()) {
                                    val drawable = resources.getDrawable(R.drawable.ic_choose_image)
                                    changeViewDrawable(imageView, drawable, resources.getColor(R.color.color8b8b8b))
                                    this@AddListSubActivity.itemSubClickToSelMediaWithType(view, position, entity, Attachment.Type.image.getVal())
                                }else {
                                    //有执行中的值
                                    ToastUtils2.showToast("有媒体文件正在上传中，请稍后重试")
                                }
                            } else {
                                val drawable = resources.getDrawable(R.drawable.ic_choose_image_translucence)
                                changeViewDrawable(imageView, drawable, resources.getColor(R.color.color808B8B8B))
                                ToastUtils3.toast("已超过最大上传数量")
                            }
                        }

                        R.id.tv_choose_video -> {
                            val imageView = getViewByPosition(position, R.id.tv_choose_video) as TextView
                            if (localUpLoadMap.size < 30) {
                                if (this@AddListSubActivity.checkDoSubmitting()) {
                                    this@AddListSubActivity.itemSubClickToSelMediaWithType(view, position, entity, Attachment.Type.video.getVal())
                                    val drawable = resources.getDrawable(R.drawable.ic_choose_video)
                                    changeViewDrawable(imageView, drawable, resources.getColor(R.color.color8b8b8b))
                                }else {
                                    //有执行中的值
                                    ToastUtils2.showToast("有媒体文件正在上传中，请稍后重试")
                                }
                            } else {
                                val drawable = resources.getDrawable(R.drawable.ic_choose_video_translucence)
                                changeViewDrawable(imageView, drawable, resources.getColor(R.color.color808B8B8B))
                                ToastUtils3.toast("已超过最大上传数量")
                            }
                        }
                    }
                }
            }
        }
    }


    /*====================================================================================================
    *  生命周期
    *==========================================================================================*/

    override fun layoutId(): Int = R.layout.activity_add_list_sub

    /**
     * Both collections are cleared before filling so a repeated call does not duplicate students;
     * a missing or empty extra leaves them empty.
     */
    override fun getDataFromLastContext() {
        // 从 intent 中 获取到的数据
        lessonId = intent.getIntExtra("lesson_id", -1)
        checkedMap.clear()
        studentList.clear()
        val map: Map<Int, Student>? = Parcels.unwrap(intent.getParcelableExtra("students"))
        if (map != null) {
            checkedMap.putAll(map)
            studentList.addAll(checkedMap.values)
        }

        // Extras are dropped once read, so later reads of this intent no longer find the student
        // map.
        intent.extras?.clear()
    }

    override fun initOtherView() {
        KeyboardResizeHelper.assistView(progressRoot)
        (recyclerView?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    /**
     * Binds the adapter, installs a three-column grid with edge and item spacing, and seeds list
     * with the two fixed level-0 entries.
     */
    override fun initRecyclerView() {
        adapter = adapter()
        adapter.bindToRecyclerView(recyclerView)
        val manager = GridLayoutManager(this, 3)
        recyclerView?.layoutManager = manager
        recyclerView?.adapter = adapter
        val edgeSpace = DeviceUtils.dip2px(this, 20)
        val itemSpace = DeviceUtils.dip2px(this, 6)
        recyclerView?.addItemDecoration(AddListSubDecoration(edgeSpace, itemSpace, edgeSpace))
        //媒体条目每行 3 个, 其余条目占满一行
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Media rows take 1 of the 3 spans, so three thumbnails share a line; every other
                // row takes spanCount, which is 3, and fills its line.
                return if (adapter.getItemViewType(position) == R.layout.item_lv_add_list_media_item) 1 else manager.spanCount
            }
        }
        // Only the shared-block header and the add-student entry are put in list; expandAll then
        // inserts their sub rows, and per-student blocks are added later by itemClickAppend.
        list.clear()
        list.add(level0NormalHeaderEntry)
        list.add(level0AppendStuEntry)
        adapter.expandAll()
        adapter.notifyDataSetChanged()
    }

    override fun initStatusBar() {
        // Status bar styling is only applied when the layout provides a placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }


    /*==========================================================================================
    * 录制音频
    *=========================================================================================*/

    /**
     * 打开音频录制 从哪个位置开始填充
     */
    private fun openRecordPop(view: LinearLayout, fromPosition: Int) {
        // The popup is shown right away and registered as a lifecycle observer; the permission
        // result below shows it again only if it is no longer visible, and a refusal opens the
        // permission denial popup.
        val xPopup = XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(BottomRecordAudioPop(this))
                .show()
        val bottomRecordAudioPop = xPopup as BottomRecordAudioPop
        this.lifecycle.addObserver(bottomRecordAudioPop)
        // On confirm the recording is appended, indexed by its path, flagged as new and the strip
        // redrawn, and that redraw starts its upload; the recording's localMedia must be non-null
        // for the path lookup.
        bottomRecordAudioPop.setRecordPopOkBtnOnclickListener {
            if (it != null && localAudioMedias.size <= 3) {
                localAudioMedias.add(it)
                this@AddListSubActivity.upLoadOssAudioMap[it.localMedia!!.path] = it
                this@AddListSubActivity.isRecordAudio = true
                this@AddListSubActivity.initAudioLinearLayout(view)
            }
        }

        this.permissionUtils
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK)
                .subscribe({
                    when (it) {
                        true -> if (!bottomRecordAudioPop.isShow) {
                            bottomRecordAudioPop.show()
                        }
                        false -> PermissionPageManagement.showPermissionDenyPopup(this, "audio")
                    }
                })
    }

    /*==========================================================================================
    * 上传音频到 Oss
    *=========================================================================================*/

    /**
     * 上传音频到 OSS
     */
    private fun uploadAudioToOss(audioDisplayer: AudioDisplayer, mbMedia: MbMedia) {
        // Both views are looked up once and captured by the callbacks below, so progress and retry
        // UI act on this displayer even if the strip is later rebuilt.
        val circleProgress = audioDisplayer.findViewById<CircleProgress>(R.id.circle_progress)
        val reUpload = audioDisplayer.findViewById<ImageView>(R.id.audio_reupload)
        val localMedia = mbMedia.localMedia
        // A fresh state per call; it is attached to mbMedia only when an upload really starts.
        val uploadState = UploadState()

        // Audio already carrying an uploadState (uploading, uploaded or failed) is skipped.
        // initAudioLinearLayout calls this for every audio on each redraw, and this guard stops
        // uploads from repeating.
        val curMb = upLoadOssAudioMap[mbMedia.localMedia!!.path]

        if (curMb?.uploadState != null) return

        // The flag is set by a new recording (or a retry) and cleared here. One recording starts
        // at most one upload during the redraw that follows it: the first audio without a state,
        // which is the new one since every earlier one got its state when its upload started.
        if (this@AddListSubActivity.isRecordAudio) {
            this@AddListSubActivity.isRecordAudio = false
            mbMedia.uploadState = uploadState
            // The callback is not assumed to arrive on the main thread, so every view or state
            // change inside it is posted with runOnUiThread.
            this@AddListSubActivity.addDisposable(
                    OssClientUtils.init(retrofit, this@AddListSubActivity)
                            .uploadAudio(localMedia?.path, localMedia?.duration?.toString(), object : OssClientUtils.OnUploadResultCallback {
                                override fun onResult(success: Boolean, id: String?, msg: String?, err: String?) {
                                    if (success) {
                                        runOnUiThread {
                                            reUpload.visibility = View.GONE
                                            // The id returned by the upload becomes
                                            // uploadMd5FileName, which getLocalAttachmentModels
                                            // sends as the audio key.
                                            uploadState.uploadMd5FileName = id
                                            uploadState.uploadResultStatus = UploadResultStatus.OSS_SUCCESS
                                            uploadState.mimeType = mbMedia.localMedia?.mimeType
                                            // uploadState is attached when the upload starts. After
                                            // a failure it reads OSS_FAILURE, so
                                            // getLocalAttachmentModels leaves that audio out.
                                            mbMedia.uploadState = uploadState
                                            // Only an audio still kept is stored again: one deleted
                                            // while it uploaded stays out of the review.
                                            this@AddListSubActivity.upLoadOssAudioMap.replace(mbMedia.localMedia!!.path, mbMedia)
                                        }
                                    } else {
                                        // On failure the retry icon replaces the progress ring,
                                        // the status becomes OSS_FAILURE, and the toast shows the
                                        // error text or a no-network message depending on
                                        // connectivity.
                                        runOnUiThread {
                                            reUpload.visibility = View.VISIBLE
                                            circleProgress.visibility = View.GONE
                                            uploadState.uploadResultStatus = UploadResultStatus.OSS_FAILURE
                                            if (DeviceUtils.isNetworkAvailable(this@AddListSubActivity)) {
                                                ToastUtils3.toast(err)
                                            } else {
                                                ToastUtils3.toastNoNetwork()
                                            }
                                        }
                                    }
                                }

                                override fun uploadProgress(current: Long, all: Long) {
                                    runOnUiThread {
                                        circleProgress.visibility = View.VISIBLE
                                        // curVal is a fraction: 512 of 2048 bytes gives 0.25 and
                                        // the label "25%"; once it reaches 100 the ring is hidden.
                                        val curVal = current / all.toFloat()
                                        val percent = (curVal * 100.0).toInt()
                                        circleProgress.setCenterTextAndProgress(percent.toString() + "%", curVal)
                                        if ((curVal * 100).toInt() == 100) {
                                            circleProgress.visibility = View.GONE
                                        }
                                    }
                                }
                            })
            )

            // Retry clears the state and raises the flag so both guards above let this media
            // through, then calls this method directly rather than waiting for a redraw.
            reUpload.setOnClickListener {
                mbMedia.uploadState = null
                this@AddListSubActivity.isRecordAudio = true
                this@AddListSubActivity.uploadAudioToOss(audioDisplayer, mbMedia)
            }
        }
    }


    /**
     * 初始化音频布局
     */
    private fun initAudioLinearLayout(audioLayout: LinearLayout) {
        // The strip is rebuilt from scratch on every change: old displayers first release their
        // players and leave the lifecycle, so no removed view keeps playing or receiving lifecycle
        // events.
        audioLayout.visibility = View.VISIBLE
        for (index in 0 until audioLayout.childCount) {
            (audioLayout.getChildAt(index) as? AudioDisplayer)?.let { old ->
                old.releaseAudioPlayer()
                this@AddListSubActivity.lifecycle.removeObserver(old)
            }
        }
        audioLayout.removeAllViews()
        if (localAudioMedias.size == 0) {
            audioLayout.removeAllViews()
            return
        }
        val audioSize = localAudioMedias.size
        //超过 3 条时不展示
        if (audioSize > 3) return
        // Each recording gets a new displayer, its duration and an upload attempt; the guards in
        // uploadAudioToOss make that attempt a no-op for audio that already has a state.
        for (index in 0 until audioSize) {
            val localMedia = localAudioMedias[index].localMedia
            val audioDisplayer = AudioDisplayer(this, localMedia?.path)
            audioLayout.addView(audioDisplayer)
            this@AddListSubActivity.lifecycle.addObserver(audioDisplayer)

            localMedia?.let {
                audioDisplayer.setAudio_duration(localMedia.duration.toInt())
            }

            uploadAudioToOss(audioDisplayer, localAudioMedias[index])

            val ivDelAudio = audioDisplayer.findViewById<ImageView>(R.id.iv_del_audio)
            ivDelAudio.visibility = View.VISIBLE
            //local audio delete
            ivDelAudio.setOnClickListener {
                // The handler captures index at bind time; the full rebuild right after the
                // removal rebinds every handler with fresh indexes, which keeps later deletes
                // pointing at the right recording.
                localAudioMedias[index].localMedia?.path?.let { path ->
                    if (upLoadOssAudioMap.containsKey(path)) {
                        upLoadOssAudioMap.remove(path)
                    }
                }
                localAudioMedias.removeAt(index)
                audioDisplayer.releaseAudioPlayer()
                //重新渲染
                initAudioLinearLayout(audioLayout)
            }
        }
    }

    /**
     *  获取媒体的本地路径, 作为上传表的 key
     */
    private fun getMediaPathByMbMedia(mbMedia: MbMedia?): String? {
        // Returns null when there is no localMedia; otherwise the path that PictureSelectorHelper
        // reports, which is the key in localUpLoadMap and upLoadOssAudioMap.
        return mbMedia?.localMedia?.let { PictureSelectorHelper.getFilePath(it) }
    }

    /**
     * 当前条目对象 MbMedia 的 key
     */
    private fun getMediaPathByMbMediaEntry(entity: Level1MediaEntry) = getMediaPathByMbMedia(entity.mbMedia)

    /*==========================================================================================
    * 媒体上传
    *=========================================================================================*/

    /**
     * 为媒体生成上传状态, 并在进度变化时刷新对应的条目
     */
    private fun generateUploadState(mbMedia: MbMedia): UploadState? {
        // Without localMedia no state is made and the caller stores null as the media's state.
        val localMedia = mbMedia.localMedia ?: return null

        // Every progress event scans the whole list and refreshes each media row with the same
        // path, so a file shown in several blocks updates in all of them.
        val callBack: (UploadState) -> Unit = { _ ->
            for (i in 0 until list.size) {
                val entity = list[i]
                if (entity.itemType == R.layout.item_lv_add_list_media_item && entity is Level1MediaEntry) {
                    val entityPath = getMediaPathByMbMediaEntry(entity)
                    if (!entityPath.isNullOrEmpty()) {
                        val curPath = getMediaPathByMbMedia(mbMedia)
                        if (!curPath.isNullOrEmpty() && entityPath == curPath) {
                            runOnUiThread {
                                adapter.refreshNotifyItemChanged(i)
                            }
                        }
                    }
                }
            }
        }

        // Returns null when localMedia is null or the mime type is neither MimeTypes.isVideo nor image. Callers
        // then see a null status.
        var pendingResult: UploadState? = null
        if (MimeTypes.isVideo(localMedia.mimeType)) {
            pendingResult = compressAndUploadVideo(localMedia, callBack)
        } else if (localMedia.mimeType.startsWith(Attachment.Type.image.getVal())) {
            pendingResult = compressAndUploadImage(localMedia, callBack)
        }
        return pendingResult
    }

    /**
     * 压缩并上传图片
     */
    private fun compressAndUploadImage(localMedia: LocalMedia, callBack: ((UploadState) -> Unit)? = null): UploadState {
        // Only builds the pipeline and stores it on the state; nothing here subscribes,
        // asyncUploadPatch or asyncUploadSingle does that.
        val uploadState = UploadState()
        val filePath = PictureSelectorHelper.getFilePath(localMedia)
        uploadState.filePath = filePath
        uploadState.mimeType = localMedia.mimeType
        // Without a path the state is FILE_ERR with no observable, which asyncUploadPatch skips
        // and asyncUploadSingle treats as retryable.
        if (filePath == null) {
            uploadState.uploadResultStatus = UploadResultStatus.FILE_ERR
            return uploadState
        }
        uploadState.observable = OssClientUtil()
                .syncCompressAndPutImageObjNoErr(filePath,
                        { _: PutObjectRequest, currentSize: Long, totalSize: Long ->
                            uploadState.fileCurrentToSize = currentSize
                            uploadState.fileToSize = totalSize
                            callBack?.invoke(uploadState)
                        },
                        object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                                // These OSS callbacks set the status directly, and the doOnNext
                                // below overwrites it again from the exceptions carried in
                                // PutObjParams.
                                uploadState.uploadResultStatus = UploadResultStatus.OSS_SUCCESS
                            }

                            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                                uploadState.uploadResultStatus = UploadResultStatus.OSS_FAILURE
                            }
                        })
                .doOnNext { putObjParams ->
                    uploadState.task = putObjParams.task
                    uploadState.uploadMd5FileName = putObjParams.uploadMd5FileName
                    uploadState.uploadResultStatus = generateUploadResultStatus(putObjParams)
                    callBack?.invoke(uploadState)
                }
                .doOnError { }
                .doFinally { }
        return uploadState
    }

    /**
     * 压缩并上传视频
     */
    private fun compressAndUploadVideo(localMedia: LocalMedia, callBack: ((UploadState) -> Unit)? = null): UploadState {
        val uploadState = UploadState()
        val filePath = PictureSelectorHelper.getFilePath(localMedia)
        uploadState.filePath = filePath
        uploadState.mimeType = localMedia.mimeType
        if (filePath == null) {
            uploadState.uploadResultStatus = UploadResultStatus.FILE_ERR
            return uploadState
        }
        uploadState.observable = OssClientUtil()
                .syncCompressAndPutVideoObjNoErr(filePath,
                        { compressProcess: Float ->
                            uploadState.compressProcess = compressProcess
                            callBack?.invoke(uploadState)
                        },
                        { _: PutObjectRequest, currentSize: Long, totalSize: Long ->
                            uploadState.uploadProcess = currentSize.toFloat() / totalSize
                            uploadState.fileCurrentToSize = currentSize
                            uploadState.fileToSize = totalSize
                            callBack?.invoke(uploadState)
                        },
                        object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                                uploadState.uploadResultStatus = UploadResultStatus.OSS_SUCCESS
                            }

                            override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
                                uploadState.uploadResultStatus = UploadResultStatus.OSS_FAILURE
                            }
                        })
                .doOnNext { putObjParams ->
                    uploadState.syncPutObjResult = putObjParams.syncPutObjResult
                    uploadState.uploadMd5FileName = putObjParams.uploadMd5FileName
                    uploadState.uploadResultStatus = generateUploadResultStatus(putObjParams)
                    callBack?.invoke(uploadState)
                }
                .doOnError { }
                .doFinally { }
        return uploadState
    }

    /**
     * 根据上传结果中的异常生成上传状态
     */
    private fun generateUploadResultStatus(putObjParams: PutObjParams): UploadResultStatus {
        // Checks run in a fixed order, so the first exception found decides: with both a compress
        // and a client exception the result is COMPRESS_THROWABLE; with none it is
        // OBSERVABLE_ON_NEXT, which startSubmit accepts as uploaded.
        return when {
            putObjParams.otherException != null -> UploadResultStatus.OBSERVABLE_THROWABLE
            putObjParams.compressException != null -> UploadResultStatus.COMPRESS_THROWABLE
            putObjParams.syncClientException != null -> UploadResultStatus.OSS_FAILURE
            putObjParams.syncServiceException != null -> UploadResultStatus.OSS_FAILURE
            else -> UploadResultStatus.OBSERVABLE_ON_NEXT
        }
    }


    /**
     * 批量上传: 对比选择前后的媒体, 取消已被移除的上传, 发起新增的上传
     * @param selBeforeMbMediaMap 选择前的媒体
     * @param selAfterMbMedias 选择后的媒体
     */
    private fun asyncUploadPatch(
            selBeforeMbMediaMap: MutableMap<String, MbMedia>,
            selAfterMbMedias: List<MbMedia>,
            onNext: Consumer<in Any>,
            onError: Consumer<Throwable>,
            onComplete: Action
    ) {
        // selBeforeMbMediaMap is edited in place: whatever is left in it after the loop below is
        // what gets cancelled.
        Logger.d("选择前媒体数: ${selBeforeMbMediaMap.size}\n ${selBeforeMbMediaMap}")
        Logger.w("选择后媒体数: ${selAfterMbMedias.size}\n ${selAfterMbMedias}")

        val needUpload = LinkedHashMap<String, MbMedia>()
        // For example before = {a, b} and after = [b, c]: c is not tracked, gets a new state and
        // goes to needUpload; b and c are taken out of before, leaving only a to cancel.
        for (curExpandMediaMb in selAfterMbMedias) {
            val localMedia = curExpandMediaMb.localMedia ?: continue
            val imgSubPath = PictureSelectorHelper.getFilePath(localMedia) ?: continue
            // Any path already tracked, from this block or another, is not uploaded again.
            if (localUpLoadMap[imgSubPath] == null) {
                //此集合中的条目要上传
                curExpandMediaMb.uploadState = generateUploadState(curExpandMediaMb)
                needUpload[imgSubPath] = curExpandMediaMb
            }
            //剩下的是需要取消上传的
            selBeforeMbMediaMap.remove(imgSubPath)
        }

        Logger.d("需要发起上传的媒体: ${needUpload.size}\n $needUpload")
        Logger.d("需要取消上传的媒体: ${selBeforeMbMediaMap.size}\n $selBeforeMbMediaMap")
        // Media dropped from the selection are cancelled once, guarded by isCancel, and their path
        // is removed from localUpLoadMap so it stops counting toward the limits.
        for (mbMedia in selBeforeMbMediaMap.values) {
            val uploadState = mbMedia.uploadState
            if (uploadState != null) {
                if (!uploadState.isCancel) {
                    uploadState.task?.cancel()
                    uploadState.isCancel = true
                    Logger.d("cancel222222")
                }
            } else {
                Logger.e("取消上传失败")
            }
            //此时此刻删除 取消选择的上传队列
            val localMedia = mbMedia.localMedia ?: continue
            val mediaPath = PictureSelectorHelper.getFilePath(localMedia)
            if (!mediaPath.isNullOrEmpty()) {
                localUpLoadMap.remove(mediaPath)
            }
        }

        if (needUpload.isEmpty()) {
            // With nothing new to upload, onComplete runs at once on the calling thread so the
            // caller still refreshes its rows.
            onComplete.run()
        } else {
            val toList = ArrayList<Flowable<PutObjParams>>()
            for (mbMedia in needUpload.values) {
                // Media without an observable (FILE_ERR, or a mime type that is neither image nor
                // MimeTypes.isVideo) start nothing. They still go into localUpLoadMap below.
                val observable = mbMedia.uploadState?.observable ?: continue
                toList.add(observable.toFlowable(BackpressureStrategy.BUFFER))
            }
            // Each upload runs on the io scheduler in parallel and the results are merged back
            // into one stream, so onNext, onError and onComplete see every upload.
            this@AddListSubActivity.addDisposable(Flowable.range(0, toList.size)
                    .parallel()
                    .runOn(scheduler)
                    .flatMap { index -> toList[index] }
                    .sequential()
                    .doOnNext(onNext)
                    .doOnError(onError)
                    .doOnComplete(onComplete)
                    .subscribe()
            )
            // The new paths are recorded right after subscribing, so limit checks and
            // checkDoSubmitting see them while their uploads are still running.
            localUpLoadMap.putAll(needUpload)
        }

        Logger.e("最终归并的媒体数量 : ${localUpLoadMap.size} \n ${localUpLoadMap}")

    }


    /**
     * 单个媒体重新上传
     */
    @Synchronized
    private fun asyncUploadSingle(mbMedia: MbMedia) {
        // Synchronized with the other status scans; only media whose last status is a failure or
        // FILE_ERR get a fresh state and a new subscription, while a null state, NORMAL or any
        // success status just logs and returns.
        val curUploadStrategy = mbMedia.uploadState?.uploadResultStatus
        var disposable: Disposable? = null
        when(curUploadStrategy) {
            //上传失败、压缩失败或文件异常时允许重新上传
            UploadResultStatus.OSS_FAILURE,
            UploadResultStatus.COMPRESS_THROWABLE,
            UploadResultStatus.OBSERVABLE_THROWABLE,
            UploadResultStatus.FILE_ERR -> {
                mbMedia.uploadState = generateUploadState(mbMedia)
                disposable = mbMedia.uploadState?.observable?.subscribeOn(scheduler)?.subscribe()
            }
            else -> {
                // 重复点击 未生效
                Logger.i("重复点击未生效", this@AddListSubActivity)
                return
            }
        }

        addDisposable(disposable)

    }



    /*==========================================================================================
    * 提交评点
    *=========================================================================================*/

    /**
     *  取消当前删除条目的上传任务
     *  @param mbMediaEntry 删除的条目
     */
    private fun cancelCurUpload(mbMediaEntry: Level1MediaEntry) {
        mbMediaEntry.mbMedia.uploadState?.observable?.unsubscribeOn(scheduler)
        // The row's own state is marked cancelled and its task stopped, if it has one.
        mbMediaEntry.mbMedia.uploadState?.isCancel = true
        mbMediaEntry.mbMedia.uploadState?.task?.cancel()

        mbMediaEntry.mbMedia.localMedia?.let { localMedia ->
            //此时此刻删除 取消选择的上传队列
            val mediaPath = PictureSelectorHelper.getFilePath(localMedia)
            // Removing the path frees its slot in the picker limits and takes it out of
            // checkDoSubmitting's scan; the removed MbMedia's state is cancelled as well.
            val uploadState = mediaPath?.let { localUpLoadMap.remove(it) }?.uploadState
            uploadState?.isCancel = true
            uploadState?.task?.cancel()
        }
    }


    /**
     * 是否还有未完成上传的媒体
     */
    @Synchronized
    private fun checkDoSubmitting(): Boolean {
        // Returns false when any tracked media is NORMAL or in a failure state, so failed uploads
        // also block new picks until retried or deleted; a null status passes, and the loading
        // layout is hidden as a side effect.
        localUpLoadMap.values.forEach {
            when (it.uploadState?.uploadResultStatus) {
                UploadResultStatus.NORMAL,
                UploadResultStatus.OSS_FAILURE,
                UploadResultStatus.COMPRESS_THROWABLE,
                UploadResultStatus.OBSERVABLE_THROWABLE,
                UploadResultStatus.FILE_ERR -> {
                    //有执行中的值
                    hideLoading(progressRoot)
                    return false
                }
                else -> {}
            }
        }
        return true
    }

    @Synchronized
    private fun doSubmit() {
        // Same status scan as checkDoSubmitting, but it shows the not-complete message and stops
        // instead of returning a flag.
        localUpLoadMap.values.forEach {
            when (it.uploadState?.uploadResultStatus) {
                UploadResultStatus.NORMAL,
                UploadResultStatus.OSS_FAILURE,
                UploadResultStatus.COMPRESS_THROWABLE,
                UploadResultStatus.OBSERVABLE_THROWABLE,
                UploadResultStatus.FILE_ERR -> {
                    ToastUtils3.toastRes(R.string.str_media_upload_not_complete)
                    hideLoading(progressRoot)
                    return
                }
                else -> {}
            }
        }
        allMediaUploadOssSuccessToSubmit()
    }


    private fun changeViewDrawable(view: TextView, drawable: Drawable, color: Int) {
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
        // intrinsic size first.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        view.setCompoundDrawables(null, drawable, null, null)
        view.setTextColor(color)
    }


    /**
     * 开启提交评点
     */
    private fun startSubmit() {

        // A visible loading layout means a submit is already running, so a second tap only shows a
        // toast.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.toast("加载中")
            return
        }
        // Shows the loading layout; every early return below must stop it again, which they do
        // through RequestUiUtils.stopRefreshing.
        showLoadingLayout(progressRoot, R.id.top_right_tv)
        /// 请求参数
        val targetStudentIds = checkedMap.keys

        /* 接口需要的:整体的点评内容...图片,音频素材 */
        val curAudios = arrayListOf<AttachmentModel>().also {
            // Audio attachments come first; images and videos of the shared block are appended to
            // the same list below.
            it.addAll(getLocalAttachmentModels())
        }

        //单独点评的学员
        val appends = ArrayList<Append>()

        //整体点评的文本内容
        var targetContentStr: String? = null
        if (adapter is AddListSubAdapter) {
            // Level-0 entries are taken from the flat list in display order, so per-student
            // appends are sent in the order their blocks appear.
            val realPageS0TopData = list.filter { it is AbstractExpandableItem<*> && it.level == 0 }
            for (mbEntityLevel0 in realPageS0TopData) {
                when (mbEntityLevel0) {
                    //整体点评
                    is Level0NormalHeaderEntry -> {
                        for (mbEntityLevel1 in mbEntityLevel0.subItems) {
                            val curSubIdx = list.indexOf(mbEntityLevel1)
                            when (mbEntityLevel1) {
                                is Level1EtContentEntry -> {
                                    // The text is trimmed; an empty field still sends an empty
                                    // string.
                                    targetContentStr = mbEntityLevel1.etContent?.trim()?.toString()
                                }
                                is Level1MediaEntry -> {
                                    // Only OSS_SUCCESS, OBSERVABLE_ON_NEXT and
                                    // OBSERVABLE_ON_COMPLETE pass; any other status, including a
                                    // null state, aborts the whole submit, scrolls to the
                                    // offending row and stops the loading layout.
                                    when (mbEntityLevel1.mbMedia.uploadState?.uploadResultStatus) {
                                        UploadResultStatus.OSS_SUCCESS,
                                        UploadResultStatus.OBSERVABLE_ON_NEXT,
                                        UploadResultStatus.OBSERVABLE_ON_COMPLETE -> {
                                        }
                                        else -> {
                                            // # 必须等待全部上传完成
                                            ToastUtils3.toastRes(R.string.str_media_upload_not_complete)
                                            recyclerView?.scrollToPosition(curSubIdx)
                                            RequestUiUtils.stopRefreshing(null, progressRoot)
                                            return
                                        }
                                    }

                                    mbEntityLevel1.mbMedia.uploadState?.let {
                                        // getAttachmentModel returns an empty model when type or
                                        // key is missing, and that model is still added.
                                        curAudios.add(getAttachmentModel(it))
                                    }
                                }
                            }
                        }
                    }

                    //单独点评的学员
                    is Level0StuInfoEntry -> {
                        val curAppend = Append()
                        // One Append per student block, added even when it has no text and no
                        // media.
                        curAppend.setStudent_id(mbEntityLevel0.stu.id)

                        for (mbEntityLevel1 in mbEntityLevel0.subItems) {
                            val curSubIdx = list.indexOf(mbEntityLevel1)

                            when (mbEntityLevel1) {
                                is Level1EtContentEntry -> {
                                    curAppend.setContent(mbEntityLevel1.etContent?.trim()?.toString())
                                }
                                is Level1MediaEntry -> {
                                    when (mbEntityLevel1.mbMedia.uploadState?.uploadResultStatus) {
                                        UploadResultStatus.OSS_SUCCESS,
                                        UploadResultStatus.OBSERVABLE_ON_NEXT,
                                        UploadResultStatus.OBSERVABLE_ON_COMPLETE -> {
                                        }
                                        else -> {
                                            // # 必须等待全部上传完成
                                            ToastUtils3.toastRes(R.string.str_media_upload_not_complete)
                                            recyclerView?.scrollToPosition(curSubIdx)
                                            RequestUiUtils.stopRefreshing(null, progressRoot)
                                            return
                                        }
                                    }

                                    //获取特定的 media 类型
                                    val uploadState = mbEntityLevel1.mbMedia.uploadState ?: continue
                                    // Media whose type or key cannot be resolved are left out of
                                    // the append without any message.
                                    val curAttachment = getAttachment(uploadState) ?: continue

                                    if (curAppend.attachments == null) {
                                        curAppend.attachments = ArrayList()
                                    }
                                    // Each attachment is sent as a one-entry map from media type
                                    // to uploaded key.
                                    curAppend.attachments?.add(mapOf(curAttachment))
                                }
                            }
                        }
                        appends.add(curAppend)
                    }
                }
            }

            // The payload carries the lesson id, every checked student id, the shared text, the
            // shared attachments and the per-student appends.
            val dataParam = PostPack.teacherReviewsBatchUpdate(lessonId, targetStudentIds, targetContentStr, curAudios, appends)
            //发起网络请求
            addDisposable(
                    teacherApi.teacherReviewsBatchUpdate(dataParam)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { _: ReviewId ->
                                        ToastUtils3.toast("提交成功")
                                    },
                                    { e: Throwable ->
                                        RequestUiUtils.handleRequestError(e, null, this@AddListSubActivity.progressRoot)
                                    },
                                    {
                                        // The screen closes only on completion, which follows the
                                        // success toast; an error leaves it open with the request
                                        // error handled.
                                        finish()
                                    })
            )
            return
        }
        // Reached only when the adapter is not an AddListSubAdapter; it stops the loading layout
        // shown above.
        RequestUiUtils.stopRefreshing(null, progressRoot)
    }

    /**
     * 生成单独点评学员的附件 (类型, 地址)
     */
    private fun getAttachment(uploadState: UploadState): Pair<String, String>? {
        // The MimeTypes.isVideo check comes before the image check. Any other type, audio included, returns
        // null.
        val type = if (MimeTypes.isVideo(uploadState.mimeType)) Attachment.Type.video.getVal()
        else if (uploadState.mimeType?.startsWith(Attachment.Type.image.getVal()) == true) Attachment.Type.image.getVal()
        else null
        // The uploaded key is required as well; with either part missing the values are logged and
        // null returned.
        val ossKey = uploadState.uploadMd5FileName
        if (type != null && ossKey != null) {
            return Pair(type, ossKey)
        }
        Logger.e("空值异常  \n  type = %s\nurl = %s", type, ossKey)
        return null
    }

    /**
     * 生成整体点评的附件
     */
    private fun getAttachmentModel(uploadState: UploadState): AttachmentModel {
        val attachmentModel = AttachmentModel()
        // Same type detection as getAttachment, setting either the image or the video field of the
        // model.
        val type = if (MimeTypes.isVideo(uploadState.mimeType)) Attachment.Type.video.getVal()
        else if (uploadState.mimeType?.startsWith(Attachment.Type.image.getVal()) == true) Attachment.Type.image.getVal()
        else null
        val ossKey = uploadState.uploadMd5FileName
        if (type != null && ossKey != null) {
            when (type) {
                Attachment.Type.image.getVal() -> attachmentModel.setImage(ossKey)
                Attachment.Type.video.getVal() -> attachmentModel.setVideo(ossKey)
            }
        } else {
            Logger.e("空值异常  \n  type = %s\nurl = %s", type, ossKey)
        }
        return attachmentModel
    }


    /**
     * 获取已上传音频的附件集合
     */
    private fun getLocalAttachmentModels(): List<AttachmentModel> {
        // Audio with no state yet, whose upload never started, is left out.
        return this@AddListSubActivity.upLoadOssAudioMap.values.mapNotNull { mbMedia ->
            val uploadState = mbMedia.uploadState ?: return@mapNotNull null

            // Pending and failed audio are logged and skipped; FILE_ERR falls to the else branch
            // and is skipped too.
            when (uploadState.uploadResultStatus) {
                UploadResultStatus.NORMAL,
                UploadResultStatus.OSS_FAILURE,
                UploadResultStatus.COMPRESS_THROWABLE,
                UploadResultStatus.OBSERVABLE_THROWABLE
                -> {
                    Logger.e("${uploadState.filePath}\n${uploadState.uploadResultStatus}")
                    null
                }

                UploadResultStatus.OSS_SUCCESS,
                UploadResultStatus.OBSERVABLE_ON_NEXT,
                UploadResultStatus.OBSERVABLE_ON_COMPLETE -> {

                    // Audio is matched only when the mime type equals the audio type value
                    // exactly, after the video and image checks.
                    val type = if (MimeTypes.isVideo(uploadState.mimeType)) Attachment.Type.video.getVal() else if (uploadState.mimeType?.startsWith(Attachment.Type.image.getVal()) == true) Attachment.Type.image.getVal() else if (uploadState.mimeType.equals(Attachment.Type.audio.getVal())) Attachment.Type.audio.getVal() else null
                    //没有上传后的文件名时取本地文件名
                    val ossKey = uploadState.uploadMd5FileName ?: mbMedia.localMedia?.path?.split("/")?.last()

                    if (type == null || ossKey == null) {
                        Logger.e("空值异常  \n  type = %s\nurl = %s", type, ossKey)
                        return@mapNotNull null
                    }


                    AttachmentModel().let { model ->
                        when (type) {
                            Attachment.Type.image.getVal() -> model.setImage(ossKey)
                            Attachment.Type.video.getVal() -> model.setVideo(ossKey)
                            Attachment.Type.audio.getVal() -> {
                                model.setAudio(ossKey)
                                // Audio also needs a non-null duration from its localMedia,
                                // converted to Int.
                                model.setDuration(mbMedia.localMedia?.duration!!.toInt())
                            }
                            Attachment.Type.file.getVal() -> model.setFile(ossKey)
                            Attachment.Type.code.getVal() -> model.setCode(ossKey)
                        }
                        model
                    }
                }
                else -> null
            }
        }
    }


    /**
     * 点击追加学员
     */
    private fun itemClickAppend(view: View, position: Int) {
        // The keyboard is hidden first; with every student already in a block, only a toast is
        // shown.
        DeviceUtils.hideKeyboard(view)

        val needAppendStudents = studentList.filter { !it.selected }.toMutableList().takeUnless { it.isEmpty() } ?: run {
            ToastUtils3.toast("没有可选择的学员了")
            return@itemClickAppend
        }

        val needAppendStudentTipStr = needAppendStudents.map { it.name }.toMutableList()


        BottomMenuDialogX().let {
            it.setArguments(ArrayList<String>(needAppendStudentTipStr))
            it.setOnMenuCheckedListener { parallel, data, dialog ->
                parallel.takeIf { it in 0 until needAppendStudents.size } ?: return@setOnMenuCheckedListener
                val curStudent = needAppendStudents[parallel]
                //选中当前结点
                curStudent.selected = true
                //生成当前结点需要的数据
                val curLevel0EntryData = Level0StuInfoEntry(curStudent).also { level0 ->
                    level0.addSubItem(Level1EtContentEntry())
                    // Each new block holds a text field, the per-student media picker row, a
                    // spacer and a divider line.
                    level0.addSubItem(Level2SelMediaEntryForDD())
                    level0.addSubItem(Level1DividerSpace10FfffffEntry())
                    level0.addSubItem(Level1DividerLineEntry())
                }
                //添加一个 Level0
                list.add(1 + level0NormalHeaderEntry.subItems.size + level0AppendStuEntry.subItems.size, curLevel0EntryData)
                adapter.expandAll()
                // expandAll splices the new block's sub rows into list, and the full refresh
                // redraws everything.
                adapter.notifyDataSetChanged()
            }
            it
        }.show(this@AddListSubActivity.getSupportFragmentManager(), "添加一个学员")
    }


    /**
     * 预览当前点击图片
     * @param entity 当前的图片实体
     */
    private fun itemSubClickPreviewImgs(entity: Level1MediaEntry, position: Int, view: View) {
        // Opens the image preview for a block, starting at the tapped image.
        val adapter = adapter as? AddListSubAdapter ?: return
        val p0Idx = adapter.getParentPosition(entity)

        //判断当前点击图片是这层中的第几张
        //图片预览器的起始位置
        var curExpandImgSub = 0
        // Counts image rows above the tap within the same run of media rows; for example rows
        // [image, video, image(tapped)] give 1, which indexes the tapped image in the image-only
        // path list built below.
        for (i in (position - 1) downTo 0) {
            val item = adapter.getItem(i) ?: break
            if (item.itemType == R.layout.item_lv_add_list_media_item) {
                if (item !is Level1MediaEntry) continue
                val localMedia = item.mbMedia.localMedia
                if (localMedia?.mimeType?.startsWith(Attachment.Type.image.getVal()) == true) {
                    curExpandImgSub++
                }
            }else {
                break
            }
        }



        val entryL0 = adapter.getItem(p0Idx) ?: return
        if (entryL0 !is Level0Entry) {
            return
        }

        val curExpandMediasS1 = entryL0.subItems.filterIsInstance<Level1Entry>()

        //有本地路径的图片条目
        val curExpandImgMedias = curExpandMediasS1.filter {
            if (it is Level1MediaEntry) {
                val localMedia = it.mbMedia.localMedia
                val containsType = localMedia?.mimeType?.startsWith(Attachment.Type.image.getVal()) == true
                val hasPath = localMedia?.let { PictureSelectorHelper.getFilePath(it) }?.let { it.isNotEmpty() } == true
                if (containsType && hasPath) {
                    return@filter true
                }
            }
            return@filter false
        }

        //生成大图路径
        val curExpandImgMediaPathS = curExpandImgMedias.map {
                    val beforePreviewLocalMedia = (it as Level1MediaEntry).mbMedia.localMedia ?: return@map null
                    PictureSelectorHelper.getFilePath(beforePreviewLocalMedia)
                }



        val previewRecycler = view.parent as? ViewGroup ?: return
        val curPreviewObImageView = previewRecycler.findViewById<ImageView>(R.id.ivImageView)



        //生成预览图片路径结束
        if (curExpandImgMediaPathS.isEmpty()) {
            // With no image path the preview is not opened.
            ToastUtils3.toast("\u65e0\u7455\u5a92\u4f53\u8d44\u6e90")
            return
        }

        // Falls back to the first image when the counted index does not fit the path list.
        val startIndex = if (curExpandImgSub in 0 until curExpandImgMediaPathS.size) curExpandImgSub else 0

        // 媒体资源集合
        val localMdeias = arrayListOf<NewLocalMedia>().apply {
            curExpandImgMediaPathS.forEach {
                add(NewLocalMedia().apply { path = it as String })
            }
        }
        PicturePreviewActivity.start(this@AddListSubActivity, startIndex, localMdeias)
    }


    /**
     * 点击选择指定的类型（image video）的媒体
     * @param clickPosition 点击的位置
     * @param clickEntity 点击位置的条目
     */
    private fun itemSubClickToSelMediaWithType(clickView: View, clickPosition: Int, clickEntity: MultiItemEntity, selMediaType: String) {
        (clickEntity as? Level2SelMediaEntry) ?: return
        val adapter = adapter as AddListSubAdapter
        val mediaList = ArrayList<LocalMedia>()
        //需选择的媒体
        val needSelectMdeia = ArrayList<LocalMedia>()
        //本次选择后的媒体
        val selAfterLocalMedias = ArrayList<LocalMedia>()
        val localUpLoadMapMediaPathS = LinkedHashMap<String, MbMedia>()

        //向前收集当前选择条目之前的媒体条目
        for (i in clickPosition - 1 downTo 0) {
            if (i >= adapter.data.size) break
            val item = adapter.getItem(i) ?: break
            if (item.itemType == R.layout.item_lv_add_list_media_item) {
                if (item !is Level1MediaEntry) break
                //获得 UI 显示的本地图片数据
                val itemLocalMedia = item.mbMedia.localMedia ?: continue
                val mediaPath = PictureSelectorHelper.getFilePath(itemLocalMedia) ?: continue
                if (!mediaPath.isNullOrEmpty()) {
                    localUpLoadMapMediaPathS[mediaPath] = item.mbMedia
                    mediaList.add(itemLocalMedia)
                }

            } else {
                break
            }
        }

        //选择完成后替换当前条目下的媒体条目, 并发起上传
        val selResult = object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                if (result == null) return
                //保留未参与本次选择的媒体, 追加本次选择的媒体
                selAfterLocalMedias.addAll(mediaList.filter { it !in needSelectMdeia })
                selAfterLocalMedias.addAll(result)
                // Paths already in the block reuse their MbMedia and its upload state, so running
                // uploads are not restarted.
                val selAfterMbMedias = selAfterLocalMedias.map { localMedia ->
                    PictureSelectorHelper.getFilePath(localMedia)?.let { localUpLoadMapMediaPathS[it] }
                            ?: MbMedia(localMedia)
                }
                // Old media rows are removed from both the parent's subItems and the flat list,
                // and new ones are inserted before the picker row in both, keeping the two in
                // step.
                val level0Entry = adapter.getItem(adapter.getParentPosition(clickEntity)) as? Level0Entry ?: return
                val oldMediaEntries = level0Entry.subItems.filterIsInstance<Level1MediaEntry>()
                level0Entry.subItems.removeAll(oldMediaEntries)
                list.removeAll(oldMediaEntries)
                val newMediaEntries = selAfterMbMedias.map { Level1MediaEntry(it) }
                level0Entry.subItems.addAll(level0Entry.subItems.indexOf(clickEntity), newMediaEntries)
                list.addAll(list.indexOf(clickEntity), newMediaEntries)
                adapter.notifyDataSetChanged()

                asyncUploadPatch(localUpLoadMapMediaPathS, selAfterMbMedias,
                        Consumer<Any> { },
                        Consumer<Throwable> { throwable ->
                            val localSuccessMedias = selAfterMbMedias.filter {
                                it.uploadState?.uploadResultStatus == UploadResultStatus.OBSERVABLE_ON_NEXT
                            }
                            val localFailedMedias = selAfterMbMedias.filter { it !in localSuccessMedias }
                            mediaUploadOssFailedToDo(selAfterMbMedias, throwable, arrayListOf(), localSuccessMedias, localFailedMedias)
                        },
                        Action {
                            // Completion may arrive off the main thread, so the final refresh is
                            // posted to it.
                            runOnUiThread { adapter.notifyDataSetChanged() }
                        })
            }

            override fun onCancel() {
            }
        }

        // Media of the requested type are handed to the picker as already selected; the rest stay
        // untouched by this pick.
        for (media in mediaList) {
            when (selMediaType) {
                Attachment.Type.image.getVal() -> {
                    if (media.mimeType.startsWith(Attachment.Type.image.getVal())) {
                        needSelectMdeia.add(media)
                    }

                }
                Attachment.Type.video.getVal() -> {
                    if (MimeTypes.isVideo(media.mimeType)) {
                        needSelectMdeia.add(media)
                    }
                }
            }
        }




        var selectedImgNum = 0
        var selectedVideoNum = 0

        for (item in mediaList) {
            if (item.mimeType?.startsWith(Attachment.Type.image.getVal()) == true) {
                selectedImgNum++
            } else if (MimeTypes.isVideo(item.mimeType)) {
                selectedVideoNum++
            }
        }

        //#已使用,剩余的可选择数目，用于控制图片和视频上传的总数
        val curCanSelectNumS = maxImageNumSelectable - selectedImgNum - selectedVideoNum
        PictureSelectorHelper.pickMediaOfType(this@AddListSubActivity, selMediaType, needSelectMdeia, selResult,
                                "", curCanSelectNumS + needSelectMdeia.size,
                                maxImageNumSelectable - mediaList.size + needSelectMdeia.size)
    }

    override fun getDataFromNet() {

    }

    override fun initData() {
    }


    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "点评学员"
        tvRight?.text = "提交"
        // Submitting hides the keyboard first, then runs startSubmit.
        tvRight?.setOnClickListener {
            DeviceUtils.hideKeyboard(it)
            this@AddListSubActivity.startSubmit()
        }
    }

    /**
     * 追加学员
     */
    private val level0AppendStuEntry by lazy { Level0AppendStuEntry() }

    /**
     * 全部学员的整体点评 Entry
     */
    private val level0NormalHeaderEntry by lazy {
        // The sub-item order fixes the audio row at list position 2, which the audio button relies
        // on.
        Level0NormalHeaderEntry(this@AddListSubActivity.studentList).also { normalHeader ->
            normalHeader.addSubItem(Level1EtContentEntry())
            //音频Level1Entry
            normalHeader.addSubItem(Level2SelMediaEntryForAudio())
            normalHeader.addSubItem(Level2SelMediaEntry())
            normalHeader.addSubItem(Level1DividerSpace10FfffffEntry())
            normalHeader.addSubItem(Level1DividerSpace10Entry())
        }
    }


    private fun allMediaUploadOssSuccessToSubmit() {
    }

    /**
     * Reports the counts to ErrorReport and logs them; the call in itemSubClickToSelMediaWithType
     * passes an empty server list.
     */
    fun mediaUploadOssFailedToDo(localMedias: List<MbMedia>, throwable: Throwable, serverMedias: List<MbMedia>, localSuccessMedias: List<MbMedia>, localFailedMedias: List<MbMedia>) {
        val msg = "统计信息:serverMedias.size=${serverMedias.size} , localSuccessMedias.size=${localSuccessMedias.size} , localFailedMedias.size=${localFailedMedias.size}"
        ErrorReport.reportUM(Throwable(msg, throwable))
        Logger.e(throwable, msg)
        // For example 3 local media with none succeeded give the all-failed message, while 1
        // success out of 3 gives the partial one.
        val finalMsg = if (localMedias.isNotEmpty() && serverMedias.isEmpty() && localSuccessMedias.isEmpty()) {
            "全部媒体文件上传失败 , 请重试"
        } else {
            "部分媒体文件上传失败 , 请重试"
        }
        Logger.e(throwable, finalMsg)
        // The toast and stopping the loading layout touch views, so they are posted to the main
        // thread.
        runOnUiThread {
            ToastUtils3.toast(finalMsg)
            RequestUiUtils.stopRefreshing(null, progressRoot)
        }
    }

    /**
     * Activity 销毁时清除应用的 files 与 cache 目录
     */
    override fun onDestroy() {
        // Runs after super.onDestroy on every destroy of this activity, so whatever the two
        // directories hold is deleted each time.
        super.onDestroy()
        FileUtil.deleteAllFiles(File("/storage/emulated/0/Android/data/com.telrera.manban/files"))
        FileUtil.deleteAllFiles(File("/storage/emulated/0/Android/data/com.telrera.manban/cache"))
    }
}
