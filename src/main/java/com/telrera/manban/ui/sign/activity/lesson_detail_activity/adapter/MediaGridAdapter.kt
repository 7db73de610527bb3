/*
 * Builds every cell in code and binds each position either to the media at that index of
 * listMedias or, one past its end, to the add cell. onCreateViewHolder stacks the views under
 * fixed ids that Holder then looks up. onBindViewHolder picks the thumbnail source, works out
 * "failed" or "uploading" from the media's upload state, toggles the overlays to match, and sets
 * every click listener again so each callback carries that position's media. listMedias is read
 * directly, not copied, so changes to it show only after the usual RecyclerView notify calls.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.util.MimeTypes
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.MbMedia
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.UploadResultStatus

/**
 * The picked and already uploaded images and videos of a form as a grid, with a trailing "add"
 * cell while fewer than [maxMediaSelectable] are shown. Each cell shows the picture, the upload
 * progress or a retry button, and a delete button; taps go to the listener by [ClickViewName].
 */
class MediaGridAdapter(
    val listMedias: MutableList<MbMedia>,
    var maxMediaSelectable: Int = 9,
    var maxImgSelectable: Int = 9,
    /** Cell height = width * ratio. */
    val ratioOfItemWidthHeight: Float = 1f
) : RecyclerView.Adapter<MediaGridAdapter.Holder>() {

    /**
     * Receives the tapped child view, the cell's root, which part was tapped, and the bound media,
     * which is null for the add cell.
     */
    private var onItemChildClickListener: ((adapter: MediaGridAdapter, view: View, wholeView: View, clickViewName: ClickViewName, media: MbMedia?) -> Unit)? = null

    fun setOnItemChildClickListener(listener: (adapter: MediaGridAdapter, view: View, wholeView: View, clickViewName: ClickViewName, media: MbMedia?) -> Unit) {
        onItemChildClickListener = listener
    }

    /**
     * Each lookup uses an id assigned in onCreateViewHolder. If the two ever disagree,
     * findViewById returns null and the non-null property throws when the holder is created.
     */
    class Holder(val root: FrameLayout) : RecyclerView.ViewHolder(root) {
        val ivImage: ImageView = root.findViewById(R.id.iv_image)
        val ivForeground: ImageView = root.findViewById(R.id.iv_foreground)
        val tvProgress: TextView = root.findViewById(R.id.onProgress)
        val ivReUpload: ImageView = root.findViewById(R.id.iv_reload)
        val ivDel: ImageView = root.findViewById(R.id.ivDelBtn)
    }

    /**
     * With the defaults, 9 medias give no add cell and 8 medias give one.
     */
    private fun showAddCell() = listMedias.size < maxMediaSelectable

    /**
     * For example, 3 medias with a maximum of 9 give 4 items, and position 3 is the add cell.
     */
    override fun getItemCount(): Int = listMedias.size + if (showAddCell()) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val root = object : FrameLayout(context) {
            // Forces the height to width × ratio, truncated. For example, a 300px-wide cell with
            // ratio 1.5 is 450px tall.
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                val width = MeasureSpec.getSize(widthMeasureSpec)
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec((width * ratioOfItemWidthHeight).toInt(), MeasureSpec.EXACTLY))
            }
        }
        root.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val match = FrameLayout.LayoutParams.MATCH_PARENT
        fun small(gravity: Int) = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, gravity)
        // The order of addView sets the drawing order: the picture is at the bottom, the cover
        // lies over it, then the centred progress text and retry icon, and the delete button is on
        // top.
        root.addView(ImageView(context).apply { id = R.id.iv_image; scaleType = ImageView.ScaleType.CENTER_CROP }, FrameLayout.LayoutParams(match, match))
        root.addView(ImageView(context).apply { id = R.id.iv_foreground; setBackgroundColor(Color.parseColor("#80000000")) }, FrameLayout.LayoutParams(match, match))
        root.addView(TextView(context).apply { id = R.id.onProgress; setTextColor(Color.WHITE) }, small(Gravity.CENTER))
        root.addView(ImageView(context).apply { id = R.id.iv_reload; setImageResource(R.drawable.ic_error_black_20dp) }, small(Gravity.CENTER))
        root.addView(ImageView(context).apply { id = R.id.ivDelBtn; setImageResource(R.drawable.ic_circle_close_222222_18_ffffff) }, small(Gravity.TOP or Gravity.END))
        return Holder(root)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Any position at or past the end of the list yields null, which selects the add cell.
        val media = listMedias.getOrNull(position)
        // Listeners are set again on every bind because holders are recycled. Capturing media here
        // ties each tap to the media bound now, not to an earlier one.
        fun click(view: View, name: ClickViewName) = view.setOnClickListener {
            onItemChildClickListener?.invoke(this, it, holder.root, name, media)
        }
        // A recycled holder may still show overlays from a media cell, so every overlay is hidden
        // explicitly.
        if (media == null) {
            // The "add" cell.
            holder.ivImage.setImageResource(R.drawable.ic_choose_image)
            holder.ivForeground.visibility = View.GONE
            holder.tvProgress.visibility = View.GONE
            holder.ivReUpload.visibility = View.GONE
            holder.ivDel.visibility = View.GONE
            click(holder.root, ClickViewName.clickSelMedia)
            click(holder.ivImage, ClickViewName.clickSelMedia)
            return
        }
        // A local file path takes precedence. Only without one is the server URL used, and for a
        // server video the snapshot URL is loaded instead of the video itself.
        val local = media.localMedia
        val path = local?.let { PictureSelectorHelper.getFilePath(it) }
        if (path != null) {
            ImageLoader2.loadLocalFile(holder.ivImage, path, 0, 0, 0)
        } else {
            val url = media.serverMedia?.url
            val isVideo = media.serverMedia?.type == Attachment.Type.video.`val`
            ImageLoader2.loadImage(holder.ivImage.context, holder.ivImage, if (isVideo) ImageLoader2.videoSnapshotUrl(url) else url)
        }
        val state = media.uploadState
        val status = state?.uploadResultStatus
        // Any of these four statuses counts as failed, which shows the cover and the retry icon.
        val failed = status == UploadResultStatus.OSS_FAILURE || status == UploadResultStatus.COMPRESS_THROWABLE
                || status == UploadResultStatus.OBSERVABLE_THROWABLE || status == UploadResultStatus.FILE_ERR
        // Progress shows only for a local media whose state is NORMAL. A server-only media never
        // shows progress.
        val uploading = local != null && state != null && status == UploadResultStatus.NORMAL
        holder.ivForeground.visibility = if (failed || uploading) View.VISIBLE else View.GONE
        holder.ivReUpload.visibility = if (failed) View.VISIBLE else View.GONE
        holder.tvProgress.visibility = if (uploading) View.VISIBLE else View.GONE
        if (uploading) {
            // The percentage is current × 100 / total, and a zero total gives 0. For example, 512
            // of 2048 gives 25.
            val percent = if (state!!.fileToSize > 0) (state.fileCurrentToSize * 100 / state.fileToSize).toInt() else 0
            // A local video at 0% whose compressProcess is within 0..99 (null counts as 0) shows
            // 压缩中. Once the upload passes 0%, or the compression value leaves that range, the
            // percentage is shown instead.
            holder.tvProgress.text = if (local != null && MimeTypes.isVideo(local.mimeType) && percent == 0 && (state.compressProcess ?: 0f) in 0f..99f)
                "压缩中" else "$percent%"
        }
        // The delete button shows on every media cell, whether it is uploading, failed or done.
        holder.ivDel.visibility = View.VISIBLE
        click(holder.root, ClickViewName.clickWholeItem)
        click(holder.ivImage, ClickViewName.clickIvImageView)
        click(holder.ivForeground, ClickViewName.clickIvForeground)
        click(holder.tvProgress, ClickViewName.clickLoading)
        click(holder.ivReUpload, ClickViewName.clickIvReUpload)
        click(holder.ivDel, ClickViewName.clickIvTopRightBtn)
        // Re-enabled on every bind, so a disabled state on a recycled holder does not carry over
        // to another media.
        holder.ivReUpload.isEnabled = true
    }
}
