/*
 * Binds the rows of a multi-type list for writing a batch review of students: a header naming the
 * students, @-student rows, a text box, media thumbnails with upload progress, and rows of buttons
 * for picking media or audio. Each row's itemType is a layout resource id, registered in init so
 * that one number picks both the inflated layout and the branch in convert. Row state lives in the
 * entry objects: the text box writes typed text back into its entry, and media rows read
 * LocalMedia and UploadState from theirs, so rebinding a row redraws its progress. Clicks are not
 * handled here; view ids are registered with addOnClickListener so the owner's child-click
 * listener receives them.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.exoplayer2.util.MimeTypes
import com.luck.picture.lib.entity.LocalMedia
import com.telrera.manban.R
import com.telrera.manban.R.layout.item_lv_add_list_divider_item
import com.telrera.manban.R.layout.item_lv_add_list_divider_sapce_10_item
import com.telrera.manban.R.layout.item_lv_add_list_divider_sapce_10_ffffff_item
import com.telrera.manban.R.layout.item_lv_add_list_et_content
import com.telrera.manban.R.layout.item_lv_add_list_media_item
import com.telrera.manban.R.layout.item_lv_add_list_sel_media_new_item
import com.telrera.manban.R.layout.item_lv_add_list_sel_media_new_item_dandu
import com.telrera.manban.R.layout.item_lv_add_list_sub_normal_header
import com.telrera.manban.R.layout.item_lv_add_list_sub_sel_stu
import com.telrera.manban.R.layout.item_lv_add_list_sub_stu_info
import com.telrera.manban.R.layout.item_lv_audio_linearlayout_group
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.ui.common.view.CircleProgress
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.UploadResultStatus
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.UploadState

/**
 * 新增点评列表的 子 adapter
 */
class AddListSubAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Aliases of layout resource ids, which double as item type values, so entries can set their
     * itemType to these names instead of the raw layout ids.
     */
    companion object {
        const val level_0_append_stu = item_lv_add_list_sub_sel_stu
        const val level_0_normal_header = item_lv_add_list_sub_normal_header
        const val level_0_stu_info = item_lv_add_list_sub_stu_info
        const val level_1_add_audio_media = item_lv_audio_linearlayout_group
        const val level_1_divider_line = item_lv_add_list_divider_item
        const val level_1_divider_space_10 = item_lv_add_list_divider_sapce_10_item
        const val level_1_divider_space_10_ffffff = item_lv_add_list_divider_sapce_10_ffffff_item
        const val level_1_et_content = item_lv_add_list_et_content
        const val level_1_media = item_lv_add_list_media_item
        const val level_1_new_sel_media = item_lv_add_list_sel_media_new_item
        const val level_1_new_sel_media2 = item_lv_add_list_sel_media_new_item_dandu
    }

    /**
     * 宽：高 = 1：1
     */
    val itemAspectRatio = 1f

    /**
     * item 的 动态宽 (根据屏幕动态变化)
     */
    private val itemSlide: Int by lazy {
        (DeviceUtils.getScreenWidth(mContext) - DeviceUtils.dpToPx(mContext, 52)) / 3
    }

    /**
     * Thumbnail side in pixels: one third of the screen width less 52dp, minus 5dp more. With a
     * 1080px screen at density 3: (1080 - 156) / 3 = 308, then 308 - 15 = 293. The value is lazy,
     * so it is computed on first use and then reused for the adapter's life.
     */
    private val imageSlide: Int by lazy {
        itemSlide - DeviceUtils.dpToPx(mContext, 5)
    }

    /**
     * Each layout id is registered as both the type key and the layout to inflate; types added
     * here but not matched in convert, such as the dividers, are inflated and left unbound.
     */
    init {
        addItemType(item_lv_add_list_sub_normal_header, item_lv_add_list_sub_normal_header)
        addItemType(item_lv_add_list_sub_stu_info, item_lv_add_list_sub_stu_info)
        addItemType(item_lv_add_list_sub_sel_stu, item_lv_add_list_sub_sel_stu)

        addItemType(item_lv_add_list_et_content, item_lv_add_list_et_content)
        addItemType(item_lv_add_list_media_item, item_lv_add_list_media_item)
        addItemType(item_lv_add_list_sel_media_new_item, item_lv_add_list_sel_media_new_item)
        addItemType(item_lv_add_list_sel_media_new_item_dandu, item_lv_add_list_sel_media_new_item_dandu)
        addItemType(item_lv_audio_linearlayout_group, item_lv_audio_linearlayout_group)//新增音频容器
        addItemType(item_lv_add_list_divider_item, item_lv_add_list_divider_item)//Item 之间的内容卡片分割线
        addItemType(item_lv_add_list_divider_sapce_10_item, item_lv_add_list_divider_sapce_10_item)
        addItemType(item_lv_add_list_divider_sapce_10_ffffff_item, item_lv_add_list_divider_sapce_10_ffffff_item)

    }

    /**
     * Non-header entries are ignored by the safe cast.
     */
    private fun convertHeaderTitle(holder: BaseViewHolder, item: MultiItemEntity) {
        val level = item as? Level0NormalHeaderEntry ?: return

        val students = level.students

        // Names are joined with "、", with none after the last one, so students A, B and C give
        // "批量点评：A、B、C".
        val headerTitle = StringBuilder()
        headerTitle.append("批量点评：")

        students.forEachIndexed { index: Int, student: Student ->
            headerTitle.append(student.name)
            if (index != students.size - 1) {
                headerTitle.append("、")
            }
        }

        // The text is applied only under the students.isNotEmpty() condition, so an empty student
        // list never shows the bare prefix.
        QuickAdapterUtil.setTextOrGone(holder, R.id.head_title_tv, headerTitle, students.isNotEmpty())
    }

    private fun convertStuInfo(holder: BaseViewHolder, item: MultiItemEntity) {
        val student = item as? Level0StuInfoEntry ?: return

        holder.setText(R.id.tvAtStuName, "@${student.stu.name}")
        holder.addOnClickListener(R.id.ivDelBtn)

    }

    /**
     * The EditText is recycled across rows, so each bind must detach the watcher left by the
     * previous row before loading this row's text.
     */
    private fun convertEtContent(holder: BaseViewHolder, item: MultiItemEntity) {
        val level = item as? Level1EtContentEntry ?: return
        val view = holder.getView<EditText>(R.id.et_content)
        if (view != null) {
            // 同步输入内容到当前条目
            val textWatcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable) {
                    level.etContent = s.toString()
                }
            }
            // The previous watcher is kept in the view's tag. It captured the old row's entry, so
            // leaving it attached while setText runs would copy this row's text into that other
            // entry.
            val removeTextWatcher = view.tag
            if (removeTextWatcher != null && removeTextWatcher is TextWatcher) {
                view.removeTextChangedListener(removeTextWatcher)
            }
            // setText runs before the new watcher is added, so loading the saved text does not
            // fire a write-back into this entry.
            view.setText(level.etContent)
            view.addTextChangedListener(textWatcher)
            view.tag = textWatcher
        }

    }


    /**
     * The minimum size follows imageSlide, but the layout params are set to a fixed 80 pixels, not
     * dp, so the drawn size of the progress ring does not scale with screen density.
     */
    private fun initCircleProgressViewSize(view: View) {
        view.minimumWidth = imageSlide
        view.minimumHeight = (imageSlide * itemAspectRatio).toInt()
        val lp = view.layoutParams
        lp.width = 80
        lp.height = 80
        view.layoutParams = lp
    }

    /**
     * Width and height are pinned by min, max and layout params together. With itemAspectRatio at
     * 1 the view is a square of imageSlide, for example 293 x 293 px.
     */
    private fun initImageViewSize(imageView: ImageView) {
        imageView.maxWidth = imageSlide
        imageView.minimumWidth = imageSlide
        imageView.maxHeight = (imageSlide * itemAspectRatio).toInt()
        imageView.minimumHeight = (imageSlide * itemAspectRatio).toInt()
        val lp = imageView.layoutParams
        lp.width = imageSlide
        lp.height = (imageSlide * itemAspectRatio).toInt()
        imageView.layoutParams = lp
    }

    private fun initTextViewSize(textview: TextView) {
        textview.maxWidth = imageSlide
        textview.minimumWidth = imageSlide
        textview.maxHeight = (imageSlide * itemAspectRatio).toInt()
        textview.minimumHeight = (imageSlide * itemAspectRatio).toInt()
        val lp = textview.layoutParams
        lp.width = imageSlide
        lp.height = (imageSlide * itemAspectRatio).toInt()
        textview.layoutParams = lp
    }

    /**
     * 配置 用于 缩略图,前景,reUpload button ,loading button,state view 的 宽高
     */
    private fun convertAboutMedia(
        ivImageView: ImageView,
        ivForeground: ImageView,
        ivReUpload: ImageView,
        cpLoading: CircleProgress,
        onProgress: TextView
    ) {
        //缩略图
        initImageViewSize(ivImageView)
        //前景
        initImageViewSize(ivForeground)
        //reUpload
        initImageViewSize(ivReUpload)
        //loading progress
        initCircleProgressViewSize(cpLoading)
        //onProgress text view
        initTextViewSize(onProgress)
    }

    /**
     * Sets the reload icon, progress ring and percent text from one upload state. A null state
     * hides all three, which the run block handles: apply returns its non-null receiver, so run is
     * reached only when fuvs is null.
     */
    private fun refreshUploadState(fuvs: UploadState?, ivReUpload: ImageView, cpLoading: CircleProgress, onProgress: TextView) {

        var isImg: Boolean? = null

        fuvs?.apply {
            // isImg stays null when the state has no mimeType, and null is treated as not an image
            // in the checks below.
            isImg = this.mimeType?.contains(Attachment.Type.image.getVal())
            // Images hide the percent text. The compress branch below shows it again only for
            // non-image items.
            if (isImg == true)
                onProgress.visibility = View.GONE

            //仅针对视频 progress只有压缩过程中 且没传完成的时候 才显示
            if (compressProcess?.toFloat()?.toInt() == 1) {
                onProgress.text = "压缩中..."
                if (isImg != true) onProgress.visibility = View.VISIBLE
                cpLoading.visibility = View.GONE
            } else if (compressProcess?.toFloat()?.toInt() == 100 || compressProcess?.toFloat()?.toInt() == -1) {
                onProgress.text = ""
                cpLoading.visibility = View.VISIBLE
            }


            // The ratio is computed in floating point, for example 512 of 2048 gives 0.25 and the
            // text "25%". When both sizes are 0 the result is NaN, which toInt turns into 0, so
            // the text reads "0%".
            val per = fileCurrentToSize.toFloat() / fileToSize
            cpLoading.setCenterTextAndProgress("${(per * 100.0).toInt()}%", per)

            // Statuses not listed here leave the views as the compress branch above set them.
            when (uploadResultStatus) {
                UploadResultStatus.NORMAL -> { //第一次进入init
                    ivReUpload.visibility = View.GONE
                }

                UploadResultStatus.OSS_SUCCESS, //阿里云上传图片成功
                UploadResultStatus.OBSERVABLE_ON_NEXT, //同阿里云上传图片状态
                UploadResultStatus.OBSERVABLE_ON_COMPLETE,  //服务器创建attachments成功
                -> {
                    cpLoading.visibility = View.GONE
                    onProgress.visibility = View.GONE
                    ivReUpload.visibility = View.GONE
                }

                // Any failure shows an enabled reload icon. The ring and text are left as they
                // were, so the last percentage can stay visible beside the icon.
                UploadResultStatus.OSS_FAILURE, UploadResultStatus.OBSERVABLE_THROWABLE, UploadResultStatus.COMPRESS_THROWABLE,
                UploadResultStatus.FILE_ERR -> { // FILE_ERR 文件可能丢失了
                    ivReUpload.visibility = View.VISIBLE
                    ivReUpload.isEnabled = true
                }

                else -> {
                }
            }

        } ?: run {
            cpLoading.visibility = View.GONE
            onProgress.visibility = View.GONE
            ivReUpload.visibility = View.GONE
        }

    }


    /**
     * The return on a null localMedia exits convertMedia itself, because apply is inline, so the
     * recycled views keep whatever an earlier row put in them.
     */
    private fun convertMedia(holder: BaseViewHolder, item: MultiItemEntity) {
        (item as? Level1MediaEntry)?.apply {

            val bindData = mbMedia
            val media: LocalMedia = bindData.localMedia ?: return
            val uploadState = bindData.uploadState


            val media_info_path = PictureSelectorHelper.getFilePath(media)//缩略图路径
            val ivImageView = holder.getView<ImageView>(R.id.iv_cover_url)//缩略图容器
            val ivForeground = holder.getView<ImageView>(R.id.iv_foreground) //前景容器
            val ivReUpload = holder.getView<ImageView>(R.id.iv_reload)//re 上传
            val cpLoading = holder.getView<CircleProgress>(R.id.state_view) //loading 加载
            val ivClose = holder.getView<ImageView>(R.id.iv_close)//关闭
            val onProgress = holder.getView<TextView>(R.id.onProgress)//显示百分比

            //配置 用于 缩略图,前景,reUpload button ,loading button,state view 的 宽高
            convertAboutMedia(ivImageView, ivForeground, ivReUpload, cpLoading, onProgress)
            //缩略图
            media_info_path?.apply {
                // A thumbnail is loaded only when the selector helper returns a path for the
                // media.
                ImageLoader2.loadFileImageWithTransform(ivImageView, this, 2, CenterCrop())
            }
            //前景
            //根据图片状态 设置相应前景 (视频显示播放按钮)
            when {
                // Only video MIME types get the play icon. The else branch clears it with resource
                // 0, so a recycled holder that last showed a video does not keep the icon over an
                // image.
                MimeTypes.isVideo(media.mimeType) -> {
                    ivForeground.setImageResource(R.drawable.ic_video_play_25dp)
                }
                else -> ivForeground.setImageResource(0)
            }
            ivClose.setImageResource(R.drawable.ic_circle_close_222222_18_ffffff)

            //更新图片 状态
            refreshUploadState(uploadState, ivReUpload, cpLoading, onProgress)

            //添加响应
            holder.addOnClickListener(
                R.id.iv_cover_url,
                R.id.iv_foreground, //前景按钮
                R.id.iv_reload,//reUpload
                R.id.state_view,//CircleProgress 的loading container
                R.id.iv_close,//close button
            )

        }
    }

    /**
     * 新的 选择 多媒体容器 (非图集 -> 有 十分快响应 配置 ui)
     */
    private fun convertNewSelMedia(holder: BaseViewHolder, item: MultiItemEntity) {
        //拍摄
        holder.addOnClickListener(R.id.tv_choose_image)
        //从手机相册选择
        holder.addOnClickListener(R.id.tvPickFromAlbum)
        //从云相册选择
        holder.addOnClickListener(R.id.tvPickFromCloudAlbum)

    }

    /**
     * 音频 no content,容器view -> 每次添加完音频后,clear all, 再add all wrapped by this obj
     * 音频标识容器 [R.layout.item_lv_audio_linearlayout_group]
     */
    private fun convertAudioDisplayer(holder: BaseViewHolder, item: MultiItemEntity) {
        //添加 audio 后  add all 到 音频 容器!
        //拍摄
        holder.addOnClickListener(R.id.tv_choose_image)

    }

    /**
     * A null item is skipped. Both media-picker layouts share one binding, and types with no
     * branch here, such as the dividers and the student-append row, get no binding.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        if (item == null) return

        when (item.itemType) {
            item_lv_add_list_sub_normal_header -> convertHeaderTitle(helper, item)
            item_lv_add_list_sub_stu_info -> convertStuInfo(helper, item)
            item_lv_add_list_et_content -> convertEtContent(helper, item)
            item_lv_add_list_media_item -> convertMedia(helper, item)
            item_lv_add_list_sel_media_new_item -> convertNewSelMedia(helper, item)
            item_lv_add_list_sel_media_new_item_dandu -> convertNewSelMedia(helper, item)
            item_lv_audio_linearlayout_group -> convertAudioDisplayer(helper, item) //新增音频容器


        }

    }
}
