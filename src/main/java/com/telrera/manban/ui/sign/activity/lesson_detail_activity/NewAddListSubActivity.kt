/*
 * Collects one shared comment for a set of students in a lesson, plus optional text and media for
 * each student, and sends it all as a single batch update through teacherApi. The students and
 * lesson id arrive through the Intent built by start. getDataFromLastContext reads them and
 * restores any saved draft, and initOtherView builds the expandable grid whose rows live in list.
 * Images and videos picked under a student are compressed and uploaded in the background and
 * tracked by file path in localUpLoadMapChildActivity; each progress callback redraws every row
 * that shows that file. Recorded audio uses a separate upload keyed by path in
 * upLoadOssAudioMapChildActivity. checkSubmit builds a PostPack only once every media row has
 * finished uploading, and leaving the screen offers to save or discard a draft stored under
 * draftKey.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.exoplayer2.util.MimeTypes
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions3.RxPermissions
import com.telrera.manban.R
import com.telrera.manban.api.TeacherApi
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.Attachment.Type.image
import com.telrera.manban.api.bean.base.Attachment.Type.video
import com.telrera.manban.api.bean.base.DraftModule
import com.telrera.manban.api.bean.base.ReviewId
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.Append
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.exception.ErrorReport
import com.telrera.manban.app.oss.OssClientUtil
import com.telrera.manban.app.oss.OssClientUtils
import com.telrera.manban.app.oss.PutObjParams
import com.telrera.manban.app.picture_selector.GlideEngine
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.common.view.CircleProgress
import com.telrera.manban.ui.common.view.audio.AudioDisplayer
import com.telrera.manban.ui.common.view.audio.BottomRecordAudioPop
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.UploadResultStatus.*
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.AddListSubAdapter
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level0AppendStuEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level0Entry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level0StuInfoEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level1DividerLineEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level1DividerSpace10FfffffEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level1EtContentEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level1MediaEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level2SelMediaEntry
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.Level2SelMediaEntryForDD
import com.telrera.manban.ui.util.MvpSpUtils
import com.telrera.manban.ui.util.PermissionPageManagement
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.showLoadingTipById
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Scheduler
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.parceler.Parcels

@SuppressLint("AutoDispose")
class NewAddListSubActivity : BaseAddSubActivity() {


    /**
     * Gate for uploadAudioToOss. It is set when a recording is accepted or a retry is tapped, and
     * cleared as soon as one audio upload starts, so a rebuild of the audio area starts at most
     * one new upload per recording or retry.
     */
    private var isRecordAudio = false

    override val isNewSelImageAndVideo = 1

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.recyclerView)

    override fun getAudioLinearLayout(): LinearLayout = findViewById(R.id.audioLinearLayout)

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? {
        return findViewById(R.id.linearLayout_menus_group)
    }

    override fun getFileLinearLayout(): LinearLayout = findViewById(R.id.fileLinearLayout)

    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.tvContent).clearFocus()
    }

    companion object {
        /**
         * The map is wrapped with Parceler under "students" and the id goes under "lesson_id".
         * getDataFromLastContext reads both keys back, so they must stay in step with it.
         */
        fun start(context: Context, checkedMap: Map<Int, Student>, lessonId: Int) {
            val intent = Intent(context, NewAddListSubActivity::class.java)
            intent.putExtra("students", Parcels.wrap(checkedMap))
            intent.putExtra("lesson_id", lessonId)
            context.startActivity(intent)
        }
    }

    /**
     * adapter数据列表项
     *
     */
    private val list = ArrayList<MultiItemEntity>()

    /**
     * 网络请求，用于发送提交的数据
     */
    private val teacherApi: TeacherApi by lazy {
        // Created on first use, which is the batch update call in submit.
        retrofit.create(TeacherApi::class.java)
    }

    /**
     * Stays -1 until getDataFromLastContext reads "lesson_id", and -1 is also the fallback when
     * the extra is absent. draftKey takes whatever value this holds when draftKey is first read.
     */
    private var lessonId: Int = -1

    /**
     * 上次页面传过来的学生选择map
     */
    private val checkedMap = java.util.LinkedHashMap<Int, Student>()
    /**
     * Holds the same Student objects as the values of checkedMap. Setting selected here therefore
     * changes the objects checkedMap refers to, and itemClickAppend offers only students whose
     * flag is false.
     */
    private val studentList = mutableListOf<Student>()

    /**
     * 总的提交的OSS前的音频数据集合，增删时全部操作这个数据
     */

    private val upLoadOssAudioMapChildActivity = java.util.LinkedHashMap<String, MbMedia>()

    /**
     * Recorded clips in display order. initAudioLinearLayoutChildActivity builds one player per
     * entry, and its delete handlers remove by index, so each entry's index must match its
     * player's position in the layout.
     */
    internal val localAudioMediasChildActivity: MutableList<MbMedia> = mutableListOf()

    /**
     * 权限操作类
     */
    private val permissionUtils: RxPermissions by lazy {
        RxPermissions(this)
    }
    private val schedulerChildActivity: Scheduler by lazy {
        io.reactivex.schedulers.Schedulers.io()
    }
    /**
     * Image and video uploads keyed by local file path. A path appears once even when the same
     * file is attached under several students. Its size is compared with the limit of 15 before
     * the picker opens, and checkDoSubmitting scans its statuses.
     */
    private val localUpLoadMapChildActivity = java.util.LinkedHashMap<String, MbMedia>()

    /**
     * 文件上传支持的最大张数
     */
    private val maxImageNumSelectableChildActivity = 15

    /**
     * adapter上面的那条缺省item
     */
    private val level0AppendStuEntry by lazy {
        // The fixed row at the top of list whose click opens the student menu. itemClickAppend
        // computes where new student blocks go from its sub-item count.
        Level0AppendStuEntry()
    }

    /**
     * 草稿MBID
     */
    private val draftKey by lazy {
        "NewAddListSubActivity" + mSession.currentOrgId + lessonId
    }


    /**
     * The adapter wraps list itself, so removals and inserts made through the adapter also change
     * list. Direct edits to list, as in itemClickAppend, need an explicit notify afterwards.
     */
    private val appendAdapter: AddListSubAdapter by lazy {
        AddListSubAdapter(list).apply {
            // Only the append-student row reacts to a plain item click. The index check drops
            // clicks whose position no longer exists in the data.
            setOnItemClickListener { _, view, position ->
                if (position in data.indices) {
                    val entity = getItem(position) ?: return@setOnItemClickListener
                    when (entity.itemType) {
                        R.layout.item_lv_add_list_sub_sel_stu -> {
                            //添加学员布局的点击事件
                            itemClickAppend(view, position)
                        }
                    }
                }

            }
            // Child clicks are routed first by the row's layout type and then by the id of the
            // view that was tapped.
            setOnItemChildClickListener { _, view, position ->
                if (position in data.indices) {
                    val entity = getItem(position) ?: return@setOnItemChildClickListener
                    when (entity.itemType) {
                        R.layout.item_lv_add_list_media_item -> {
                            if (entity !is Level1MediaEntry) return@setOnItemChildClickListener
                            when (view.id) {
                                R.id.ivThumb, R.id.ivVideoIcon, R.id.ivImageView, R.id.iv_cover_url, R.id.iv_foreground -> {
                                    // A video row opens the PictureSelector preview with just that
                                    // clip. An image row opens the multi-image preview of its
                                    // student's pictures, and any other MIME type does nothing.
                                    if (MimeTypes.isVideo(entity.mbMedia.localMedia?.mimeType)) {
                                        // 预览视频内容
                                        val localMedia =
                                            entity.mbMedia.localMedia ?: return@setOnItemChildClickListener
                                        val selectList = ArrayList<LocalMedia>()
                                        selectList.add(localMedia)
                                        PictureSelector.create(this@NewAddListSubActivity).openPreview()
                                            .setImageEngine(GlideEngine.createGlideEngine()).startActivityPreview(0, false, selectList)
                                    } else if (true == entity.mbMedia.localMedia?.mimeType?.startsWith(Attachment.Type.image.getVal())) {
                                        // The clicked row's own position is passed so the preview
                                        // can start on this picture.
                                        itemSubClickPreviewImgs(entity, position, view)
                                    }
                                }

                                // Deletes a media row. The upload is cancelled only when this is
                                // the last row in list that uses the same file path, because one
                                // upload can serve several students.
                                R.id.ivDelBtn, R.id.iv_close -> {
                                    val curAdapter = this
                                    // Only rows whose parent is a Level0Entry can be deleted;
                                    // others return without change.
                                    if (curAdapter.getItem(curAdapter.getParentPosition(entity)) !is Level0Entry) return@setOnItemChildClickListener
                                    val mediaMd5 = getMediaPathByMbMediaEntry(entity)
                                    if (mediaMd5.isNullOrEmpty()) return@setOnItemChildClickListener

                                    // The count includes the row being deleted. For example, the
                                    // same photo under two students gives 2, so only this row goes
                                    // away and the upload keeps running for the other student.
                                    var refCount = 0
                                    for (item in list) {
                                        if (item !is Level1MediaEntry) continue
                                        val curMd5 = getMediaPathByMbMediaEntry(item)
                                        if (mediaMd5 == curMd5) {
                                            refCount++
                                        }
                                    }

                                    if (refCount <= 1) {
                                        // 取消当前上传
                                        val uploadState = entity.mbMedia.uploadState

                                        // Marks the row's state cancelled and cancels its task.
                                        // The tracking-map entry for the path is then removed, and
                                        // its own state is cancelled too, so the file stops
                                        // counting toward the limit of 15 and drops out of
                                        // checkDoSubmitting.
                                        uploadState?.observable?.unsubscribeOn(schedulerChildActivity)
                                        entity.mbMedia.uploadState?.isCancel = true
                                        val task = entity.mbMedia.uploadState?.task
                                        task?.cancel()

                                        entity.mbMedia.localMedia?.let { localMedia ->
                                            val localMd5 = PictureSelectorHelper.getFilePath(localMedia)
                                            localUpLoadMapChildActivity.remove(localMd5)?.uploadState?.let { state ->
                                                state.isCancel = true
                                                state.task?.cancel()
                                            }
                                        }
                                    } else {
                                        // 其他条目仍引用该媒体，只刷新 UI
                                        Logger.i("仅刷新 UI ")
                                    }


                                    // The row is removed in both cases. Because the adapter wraps
                                    // list, this also removes it from list.
                                    curAdapter.remove(position)


                                    var i = position
                                    while (i in data.indices) {
                                        val item =
                                            curAdapter.getItem(i) ?: break
                                        //同级条目为多媒体条目就继续后移，否则停止
                                        if (item.itemType == R.layout.item_lv_add_list_media_item) {
                                            i++
                                        } else {
                                            break
                                        }
                                    }
                                }
                                // Retrying needs a network connection. Disabling the tapped view
                                // blocks a second tap on it, and asyncUploadSingleChildActivity
                                // itself ignores any state that is not a failure.
                                R.id.tv_replay, R.id.iv_reload -> {
                                    val mediaWillReUpload =
                                        entity.mbMedia
                                    if (!DeviceUtils.isNetworkConnected(this@NewAddListSubActivity)) {
                                        ToastUtils3.showResToast(R.string.no_network_toast)
                                        return@setOnItemChildClickListener
                                    }
                                    view.isEnabled = false
                                    asyncUploadSingleChildActivity(mediaWillReUpload)
                                    notifyItemChanged(position)
                                }
                            }
                        }
                        R.layout.item_lv_add_list_sel_media_new_item -> {
                            when (view.id) {
                                R.id.tv_choose_image -> {
                                    val tvSelImg =
                                        getViewByPosition(position, R.id.tv_choose_image)!! as TextView
                                    // The limit counts distinct tracked files across all students,
                                    // not rows. Below it, the picker opens only if
                                    // checkDoSubmitting finds no tracked file in NORMAL or a
                                    // failure status; otherwise a toast says uploads are still
                                    // running. At or above the limit, the button is redrawn dimmed
                                    // and a toast reports the maximum.
                                    if (localUpLoadMapChildActivity.size < maxImageNumSelectableChildActivity) {
                                        // The normal icon and colour are restored first, in case
                                        // an earlier over-limit tap dimmed the button.
                                        if (checkDoSubmitting()) {
                                            val img =
                                                resources.getDrawable(R.drawable.ic_choose_image)
                                            changeViewDrawable(
                                                tvSelImg, img,
                                                resources.getColor(R.color.color8b8b8b)
                                            )
                                            itemSubClickToSelMediaWithType(view, position, entity, image.getVal())
                                        } else {
                                            ToastUtils2.showShort("有媒体文件正在上传中，请稍后重试")
                                        }
                                    } else {
                                        val img =
                                            resources.getDrawable(R.drawable.ic_choose_image_translucence)
                                        changeViewDrawable(
                                            tvSelImg, img,
                                            resources.getColor(R.color.color808B8B8B)
                                        )
                                        ToastUtils3.showToast("已超过最大上传数量")
                                    }
                                }
                                R.id.tv_choose_video -> {
                                    val tvSelVideo = getViewByPosition(position, R.id.tv_choose_video)!! as TextView
                                    // Same rules as the image button, but the picker is opened
                                    // before the icon is reset.
                                    if (localUpLoadMapChildActivity.size < maxImageNumSelectableChildActivity) {
                                        if (checkDoSubmitting()) {
                                            itemSubClickToSelMediaWithType(view, position, entity, video.getVal())
                                            val img =
                                                resources.getDrawable(R.drawable.ic_choose_video)
                                            changeViewDrawable(
                                                tvSelVideo, img,
                                                resources.getColor(R.color.color8b8b8b)
                                            )
                                        } else {
                                            ToastUtils2.showShort("有媒体文件正在上传中，请稍后重试")
                                        }
                                    } else {
                                        val img =
                                            resources.getDrawable(R.drawable.ic_choose_video_translucence)
                                        changeViewDrawable(
                                            tvSelVideo, img,
                                            resources.getColor(R.color.color808B8B8B)
                                        )
                                        ToastUtils3.showToast("已超过最大上传数量")
                                    }
                                }
                                R.id.tv_choose_audio -> {
                                    val tvSelAudio = getViewByPosition(position, R.id.tv_choose_audio)!! as TextView
                                    // Audio is capped at three clips. The layout used is the
                                    // audioLinearLayout inside the adapter row at position 2, not
                                    // the tapped row, and the keyboard is hidden before the
                                    // recording popup opens.
                                    if (localAudioMediasChildActivity.count() < 3) {
                                        val img =
                                            resources.getDrawable(R.drawable.ic_choose_audio)
                                        changeViewDrawable(
                                            tvSelAudio, img,
                                            resources.getColor(R.color.color8b8b8b)
                                        )
                                        val audioLinearLayout =
                                            getViewByPosition(2, R.id.audioLinearLayout)!! as LinearLayout
                                        DeviceUtils.hideSoftInput(audioLinearLayout)
                                        openRecordPop(audioLinearLayout, position)
                                    } else {
                                        val img =
                                            resources.getDrawable(R.drawable.ic_choose_audio_translucence)
                                        changeViewDrawable(
                                            tvSelAudio, img,
                                            resources.getColor(R.color.color808B8B8B)
                                        )
                                        ToastUtils3.showToast("已超过最大上传数量")
                                    }
                                }
                            }
                        }
                        // The per-student picker row is not checked against the tracking-map size
                        // here. It only requires checkDoSubmitting to pass, and
                        // itemSubClickToSelMediaWithType still sets the picker's own maximum.
                        R.layout.item_lv_add_list_sel_media_new_item_dandu -> {
                            when (view.id) {
                                R.id.tv_choose_image -> {
                                    val tvSelImg =
                                        getViewByPosition(position, R.id.tv_choose_image)!! as TextView
                                    if (checkDoSubmitting()) {
                                        val img =
                                            resources.getDrawable(R.drawable.ic_choose_image)
                                        changeViewDrawable(
                                            tvSelImg, img,
                                            resources.getColor(R.color.color8b8b8b)
                                        )
                                        itemSubClickToSelMediaWithType(view, position, entity, image.getVal())
                                    } else {
                                        ToastUtils2.showShort("有媒体文件正在上传中，请稍后重试")
                                    }

                                }
                                R.id.tv_choose_video -> {
                                    val tvSelVideo = getViewByPosition(position, R.id.tv_choose_video)!! as TextView
                                    if (checkDoSubmitting()) {
                                        itemSubClickToSelMediaWithType(view, position, entity, video.getVal())
                                        val img =
                                            resources.getDrawable(R.drawable.ic_choose_video)
                                        changeViewDrawable(
                                            tvSelVideo, img,
                                            resources.getColor(R.color.color8b8b8b)
                                        )
                                    } else {
                                        ToastUtils2.showShort("有媒体文件正在上传中，请稍后重试")
                                    }

                                }
                            }
                        }
                        // selected is cleared on a click of any child view in a student row, which
                        // puts the student back into the menu. The delete button collapses the
                        // block before removing it, so its sub-rows leave list along with it.
                        R.layout.item_lv_add_list_sub_stu_info -> {
                            //删除学员布局的点击事件
                            if (entity !is Level0StuInfoEntry) return@setOnItemChildClickListener
                            entity.stu.selected = false
                            when (view.id) {
                                R.id.ivDelBtn -> {
                                    collapse(position)
                                    remove(position)
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * item上的提醒布局的点击事件
     */
    private fun itemClickAppend(view: View, position: Int) {
        // Offers only students whose selected flag is false. When none are left, a toast is shown
        // and no menu opens.
        DeviceUtils.hideSoftInput(view)
        val stuList = studentList.filter {
            !it.selected
        }
        if (stuList.isEmpty()) {
            ToastUtils3.showToast("没有可选择的学员了")
            return
        }

        val stuNames = ArrayList<String>()
        stuList.forEach {
            stuNames.add(it.name)
        }
        // The menu lists names in stuList order, so the chosen index maps straight back into
        // stuList. An index outside that range is ignored.
        BottomMenuDialogX().apply {
            setArguments(stuNames)
            setOnMenuCheckedListener { pos, name, _ ->
                if (pos !in stuList.indices) return@setOnMenuCheckedListener
                val stu = stuList[pos]
                stu.selected = true
                // Each new student block gets, in order, a text input, a media picker row, a
                // spacer and a divider. Picked media are later inserted just above the picker row.
                val stuLevel0Entry = Level0StuInfoEntry(stu)

                stuLevel0Entry.addSubItem(Level1EtContentEntry())
                stuLevel0Entry.addSubItem(Level2SelMediaEntryForDD())
                stuLevel0Entry.addSubItem(Level1DividerSpace10FfffffEntry())
                stuLevel0Entry.addSubItem(Level1DividerLineEntry())
                // The insert index is the append row's sub-item count. With no sub-items, each
                // block goes to index 0, so the newest student appears first. expandAll then
                // places each block's children after it.
                val index = level0AppendStuEntry.subItems.size
                list.add(index, stuLevel0Entry as MultiItemEntity)
                appendAdapter.expandAll()
                appendAdapter.notifyDataSetChanged()
            }
            show(supportFragmentManager, "添加一个学员")
        }
    }

    override fun layoutId() = R.layout.activity_add_list_sub_new

    /**
     * Order matters here: lessonId is set before draftKey is first read below. draftKey is lazy
     * and keeps the value it was built with.
     */
    override fun getDataFromLastContext() {
        lessonId = intent.getIntExtra("lesson_id", -1)
        checkedMap.clear()
        studentList.clear()
        // A missing extra leaves both collections empty, and the header then shows only its
        // prefix.
        Parcels.unwrap<Map<Int, Student>?>(intent.getParcelableExtra<Parcelable>("students"))?.let { map ->
            checkedMap.putAll(map)
            studentList.addAll(checkedMap.values)
        }

        intent.extras?.clear()
        // Names are joined with "、" between them and none after the last one. For example,
        // students A, B and C give the prefix followed by "A、B、C".
        val stringBuilder = StringBuilder()
        stringBuilder.append("批量点评：")
        for ((i, stu) in studentList.withIndex()) {
            stringBuilder.append(stu.name)
            if (i != studentList.size - 1) stringBuilder.append("、")
        }
        findViewById<TextView>(R.id.tvHeader).text = stringBuilder.toString()

        //页面缓存草稿数据还原
        val draftStr = MvpSpUtils.getString(draftKey)
        // draftKey joins a literal prefix, mSession.currentOrgId and lessonId; for example, org 12
        // and lesson 345 give "NewAddListSubActivity12345". A stored draft restores the shared
        // text with the cursor at its end, and its attachments go to serverMediasReset.
        if (!draftStr.isNullOrEmpty()) {
            val draft = Gson().fromJson(draftStr, DraftModule::class.java)
            draft.content?.let {
                findViewById<EditText>(R.id.tvContent).setText(it)
                findViewById<EditText>(R.id.tvContent).setSelection(it.length)
            }

            serverMediasReset(draft.attachments())
        }
    }

    /**
     * Sets up the grid that shows list with three spans per row. Only media rows take a single
     * span, so they sit three to a row while every other row spans the full width.
     */
    override fun initOtherView() {
        progressRoot?.let { StatusBarUtils.adjustForStatusBar(it) }
        initRecyclerView()
        initLinearLayoutMenuButtons(findViewById(R.id.linearLayout_menus_group))

        //追加学员的recyclerView的初始化
        appendAdapter.bindToRecyclerView(findViewById(R.id.appendRecyclerView))
        val gridLayoutManager = GridLayoutManager(this@NewAddListSubActivity, 3)
        findViewById<RecyclerView>(R.id.appendRecyclerView).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.appendRecyclerView).adapter = appendAdapter
        //20dp
        val senR = DeviceUtils.dp2px(this, 20)
        val horV = DeviceUtils.dp2px(this, 6)
        findViewById<RecyclerView>(R.id.appendRecyclerView)
            .addItemDecoration(
                AddListSubDecoration(
                    senR,
                    horV,
                    senR
                )
            )
        // Span sizes are looked up by view type on each layout pass, so a row's width follows its
        // type even after inserts and removals.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (appendAdapter.getItemViewType(position) == R.layout.item_lv_add_list_media_item
                ) {
                    1
                } else {
                    gridLayoutManager.spanCount
                }
            }

        }
        // list starts with just the append row. Turning off change animations means each
        // notifyItemChanged from upload progress redraws a row in place without a crossfade.
        list.clear()
        list.add(level0AppendStuEntry)

        appendAdapter.expandAll()
        appendAdapter.notifyDataSetChanged()
        (findViewById<RecyclerView>(R.id.appendRecyclerView)?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    }

    override fun getDataFromNet() {
    }

    override fun initData() {
    }

    override fun initStatusBar() {
        setSwipeBackEnable(false)
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(
                this, StatusBarStyle.LIGHT, it,
                R.color.colorffffff, R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "点评学员"
        tvRight?.text = "提交"

        // Drops focus from the shared text box and hides the keyboard before calling
        // syncUploadAndSubmit.
        tvRight?.setOnClickListener {
            clearEditViewFocus()
            DeviceUtils.hideSoftInput(tvRight)
            // 点击提交按钮

            syncUploadAndSubmit()
        }
        // Behaves like onBackPressed. When checkSubmitting passes it goes to the draft check;
        // otherwise it asks whether to keep the edit despite unfinished uploads.
        ivLeft?.setOnClickListener {
            if (checkSubmitting()) {
                whetherFinishThisActivity()
            } else {
                showCheckSubmit()
            }
        }
    }

    @Synchronized
    private fun asyncUploadSingleChildActivity(media: MbMedia) {
        when (media.uploadState?.uploadResultStatus) {
            OSS_FAILURE, OBSERVABLE_THROWABLE,
            COMPRESS_THROWABLE, FILE_ERR,
            -> {
                // A fresh UploadState replaces the failed one on this MbMedia and is subscribed on
                // the IO pool. The subscription is handed to addDisposable.
                media.uploadState = generateUploadState(media)
                addDisposable(media.uploadState?.observable?.subscribeOn(schedulerChildActivity)?.subscribe())
            }
            else -> Logger.i("重复点击未生效", this)
        }

    }

    /**
     * 对比选择前后的媒体：新增的发起上传，移除的取消上传
     */
    private fun asyncUploadPatch(
        selBeforeMbMediaMap: MutableMap<String, MbMedia>,
        selAfterMbMedias: List<MbMedia>,
        onNext: Consumer<in Any>,
        onError: Consumer<Throwable>,
        onComplete: Action,
    ) {
        // Compares the picker result with the media shown before picking. For example, with a
        // before-map of {a, b}, a result of [b, c] and b already tracked: c starts uploading, b
        // keeps its state, and a is left in the before-map to be cancelled.
        Logger.d("选择前媒体数: ${selBeforeMbMediaMap.size}\n $selBeforeMbMediaMap")
        Logger.w("选择后媒体数: ${selAfterMbMedias.size}\n $selAfterMbMedias")
        val needUploadMap = LinkedHashMap<String, MbMedia>()
        // A result without a local file or path is skipped entirely and stays out of every map.
        for (mbMedia in selAfterMbMedias) {
            val localMedia = mbMedia.localMedia ?: continue
            val path = PictureSelectorHelper.getFilePath(localMedia) ?: continue
            // A path not yet tracked gets a new upload. A tracked path reuses the tracked entry's
            // state when this MbMedia has none. Either way the path is struck from the before-map,
            // so only deselected files remain there.
            if (localUpLoadMapChildActivity[path] == null) {
                mbMedia.uploadState = generateUploadState(mbMedia)
                needUploadMap[path] = mbMedia
            } else if (mbMedia.uploadState == null) {
                mbMedia.uploadState = localUpLoadMapChildActivity[path]?.uploadState
            }
            selBeforeMbMediaMap.remove(path)
        }
        Logger.d("需要发起上传的媒体: ${needUploadMap.size}\n $needUploadMap")
        Logger.d("需要取消上传的媒体: ${selBeforeMbMediaMap.size}\n $selBeforeMbMediaMap")
        for (mbMedia in selBeforeMbMediaMap.values) {
            // An upload still shared with a row in the list (the same file under another student)
            // is kept.
            if (mbMedia.uploadState != null && list.any { it is Level1MediaEntry && it.mbMedia.uploadState === mbMedia.uploadState }) continue
            mbMedia.uploadState?.let { uploadState ->
                if (!uploadState.isCancel) {
                    uploadState.task?.cancel()
                    uploadState.isCancel = true
                    Logger.d("cancel222222")
                }
            } ?: Logger.e("取消上传失败")
            // Cancelled files leave the tracking map and stop counting toward the limit of 15. A
            // media without a local file is skipped at this step.
            val localMedia = mbMedia.localMedia ?: continue
            val path = PictureSelectorHelper.getFilePath(localMedia)
            if (!path.isNullOrEmpty()) {
                localUpLoadMapChildActivity.remove(path)
            }
        }
        // With nothing new to upload, onComplete runs at once on the caller's thread.
        if (needUploadMap.isEmpty()) {
            onComplete.run()
        } else {
            // Each new upload is converted with BUFFER, so progress items are queued rather than
            // dropped. A media whose state has no observable, such as a FILE_ERR state, is left
            // out of the stream.
            val flowables = ArrayList<Flowable<PutObjParams>>()
            for (mbMedia in needUploadMap.values) {
                val observable = mbMedia.uploadState?.observable ?: continue
                flowables.add(observable.toFlowable(BackpressureStrategy.BUFFER))
            }
            // The index range is split with parallel() and run on the IO pool, so several files
            // upload at once. sequential() merges their results into one stream before onNext,
            // onError and onComplete see them.
            addDisposable(
                Flowable.range(0, flowables.size).parallel().runOn(schedulerChildActivity)
                    .flatMap { index -> flowables[index] }.sequential().doOnNext(onNext).doOnError(onError).doOnComplete(onComplete).subscribe()
            )
            // The new paths are added to the tracking map in this same call, right after
            // subscribing, so later limit checks and status scans already see them.
            localUpLoadMapChildActivity.putAll(needUploadMap)
        }
        Logger.e("最终归并的媒体数量 : ${localUpLoadMapChildActivity.size} \n $localUpLoadMap")
    }


    //检测媒体是否都已上传完毕
    @Synchronized
    private fun checkDoSubmitting(): Boolean {
        // Returns false, and hides the loading overlay, as soon as any tracked file is in NORMAL
        // or a failure status. Every other status, a missing state and an empty map all count as
        // ready.
        localUpLoadMapChildActivity.forEach {
            when (it.value.uploadState?.uploadResultStatus) {
                OSS_FAILURE, OBSERVABLE_THROWABLE, COMPRESS_THROWABLE, FILE_ERR,
                NORMAL,
                -> {
                    progressRoot.hideLoading()
                    return false
                }
                else -> {}
            }
        }
        return true
    }

    //校验提交命令
    @Synchronized
    private fun doSubmit() {
        // Runs the same scan as checkDoSubmitting but returns nothing. On the first unfinished
        // file it shows a toast and hides the overlay; otherwise it has no effect.
        localUpLoadMapChildActivity.forEach {
            when (it.value.uploadState?.uploadResultStatus) {
                OSS_FAILURE, OBSERVABLE_THROWABLE, COMPRESS_THROWABLE, FILE_ERR,
                NORMAL,
                -> {
                    ToastUtils3.showResToast(R.string.str_media_upload_not_complete)
                    progressRoot.hideLoading()
                    return
                }
                else -> {}
            }
        }
    }

    /**
     * The first matching check wins. A non-null otherException gives OBSERVABLE_THROWABLE even
     * when compressException is also set, and only a result with no exception at all maps to
     * OBSERVABLE_ON_NEXT.
     */
    private fun generateUploadResultStatus(pojo: PutObjParams): UploadResultStatus {
        return when {
            pojo.otherException != null -> OBSERVABLE_THROWABLE
            pojo.compressException != null -> COMPRESS_THROWABLE
            pojo.syncClientException != null || pojo.syncServiceException != null -> OSS_FAILURE
            else -> OBSERVABLE_ON_NEXT
        }
    }

    /**
     * Returns null when there is no localMedia, or when the type passes neither the MimeTypes.isVideo check nor
     * the image prefix. The callback below redraws every media row whose file path equals this
     * media's path. A file attached under several students updates on all of its rows.
     */
    private fun generateUploadState(media: MbMedia): UploadState? {
        val localMedia = media.localMedia ?: return null
        // 触发更新
        val cbUpdateUi: (UploadState) -> Unit = cb@{ uploadState ->
            runOnUiThread {
            // The callback body already runs on the UI thread. An empty list matches no branch of
            // the range, so nothing is scanned.
            when (val size = list.size) {
                in 1..Integer.MAX_VALUE -> {
                    var i = 0
                    while (i < size) {
                        val entity = list[i]
                        if (entity.itemType == R.layout.item_lv_add_list_media_item && entity is Level1MediaEntry) {
                            val entryPath = getMediaPathByMbMediaEntry(entity)
                            if (!entryPath.isNullOrEmpty()) {
                                val mediaPath = getMediaPathByMbMedia(media)
                                if (mediaPath?.isEmpty() == false &&
                                    entryPath == mediaPath
                                ) {
                                    val index = i
                                    // The index is copied into a val for the redraw on the UI thread.
                                    runOnUiThread {
                                        appendAdapter.refreshNotifyItemChanged(index)
                                    }
                                }
                            }
                        }
                        i++
                    }
                }
            }
            }
        }

        // The MimeTypes.isVideo check is tested before the image prefix, so a MIME type matching both takes the
        // video path.
        val observable = when {
            MimeTypes.isVideo(localMedia.mimeType) -> {
                compressAndUploadVideo(localMedia, cbUpdateUi)
            }
            true == localMedia.mimeType?.startsWith(image.getVal()) -> {
                compressAndUploadImage(localMedia, cbUpdateUi)
            }
            else -> null
        }

        return observable
    }

    private fun compressAndUploadImage(
        media: LocalMedia, cb: ((UploadState) -> Unit)?,
    ): UploadState {
        // Path and MIME type are recorded first. getAttachment later picks the attachment type
        // from this mimeType.
        val uploadState = UploadState()
        val mediaImgPath = PictureSelectorHelper.getFilePath(media)
        uploadState.filePath = mediaImgPath
        uploadState.mimeType = media.mimeType
        // A file with no path gets FILE_ERR and no observable. asyncUploadPatch then subscribes
        // nothing for it but still tracks it, FILE_ERR makes checkDoSubmitting return false, and
        // the retry button can regenerate it.
        if (mediaImgPath == null) {
            uploadState.uploadResultStatus = FILE_ERR
            return uploadState
        }

        return uploadState.apply {
            // Progress writes the byte counts onto this same state before invoking the callback,
            // so anything reading the state during the callback sees current numbers. The final
            // result stores the task, the uploaded name that later becomes the attachment url, and
            // the status from generateUploadResultStatus.
            observable = OssClientUtil().syncCompressAndPutImageObjNoErr(
                mediaImgPath, { _, currentSize, totalSize ->
                    //上传进度回调
                    fileCurrentToSize = currentSize
                    fileToSize = totalSize
                    cb?.invoke(this)
                }, {
                }).doOnNext {
                //结束 , 返回对应的MD5图片名
                task = it.task
                uploadMd5FileName = it.uploadMd5FileName
                uploadResultStatus = generateUploadResultStatus(it)
                cb?.invoke(this)
            }.doOnError {
            }.doFinally {

            }
        }
    }

    /**
     * Unlike images, video reports compression progress separately, and it stores syncPutObjResult
     * from the final result.
     */
    private fun compressAndUploadVideo(media: LocalMedia, cb: ((UploadState) -> Unit)?): UploadState {
        val uploadState = UploadState()
        val mediaPath = PictureSelectorHelper.getFilePath(media)
        uploadState.filePath = mediaPath
        uploadState.mimeType = media.mimeType
        if (mediaPath == null) {
            uploadState.uploadResultStatus = FILE_ERR
            return uploadState
        }

        return uploadState.apply {
            // The upload fraction is current over total bytes; for example, 512 of 2048 gives
            // 0.25. Both values are floats, so a total of 0 yields NaN or infinity instead of an
            // exception.
            observable = OssClientUtil().syncCompressAndPutVideoObjNoErr(mediaPath, { progress ->
                //压缩进度回调
                compressProcess = progress
                cb?.invoke(this)
            }, { _, currentPutSize, totalUploadSize ->
                //上传进度回调
                uploadProcess = currentPutSize.toFloat() / totalUploadSize.toFloat()
                fileCurrentToSize = currentPutSize
                fileToSize = totalUploadSize
                cb?.invoke(this)
            }, {}).doOnNext {
                //结束 , 返回对应的MD5图片名
                syncPutObjResult = it.syncPutObjResult
                uploadMd5FileName = it.uploadMd5FileName
                uploadResultStatus = generateUploadResultStatus(it)
                cb?.invoke(this)
            }.doOnError {
            }.doFinally {
            }
        }
    }

    /**
     * Passing true skips the overlay check in checkSubmit. A null pack means some media row was
     * unfinished and a toast has already been shown.
     */
    private fun submit(onNext: Consumer<ReviewId>) {
        val pack = checkSubmit(true) ?: return


        Logger.e("开始上传${DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS")}")
        // 显示提交中的加载控件
        progressRoot.showLoadingTipById(R.id.view_title_divider, R.id.tvTip, "提交中···")

        // The request runs on the IO pool and its results arrive on the main thread. Success
        // passes the returned ReviewId to onNext, an error clears the overlay through
        // handleRequestError, and completion clears it and finishes the screen. checkSubmit has
        // already deleted the saved draft by this point.
        val disposable = teacherApi.teacherReviewsBatchUpdate(
            pack
        ).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                onNext.accept(it)
            }, { e ->
                // 结束提交中控件加载
                RequestUiUtils.handleRequestError(e, null, progressRoot)
                Logger.e(e, "提交出错${DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS")}")
            }, {
                // 结束提交中控件加载 , finish Activity
                RequestUiUtils.stopRefreshing(null, progressRoot)
                finish()
            })
        addDisposable(disposable)


    }

    /**
     * Offers two items, with item_not_save passed as the extra argument. If neither item is
     * chosen, nothing happens here and the screen stays open.
     */
    private fun showSavaDraftBottomDialog() {
        BottomMenuDialogX().apply {
            setArguments(
                arrayListOf(item_save_draft_and_finish, item_not_save),
                "",
                item_not_save
            )
            show(supportFragmentManager, "保存草稿的二级菜单")
            // "Save" goes through saveDraft, which finishes the screen itself; "not save" deletes
            // the draft and finishes.
            setOnMenuCheckedListener { _, name, _ ->
                if (name == item_save_draft_and_finish) {
                    saveDraft()
                } else if (name == item_not_save) {
                    delDraft()
                    finish()
                }
            }
        }
    }

    /**
     * Only the shared text and attachmentModels are stored; per-student rows in list are not part
     * of the draft. The JSON goes under draftKey, saveToSharedPreferencesCondition receives the
     * same key, and the screen finishes, so saving a draft always leaves the screen.
     */
    private fun saveDraft() {
        val has = DraftModule()
        has.content = findViewById<EditText>(R.id.tvContent).text.toString()
        has.attachmentMoudles = attachmentModels
        val jsonDraft = Gson().toJson(has).toString()
        MvpSpUtils.saveCommit(draftKey, jsonDraft)

        saveToSharedPreferencesCondition(draftKey)
        finish()
    }

    /**
     * Clears the stored JSON, then calls delSpContainsKeyAndSave with the same key.
     */
    private fun delDraft() {
        MvpSpUtils.remove(draftKey)
        delSpContainsKeyAndSave(draftKey)
    }

    /**
     * A rebuild of the audio area calls this for every clip. Only a clip whose tracked entry has
     * no state yet, while isRecordAudio is set, starts an upload; clips that already started,
     * succeeded or failed keep their state and are skipped.
     */
    private fun uploadAudioToOss(
        displayer: AudioDisplayer,
        media: MbMedia,
    ) {
        val reUploadBtn = displayer.findViewById<ImageView>(R.id.audio_reupload)
        val circleProgress = displayer.findViewById<CircleProgress>(R.id.circle_progress)
        val localAudioMedia = media.localMedia
        val uploadAudioState = UploadState()
        // The lookup key is media.localMedia!!.path. openRecordPop stored this same object under
        // that path, so for a fresh recording the entry found is media itself.
        val mbMdeia = upLoadOssAudioMapChildActivity.get(media.localMedia!!.path)
        if (mbMdeia?.uploadState == null) {
            if (isRecordAudio) {
                isRecordAudio = false
                media.uploadState = uploadAudioState
                // Attaching the state before the upload begins makes later rebuilds skip this
                // clip. The returned task is handed to addDisposable.
                val newTask = OssClientUtils.init(retrofit, this).uploadAudio(
                    localAudioMedia?.path,
                    localAudioMedia?.duration?.toString(),
                    object : OssClientUtils.OnUploadResultCallback {
                        override fun onResult(
                            b: Boolean,
                            fileName: String?,
                            path: String?,
                            msg: String?
                        ) {
                            // Results are applied through runOnUiThread. On success the retry icon
                            // hides, the state gets the uploaded name, OSS_SUCCESS and the clip's
                            // MIME type, and the entry is stored again under its path.
                            if (b) {
                                runOnUiThread {
                                    reUploadBtn.visibility = View.GONE
                                    uploadAudioState.apply {
                                        uploadMd5FileName = fileName
                                        uploadResultStatus = OSS_SUCCESS
                                        mimeType = media.localMedia!!.mimeType
                                    }
                                    media.uploadState = uploadAudioState
                                    upLoadOssAudioMapChildActivity[media.localMedia!!.path!!] = media
                                }

                            } else {
                                runOnUiThread {
                                    // On failure the retry icon shows, the ring hides and the
                                    // state becomes OSS_FAILURE. The toast shows the returned
                                    // message when online, or the no-network text otherwise.
                                    reUploadBtn.visibility = View.VISIBLE
                                    circleProgress.visibility = View.GONE
                                    uploadAudioState.uploadResultStatus = OSS_FAILURE
                                    if (DeviceUtils.isNetworkConnected(this@NewAddListSubActivity)) {
                                        ToastUtils3.showToast(msg)
                                    } else {
                                        ToastUtils3.showNoNetworkToast()
                                    }
                                }
                            }
                        }

                        override fun uploadProgress(currentSize: Long, totalSize: Long) {
                            runOnUiThread {
                                circleProgress.visibility = View.VISIBLE
                                // Progress is a 0..1 fraction shown as a whole percent. For
                                // example, 300 of 1200 bytes gives 0.25 and "25%". The ring hides
                                // once the percent truncates to 100.
                                val pro = currentSize.toFloat() / totalSize
                                circleProgress.setCenterTextAndProgress(
                                    (pro * 100.0).toInt().toString() + "%",
                                    pro
                                )
                                if ((pro * 100).toInt() == 100) circleProgress.visibility = View.GONE
                            }
                        }
                    })
                addDisposable(newTask)

                // Retry clears the state and sets isRecordAudio, so the recursive call passes both
                // checks and uploads again into the same player.
                reUploadBtn.setOnClickListener {
                    media.uploadState = null
                    isRecordAudio = true
                    uploadAudioToOss(displayer, media)
                }
            }
        }
    }

    /**
     * Rebuilds the audio area from scratch. Existing players are released and detached from the
     * lifecycle before their views are removed; then one AudioDisplayer per clip is added,
     * registered with the lifecycle and passed to uploadAudioToOss.
     */
    private fun initAudioLinearLayoutChildActivity(audioLinearLayout: LinearLayout) {
        audioLinearLayout.visibility = View.VISIBLE
        for (index in 0 until audioLinearLayout.childCount) {
            (audioLinearLayout.getChildAt(index) as? AudioDisplayer)?.let { old ->
                old.releaseAudioPlayer()
                lifecycle.removeObserver(old)
            }
        }
        audioLinearLayout.removeAllViews()
        //按音频条数逐条添加
        when (localAudioMediasChildActivity.size) {
            // Sizes 1, 2 and 3 repeat the same steps for each clip, and a size outside 0..3
            // matches no branch and leaves the area empty. Each delete handler removes the fixed
            // index it was built with. That index stays correct because every delete rebuilds the
            // whole area, which renumbers the remaining clips.
            0 -> {
                audioLinearLayout.removeAllViews()
            }
            1 -> {
                var localMedia = localAudioMediasChildActivity.get(0).localMedia
                val audioDisplayer = AudioDisplayer(
                    this,
                    if (localMedia?.path == null) null else localMedia?.path!!
                )
                audioLinearLayout.addView(audioDisplayer)
                lifecycle.addObserver(audioDisplayer)
                localMedia?.let {
                    audioDisplayer.audio_duration = it.duration.toInt()
                }
                uploadAudioToOss(audioDisplayer, localAudioMediasChildActivity.get(0))
                val delete = audioDisplayer.findViewById<ImageView>(R.id.iv_del_audio)
                delete.visibility = View.VISIBLE
                // Delete drops the clip from the audio map and from the list, releases its player
                // and rebuilds.
                delete.setOnClickListener {
                    localAudioMediasChildActivity.get(0).localMedia?.path?.let {
                        upLoadOssAudioMapChildActivity.remove(it)
                    }
                    localAudioMediasChildActivity.removeAt(0)
                    audioDisplayer.releaseAudioPlayer()
                    initAudioLinearLayoutChildActivity(audioLinearLayout)
                }
            }
            2 -> {
                //第一条音频
                var localMedia = localAudioMediasChildActivity.get(0).localMedia
                val audioDisplayer = AudioDisplayer(
                    this,
                    if (localMedia?.path == null) null else localMedia?.path!!
                )
                audioLinearLayout.addView(audioDisplayer)
                lifecycle.addObserver(audioDisplayer)
                localMedia?.let {
                    audioDisplayer.audio_duration = it.duration.toInt()
                }
                uploadAudioToOss(audioDisplayer, localAudioMediasChildActivity.get(0))
                val delete = audioDisplayer.findViewById<ImageView>(R.id.iv_del_audio)
                delete.visibility = View.VISIBLE
                delete.setOnClickListener {
                    localAudioMediasChildActivity.get(0).localMedia?.path?.let {
                        upLoadOssAudioMapChildActivity.remove(it)
                    }
                    localAudioMediasChildActivity.removeAt(0)
                    audioDisplayer.releaseAudioPlayer()
                    initAudioLinearLayoutChildActivity(audioLinearLayout)
                }
                //第二条音频
                localMedia = localAudioMediasChildActivity.get(1).localMedia
                val audioDisplayer1 = AudioDisplayer(
                    this,
                    if (localMedia?.path == null) null else localMedia?.path!!
                )
                audioLinearLayout.addView(audioDisplayer1)
                lifecycle.addObserver(audioDisplayer1)
                localMedia?.let {
                    audioDisplayer1.audio_duration = it.duration.toInt()
                }
                uploadAudioToOss(audioDisplayer1, localAudioMediasChildActivity.get(1))
                val delete1 = audioDisplayer1.findViewById<ImageView>(R.id.iv_del_audio)
                delete1.visibility = View.VISIBLE
                delete1.setOnClickListener {
                    localAudioMediasChildActivity.get(1).localMedia?.path?.let {
                        upLoadOssAudioMapChildActivity.remove(it)
                    }
                    localAudioMediasChildActivity.removeAt(1)
                    audioDisplayer1.releaseAudioPlayer()
                    initAudioLinearLayoutChildActivity(audioLinearLayout)
                }
            }
            3 -> {
                //第一条音频
                var localMedia = localAudioMediasChildActivity.get(0).localMedia
                val audioDisplayer = AudioDisplayer(
                    this,
                    if (localMedia?.path == null) null else localMedia?.path!!
                )
                audioLinearLayout.addView(audioDisplayer)
                lifecycle.addObserver(audioDisplayer)
                localMedia?.let {
                    audioDisplayer.audio_duration = it.duration.toInt()
                }
                uploadAudioToOss(audioDisplayer, localAudioMediasChildActivity.get(0))
                val delete = audioDisplayer.findViewById<ImageView>(R.id.iv_del_audio)
                delete.visibility = View.VISIBLE
                delete.setOnClickListener {
                    localAudioMediasChildActivity.get(0).localMedia?.path?.let {
                        upLoadOssAudioMapChildActivity.remove(it)
                    }
                    localAudioMediasChildActivity.removeAt(0)
                    audioDisplayer.releaseAudioPlayer()
                    initAudioLinearLayoutChildActivity(audioLinearLayout)
                }
                //第二条音频
                localMedia = localAudioMediasChildActivity.get(1).localMedia
                val audioDisplayer1 = AudioDisplayer(
                    this,
                    if (localMedia?.path == null) null else localMedia?.path!!
                )
                audioLinearLayout.addView(audioDisplayer1)
                lifecycle.addObserver(audioDisplayer1)
                localMedia?.let {
                    audioDisplayer1.audio_duration = it.duration.toInt()
                }
                uploadAudioToOss(audioDisplayer1, localAudioMediasChildActivity.get(1))
                val delete1 = audioDisplayer1.findViewById<ImageView>(R.id.iv_del_audio)
                delete1.visibility = View.VISIBLE
                delete1.setOnClickListener {
                    localAudioMediasChildActivity.get(1).localMedia?.path?.let {
                        upLoadOssAudioMapChildActivity.remove(it)
                    }
                    localAudioMediasChildActivity.removeAt(1)
                    audioDisplayer1.releaseAudioPlayer()
                    initAudioLinearLayoutChildActivity(audioLinearLayout)
                }
                //第三条音频
                localMedia = localAudioMediasChildActivity.get(2).localMedia
                val audioDisplayer2 = AudioDisplayer(
                    this,
                    if (localMedia?.path == null) null else localMedia?.path!!
                )
                audioLinearLayout.addView(audioDisplayer2)
                lifecycle.addObserver(audioDisplayer2)
                localMedia?.let {
                    audioDisplayer2.audio_duration = it.duration.toInt()
                }
                uploadAudioToOss(audioDisplayer2, localAudioMediasChildActivity.get(2))
                val delete2 = audioDisplayer2.findViewById<ImageView>(R.id.iv_del_audio)
                delete2.visibility = View.VISIBLE
                delete2.setOnClickListener {
                    localAudioMediasChildActivity.get(2).localMedia?.path?.let {
                        upLoadOssAudioMapChildActivity.remove(it)
                    }
                    localAudioMediasChildActivity.removeAt(2)
                    audioDisplayer2.releaseAudioPlayer()
                    initAudioLinearLayoutChildActivity(audioLinearLayout)
                }
            }
        }
    }

    /**
     * 弹出录音pop
     */
    private fun openRecordPop(audioLinearLayout: LinearLayout, position: Int) {
        // The popup is shown as soon as it is built and is registered with the lifecycle. Its OK
        // listener appends a non-null clip while the list holds at most three, tracks it by path
        // and sets isRecordAudio, so the rebuild starts its upload.
        val pop =
            XPopup.Builder(this).isDestroyOnDismiss(true).isViewMode(true).asCustom(
                BottomRecordAudioPop(
                    this
                )
            ).show() as BottomRecordAudioPop
        lifecycle.addObserver(pop)
        pop.setRecordPopOkBtnOnclickListener {
            if (it != null) {
                if (localAudioMediasChildActivity.size <= 3) {
                    localAudioMediasChildActivity.add(it)
                    upLoadOssAudioMapChildActivity.put(it.localMedia!!.path, it)
                    isRecordAudio = true
                    initAudioLinearLayoutChildActivity(audioLinearLayout)
                }
            }
        }
        // Recording permissions are requested after the popup is already up. Granting shows it
        // again only if it is no longer visible, and denial opens the permission popup for audio.
        permissionUtils
            .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WAKE_LOCK)
            .subscribe {
                if (it) {
                    if (!pop.isShow) {
                        pop.show()
                    }
                } else {
                    PermissionPageManagement.showPermissionDenyPopup(this, "audio")
                }
            }
    }

    /**
     * The lambda runs when the server returns a result and only shows a toast and logs a
     * timestamp. Finishing the screen happens in submit's completion handler.
     */
    override fun allMediaUploadOssSuccessToSubmit() {
        submit {
            ToastUtils3.showToast("提交成功")
            Logger.e("提交成功${DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS")}")
        }
    }

    /**
     * 有媒体正在上传或上传失败时，询问本次编辑是否保留
     */
    private fun showCheckSubmit() {

        // "Keep" saves the draft and finishes through saveDraft, "keep waiting" only closes the
        // dialog, and "don't keep" deletes the draft and finishes.
        AlertDialog.Builder(this@NewAddListSubActivity)
            .setMessage("有媒体文件正在上传中或者上传失败，此次编辑是否保留？")
            .setPositiveButton("保留已上传") { _, _ ->
                saveDraft()
            }.setNegativeButton("继续等待", null)
            .setNeutralButton("不保留") { _, _ ->
                delDraft()
                finish()
            }
            .show()
    }

    /**
     * 点击adapter的多媒体子item时跳转到相册选择媒体
     */
    private fun itemSubClickToSelMediaWithType(
        view: View,
        position: Int,
        curEntity: MultiItemEntity,
        type: String,
    ) {
        // Only a Level2SelMediaEntry row can open the picker; any other row returns at once.
        if (curEntity !is Level2SelMediaEntry) return

        val levelAdapter = appendAdapter
        // deletePaths gathers the media of either type shown directly above the picker row.
        // selectList later keeps only the requested type and is given to the picker as the current
        // selection.
        val deletePaths = ArrayList<LocalMedia>()
        val selectList = ArrayList<LocalMedia>()
        val selectListAll = ArrayList<LocalMedia>()
        val localMdiaMbMediaMap = LinkedHashMap<CharSequence?, MbMedia>()
        // 收集当前条目之前连续的多媒体条目
        for (i in position - 1 downTo 0) {
            // Walks upward from the row above the picker. It stops at the top of the list, at the
            // first row that is not a media row, or at a media row that is not a Level1MediaEntry.
            // Rows without a file path are skipped but do not stop the walk.
            if (i in levelAdapter.data.indices) {
                val item = levelAdapter.getItem(i) ?: break
                if (item.itemType == R.layout.item_lv_add_list_media_item) {
                    if (item !is Level1MediaEntry) break
                    var noFilePath = true
                    val localMedia = item.mbMedia.localMedia
                    if (localMedia != null) {
                        val media = PictureSelectorHelper.getFilePath(localMedia)
                        if (media != null && !media.isEmpty()) {
                            noFilePath = false
                        }
                        if (!noFilePath) {
                            localMdiaMbMediaMap[media] = item.mbMedia
                            deletePaths.add(localMedia)
                        }
                    }
                } else {
                    break
                }
            } else {
                break
            }
        }

        // 相册选择结果回调
        val selResult = object : OnResultCallbackListener<LocalMedia> {
            // The before-map is built only from the preselected media of the requested type, so
            // picking images never touches video rows and the reverse. Each result reuses the
            // existing MbMedia for a known path, keeping its upload state, and otherwise wraps a
            // new MbMedia.
            override fun onResult(result: ArrayList<LocalMedia>?) {
                if (result == null) return
                selectListAll.clear()
                selectListAll.addAll(result)
                // 选择前同类型的媒体
                val selBeforeMbMediaMap = LinkedHashMap<String, MbMedia>()
                for (localMedia in selectList) {
                    val path = PictureSelectorHelper.getFilePath(localMedia) ?: continue
                    val mbMedia = localMdiaMbMediaMap[path] ?: continue
                    selBeforeMbMediaMap[path] = mbMedia
                }
                // 选择后的媒体，已有的沿用原对象
                val selAfterMbMedias = ArrayList<MbMedia>()
                for (localMedia in selectListAll) {
                    val path = PictureSelectorHelper.getFilePath(localMedia)
                    selAfterMbMedias.add(localMdiaMbMediaMap[path] ?: MbMedia(localMedia))
                }
                // 先移除旧条目，再插入新条目
                for (mbMedia in selBeforeMbMediaMap.values) {
                    // Old rows are removed first. New ones are each inserted at the picker row's
                    // current index, and since each insert pushes the picker row down by one, the
                    // media end up just above it in the picker's order. Reused objects get new
                    // rows, but their uploads are untouched.
                    val index = list.indexOfFirst { it is Level1MediaEntry && it.mbMedia == mbMedia }
                    if (index >= 0) levelAdapter.remove(index)
                }
                for (mbMedia in selAfterMbMedias) {
                    levelAdapter.addData(list.indexOf(curEntity), Level1MediaEntry(mbMedia))
                }
                // Starts uploads for new paths and cancels deselected ones. The next and complete
                // callbacks do nothing, and errors are only logged.
                asyncUploadPatch(selBeforeMbMediaMap, selAfterMbMedias, {}, { e -> Logger.e(e, "上传出错") }, {})
            }

            override fun onCancel() {
            }
        }
        // Images match by the image MIME prefix and videos by MimeTypes.isVideo; other types never
        // reach selectList.
        for (localItem in deletePaths) {
            if (type == image.getVal()) {
                if (localItem.mimeType?.startsWith(image.getVal()) == true) {
                    selectList.add(localItem)
                }
            } else if (type == video.getVal()) {
                if (MimeTypes.isVideo(localItem.mimeType)) {
                    selectList.add(localItem)
                }
            }
        }
        // For example, with four images and two videos above the picker and type image, selectList
        // holds 4 and maxSelectNum is 15 - 4 - 2 = 9. The picker then gets 9 + 4 = 13 and 15 - 6 +
        // 4 = 13; the two bounds agree whenever every collected item is an image or a video.
        var imageCount = 0
        var videoCount = 0
        for (temp in deletePaths) {
            if (temp.mimeType?.startsWith(image.getVal()) == true) {
                imageCount++
            } else if (MimeTypes.isVideo(temp.mimeType)) {
                videoCount++
            }
        }
        //每次最多提交的资源数  -  已占有的资源数
        val maxSelectNum = maxImageNumSelectableChildActivity - imageCount - videoCount

        // 进入相册
        PictureSelectorHelper.pickMediaOfType(
            this, type,
            selectList,
            selResult,
            "",
            maxSelectNum + selectList.size,
            maxImageNumSelectableChildActivity - deletePaths.size + selectList.size
        )
    }

    /**
     * Rejects while the loading overlay is up, or when both the shared text and attachmentModels
     * are empty. Per-student rows are not checked here.
     */
    override fun preCheckSubmit(): Boolean {
        //判断是否正在提交
        if (progressRoot.isLoadingVisible()) {
            ToastUtils3.showToast("正在提交")
            return false
        }
        val strContent = findViewById<EditText>(R.id.tvContent).text.toString()

        if (strContent.isEmpty() && attachmentModels.isEmpty()) {
            ToastUtils3.showToast("文字内容和媒体必须有一个非空，才能提交")
            return false
        }
        return true
    }

    /**
     * stuIds are all the students passed in through start, regardless of which student rows were
     * added below. submit passes true, which skips the overlay check.
     */
    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        //判断是否正在提交
        if (!loadingContinue && progressRoot.isLoadingVisible()) {
            ToastUtils3.showToast("正在提交")
            return null
        }
        //校验学员
        val stuIds = checkedMap.keys


        //校验点评，学员，媒体文件信息
        val appends = ArrayList<Append>()

        // 只取 level 为 0 的条目
        val topLevelRows = list.map { it }
            .mapNotNull {
                // Only level-0 rows are read, and only student rows among them produce an Append.
                // Their children come from getSubItems, so a collapsed block is still included.
                if (it is AbstractExpandableItem<*> && true == it.level?.equals(0)) it else null
            }
        for (entity in topLevelRows) {
            if (entity !is Level0StuInfoEntry) continue
            val append = Append()
            append.student_id = entity.stu.id
            for (item in entity.getSubItems()) {
                val itemIndex = list.indexOf(item)
                // Content is the trimmed text, so "  well done " becomes "well done". A null input
                // gives null content.
                if (item is Level1EtContentEntry) {
                    val content = item.etContent?.trim()?.toString()
                    append.content = content
                    continue
                }
                if (item is Level1MediaEntry) {
                    // A media row counts only in OSS_SUCCESS, OBSERVABLE_ON_NEXT or
                    // OBSERVABLE_ON_COMPLETE, and one whose MIME type yields no attachment is
                    // skipped without a message. Any other status, including a missing state,
                    // stops the whole build: a toast shows, the grid scrolls to that row, the
                    // overlay clears and null is returned.
                    when (item.mbMedia.uploadState?.uploadResultStatus) {
                        OSS_SUCCESS, OBSERVABLE_ON_NEXT, OBSERVABLE_ON_COMPLETE -> {
                            val uploadState = item.mbMedia.uploadState ?: continue
                            val attachment = getAttachment(uploadState) ?: continue
                            //空处理
                            if (null == append.attachments) {
                                append.setAttachments(ArrayList())
                            }
                            // Each attachment is a one-entry map from type to uploaded name. The
                            // list is created on the first attachment.
                            append.attachments?.add(mapOf(attachment))
                        }
                        else -> {
                            //滚动到指定位置
                            ToastUtils3.showResToast(R.string.str_media_upload_not_complete)
                            findViewById<RecyclerView>(R.id.appendRecyclerView)?.scrollToPosition(itemIndex)
                            RequestUiUtils.stopRefreshing(null, progressRoot)
                            return null
                        }
                    }


                }

            }
            appends.add(append)
        }

        val strContent = findViewById<EditText>(R.id.tvContent).text.toString()
        val attachments = attachmentModels

        // The draft is deleted here, before the pack is returned or the request is sent.
        delDraft()

        // The shared text and attachmentModels apply to every id in stuIds, while appends carry
        // each added student's own text and media.
        return PostPack.teacherReviewsBatchUpdate(
            lessonId,
            stuIds,
            strContent,
            attachments,
            appends
        )

    }

    /**
     * 点击adater的子条目上的图标预览图片的点击事件
     */
    private fun itemSubClickPreviewImgs(entity: Level1MediaEntry, position: Int, view: View) {
        // Finds the clicked image's index among its siblings by counting image rows in the
        // unbroken run of media rows above it. For example, a video, an image and then the clicked
        // image give index 1.
        val levelAdapter = appendAdapter
        val superPosition = levelAdapter.getParentPosition(entity)
        var indexOfCurPreview = 0

        // 统计当前条目之前连续的图片条目数
        for (i in position - 1 downTo 0) {
            if (i in levelAdapter.data.indices) {
                val item = levelAdapter.getItem(i) ?: break
                if (item.itemType == R.layout.item_lv_add_list_media_item) {
                    if (item is Level1MediaEntry) {
                        val localMedia = item.mbMedia.localMedia
                        if (localMedia?.mimeType?.startsWith(image.getVal()) == true) {
                            indexOfCurPreview++
                        }
                    }
                } else {
                    break
                }
            } else {
                break
            }
        }

        // Preview works only under a Level0Entry parent. Images without a file path are left out
        // of the list, and an index outside the list falls back to 0.
        val superItemEntity = levelAdapter.getItem(superPosition) as? Level0Entry ?: return

        val items = superItemEntity.subItems
        val imageItems = items.filter {
            (it is Level1MediaEntry) &&
                    //图片格式
                    (true ==
                            it.mbMedia.localMedia?.mimeType?.startsWith(
                                image.getVal()
                            ) &&
                            //媒体地址非空
                            (!PictureSelectorHelper.getFilePath(it.mbMedia.localMedia!!)
                                .isNullOrEmpty()
                                    )
                            )
        }
        val listPicLocalMedia = imageItems.map {
            val mediaEntry = it as Level1MediaEntry
            val localMedia = mediaEntry.mbMedia.localMedia
            if (localMedia == null) null else PictureSelectorHelper.getFilePath(localMedia)
        }

        val parent = view.parent as? ViewGroup ?: return
        parent.findViewById<ImageView>(R.id.ivImageView)

        // With no image to show, a toast appears and no preview opens.
        if (listPicLocalMedia.isNullOrEmpty()) {
            ToastUtils3.showToast("无瑕媒体资源")
            return
        }
        var selectPosition = indexOfCurPreview
        if (selectPosition !in listPicLocalMedia.indices) {
            selectPosition = 0
        }

        // The filter above kept only items with a non-empty path, and the !! relies on that.
        val tempParam = java.util.ArrayList<NewLocalMedia>()
        listPicLocalMedia.forEach {
            val temp = NewLocalMedia()
            temp.path = it!!
            tempParam.add(temp)
        }
        PicturePreviewActivity.start(
            this,
            selectPosition, tempParam
        )
    }

    /**
     * The video check comes first. Media that is neither video nor image, or that has no uploaded
     * name, yields null with a log, and callers skip it.
     */
    private fun getAttachment(uploadState: UploadState): Pair<String, String>? {
        val type = when {
            MimeTypes.isVideo(uploadState.mimeType) -> {
                video.getVal()
            }
            true == uploadState.mimeType?.startsWith(image.getVal()) -> {
                image.getVal()
            }
            else -> {
                null
            }
        }
        val url = uploadState.uploadMd5FileName

        return if (type != null && url != null) {
            Pair(type, url)
        } else {
            Logger.e("空值异常  \n  type = %s\nurl = %s", type, url)
            null
        }
    }

    /**
     * 获取媒体对象的本地文件路径
     */
    private fun getMediaPathByMbMedia(mbMedia: MbMedia?): String? {
        // Null when the media or its local file is absent; otherwise the path reported by
        // PictureSelectorHelper.
        val local = mbMedia?.localMedia ?: return null
        return PictureSelectorHelper.getFilePath(local)
    }

    private fun getMediaPathByMbMediaEntry(entry: Level1MediaEntry) =
        getMediaPathByMbMedia(entry.mbMedia)

    /**
     * After the base teardown, every file under the two literal external-storage directories is
     * deleted whenever this screen is destroyed, whatever wrote them.
     */
    override fun onDestroy() {
        super.onDestroy()
        FileUtil.deleteAllFiles(File("/storage/emulated/0/Android/data/com.telrera.manban/files"))
        FileUtil.deleteAllFiles(File("/storage/emulated/0/Android/data/com.telrera.manban/cache"))
    }


    /**
     * Same branching as the left title icon.
     */
    override fun onBackPressed() {
        if (checkSubmitting())
            whetherFinishThisActivity()
        else
            showCheckSubmit()
    }


    /**
     * Leaving with shared text or attachments opens the save-draft menu; with neither, the stored
     * draft is deleted and the screen closes. The local list here shadows the field list and holds
     * attachmentModels.
     */
    private fun whetherFinishThisActivity() {
        val content = findViewById<EditText>(R.id.tvContent).text.toString()
        val list = attachmentModels
        if (content.isNotEmpty() || list.size > 0) {
            showSavaDraftBottomDialog()
        } else {
            delDraft()
            finish()
        }
    }

    /**
     * Reports the failure with its counts, logs it and picks a message. "All failed" applies only
     * when there were local media and neither server media nor local successes, for example 3
     * local, 0 server and 0 succeeded. With one success, or with no local media at all, the
     * partial message is used.
     */
    fun mediaUploadOssFailedToDo(
        localMedias: List<MbMedia>, throwable: Throwable,
        serverMedias: List<MbMedia>, localSuccessMedias: List<MbMedia>, localFailedMedias: List<MbMedia>,
    ) {
        val info = ("统计信息:" +
                "serverMedias.size=${serverMedias.size} " +
                ", localSuccessMedias.size=${localSuccessMedias.size} " +
                ", localFailedMedias.size=${localFailedMedias.size}")
        ErrorReport.reportUM(Throwable(info, throwable))
        Logger.e(throwable, info)
        var toastStr = ""
        toastStr = if (localMedias.isNotEmpty() && serverMedias.isEmpty() && localSuccessMedias.isEmpty()) {
            "全部媒体文件上传失败 , 请重试"
        } else {
            "部分媒体文件上传失败 , 请重试"
        }
        Logger.e(throwable, toastStr)
        // The toast and overlay clearing are posted to the UI thread, since this may be called
        // from a background callback.
        runOnUiThread {
            ToastUtils3.showToast(toastStr)
            RequestUiUtils.stopRefreshing(null, progressRoot)
        }
    }


}
