/*
 * Lets the user edit a text note and at most one picture for a student order, then sends both to
 * the server with a change-note request. The companion packs the intent extras,
 * getDataFromLastContext reads them back, and initOtherView fills the views and wires the clicks.
 * Picking a picture uploads it right away, and submit later sends only the stored server name.
 * attachmentUrl (the name sent to the server) and localAttachmentUrl (the path or web address
 * shown in ivPic) are shared by every method and are set or cleared together. submit needs stuApi
 * from initData, because with a null stuApi no request is made.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.AttachmentModel
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.MbApplication
import com.telrera.manban.app.net.FileDownloader
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ext.utils.image.ImageLoader
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ext.utils.picture.selector.PictureHelper
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_form_text_with_icon.*

import com.telrera.manban.progress.RequestUiUtils

@SuppressLint("AutoDispose")
open class TextFormWithPicActivity : BaseBackFragActivity2() {
    companion object {
        /**
         * Packs every extra except "student_order_id", so a screen opened with this bundle reads
         * -1 for the order and submit returns at once unless a subclass overrides it.
         */
        fun packBundle(title: String,
                rightClickStr: String,
                etHint: String,
                text: String,
                url: String?): Bundle {
            return Bundle().apply {
                putString("title", title)
                putString("right_click_str", rightClickStr)
                putString("hint", etHint)
                putString("text", text)
                putString("url", url)
            }
        }

        fun start(activity: Activity,
                stuOrderID: Int,
                title: String,
                rightClickStr: String,
                etHint: String,
                text: String,
                url: String?) {
            activity.startActivity(Intent(activity, TextFormWithPicActivity::class.java).also {
                it.putExtras(packBundle(stuOrderID, title, rightClickStr, etHint, text, url))
            })
        }

        /**
         * Adds the order id on top of the shorter overload, so getDataFromLastContext can read it.
         */
        fun packBundle(stuOrderID: Int,
                title: String,
                rightClickStr: String,
                etHint: String,
                text: String,
                url: String?): Bundle {
            return packBundle(title, rightClickStr, etHint, text, url).also {
                it.putInt("student_order_id", stuOrderID)
            }
        }
    }

    /**
     * Stays null until initData runs, and submit's safe calls then make no request.
     */
    private var stuApi: StudentApi? = null
    /**
     * -1 marks a missing order, and submit stops on this value.
     */
    private var stuOrderID = -1
    private var title: String? = null
    private var rightClickStr: String? = null
    private var etHint: String? = null
    private var text: String? = null
    private var attachmentUrl: String? = null
    private var localAttachmentUrl: String? = null
    /**
     * These three labels are both the dialog's menu text and the keys matched in onMenuChecked, so
     * changing one changes both.
     */
    private val itemLookRawPic = "查看原图"
    private val itemReUpload = "重新上传"
    private val itemDel = "删除"


    /**
     * Shows ivPic or the add-picture prompt from localAttachmentUrl. Strings starting with "http"
     * load as a remote square sized to 70% of the screen width (for example, 1080 px gives 756
     * px), and anything else loads as a local file. A null path also clears attachmentUrl, so the
     * next submit sends no attachment.
     */
    private fun checkIvVisibility() {
        localAttachmentUrl?.let {
            if (it.startsWith("http")) {
                val dimension = (ViewUtils.getScreenWidth(this) * 0.7).toInt()
                ImageLoader2.loadImageRadius(ivPic, localAttachmentUrl, dimension, dimension, 0)
            } else {
                ImageLoader2.loadFileImageWithTransform(ivPic, localAttachmentUrl, 0, null)
            }
            tvAddPicFromNull.visibility = View.GONE
            ivPic.visibility = View.VISIBLE
        } ?: let {
            setAllAttachmentUrl(null)
            tvAddPicFromNull.visibility = View.VISIBLE
            ivPic.visibility = View.GONE
        }

    }

    /**
     * A getter, not a stored field, so every tap on ivPic builds a new dialog with fresh
     * listeners.
     */
    private val bottomMenuDialog: BottomMenuDialogX
        get() = BottomMenuDialogX().also {
            it.setArguments(arrayListOf(itemLookRawPic, itemReUpload, itemDel))
            it.setOnMenuCheckedListener(object : BottomMenuDialogX.OnMenuCheckedListener {
                override fun onMenuChecked(index: Int, item: String?, data: Any?) {
                    when (item) {
                        itemLookRawPic -> {
                            // The full picture opens only when both the server name and the shown
                            // path are set.
                            if (!TextUtils.isEmpty(attachmentUrl) && !TextUtils.isEmpty(localAttachmentUrl)) {
                                ImageLoader.showRawImage(this@TextFormWithPicActivity, ivPic, localAttachmentUrl)
                            }
                        }

                        itemReUpload -> selPic()

                        // Clears both URLs, so a later submit sends an empty attachment list.
                        itemDel -> {
                            ivPic.visibility = View.GONE
                            tvAddPicFromNull.visibility = View.VISIBLE
                            setAllAttachmentUrl(null)
                        }
                    }
                }

            })
        }


    override fun getDataFromLastContext() {
        stuOrderID = intent.getIntExtra("student_order_id", -1)
        title = intent.getStringExtra("title")
        rightClickStr = intent.getStringExtra("right_click_str")
        etHint = intent.getStringExtra("hint")
        text = intent.getStringExtra("text")
        // Goes through setAllAttachmentUrl, so an incoming "dir/pic.jpg" keeps "pic.jpg" as the
        // server name and the full string for display.
        setAllAttachmentUrl(intent.getStringExtra("url"))
    }

    override fun initData() {
        stuApi = retrofit.create(StudentApi::class.java)
    }

    override fun getDataFromNet() {

    }

    override fun initOtherView() {
        tvTitle?.text = title
        tvRight?.text = rightClickStr
        editText?.let {
            it.hint = etHint
            it.setText(text)
        }

        // Runs after the intent data is read, so an incoming picture is shown at once.
        checkIvVisibility()
        tvRight?.setOnClickListener {
            ViewUtils.hideSoftInput(it)
            // The trimmed text is kept in the text field before it is sent, so it is not reread
            // from the view.
            editText.text.toString().trim().also {
                text = it
                submit(it, attachmentUrl, localAttachmentUrl)
            }
        }

        tvAddPicFromNull.setOnClickListener { selPic() }
        ivPic.setOnClickListener { bottomMenuDialog.show(supportFragmentManager, "点击备注图片") }
    }


    /**
     * Open so subclasses can send the note somewhere else. The list holds zero or one attachment,
     * depending on whether url is null. localUrl is not used here.
     */
    open fun submit(text: String?, url: String?, localUrl: String?) {
        if (stuOrderID == -1) return
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        val attachments = arrayListOf<AttachmentModel>()
        if (url != null) {
            val attachmentModel = AttachmentModel()
            attachmentModel.setImage(url)
            attachments.add(attachmentModel)
        }
        addDisposable(stuApi?.changeNote(PostPack.changeNote(stuOrderID, text, attachments))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // A null response or one that toastError reports as fine closes the screen. If
                    // toastError returns true, the screen stays open so the user can retry.
                    if (it == null || !it.toastError(this)) {
                        finish()
                    }
                }, { RequestUiUtils.handleRequestError(it, null, progressRoot) }, { RequestUiUtils.stopRefreshing(null, progressRoot) }))
    }

    /**
     * Cancel and an empty or null result leave the current picture unchanged.
     */
    private fun selPic() {
        PictureHelper.selectPictures(this, arrayListOf(), object : OnResultCallbackListener<LocalMedia> {
            override fun onCancel() {

            }

            override fun onResult(result: MutableList<LocalMedia>?) {
                if (result == null || result.isEmpty()) return
                selectPicMethod(result)
            }
        }, 1, 0)
    }

    /**
     * With no network nothing happens at all: no loading state and no toast.
     */
    private fun selectPicMethod(result: List<LocalMedia>) {
        if (ViewUtils.isNetworkAvailable(MbApplication.getMbApplication().applicationContext)) {
            showLoadingLayout(progressRoot, R.id.view_title_divider)
            // The old path is saved first because localAttachmentUrl is overwritten before the
            // upload finishes. attachmentUrl keeps its old value until the upload succeeds.
            val previousLocalAttachmentUrl = localAttachmentUrl
            localAttachmentUrl = PictureHelper.getPath(result[0])
            addDisposable(FileDownloader(retrofit, this).uploadFile(localAttachmentUrl, object : FileDownloader.DownloadCallback {
                override fun onResult(isSuccess: Boolean, fileName: String?, errMsg: String?) {
                    if (isSuccess) {
                        // The server's file name replaces attachmentUrl, while localAttachmentUrl
                        // keeps the local path, so ivPic loads the file from disk.
                        attachmentUrl = fileName
                        checkIvVisibility()
                    } else {
                        // The network is checked again to choose between the server's message and
                        // a general network-error toast.
                        if (ViewUtils.isNetworkAvailable(this@TextFormWithPicActivity)) {
                            ToastUtils2.showToast(errMsg, this@TextFormWithPicActivity)
                        } else {
                            ToastUtils2.showNetworkError(this@TextFormWithPicActivity)
                        }
                        // upload failed: fall back to the previous attachment
                        localAttachmentUrl = previousLocalAttachmentUrl
                        checkIvVisibility()
                    }
                    // Runs after both success and failure, so the loading state set above always
                    // ends.
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }

            }))
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_form_text_with_icon
    }

    // attachmentUrl keeps only the last path segment; localAttachmentUrl keeps the full path
    private fun setAllAttachmentUrl(localAttachmentUrl: String?) {
        attachmentUrl = localAttachmentUrl?.let {
            if (it.contains("/")) {
                val split = it.split('/')
                split.last()
            } else {
                it
            }
        }
        this.localAttachmentUrl = localAttachmentUrl
    }

}
