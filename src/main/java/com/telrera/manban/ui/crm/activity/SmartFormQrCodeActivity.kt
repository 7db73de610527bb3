/*
 * Shows the QR code of a smart form and lets the user save it to the device. On setup,
 * getUrlShowImage downloads the code for smart_form_id, writes the response bytes to a date-named
 * cache file and decodes that file into ivCode, while the title extra fills tvQRTitle. Tapping
 * tvSaveQr captures llSaveViewGroup as a bitmap, not the downloaded file. Once storage permissions
 * are granted, that bitmap is written as a JPEG to a new cache file and passed to
 * FileUtil.saveImage on a one-off background thread.
 */
package com.telrera.manban.ui.crm.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tbruyelle.rxpermissions3.RxPermissions
import com.telrera.manban.R
import com.telrera.manban.api.DownloadApi
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.util.PermissionPageManagement
import com.orhanobut.logger.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * 智能表单二维码
 */
@SuppressLint("AutoDispose")
class SmartFormQrCodeActivity : BaseBackFragActivity2() {

    override fun layoutId(): Int = R.layout.activity_smart_form_qr_code
    /**
     * Null until getUrlShowImage assigns it, which is why the request chain uses safe calls.
     */
    private var downloadApi: DownloadApi? = null

    private var title: String? = null

    /**
     * Stays -1 when the intent has no "smart_form_id"; that value is still sent as the request id.
     */
    private var smart_form_id = -1

    companion object {
        /**
         * The title extra is only put when non-null, so a missing title reaches tvQRTitle as null
         * text.
         */
        fun start(context: Context, smartId: Int, title: String?) {
            val intent = Intent(context, SmartFormQrCodeActivity::class.java)
            intent.putExtra("smart_form_id", smartId)
            title?.let {
                intent.putExtra("title", it)
            }
            context.startActivity(intent)
        }
    }

    override fun getDataFromLastContext() {
        smart_form_id = intent.getIntExtra("smart_form_id", -1)
        title = intent.getStringExtra("title")
    }

    override fun getDataFromNet() {
    }

    override fun initOtherView() {
        getUrlShowImage()
        findViewById<TextView>(R.id.tvQRTitle).text = title
        findViewById<TextView>(R.id.tvSaveQr).setOnClickListener {
            // The whole view group is captured as it is drawn on screen, so the saved image is
            // built from the screen, not from the downloaded file.
            val bitmap = DeviceUtils.captureView(findViewById<LinearLayout>(R.id.llSaveViewGroup))
            // Save failures are reported inside saveShareImage once the permission result arrives.
            saveShareImage(bitmap)
        }
    }

    override fun initStatusBar() {
        // Nothing is styled when the base class provides no placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                    this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000
            )
        }

    }

    override fun initData() {

    }

    /**
     * 获取二维码内容
     */
    private fun getUrlShowImage() {
        downloadApi = retrofit.create(DownloadApi::class.java)
        addDisposable(downloadApi?.getCrmSmartFormQrCode(smart_form_id)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ it ->
                    val name = "smart_form_qr_code" + "-" +
                            SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(
                                    Date())
                    val newFile = FileUtil.getCacheFileInDir(
                            this, FileUtil.imageType,
                            "$name.jpg"
                    )
                    val stream = it.body()!!.byteStream()
                    FileUtil.writeStreamToFile(stream, newFile!!)
                    // The bitmap is decoded from the file written just above, inside the
                    // main-thread callback, so writing finishes before decoding starts.
                    findViewById<ImageView>(R.id.ivCode).setImageBitmap(BitmapFactory.decodeFile(newFile.absolutePath))
                }, { it ->
                    RequestUiUtils.postErrorEvent(it)
                }))
    }


    /**
     * Lazy creation binds RxPermissions to this activity on the first save tap.
     */
    private val permissionUtils: RxPermissions by lazy {
        RxPermissions(this)
    }

    /**
     * 给海报图片本地化并应用系统媒体库
     */
    private fun saveShareImage(bitmap: Bitmap): String? {
        var path: String? = null
        // RxPermissions emits true only when both storage permissions are granted.
        permissionUtils.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe { granted ->
                    if (granted) {
                        try {
                            // A null cache file is turned into a throwable so it takes the same
                            // log-and-toast path as a write failure.
                            val fileByPath = FileUtil.getNewCacheFile(this, FileUtil.imageType) ?: throw Throwable("文件操作失败")
                            FileUtil.saveBitmapAsJpeg(bitmap, fileByPath)
                            path = fileByPath.path
                            // The single-thread executor runs saveImage once off the main thread.
                            // shutdown still lets that queued task finish before the thread ends.
                            val getSingleExecutor = Executors.newSingleThreadExecutor()
                            getSingleExecutor.execute { FileUtil.saveImage(fileByPath, fileByPath.name) }
                            getSingleExecutor.shutdown()
                        } catch (throwable: Throwable) {
                            Logger.e(throwable, "图片本地化失败")
                            ToastUtils3.showToast("图片保存失败")
                        }
                    } else {
                        // The "file" argument selects which permission explanation popup is shown.
                        PermissionPageManagement.showPermissionDenyPopup(this, "file")
                    }
                }
        // path is filled in inside the permission callback, so it is non-null here only if that
        // result arrived before subscribe returned.
        return path
    }

}
