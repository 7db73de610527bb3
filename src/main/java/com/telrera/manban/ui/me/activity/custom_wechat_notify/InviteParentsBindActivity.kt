/*
 * Builds a share poster for a WeChat official account and offers it for sharing from two buttons.
 * getDataFromNet downloads a background image, scales design coordinates to the decoded size, and
 * draws the account QR code and logos onto a mutable copy through a chain of Observable stages
 * that pass one Pack along. On the main thread the poster is saved as a JPEG, shown, and its path
 * is stored in tempShareBmpPath. A share-content request then copies text to the clipboard. The
 * share buttons and onResume act only once that path is set.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Point
import android.os.Parcelable
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.WcOfficialAccount
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.image.ImageLoader
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.wxapi.WXEntryActivity
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import java.net.URL
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.parceler.Parcels

/**
 * The layout is the poster view with a progress root; the account to render arrives through the
 * intent extra written by start.
 */
class InviteParentsBindActivity : BaseBackFragActivity2() {
    override fun layoutId(): Int = R.layout.activity_invite_parents_bind

    /**
     * Stays null until the poster is saved. Both share buttons and the onResume reload check it
     * before doing anything.
     */
    private var tempShareBmpPath: String? = null
    /**
     * Inflated once and reused by every share dialog, so it must be detached from the previous
     * dialog before it can be shown again.
     */
    private val dialogSubLayout by lazy {
        val v = DeviceUtils.inflateView(this, R.layout.layout_activity_invite_parents_bind_dialog)
        ImageLoader2.loadResImageWithTransform(
            v.findViewById<AppCompatImageView>(R.id.imageView),
            R.drawable.png_wechat_share_tip,
            0,
            null
        )
        v
    }
    private var shareStrContent: String? = null

    companion object {
        /**
         * The account is wrapped with Parceler under the same key that getDataFromNet's source,
         * getDataFromLastContext, reads back.
         */
        fun start(context: Context, wcOfficialAccount: WcOfficialAccount) {
            val intent = Intent(context, InviteParentsBindActivity::class.java)
            intent.putExtra("wc_official_account", Parcels.wrap(wcOfficialAccount))
            context.startActivity(intent)
        }
    }

    private var wcOfficialAccount: WcOfficialAccount? = null


    override fun getDataFromLastContext() {
        // Unwraps the extra written by start. The later stages read qrcode_url and head_img from
        // this field.
        wcOfficialAccount = Parcels.unwrap<WcOfficialAccount>(intent.getParcelableExtra<Parcelable>("wc_official_account"))
    }

    // 微信分享图片尺寸
    private var imgRawWidth = 641
    /**
     * These sizes and points are measured on a 641-pixel-wide design. getDataFromNet overwrites
     * them in place with values scaled to the decoded image.
     */
    private var imgRawHeight = 1442

    // 二维码的大小， 都是等比例
    private var qrCodeSlide = 100 + 78

    // 二维码 坐标点
    private val qrLtPoint = Point(231, 703)

    // 小 logo 的大小
    private var smallLogoSlide = 36 + 6

    // 小 logo 坐标点
    private val smallLogoLtPoint = Point(300, 770)

    // 中间logo的大小
    private var logoSlide = 100 + 46

    // 中间 logo 坐标点
    private val logoLtPoint = Point(247, 94)

