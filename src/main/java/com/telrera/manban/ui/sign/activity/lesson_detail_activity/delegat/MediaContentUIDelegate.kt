/*
 * Fills and wires a FlexboxLayout of pre-inflated media cells for a lesson topic's attachments.
 * convert_media_content_inflate walks the first 20 children. It shows one per attachment, sized
 * from mediaIconSlide, loading a video or image thumbnail. It hides the rest.
 * media_content_item_click gives every child a listener that maps the child's position to the
 * attachment at the same index. The listener opens the video player or the image previewer. Both
 * methods index the list by child position, so they should receive the same attachment list.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.core.view.children
import com.google.android.flexbox.FlexboxLayout
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.telrera.manban.ui.common.play_video.SimplePlayer
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailLessonTopicContentActivity
import com.orhanobut.logger.Logger

class MediaContentUIDelegate(activity: DetailLessonTopicContentActivity) {

    /**
     * Computed once from the application context: a third of the screen width left after 60dp. For
     * example, 1080px wide at density 3 gives (1080 - 180) / 3 = 300.
     */
    val mediaIconSlide: Int by lazy {
        val context = MbApplication.getMbApplication()
        val screenWidth = DeviceUtils.getScreenWidth(context)
        (screenWidth - DeviceUtils.dpToPx(context, 60)) / 3
    }

    /**
     * 媒体内容填充view
     *
     * @param media_content      媒体内容
     * @param flexboxLayout
     */
    fun convert_media_content_inflate(
        flexboxLayout: FlexboxLayout,
        media_content: MutableList<Attachment>
    ) {
        // A screen narrower than 60dp makes the size negative. The method then logs and leaves
        // every child as it was.
        if (mediaIconSlide < 0) {
            Logger.e("ERR   >>>>>   mediaIconSlide < 0")
            return
        }

        // Children with an index below the list size are shown; the others are set GONE. With 4
        // attachments, children 0-3 show and 4-19 are hidden. Attachments past the twentieth are
        // never displayed.
        for (i in 0..19) {
            val flexChild: View = flexboxLayout.getChildAt(i)

            if (i < media_content.size) {
                val imgIv = flexChild.findViewById<ImageView>(R.id.imgIv)
                val videoIconIv = flexChild.findViewById<ImageView>(R.id.videoIconIv)

                //更新宽高，以便适应屏幕的不同
                val layoutParams = imgIv.layoutParams
                // The image is 10px smaller than the slot, e.g. 300 gives 290x290.
                layoutParams.width = mediaIconSlide - 10
                layoutParams.height = mediaIconSlide - 10
                imgIv.layoutParams = layoutParams

                val mediaItemData = media_content[i]

                // An attachment whose type is neither video nor image keeps whatever image the
                // cell already had, yet is still made visible.
                when (mediaItemData.type) {
                    Attachment.Type.video.`val` -> {
                        ImageLoader2.loadImageSimple(imgIv, mediaItemData.url)
                        // The overlay is set for videos and cleared for images, so a reused cell
                        // never keeps a stale play icon.
                        videoIconIv.setImageResource(R.drawable.ic_video_play_25dp)
                    }
                    Attachment.Type.image.`val` -> {
                        ImageLoader2.loadThumbnailSquare(
                            imgIv,
                            mediaItemData.url,
                            mediaIconSlide,
                            0
                        )
                        videoIconIv.setImageResource(R.color.transparent)
                    }
                }
                flexChild.visibility = View.VISIBLE
            } else {
                flexChild.visibility = View.GONE
            }
        }
    }

    /**
     * 媒体内容的item点击事件
     *
     * @param media_content
     * @param flexboxLayout
     * @param activity
     */
    fun media_content_item_click(
        flexboxLayout: FlexboxLayout,
        media_content: MutableList<Attachment>,
        activity: Activity
    ) {

        // The index is looked up from the parent at click time rather than captured here.
        for (flexChild in flexboxLayout.children) {
            flexChild.setOnClickListener {
                val iv = flexChild.findViewById<ImageView>(R.id.imgIv) ?: return@setOnClickListener
                val currentClickedIndex =
                    (flexChild.parent as FlexboxLayout?)?.indexOfChild(flexChild) ?: return@setOnClickListener
                // Attachments without a url ignore the click.
                val urlStr = media_content[currentClickedIndex].url ?: return@setOnClickListener
                val mediaType = media_content[currentClickedIndex].type
                when (mediaType) {
                    Attachment.Type.video.`val` ->            //视频
                        SimplePlayer.start(activity, urlStr, ImageLoader2.videoSnapshotUrl(
                            urlStr
                        ), iv)
                    Attachment.Type.image.`val` -> {

                        val imageItemUrls = mutableListOf<Any>()

                        // Only image urls are collected, in list order, so the preview index
                        // counts images only. For [video, A, B], clicking child 2 gives url B and
                        // index 1.
                        media_content.filter { it.type == Attachment.Type.image.`val` }.forEach {
                            it.url?.let { url -> imageItemUrls.add(url) }
                        }

                        // indexOf returns the first match, so duplicate urls all open at the first
                        // copy.
                        val currentClickedIndexInImageList = imageItemUrls.indexOf(urlStr)

                        val picList = imageItemUrls.map {
                            val media = NewLocalMedia()
                            // Every entry is a String added above.
                            media.path = it as String
                            return@map media
                        }

                        PicturePreviewActivity.start(activity, currentClickedIndexInImageList, ArrayList(picList))
                    }
                }
            }
        }
    }

}
