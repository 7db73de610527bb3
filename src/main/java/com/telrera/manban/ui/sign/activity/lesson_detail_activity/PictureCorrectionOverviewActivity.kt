/*
 * Shows a list of homework image attachments so a teacher can annotate each one, then passes the
 * annotated files on. Tapping a row's start button downloads its image through the OSS client
 * (after a storage permission request on older Android), records the file under that row's
 * position and opens the image editor. The editor's result in onActivityResult then keeps or
 * discards that file. mLastOnclickPosition is shared between the click handler and
 * onActivityResult, so every editor result is applied to the last tapped row. The bottom button
 * turns the recorded files into fileId/path maps and either opens the React Native correction
 * screen or posts them on the EventBus and returns RESULT_OK, depending on which of the two labels
 * it shows.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.tbruyelle.rxpermissions3.RxPermissions
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.app.oss.OssClientUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.DeviceUtils.createMatchWidthView
import com.telrera.manban.ext.utils.StatusBarUtils.setupStatusBar
import com.telrera.manban.ext.utils.StatusBarUtils.setupStatusBarPlaceholder
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.reactnative.modules.RefreshCorrectionHomeworkImages
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.PictureCorrectionAdapter
import com.telrera.manban.ui.util.AttachmentsClassifyUtil
import com.telrera.manban.ui.util.PermissionPageManagement
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import kotlinx.android.synthetic.main.activity_picture_correction_overview.*
import me.minetsh.imaging.IMGEditActivity
import org.greenrobot.eventbus.EventBus
import org.parceler.Parcels
import java.io.File

@SuppressLint("AutoDispose", "CheckResult")
class PictureCorrectionOverviewActivity : BaseSwipeRefreshFragActivity() {
    companion object {
        const val btnStrNextStep = "下一步"
        const val btnStrOk = "确定"

        /**
         * Launches for result with request code 1. data becomes the rows to annotate;
         * allAttachment is only passed on as JSON to the correction screen. btnNextTextStr should
         * equal btnStrNextStep or btnStrOk, otherwise the bottom button does nothing.
         */
        fun start(activity: Activity, homeworkId: Int?, allAttachment: List<Attachment>?, data: List<Attachment>?, btnNextTextStr: String, scoreType: String, fullScore: Int, levelRange: String, assignmentType: String) {
            activity.startActivityForResult(Intent(activity, PictureCorrectionOverviewActivity::class.java).run {
                putExtra("homework_id", homeworkId)
                putExtra("attachments_with_uri", Parcels.wrap(data))
                putExtra("all_homework_media_file_after_edit", Parcels.wrap(allAttachment))
                putExtra("picture_correction_activity_next_btn_text_str", btnNextTextStr)
                putExtra("picture_correction_activity_score_type", scoreType)
                putExtra("picture_correction_activity_full_score", fullScore)
                putExtra("picture_correction_activity_level_range", levelRange)
                putExtra("picture_correction_activity_assignment_type", assignmentType)
            }, 1)
        }
    }
    /**
     * These two codes let onActivityResult tell a first edit of a freshly downloaded image from a
     * later edit of the same file.
     */
    private val REQ_IMAGE_EDIT = 1// 发起编辑的 requestCode
    private val REQ_IMAGE_CONTINUE_EDIT = 2// 发起继续编辑的 requestCode

    private var homeworkId = -1
    private var btnStr: String? =null
    private var scoreType = ""
    private var levelRange = ""
    private var assignmentType = ""
    /**
     * Backing list of the adapter, filled from attachments; its positions are the keys of
     * listAttachmentFile and the values of mLastOnclickPosition.
     */
    private val list: MutableList<Attachment> = ArrayList()
    private var attachments = mutableListOf<Attachment>()
    private var allAttachments = mutableListOf<Attachment>()
    private var fullScore = 0//满分的值
    private var mLastOnclickPosition = 0//点击查看图片 ,的下标索引

    /**
     * Keyed by adapter position and holding only downloaded files still kept. mutableMapOf keeps
     * insertion order, so the bottom button sends files in download order, not row order:
     * downloading row 2 and then row 0 yields [file2, file0].
     */
    private val listAttachmentFile: MutableMap<Int, File> = mutableMapOf<Int,File>() // 网络下载是为了, 编辑的文件 ;
    private val permissionUtils: RxPermissions by lazy { RxPermissions(this) }

    private val adapter: PictureCorrectionAdapter by lazy {
        PictureCorrectionAdapter(list).apply {

            isUseEmpty(false)
            setOnItemChildClickListener { adapter, view, position ->
                if (position < 0 || position >= list.size) return@setOnItemChildClickListener
                mLastOnclickPosition = position // 保存操作的 position , 结果返回 ==>  onActivityResult 后使用
                val item = list[position]

                when (view.id) {
                    R.id.tvStartCorrecting-> {

                        // Above S_V2 no storage permission is requested; on S_V2 and below both
                        // read and write must be granted before downloading.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                            downLoadFile(item,position)
                        } else {
                            permissionUtils.request(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                                .subscribe{ granted ->
                                    if (granted) {
                                        downLoadFile(item,position)
                                    } else {
                                        PermissionPageManagement.showPermissionDenyPopup(this@PictureCorrectionOverviewActivity,"file",)
                                    }
                                }
                        }
                    }

                    R.id.tvContinueEditing-> {
                        // Reopens the already downloaded file; does nothing while the row has no
                        // mediaFile.
                        item.mediaFile?.run {
                            continueEdit(this)
                        }
                    }

                    R.id.tvDeleteComments-> {
                        item.mediaFile?.run {
                            // Clears the row only when the file is still on disk; otherwise
                            // mediaFile and the map entry stay as they are.
                            if(this.exists())
                            {
                                this.delete()
                                item.mediaFile = null
                                item.haveYouEdited= false
                                listAttachmentFile.remove(position)
                                adapter.notifyItemChanged(position)
                            }

                        }
                    }

                }
            }
        }
    }

    private val footer by lazy { createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent) }
    override fun layoutId(): Int =R.layout.activity_picture_correction_overview

    private fun continueEdit(file: File){
        // The save path equals the source path, so the editor writes its result over the same
        // file.
        startActivityForResult(Intent(this, IMGEditActivity::class.java).apply { putExtra("IMAGE_URI", Uri.fromFile(file)); putExtra("IMAGE_SAVE_PATH", file.absolutePath) }, REQ_IMAGE_CONTINUE_EDIT)
    }
    private fun downLoadFile(item: Attachment, position: Int){
        // The loading layout is stopped only in the download success callback below.
        showLoadingLayout(progressRoot,R.id.rlImageAppear)
        // The second argument is the object name from the URL plus the current milliseconds and a
        // .jpg suffix, so repeated downloads of one object get different names.
        item.url?.let {
            addDisposable(
                OssClientUtils.init(retrofit,this).downLoadFile(
                AttachmentsClassifyUtil.getObjectNameByUrl(it),
                "${AttachmentsClassifyUtil.getObjectNameByUrl(it)}${System.currentTimeMillis()}.jpg",
                object : OssClientUtils.OnUploadResultCallback {
                    // Success path: stop loading, record the file for this position, set mediaFile
                    // so the row redraws in its edited state, then open the editor with
                    // REQ_IMAGE_EDIT.
                    override fun downLoadFile(file: File) {
                        RequestUiUtils.stopRefreshing(null,progressRoot)
                        listAttachmentFile[position] = file
                        item.mediaFile = file
                        adapter.notifyItemChanged(position)
                        startEdit(file)
                    }
                    override fun onResult(b: Boolean, resultPath: String?, id: String?, url: String?) {

                    }
                }
            ))
        }
    }
    private fun startEdit(file: File){
        startActivityForResult(Intent(this, IMGEditActivity::class.java).apply { putExtra("IMAGE_URI", Uri.fromFile(file)); putExtra("IMAGE_SAVE_PATH", file.absolutePath) }, REQ_IMAGE_EDIT)
    }



    /**
     * getDataFromLastContext must run before initOtherView, because initOtherView puts btnStr on
     * the bottom button.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()

        initData()
    }

    override fun getDataFromLastContext(){
        homeworkId = intent.getIntExtra("homework_id", -1)
        btnStr = intent.getStringExtra("picture_correction_activity_next_btn_text_str")


        // A missing extra gives an empty list. list holds the same Attachment objects, so edits
        // made through the adapter also change attachments.
        this.attachments = Parcels.unwrap(intent.getParcelableExtra("attachments_with_uri")) ?: mutableListOf()
        this.allAttachments = Parcels.unwrap(intent.getParcelableExtra("all_homework_media_file_after_edit"))
        for (item in attachments) {
            this.list.add(item)
        }
        scoreType = intent.getStringExtra("picture_correction_activity_score_type") ?:""
        levelRange = intent.getStringExtra("picture_correction_activity_level_range") ?:""
        fullScore = intent.getIntExtra("picture_correction_activity_full_score",0)
        assignmentType = intent.getStringExtra("picture_correction_activity_assignment_type")?:""
        // The adapter is lazy, so this call is where it is created.
        adapter.notifyDataSetChanged()
    }
    override fun initOtherView() {
        setupStatusBarPlaceholder(progress_root.findViewById<View>(R.id.statusBarPlaceholder), R.color.colorffffff, R.color.color2D000000)
        tvTitle?.text = "图片批注总览"
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        // The footer adds transparent space below the last row.
        adapter.addFooterView(footer)
        tvNextStep.text = btnStr
        tvNextStep.setOnClickListener {
            // 批注后的图片文件列表, 两种按钮都要用到
            val listNew = arrayListOf<Map<String,String>>()
            listAttachmentFile.values.forEachIndexed { index, file ->
                listNew.add(LinkedHashMap<String,String>().apply {
                    put("fileId","image-${System.currentTimeMillis()}${index}")
                    put("path","file:///${file.absolutePath}")
                })
            }
            //按钮为下一步时进入批改页面, 为确定时回传批注图片并关闭页面
            if(tvNextStep.text == btnStrNextStep){
                val allStr =Gson().toJson(allAttachments)
                val oldStr =Gson().toJson(listNew)
                // Finishes without setting a result, so the caller's onActivityResult does not see
                // RESULT_OK.
                RNActivity.startCorrectionHomeWork(this,homeworkId,allStr,oldStr,scoreType,fullScore,levelRange,assignmentType )
                finish()
            }else if(tvNextStep.text== btnStrOk){
                // Listeners receive the same JSON list of file maps; the result sent back to the
                // caller carries no data.
                EventBus.getDefault().post(RefreshCorrectionHomeworkImages(Gson().toJson(listNew)))

                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    /**
     * This screen loads nothing from the network and ignores pull to refresh.
     */
    override fun getDataFromNet() {}
    override fun initData() {}
    override fun onRefresh() {}

    override fun initStatusBar() {
        statusBarPlaceholder?.let { setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled edit changes nothing, so a file downloaded for a first edit stays recorded
        // and shown.
        if (resultCode != Activity.RESULT_OK) {return}

        when (requestCode) {
            REQ_IMAGE_EDIT -> {//点击编辑后返回结果
                data?.run {
                    // The editor reports whether anything was drawn. If nothing was, the
                    // downloaded copy is deleted and the row goes back to its unedited state.
                    val havEedited = getBooleanExtra("have_you_edited", false)
                    list[mLastOnclickPosition].haveYouEdited = havEedited
                    if (havEedited.not()) {
                        listAttachmentFile[mLastOnclickPosition]?.let { if(it.exists()) it.delete()}// 删除已编辑过的文件
                        list[mLastOnclickPosition].mediaFile = null
                        listAttachmentFile.remove(mLastOnclickPosition)//移除已编辑过的记录
                    }
                    adapter.notifyItemChanged(mLastOnclickPosition)
                }
            }
            
            REQ_IMAGE_CONTINUE_EDIT ->{//点击继续批注之后,的返回结果
                // Sets null when no data comes back, and the file is kept whatever the flag says.
                list[mLastOnclickPosition].haveYouEdited = data?.getBooleanExtra("have_you_edited", false)
                adapter.notifyItemChanged(mLastOnclickPosition)
            }
        }
    }




}