    /**
     * Created lazily from the base class's retrofit on first use.
     */
    private val orgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    override fun getDataFromNet() {
        addDisposable(Observable.create<Pack> { emitter ->
            try {
                // The background URL is built from string resources, and the image is downloaded
                // to a local file whose path is decoded below.
                val bmpPath = URL(getString(R.string.scheme), getString(R.string.img_host), "wechat_help.jpeg").toString().let { url ->
                    ImageLoader.downloadFile(this, url).path
                }
                val options = BitmapFactory.Options()
                // A bounds-only decode fills outWidth and outHeight without allocating pixels, so
                // the sample size can be chosen first.
                options.inJustDecodeBounds = true
                options.inSampleSize = 1
                BitmapFactory.decodeFile(bmpPath, options)
                val screenW = DeviceUtils.getScreenWidth(this)
                // If the screen is at least as wide as the image, it is decoded at full size.
                if (screenW >= options.outWidth) {
                    options.inSampleSize = 1
                } else {
                    // In this branch screenW is below outWidth, and the sample size is rounded up
                    // when outWidth is not an exact multiple of screenW. For example, outWidth 2000 and screenW 1080
                    // give 2000 / 1080 = 1, plus 1, so 2.
                    options.inSampleSize = options.outWidth / screenW
                    if (options.outWidth % screenW != 0) {
                        options.inSampleSize += 1
                    }
                }
                options.inJustDecodeBounds = false
                // Second decode with real pixels at the chosen sample size.
                val rawBitmap = BitmapFactory.decodeFile(bmpPath, options)
                // The scale maps design pixels to decoded pixels. For a decoded width of 1282,
                // scale is 641 / 1282 = 0.5, so qrCodeSlide becomes 178 / 0.5 = 356 and
                // qrLtPoint.x becomes 462.
                val scale = imgRawWidth * 1.0f / rawBitmap.width
                qrCodeSlide = (qrCodeSlide / scale).toInt()
                qrLtPoint.x = (qrLtPoint.x / scale).toInt()
                qrLtPoint.y = (qrLtPoint.y / scale).toInt()
                smallLogoSlide = (smallLogoSlide / scale).toInt()
                smallLogoLtPoint.x = (smallLogoLtPoint.x / scale).toInt()
                smallLogoLtPoint.y = (smallLogoLtPoint.y / scale).toInt()
                logoSlide = (logoSlide / scale).toInt()
                logoLtPoint.x = (logoLtPoint.x / scale).toInt()
                logoLtPoint.y = (logoLtPoint.y / scale).toInt()
                // Decoded bitmaps are immutable, but a Canvas needs a mutable bitmap. The
                // background is therefore drawn onto a fresh ARGB_8888 bitmap of the same size.
                val bitmap = Bitmap.createBitmap(rawBitmap.width, rawBitmap.height, Bitmap.Config.ARGB_8888)
                Canvas(bitmap).apply {
                    this.drawBitmap(rawBitmap, 0f, 0f, null)
                    // The Pack carries this canvas bound to the new bitmap, so each later stage
                    // draws onto the same poster.
                    emitter.onNext(Pack(this, bitmap))
                }
            } catch (e: Exception) {
                emitter.onError(e)
            }
            emitter.onComplete()
        }.flatMap { pack ->
            Observable.create<Pack> { emitter ->
                val codeUrl = wcOfficialAccount?.qrcode_url
                // Without a QR URL, a default drawable is drawn at the same size and position so
                // the poster keeps its layout.
                if (codeUrl != null) {
                    try {
                        pack.canvas.drawBitmap(
                            ImageLoader.loadThumbnailSized(this, codeUrl, qrCodeSlide),
                            qrLtPoint.x.toFloat(), qrLtPoint.y.toFloat(),
                            null
                        )
                        emitter.onNext(pack)
                    } catch (e: Exception) {
                        emitter.onError(e)
                        // Returning skips onComplete, since the stream has already ended with the
                        // error.
                        return@create
                    }
                } else {
                    try {
                        pack.canvas.drawBitmap(
                            ImageLoader.loadResourceThumbnail(this, R.drawable.default_image, qrCodeSlide),
                            qrLtPoint.x.toFloat(), qrLtPoint.y.toFloat(),
                            null
                        )
                        emitter.onNext(pack)
                    } catch (e: Exception) {
                        emitter.onError(e)
                        return@create
                    }
                }
                emitter.onComplete()
            }
        }.flatMap { pack ->
            Observable.create<Pack> { emitter ->
                val logoUrl = wcOfficialAccount?.head_img
                // The head image is downloaded once and drawn twice: as a large circle and as a
                // small rounded square inside the QR area.
                if (logoUrl != null) {
                    try {
                        val bmpPath = ImageLoader.downloadFile(this, logoUrl).path
                        pack.canvas.drawBitmap(
                            ImageLoader.loadCircleFileBitmap(this, bmpPath, logoSlide),
                            logoLtPoint.x.toFloat(), logoLtPoint.y.toFloat(),
                            null
                        )
                        // The corner radius for the small logo is 4dp converted to pixels.
                        val smallRadius = DeviceUtils.dpToPx(this, 4)
                        pack.canvas.drawBitmap(
                            ImageLoader.loadRoundedCornerBitmap(this, bmpPath, smallLogoSlide, smallRadius),
                            smallLogoLtPoint.x.toFloat(), smallLogoLtPoint.y.toFloat(),
                            null
                        )
                        emitter.onNext(pack)
                    } catch (e: Exception) {
                        emitter.onError(e)
                        return@create
                    }
                } else {
                    // Without a head image, only the large circle gets the default drawable. The
                    // small logo area keeps whatever the QR stage drew there.
                    try {
                        pack.canvas.drawBitmap(
                            ImageLoader.loadResourceCircleBitmap(this, R.drawable.default_image, logoSlide),
                            logoLtPoint.x.toFloat(), logoLtPoint.y.toFloat(),
                            null
                        )
                        emitter.onNext(pack)
                    } catch (e: Exception) {
                        emitter.onError(e)
                        return@create
                    }
                }
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).flatMap { body ->
            val file = FileUtil.getNewCacheFile(this, FileUtil.imageType)
            FileUtil.saveBitmapAsJpeg(body.bitmap, file)
            // The file can be null, which leaves the path null and the share buttons inactive.
            tempShareBmpPath = file?.path
            findViewById<AppCompatImageView>(R.id.ivLargeImage).setImageBitmap(body.bitmap)
            // The share-content request runs only after the poster is ready, so any drawing error
            // skips it.
            orgApi.shareContent(orgId, "wechat_mass")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
            .subscribe({ shareContentBean ->
                shareStrContent = shareContentBean.pasteboard_content?.content
                // The label is passed along with the text. The text may be null if the response
                // has no pasteboard content.
                DeviceUtils.copyToClipboard(
                    this, "微信通知海报分享",
                    shareStrContent
                )
            }, {
                // Errors from any stage, from drawing or from the request, end up here and are
                // shown in the progress layout.
                RequestUiUtils.handleRequestError(
                    it, null,
                    findViewById<LibPlRelativeLayout>(R.id.progress_root)
                )
            }, {
                // Runs after the request completes and stops the loading indicator.
                RequestUiUtils.stopRefreshing(null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }))
    }

    override fun initDefCallOrder() {
        // The loading layout is shown before the base class's call order runs.
        showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.id.lib_progress_loading_for_assignment_content)
        super.initDefCallOrder()
    }

    override fun initData() {

    }

    override fun initOtherView() {
        findViewById<TextView>(R.id.tvBtnShareToWx).setOnClickListener {
            // Nothing happens until the poster path exists. The button is disabled while the tip
            // dialog is open, which prevents stacked dialogs.
            tempShareBmpPath?.let { path ->
                findViewById<TextView>(R.id.tvBtnShareToWx).isEnabled = false
                AlertDialog.Builder(this)
                    .setView(dialogSubLayout)
                    .setPositiveButton("知道了") { _, _ ->
                        WXEntryActivity.shareImage(
                            this,
                            path,
                            1
                        )
                    }
                    .setOnDismissListener {
                        (dialogSubLayout.parent as ViewGroup?)?.apply {
                            // Detaching the reused view from the dialog's container lets the next
                            // dialog add it again. A view that still has a parent cannot be added
                            // to another.
                            this.removeAllViews()
                        }
                        // Re-enabled on any dismissal, whether or not the user confirmed.
                        findViewById<TextView>(R.id.tvBtnShareToWx).isEnabled = true
                    }
                    .create()
                    .show()
            }
        }
        findViewById<TextView>(R.id.tvBtnInviteParentsBind).setOnClickListener {
            // Shares the same saved poster directly, without the tip dialog.
            tempShareBmpPath?.let { path ->
                WXEntryActivity.shareImage(
                    this,
                    path,
                    0
                )
            }
        }

    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = getString(R.string.manban_wechat_notify_invite_parent_bind_title)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the path is usually still null, so nothing reloads. Later resumes
        // decode the saved file again off the main thread.
        tempShareBmpPath?.let { path ->
            addDisposable(Observable.create<Bitmap> { emitter ->
                try {
                    emitter.onNext(
                        ImageLoader.loadBitmapSync(this, path)
                    )
                } catch (e: Exception) {
                    emitter.onError(e)
                }
                emitter.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                findViewById<AppCompatImageView>(R.id.ivLargeImage).setImageBitmap(it)
            }, {
                RequestUiUtils.postErrorEvent(it)
                // If the saved file can't be loaded, the error is posted and the screen closes.
                finish()
            }))
        }
    }

}
