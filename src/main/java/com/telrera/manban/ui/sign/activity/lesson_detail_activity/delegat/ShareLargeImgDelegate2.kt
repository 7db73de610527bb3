package com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.app.MSession
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.progress.AppComponentProvider
import retrofit2.Retrofit
import java.io.File
import javax.inject.Inject

/**
 * Hooks a host screen may supply around a share; all optional.
 */
interface ShareLargeImgDelegateCallback

/**
 * Shares a moment's detail screen as one long image: the screen's content is drawn to a bitmap,
 * saved in the cache and offered to the system share sheet through the app's FileProvider.
 */
class ShareLargeImgDelegate2 @JvmOverloads constructor(
    private val activity: Activity,
    private val progressRoot: ViewGroup? = null,
    private val callback: ShareLargeImgDelegateCallback? = null,
    private val isAssignment: Boolean = false
) {
    @Inject
    @JvmField
    var retrofit: Retrofit? = null

    @Inject
    @JvmField
    var mSession: MSession? = null

    /** The moment to share; set before [startShare]. */
    var moment: Moment? = null

    init {
        AppComponentProvider.getAppComponent(activity).inject(this)
    }

    fun startShare() {
        val moment = moment ?: return
        val content = activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0) ?: return
        val view = longestScrollChild(content) ?: content
        if (view.width <= 0 || view.height <= 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        val file = File(activity.cacheDir, (if (isAssignment) "assignment_" else "moment_") + moment.id + ".jpg")
        FileUtil.saveBitmapAsJpeg(bitmap, file)
        bitmap.recycle()
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(intent, null))
    }

    /** The scrolling list's only child holds the whole moment, not just its visible part. */
    private fun longestScrollChild(root: View): View? {
        if (root is ViewGroup) {
            if ((root is androidx.core.widget.NestedScrollView || root is android.widget.ScrollView) && root.childCount == 1) {
                return root.getChildAt(0)
            }
            for (i in 0 until root.childCount) {
                longestScrollChild(root.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
