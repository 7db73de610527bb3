/*
 * Shows each Attachment as an image with correction action buttons. The image comes from the local
 * mediaFile when present, else from url, and the view is hidden when both are null. The
 * haveYouEdited flag chooses between the single start button and the pair of continue and delete
 * buttons. Clicks on all three buttons are registered on every bind, so they reach the adapter's
 * child-click listener.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.ext.utils.image.ImageLoader2

@SuppressLint("UseCompatLoadingForDrawables")
open class PictureCorrectionAdapter(
        attachments: List<Attachment>?,
        layoutResId: Int = R.layout.item_cl_picture_correction_with_facebook_view,
) : BaseQuickAdapter<Attachment, BaseViewHolder>(
        layoutResId, attachments
){

    /**
     * 显示一张图片，需要提供的信息：
     * 1.图片
     * 2.开始批改/继续编辑/删除批注
     *      1)图片有批改痕迹
     *      显示：继续编辑、删除批注
     *      2)图片没有批改痕迹
     *      显示：开始批改
     */
    override fun convert(helper: BaseViewHolder, attachment: Attachment?) {
        // A null attachment leaves the row untouched.
        if (attachment==null) return
        with(helper){
            val ivImage=getView<AppCompatImageView>(R.id.ivImage)
            val tvStartCorrecting = getView<TextView>(R.id.tvStartCorrecting)
            val tvContinueEditing = getView<TextView>(R.id.tvContinueEditing)
            val tvDeleteComments = getView<TextView>(R.id.tvDeleteComments)
            //加载图片
            //若本地文件mediaFile不为空，则用Bitmap加载图片
            if (attachment.mediaFile!=null) {
                with(attachment.mediaFile!!){
                    // If decodeFile cannot read the path, the bitmap is null and the view is
                    // cleared but still marked visible.
                    val bitmap: Bitmap? = BitmapFactory.decodeFile(path)
                    ivImage.setImageBitmap(bitmap)
                    ivImage.visibility=View.VISIBLE
                }
            }
            //否则，就是网络请求的图片
            else if (attachment.url!=null){
                ImageLoader2.loadImageWhite(ivImage, attachment.url)
                ivImage.visibility=View.VISIBLE
            }else ivImage.visibility=View.GONE
            //加载TextView
            /**
             * “haveYouEdited”表示你有没有修改过这张图片：
             * “开始批改”按钮只在图片尚未被修改过的情况下显示，
             * 修改过则显示“继续编辑”和“删除批注”
             */
            when {
                // A null haveYouEdited counts as not edited and shows only the start button.
                attachment.haveYouEdited?:false -> {
                    tvStartCorrecting.visibility=View.GONE
                    tvContinueEditing.visibility=View.VISIBLE
                    tvDeleteComments.visibility=View.VISIBLE
                }
                else -> {
                    tvStartCorrecting.visibility=View.VISIBLE
                    tvContinueEditing.visibility=View.GONE
                    tvDeleteComments.visibility=View.GONE
                }
            }
            // All three ids are registered on every bind, including those hidden by the branch
            // above.
            addOnClickListener(
                    R.id.tvStartCorrecting,
                    R.id.tvContinueEditing,
                    R.id.tvDeleteComments
            )
        }
    }

}
